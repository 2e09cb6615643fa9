/*
 * Shows an intro screen until the user skips it, then forwards straight to kineto on later
 * creations. The static mReadOnce decides this: 0 shows the intro and 1 skips it. The notes button
 * starts kineto and finishes, and the skip button finishes and sets mReadOnce to 1. When the flag
 * is 1, onCreate finishes at once and starts kineto with FLAG_ACTIVITY_SINGLE_TOP. The flag is
 * kept only in a static field and the instance-state bundle.
 */
package com.android.kineto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class WiFiDisplay extends Activity {
    private static final boolean DEBUG = true;
    public static final String TAG = "Kineto::WiFiDisplay";
    
    private ImageView titleIcon;       
    private TextView helloHeader;
    private TextView helloText;
    private Button dispNotesButton;
    private Button skipButton;
    /**
     * Stays 0 until Skip is tapped. Being static, it is seen by later creations in the same
     * process.
     */
    private static int mReadOnce = 0;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	if(DEBUG) Log.i(TAG, "onSaveInstanceState Enter: "+mReadOnce);
    	savedInstanceState.putInt("ReadOnce", mReadOnce);
    	super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    	if(DEBUG) Log.i(TAG, "onRestoreInstanceState Enter: "+mReadOnce);
        super.onRestoreInstanceState(savedInstanceState);
        // getInt without a default returns 0 when the key is absent, which means the intro will
        // show.
        mReadOnce = savedInstanceState.getInt("ReadOnce");

    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	if(DEBUG) Log.i(TAG, "onCreate Enter");
        super.onCreate(savedInstanceState);
        // The choice is made here, before onRestoreInstanceState runs, so a value restored from
        // the bundle only matters for the next creation.
        if (mReadOnce == 0) {
        	
        	if (DEBUG)Log.i(TAG, "mReadOnce == 0");
            // Must be called before setContentView, or the framework throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Config.appRes must be set up before its layout and text ids are read below.
            if (Config.appRes == null) Config.ConfDeviceRes();
            setContentView(Config.appRes.wifidisplay_screen);
            titleIcon = (ImageView) findViewById(R.id.titleIcon);
            titleIcon.setBackgroundResource(android.R.drawable.ic_dialog_alert);

            helloHeader = (TextView) findViewById(R.id.helloHeader);
            helloText = (TextView) findViewById(R.id.helloText);
            helloHeader.setText(Config.appRes.helloHeader);
            helloText.setText(Config.appRes.helloText);

            dispNotesButton = (Button) findViewById(R.id.dispNotesButton);
            dispNotesButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    // Does not set mReadOnce, so the intro appears again on the next creation;
                    // only Skip suppresses it.
                    WiFiDisplay.this.WFCIntent();
                    finish();
                }
            });

            skipButton = (Button) findViewById(R.id.skipButton);
            skipButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    finish();
                    // finish only asks for the activity to close, so this assignment still runs.
                    mReadOnce = 1;
                }
            });
        } else {
        	
        	if (DEBUG)Log.i(TAG, "mReadOnce == 1");
            // Finishing and starting kineto in the same call hands straight over without drawing
            // any content here.
            finish();
            Intent intent = new Intent(WiFiDisplay.this,kineto.class);
            // If kineto is already at the top of the task, it receives the intent through
            // onNewIntent instead of a new instance being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }
        if(DEBUG) Log.i(TAG, "onCreate Exit");
    }

    @Override
    public void onDestroy() {
    	if(DEBUG) Log.i(TAG, "OnDestroy");
        super.onDestroy();
    }
    @Override
    public void onStop() {
    	if(DEBUG) Log.i(TAG, "onStop");
        super.onStop();
    }
    
    @Override
    public void onResume() {
    	if(DEBUG) Log.i(TAG, "onResume Enter");
        super.onResume();
        if(DEBUG) Log.i(TAG, "onResume Exit");
    }

    @Override
    public void onPause()  {
    	if(DEBUG) Log.i(TAG, "onPause");
        super.onPause();
    }
    /**
     * launching the main kineto activity
     */
    void WFCIntent() {

        // The same hand-off as the skip branch of onCreate; the caller finishes this activity
        // afterwards.
        Intent intent = new Intent(WiFiDisplay.this,kineto.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

}
