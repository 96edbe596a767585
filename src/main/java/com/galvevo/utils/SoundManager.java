package com.galvevo.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

/**
 * Singleton wrapper around one static SoundPool; every member is static, so the instance only
 * gates calls, and state outlives any single instance.
 */
public class SoundManager
{
	private static SoundPool mSoundPool;
	 private static HashMap<String, Integer> mSoundPoolMap;
	 private static AudioManager  mAudioManager;
	 private static Context mContext;
	 public static boolean soundState;
	 private static SoundManager _instance;

	 private SoundManager()
	 {

	 }

	 /**
	  * Requests the instance of the Sound Manager and creates it
	  * if it does not exist.
	  *
	  * @return Returns the single instance of the SoundManager
	  */
	 public static synchronized SoundManager getInstance()
	 {
	   if (_instance == null)
	   {
	     _instance = new SoundManager();
	   }
	   return _instance;
	 }
	 
	public static synchronized SoundManager getInstance(Context theContext)
	 {
		if (_instance == null)
		{
			_instance = new SoundManager();
	   }
	   initSounds(theContext);
	   return _instance;
	 }
	   
	/**
	 * Creates the pool, name map and audio service only once; later calls just replace the stored
	 * Context. soundState doubles as the "already initialised" flag.
	 */
	public static void initSounds(Context theContext)
	{
		mContext = theContext;
	    if(soundState==false){
		    // Up to 15 sounds can play at once on the music stream; the third argument is the
		    // sample-rate quality value.
		    mSoundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
		    mSoundPoolMap = new HashMap<String, Integer>();
		    mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	    	soundState=true;
	    }  
   }
   
	public static void addSound(String name,int SoundID)
	{
		// Overwrites any existing entry with the same name, unlike loadSound.
		mSoundPoolMap.put(name, mSoundPool.load(mContext, SoundID, 1));
	}
   
		 /**
		  * Loads a raw sound resource under the given name
		  * unless a sound with that name is already loaded.
		  *
		  */
		 public static void loadSound(String HashName, int RawID)
		 {
		   // Skips loading when the name is already mapped, so repeated preloads do not create
		   // duplicate samples in the pool.
		   if( mSoundPoolMap.get(HashName) == null ) {
		      mSoundPoolMap.put(HashName, mSoundPool.load(mContext, RawID, 1));
		      Log.v("gs", "Loaded sound: " + HashName);
	       }
		 }


		 /**
		  * Plays a Sound
		  *
		  * @param name - name of the sound to be played
		  * @param speed - speed to play the sound back (1.0 = normal)
		  * @param volume - volume relative to the current media volume
		  * @return the stream id that stopSound takes, or 0 when sound is off
		  *
		  */
		 public static int playSound(String name, float speed, float volume)
		 {
			 if(soundState){
			   // Final gain is (current media volume / max media volume) * volume; at 7 of 15 and
			   // volume 1.0 the sound plays at about 0.47.
			   float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			   // Scale by the maximum media volume
			   streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			   // Both channels get the same gain, priority 1, no loop; speed is the playback rate.
			   return mSoundPool.play(mSoundPoolMap.get(name), streamVolume*volume, streamVolume*volume, 1, 0, speed);
			 }
			 return 0;
		 }



		 /**
		  * Stop a Sound
		  *
		  * @param streamId - stream id of the sound to be stopped, as playSound returned it
		  *
		  */
		 public static void stopSound(int streamId)
		 {
		   mSoundPool.stop(streamId);
		 }

		 /**
		  * Releases the pool and clears the map; soundState turns false, so a later initSounds
		  * builds the pool again.
		  */
		 public static void cleanup()
		 {
		   mSoundPool.release();
		   mSoundPool = null;
		   mSoundPoolMap.clear();
		   mAudioManager.unloadSoundEffects();
		   _instance = null;
		   soundState = false;

		 }

}
