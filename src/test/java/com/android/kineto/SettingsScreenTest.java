/*
 * Exercises the settings screen's entries by their keys: the connection-preference chooser, the
 * Wi-Fi settings link and the advanced-settings link. Until the main screen's toggle has
 * registered, the chooser only explains itself. After that a confirmed choice is stored and
 * acknowledged by the engine. The chooser is refused with a toast during a call, in airplane mode
 * or with an invalid SIM.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	@Test
	public void connectionPreferenceIsStoredAndSentOrRefused() throws Exception {
		Phone.newUser();
		Activity main = Phone.launch();
		// The main activity comes first because the toggle that enables calling is there, and the
		// settings screen is a separate activity.
		SettingsScreen screen = Robolectric.buildActivity(SettingsScreen.class).setup().get();
		// While calling is disabled the choice only explains itself.
		Phone.click(screen, "connpref");
		assertEquals("Wi-Fi Calling", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		main.findViewById(R.id.wfcCallBtn).performClick();
		assertTrue(Phone.waitFor(() -> kineto.IsAppInService));

		// The result of Phone.click is read as the intent the clicked entry started, so its action
		// or target class can be compared.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, Phone.click(screen, "wifiset").getAction());
		assertEquals(com.android.kineto.Settings.class.getName(), Phone.click(screen, "advset").getComponent().getClassName());

		Phone.click(screen, "connpref");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Picking item 1 shows a toast at once, while the stored value and kineto.CurrGanPref are
		// checked only after the positive button.
		shadowOf(choice).clickOnItem(1);
		assertEquals(Phone.string(R.string.toast_cellular_pref), ShadowToast.getTextOfLatestToast());
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.settle();
		// The chosen item's index is stored as the string "1" in the INDEX_RAT_PREF slot.
		assertEquals("1", GanlitePersistence.getPersistenceData(Index.INDEX_RAT_PREF.ordinal()).val);
		assertEquals(1, kineto.CurrGanPref);
		// Waits for the engine to acknowledge the change before opening the chooser again.
		assertTrue(Phone.waitFor(() -> !kineto.RatChangeAckPending));
		// A choice left with Back is not kept: the chooser opens again on the stored mode.
		Phone.click(screen, "connpref");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		Phone.click(screen, "connpref");
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());

		TelephonyManager tm = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertRefused(screen, R.string.toastincall);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		Phone.airplaneMode(true);
		assertRefused(screen, R.string.toastairplane);
		Phone.airplaneMode(false);
		// The invalid-SIM flag is set directly on kineto rather than through a SIM broadcast, and
		// it stays set after the test.
		kineto.DeviceSimInValid = true;
		assertRefused(screen, R.string.toastsiminvalid);
	}

	/**
	 * reset clears the remembered dialog, so the null check proves this click opened no chooser
	 * rather than finding an older one.
	 */
	private static void assertRefused(SettingsScreen screen, int toast) {
		ShadowAlertDialog.reset();
		Phone.click(screen, "connpref");
		assertEquals(Phone.string(toast), ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
