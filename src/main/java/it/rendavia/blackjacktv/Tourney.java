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
	private ArrayList shuffledQuestionIds;
	private ArrayList usedIndices;
	/**
	 * Each level draws its questions from this many consecutive question ids.
	 */
	private int questionsPerLevel = 37;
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

	private String generateLevelSequence(String prefKey) {
		// nextInt needs a positive bound, so at least 2 entries are required.
		int amount = shuffledQuestionIds.size() - 1;
		int index;
		Random rand = new Random();
		String sequence = "";
		// Draws "totalQuestionPlayPoint" + 1 distinct positions, as many ids as PlayPoint reads.
		// With 37 entries the retry loop always finds a free one.
		for (int inx = 0; inx <= prefs.getInt("totalQuestionPlayPoint", BlackjackUtils.defaultQuestionCount); inx++) {
			index = rand.nextInt(amount) + 1;
			// pick again until an unused index comes up
			while (usedIndices.contains(index)) {
				index = rand.nextInt(amount + 1);
			}
			usedIndices.add(index);
			if (sequence.equals("")) {
				sequence = String.valueOf(shuffledQuestionIds.get(index));
			} else {
				sequence = sequence + "," + String.valueOf(shuffledQuestionIds.get(index));
			}
		}
		// Stored comma-separated with no trailing comma, for example "12,5,30,7,21,3". commit
		// writes it synchronously.
		prefsEditor.putString(prefKey, sequence);
		prefsEditor.commit();
		return sequence;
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
		shuffledQuestionIds = new ArrayList(5000);
		levelSequence = "";
		ImageButton levelReturn = (ImageButton) findViewById(R.id.imgPause);
		levelReturn.setOnClickListener(pauseListener);
		ImageButton levelReset = (ImageButton) findViewById(R.id.imgTourneyReset);
		levelReset.setOnClickListener(resetListener);
		levelItems = new ArrayList();
		loadLevels();
		// second initial set on the levels, setup adapter
		TourneyLevelAdapter customAdapt = new TourneyLevelAdapter(this,
				levelItems);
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
		shuffledQuestionIds = new ArrayList(4000);
		usedIndices=new ArrayList(4000);
		int curLevel = BlackjackUtils.currentLevel;
		// Level n draws from question ids 37(n-1)+1 to 37n. For example, level 2 draws from 38 to 74.
		int firstQuestionId = (questionsPerLevel * (curLevel - 1)) + 1;
		int lastQuestionId = questionsPerLevel * curLevel;
		// fill the list with the levels of the current phase
		for (int inx = firstQuestionId; inx <= lastQuestionId; inx++) {
			shuffledQuestionIds.add(inx);
		}
		// shuffle the levels of the phase
		Collections.shuffle(shuffledQuestionIds);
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
	public void window(Context context, String title, String message, String okString, String cancelString, String neverString, int flag) {
			// let's create a dialog for displaying a good graphics window
			// for app and also for score window on ending level
	        Dialog dialog = new Dialog(context);
	        dialog.getWindow();
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
	        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// and after setting attributes we must set  window layout data
			dialog.setContentView(R.layout.windowshort);
			// set the message of window with good typeface
			TextView windowMessage = (TextView) dialog.findViewById(R.id.txtWindowMessage);
			windowMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
			windowMessage.setTypeface(typeface);
			windowMessage.setText(message);
			// fill buttons with typefaces and texts
			Button okButton = (Button) dialog.findViewById(R.id.btnWindowOk);
			okButton.setTypeface(typeface);
			okButton.setText(okString);
			okButton.setOnClickListener(new TourneyResetConfirmClick(this, flag, dialog));
			Button cancelButton = (Button) dialog
					.findViewById(R.id.btnWindowCancel);
			cancelButton.setTypeface(typeface);
			cancelButton.setText(cancelString);
			cancelButton.setOnClickListener(new TourneyDismissClick(this, dialog));
			// Flags 3 and 6 show only the confirm button.
			if (flag == 3 || flag == 6) {
				cancelButton.setVisibility(View.GONE);
			} else {
				cancelButton.setVisibility(View.VISIBLE);
			}
			Button neverButton = (Button) dialog.findViewById(R.id.btnWindowNever);
			neverButton.setVisibility(View.GONE);
			dialog.show(); 
		}
	}
