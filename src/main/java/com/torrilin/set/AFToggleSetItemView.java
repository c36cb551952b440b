/*
 * Settings row inflated from set_toggle_item whose button edits the AFSetItem passed in. The flag
 * lives in that shared item, so any row built later starts from the current state.
 */
package com.torrilin.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrilin.R;

/**
 * Shows the item's state and writes it back when the button is flipped.
 */
public class AFToggleSetItemView extends FrameLayout {

	public AFToggleSetItemView(Context context, final AFSetItem item) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.set_toggle_item, this);
		((TextView) findViewById(R.id.set_toggle_title)).setText(item.getTitle());
		((TextView) findViewById(R.id.set_toggle_sub)).setText(item.getSub());
		ToggleButton button = (ToggleButton) findViewById(R.id.set_toggle_button);
		// Checked before the listener is attached, so this first setting does not call setOn.
		button.setChecked(item.isOn());
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setOn(isChecked);
			}
		});
	}
}
