/*
 * Tries the Wi-Fi Calling toggle during a call, in airplane mode and after a SIM-absent broadcast.
 * Each refused click must leave the toggle unchecked, show the matching toast and keep the stored
 * preference at 3. The previous condition is restored between cases so only one reason for refusal
 * holds at a time, and the status text each condition brings is checked.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToggleRefusalTest {
	@Test
	public void toggleIsRefusedInCallInAirplaneModeAndWithInvalidSim() throws Exception {
		Phone.newUser();
		Activity main = Phone.launch();
		ToggleButton toggle = (ToggleButton) main.findViewById(R.id.wfcCallBtn);
		TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);

		// OFFHOOK, an ongoing call, is refused with the same toast that RINGING gets on the
		// settings screen.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertRefused(toggle, R.string.toastincall);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);

		Phone.airplaneMode(true);
		Phone.settle();
		assertEquals(Phone.string(R.string.jdn_ticker7), Phone.text(main, R.id.appSts));
		assertRefused(toggle, R.string.toastairplane);
		Phone.airplaneMode(false);
		Phone.settle();
		// Leaving airplane mode must bring back the status the first start shows.
		assertEquals(Phone.string(R.string.jdn_ticker8), Phone.text(main, R.id.appSts));

		Phone.context().sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "ABSENT"));
		Phone.settle();
		assertEquals(Phone.string(R.string.jdn_ticker6), Phone.text(main, R.id.appSts));
		assertRefused(toggle, R.string.toastsiminvalid);
	}

	private static void assertRefused(ToggleButton toggle, int toast) {
		toggle.performClick();
		assertFalse(toggle.isChecked());
		assertEquals(Phone.string(toast), ShadowToast.getTextOfLatestToast());
		// The preference still being 3 shows that the refused click stored nothing.
		assertEquals("3", GanlitePersistence.getPersistenceData(Index.INDEX_RAT_PREF.ordinal()).val);
	}
}
