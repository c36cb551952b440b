/*
 * Checks what AFPhotoData keeps across a parcel round trip: the id, both paths and both URLs
 * survive, and the create time and photo id do not.
 */
package com.torrilin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AFPhotoDataTest {

	private static Parcel write(AFPhotoData photo) {
		Parcel parcel = Parcel.obtain();
		photo.writeToParcel(parcel, 0);
		// Rewinds so that reading starts at the first written value rather than past the end.
		parcel.setDataPosition(0);
		return parcel;
	}

	@Test
	public void parcelRoundTripKeepsIdPathsAndUrlsButNotTimeOrPhotoId() {
		Parcel source = Parcel.obtain();
		// Written in the order the parcel constructor reads them: the id first, then thumb path,
		// path, thumb URL and URL.
		source.writeInt(7);
		source.writeString("thumb.jpg");
		source.writeString("photo.jpg");
		source.writeString("http://x/thumb.jpg");
		source.writeString("http://x/photo.jpg");
		source.setDataPosition(0);
		AFPhotoData photo = new AFPhotoData(source);
		photo.setCreateTime(new Date());
		photo.setPhotoId("p1");

		AFPhotoData copy = AFPhotoData.CREATOR.createFromParcel(write(photo));

		// The id has no getter here, so it is read back as the first int of the copy's own parcel.
		assertEquals(7, write(copy).readInt());
		assertEquals("thumb.jpg", copy.getThumbPath());
		assertEquals("photo.jpg", copy.getPath());
		assertEquals("http://x/thumb.jpg", copy.getThumbUrl());
		assertEquals("http://x/photo.jpg", copy.getUrl());
		assertNull(copy.getCreateTime());
		assertNull(copy.getPhotoId());
	}
}
