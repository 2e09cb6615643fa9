/*
 * Checks the Config.Operator.Kineto build. It must register on launch without the call button and
 * show knt_ticker11 once in service. Its help and settings buttons must open HelpMenu and
 * SettingsScreen.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KinetoBuildTest {
	@Test
	public void helpAndSettingsButtonsOpenTheirScreens() throws Exception {
		Config.operator = Config.Operator.Kineto;
		Phone.newUser();
		Activity main = Phone.launch();
		// The Kineto build starts with Wi-Fi Calling on, so it registers at once.
		assertTrue(Phone.waitFor(() -> kineto.IsAppInService));
		// Lets the success ticker reach the screen after the service flag is set.
		Phone.settle();
		assertEquals(Phone.string(R.string.knt_ticker11), Phone.text(main, R.id.appStsSucc));

		main.findViewById(R.id.helpButton).performClick();
		assertEquals(HelpMenu.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.settingButton).performClick();
		assertEquals(SettingsScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
