/*
 * Runs one GET per task instance. doInBackground reads the whole body on AsyncTask's worker
 * thread, reports the running byte count as progress, and passes the UTF-8 text to the parser. The
 * callbacks then run on the main thread: a parsed list is told as finish with its size as the
 * total, null is told as fail, and a cancelled task gets onRequestCancel instead of onPostExecute.
 * setParser and setListener must come before execute; without a parser the NullPointerException is
 * caught and told as a failure.
 */
package com.torrilin.network;

import android.content.Context;
import android.os.AsyncTask;

import com.torrilin.tools.AFLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * GETs a URL off the main thread, hands the body to its parser and tells the listener on the
 * main thread.
 */
public class WWRequestTask extends AsyncTask<Void, Long, ArrayList<AFData>> {

	/**
	 * The only error code this class passes to onRequestFail.
	 */
	public static final int ERROR_REQUEST = -1;

	public interface RequestTaskListener {
		public void onRequestFinish(String url, ArrayList<AFData> resultArray, int totalNum);
		public void onRequestFail(String url, int error);
		public void onRequestCancel(String url);
		public void onRequestProgress(long progress);
	}

	private String mUrl;
	private RequestTaskListener mListener;
	private AFParser mParser;

	public WWRequestTask(Context context, String url) {
		mUrl = url;
	}

	public void setListener(RequestTaskListener listener) {
		mListener = listener;
	}

	public void setParser(AFParser parser) {
		mParser = parser;
	}

	/**
	 * Returns null when the request or the parsing fails.
	 */
	@Override
	protected ArrayList<AFData> doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			try {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				// Checking isCancelled stops reading early; the partial body is still parsed, but
				// a cancelled task is told through onCancelled, not onPostExecute.
				while ((n = in.read(buf)) != -1 && !isCancelled()) {
					body.write(buf, 0, n);
					// Progress is the total number of bytes so far, not a percentage: after two
					// full reads it is 8192.
					publishProgress((long) body.size());
				}
				return mParser.parse(body.toString("UTF-8"));
			} finally {
				// Runs on the way out of every path, including a parser exception, so the
				// connection is released.
				conn.disconnect();
			}
		} catch (Exception e) {
			// The exception is logged with the URL and not rethrown; the null it leaves is what
			// onPostExecute reports as ERROR_REQUEST.
			AFLog.e("request failed: " + mUrl + " " + e);
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		if (mListener != null) {
			mListener.onRequestProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(ArrayList<AFData> result) {
		// With no listener the result is dropped.
		if (mListener == null) {
			return;
		}
		if (result == null) {
			mListener.onRequestFail(mUrl, ERROR_REQUEST);
		} else {
			mListener.onRequestFinish(mUrl, result, result.size());
		}
	}

	@Override
	protected void onCancelled() {
		if (mListener != null) {
			mListener.onRequestCancel(mUrl);
		}
	}
}
