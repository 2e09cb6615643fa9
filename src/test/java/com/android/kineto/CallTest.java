/*
 * Walks a registered call through a weak signal and a lost network. The engine callback reports a
 * connected call, and an RSSI change to -90 must bring the call-drop warning toast and a tone.
 * Losing Wi-Fi must then show the dropped toast and log one failed call whose entry starts with
 * the CD_11 message and a space.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
	@Test
	public void weakSignalWarnsDuringACallAndLostWifiLogsTheDrop() throws Exception {
		Phone.newUser();
		Activity main = Phone.launch();
		main.findViewById(R.id.wfcCallBtn).performClick();
		assertTrue(Phone.waitFor(() -> kineto.IsAppInService));

		// The engine reports a connected call (no engine source here plays that part).
		Phone.engineStatus(0x07);
		assertTrue(Phone.waitFor(() -> kineto.IsCallConnected));

		// -90 is sent as a new reading against the -50 that newUser connected with.
		Phone.context().sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -90));
		assertTrue(Phone.waitFor(() -> Phone.string(R.string.toast_calldrop_warning).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(kineto.IsToneGenerated);

		Phone.wifiLost();
		assertTrue(Phone.waitFor(() -> Phone.string(R.string.toast_calldropped).equals(ShadowToast.getTextOfLatestToast())));
		// The failed-call count is stored as text, so one drop reads as 1.
		assertEquals("1", GanlitePersistence.getPersistenceData(Index.INDEX_FAILED_CALL_CNT.ordinal()).val);
		assertTrue(GanlitePersistence.getPersistenceData(Index.INDEX_FAILED_CALL_LOG_0.ordinal()).val
				.startsWith(Phone.string(R.string.CD_11) + " "));
	}
}
