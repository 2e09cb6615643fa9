/*
 * Lists seven questions, each with its answer hidden until its row is tapped. The adapter builds
 * matching question and answer arrays in its constructor. Questions come from R.string and answers
 * from the ids held in Config.appRes, which onCreate sets up first if it is null. A tap flips that
 * position's flag in mExpanded and calls notifyDataSetChanged. getView then builds or refills
 * TopQnsView rows, whose answer view is shown or GONE according to the flag.
 */
package com.android.kineto;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class TopQns extends ListActivity { 
	private static final boolean DEBUG = true;
	public static final String TAG = "Kineto::TopQns";
	
	@Override
	public void onDestroy(){
		if(DEBUG) Log.i(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onStop(){
		if(DEBUG) Log.i(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void onPause(){
		if(DEBUG) Log.i(TAG, "onPause Enter");
		super.onPause();
		if(DEBUG) Log.i(TAG, "onPause Exit");
	}

	/*
	 * setting top 7 Q&A list adapter
	 */
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Config.appRes must be ready before the adapter constructor reads answer ids from it, so
        // this check comes before setListAdapter.
        if (Config.appRes == null) Config.ConfDeviceRes();
        setListAdapter(new TopQnsListAdapter(this));
        setTitle("Wi-Fi Calling Top Questions");
    }

	/*
	 * toggle the answer of the clicked question
	 */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        ((TopQnsListAdapter) getListAdapter()).toggleAns(position);
    }

    /*
     * Internal class for Q&A list
     */
    private class TopQnsListAdapter extends BaseAdapter {

        public TopQnsListAdapter(Context context) {
            mContext = context;   
            
            // The length 7 sets getCount. mAns and mExpanded are indexed by the same positions, so
            // all three arrays must stay the same length; each question is wrapped in newlines for
            // spacing.
            mQue = new String[7];
            mQue[0] = "\n" + context.getString(R.string.topqn1) +"\n";
            mQue[1] = "\n" + context.getString(R.string.topqn2) +"\n";
            mQue[2] = "\n" + context.getString(R.string.topqn3) +"\n";
            mQue[3] = "\n" + context.getString(R.string.topqn4) +"\n";
            mQue[4] = "\n" + context.getString(R.string.topqn5) +"\n";
            mQue[5] = "\n" + context.getString(R.string.topqn6) +"\n";
            mQue[6] = "\n" + context.getString(R.string.topqn7) +"\n";
            
            mAns = new String[7];
            mAns[0] = context.getString(Config.appRes.topans1) + "\n";
            mAns[1] = context.getString(Config.appRes.topans2) + "\n";
            mAns[2] = context.getString(Config.appRes.topans3) + "\n";
            mAns[3] = context.getString(Config.appRes.topans4) + "\n";
            mAns[4] = context.getString(Config.appRes.topans5) + "\n";
            mAns[5] = context.getString(Config.appRes.topans6) + "\n";
            mAns[6] = context.getString(Config.appRes.topans7) + "\n";
        }
        

        public int getCount() {
            return mQue.length;
        }

        /**
         * Returns the position itself, not the question text.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /*
         * retrives question and displays answers for the selected Q
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            TopQnsView sv;
            // A recycled row can be cast because this adapter only creates TopQnsView. All three
            // setters are needed, or a reused row would keep the text or expansion of its earlier
            // position; for example, position 5 reusing the view from position 0 would show answer
            // 0 still expanded.
            if (convertView == null) {
                sv = new TopQnsView(mContext, mQue[position], mAns[position], mExpanded[position]);
            } else {
                sv = (TopQnsView) convertView;
                sv.setTitle(mQue[position]);
                sv.setDialogue(mAns[position]);
                sv.setExpanded(mExpanded[position]);
            }

            return sv;
        }

        public void toggleAns(int position) {
            // notifyDataSetChanged makes the list call getView again, which applies the new flag
            // through setExpanded.
            mExpanded[position] = !mExpanded[position];
            notifyDataSetChanged();
        }

        private Context mContext;
        private String[] mQue;
        private String[] mAns;
        /**
         * All entries start false, so every answer begins hidden. The state lives in the adapter
         * rather than the views, so it survives row recycling; onCreate builds a new adapter, so
         * it starts hidden again.
         */
        private boolean[] mExpanded = new boolean[7];
      
    }


    /**
     * A vertical row with the question on top and the answer below. A collapsed answer is GONE
     * rather than INVISIBLE, so it takes no space.
     */
    private class TopQnsView extends LinearLayout {

        public TopQnsView(Context context, String title, String dialogue,
                           boolean expanded) {
            super(context);

            this.setOrientation(VERTICAL);

            mTitle = new TextView(context);
            // setTextSize(float) uses scaled pixels, so the question is 22sp and the answer 16sp.
            mTitle.setTextSize(22);
            mTitle.setTextColor(Color.WHITE);
            mTitle.setText(title); 
            addView(mTitle, new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));

            mAns = new TextView(context);
            mAns.setTextSize(16);
            mAns.setText(dialogue);
            addView(mAns, new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));
            mAns.setVisibility(expanded ? VISIBLE : GONE);

        }

        public void setTitle(String title) {
            mTitle.setText(title);
        }

        public void setDialogue(String words) {
            mAns.setText(words);
        }

        public void setExpanded(boolean expanded) {
            mAns.setVisibility(expanded ? VISIBLE : GONE);
        }

        private TextView mTitle;
        private TextView mAns;
    }

}
