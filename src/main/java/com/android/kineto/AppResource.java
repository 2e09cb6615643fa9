/*
 * Holds the Android resource ids the app looks up at run time, as public mutable int fields, with
 * one object per flavour. Ids that are the same for every flavour get inline initializers here.
 * The rest start at 0 and are filled in by subclass constructors such as AdpResource and
 * BslResource. Because field initializers run before a subclass constructor body, a subclass may
 * also overwrite an inline default.
 */
package com.android.kineto;

/*
 * Define application resources
 */
public class AppResource
{
    //layout for home screen
    public int app_main;

    /**
     * View ids inside the home layout that every flavour shares.
     */
    public int appSts = R.id.appSts;
    public int appStsSucc = R.id.appStsSucc;
    public int appSts2 = R.id.appSts2;
    public int wfcCallBtn = R.id.wfcCallBtn;
    public int ssid1 = R.id.ssid1;
    public int wfcReadyIcon = R.id.wfcReadyIcon;
    public int wfcDesk = R.id.wfcDesk;
    public int setWiFiBtn = R.id.setWiFiBtn;
    public int wfcLblTxt = R.id.wfcLblTxt;
    /**
     * No default here, so these read 0 until a subclass assigns them.
     */
    public int ssid2;
    public int wfcIconDesk;
    public int leftArrowIcon;
    public int rightArrowIcon;
    public int wifiDesk = R.id.wifiDesk;
    
    //wifi status displayed on Notification bar
    public int notify_icon;

    /**
     * disabledImage, enabledImage and ganSelection are not assigned by AdpResource or BslResource,
     * so those sets leave them at 0.
     */
    public int disabledImage;
    public int enabledImage;

    public int ganSelection;

    public int notify_name;
    public int notify_text;

    /**
     * Also left at 0 by AdpResource and BslResource.
     */
    public int wfcLblTxt1;
    public int wfcLblTxt2;

    /**
     * Plain string ids shared by every flavour.
     */
    public int app_name = R.string.app_name;
    public int toastairplane = R.string.toastairplane;

    //help screen
    public int help_screen_title = R.string.help_screen_title;
    public int wifi_calling_intro;
    public int help_text1;
    public int help_text2;
    public int help_text3;
    public int helpButton;
    public int settingButton;

    //help menu
    public int ic_dialog_alert = R.drawable.ic_dialog_alert;
    public int ic_menu_preferences = R.drawable.ic_menu_preferences;
    public int ic_menu_help = R.drawable.ic_menu_help;
    /**
     * An XML resource id, not a layout id.
     */
    public int help_screen = R.xml.helpmenu;
    public int help_text_view1 = R.id.help_text_view1;
    public int help_text_view2 = R.id.help_text_view2;
    public int help_text_view3 = R.id.help_text_view3;
    public int help_tut_Image_view = R.id.help_tut_Image_view;

    public int topans1;
    public int topans2;
    public int topans3;
    public int topans4;
    public int topans5;
    public int topans6;
    public int topans7;

    //ticker          
    public int tkr_enabling;
    public int tkr_cellularPref;
    public int tkr_poorWifi;
    public int tkr_wifiOff;
    public int tkr_wifiNotConnected;
    public int tkr_invalidSim;
    public int tkr_airplaneMode;
    public int tkr_wfcDisable;
    public int tkr_readingSim;
    public int tkr_conErr;
    public int tkr_ready;

    //appSts
    public int sts_enabling;
    public int sts_cellularPref;
    public int sts_poorWifi;
    public int sts_wifiOff;
    public int sts_wifiNotConnected;
    public int sts_invalidSim;
    public int sts_airplaneMode;
    public int sts_wfcDisable;
    public int sts_readingSim;
    /**
     * sts_ready has no initializer and, unlike tkr_ready, is not set by AdpResource or
     * BslResource.
     */
    public int sts_ready;

    // hello TMO message
    public int helloHeader;
    public int helloText;

    /**
     * About decodes its list icon straight from R.drawable.list_icon rather than through this
     * field.
     */
    public int listIcon;

    public int wfc_icon_red;
    public int wfc_wifi_off;
    public int wfc_wifi_full;
    public int	wfc_green_arrow_left;
	public int	wfc_green_arrow_right;
	public int	wfc_gray_arrow_left;
	public int	wfc_gray_arrow_right;
    public int wfc_icon_blue;
	
    //wifi display screen layout
    public int wifidisplay_screen;

    /**
     * Package-private, so resource sets are created only inside com.android.kineto, as
     * Config.ConfDeviceRes does.
     */
    AppResource()
    {
    }
    
}
