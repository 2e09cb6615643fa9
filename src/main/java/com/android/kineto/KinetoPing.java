/*
 * Screen that pings a host typed by the user and shows the outcome in a dialog. onCreate prefills
 * the field with the stored default SGW address and wires the button: two keywords open
 * engineering screens, any other text disables the controls and posts PING_MSG to mHandler. The
 * handler calls doPing, which runs the system ping command, parses its output into the static
 * display and success fields and shows dialog PING_MSG; onCreateDialog builds that dialog from
 * those fields. The Ping button is re-enabled when the dialog is dismissed or when the activity
 * stops.
 */
package com.android.kineto;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/***************************************************************************************************************
** FUNCTION:
** Ping UI.
****************************************************************************************************************/
public class KinetoPing extends Activity 
{
	private static final String TAG = "Kineto::ping";
	private static final boolean DEBUG = true;
    private static final int PING_MSG = 1;
	EditText et;
	Button button;
	Dialog dlg;
	/**
	 * host, display and success are static and shared: onClick sets host, doPing fills display and
	 * success, and onCreateDialog reads all three to build the result dialog.
	 */
	static String host;
    static String display = null;
    static boolean success = false;

	private Handler mHandler = new Handler(){
		@Override public void handleMessage(Message msg) {
			switch (msg.what){
			case PING_MSG:
				if (DEBUG) Log.i(TAG, "handleMessage : PING_MSG" + host);
				// The handler was created on the activity's thread, so doPing runs there and waits
				// until the ping output ends; afterwards the field is re-enabled and shows the
				// host again in place of the Pinging text, while the button stays disabled until
				// the result dialog is dismissed.
				doPing();
                et.setEnabled(true);
				et.setText(host);
				break;                    								
			default:
				super.handleMessage(msg);
			}
		}
	};
		
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		if (DEBUG) Log.i(TAG, "onCreate Enter");
		super.onCreate(savedInstanceState); 
		setContentView(R.xml.pingmain);
		setTitle("Ping Application");
		et = (EditText) findViewById(R.id.EditText01);	
		button = (Button) findViewById(R.id.Button01);
		
        String sgwIP = "";  
        try {
            // The default SGW address prefills the field. Any exception leaves the field unchanged.
            sgwIP = GanlitePersistence.getPersistenceData(Index.INDEX_SGW_IP_DFLT.ordinal()).val;
            et.setText(sgwIP);
        	if (DEBUG) Log.i(TAG, "onCreate getText sgw " + sgwIP);
        } catch (Exception ex) {
        	if (DEBUG) Log.i(TAG, "Exception occurred " + ex.toString());
        }
            
