/*
 * Tests PhotoSelectItemView against the test server, which each test starts and then stops. The
 * cells sit in a vertical LinearLayout inside a Robolectric Activity, so they are measured and
 * laid out. Thumbnails reach them through CacheImageView and the shared ImageDownloadManager,
 * whose single worker thread downloads them in request order.
 */
package com.torrilin.frames.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrilin.TestServer;
import com.torrilin.cacheimage.CacheImageView;
import com.torrilin.data.AFPhotoData;
import com.torrilin.frames.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectItemViewTest {

	private ConfigServer mServer;
	private Activity mActivity;
	private LinearLayout mRoot;

	@Before
	public void setUp() throws Exception {
		mServer = TestServer.start(TestServer.data());
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		mRoot = new LinearLayout(mActivity);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mActivity.setContentView(mRoot);
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/**
	 * Builds a photo that has only a thumbnail URL under the server root, adds the cell to the
	 * layout and then calls update, which starts the thumbnail load.
	 */
	private PhotoSelectItemView cell(String thumbPath) {
		AFPhotoData photo = new AFPhotoData();
		photo.setThumbUrl(TestServer.root() + thumbPath);
		PhotoSelectItemView cell = new PhotoSelectItemView(mActivity);
		mRoot.addView(cell);
		cell.update(photo);
		return cell;
	}

	private static CacheImageView image(PhotoSelectItemView cell) {
		return (CacheImageView) cell.findViewById(R.id.item_image);
	}

	@Test
	public void cellIsAThirdOfTheScreenAndShowsEachDownloadedThumbnail() throws Exception {
		final PhotoSelectItemView first = cell("icons/collage.png");
		final PhotoSelectItemView second = cell("icons/stickers.png");
		TestServer.waitFor(() -> image(first).getDrawable() != null && image(second).getDrawable() != null);

		// Integer division, matching a cell a third of the screen wide: a 480-pixel screen gives
		// 160 for both width and height.
		int third = mActivity.getResources().getDisplayMetrics().widthPixels / 3;
		assertEquals(third, first.getChildAt(0).getWidth());
		assertEquals(third, first.getChildAt(0).getHeight());
		// The expected widths are those of the two icon files served, which shows that each cell
		// got its own image.
		assertEquals(48, ((BitmapDrawable) image(first).getDrawable()).getBitmap().getWidth());
		assertEquals(64, ((BitmapDrawable) image(second).getDrawable()).getBitmap().getWidth());
		assertEquals(ImageView.ScaleType.CENTER_CROP, image(first).getScaleType());
	}

	@Test
	public void failedThumbnailLeavesCellEmptyAndLoadedOneComesFromTheCache() throws Exception {
		PhotoSelectItemView missing = cell("icons/missing.png");
		// The ?cache query gives this image a URL of its own, and the cache is keyed by the full
		// URL, so the cache check below depends only on this test's download.
		final PhotoSelectItemView loaded = cell("icons/collage.png?cache");
		// Downloads run one after another, so the failure has been told once the next one shows.
		TestServer.waitFor(() -> image(loaded).getDrawable() != null);
		// The missing file makes download return null, so the view gets onFailDownload, which
		// leaves it without a drawable.
		assertNull(image(missing).getDrawable());

		// Without running the main looper, only the memory cache can answer.
		assertNotNull(image(cell("icons/collage.png?cache")).getDrawable());
	}
}
