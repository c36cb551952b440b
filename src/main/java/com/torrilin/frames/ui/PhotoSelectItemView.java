/*
 * Shows one photo as a square grid cell. The constructor inflates the cell layout once, and update
 * later fills its image from an AFPhotoData thumbnail URL.
 */
package com.torrilin.frames.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrilin.cacheimage.CacheImageView;
import com.torrilin.data.AFCellView;
import com.torrilin.data.AFPhotoData;
import com.torrilin.frames.R;
import com.torrilin.network.AFData;
import com.torrilin.tools.DeviceUtils;

public class PhotoSelectItemView extends AFCellView {
	
	/**
	 * The context must be an Activity, because it is cast to one to read the screen width.
	 */
	public PhotoSelectItemView(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
		RelativeLayout v = (RelativeLayout)inflater.inflate(R.layout.photo_grid_view,null);
		
		int columns = 3;
		int screenWidth = DeviceUtils.GetScreenWidth((Activity)context);
		// Each side is a third of the screen width, so a 1080-pixel-wide screen gives 360 by 360
		// cells.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth/columns,screenWidth/columns);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		this.addView(v,params);
	}

	@Override
	public void update(AFData data) {
		AFPhotoData photoData = (AFPhotoData)data;
		
		CacheImageView img = (CacheImageView)findViewById(R.id.item_image);
		img.setImage(photoData.getThumbUrl());
		// Center crop fills the square cell and trims overflow.
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

}
