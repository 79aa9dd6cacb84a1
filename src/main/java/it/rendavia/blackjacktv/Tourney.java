package it.rendavia.blackjacktv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/**
 * Tourney level grid. It lists levelCount levels, and an unlock depends on the stored "Check"
 * value of the level before.
 */
public class Tourney extends Activity {
	ArrayList levelItems;
	String levelSequence;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	MediaPlayer clickSound;
	int levelCount = 300;
	private Typeface typeface;
	private ArrayList shuffledLevels;
	private ArrayList usedIndices;
	/**
	 * Each phase covers this many consecutive level numbers.
	 */
	private int levelsPerPhase = 37;
	private GridView levelGrid;
	private int initialSelection;
	private AdView adView;
	private AdapterView.OnItemClickListener itemClickListener = new TourneyLevelClick(this);
	private View.OnClickListener pauseListener = new TourneyBackClick(this);
	private View.OnClickListener resetListener = new TourneyResetClick(this);

	/**
	 * The lock state comes from `level`, which is the previous level's stored check value, not
	 * this one. Above 18 unlocks the item ("levelLock" "0") and moves the initial selection to it.
	 * Returns this level's check value for the next call. A non-numeric stored string makes
	 * Integer.valueOf throw.
	 */
	private int addLevelItem(int level, String name, String indexStr, String checkName, String scoreName, int currentSelection) {
		// create item object
		// holds data
		HashMap map = new HashMap();
		map = new HashMap();
		map.put("Level", name);
		map.put("levelId", indexStr);
		// add lock icon to level items if they are non playable
		int checked = Integer.valueOf(prefs.getString(checkName, "0"));

		if (level > 18) {
			map.put("levelLock", "0");
			initialSelection = currentSelection;
		} else {
			map.put("levelLock", "1");
		}
		map.put("levelScore", String.valueOf(prefs.getString(scoreName, "0")));
		levelItems.add(map);
		return checked;
	}

	private String generateLevelSequence(String levelName) {
		// nextInt needs a positive bound, so at least 2 entries are required.
		int amount = shuffledLevels.size() - 1;
		int index;
		Random rand = new Random();
		String back = "";
		// Draws "totalQuestionPlayPoint" + 1 distinct positions, as many ids as PlayPoint reads.
		// With 37 entries the retry loop always finds a free one.
		for (int inx = 0; inx <= prefs.getInt("totalQuestionPlayPoint", BlackjackUtils.defaultQuestionCount); inx++) {
			index = rand.nextInt(amount) + 1;
			// pick again until an unused index comes up
			while (usedIndices.contains(index)) {
				index = rand.nextInt(amount + 1);
			}
			usedIndices.add(index);
			if (back.equals("")) {
				back = String.valueOf(shuffledLevels.get(index));
			} else {
				back = back + "," + String.valueOf(shuffledLevels.get(index));
			}
		}
		// Stored comma-separated with no trailing comma, for example "12,5,30,7,21,3". commit
		// writes it synchronously.
		prefsEditor.putString(levelName, back);
		prefsEditor.commit();
		return back;
	}

	private void loadLevels() {
		// store current selection of levels
		int currentChecked=100;
		initialSelection = 0;
		// grid position of the current level
		int currentSelection = 0;
		for (int inx = 1; inx <= levelCount; inx++) {
			String name = getResources().getString(R.string.play_level) + " " + inx;
			// now we must add a level GUI which increment a select effect if
			// this level was played and unlocked with proper score
			currentChecked = addLevelItem(currentChecked, name, String.valueOf(inx), "level" + inx + "Check","level" + inx + "Score", currentSelection);
			currentSelection++;
		} // for inx- main loop for adding levels
	}

