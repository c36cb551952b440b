package com.torrilin.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.TestServer;
import com.torrilin.tools.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Properties;

import stubs.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class PopServiceTest {

	private Properties mData;
	private ConfigServer mServer;
	private Activity mActivity;
	private SharedPreferences mPrefs;

	@Before
	public void setUp() throws Exception {
		mData = TestServer.data();
		mServer = TestServer.start(mData);
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		ConfigManager.GetInstance().init(mActivity);
		mPrefs = mActivity.getSharedPreferences(ConfigManager.GetInstance().getSetting(),
				Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		PopService.releaseService();
		mServer.stop();
	}

	private static AlertDialog nextDialog(final AlertDialog previous) throws Exception {
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	private String press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return String.valueOf(shadowOf(mActivity).getNextStartedActivity().getData());
	}

	@Test
	public void newerVersionShowsTheUpdateDialogWhoseOkOpensTheMarket() throws Exception {
		PopService.getService(mActivity).doPop();

		AlertDialog dialog = nextDialog(null);
		assertEquals("New version 1.1", title(dialog));
		assertEquals("New frames and faster photo loading.", shadowOf(dialog).getMessage().toString());
		assertEquals("market://details?id=com.torrilin.love.framesfree",
				press(dialog, DialogInterface.BUTTON_POSITIVE));

		// With no store client to open the link, OK leaves the app running.
		shadowOf(mActivity.getApplication()).checkActivities(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(mActivity).getNextStartedActivity());
	}

	@Test
	public void evenUseCountShowsTheRatingDialogUntilOkIsPressed() throws Exception {
		mData.setProperty("version.code", "1");
		mPrefs.edit().putInt("user_times", 1).commit();
		PopService service = PopService.getService(mActivity);
		service.doPop();

		AlertDialog dialog = nextDialog(null);
		assertEquals(mActivity.getString(R.string.rating_title), title(dialog));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(shadowOf(mActivity).getNextStartedActivity());

		assertTrue(service.popRatingDlg());
		assertEquals("https://play.google.com/store/apps/details?id=com.torrilin.love.framesfree",
				press(nextDialog(dialog), DialogInterface.BUTTON_POSITIVE));
		assertFalse(service.popRatingDlg());
	}

	@Test
	public void oddUseCountPushesAnAppWhoseOkIsRecordedAndSentNextTime() throws Exception {
		mData.setProperty("version.code", "1");
		PopService service = PopService.getService(mActivity);
		service.doPop();

		AlertDialog dialog = nextDialog(null);
		assertEquals("Photo Collage", title(dialog));
		View view = shadowOf(dialog).getView();
		assertEquals("Put several photos in one picture.",
				((TextView) view.findViewById(R.id.dialog_msg)).getText().toString());
		assertNotNull(((ImageView) view.findViewById(R.id.dialog_image)).getDrawable());
		assertEquals("market://details?id=com.example.collage",
				press(dialog, DialogInterface.BUTTON_POSITIVE));
		assertEquals("com.example.collage", mPrefs.getString("installed_app", null));

		// A later push sends the installed list, and the server skips what is in it.
		mPrefs.edit().putLong("push_time", 0).commit();
		service.pushApp();
		assertEquals("Photo Stickers", title(nextDialog(dialog)));
	}

	@Test
	public void withoutNetworkNothingIsAskedAndAUseCountsOncePerHalfHour() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		PopService service = PopService.getService(mActivity);

		service.doPop();
		service.doPop();
		assertEquals(1, service.getUseTimes());
		mPrefs.edit().putLong("last_use", System.currentTimeMillis() - 31 * 60 * 1000).commit();
		service.doPop();
		assertEquals(2, service.getUseTimes());

		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
