/*
 * Shows the open-source licence HTML bundled in the app assets inside a WebView. If the file is
 * missing, unreadable or empty, it shows a generic error toast and closes. Leaving the screen also
 * closes it.
 */
package com.android.kineto;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Licence extends Activity
{
    private static final boolean DEBUG = true;
    private static final String TAG = "Kineto::Licence";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.licence);

		WebView webView = (WebView)findViewById(R.id.webview1);
		InputStreamReader in = null;
		try
		{
			InputStream s = getAssets().open("oss.html");
			StringBuilder builder = new StringBuilder(2 * 1024);
			char[] ba = new char[2048];
			in = new InputStreamReader(s);
			int r;
			// read returns -1 at end of stream, and each pass appends only the r chars actually
			// filled, since the buffer may be partly filled.
			while ((r = in.read(ba)) >= 0)
				builder.append(ba, 0, r);
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
			// An empty asset counts as a failure, the same as a missing one.
			if (TextUtils.isEmpty(builder))
			{
				if (DEBUG) Log.e(TAG, "License HTML is empty.");
				showErrorAndFinish();
			}
			else
			{
				// The text is passed as a string with no base URL, so links relative to the asset
				// folder do not resolve.
				webView.loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
			}
		}
		catch (FileNotFoundException e)
		{
			if (DEBUG) Log.e(TAG, "License HTML file not found", e);
			showErrorAndFinish();
		}
		catch (IOException e)
		{
			if (DEBUG) Log.e(TAG, "Error reading license HTML file", e);
			showErrorAndFinish();
		}
		finally
		{
			// Also runs on the exception paths, so the reader is closed whichever way the block
			// exits; close errors are ignored.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (DEBUG) Log.i(TAG, "onPause");
		// Finishing on pause means the screen never resumes, so returning to it needs a fresh
		// launch.
		finish();
	}

	private void showErrorAndFinish()
	{
		Toast.makeText(this, R.string.UnknownErr, Toast.LENGTH_LONG).show();
		finish();
	}
}
