/*
 * Builds the launcher screen in one pass of onCreate. Settings are read into ConfigManager, a grid
 * gets one PhotoSelectItemView for each AFPhotoData taken from the Intent, and a list gets three
 * AFSetItem rows through AFSectionItemAdapter. PopService is started last for this Activity and
 * released in onDestroy, so its lifetime follows the Activity's.
 */
package com.torrilin.love.framesfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.torrilin.data.AFPhotoData;
import com.torrilin.frames.ui.PhotoSelectItemView;
import com.torrilin.set.AFSectionItemAdapter;
import com.torrilin.set.AFSetItem;
import com.torrilin.statistic.PopService;
import com.torrilin.tools.ConfigManager;

import java.util.ArrayList;

/**
 * The launcher: shows the photos handed over in the Intent and the settings list, then lets
 * PopService count the use and ask the server.
 */
public class AFMainActivity extends Activity {

	/**
	 * Key of the Intent extra that holds the photos, put with putParcelableArrayListExtra as an
	 * ArrayList of AFPhotoData.
	 */
	public static final String EXTRA_PHOTOS = "photos";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ConfigManager's getters return null until init has run, so it comes before anything that
		// may read them.
		ConfigManager.GetInstance().init(this);
		setContentView(R.layout.main);

		ArrayList<AFPhotoData> photos = getIntent().getParcelableArrayListExtra(EXTRA_PHOTOS);
		// A launch without the extra shows an empty grid instead of giving the adapter a null
		// list.
		if (photos == null) {
			photos = new ArrayList<AFPhotoData>();
		}
		GridView grid = (GridView) findViewById(R.id.grid_view);
		// Layout resource 0 is never inflated because getView is overridden; each call builds a
		// new cell, ignores convertView and fills the cell from the item at that position.
		grid.setAdapter(new ArrayAdapter<AFPhotoData>(this, 0, photos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				PhotoSelectItemView cell = new PhotoSelectItemView(AFMainActivity.this);
				cell.update(getItem(position));
				return cell;
			}
		});

		ArrayList<AFSetItem> items = new ArrayList<AFSetItem>();
		// AFSectionItemAdapter gives back the ids 0, 1 and 2 as item ids; only the second row is a
		// toggle.
		items.add(new AFSetItem(0, AFSetItem.SetItemType.SIMPLE_ITEM, getString(R.string.set_rate),
				getString(R.string.set_rate_hint)));
		items.add(new AFSetItem(1, AFSetItem.SetItemType.TOGGLE_ITEM,
				getString(R.string.set_check_update), getString(R.string.set_check_update_hint)));
		items.add(new AFSetItem(2, AFSetItem.SetItemType.SIMPLE_ITEM,
				getString(R.string.set_about_us), getString(R.string.set_about_us_hint)));
		ListView list = (ListView) findViewById(R.id.set_list);
		list.setAdapter(new AFSectionItemAdapter(this, items));

		// Runs last in onCreate, after ConfigManager.init and after both lists are set up.
		PopService.getService(this).doPop();
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy so the service does not outlive the Activity that
		// getService was given.
		PopService.releaseService();
		super.onDestroy();
	}
}
