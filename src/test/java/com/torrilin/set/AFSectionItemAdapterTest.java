/*
 * Checks AFSectionItemAdapter over one simple and one toggle item: the count, item lookup, ids,
 * the row class chosen by each item's type together with its texts, and that a toggle row writes
 * its state into the shared item.
 */
package com.torrilin.set;

import static com.torrilin.set.AFSetItem.SetItemType.SIMPLE_ITEM;
import static com.torrilin.set.AFSetItem.SetItemType.TOGGLE_ITEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrilin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AFSectionItemAdapterTest {

	private final Context mContext = RuntimeEnvironment.getApplication();
	private final AFSetItem mSimple = new AFSetItem(10, SIMPLE_ITEM, "Rate us", "Tell us");
	private final AFSetItem mToggle = new AFSetItem(11, TOGGLE_ITEM, "Updates", "Check at start");
	private final AFSectionItemAdapter mAdapter = new AFSectionItemAdapter(mContext,
			new ArrayList<AFSetItem>(Arrays.asList(mSimple, mToggle)));

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private ToggleButton toggle() {
		// Each call builds a fresh row with no view to reuse, so its button shows the item's
		// current state.
		return (ToggleButton) mAdapter.getView(1, null, null).findViewById(R.id.set_toggle_button);
	}

	@Test
	public void givesASimpleAndAToggleRowShowingTheirItems() {
		assertEquals(2, mAdapter.getCount());
		assertSame(mToggle, mAdapter.getItem(1));
		// The item id is the AFSetItem's own id, 11, not the position 1.
		assertEquals(11, mAdapter.getItemId(1));
		assertEquals(1, mAdapter.getPosition(mToggle));
		// A null item list counts as empty instead of failing.
		assertEquals(0, new AFSectionItemAdapter(mContext, null).getCount());

		View simple = mAdapter.getView(0, null, null);
		assertTrue(simple instanceof AFSimpleSetItemView);
		assertEquals("Rate us", text(simple, R.id.set_simple_title));
		assertEquals("Tell us", text(simple, R.id.set_simple_sub));

		View toggle = mAdapter.getView(1, null, null);
		assertTrue(toggle instanceof AFToggleSetItemView);
		assertEquals("Updates", text(toggle, R.id.set_toggle_title));
		assertEquals("Check at start", text(toggle, R.id.set_toggle_sub));
	}

	@Test
	public void flippingTheToggleWritesTheItemAndAFreshRowShowsIt() {
		// Set before the row is built, so the row starts checked.
		mToggle.setOn(true);
		ToggleButton button = toggle();
		assertTrue(button.isChecked());

		// performClick flips a ToggleButton, and its change listener writes false into the item.
		button.performClick();

		assertFalse(mToggle.isOn());
		// A row built afterwards reads the new state back from the item.
		assertFalse(toggle().isChecked());
	}
}
