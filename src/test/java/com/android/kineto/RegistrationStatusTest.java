/*
 * Takes a registered user through a weak signal, a lost Wi-Fi connection, Wi-Fi off, airplane mode
 * and a new connection, checking the engine's in-service flag and the main screen's texts after
 * each step. Each waitFor polls a condition on kineto's static state. settle follows it so the
 * screen has caught up before its texts are compared.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationStatusTest {
	@Test
	public void weakSignalWifiLostWifiOffAndBackEachShowTheirStatus() throws Exception {
		Phone.newUser();
		Activity main = Phone.launch();
		main.findViewById(R.id.wfcCallBtn).performClick();
		// The toggle click starts registration, and every later step assumes the app is in service
		// at this point.
		assertTrue(Phone.waitFor(() -> kineto.IsAppInService));

		// Below the rove-out threshold (-85) the engine deregisters; above rove-in (-75) it registers again.
		Phone.signal(-90);
		assertTrue(Phone.waitFor(() -> !kineto.IsAppInService));
		Phone.settle();
		assertEquals(Phone.string(R.string.jdn_ticker3), Phone.text(main, R.id.appSts));
		Phone.signal(-60);
		assertTrue(Phone.waitFor(() -> kineto.IsAppInService));

		Phone.wifiLost();
		assertTrue(Phone.waitFor(() -> !kineto.IsAppInService));
		Phone.settle();
		assertEquals(Phone.string(R.string.jdn_ticker5), Phone.text(main, R.id.appSts));
		assertEquals("Disabled", Phone.text(main, R.id.ssid1));
		// Losing the connection also reports the deregistered state under the GanState key.
		assertEquals("DEREGISTERED", Phone.lastGanState().getString("GanState"));

		Phone.wifiOff();
		Phone.settle();
		assertEquals(Phone.string(R.string.jdn_ticker4), Phone.text(main, R.id.appSts));
		// With Wi-Fi off the toggle is hidden and the button to the Wi-Fi settings is shown in its
		// place.
		assertFalse(main.findViewById(R.id.wfcCallBtn).isShown());
		assertTrue(main.findViewById(R.id.setWiFiBtn).isShown());
		// Airplane mode on and off again with Wi-Fi off: the Wi-Fi-off status and its detail.
		Phone.airplaneMode(true);
		Phone.settle();
		Phone.airplaneMode(false);
		Phone.settle();
		assertEquals(Phone.string(R.string.jdn_ticker4), Phone.text(main, R.id.appSts));
		assertEquals(Phone.string(R.string.jdn_status4), Phone.text(main, R.id.appSts2));

		// Wi-Fi back on and connected: the engine registers again.
		Phone.wifiConnected("Office", -55);
		// announceWifi follows wifiConnected so the app is told of the new connection before
		// waitFor starts polling.
		Phone.announceWifi();
		assertTrue(Phone.waitFor(() -> kineto.IsAppInService));
		Phone.settle();
		assertEquals(Phone.string(R.string.jdn_ticker11), Phone.text(main, R.id.appStsSucc));
		// The network name keeps its surrounding quotes, as ssid1 does on the first start.
		assertEquals("Network: \"Office\"", Phone.text(main, R.id.ssid2));
	}
}
