package com.torrilin.cacheimage;

import android.graphics.Bitmap;

/**
 * Told on the main thread how an image download ended.
 */
public interface ImageDownloadListener {

	public void onFinishDownload(String url, Bitmap pic);
	public void onFailDownload(String url);
	public void onCanceledDownload(String url);
}
