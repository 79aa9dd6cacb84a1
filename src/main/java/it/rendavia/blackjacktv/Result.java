/*
 * Shows the end-of-game result list, built from intent extras. When "resultTotal" is 3, it builds
 * a two-row winner, loser or tie list from an outcome code in "score". Otherwise it opens
 * QuizDatabase. With 8 it lists the stored scores unchanged; with any other value it merges the
 * current score into the stored ranking, rewrites the table and may submit the score to a
 * leaderboard. The resulting list of maps feeds ResultListAdapter, with a text view shown when the
 * list is empty. A banner ad follows the activity lifecycle, and an interstitial is loaded unless
 * resultTotal is 8.
 */
package it.rendavia.blackjacktv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class Result extends BaseGameActivity
{
		final int requestCode = 5001;
		/**
		 * Created only in the database branch of onCreate and closed there; it stays null after a
		 * two-player result.
		 */
		QuizDatabase scoreDb;
		private SharedPreferences prefs;
		ListView resultList;
		TextView emptyView;
		private Cursor scoreCursor;
		/**
		 * Set from resultTotal == 8 in onCreate and forced to true by readRoundScores.
		 */
		private boolean totalMode;
		private String player1Name;
		private String player2Name;
		/**
		 * In the two-player branch this is an outcome code (-2, 1, 2 or anything else). Otherwise
		 * it holds the points of the game just played.
		 */
		private int score;
		private int bestScore;
		private AdView adView;
		InterstitialAd interstitialAd;
		MediaPlayer clickSound;
		Activity activity;
		private Button resultsButton;
		private Button resetButton;
		private TextView achievementsButton;
		private Typeface font;
		private View.OnClickListener backListener = new ResultBackToStartClick(this);
		private View.OnClickListener resetListener = new ResultResetScoresClick(this);
		private View.OnClickListener achievementsListener = new ResultAchievementsClick(this);
		private View.OnClickListener resultsListener = new ResultLeaderboardsClick(this);

		
		/**
		 * Open failures are only printed. The caller carries on and reads from scoreDb either
		 * way.
		 */
		final void openDatabase()
		{
			try {
				scoreDb.openToWrite();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Adds the current score to the stored ones, rewrites the ranking and submits the score
		private ArrayList readRoundScores(Cursor cursor)
		{
			// Cursor column 1 holds the player name and column 2 the points. The getCount value
			// fixes how many rows are read.
			cursor.moveToFirst();
			int i = cursor.getCount();
			ArrayList<HashMap<String, String>> fillMaps = new ArrayList(i);
			cursor.moveToFirst();
			for (int j = 0; j<i;j++)
			{
				HashMap<String, String> map = new HashMap();
				String player = String.valueOf(cursor.getString(1));
				String points = String.valueOf(cursor.getInt(2));
				map.put("id", String.valueOf(new StringBuilder(String.valueOf(j + 1)).append(". ").toString()));
				map.put("player", player);
				map.put("score", points);
				fillMaps.add(map);
				cursor.moveToNext();
			}
			// The current score is filed under the "gioc1" preference, or under the
			// play_name_player string followed by " 1" if that preference is missing.
			String player = prefs.getString("gioc1", getString(R.string.play_name_player) + " 1");
			HashMap<String, String> map = new HashMap();
			map.put("id", "1. ");
			map.put("player", player);
			map.put("score", String.valueOf(this.score));
			fillMaps.add(map);
			this.bestScore = this.score;
			// Order comes from ScoreComparator. For example, two stored rows plus the current
			// score give three maps, written back with ranks 1, 2 and 3 in sorted order.
			Collections.sort(fillMaps, new ScoreComparator());
			// The table is emptied first so that it holds only the freshly ranked rows afterwards.
			this.scoreDb.removeScore();
			ArrayList fillMapsSaved = new ArrayList(i);
			for (int k = 0; k < fillMaps.size(); k++)
			{
				HashMap map2 = fillMaps.get(k);
				this.scoreDb.newScore(k + 1, (String)map2.get("player"), (String)map2.get("score"));
				// Rows whose player is "0" are still written back to the table but are left out of
				// the displayed list.
				if (true != ((String)map2.get("player")).toString().equals("0"))
					fillMapsSaved.add(map2);
			}
			this.totalMode = true;
			// Only a positive score is submitted.
			if (this.bestScore > 0)
				submitScore(this.bestScore);
			return fillMapsSaved;
		}
		
		/**
		 * Read-only listing: nothing is written back to the table. Labels come from the cursor
		 * position before filtering, so if row 1 has player "0", the first shown label is "2. ".
		 * The list is then sorted with ScoreComparator.
		 */
		private ArrayList readTotalScores(Cursor cursor)
		{
		    cursor.moveToFirst();
		    int i = cursor.getCount();
		    ArrayList fillMaps = new ArrayList(i);
		    cursor.moveToFirst();
		    for (int j = 0;j < i;j++)
		    {
		      HashMap map = new HashMap();
		      String player = String.valueOf(cursor.getString(1));
		      String points = String.valueOf(cursor.getInt(2));
		      if (true != player.equals("0"))
		      {
		        map.put("id", String.valueOf(new StringBuilder(String.valueOf(j + 1)).append(". ").toString()));
		        map.put("player", player);
		        map.put("score", points);
		        fillMaps.add(map);
		      }
		      cursor.moveToNext();
		    }
		    Collections.sort(fillMaps, new ScoreComparator());
		    return fillMaps;
		 	}
		
	    /**
	     * Both sign-in callbacks are empty, so a sign-in result changes nothing on this screen.
	     */
	    @Override
	    public void onSignInFailed() { }

	    @Override
	    public void onSignInSucceeded() { }
		
		/**
		 * Submits only when BlackjackUtils.gameMode == "normal" holds and the score is positive.
		 * Any exception from the submission is swallowed, so the result screen keeps running.
		 */
		private void submitScore(int realScore) {
			if (BlackjackUtils.gameMode == "normal") {
				if (realScore > 0) {
					try {
						Games.Leaderboards.submitScore(getApiClient(),
								getString(R.string.leaderboard_singleplayer),
								realScore);
					} catch (Exception e) { }
				}
			}
		}		
				
		// Detach background callbacks and child views so the layout can be garbage collected
		private void unbindViews(View view)
		{
			    // The recursion clears background callbacks and empties each ViewGroup after its
			    // children; any exception silently stops the walk.
			    try
			    {
			      if (view.getBackground() != null)
			        view.getBackground().setCallback(null);
			      if ((view instanceof ViewGroup))
			      {
			        for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
			        {
			          unbindViews(((ViewGroup)view).getChildAt(i));
			        }
			        ((ViewGroup)view).removeAllViews();
			      }
			      return;
			    }
			    catch (Exception e)
			    {
			    }
		}
				
		public void onBackPressed()
		{
		    // Opens Start explicitly and finishes, so this screen does not stay on the back stack.
		    startActivity(new Intent(this, Start.class));
		    finish();
		}
		
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			setContentView(R.layout.result);
			activity = this;
		    BlackjackUtils.checkBackgroundOrientation(this, R.drawable.background, R.drawable.backgroundland);
			// The launching intent must carry extras, since getExtras() is used without a null
			// check. A value of 8 skips the interstitial.
			int resultTypeTotal = getIntent().getExtras().getInt("resultTotal");
			if (resultTypeTotal != 8)
			{
			  this.interstitialAd = new InterstitialAd(this);
			  this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
			  AdRequest adRequest = new AdRequest.Builder().build();
			  this.interstitialAd.loadAd(adRequest);
			  this.interstitialAd.setAdListener(new ResultAdListener(this));
			}

			font = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
			
			// CHECK MUSIC STATUS
			BlackjackUtils.musicOn = prefs.getInt("checkMusic", 1);
			try
			{
				// The click sound is created only when music is on; otherwise clickSound stays
				// null until releaseSounds in onDestroy.
				if (BlackjackUtils.musicOn == 1)
					clickSound = MediaPlayer.create(this, R.raw.click);
			}
			catch (Exception e) { }
			
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdSize(AdSize.SMART_BANNER);
			LinearLayout linearLayout=(LinearLayout) findViewById(R.id.resultLayout);
			
			linearLayout.addView(adView);
			
		    // Create an ad request.
		    AdRequest adRequest = new AdRequest.Builder()
		    .build();
			
		    // Start loading the ad in the background.
		    adView.loadAd(adRequest);	
			
		    // Turns off automatic sign-in attempts by the game helper for this screen.
		    getGameHelper().setMaxAutoSignInAttempts(0);
		    
			resultsButton=(Button) findViewById(R.id.btnResults);
			resultsButton.setTypeface(this.font);
			resultsButton.setOnClickListener(resultsListener);
			
			resetButton=(Button) findViewById(R.id.btnResultReset);
			resetButton.setTypeface(font);
			resetButton.setOnClickListener(resetListener);
			
			achievementsButton=(TextView) findViewById(R.id.btnAchievements);
			achievementsButton.setTypeface(font);
			achievementsButton.setOnClickListener(achievementsListener);
			
			
			this.resultList = ((ListView)findViewById(R.id.listviewResult));
			this.emptyView = ((TextView)findViewById(R.id.txtResultEmpty));
			
			ImageButton back = (ImageButton) findViewById(R.id.imgBack);
			back.setOnClickListener(backListener);
			
			ArrayList<HashMap<String, String>> resultArrayList = new ArrayList();
			//IN CASE OF 2 PLAYERS MATCH
			this.player1Name = getIntent().getExtras().getString("gioc1");
			this.player2Name = getIntent().getExtras().getString("gioc2");
			this.score = getIntent().getExtras().getInt("score");
			this.bestScore = 0;
			if (3 == getIntent().getExtras().getInt("resultTotal"))
			{
				// The stored names start as defaults, and empty values fall back to the
				// setting_name1 and setting_name2 strings.
				String player1 = prefs.getString("gioc1", "");
				if (player1.equals(""))
					player1 = getApplicationContext().getResources().getString(R.string.setting_name1);
				String player2 = prefs.getString("gioc2", "");
				if (player2.equals(""))
					player2 = getApplicationContext().getResources().getString(R.string.setting_name2);
				// A non-empty player-one name from the intent, other than the literal "null",
				// replaces both stored names and hides the reset button. In that case player two
				// is taken from the intent without the same check.
				if (this.player1Name != null && !this.player1Name.equals("") && !this.player1Name.equals("null"))
				{
					player1 = this.player1Name;
					player2 = this.player2Name;
					resetButton.setVisibility(View.GONE);
				}
				// Outcome codes: -2 gives one "no game" row with an empty score, 1 makes player
				// one the winner, 2 makes player two the winner, and any other value shows both
				// players as tied.
				if (score == -2)
				{
				    HashMap map = new HashMap();
				    map.put("id", "1. ");
				    map.put("player", getString(R.string.result_game_no));
				    map.put("score", "");
				    resultArrayList.add(map);
				}
			  	else if (score == 1)
				{
				    HashMap map = new HashMap();
				    map.put("id", "1. ");
				    map.put("player", player1);
				    map.put("score", getString(R.string.result_game_winner));
				    resultArrayList.add(map);
				    HashMap map2 = new HashMap();
				    map2.put("id", "2. ");
				    map2.put("player", player2);
				    map2.put("score", getString(R.string.result_game_loser));
				    resultArrayList.add(map2);			  
				}
				else if (score == 2)
				{
				    HashMap map = new HashMap();
				    map.put("id", "1. ");
				    map.put("player", player2);
				    map.put("score", getString(R.string.result_game_winner));
				    resultArrayList.add(map);
				    HashMap map2 = new HashMap();
				    map2.put("id", "2. ");
				    map2.put("player", player1);
				    map2.put("score", getString(R.string.result_game_loser));
				    resultArrayList.add(map2);	
				}
				else
				{
				    HashMap map = new HashMap();
				    map.put("id", "1. ");
				    map.put("player", player1);
				    map.put("score", getString(R.string.result_game_tie));
				    resultArrayList.add(map);
				    HashMap map2 = new HashMap();
				    map2.put("id", "2. ");
				    map2.put("player", player2);
				    map2.put("score", getString(R.string.result_game_tie));
				    resultArrayList.add(map2);				
				}
			}
			else
			{
				if (8 == getIntent().getExtras().getInt("resultTotal"))
					this.totalMode = true;
				else
					this.totalMode = false;
				// The cursor and database are closed before the adapter is built, because both
				// read methods copy every row into maps.
				scoreDb = new QuizDatabase(this);
				openDatabase();
				this.scoreCursor = scoreDb.readScore();
				if (this.totalMode)
					resultArrayList = readTotalScores(scoreCursor);
				else
					resultArrayList = readRoundScores(scoreCursor);
				scoreCursor.close();
				scoreDb.close();
			}
		    // The empty view appears when the list is empty, for example when the table has no
		    // rows or only rows with player "0" in the total listing.
		    ResultListAdapter adapter = new ResultListAdapter(this, resultArrayList);
		    resultList.setEmptyView(emptyView);
		    resultList.setAdapter(adapter);			
	}
	
	@Override
	public void onPause() {
	  if (adView != null) {
		adView.pause();
	  }
	  super.onPause();
	}

	@Override
	public void onResume() {
	  super.onResume();
	  if (adView != null) {
		adView.resume();
	  }
	}

	@Override
	protected void onDestroy()
	{
	    // As in the settings screen, the sound and ad are released first, then the view tree is
	    // stripped after super.onDestroy, and System.gc is only a request.
	    BlackjackUtils.releaseSounds(clickSound);
	    if (adView != null)
	    {
	      adView.destroy();
	    }
	    super.onDestroy();
	    unbindViews(findViewById(R.id.resultLayout));
	    System.gc();
	}

}