		et.setSingleLine();
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (DEBUG) Log.i(TAG, "onClick");
				// Empty input and text containing the Enter Host prompt are ignored.
				if (et.length() > 0 && !(et.getText().toString()).contains("Enter Host") ){
					host = et.getText().toString();
					if (DEBUG) Log.i(TAG, "onCreate getText" + host);

					// The words engmenu and engkineto open the EngMenu and EngKineto screens
					// instead of pinging.
					if (host.equals("engmenu")) {
						EngMenuIntent();
					} else if (host.equals("engkineto")) {
						EngKinetoIntent();							
					} else {
						et.setText("Pinging: " + host + " ...");
						et.setEnabled(false);
						button.setEnabled(false);				
						// Input and button stay disabled while the ping is pending; PING_MSG
						// reaches handleMessage 150 ms later.
						mHandler.sendMessageDelayed(mHandler.obtainMessage(PING_MSG), 150);
					}

				}}
		});
		if (DEBUG) Log.i(TAG, "onCreate Exit");
	}
	
	void EngMenuIntent()
	{
		Intent i = new Intent(KinetoPing.this, EngMenu.class);
		startActivity(i);
	}
	
	void EngKinetoIntent()
	{
		Intent i = new Intent(KinetoPing.this, EngKineto.class);
		startActivity(i);
	}
	
	public void onStop() {
		super.onStop();
		if (DEBUG) Log.i(TAG, "onStop");
		// Stopping with a result dialog present dismisses and drops it and re-enables the Ping
		// button.
		if (dlg != null) {
			if (dlg.isShowing()){
				dlg.dismiss();
			} 
			dlg = null;
			button.setEnabled(true);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		if (DEBUG) Log.i(TAG, "onPause");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (DEBUG) Log.i(TAG, "onDestroy");
	}
		   
	@Override
	protected Dialog onCreateDialog(int id)  {
		
		if (DEBUG) Log.i(TAG, "onCreateDialog>>>>>>>>>>>>>>>>" + id);
		switch(id){			
			// PING_MSG doubles as the dialog id; the title reads Succeeded or Failed from success,
			// and the body text is display.
			case PING_MSG: {
				if (DEBUG) Log.i(TAG, "onCreateDialog 1: Enter" + host + success + display);				
		        dlg = new Dialog(this);
		        dlg.setTitle("Ping " + host + (success ? " Succeeded" :" Failed"));
		        
		        
		        LinearLayout l1 = new LinearLayout(this);
		        l1.setOrientation(LinearLayout.VERTICAL);
		        
		        TextView txt = new TextView(this);
		        txt.setText(display);
		        l1.addView(txt);
		        
		        LinearLayout l2 = new LinearLayout(this);
		        l2.setOrientation(LinearLayout.HORIZONTAL);
		        
		        Button doneButton = new Button(this);
		        doneButton.setText("    Done    ");
		        doneButton.setOnClickListener(new View.OnClickListener()
		        {
		            public void onClick(View v)
		            {
		            	dlg.dismiss();
		            }
		        });

		        l2.setGravity(Gravity.CENTER);
		        l2.addView(doneButton);
		        
		        l1.addView(l2);
		        
		        dlg.setContentView(l1);

				// Dismissing by Done or any other way re-enables the Ping button that onClick
				// disabled.
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						button.setEnabled(true);
						dialog.dismiss();
					}
				});
			}	
		}
		return dlg;
	}
	
	
	private boolean doPing(){
		String out = "";
        display = "";
        success = false;
        if (DEBUG) Log.i(TAG, "doPing : Enter" );
        // A null host or one starting with '-' is rejected before exec, so the text is never
        // passed to ping as an option.
        if (host == null || host.startsWith("-")) {
        	display = "   Unable to resolve host.\n\n";
			removeDialog(PING_MSG);
            showDialog(PING_MSG);
            return false;
        }
		try {
			// Three echo requests, each waiting up to one second (-c 3, -W 1); standard output is
			// then read line by line into out until end of stream.
			Process p = Runtime.getRuntime().exec(new String[] {"ping", "-c", "3", "-W", "1", host});	       
			
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			do {
				try {
					String line = in.readLine();
					if (line == null){
						break;
					}
					System.out.println(line);
					out += line + "\n";
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			} while(true);						
			
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// Ends the process and closes its remaining streams.
			p.destroy();
			
            // Output shorter than 10 characters is shown as an unresolvable host.
            if (out.length() < 10) {
            	display = "   Unable to resolve host.\n\n";
            } else {
                try {
                	int x = out.indexOf('(') + 1;
        			int y = out.indexOf(')');
                    	
	                display = "   IP Address: " + out.substring(x , y) + "\n\n   ";
	                // The statistics line follows the last ---; adding 4 skips those dashes and
	                // the newline. For 3 packets transmitted, 3 received, 0% packet loss, time
	                // 2003ms it keeps the text before the last comma, and the replace puts each
	                // part on its own indented line.
	                display += out.substring(out.lastIndexOf("---") + 4, out.lastIndexOf(',')) ;
	                display = display.replace(", ", "\n   ");                   	
	                	
                	// An = in the output marks a round-trip summary and so a success; for rtt
                	// min/avg/max/mdev = 1.1/2.2/3.3/0.4 ms, cutting at the last = and taking the
                	// text between the first and second slash gives an average of 2.2.
                	if (out.contains("=")) {
                		success = true;
                		out = out.substring(out.lastIndexOf('='));                    	
						x = out.indexOf('/') + 1;  
						display += "\n   Average RTT = "; 
						display += out.substring(x, out.indexOf('/', x)) + " ms\n\n";					
                	}

                } catch(Exception ex ) {
                    display = "   Unknown error occurred while resolving host name.";
                    success = false;
                    ex.printStackTrace();
                }
            }
            
			// removeDialog drops the cached dialog so showDialog calls onCreateDialog again with
			// the new host, display and success.
			removeDialog(PING_MSG);
            showDialog(PING_MSG);    
            return success;	       
		} catch (IOException e) {
			e.printStackTrace();
			// The failed dialog re-enables the Ping button when it is dismissed.
			removeDialog(PING_MSG);
			showDialog(PING_MSG);
		}
		return false;   
	}
	
}
