/*
 * Drives the Config.Operator.OrangeUK build, whose main screen is a three-row list. Row 0 switches
 * calling on and off, row 1 opens the Wi-Fi settings, and row 2, like the help menu item, opens
 * About. Calling state is seen through notifications: id 3 with the green icon when registered and
 * id 2 with the red icon when registration fails. The test then empties the server address to
 * force that failure, and finally turns Wi-Fi off to reach the not-connected dialog.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OrangeBuildTest {
	@Test
	public void listRowsTurnCallingOnAndOffWithRedAndGreenNotifications() throws Exception {
		Config.operator = Config.Operator.OrangeUK;
		Phone.newUser();
		Activity main = Phone.launch();
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		ListView list = (ListView) main.findViewById(R.id.list);
		// The list has three rows, and row 0 starts with the off label for a new user.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(Phone.string(R.string.org_offStr), subText(list, 0));

		list.performItemClick(null, 0, 0);
		// Turning calling on brings the green notification under id 3 once registered, with no red
		// one under id 2.
		assertTrue(Phone.waitFor(() -> shadowOf(nm).getNotification(3) != null));
		assertEquals(R.drawable.wifi_home_green, shadowOf(nm).getNotification(3).icon);
		assertNull(shadowOf(nm).getNotification(2));
		assertEquals(Phone.string(R.string.org_onStr), subText(list, 0));

		list.performItemClick(null, 0, 0);
		// Turning calling off removes the green notification, and the label returns to off.
		assertTrue(Phone.waitFor(() -> shadowOf(nm).getNotification(3) == null));
		assertEquals(Phone.string(R.string.org_offStr), subText(list, 0));

		list.performItemClick(null, 1, 1);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		list.performItemClick(null, 2, 2);
		assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(kineto.MENU_HELP);
		assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Without a server address the engine can't register: the red notification stays.
		Phone.store(Index.INDEX_UNC_IP_PROV.ordinal(), "");
		list.performItemClick(null, 0, 0);
		// The failed registration shows up as one entry in the error log; the looper then runs so
		// the notification change can land.
		assertTrue(Phone.waitFor(() -> GanlitePersistence.getErrorCallLogCount() == 1));
		Phone.settle();
		assertEquals(R.drawable.no_wifi_home_red, shadowOf(nm).getNotification(2).icon);
		assertNull(shadowOf(nm).getNotification(3));
		// This click turns calling off again, so the click after Wi-Fi goes off turns it on.
		list.performItemClick(null, 0, 0);

		// Turned on without Wi-Fi: the not-connected dialog leads to the Wi-Fi settings.
		Phone.wifiOff();
		Phone.settle();
		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The Wi-Fi settings start may come after the click, so it is awaited before it is read.
		assertTrue(Phone.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	/**
	 * Builds a fresh row view from the adapter, so the subText label shows the current on or off
	 * state.
	 */
	private static String subText(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.subText)).getText().toString();
	}
}
