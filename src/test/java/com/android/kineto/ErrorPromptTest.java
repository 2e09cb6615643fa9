/*
 * Follows registration when the provisioned server address is empty. The call button must raise
 * the registration error, show jdn_ticker10 with the W006_1 message, and log one error entry that
 * starts with that message. Pausing and resuming the screen then brings the not-registered dialog,
 * whose positive button leads to the forced exit.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorPromptTest {
	@Test
	public void missingUncAddressIsShownLoggedAndOffersRegisterOnResume() throws Exception {
		Phone.newUser();
		Activity main = Phone.launch();
		// Emptying the provisioned address is what makes registration fail with W006_1.
		Phone.store(Index.INDEX_UNC_IP_PROV.ordinal(), "");

		main.findViewById(R.id.wfcCallBtn).performClick();
		// The flag marks that the error was raised; the looper runs on afterwards so the screen
		// can show it.
		assertTrue(Phone.waitFor(() -> kineto.setRegDialogPop));
		Phone.settle();
		assertEquals(Phone.string(R.string.jdn_ticker10), Phone.text(main, R.id.appSts));
		assertEquals(Phone.string(R.string.W006_1), Phone.text(main, R.id.appSts2));
		assertEquals("1", GanlitePersistence.getPersistenceData(Index.INDEX_FAILED_ERROR_CNT.ordinal()).val);
		assertTrue(GanlitePersistence.getPersistenceData(Index.INDEX_FAILED_ERROR_LOG_0.ordinal()).val
				.startsWith(Phone.string(R.string.W006_1) + " "));

		// The not-registered dialog comes when the screen is shown again.
		Phone.controller.pause().resume();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Not Registered", shadowOf(dialog).getTitle().toString());
		// The positive button is clicked directly because the shadow records the dialog but no
		// user taps it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The next link poll ends the process (System.exit), so the test stops here.
		assertTrue(Phone.waitFor(() -> kineto.usrForcedExit));
	}
}
