/*
 * Holds one photo's identifiers, local paths, remote URLs and creation time, and lets it travel
 * between Android components as a Parcelable. The write and read methods below must handle the
 * same fields in the same order.
 */
package com.torrilin.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrilin.network.AFData;

import java.util.Date;

public class AFPhotoData extends AFData{

	private Date mCreateTime;
	private String mPhotoId;
	private String mPath;
	private String mThumbUrl;
	private String mUrl;
	private String mThumbPath;

	
	public Date getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(Date createTime) {
		this.mCreateTime = createTime;
	}

	public void setPath(String path){
		mPath = path;
	}
	
	public String getPath(){
		return mPath;
	}

	public String getThumbUrl() {
		return mThumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.mThumbUrl = thumbUrl;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public String getPhotoId() {
		return mPhotoId;
	}

	public void setPhotoId(String photoId) {
		this.mPhotoId = photoId;
	}
	
	public void setThumbPath(String thumbnail){
		mThumbPath = thumbnail;
	}

	public String getThumbPath() {
		return mThumbPath;
	}
	
	/**
	 * Lets the Android Parcel machinery rebuild instances by calling the Parcel constructor below.
	 */
	public static final Parcelable.Creator<AFPhotoData> CREATOR = new Parcelable.Creator<AFPhotoData>() {
		
		@Override
		public AFPhotoData[] newArray(int size) {
			return new AFPhotoData[size];
		}
		
		@Override
		public AFPhotoData createFromParcel(Parcel source) {
			return new AFPhotoData(source);
		}
	};

	/**
	 * Writes only mId and the four path and URL strings, in the order the Parcel constructor reads
	 * them back. mCreateTime and mPhotoId are not written here.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeString(mThumbPath);
		dest.writeString(mPath);
		dest.writeString(mThumbUrl);
		dest.writeString(mUrl);
	}
	
	public AFPhotoData() {
	}
	
	/**
	 * Reads the values in exactly the order writeToParcel wrote them; reordering either side would
	 * put each string into the wrong field.
	 */
	public AFPhotoData(Parcel source) {
		mId = source.readInt();
		mThumbPath = source.readString();
		mPath = source.readString();
		mThumbUrl = source.readString();
		mUrl = source.readString();
	}
}
