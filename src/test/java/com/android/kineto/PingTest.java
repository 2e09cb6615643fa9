/*
 * Drives the ping screen under Robolectric by typing a host, clicking the button, running the main
 * looper, dismissing the result dialog and reading the static text KinetoPing left behind. The
 * test checks a reachable host, two hosts that are refused, and the keyword that starts another
 * activity instead of pinging.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PingTest {
	@Test
	public void pingShowsAddressPacketsAndRoundTripOrRefuses() {
		KinetoPing ping = Robolectric.buildActivity(KinetoPing.class).setup().get();

		String shown = ping(ping, "localhost");
		assertEquals("Ping localhost Succeeded", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		// The whole shown text is the assertion message, so a failure prints exactly what the
		// screen produced.
		assertTrue(shown, shown.startsWith("   IP Address: 127.0.0.1\n\n   3 packets transmitted\n   3 received\n   0% packet loss"));
		// (?s) lets .* cross the earlier newlines, and the text must end with the RTT line and two
		// newlines.
		assertTrue(shown, shown.matches("(?s).*Average RTT = [0-9.]+ ms\n\n"));
		assertEquals("localhost", ((EditText) ping.findViewById(R.id.EditText01)).getText().toString());

		assertEquals("   Unable to resolve host.\n\n", ping(ping, "nosuchhost.invalid"));
		// A host starting with a dash gets the same refusal as an unresolvable one, and the dialog
		// title reports failure.
		assertEquals("   Unable to resolve host.\n\n", ping(ping, "-f"));
		assertEquals("Ping -f Failed", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());

		((EditText) ping.findViewById(R.id.EditText01)).setText("engmenu");
		ping.findViewById(R.id.Button01).performClick();
		assertEquals(EngMenu.class.getName(), shadowOf(ping).getNextStartedActivity().getComponent().getClassName());
	}

	private static String ping(KinetoPing ping, String host) {
		((EditText) ping.findViewById(R.id.EditText01)).setText(host);
		ping.findViewById(R.id.Button01).performClick();
		// idleFor advances the looper clock by 200 ms so delayed work posted by the click has run
		// before the dialog is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dismiss();
		// Idles again after dismiss so the dismissal's callbacks have run before the static text
		// is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return KinetoPing.display;
	}
}
