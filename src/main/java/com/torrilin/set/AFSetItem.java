package com.torrilin.set;

/**
 * One row of the settings list; a toggle row also keeps its on/off state here.
 */
public class AFSetItem {

	public enum SetItemType {
		SIMPLE_ITEM, TOGGLE_ITEM
	}

	private int mId;
	private SetItemType mType;
	private String mTitle;
	private String mSub;
	private boolean mOn;

	public AFSetItem(int id, SetItemType type, String title, String sub) {
		mId = id;
		mType = type;
		mTitle = title;
		mSub = sub;
	}

	public int getId() {
		return mId;
	}

	public SetItemType getType() {
		return mType;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSub() {
		return mSub;
	}

	public boolean isOn() {
		return mOn;
	}

	public void setOn(boolean on) {
		mOn = on;
	}
}
