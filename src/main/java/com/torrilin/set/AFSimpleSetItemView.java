/*
 * Settings row that inflates set_simple_item into itself and copies the item's title and sub-text
 * once; later changes to the item do not reach a row that already exists.
 */
package com.torrilin.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrilin.R;

public class AFSimpleSetItemView extends FrameLayout {

	public AFSimpleSetItemView(Context context, AFSetItem item) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.set_simple_item, this);
		((TextView) findViewById(R.id.set_simple_title)).setText(item.getTitle());
		((TextView) findViewById(R.id.set_simple_sub)).setText(item.getSub());
	}
}
