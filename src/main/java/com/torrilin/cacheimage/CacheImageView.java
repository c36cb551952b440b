package com.torrilin.cacheimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows the image at a URL once ImageDownloadManager has it.
 */
public class CacheImageView extends ImageView implements ImageDownloadListener {

	private String mUrl;

	public CacheImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(String url) {
		mUrl = url;
		ImageDownloadManager.GetInstance().loadImage(this, url);
	}

	/**
	 * Only the image last asked for is shown.
	 */
	@Override
	public void onFinishDownload(String url, Bitmap pic) {
		if (url.equals(mUrl)) {
			setImageBitmap(pic);
		}
	}

	@Override
	public void onFailDownload(String url) {
	}

	@Override
	public void onCanceledDownload(String url) {
	}
}
