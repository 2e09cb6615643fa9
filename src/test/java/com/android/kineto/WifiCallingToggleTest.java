/*
 * Switches Wi-Fi Calling on and then off from the main screen and checks everything each switch
 * touches. That covers the stored preference and server entry, the status texts, notification 1,
 * the reported GAN state, the toggle and the scheduled alarm. Switching on waits for the
 * in-service flag, and switching off waits for the DEREGISTERED state before anything is compared.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiCallingToggleTest {
	@Test
	public void toggleOnRegistersAndOffDeregisters() throws Exception {
		Phone.newUser();
		Activity main = Phone.launch();
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		ToggleButton toggle = (ToggleButton) main.findViewById(R.id.wfcCallBtn);

		toggle.performClick();
		assertTrue(Phone.waitFor(() -> kineto.IsAppInService));
		Phone.settle();
		// Registering stores "0" in the preference slot, which returns to "3" when calling is
		// switched off.
		assertEquals("0", GanlitePersistence.getPersistenceData(Index.INDEX_RAT_PREF.ordinal()).val);
		// Registering also writes a server entry into its own persistence slot.
		assertEquals("controller1.example", GanlitePersistence.getPersistenceData(Index.INDEX_UNC_IP_SERV.ordinal()).val);
		assertEquals(Phone.string(R.string.jdn_ticker11), Phone.text(main, R.id.appStsSucc));
		assertEquals(Phone.string(R.string.jdn_status11), Phone.text(main, R.id.appSts2));
		// Notification 1 carries the ready text while registered and is gone after switching off.
		Notification ready = shadowOf(nm).getNotification(1);
		assertEquals(Phone.string(R.string.bsl_notify_text), ready.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("REGISTERED", Phone.lastGanState().getString("GanState"));
		assertTrue(toggle.isChecked() && toggle.isEnabled());
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// An alarm is scheduled only while calling is on, and none remains after switching off.
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

		toggle.performClick();
		// Switching off finishes later than the click, so the test polls the reported state rather
		// than the in-service flag.
		assertTrue(Phone.waitFor(() -> "DEREGISTERED".equals(Phone.lastGanState().getString("GanState"))));
		Phone.settle();
		assertEquals("3", GanlitePersistence.getPersistenceData(Index.INDEX_RAT_PREF.ordinal()).val);
		// Switching off also stores 0 under ganpref in kineto's shared preferences, and the
		// default of -1 makes a missing key fail the check.
		assertEquals(0, main.getSharedPreferences(kineto.PREFS_NAME, 0).getInt("ganpref", -1));
		assertEquals(Phone.string(R.string.jdn_ticker8), Phone.text(main, R.id.appSts));
		assertNull(shadowOf(nm).getNotification(1));
		assertFalse(toggle.isChecked());
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}
}
