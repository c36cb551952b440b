package com.torrilin.data;

import android.content.Context;
import android.widget.RelativeLayout;

import com.torrilin.network.AFData;

/**
 * A grid or list cell that shows one item.
 */
public abstract class AFCellView extends RelativeLayout {

	public AFCellView(Context context) {
		super(context);
	}

	public abstract void update(AFData data);
}
