/*
 * Test helper that ties the test server to the app's configuration. root reads config_root from
 * resources, start serves the loaded properties and the stubs/icons files on that URL's port, and
 * waitFor drives the main looper while other threads finish. The paths are relative to the working
 * directory.
 */
package com.torrilin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubs.ConfigServer;

/**
 * Starts the stand-in server of stubs/ where the app's config root points, and runs the main
 * looper until background work has answered.
 */
public class TestServer {

	public static String root() {
		return RuntimeEnvironment.getApplication().getString(R.string.config_root);
	}

	public static Properties data() throws IOException {
		return ConfigServer.load(Paths.get("stubs", "config-server.properties"));
	}

	public static ConfigServer start(Properties data) throws IOException {
		ConfigServer server = new ConfigServer(data, Paths.get("stubs", "icons"));
		// URI.getPort gives -1 when config_root names no port, so the root must carry one.
		server.start(URI.create(root()).getPort());
		return server;
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs callbacks posted to the main looper, such as Handler posts and AsyncTask
			// results; the sleep gives worker threads time between checks, for at most 10 seconds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
