/*
 * Fills the resource fields inherited from AppResource with a fixed set of knt_ strings, kineto_
 * layout and drawables, and button view ids, all in the constructor. Unlike JdnResource nothing
 * here depends on the device, and fields left unassigned keep their AppResource values.
 */
package com.android.kineto;

/*=============================================================================
                                com/android/kineto/KntResource.java

GENERAL DESCRIPTION
This class accesses Kineto specific resource.

=============================================================================*/

public class KntResource extends AppResource {

	KntResource() {
	
		// Unlike JdnResource, the main layout here does not depend on Config.deviceName.
		app_main = R.layout.kineto_main;
		wifidisplay_screen = R.layout.wifidisplay;
		notify_name = R.string.knt_notify_name;
		notify_text = R.string.knt_notify_text;
		help_text1 = R.string.knt_wifi_calling_intro1;
		help_text2 = R.string.knt_wifi_calling_intro2;
		help_text3 = R.string.knt_wifi_calling_intro3;
		topans1 = R.string.knt_topans1;
		topans2 = R.string.knt_topans2;
		topans3 = R.string.knt_topans3;
		topans4 = R.string.knt_topans4;
		topans5 = R.string.knt_topans5;
		topans6 = R.string.knt_topans6;
		topans7 = R.string.knt_topans7;
		// Tickers use knt_ticker1 to knt_ticker11, including tkr_conErr and tkr_ready; status
		// fields stop at knt_status9, so sts_ready keeps its AppResource value.
		tkr_enabling = R.string.knt_ticker1;
		tkr_cellularPref = R.string.knt_ticker2;
		tkr_poorWifi = R.string.knt_ticker3;
		tkr_wifiOff = R.string.knt_ticker4;
		tkr_wifiNotConnected = R.string.knt_ticker5;
		tkr_invalidSim = R.string.knt_ticker6;
		tkr_airplaneMode = R.string.knt_ticker7;
		tkr_wfcDisable = R.string.knt_ticker8;
		tkr_readingSim = R.string.knt_ticker9;
		tkr_conErr = R.string.knt_ticker10;
		tkr_ready = R.string.knt_ticker11;
		sts_enabling = R.string.knt_status1;
		sts_cellularPref = R.string.knt_status2;
		sts_poorWifi = R.string.knt_status3;
		sts_wifiOff = R.string.knt_status4;
		sts_wifiNotConnected = R.string.knt_status5;
		sts_invalidSim = R.string.knt_status6;
		sts_airplaneMode = R.string.knt_status7;
		sts_wfcDisable = R.string.knt_status8;
		sts_readingSim = R.string.knt_status9;

		wfc_wifi_off = R.drawable.kineto_android_wifi_off;
		wfc_wifi_full = R.drawable.kineto_android_wifi_on_ssid;
		// One drawable, icon_v1, serves as both the notification icon and the blue app icon.
		notify_icon = R.drawable.icon_v1;	
		wfc_icon_blue = R.drawable.icon_v1;
		
		helloHeader = R.string.knt_helloHeader;
		helloText = R.string.knt_helloText;
		// The view ids set here are helpButton and settingButton rather than the ganSelection,
		// ssid2, arrow and label ids that JdnResource sets.
		helpButton= R.id.helpButton;
		settingButton= R.id.settingButton;
	}
}
