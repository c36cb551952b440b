/*
 * Starts AFMainActivity with two thumbnail URLs on the test server and checks the whole start:
 * both grid cells with images, the three settings rows, and the dialog that the start brings up
 * from the server's data.
 */
package com.torrilin.love.framesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torrilin.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class AFMainActivityTest {

	private static boolean hasImage(GridView grid, int cell) {
		return ((ImageView) grid.getChildAt(cell).findViewById(R.id.item_image)).getDrawable() != null;
	}

	@Test
	public void startShowsThePhotosTheSettingsAndTheDialogTheServerCallsFor() throws Exception {
		ConfigServer server = TestServer.start(TestServer.data());
		ActivityController<AFMainActivity> controller = Robolectric.buildActivity(AFMainActivity.class,
				AFLaunchDriver.intent(TestServer.root() + "icons/collage.png",
						TestServer.root() + "icons/stickers.png")).setup();
		try {
			AFMainActivity activity = controller.get();
			final GridView grid = (GridView) activity.findViewById(R.id.grid_view);
			// One wait covers both downloads and the dialog, whichever of them comes last.
			TestServer.waitFor(() -> grid.getChildCount() == 2 && hasImage(grid, 0) && hasImage(grid, 1)
					&& ShadowAlertDialog.getLatestAlertDialog() != null);

			ListView list = (ListView) activity.findViewById(R.id.set_list);
			assertEquals(3, list.getChildCount());
			// "Rate us" is the text of the set_rate string resource.
			assertEquals("Rate us", AFLaunchDriver.text(list.getChildAt(0), R.id.set_simple_title));
			assertNotNull(list.getChildAt(1).findViewById(R.id.set_toggle_button));
			// The expected title depends on the version data that the server serves.
			assertEquals("New version 1.1",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		} finally {
			// In finally, so the Activity is destroyed, which releases PopService, and the
			// server's port is freed even when an assertion fails.
			controller.destroy();
			server.stop();
		}
	}
}
