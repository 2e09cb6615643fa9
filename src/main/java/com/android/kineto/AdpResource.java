/*
 * Fills in the AppResource ids that the base class leaves unset, using the adp_main home layout
 * with the shared bsl strings and wfc drawables. The constructor body runs after AppResource's
 * field initializers, so its assignments add to the inline defaults. Any field it does not assign
 * keeps its base value, which is 0 where the base has no initializer. Apart from app_main, it
 * assigns the same values as BslResource.
 */
package com.android.kineto;

public class AdpResource extends AppResource
{

    /**
     * Package-private, so only code in com.android.kineto can create this set.
     */
    AdpResource()
    {       
	        //layout for home screen
	        app_main = R.layout.adp_main;
			// The wifi display layout is the same one BslResource uses.
			wifidisplay_screen = R.layout.wifidisplay;
	
	        //wifi status displayed on Notification bar
	        notify_name = R.string.bsl_notify_name;
	        notify_text = R.string.bsl_notify_text;
			notify_icon = R.drawable.wfc_gray_icon_mdpi;
	
	        //help screen
	        help_text1 = R.string.bsl_wifi_calling_intro1;
	        // The three paragraphs of the help screen.
	        help_text2 = R.string.bsl_wifi_calling_intro2;
	        help_text3 = R.string.bsl_wifi_calling_intro3;
	
	        //help menu
	        topans1=R.string.bsl_topans1;
	        // Seven help menu answers, bsl_topans1 to bsl_topans7 in field order.
	        topans2=R.string.bsl_topans2;
	        topans3=R.string.bsl_topans3;
	        topans4=R.string.bsl_topans4;
	        topans5=R.string.bsl_topans5;
	        topans6=R.string.bsl_topans6;
	        topans7=R.string.bsl_topans7;
	
	        //ticker          
	        tkr_enabling = R.string.bsl_ticker1;
	        // Eleven ticker strings, bsl_ticker1 to bsl_ticker11 in field order.
	        tkr_cellularPref = R.string.bsl_ticker2;
	        tkr_poorWifi = R.string.bsl_ticker3;
	        tkr_wifiOff = R.string.bsl_ticker4;
	        tkr_wifiNotConnected = R.string.bsl_ticker5;
	        tkr_invalidSim = R.string.bsl_ticker6;
	        tkr_airplaneMode = R.string.bsl_ticker7;
	        tkr_wfcDisable = R.string.bsl_ticker8;
	        tkr_readingSim = R.string.bsl_ticker9;
	        tkr_conErr = R.string.bsl_ticker10;
	        tkr_ready = R.string.bsl_ticker11;
	
	        //appSts
	        sts_enabling = R.string.bsl_status1;
	        sts_cellularPref = R.string.bsl_status2;
	        sts_poorWifi = R.string.bsl_status3;
	        sts_wifiOff = R.string.bsl_status4;
	        sts_wifiNotConnected = R.string.bsl_status5;
	        sts_invalidSim = R.string.bsl_status6;
	        sts_airplaneMode = R.string.bsl_status7;
	        sts_wfcDisable = R.string.bsl_status8;
	        sts_readingSim = R.string.bsl_status9;

			// wifi full and off
			wfc_wifi_off = R.drawable.wfc_wifi_off_mdpi;
			wfc_wifi_full = R.drawable.wfc_wifi_full_mdpi;
			wfc_icon_blue = R.drawable.wfc_icon_blue;
	
			// Header and text use tmo-prefixed strings, while the other strings use bsl ones.
			helloHeader = R.string.tmo_helloHeader;
			helloText = R.string.tmo_helloText;
			// These four view ids have no initializer in AppResource, so they hold real ids only
			// once a subclass sets them.
			ssid2 = R.id.ssid2;
			wfcIconDesk = R.id.wfcIconDesk;
			leftArrowIcon = R.id.leftArrowIcon;
			rightArrowIcon = R.id.rightArrowIcon;
			
			// Red icon plus the green and gray arrow pairs, all mdpi drawables.
			wfc_icon_red = R.drawable.wfc_icon_red;
			wfc_green_arrow_left = R.drawable.wfc_green_arrow_left_mdpi;
			wfc_green_arrow_right = R.drawable.wfc_green_arrow_right_mdpi;
			wfc_gray_arrow_left = R.drawable.wfc_gray_arrow_left_mdpi;
			wfc_gray_arrow_right = R.drawable.wfc_gray_arrow_right_mdpi;
		}

}
