/*
 * Shows an about screen: a one-row credits list built from DATA, each row with a shared icon,
 * above a text view that holds Config.version. Tapping row 0 starts the Licence activity. A long
 * press on the version text opens a text prompt; on Ok the entered text is compared with two fixed
 * values to start EngMenu or EngKineto, and any other text, or Cancel, just closes the prompt.
 */
package com.android.kineto;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class About extends ListActivity
{
	/**
	 * Also used by the static CustomAdapter, which reads it directly from the enclosing class.
	 */
	public static final String TAG = "Kineto::About";

	/**
	 * Only the log line in getView checks this flag; the other log calls run regardless.
	 */
	private static final boolean DEBUG = true;

	/* Credits list */
	private static final String[] DATA = { "Open Source Notices" };

	CustomAdapter mAdapter;


	/**
	 * Static, so it holds no reference to the activity; the context is used only in the
	 * constructor.
	 */
	public static class CustomAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private Bitmap listIcon;

		public CustomAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
			// Decoded once here and set on every row, so all rows share one bitmap.
			listIcon = BitmapFactory.decodeResource(context.getResources(),R.drawable.list_icon);
		}//CustomAdapter(Context context)

		public int getCount() 
		{
			// Row count follows DATA, but getView and onListItemClick only handle position 0, so a
			// second entry would show a row with no text set and no click action.
			return DATA.length;
		}//getCount()

		public Object getItem(int position)
		{
			// Returns the position itself, autoboxed, not the DATA string.
			return position;
		}//getItem(int position)

		public long getItemId(int position)
		{
			return position;
		}//getItemId(int position)

		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (DEBUG) Log.i(TAG, "about getView called");
			ViewHolder holder = new ViewHolder();

			// A new row view is inflated on every call
			convertView = mInflater.inflate(R.layout.about_listitem, null);
			holder.text = (TextView) convertView.findViewById(R.id.about_list_text);
			holder.icon = (ImageView) convertView.findViewById(R.id.about_list_icon);
			convertView.setTag(holder);

			// Only position 0 gets text; any other position leaves the text view as it was
			// inflated.
			switch (position)
			{
			case 0:
			{
				holder.text.setText(DATA[position]);
				break;
			}
			}//switch
			
			// Runs after the switch, so every row gets the icon even when its position has no
			// case.
			holder.icon.setImageBitmap(listIcon);

			return convertView;
		}// getView(int position, View convertView, ViewGroup parent)

		static class ViewHolder
		{
			TextView text;
			ImageView icon;
		}

		
	} //class CustomAdapter extends BaseAdapter

		
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before findViewById, which searches this layout for the version view.
        setContentView(R.layout.about);

        mAdapter = new CustomAdapter(this);
        setListAdapter (mAdapter);

		TextView versionText = (TextView) findViewById(R.id.version);
		versionText.setText(Config.version);

		// A long click on the version text opens the engineering password prompt
		versionText.setOnLongClickListener(new View.OnLongClickListener()
		{

			public boolean onLongClick(View v)
			{
				Log.i("about", "onLongClick");
				AskEngMenuPwd();
				// Returning false reports the long click as not consumed.
				return false;
			}

		});

    } //onCreate(Bundle savedInstanceState)


    /**
	 * Display the engineering menu password dialog
	 * 
	 * */

	private void AskEngMenuPwd() {
		// A new dialog is built on each long press; the blank title and icon id 0 leave only the
		// input field and the two buttons.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(" ");
		alert.setIcon(0);

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The comparison is exact and case-sensitive; unmatched text closes the dialog
				// without any message.
				String value = input.getText().toString();
				Log.i(TAG, "AskEngMenuPwd");
				if (value.equals("engmenu")) {
					ShowEngMenu();
				}else if (value.equals("engkineto")) {
					ShowEngKineto();
				}
			}
		});

		// No action is needed here, since an AlertDialog dismisses itself when either button is
		// pressed.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}


	@Override 
	protected void onListItemClick (ListView l, View v, int position, long id)
	{
		Log.i(TAG, "onListItemClick");

		// Only row 0 has an action; other positions are ignored.
		switch (position)
		{
		case 0:
		{
			ShowLicence();
			break;
		}
		}//switch
	}//onListItemClick (ListView l, View v, int position, long id)

	public void ShowEngMenu()
	{
		// Started on top of this activity, which stays on the back stack.
		Intent intent = new Intent(this, EngMenu.class);
		startActivity(intent);

	}//ShowEngMenu()

	public void ShowEngKineto()
	{
		Intent intent = new Intent(this, EngKineto.class);
		startActivity(intent);

	}//ShowEngKineto()
	
	public void ShowLicence()
	{
		Intent intent = new Intent(this, Licence.class);
		startActivity(intent);

	}//ShowLicence()
}
