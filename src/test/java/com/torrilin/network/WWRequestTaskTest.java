/*
 * Runs real WWRequestTask instances against the test server with each parser and checks which
 * listener callback fires: for parsed answers, an empty push answer, a missing page and a body
 * that is not JSON.
 */
package com.torrilin.network;

import static org.junit.Assert.assertEquals;

import com.torrilin.TestServer;
import com.torrilin.statistic.AFAppPushParser;
import com.torrilin.statistic.AFVersionInfoParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class WWRequestTaskTest {

	private ConfigServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = TestServer.start(TestServer.data());
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/**
	 * Returns "finish:<count>" or "fail" as the listener heard it.
	 */
	private static String request(String path, AFParser parser) throws Exception {
		// A one-element array lets the anonymous listener, which can capture only final locals,
		// hand back what it heard.
		final String[] heard = new String[1];
		WWRequestTask task = new WWRequestTask(RuntimeEnvironment.getApplication(),
				TestServer.root() + path);
		task.setParser(parser);
		task.setListener(new WWRequestTask.RequestTaskListener() {
			public void onRequestFinish(String url, ArrayList<AFData> resultArray, int totalNum) {
				heard[0] = "finish:" + totalNum;
			}
			public void onRequestFail(String url, int error) {
				heard[0] = "fail";
			}
			public void onRequestCancel(String url) {
				heard[0] = "cancel";
			}
			public void onRequestProgress(long progress) {
			}
		});
		// The result comes back through the main looper, which waitFor idles until a callback has
		// set heard.
		task.execute();
		TestServer.waitFor(() -> heard[0] != null);
		return heard[0];
	}

	@Test
	public void answersAreParsedAndFailuresTold() throws Exception {
		assertEquals("finish:1", request("version_check.php?version=1", new AFVersionInfoParser()));
		// finish:0 means the server sent a blank body for this install list, which AFAppPushParser
		// turns into no items.
		assertEquals("finish:0", request("push_app.php?app=a&install=com.example.collage,com.example.stickers",
				new AFAppPushParser()));
		// HttpURLConnection throws on an error status when the input stream is opened, so the task
		// reports fail.
		assertEquals("fail", request("missing.php", new AFVersionInfoParser()));
		// The PNG bytes are not a JSON object, so the parser throws and the task reports fail.
		assertEquals("fail", request("icons/collage.png", new AFAppPushParser()));
	}
}
