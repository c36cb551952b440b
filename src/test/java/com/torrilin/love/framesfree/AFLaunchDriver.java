/*
 * Builds the launch Intent and reads the screen back as text. intent packs one AFPhotoData per
 * thumbnail URL into AFMainActivity's extra. launch sets up the Activity, waits a fixed time, then
 * prints the grid cells, the settings rows and the newest AlertDialog before destroying the
 * Activity. intent and text are package-level so that AFMainActivityTest can reuse them.
 */
package com.torrilin.love.framesfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrilin.data.AFPhotoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * Only launches the app, it tests nothing: starts the launcher Activity in Robolectric with the
 * thumb URLs of -Dphotos (comma-separated), lets its requests and downloads finish and prints
 * what the screen shows. Start the stand-in server first: java stubs/ConfigServer.java
 */
@RunWith(RobolectricTestRunner.class)
public class AFLaunchDriver {

	/**
	 * Only the thumbnail URL is set on each photo; the other fields keep their defaults.
	 */
	static Intent intent(String... thumbUrls) {
		ArrayList<AFPhotoData> photos = new ArrayList<AFPhotoData>();
		for (String url : thumbUrls) {
			AFPhotoData photo = new AFPhotoData();
			photo.setThumbUrl(url);
			photos.add(photo);
		}
		return new Intent(RuntimeEnvironment.getApplication(), AFMainActivity.class)
				.putParcelableArrayListExtra(AFMainActivity.EXTRA_PHOTOS, photos);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void launch() throws Exception {
		String photos = System.getProperty("photos", "");
		// "".split(",") would give one empty string and so one cell with an empty URL, which is
		// why the isEmpty check is there; "a,b" gives two cells.
		ActivityController<AFMainActivity> controller = Robolectric.buildActivity(
				AFMainActivity.class, intent(photos.isEmpty() ? new String[0] : photos.split(",")))
				.setup();
		// A fixed 60 rounds of idling and 50 ms sleeps, about three seconds, with no end
		// condition; work still pending after that shows as missing in the output.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		AFMainActivity activity = controller.get();

		ViewGroup grid = (ViewGroup) activity.findViewById(R.id.grid_view);
		System.out.println("Photo grid: " + grid.getChildCount() + " cells");
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Images arrive through setImageBitmap, so a set drawable is a BitmapDrawable; null
			// prints as no image.
			BitmapDrawable image = (BitmapDrawable) ((ImageView) grid.getChildAt(i)
					.findViewById(R.id.item_image)).getDrawable();
			System.out.println("  cell " + (i + 1) + ": " + (image == null ? "no image"
					: "image " + image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight()));
		}

		ListView list = (ListView) activity.findViewById(R.id.set_list);
		System.out.println("Settings:");
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only toggle rows hold a view with this id, so null marks a simple row and decides
			// which title and sub ids are read.
			ToggleButton toggle = (ToggleButton) row.findViewById(R.id.set_toggle_button);
			System.out.println(toggle == null
					? "  " + text(row, R.id.set_simple_title) + " - " + text(row, R.id.set_simple_sub)
					: "  " + text(row, R.id.set_toggle_title) + " - " + text(row, R.id.set_toggle_sub)
							+ " [" + (toggle.isChecked() ? "on" : "off") + "]");
		}

		// The newest AlertDialog shown during the run, or null if none was shown.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null) {
			System.out.println("Dialog: none");
		} else {
			View custom = shadowOf(dialog).getView();
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());
			// A dialog built with a custom view is read from its dialog_msg text; otherwise the
			// plain message is printed.
			System.out.println("  " + (custom == null ? shadowOf(dialog).getMessage()
					: text(custom, R.id.dialog_msg)));
			System.out.println("  [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText()
					+ "] [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");
		}
		// Destroying runs onDestroy, which releases PopService.
		controller.destroy();
	}
}