	private void clearViewTree(View view) {
		try {
			if (view.getBackground() != null)
				view.getBackground().setCallback(null);
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					clearViewTree(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		}
		catch (Exception e) {}
}	
	protected void onDestroy() {
		BlackjackUtils.releaseSounds(clickSound);
		if (adView != null) {
			adView.destroy();
		}
	    super.onDestroy();
	    clearViewTree(findViewById(R.id.tourneyLayout));
	    System.gc();
	}	
@Override
public void onBackPressed() {
    // return to the start screen
    startActivity(new Intent(this, Start.class));
    finish();
}	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    prefsEditor = prefs.edit();		
		setContentView(R.layout.tourney);
		BlackjackUtils.checkBackgroundOrientation(this, R.drawable.background, R.drawable.backgroundland);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
		
		BlackjackUtils.musicOn = prefs.getInt("checkMusic",1);
		try {
			if (BlackjackUtils.musicOn == 1) {
				// clickSound is only created with music on, so it stays null otherwise.
				clickSound=MediaPlayer.create(this, R.raw.click);
			}
		}
		catch (Exception e) { //catch any eventually exceptions
			/* do nothing */	
		}
		adView = new AdView(this);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout widgetLayout = (LinearLayout) findViewById(R.id.tourneyLayout);
		widgetLayout.addView(adView);
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		levelGrid = (GridView) findViewById(R.id.listviewTourney);
		usedIndices = new ArrayList(5000);
		shuffledLevels = new ArrayList(5000);
		levelSequence = "";
		ImageButton levelReturn = (ImageButton) findViewById(R.id.imgPause);
		levelReturn.setOnClickListener(pauseListener);
		ImageButton levelReset = (ImageButton) findViewById(R.id.imgTourneyReset);
		levelReset.setOnClickListener(resetListener);
		levelItems = new ArrayList();
		loadLevels();
		// second initial set on the levels, setup adapter
		TourneyLevelAdapter customAdapt = new TourneyLevelAdapter(this,
				(ArrayList) levelItems);
		levelGrid.setAdapter(customAdapt);
		levelGrid.setOnItemClickListener(itemClickListener);
		levelGrid.setSelection(initialSelection);
	}
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
	  super.onPause();
	}	
	
	final void initPhase() {
		shuffledLevels = new ArrayList(4000);
		usedIndices=new ArrayList(4000);
		int curLevel = BlackjackUtils.currentLevel;
		// Phase n covers levels 37(n-1)+1 to 37n. For example, phase 2 covers 38 to 74.
		int levelIndex1 = (levelsPerPhase * (curLevel - 1)) + 1;
		int levelIndex2 = levelsPerPhase * curLevel;
		// fill the list with the levels of the current phase
		for (int inx = levelIndex1; inx <= levelIndex2; inx++) {
			shuffledLevels.add(inx);
		}
		// shuffle the levels of the phase
		Collections.shuffle(shuffledLevels);
		// call for generating unique levels for this phase of game
		levelSequence = generateLevelSequence("levelPhase1" + String.valueOf(curLevel));

	}

	@Override
	public void onResume() {
		  super.onResume();
		  if (adView != null) {
			  adView.resume();
		  }
	}
	/**
	 * Single-message dialog; the "never" button is always hidden.
	 */
	public void window(Context ctx, String titolo, String message, String text, String text2, String text4, int windowflag) {
			// let's create a dialog for displaying a good graphics window
			// for app and also for score window on ending level
	        Dialog dialog = new Dialog(ctx);
	        dialog.getWindow();
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
	        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// and after setting attributes we must set  window layout data
			dialog.setContentView(R.layout.windowshort);
			// set the message of window with good typeface
			TextView text3 = (TextView) dialog.findViewById(R.id.txtWindowMessage);
			text3.setMovementMethod(ScrollingMovementMethod.getInstance());
			text3.setTypeface(typeface);
			text3.setText(message);
			// fill buttons with typefaces and texts
			Button save = (Button) dialog.findViewById(R.id.btnWindowOk);
			save.setTypeface(typeface);
			save.setText(text);
			save.setOnClickListener(new TourneyResetConfirmClick(this, windowflag, dialog));
			Button cancel = (Button) dialog
					.findViewById(R.id.btnWindowCancel);
			cancel.setTypeface(typeface);
			cancel.setText(text2);
			cancel.setOnClickListener(new TourneyDismissClick(this, dialog));
			// Flags 3 and 6 show only the confirm button.
			if (windowflag == 3 || windowflag == 6) {
				cancel.setVisibility(View.GONE);
			} else {
				cancel.setVisibility(View.VISIBLE);
			}
			Button other = (Button) dialog.findViewById(R.id.btnWindowNever);
			other.setVisibility(View.GONE);
			dialog.show(); 
		}
	}
