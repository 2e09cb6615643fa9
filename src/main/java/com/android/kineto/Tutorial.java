/*
 * Steps the user through two tutorial screens, with the current one tracked in the static
 * mHelpScreenState (1 or 2). ShowTutorial swaps the layout, fills its text and image from
 * Config.appRes ids, and wires the button to onClick. Next moves from screen 1 to screen 2; done
 * sets RESULT_OK and finishes. Back on screen 2 returns to screen 1, and on screen 1 it finishes.
 * The state is saved in the instance bundle and redrawn in onResume, which runs after onCreate and
 * onRestoreInstanceState.
 */
package com.android.kineto;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Tutorial extends Activity implements View.OnClickListener {
	private View mNextButton;
	private View mNextButton3;
	private static final boolean DEBUG = true;
	public static final String TAG = "Kineto::Tutorial";

	/**
	 * Static, so every instance shares it. onCreate resets it to 1 through ShowTutorial(1), and
	 * onRestoreInstanceState may then replace it with the saved value.
	 */
	private static int mHelpScreenState = 1;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		if (DEBUG)
			Log.i(TAG, "onSaveInstanceState Enter: " + mHelpScreenState);
		savedInstanceState.putInt("HelpScreenState", mHelpScreenState);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (DEBUG)
			Log.i(TAG, "onRestoreInstanceState Enter: " + mHelpScreenState);

		super.onRestoreInstanceState(savedInstanceState);
		// If the key is absent, the default keeps the current value.
		mHelpScreenState = savedInstanceState.getInt("HelpScreenState",
				mHelpScreenState);

	}

	/*
	 * defining Tutorial layout file and configuring resource ID
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before ShowTutorial, which reads view and text ids from Config.appRes.
		if (Config.appRes == null) Config.ConfDeviceRes();

		// Screen 1 is always drawn first. After recreation from screen 2, the restored state is 2
		// and onResume redraws screen 2.
		ShowTutorial(1);
		setTitle("Wi-Fi Calling Tutorial");

	}
	
	
	  /*
     * on back button pressed display appropriate screen based on the
     * screen status
     */
    @Override
    public void onBackPressed() {
        if(DEBUG) Log.i(TAG, "onBackPressed");
    	// super.onBackPressed is never called, so any other state ignores Back.
    	switch (mHelpScreenState) {
		case 1:
			finish();	
			break;

		case 2:
			ShowTutorial(1);
			break;
			
		default :
			break;
		}

    }

	/**
	 * Each call replaces the whole content view, so views found earlier no longer belong to the
	 * screen. The state is set first so that save and resume see it, and an unknown value changes
	 * nothing.
	 */
	private void ShowTutorial(int nextScreen) {

		switch (nextScreen) {

		case 1:

			mHelpScreenState = 1;
			setContentView(R.xml.wfc_tut1);

			
			TextView help_text_view1 = (TextView) findViewById(Config.appRes.help_text_view1);
			help_text_view1.setText(Config.appRes.help_text1);

			mNextButton = findViewById(R.id.next_button);
			// Both tutorial buttons share this activity's onClick, which tells them apart by view
			// id.
			mNextButton.setOnClickListener(Tutorial.this);
			break;

		case 2:
			mHelpScreenState = 2;
			setContentView(R.xml.wfc_tut2);
			
			ImageView help_tut_icon = (ImageView) findViewById(Config.appRes.help_tut_Image_view);
			help_tut_icon.setBackgroundResource(Config.appRes.notify_icon);
			
			TextView help_text_view2 = (TextView) findViewById(Config.appRes.help_text_view2);
			help_text_view2.setText(Config.appRes.help_text2);
			
			TextView help_text_view3 = (TextView) findViewById(Config.appRes.help_text_view3);
			help_text_view3.setText(Config.appRes.help_text3);
			
			mNextButton3 = findViewById(R.id.next_button_done);
			mNextButton3.setOnClickListener(Tutorial.this);
			break;

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (DEBUG)
			Log.i(TAG, "onDestroy");
	}

	@Override
	public void onStop() {
		super.onStop();
		if (DEBUG)
			Log.i(TAG, "onStop");
	}

	@Override
	public void onStart() {
		super.onStart();
		if (DEBUG)
			Log.i(TAG, "onStart");
	}

	/*
	 * displays correct tutorial screen based on the screen state variable
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (DEBUG)
			Log.i(TAG, "onResume:" + mHelpScreenState);
		// Runs on every resume, including the first start just after onCreate drew screen 1, so
		// screen 1 is built twice then.
		switch (mHelpScreenState) {
		case 1:
			ShowTutorial(1);
			break;
		case 2:
			ShowTutorial(2);
			break;
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		if (DEBUG)
			Log.i(TAG, "onRestart");
	}

	@Override
	public void onPause() {
		super.onPause();
		if (DEBUG)
			Log.i(TAG, "onPause");
	}

	/*
	 * Navigate to next tutorial pane
	 */

	public void onClick(View v) {

		// Only the two button ids are handled. Done reports RESULT_OK to a caller that used
		// startActivityForResult.
		switch (v.getId()) {
		case R.id.next_button:
			if (DEBUG)
				Log.i(TAG, "Kineto: onClick next_button");
			ShowTutorial(2);
			break;
		case R.id.next_button_done:
			if (DEBUG)
				Log.i(TAG, "Kineto: onClick next_button_done");
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
