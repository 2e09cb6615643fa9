/*
 * Drives the Settings preference screen against the store that GanlitePersistence keeps, reading
 * stored values back through Phone.value. The first test edits preferences before and after
 * registration, then opens the ping, error-log, call-drop and address dialogs. The second test
 * picks a row in the certificate chooser. Dialog text is read through dialogMessage, so each check
 * sees only the dialog its own click opened.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {
	@Test
	public void editsAreSavedAndLogsAndAddressesAreShown() throws Exception {
		Phone.newUser();
		kineto main = (kineto) Phone.launch();
		// Not registered yet: the address dialogs show no address and leave the stored entries.
		Settings before = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals("", dialogMessage(before, "unc"));
		assertEquals("", dialogMessage(before, "sgw"));
		((EditTextPreference) before.findPreference("sgw")).setText("sgw.mine.test");
		// A new GanlitePersistence reads the store again, so the sgw value must have reached the
		// store and not only the preference.
		new GanlitePersistence(Phone.context(), main);
		assertEquals("sgw.mine.test", Phone.value(Index.INDEX_SGW_IP_ENG));

		main.findViewById(R.id.wfcCallBtn).performClick();
		assertTrue(Phone.waitFor(() -> kineto.IsAppInService));
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

		((EditTextPreference) settings.findPreference("unc")).setText("unc.test");
		((CheckBoxPreference) settings.findPreference("ipsec")).setChecked(false);
		((CheckBoxPreference) settings.findPreference("nullencr")).setChecked(true);
		((EditTextPreference) settings.findPreference("threshroveout")).setText("-88");
		// Each edit lands in its own index as the screen maps it: the ipsec box unchecked stores
		// OFF and the null-encryption box checked stores 2.
		assertEquals("unc.test", Phone.value(Index.INDEX_UNC_IP_ENG));
		assertEquals("OFF", Phone.value(Index.INDEX_SGW_IPSEC));
		assertEquals("2", Phone.value(Index.INDEX_SGW_NULL_ENCR));
		assertEquals("-88", Phone.value(Index.INDEX_RO_THRESH));
		((EditTextPreference) settings.findPreference("threshroveout")).setText("");
		// An empty roam-out threshold is not stored, so the -88 set just above stays.
		assertEquals("-88", Phone.value(Index.INDEX_RO_THRESH));

		assertEquals(KinetoPing.class.getName(), Phone.click(settings, "ping").getComponent().getClassName());
		// With an empty error log the dialog shows a fixed message; once E1 is stored, it is shown
		// as it is.
		assertEquals("No Errors. Log file empty.", dialogMessage(settings, "errcode"));
		Phone.store(GanlitePersistence.getErrorCallLogIndex(), "E1");
		assertEquals("E1", dialogMessage(settings, "errcode"));
		for (String drop : new String[] {"first", "second", "third"}) {
			Phone.store(GanlitePersistence.getFailedCallLogIndex(), drop);
		}
		// Drops stored in the order first, second, third come back newest first, one per line.
		assertEquals("third\nsecond\nfirst", dialogMessage(settings, "calldrop"));
		// After registration the unc dialog shows controller1.example, the provisioned default,
		// not the unc.test set above. The sgw dialog shows the value set before registration.
		assertEquals("controller1.example", dialogMessage(settings, "unc"));
		assertEquals("sgw.mine.test", dialogMessage(settings, "sgw"));
	}

	@Test
	public void certificateChoiceIsStored() throws Exception {
		Phone.newUser();
		Phone.launch();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		Phone.click(settings, "cert");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose Certificate", shadowOf(choice).getTitle().toString());
		// A new user gets four certificates with the first one checked.
		assertEquals(4, shadowOf(choice).getItems().length);
		assertEquals(0, choice.getListView().getCheckedItemPosition());
		shadowOf(choice).clickOnItem(2);
		// On this screen, row 2 is stored as the text 2.
		assertEquals("2", Phone.value(Index.INDEX_SGW_CERT));
	}

	/**
	 * Clears the recorded dialogs before clicking, so a click that opens no dialog fails here
	 * instead of returning an older dialog's message.
	 */
	private static String dialogMessage(Settings settings, String key) {
		ShadowAlertDialog.reset();
		Phone.click(settings, key);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
