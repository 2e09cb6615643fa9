/*
 * Starts the app on a connected network with a SIM that needs a PIN. It then changes the SIM's
 * state and operator code and sends SIM_STATE_CHANGED broadcasts, checking the status text and the
 * Wi-Fi lock each time. One operator code leaves the lock released and the other holds it.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimTest {
	@Test
	public void simIsReadThenCheckedForTheOperator() throws Exception {
		Phone.wifiConnected("HomeNet", -50);
		Phone.sim(TelephonyManager.SIM_STATE_PIN_REQUIRED, "");
		Activity main = Phone.launch();
		assertEquals(Phone.string(R.string.jdn_ticker9), Phone.text(main, R.id.appSts));

		Phone.sim(TelephonyManager.SIM_STATE_READY, "310410");
		simState("LOADED");
		assertEquals(Phone.string(R.string.jdn_ticker6), Phone.text(main, R.id.appSts));
		assertEquals(false, kineto.isWifiLockHeld());

		Phone.sim(TelephonyManager.SIM_STATE_READY, "310260");
		simState("LOADED");
		assertEquals(Phone.string(R.string.jdn_ticker8), Phone.text(main, R.id.appSts));
		assertEquals(true, kineto.isWifiLockHeld());

		simState("LOCKED");
		assertEquals(Phone.string(R.string.jdn_ticker6), Phone.text(main, R.id.appSts));
	}

	private static void simState(String state) {
		// The state travels as a string in the ss extra, and settle lets the receiver run before
		// the caller reads the screen.
		Phone.context().sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", state));
		Phone.settle();
	}
}
