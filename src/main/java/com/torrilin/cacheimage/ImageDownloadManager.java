package com.torrilin.cacheimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.torrilin.tools.AFLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images one at a time off the main thread and keeps the latest ones in memory.
 */
public class ImageDownloadManager {

	private static ImageDownloadManager instance;

	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(64);
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static ImageDownloadManager GetInstance() {
		if (instance == null) {
			instance = new ImageDownloadManager();
		}
		return instance;
	}

	/**
	 * A cached image is answered at once; any other is downloaded, and the listener hears of it
	 * on the main thread.
	 */
	public void loadImage(final ImageDownloadListener listener, final String url) {
		Bitmap cached = url == null ? null : mCache.get(url);
		if (cached != null) {
			listener.onFinishDownload(url, cached);
			return;
		}
		mExecutor.execute(new Runnable() {
			public void run() {
				final Bitmap pic = download(url);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (pic == null) {
							listener.onFailDownload(url);
						} else {
							mCache.put(url, pic);
							listener.onFinishDownload(url, pic);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = conn.getInputStream();
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			AFLog.e("image download failed: " + url + " " + e);
			return null;
		}
	}
}
