/*
 * Tests UserSettingActivity under Robolectric by using its preference list the way a user would:
 * clicking rows, filling in the count dialog, picking a wallpaper item and pressing back. The
 * helpers find rows by preference key, type into the count dialog and confirm it, and read the
 * service intents the activity started or stopped. Those service intents show how the lock
 * checkbox starts and stops MyService.
 */
package com.ixvimex.zipper.lock.finger.print.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

	private static UserSettingActivity open() {
		return Robolectric.buildActivity(UserSettingActivity.class).setup().get();
	}

	/** Clicks the preference's row in the list, as a tap on the screen does. */
	private static void click(UserSettingActivity activity, String key) {
		// Rows are found by key, so the tests do not depend on the order of the six preferences.
		ListView list = activity.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
				// performItemClick is given no view and uses the row position as the id, as the
				// list adapter does.
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// A key with no row fails the test rather than clicking nothing.
		throw new AssertionError("no row for " + key);
	}

	private static void enterCount(UserSettingActivity activity, String count) {
		click(activity, "activate_dialog");
		EditTextPreference pref = (EditTextPreference) activity.findPreference("activate_dialog");
		pref.getEditText().setText(count);
		((AlertDialog) pref.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String nextService(UserSettingActivity activity, boolean started) {
		// Each getter removes the oldest recorded intent it returns, so repeated calls go through
		// the history in order; null means none is left.
		Intent intent = started ? shadowOf(activity).getNextStartedService()
				: shadowOf(activity).getNextStoppedService();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void opensWithPreferencesBannerAndServiceMatchingTheLockSetting() {
		UserSettingActivity activity = open();
		// The list has six rows and the admob container holds one view. With the lock setting left
		// at its default, opening the screen starts MyService.
		assertEquals(6, activity.getListView().getCount());
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.admob)).getChildCount());
		assertEquals(MyService.class.getName(), nextService(activity, true));

		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("activatekey", false).commit();
		UserSettingActivity off = open();
		// With activatekey stored as false, opening stops the service and starts none.
		assertEquals(MyService.class.getName(), nextService(off, false));
		assertNull(nextService(off, true));
	}

	@Test
	public void scanningCountIsStoredAndShown() {
		UserSettingActivity activity = open();
		// A count of 4 is saved as a string in the idValue file and shown in the summary.
		enterCount(activity, "4");
		assertEquals("4", activity.getSharedPreferences("idValue", Context.MODE_PRIVATE).getString("idValue", null));
		assertEquals("Current Count :4", activity.findPreference("activate_dialog").getSummary());

		// An empty entry leaves both the stored count and the summary unchanged.
		enterCount(activity, "");
		assertEquals("4", activity.getSharedPreferences("idValue", Context.MODE_PRIVATE).getString("idValue", null));
		assertEquals("Current Count :4", activity.findPreference("activate_dialog").getSummary());
	}

	@Test
	public void previewNeedsACountSetOnThisVisit() {
		UserSettingActivity activity = open();
		click(activity, "activateAds");
		// Before a count is entered on this visit, the preview row shows a toast and starts
		// nothing; after one is entered, it opens MainActivity.
		assertEquals("Plese set scanning count first", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		enterCount(activity, "2");
		click(activity, "activateAds");
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lockCheckboxStopsAndStartsTheService() {
		UserSettingActivity activity = open();
		// Reads and discards the start made on opening, so the checks below see only what the
		// clicks cause.
		nextService(activity, true);
		click(activity, "activatekey");
		assertEquals(MyService.class.getName(), nextService(activity, false));
		assertNull(nextService(activity, true));
		click(activity, "activatekey");
		assertEquals(MyService.class.getName(), nextService(activity, true));
	}

	@Test
	public void wallpaperTwoOpensTheWallpaperActionAndOtherValuesAreRefused() {
		UserSettingActivity activity = open();
		ListPreference wallpaper = (ListPreference) activity.findPreference("listwallpaper");
		click(activity, "listwallpaper");
		// Item 1 holds the value 2. Choosing it opens the wallpaper action, and the list keeps 2
		// as its value.
		shadowOf((AlertDialog) wallpaper.getDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.intent.action.wallpaper",
				shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals("2", wallpaper.getValue());

		// Calling the listener directly: 1 is accepted, 3 is refused, and neither starts an
		// activity.
		Preference.OnPreferenceChangeListener listener = wallpaper.getOnPreferenceChangeListener();
		assertTrue(listener.onPreferenceChange(wallpaper, "1"));
		assertFalse(listener.onPreferenceChange(wallpaper, "3"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backAsksBeforeClosing() {
		UserSettingActivity activity = open();
		// Back shows an Exit Settings dialog. Its negative button leaves the activity open, and
		// its positive button finishes it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit Settings", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second back press is answered through the dialog taken after the first press.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
