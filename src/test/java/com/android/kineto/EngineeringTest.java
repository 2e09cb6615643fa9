/*
 * Exercises the two engineering preference screens, EngMenu and EngKineto. Fields are edited and
 * list rows chosen, then the store is read back through Phone.value. A rejected edit shows up as
 * an alert whose message names the broken rule, and the stored value is left as it was. The edit,
 * assertRejected and choose helpers go through the same preference calls the framework makes, so
 * both tests share them.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EngineeringTest {
	@Test
	public void engMenuKeepsItsRulesAndChoices() throws Exception {
		Phone.newUser();
		Phone.launch();
		EngMenu menu = Robolectric.buildActivity(EngMenu.class).setup().get();

		assertRejected(menu, "eThreshrovein", "-85", "Rove-In threshold must be greater than Rove-Out threshold");
		assertRejected(menu, "eThreshrovein", "", "Rove-In threshold must be greater than Rove-Out threshold");
		// Both rejected roam-in entries left the -75 default in place. -85 failed against the
		// roam-out threshold in force, while -70 passes.
		assertEquals("-75", Phone.value(Index.INDEX_RI_THRESH));
		edit(menu, "eThreshrovein", "-70");
		assertEquals("-70", Phone.value(Index.INDEX_RI_THRESH));
		// With roam-in now -70, a roam-out of -70 is not less and is refused, a non-number too,
		// while -80 is stored.
		assertRejected(menu, "eThreshroveout", "-70", "Rove-Out threshold must be less than Rove-In threshold");
		assertRejected(menu, "eThreshroveout", "x", "Rove-Out threshold must be less than Rove-In threshold");
		edit(menu, "eThreshroveout", "-80");
		assertEquals("-80", Phone.value(Index.INDEX_RO_THRESH));

		// The debug level accepts 0 to 5: 6 and a non-number are refused and 5 is stored.
		assertRejected(menu, "eLogLvlIke", "6", "Debug level must be 0-5");
		assertRejected(menu, "eLogLvlIke", "x", "Debug level must be 0-5");
		edit(menu, "eLogLvlIke", "5");
		assertEquals("5", Phone.value(Index.INDEX_LOG_CONF_LVL_IKE));
		assertRejected(menu, "eEmPenaltyTimer", "3601", "Penalty Timer must be an integer 0-3600");
		// 007 is accepted and stored as 7, so the screen stores the parsed number, not the typed
		// text.
		edit(menu, "eEmPenaltyTimer", "007");
		assertEquals("7", Phone.value(Index.INDEX_EM_PENALTY_TIMER));
		((CheckBoxPreference) menu.findPreference("eIpsec")).setChecked(false);
		assertEquals("OFF", Phone.value(Index.INDEX_SGW_IPSEC));

		// Here row 3 of the certificate list is stored as 4, unlike the Settings chooser, where
		// row 2 stored 2.
		choose(menu, "eCert", 3);
		assertEquals("4", Phone.value(Index.INDEX_SGW_CERT));
		// Row 0 of the all-levels list sets the main and NAS levels to 2. It also rewrites the IKE
		// field, replacing the 5 stored above.
		choose(menu, "eLogLvlAll", 0);
		assertEquals("2", Phone.value(Index.INDEX_MAIN_CONF_LVL));
		assertEquals("2", Phone.value(Index.INDEX_LOG_CONF_LVL_NAS));
		assertEquals("2", ((EditTextPreference) menu.findPreference("eLogLvlIke")).getText());
		// Row 3 of the alarm-timer list sets both kineto.idleAlarmTimer and the value getAmTimePS
		// returns to 20000.
		choose(menu, "eAmTimer", 3);
		assertEquals(20000, kineto.idleAlarmTimer);
		assertEquals(20000, kineto.getAmTimePS());
	}

	@Test
	public void engKinetoForcesEapSimAndChecksThePenaltyTimer() throws Exception {
		Phone.newUser();
		Phone.launch();
		EngKineto eng = Robolectric.buildActivity(EngKineto.class).setup().get();
		assertFalse(eng.findPreference("eDebugMode").isEnabled());
		CheckBoxPreference eap = (CheckBoxPreference) eng.findPreference("eEaptype");
		eap.setChecked(!eap.isChecked());
		// Whichever way the box flips, checked stores 1 and unchecked stores 0.
		assertEquals(eap.isChecked() ? "1" : "0", Phone.value(Index.INDEX_SGW_FORCE_EAP_SIM));
		// The penalty timer takes 0 to 3600 inclusive: -1 is refused and the upper bound 3600 is
		// stored.
		assertRejected(eng, "eEmPenaltyTimer", "-1", "Penalty Timer must be an integer 0-3600");
		edit(eng, "eEmPenaltyTimer", "3600");
		assertEquals("3600", Phone.value(Index.INDEX_EM_PENALTY_TIMER));
	}

	private static void edit(PreferenceActivity screen, String key, String text) {
		((EditTextPreference) screen.findPreference(key)).setText(text);
	}

	/**
	 * Clears the recorded dialogs first, so the dialog read can only be one that this edit raised.
	 */
	private static void assertRejected(PreferenceActivity screen, String key, String text, String rule) {
		ShadowAlertDialog.reset();
		edit(screen, key, text);
		assertEquals(rule, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Only opens the list dialog and clicks the given row; callers check the stored result.
	 */
	private static void choose(PreferenceActivity screen, String key, int row) {
		Phone.click(screen, key);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(row);
	}
}
