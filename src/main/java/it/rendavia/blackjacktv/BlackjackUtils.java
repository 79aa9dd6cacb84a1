package it.rendavia.blackjacktv;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.util.List;

/**
 * Static holder for app-wide state and helpers. Screens and click handlers read and write these
 * fields directly, so a value set on one screen is seen by the next.
 */
public class BlackjackUtils {

	// Carica Varie Utilità
	
	// Utilità Globali
    public static String gameMode;
    public static String language = "en";
    public static String supportEmail = "support@mail.example";
    public static int currentLevel;
    /**
     * Sound is on only when this equals 1. Every click handler checks for exactly 1 before playing
     * the click sound.
     */
    public static int musicOn;
    public static int defaultTotalTime;
    public static int defaultHeight;
    public static int defaultQuestionCount;
    public static int defaultQuestionSeconds;
    public static int timeoutSeconds;
    public static int phaseNone;
    public static int defaultSameQuestions;
    public static int languageId;
    
    /**
     * Fixed defaults, assigned once when the class is first loaded.
     */
    static
    {
        defaultTotalTime = 200;
        defaultHeight = 250;
        defaultQuestionCount = 5;
        defaultQuestionSeconds = 20;
        timeoutSeconds = 30;
        phaseNone = 0;
        defaultSameQuestions = 1;
        languageId = 2;
    }
    

    // Carica Sfondi Statici    
  	public static void checkBackground(Activity activity)
  	{
  		Bitmap background;		
  		try
  		{
  		// The background is first decoded at full size.
  		background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.background);
  		}
		catch (java.lang.OutOfMemoryError q){
			// On OutOfMemoryError the decode is retried with inSampleSize 4. That keeps a quarter
			// of the width and height, so a 2000x1600 image becomes 500x400.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.background, options);			
		}	
  		// decodeResource may return null. In that case the window background is left as it was.
  		if (background != null)
  		{
	  		BitmapDrawable bitmapDrawable = new BitmapDrawable(background);
	  		activity.getWindow().setBackgroundDrawable(bitmapDrawable);
  		}
  	}  

  	// Carica Sfondi Dinamici
  	public static void checkBackgroundOrientation(Activity activity, int drawableport, int drawableland)
  	{
  		Bitmap background;
  		int orientation = activity.getResources().getConfiguration().orientation;
  		try
  		{
	  		// A value of 3 is handled the same as ORIENTATION_LANDSCAPE; any other value picks the
	  		// portrait image.
	  		if(orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == 3)
	  		{
	  			background = BitmapFactory.decodeResource(activity.getResources(), drawableland);
	  		} 
	  		else 
	  		{
	  			background = BitmapFactory.decodeResource(activity.getResources(), drawableport);
	  		}
  		}
		catch (java.lang.OutOfMemoryError q){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			// The fallback decode must repeat the same orientation choice as the first attempt.
			if(orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == 3)
	  		{
	  			background = BitmapFactory.decodeResource(activity.getResources(), drawableland, options);
	  		} 
	  		else 
	  		{
	  			background = BitmapFactory.decodeResource(activity.getResources(), drawableport, options);
	  		}
		}
  		if (background != null)
  		{	
			BitmapDrawable bitmapDrawable = new BitmapDrawable(background);
			activity.getWindow().setBackgroundDrawable(bitmapDrawable);
  		}
  	}	
  	
	/**
	 * Releases a closing screen's sounds. One still playing, such as the end-of-game sound, is
	 * released once it has played.
	 */
	public static void releaseSounds(MediaPlayer... sounds)
	{
		for (MediaPlayer sound : sounds)
		{
			if (sound != null && sound.isPlaying())
				sound.setOnCompletionListener(MediaPlayer::release);
			else if (sound != null)
				sound.release();
		}
	}

	/**
	 * Takes a hand total counted with every ace as 1: one ace (card 1, 14, 27 or 40) counts 11
	 * again where the hand stays at 21 or under.
	 */
	public static int softTotal(int total, List hand)
	{
		if (total + 10 <= 21 && (hand.contains(1) || hand.contains(14) || hand.contains(27) || hand.contains(40)))
			return total + 10;
		return total;
	}

	// Controlla Connessione
	public static boolean checkConnection(Context context)
	{
	    // controlliamo se c'è una connessione attiva				    
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // Any active network counts as connected; reachability is not tested.
	    if(connectivityManager.getActiveNetworkInfo() == null) 
	    { 
	        return false;
	    } 
	    return true;
	}

	/**
	 * Returns true only when the installed versionCode is greater than the one stored under
	 * "version" in the "upgrade" preferences and the quiz database was overwritten. Only then is
	 * the overwrite tried. With nothing stored yet, the default is 0.
	 */
	public static boolean checkUpgrade (Activity activity)
	{
		boolean check = false;
		// Carica dati da preferenze
		SharedPreferences upgradePrefs = activity.getSharedPreferences("upgrade",0);
		SharedPreferences.Editor editPrefs = upgradePrefs.edit();
	        
	    int storedVersion = upgradePrefs.getInt("version", 0);
	    int currentVersion;
	    
	    // Carica Informazioni Versione Applicazione.
	    try 
	    {
	    	PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
	        currentVersion = pInfo.versionCode;
	    }
	    catch(PackageManager.NameNotFoundException e)
	    {
	        // If the package info cannot be read, this returns false and the stored version is
	        // left untouched.
	        return false;
	    }
	    
	    if (currentVersion > storedVersion)
	    {
	    	QuizDatabase quizDatabase = new QuizDatabase(activity);
		    // The version is recorded only once overwriteDB has worked; after an error it is not,
		    // so the next call tries the overwrite again.
		    try 
		    {
		    	quizDatabase.overwriteDB();
		    	editPrefs.putInt("version", currentVersion).commit();
		    	check = true;
		    }
		    catch (SQLException sqle) 
		    {
		
		    }
		    catch (IOException ioe) 
		    {
		
		    }
		    quizDatabase.close();
	    }
	    else
	    {
	    	// The stored version is rewritten on every successful call, even when nothing changed.
	    	editPrefs.putInt("version", currentVersion).commit();
	    }
		
		return check;
	}
    
}
