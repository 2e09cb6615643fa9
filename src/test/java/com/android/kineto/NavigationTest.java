/*
 * Checks the main screen with Wi-Fi switched off. It must show jdn_ticker4, the set-Wi-Fi button
 * must open the system Wi-Fi settings, and the MENU_SETTINGS and MENU_HELP items must open
 * SettingsScreen and HelpMenu. Only the SIM is set up, instead of calling newUser, so no network
 * is connected. The android.provider.Settings import hides the app's own Settings class in this
 * file.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	@Test
	public void setWifiButtonAndOptionsMenuOpenTheirScreens() throws Exception {
		Phone.sim(android.telephony.TelephonyManager.SIM_STATE_READY, "310260");
		// Wi-Fi is disabled before launch, so the launch broadcasts the disabled state and no
		// connected network.
		Phone.wifi().setWifiEnabled(false);
		Activity main = Phone.launch();
		assertEquals(Phone.string(R.string.jdn_ticker4), Phone.text(main, R.id.appSts));

		main.findViewById(R.id.setWiFiBtn).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		shadowOf(main).clickMenuItem(kineto.MENU_SETTINGS);
		assertEquals(SettingsScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(kineto.MENU_HELP);
		assertEquals(HelpMenu.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
