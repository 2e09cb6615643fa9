/*
 * Checks the LG_THUNDER device build on a new user's phone. The main screen must first show
 * jdn_ticker8 and the connected network's SSID in quotes. A headset state broadcast and a mic-mute
 * broadcast are then sent before the call button is pressed, and the app must reach service within
 * the waitFor limit.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdpBuildTest {
	@Test
	public void adpHomeOnLgThunderTakesHeadsetAndMuteEvents() throws Exception {
		Config.deviceName = Config.DeviceName.LG_THUNDER;
		Phone.newUser();
		Activity main = Phone.launch();
		assertEquals(Phone.string(R.string.jdn_ticker8), Phone.text(main, R.id.appSts));
		assertEquals("\"HomeNet\"", Phone.text(main, R.id.ssid1));

		Phone.context().sendBroadcast(new Intent("android.bluetooth.headset.action.STATE_CHANGED")
				.putExtra("android.bluetooth.headset.extra.STATE", 2));
		Phone.context().sendBroadcast(new Intent("android.intent.action.LGE_KENETO_MIC_MUTE").putExtra("lge_keneto_mic", true));
		// Runs the main looper so both broadcasts reach their receivers before the click.
		Phone.settle();
		main.findViewById(R.id.wfcCallBtn).performClick();
		assertTrue(Phone.waitFor(() -> kineto.IsAppInService));
	}
}
