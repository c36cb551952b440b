package com.torrilin.network;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every item that a screen shows or a request returns; subclasses that travel between
 * screens write their own fields after the id.
 */
public abstract class AFData implements Parcelable {

	protected int mId;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
	}
}
