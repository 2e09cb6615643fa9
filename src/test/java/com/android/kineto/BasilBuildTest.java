/*
 * Checks the MOTO_BASIL device build. Before registration the main screen shows bsl_ticker8 with
 * the right arrow icon visible. After the call button brings the app into service, it shows
 * bsl_ticker11, hides the arrow and shows the Wi-Fi calling label.
 */
package com.android.kineto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasilBuildTest {
	@Test
	public void basilHomeShowsItsIconsAndRegisters() throws Exception {
		Config.deviceName = Config.DeviceName.MOTO_BASIL;
		Phone.newUser();
		Activity main = Phone.launch();
		assertEquals(Phone.string(R.string.bsl_ticker8), Phone.text(main, R.id.appSts));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rightArrowIcon).getVisibility());

		main.findViewById(R.id.wfcCallBtn).performClick();
		assertTrue(Phone.waitFor(() -> kineto.IsAppInService));
		// The screen is checked only after the looper has run, since the service flag can be set
		// before the views change.
		Phone.settle();
		assertEquals(Phone.string(R.string.bsl_ticker11), Phone.text(main, R.id.appStsSucc));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.rightArrowIcon).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.wfcLblTxt).getVisibility());
	}
}
