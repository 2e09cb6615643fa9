/*
 * Follows a cold boot. The boot broadcast must start ReceiverService, and that service's start
 * command must start the engine side, hold the Wi-Fi lock, create GanLite.txt and save the status
 * for the main screen. It ends by checking that Wi-Fi coming up opens the hello note through its
 * DISPLAY_NOTE action.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
	@Test
	public void bootStartsTheServiceWhichStartsTheEngineSide() throws Exception {
		Phone.newUser();
		Phone.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Phone.settle();
		// The shadow only records the service start; the service is then built and run by hand.
		Intent service = shadowOf(Phone.context()).getNextStartedService();
		assertEquals(ReceiverService.class.getName(), service.getComponent().getClassName());

		// Start id 1 with no flags stands for the first plain start of the service.
		Robolectric.buildService(ReceiverService.class, service).create().startCommand(0, 1);
		assertTrue(kineto.IsStarted);
		assertTrue(kineto.isWifiLockHeld());
		assertTrue(Phone.context().getFileStreamPath("GanLite.txt").exists());
		// The engine started, and the status (calling disabled) is stored for the main screen.
		assertTrue(Phone.waitFor(() -> Phone.context().getSharedPreferences(kineto.PREFS_NAME, 0).getInt("status", 0)
				== R.string.jdn_ticker8));

		// Before the main screen was ever opened, Wi-Fi coming up opens the hello note.
		Phone.announceWifi();
		assertTrue(Phone.waitFor(() -> shadowOf(Phone.context()).peekNextStartedActivity() != null));
		assertEquals("com.android.kineto.DISPLAY_NOTE", shadowOf(Phone.context()).getNextStartedActivity().getAction());
	}
}
