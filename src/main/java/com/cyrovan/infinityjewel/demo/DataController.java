/*
 * Keeps the current player profile and a history of finished profiles, and saves the whole object
 * by Java serialization to one app-private file. The single instance is built on the first
 * getInstance call. Its constructor reads the file and copies the stored fields into itself; if
 * the read fails, it seeds the history with three profiles and writes them out. saveProgress
 * copies the level from GameEnv.mLevel into the current profile before writing, and
 * savetProfileInHistory moves that profile into the history and clears it.
 */
package com.cyrovan.infinityjewel.demo;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DataController implements Serializable{

	private static final long serialVersionUID = 2754139427852170221L;
	
	public final static String STORAGE = "game_storage";
	public final static String KEY_NAME = "NAME";
	public final static String KEY_HIGSCORE = "HIGHSCORE";
	public final static String KEY_LEVEL = "LEVEL";
	
	private PlayerProfile mCurrentProfile;
	private ArrayList<PlayerProfile> mProfilesHistory = new ArrayList<PlayerProfile>();
	
	public static DataController getInstance() {
		return Holder.instance;
	}
	
	/**
	 * JewelApp.getInstance must already be set, because both the load and the fallback save use it
	 * as the Context.
	 */
	private DataController(){		
		loadDataFromStorage(JewelApp.getInstance());
	}
	
	public boolean hasProgress() {
		return mCurrentProfile != null;
	}
	
	public void saveProgress() {
		// Requires a current profile (see hasProgress) and a non-null GameEnv.mLevel.
		getCurrentProfile().setLevel(GameEnv.mLevel.getLevelNumber(),GameEnv.mLevel.getSubleLevelNumber());
		saveDataInStorage();
	}
	
	/**
	 * Unlike createProfile, this keeps an existing profile's score and levels and only renames it.
	 */
	public void modifyCurrentProfile(String name) {
		if ( mCurrentProfile == null)
			mCurrentProfile = new PlayerProfile();
		mCurrentProfile.setName(name);
	}
	
	public void createProfile( String name )
	{
		mCurrentProfile = new PlayerProfile();
		mCurrentProfile.setName(name);	
	}
	
	public void savetProfileInHistory(){
		mProfilesHistory.add(mCurrentProfile);
		mCurrentProfile = null;
		saveDataInStorage();
		System.out.println("YOYO: SAVED !!!!!!!");
	}
	
	public void saveDataInStorage() {
	   Context mc = JewelApp.getInstance();
	   ObjectOutput out = null;
	   try {
	     // MODE_PRIVATE replaces any earlier file. Each PlayerProfile is an inner class, so
	     // writing this also serializes its reference to the enclosing DataController.
	     out = new ObjectOutputStream(new BufferedOutputStream(mc.openFileOutput(STORAGE, Context.MODE_PRIVATE)));
	     out.writeObject(this);
	   }
	   catch (IOException ex){
		   
	   }
	   finally { 
	     try { 
	       if (out != null) { 
	         out.close();
	      } 
	     }
	     catch (IOException ex) { 
	       ex.printStackTrace();
	     } 
	   } 
	}
	
	private void loadDataFromStorage( Context mc )
	{
		 ObjectInputStream objIn = null;
		    try 
		    {
		      objIn = new ObjectInputStream( mc.openFileInput(STORAGE) );
		      // Deserialization does not run the private constructor, so reading a DataController
		      // here starts no second load; only its two fields are copied over.
		      DataController obj = (DataController)objIn.readObject();
		      mCurrentProfile = obj.mCurrentProfile;
		      mProfilesHistory = obj.mProfilesHistory;
		    }
		    catch (ClassNotFoundException ex)
		    {
		    	Holder.instance = null;
		    }
		    catch (IOException ex){
		    	
		    	
		      // Also reached when the file does not exist yet. The loop adds three profiles
		      // scoring (i+1)*900, so 1800, 2700 and 3600, and the save lets later launches read
		      // them back.
		      int max =3;
		      for ( int i =1; i <= max; i ++)
		      {
			      PlayerProfile player = new PlayerProfile();
			      player.setName("John");
			      player.setHighscore((i+1) * 900);
			      mProfilesHistory.add(player);
		      }
		     
		      saveDataInStorage();
		      
		    	ex.printStackTrace();
		    }
		    finally 
		    { 
		      try { 
		        if (objIn != null) { 
		          objIn.close();
		        }
		      } 
		      catch (IOException ex) { 

		      }
		    } 
	}
	
	
	/**
	 * Only DataController can create profiles; a new one starts at score 0, level 1, sub-level 0.
	 */
	public class PlayerProfile implements Serializable{
		
		private static final long serialVersionUID = -4424486082937076158L;
		
		private int mHighscore = 0;
		private String mName = "";
		private int mLevel = 1;
		private int mSubLevel = 0;
		private PlayerProfile(){}
		
		private void setName( String name){
			mName = name;
		}
		
		public void setHighscore(int highscore){
			mHighscore = highscore;
		}
		
		
		public void setLevel(int level,int subLevel)
		{
			mLevel = level;
			mSubLevel = subLevel;
		}
		
		public int getHighscore(){
			return mHighscore;
		}
		
		public int getLevel()
		{
			return mLevel;
		}
		
		public int getSubLevel()
		{
			return mSubLevel;
		}
		
		public String getName( ){
			return mName;
		}
	}
	

	public PlayerProfile getCurrentProfile() {
		return mCurrentProfile;
	}
	
	public ArrayList<PlayerProfile> getHistory() {
		// Sorts a copy so the stored history order is left alone; the seeded scores come back as
		// 3600, 2700, 1800.
		ArrayList<PlayerProfile> hs = new ArrayList<PlayerProfile>(mProfilesHistory);
		Collections.sort(hs, new PlayerComparator());
		
		return hs;
	}
	
	/**
	 * The JVM initialises this class on first access to instance, so the DataController is created
	 * lazily and only once.
	 */
	private static class Holder{
		  public static DataController instance = new DataController();
	}
	
	private static class PlayerComparator implements Comparator<PlayerProfile>{
		@Override
		public int compare(PlayerProfile hs1, PlayerProfile hs2){
			return (hs1.getHighscore() - hs2.getHighscore() )* -1; 
		}
	}
}
