/*
 * Checks a new user's first start in two phases, with open bringing the activity up and show
 * making it visible. Between the two phases the test confirms that no alarm was scheduled. It then
 * checks the persistence file, the stored connection preference, the Wi-Fi lock, the status and
 * network texts, the toggle's state and the welcome dialog.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstStartInitialisesAndShowsStatusNetworkToggleAndWelcome() throws Exception {
		Phone.newUser();
		Activity main = Phone.open();
		// Wi-Fi Calling starts disabled, so no alarm wakes the phone.
		assertNull(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		Phone.show();

		// File.length is 0 for a missing file, so this requires GanLite.txt to exist in the app's
		// files directory and to have content.
		assertTrue(main.getFileStreamPath("GanLite.txt").length() > 0);
		// 3 is the preference stored while calling is disabled, and the toggle tests expect it
		// again after switching off.
		assertEquals("3", GanlitePersistence.getPersistenceData(Index.INDEX_RAT_PREF.ordinal()).val);
		assertTrue(kineto.isWifiLockHeld());

		assertEquals(Phone.string(R.string.jdn_ticker8), Phone.text(main, R.id.appSts));
		assertEquals(Phone.string(R.string.jdn_status8), Phone.text(main, R.id.appSts2));
		assertEquals("\"HomeNet\"", Phone.text(main, R.id.ssid1));
		ToggleButton toggle = (ToggleButton) main.findViewById(R.id.wfcCallBtn);
		assertEquals(View.VISIBLE, toggle.getVisibility());
		assertFalse(toggle.isChecked());
		assertTrue(toggle.isEnabled());

		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Welcome", shadowOf(welcome).getTitle().toString());
		// The welcome dialog offers exactly one list item.
		assertEquals(1, shadowOf(welcome).getItems().length);
		assertEquals("DEREGISTERED", Phone.lastGanState().getString("GanState"));
	}
}
