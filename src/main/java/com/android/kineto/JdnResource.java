/*
 * Fills the resource fields inherited from AppResource with the layout, string, drawable and view
 * ids used for this resource set, all in the constructor. The only choice made is the main layout,
 * which depends on Config.deviceName; every other assignment is fixed. Strings mix bsl_, jdn_ and
 * tmo_ entries, and fields left unassigned keep their AppResource values.
 */
package com.android.kineto;

/*=============================================================================
                                com/android/kineto/JdnResource.java

GENERAL DESCRIPTION
This class accesses Jdn specific resource.

=============================================================================*/

public class JdnResource extends AppResource {
	JdnResource() {
		// Config.deviceName is read once here, so it must be set before this object is built; the
		// four listed devices get adp_main and every other value gets jordan_main.
		if (Config.deviceName == Config.DeviceName.LG_THUNDER || 
				Config.deviceName == Config.DeviceName.HTC_ION || 
				Config.deviceName == Config.DeviceName.HTC_ESPRESSO || 
				Config.deviceName == Config.DeviceName.SAMSUNG_APOLLO) {
			app_main = R.layout.adp_main;
		} else {
			app_main = R.layout.jordan_main;	
		}
		wifidisplay_screen = R.layout.wifidisplay;
		notify_name = R.string.bsl_notify_name;
		notify_text = R.string.bsl_notify_text;
		help_text1 = R.string.bsl_wifi_calling_intro1;
		help_text2 = R.string.bsl_wifi_calling_intro2;
		help_text3 = R.string.bsl_wifi_calling_intro3;
		topans1 = R.string.bsl_topans1;
		topans2 = R.string.bsl_topans2;
		topans3 = R.string.bsl_topans3;
		topans4 = R.string.bsl_topans4;
		topans5 = R.string.bsl_topans5;
		topans6 = R.string.bsl_topans6;
		topans7 = R.string.bsl_topans7;
		// The eleven ticker fields take jdn_ticker1 to jdn_ticker11 in order, while the status
		// fields below take jdn_status1 to jdn_status9 and then jdn_status11 for sts_ready.
		tkr_enabling = R.string.jdn_ticker1;
		tkr_cellularPref = R.string.jdn_ticker2;
		tkr_poorWifi = R.string.jdn_ticker3;
		tkr_wifiOff = R.string.jdn_ticker4;
		tkr_wifiNotConnected = R.string.jdn_ticker5;
		tkr_invalidSim = R.string.jdn_ticker6;
		tkr_airplaneMode = R.string.jdn_ticker7;
		tkr_wfcDisable = R.string.jdn_ticker8;
		tkr_readingSim = R.string.jdn_ticker9;
		tkr_conErr = R.string.jdn_ticker10;
		tkr_ready = R.string.jdn_ticker11;
		sts_enabling = R.string.jdn_status1;
		sts_cellularPref = R.string.jdn_status2;
		sts_poorWifi = R.string.jdn_status3;
		sts_wifiOff = R.string.jdn_status4;
		sts_wifiNotConnected = R.string.jdn_status5;
		sts_invalidSim = R.string.jdn_status6;
		sts_airplaneMode = R.string.jdn_status7;
		sts_wfcDisable = R.string.jdn_status8;
		sts_readingSim = R.string.jdn_status9;
		sts_ready = R.string.jdn_status11;		
		
		wfc_wifi_off = R.drawable.wifi_disabled;
		wfc_wifi_full = R.drawable.wifi_enabled;
		notify_icon = R.drawable.ic_status_notify;
		wfc_icon_blue = R.drawable.ic_launcher;

		// Header and text come from tmo_ strings; the R.id values from here on are view ids,
		// unlike the layout, string and drawable ids above.
		helloHeader = R.string.tmo_helloHeader;
		helloText = R.string.tmo_helloText;
		ganSelection = R.id.ganSelection;
		ssid2 = R.id.ssid2;
		leftArrowIcon = R.id.leftArrowIcon;
		wfc_green_arrow_left = R.drawable.arrow_green;
		wfc_gray_arrow_left = R.drawable.arrow;
		wfcLblTxt1 = R.id.wfcLblTxt1;
		wfcLblTxt2 = R.id.wfcLblTxt2;

	}	
}
