/*
 * Lists the saved player history from DataController as rows of name, score and avatar. The
 * adapter reads the list it was given on each call. It inflates a row layout only when the
 * ListView offers no view to reuse, and cycles through five avatar images by row position.
 */
package com.cyrovan.infinityjewel.demo.screens;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrovan.infinityjewel.demo.DataController;
import com.cyrovan.infinityjewel.demo.R;

import java.util.ArrayList;

/**
 * Activity to show the higscore screen
 *
 */
public class ScreenHighScore extends BaseScreen {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscores_layout);
		
		ListView list = (ListView) findViewById(R.id.listHighscores);
		list.setAdapter(new HigscoreListAdapter(this, DataController.getInstance().getHistory()));
	}
	
	private static class HigscoreListAdapter extends BaseAdapter {
		
		/**
		 * Avatars repeat every five rows, because the array length is the modulus used in getView.
		 */
		private static final int[] mAvatars = new int[] {
			R.drawable.avatar_01,
			R.drawable.avatar_02,
			R.drawable.avatar_03,
			R.drawable.avatar_04,
			R.drawable.avatar_05
		};
		
    	private LayoutInflater inflater = null;
        private ArrayList<DataController.PlayerProfile> data;
        
        public HigscoreListAdapter(Activity activity, ArrayList<DataController.PlayerProfile> d) {
            data = d;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
	    
	    @Override
	    public int getCount() {
	        return data.size();
	    }
	    
	    @Override
	    public Object getItem(int position) {
	        return data.get(position);
	    }
	    
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View vi = convertView;
	        // A recycled row keeps its old texts and background until they are overwritten below,
	        // so every bound field is set again on each call.
	        if (convertView == null) {
	            vi = inflater.inflate(R.layout.higscore_list_item, null);
	        }
	        
	        TextView highscorePlayerName = (TextView) vi.findViewById(R.id.highscorePlayerName);
	        TextView highscoreReached = (TextView) vi.findViewById(R.id.highscoreReached);
	        
	        ImageView imgView = (ImageView) vi.findViewById(R.id.highscoreAvatarImage);
	        
	        DataController.PlayerProfile playerProfile = data.get(position);
	        if(playerProfile != null) {
	        	highscorePlayerName.setText(playerProfile.getName());
	        	// Concatenating with an empty string turns the int score into text; setText given
	        	// a bare int would treat it as a resource id.
	        	highscoreReached.setText("" + playerProfile.getHighscore());
	        }
	        
        	// Position 7 gives 7 % 5 = 2, so that row shows avatar_03.
        	imgView.setBackgroundResource(mAvatars[position % mAvatars.length]);
        	
	        return vi;
	    }
    }
}
