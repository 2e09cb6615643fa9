/*
 * Prints a snapshot of the freshly launched main screen to standard output. It lists the status
 * and network texts that are visible and not empty, the toggle's state, the title of the latest
 * dialog while it is still showing, and every posted notification's title and text.
 */
package com.android.kineto;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on its host, Robolectric: launches the manifest's launcher activity as Android
 * would, on a new user's phone, with the engine stand-in, and prints what the main screen shows
 * and the notifications posted. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Phone.newUser();
		Activity main = Phone.launch();
		Context app = Phone.context();

		System.out.println("==== " + main.getTitle() + " (" + main.getClass().getSimpleName() + ") ====");
		// The ids are read from Config.appRes rather than R, and each is printed under the same
		// label when present.
		for (int id : new int[] {Config.appRes.appSts, Config.appRes.appSts2, Config.appRes.appStsSucc}) {
			print(main, id, "Status");
		}
		for (int id : new int[] {Config.appRes.ssid1, Config.appRes.ssid2}) {
			print(main, id, "Network");
		}
		ToggleButton toggle = (ToggleButton) main.findViewById(Config.appRes.wfcCallBtn);
		// A missing or hidden toggle prints nothing, which is what happens when Wi-Fi is off.
		if (toggle != null && toggle.isShown()) {
			System.out.println("Wi-Fi Calling toggle: " + (toggle.isChecked() ? "on" : "off")
					+ (toggle.isEnabled() ? "" : " (disabled)"));
		}
		// The latest dialog stays recorded after it is dismissed, so isShowing keeps a closed one
		// out of the output.
		if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
			System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		// This line is printed only when the list is empty, so the output always has at least one
		// notification line.
		if (shadowOf(nm).getAllNotifications().isEmpty()) {
			System.out.println("Notifications: none");
		}
	}

	private static void print(Activity main, int id, String label) {
		View view = main.findViewById(id);
		// instanceof also rejects a null view, so missing, non-text, hidden and empty views are
		// all skipped.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(label + ": " + ((TextView) view).getText());
		}
	}
}
