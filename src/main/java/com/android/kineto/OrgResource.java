/*
 * Fills the resource-ID fields inherited from AppResource with values for one branded variant. Its
 * only member is a package-private constructor, so only code in this package can create it.
 */
package com.android.kineto;

public class OrgResource extends AppResource {
	
	OrgResource()
	{
		// Only the main layout and the notification name use variant-specific resources; the other
		// strings reuse the shared knt set.
		app_main = R.layout.orange_main;
		wifidisplay_screen = R.layout.wifidisplay;

		notify_name  = R.string.org_notify_name;
		notify_text  = R.string.knt_notify_text;

	  	help_text1  = R.string.knt_wifi_calling_intro1;
		help_text2  = R.string.knt_wifi_calling_intro2;
		help_text3  = R.string.knt_wifi_calling_intro3;

		topans1 = R.string.knt_topans1;
		topans2 = R.string.knt_topans2;
		topans3 = R.string.knt_topans3;
		topans4 = R.string.knt_topans4;
		topans5 = R.string.knt_topans5;
		topans6 = R.string.knt_topans6;
		topans7 = R.string.knt_topans7;
		

		// Eleven ticker strings are assigned but only nine status strings below, so connection
		// error and ready get ticker text only.
		tkr_enabling = R.string.knt_ticker1;
		tkr_cellularPref = R.string.knt_ticker2;
		tkr_poorWifi = R.string.knt_ticker3;
		tkr_wifiOff = R.string.knt_ticker4;
		tkr_wifiNotConnected = R.string.knt_ticker5;
		tkr_invalidSim = R.string.knt_ticker6;
		tkr_airplaneMode = R.string.knt_ticker7;
		tkr_wfcDisable = R.string.knt_ticker8;
		tkr_readingSim = R.string.knt_ticker9;
		tkr_conErr = R.string.knt_ticker10 ;
		tkr_ready = R.string.knt_ticker11 ;
		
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
		
		notify_icon = R.drawable.wifi_home_green;
		wfc_icon_blue = R.drawable.icon_v1;

		helloHeader = R.string.knt_helloHeader;
		helloText = R.string.knt_helloText;
		// These two hold view IDs from R.id, unlike the string and drawable IDs around them.
		helpButton = R.id.helpButton;
		settingButton = R.id.settingButton;
		disabledImage = R.drawable.normal;
		enabledImage = R.drawable.selected;
		listIcon = R.drawable.list_icon;

	}

}
