/*
 * Runs a two-player quiz in which right answers earn blackjack cards, and scores the two hands
 * when the match ends. onCreate reads the preferences and builds each player's list of question
 * ids. The two progress checks then load each player's first question and start that player's
 * countdown. Each player has separate state: a question index, a correct button number, a card
 * list and a hand stage. Both players share one time bar, one clock task and the static
 * BlackjackUtils.musicOn flag. When either player runs out of questions, or timeUp is true, both
 * hands are scored with a bust counting as zero, and the result screen is opened.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class PlayTwo extends BaseGameActivity {

	// Objects
	PlayTwoProgressTask gameClockTask;
	/**
	 * A single progress bar shared by both players. A new question for either player sets it back
	 * to 0 in startPlayOneTimer or startPlayTwoTimer.
	 */
	TimeBar timeBar;
	private QuizDatabase questionDb;
	/**
	 * Player one's card numbers, 1 to 52, stored as Integer entries. When refreshHandOne runs at
	 * stage 0 it replaces this list with a new one instead of emptying it.
	 */
	ArrayList handOneCards;
	ArrayList handTwoCards;
	Animation dealInAnimOne;
	Animation dealOutAnimOne;
	Animation dealInAnimTwo;
	Animation dealOutAnimTwo;
	LinearLayout cardLayoutOne;
	LinearLayout cardLayoutTwo;
	/**
	 * Player one's question ids in play order, read at questionIndexOne. After pickRandomQuestions
	 * it holds totalQuestions entries.
	 */
	private ArrayList questionOrderOne;
	/**
	 * Player two's question ids. With sameQuestionsSetting 1 this field points at the very same
	 * list object as questionOrderOne.
	 */
	private ArrayList questionOrderTwo;

	/**
	 * Per-question countdowns, one for each player. A new instance is created for every question.
	 * The two bust timers are only cancelled in onDestroy within this class.
	 */
	CountDownTimer timerOne;
	CountDownTimer timerTwo;
	CountDownTimer bustTimerOne;
	CountDownTimer bustTimerTwo;

	// Text views
	private TextView questionTextOne;
	private TextView questionTextTwo;

	// Variables
	private int questionIndexOne;
	/**
	 * Each index counts the questions a player has answered or been moved past. Once an index
	 * reaches totalQuestions, the next progress check ends the match.
	 */
	private int questionIndexTwo;
	private int screenOrientation;
	/**
	 * The number of the button, 1 to 4, on which the load method placed option B. The answer
	 * handlers compare the tapped button against it.
	 */
	private int correctAnswerOne;
	private int correctAnswerTwo;
	/**
	 * A preference value: 1 gives both players the same question order, and any other value draws
	 * a separate order for player two.
	 */
	private int sameQuestionsSetting;
	/**
	 * Difficulty 3 shifts every question id past the level 1 block. Any other value uses ids
	 * starting from 1.
	 */
	private int difficulty;
	private int totalQuestions;
	/**
	 * Countdown length in seconds for one question; the timers receive it multiplied by 1000 as
	 * milliseconds.
	 */
	private int secondsPerQuestion;
	private String questionOneText;
	private String optionOneA;
	private String optionOneB;
	private String optionOneC;
	private String optionOneD;
	private String questionTwoText;
	private String optionTwoA;
	private String optionTwoB;
	private String optionTwoC;
	private String optionTwoD;
	boolean showCardFaceOne = true;
	boolean showCardFaceTwo = true;
	/**
	 * Answer enable flags. They are cleared whenever player one answers or is advanced, and set
	 * again only when checkPlayOneProgress starts another question.
	 */
	boolean roundOneEnabledA;
	boolean roundOneEnabledB;
	boolean roundOneEnabledC;
	boolean roundOneEnabledD;
	boolean roundTwoEnabledA;
	boolean roundTwoEnabledB;
	boolean roundTwoEnabledC;
	boolean roundTwoEnabledD;
	/**
	 * Records that music was on when onPause switched the shared flag off, so onResume can switch
	 * it back on.
	 */
	private boolean resumeMusic;
	/**
	 * The hand stage selects which card slots refreshHandOne reveals and which slot dealCardOne
	 * animates. Stage 0 means a reset, and refreshHandOne always moves a reset on to 1.
	 */
	int handStageOne;
	int handStageTwo;
	/**
	 * Holds the drawable resource id of the last card drawn, not its card number.
	 */
	int lastDealtCardOne;
	int lastDealtCardTwo;
	/**
	 * Score of the hand after the latest draw, taken from computeHandOneTotal.
	 */
	int handOneTotal;
	int handTwoTotal;
	/**
	 * A boxed Boolean, unboxed in every progress check. onCreate sets it to false before the first
	 * check runs.
	 */
	Boolean timeUp;

	// Buttons
	private Button mainButton;
	private Button playOneButton1;
	private Button playOneButton2;
	private Button playOneButton3;
	private Button playOneButton4;
	private Button playTwoButton1;
	private Button playTwoButton2;
	private Button playTwoButton3;
	private Button playTwoButton4;
	private Button yesButtonOne;
	private Button noButtonOne;
	private Button yesButtonTwo;
	private Button noButtonTwo;

	// Sound
	private MediaPlayer wrongSound;
	MediaPlayer clickSound;
	private MediaPlayer winPointSound;
	private MediaPlayer loseSound;
	private MediaPlayer correctSound;

	// Adview
	private AdView adView;

	// Screen arrays and icons
	ImageView handOneCard1;
	ImageView handOneCard2;
	ImageView handOneCard3;
	ImageView handOneCard4;
	ImageView handOneCard5;
	ImageView handTwoCard1;
	ImageView handTwoCard2;
	ImageView handTwoCard3;
	ImageView handTwoCard4;
	ImageView handTwoCard5;

	// setup typefaces
	private Typeface appTypeface;

	/**
	 * Mirror of loadPlayOneQuestion for player two. It reads the id at questionIndexTwo in
	 * questionOrderTwo, fills questionTextTwo and the four playTwo buttons, and sets
	 * correctAnswerTwo.
	 */
	private void loadPlayTwoQuestion() {

		// assemble encryption key
		String elem1 = "45GTc1";
		String elem2 = "feRFv456s";
		String elem3 = "t4F23a";
		String elem4 = "6hy6U66kD";

		elem1 = elem1.replace("GT", "5c");
		Random rng = new Random();
		String key = elem1 + "i8Y".concat("2").concat(String.valueOf(elem2.charAt(6)) + "r");
		key = key + (String.valueOf(elem3.charAt(2)) + "G").replace("3a", "0fD");
		key = key + elem4.replace("6", "");
		// The Decryptor key is rebuilt from the same fixed string pieces on every call, so both
		// players use one key.
		Decryptor myDecryptor = new Decryptor(key.toString());

		// Initialise db reference
		questionDb = new QuizDatabase(this);
		openQuestionDb();

		// Grab the random record and put the data into an array for use
		int nextOrderTwo = (Integer) questionOrderTwo.get(questionIndexTwo);
		Cursor questionData = questionDb.readQuestion(nextOrderTwo);
		// Only the first row is read, and the result of moveToFirst is not checked, so the id has
		// to match an existing row.
		questionData.moveToFirst();

		// Run the decryption method
		questionTwoText = myDecryptor.decrypt(String.valueOf(questionData.getString(1)));
		optionTwoA = myDecryptor.decrypt(String.valueOf(questionData.getString(2)));
		optionTwoB = myDecryptor.decrypt(String.valueOf(questionData.getString(3)));
		optionTwoC = myDecryptor.decrypt(String.valueOf(questionData.getString(4)));
		optionTwoD = myDecryptor.decrypt(String.valueOf(questionData.getString(5)));
		String questionType = questionData.getString(9);
		// The cursor and the database are both closed before any view is touched, so each question
		// opens and closes its own connection.
		questionData.close();
		questionDb.close();

		// Populate screen elements
		Animation questAnim = AnimationUtils.loadAnimation(PlayTwo.this, R.anim.newquestion);
		questionTextTwo.setText(String.valueOf(questionTwoText));
		questionTextTwo.startAnimation(questAnim);

		// Populate the button text randomly
		if (questionType.equals("2")) {
			switch (rng.nextInt(2)) {
			case 0:
				playTwoButton1.setText(String.valueOf(optionTwoB));
				playTwoButton2.setText(String.valueOf(optionTwoA));
				correctAnswerTwo = 1;
				break;
			case 1:
				playTwoButton1.setText(String.valueOf(optionTwoA));
				playTwoButton2.setText(String.valueOf(optionTwoB));
				correctAnswerTwo = 2;
				break;
			}
			playTwoButton3.setVisibility(View.INVISIBLE);
			playTwoButton4.setVisibility(View.INVISIBLE);
		} else {
			// In every branch, the number stored in correctAnswerTwo is the button that shows
			// option B. For example, a roll of 2 puts B on button 3 and stores 3.
			switch (rng.nextInt(4)) {
			case 0:
				playTwoButton1.setText(String.valueOf(optionTwoB));
				playTwoButton2.setText(String.valueOf(optionTwoA));
				playTwoButton3.setText(String.valueOf(optionTwoC));
				playTwoButton4.setText(String.valueOf(optionTwoD));
				correctAnswerTwo = 1;
				break;
			case 1:
				playTwoButton1.setText(String.valueOf(optionTwoA));
				playTwoButton2.setText(String.valueOf(optionTwoB));
				playTwoButton3.setText(String.valueOf(optionTwoD));
				playTwoButton4.setText(String.valueOf(optionTwoC));
				correctAnswerTwo = 2;
				break;
			case 2:
				playTwoButton1.setText(String.valueOf(optionTwoD));
				playTwoButton2.setText(String.valueOf(optionTwoC));
				playTwoButton3.setText(String.valueOf(optionTwoB));
				playTwoButton4.setText(String.valueOf(optionTwoA));
				correctAnswerTwo = 3;
				break;
			case 3:
				playTwoButton1.setText(String.valueOf(optionTwoD));
				playTwoButton2.setText(String.valueOf(optionTwoA));
				playTwoButton3.setText(String.valueOf(optionTwoC));
				playTwoButton4.setText(String.valueOf(optionTwoB));
				correctAnswerTwo = 4;
				break;
			}

			// Buttons 3 and 4 are made visible again here because a preceding two-option question
			// may have left them hidden.
			playTwoButton3.setVisibility(View.VISIBLE);
			playTwoButton4.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Either starts player one's next question or ends the match for both players. With
	 * totalQuestions at 10 the index runs from 0 to 9. At 10, or once timeUp is true, the else
	 * branch stops both timers and the clock task, scores both hands and opens ResultOnline. Any
	 * exception thrown inside is caught and dropped, so a failure leaves the screen as it is.
	 */
	final void checkPlayOneProgress() {
		try {
			// True when player one wins or ties; it chooses the win sound over the lose sound.
			boolean playOneNotBehind = false;
			// Continues while the index is below totalQuestions.
			if (questionIndexOne <= totalQuestions - 1 && !timeUp) {
				roundOneEnabledA = true;
				roundOneEnabledB = true;
				roundOneEnabledC = true;
				roundOneEnabledD = true;
				startPlayOneTimer();
			} else {
				// stop the timers and the clock task
				try {
					timerOne.cancel();
					timerTwo.cancel();
				} catch (Exception ex) {

				}
				try {
					gameClockTask.cancel(true);
				} catch (Exception ex) {

				}

				// ResultOnline receives three extras. resultTotal is always 3. score is 1 when
				// player one is ahead, 2 when player two is ahead and 0 on a tie. cards holds the
				// cards string.
				Intent resultIntent = new Intent(this, ResultOnline.class);
				resultIntent.putExtra("resultTotal", 3);

				// a hand over 21 is reset and counts as zero
				int totalOne = computeHandOneTotal();
				int totalTwo = computeHandTwoTotal();
				// Example: totals of 23 and 18 become 0 and 18, giving score 2. Totals of 22 and
				// 25 both become 0, giving a tie.
				if (totalOne > 21) {
					// Resetting a busted hand here also empties that hand's part of the cards
					// string built below, so a bust is shown with no cards.
					handOneCards.clear();
					handStageOne = 0;
					refreshHandOne();
					totalOne = 0;
				}
				if (totalTwo > 21) {
					handTwoCards.clear();
					handStageTwo = 0;
					refreshHandTwo();
					totalTwo = 0;
				}

				if (totalOne > totalTwo) {
					resultIntent.putExtra("score", 1);
					playOneNotBehind = true;
				} else if (totalOne < totalTwo) {
					resultIntent.putExtra("score", 2);
				} else {
					resultIntent.putExtra("score", 0);
					playOneNotBehind = true;
				}

				// The sound follows player one's result. Any failure while playing it is ignored.
				try {
					if (BlackjackUtils.musicOn == 1) {
						if (!playOneNotBehind) {
							loseSound.start();
						} else {
							winPointSound.start();
						}
					}
				} catch (Exception ex) {

				}

				// startActivity followed by finish replaces the game with the result screen, so
				// pressing back does not return to the finished match.
				resultIntent.putExtra("cards", buildCardsString());
				startActivity(resultIntent);
				finish();
			}
		} catch (Exception ex) {

		}
	}

	// card drawables of both hands, separated by "-", hands separated by "_"
	private String buildCardsString() {
		// Example: hand one holds cards 1 and 20 and hand two is empty. The result is the c1
		// drawable id, a dash, the q7 drawable id, then an underscore with nothing after it.
		String cards = "";
		boolean anyCardOne = false;
		for (int scanIdx = 0; scanIdx <= (handOneCards.size() - 1); scanIdx++) {
			// Null and empty-string entries are skipped. Cards added by drawCardOne are Integers
			// and always pass this test.
			if ((handOneCards.get(scanIdx) != null) && (!(handOneCards.get(scanIdx).equals("")))) {
				int cardIdx = ((Integer) handOneCards.get(scanIdx)).intValue();
				cards = cards + cardDrawable(cardIdx) + "-";
				anyCardOne = true;
			}
		}
		// The trailing dash is dropped only when a card was appended, so an empty hand leaves an
		// empty segment.
		if (anyCardOne) {
			cards = cards.substring(0, cards.length() - 1);
		}
		// The underscore is written even when hand one is empty, so hand two's segment always
		// follows exactly one underscore.
		cards = cards + "_";

		boolean anyCardTwo = false;
		for (int scanIdx = 0; scanIdx <= (handTwoCards.size() - 1); scanIdx++) {
			if ((handTwoCards.get(scanIdx) != null) && (!(handTwoCards.get(scanIdx).equals("")))) {
				int cardIdx = ((Integer) handTwoCards.get(scanIdx)).intValue();
				cards = cards + cardDrawable(cardIdx) + "-";
				anyCardTwo = true;
			}
		}
		// Same trailing-dash rule for hand two; an empty hand two leaves the string ending in the
		// underscore.
		if (anyCardTwo) {
			return cards.substring(0, cards.length() - 1);
		}
		return cards;
	}

	/**
	 * Mirror of checkPlayOneProgress, driven by player two's index.
	 */
	final void checkPlayTwoProgress() {
		try {
			// Despite the name, this flag judges player one's side here too. It is true when
			// player one wins or ties, as in checkPlayOneProgress.
			boolean playOneNotBehind = false;
			// Reaching the end on player two's side ends the match for both players, even if
			// player one still has questions left.
			if (questionIndexTwo <= totalQuestions - 1 && !timeUp) {
				roundTwoEnabledA = true;
				roundTwoEnabledB = true;
				roundTwoEnabledC = true;
				roundTwoEnabledD = true;
				startPlayTwoTimer();
			} else {
				// stop the timers and the clock task
				try {
					timerOne.cancel();
					timerTwo.cancel();
				} catch (Exception ex) {

				}
				try {
					gameClockTask.cancel(true);
				} catch (Exception ex) {

				}

				Intent resultIntent = new Intent(this, ResultOnline.class);
				resultIntent.putExtra("resultTotal", 3);

				// a hand over 21 is reset and counts as zero
				int totalOne = computeHandOneTotal();
				int totalTwo = computeHandTwoTotal();
				if (totalOne > 21) {
					handOneCards.clear();
					handStageOne = 0;
					refreshHandOne();
					totalOne = 0;
				}
				if (totalTwo > 21) {
					handTwoCards.clear();
					handStageTwo = 0;
					refreshHandTwo();
					totalTwo = 0;
				}

				if (totalOne > totalTwo) {
					resultIntent.putExtra("score", 1);
					playOneNotBehind = true;
				} else if (totalOne < totalTwo) {
					resultIntent.putExtra("score", 2);
				} else {
					resultIntent.putExtra("score", 0);
					playOneNotBehind = true;
				}

				try {
					if (BlackjackUtils.musicOn == 1) {
						if (!playOneNotBehind) {
							loseSound.start();
						} else {
							winPointSound.start();
						}
					}
				} catch (Exception ex) {

				}

				resultIntent.putExtra("cards", buildCardsString());
				startActivity(resultIntent);
				finish();
			}
		} catch (Exception ex) {

		}
	}

	// map a card number (1-52) to its drawable, 0 if unknown
	private int cardDrawable(int cardIdx) {
		int drawableId = 0;
		// Card numbers run in four blocks of 13: 1-13 map to c, 14-26 to q, 27-39 to f and 40-52
		// to p drawables. The scoring methods count the first card of a block as 11 or 1 and its
		// last four as 10. Example: card 20 gives q7.
		switch (cardIdx) {
		case 1: drawableId = R.drawable.c1; break;
		case 2: drawableId = R.drawable.c2; break;
		case 3: drawableId = R.drawable.c3; break;
		case 4: drawableId = R.drawable.c4; break;
		case 5: drawableId = R.drawable.c5; break;
		case 6: drawableId = R.drawable.c6; break;
		case 7: drawableId = R.drawable.c7; break;
		case 8: drawableId = R.drawable.c8; break;
		case 9: drawableId = R.drawable.c9; break;
		case 10: drawableId = R.drawable.c10; break;
		case 11: drawableId = R.drawable.c11; break;
		case 12: drawableId = R.drawable.c12; break;
		case 13: drawableId = R.drawable.c13; break;
		case 14: drawableId = R.drawable.q1; break;
		case 15: drawableId = R.drawable.q2; break;
		case 16: drawableId = R.drawable.q3; break;
		case 17: drawableId = R.drawable.q4; break;
		case 18: drawableId = R.drawable.q5; break;
		case 19: drawableId = R.drawable.q6; break;
		case 20: drawableId = R.drawable.q7; break;
		case 21: drawableId = R.drawable.q8; break;
		case 22: drawableId = R.drawable.q9; break;
		case 23: drawableId = R.drawable.q10; break;
		case 24: drawableId = R.drawable.q11; break;
		case 25: drawableId = R.drawable.q12; break;
		case 26: drawableId = R.drawable.q13; break;
		case 27: drawableId = R.drawable.f1; break;
		case 28: drawableId = R.drawable.f2; break;
		case 29: drawableId = R.drawable.f3; break;
		case 30: drawableId = R.drawable.f4; break;
		case 31: drawableId = R.drawable.f5; break;
		case 32: drawableId = R.drawable.f6; break;
		case 33: drawableId = R.drawable.f7; break;
		case 34: drawableId = R.drawable.f8; break;
		case 35: drawableId = R.drawable.f9; break;
		case 36: drawableId = R.drawable.f10; break;
		case 37: drawableId = R.drawable.f11; break;
		case 38: drawableId = R.drawable.f12; break;
		case 39: drawableId = R.drawable.f13; break;
		case 40: drawableId = R.drawable.p1; break;
		case 41: drawableId = R.drawable.p2; break;
		case 42: drawableId = R.drawable.p3; break;
		case 43: drawableId = R.drawable.p4; break;
		case 44: drawableId = R.drawable.p5; break;
		case 45: drawableId = R.drawable.p6; break;
		case 46: drawableId = R.drawable.p7; break;
		case 47: drawableId = R.drawable.p8; break;
		case 48: drawableId = R.drawable.p9; break;
		case 49: drawableId = R.drawable.p10; break;
		case 50: drawableId = R.drawable.p11; break;
		case 51: drawableId = R.drawable.p12; break;
		case 52: drawableId = R.drawable.p13; break;
		}
		return drawableId;
	}
	
	/**
	 * Loads player one's next question, sets the shared bar back to 0 and starts a fresh
	 * countdown. For example, 15 seconds gives 15000 ms with a tick every 1000 ms. It may only run
	 * while questionIndexOne is below totalQuestions, which checkPlayOneProgress checks before
	 * calling it.
	 */
	private void startPlayOneTimer() {
		loadPlayOneQuestion();
		timeBar.setProgress(0);
		try {
			// A new timer object replaces the reference. This method does not cancel the previous
			// timer itself.
			timerOne = new PlayTwoCountdownFirst(this, secondsPerQuestion * 1000, 1000L);
			timerOne.start();
		} catch (Exception ex){
			
		}
	}
	
	/**
	 * Player two's counterpart. It resets the same timeBar, so the bar tracks whichever player
	 * most recently got a new question.
	 */
	private void startPlayTwoTimer() {
		loadPlayTwoQuestion();
		timeBar.setProgress(0);
		try {
			timerTwo = new PlayTwoCountdownSecond(this, secondsPerQuestion * 1000, 1000L);
			timerTwo.start();
		} catch (Exception ex){
			
		}
	}

	final void placeholderAction() {
	}

	/**
	 * Counts player one's current question as missed. It advances the index, plays the wrong
	 * sound, empties the hand and disables the answers. checkPlayOneProgress then loads the next
	 * question or ends the match. Unlike the answer handlers, it does not cancel timerOne itself.
	 */
	final void advancePlayOne() {
		questionIndexOne = questionIndexOne + 1;	
		if (BlackjackUtils.musicOn == 1){
			try {
			wrongSound.start();
			} catch (Exception ex){}
		}		
		// Clearing, setting stage 0 and refreshing together form the full hand reset. The refresh
		// swaps in a new list, shows red backs on all five slots, hides slots 3 to 5 and sets the
		// stage to 1.
		handOneCards.clear();
		handStageOne = 0;
		refreshHandOne();
		roundOneEnabledA = false;
		roundOneEnabledB = false;
		roundOneEnabledC = false;
		roundOneEnabledD = false;
		checkPlayOneProgress();
	}
	
	/**
	 * Player two's counterpart, ending in checkPlayTwoProgress.
	 */
	final void advancePlayTwo() {
		questionIndexTwo = questionIndexTwo + 1;	
		if (BlackjackUtils.musicOn == 1){
			try {
			wrongSound.start();
			} catch (Exception ex){}
		}		
		handTwoCards.clear();
		handStageTwo = 0;
		refreshHandTwo();
		roundTwoEnabledA = false;
		roundTwoEnabledB = false;
		roundTwoEnabledC = false;
		roundTwoEnabledD = false;
		checkPlayTwoProgress();
	}
	
/**
 * Scores player one's hand in blackjack style. The first pass counts the first card of each block
 * of 13 as 11, the second to ninth as 2 to 9, and the last four as 10. A total of 21 or less is
 * returned as is; for example, cards 1 and 23 give 11 + 10 = 21. Above 21, a second pass counts
 * block-first cards as 1, and BlackjackUtils.softTotal adjusts that total using the hand.
 */
private int computeHandOneTotal() {

        
        int handTotal = 0;
        int reducedTotal = 0;
        
        // work out the total count of the current hand
        for (int scanIdx = 0; scanIdx <= (handOneCards.size() - 1); scanIdx++) {
            if ((handOneCards.get(scanIdx) != null) && (!(handOneCards.get(scanIdx).equals("")))) {
                int cardIdx = ((Integer) handOneCards.get(scanIdx)).intValue();
                
                // aces count 11, the other cards their designated value
                if (cardIdx == 1){
                	handTotal += 11;
                }else if ((cardIdx >= 2) && (cardIdx <= 9)){
                	handTotal += cardIdx;
                }else if ((cardIdx >= 10) && (cardIdx <= 13)){
                	handTotal += 10;
                }else if (cardIdx == 14) {
                	handTotal += 11;
                }else if ((cardIdx >= 15) && (cardIdx <= 22)){
                	handTotal += (cardIdx - 13);
                }else if ((cardIdx >= 23) && (cardIdx <= 26)){
                	handTotal += 10;
                }else if (cardIdx == 27) {
                	handTotal += 11;
                }else if ((cardIdx >= 28) && (cardIdx <= 35)){
                	handTotal += (cardIdx - 26);
                }else if ((cardIdx >= 36) && (cardIdx <= 39)){
                	handTotal += 10;
                }else if (cardIdx == 40) {
                	handTotal += 11;
                }else if ((cardIdx >= 41) && (cardIdx <= 48)){
                	handTotal += (cardIdx - 39);
                }else if ((cardIdx >= 49) && (cardIdx <= 52)){
                	handTotal += 10;
                }else {
                	handTotal += cardIdx;
                }
                
                
                // Logs the slot index, card number and running total for every card on every
                // scoring call.
                Log.d("Card1:", String.valueOf(scanIdx) + "-V:" + String.valueOf(cardIdx) + "-T:" + String.valueOf(handTotal));
 
            }
        }

        // over 21: count again with aces as 1
        if (handTotal > 21) {
           // Every ace drops to 1 here, then one ace counts 11 again if the hand stays at 21 or
           // under. Example: cards 1, 5, 7 give 11 + 5 + 7 = 23 at first, so they are recounted as
           // 1 + 5 + 7 = 13; cards 1, 14, 9 give 31, then 11 + 10 = 21.
           for (int scanIdx = 0; scanIdx <= (handOneCards.size() - 1); scanIdx++) {
               if ((handOneCards.get(scanIdx) != null) && (!(handOneCards.get(scanIdx).equals("")))){
                   int cardIdx = ((Integer) handOneCards.get(scanIdx)).intValue();
                   
                   if ((cardIdx >= 1) && (cardIdx <= 9)){
                   	reducedTotal += cardIdx;
                   }else if ((cardIdx >= 10) && (cardIdx <= 13)){
                	   reducedTotal += 10;
                   }else if ((cardIdx >= 14) && (cardIdx <= 22)){
                	   reducedTotal += (cardIdx - 13);
                   }else if ((cardIdx >= 23) && (cardIdx <= 26)){
                	   reducedTotal += 10;
                   }else if ((cardIdx >= 27) && (cardIdx <= 35)){
                	   reducedTotal += (cardIdx - 26);
                   }else if ((cardIdx >= 36) && (cardIdx <= 39)){
                	   reducedTotal += 10;
                   }else if ((cardIdx >= 40) && (cardIdx <= 48)){
                	   reducedTotal += (cardIdx - 39);
                   }else if ((cardIdx >= 49) && (cardIdx <= 52)){
                	   reducedTotal += 10;
                   }else {
                	   reducedTotal += cardIdx;
                   }

                   Log.d("Card1:", String.valueOf(scanIdx) + "-V:" + String.valueOf(cardIdx) + "-T:" + String.valueOf(reducedTotal));
               }
           }
           reducedTotal = BlackjackUtils.softTotal(reducedTotal, handOneCards);
           return(reducedTotal);
        }

    return(handTotal);
}	
	
	/**
	 * Same scoring as computeHandOneTotal, applied to handTwoCards and logged under a separate
	 * tag.
	 */
	private int computeHandTwoTotal() {

        
        int handTotal = 0;
        int reducedTotal = 0;
        
        // work out the total count of the current hand
        for (int scanIdx = 0; scanIdx <= (handTwoCards.size() - 1); scanIdx++) {
            if ((handTwoCards.get(scanIdx) != null) && (!(handTwoCards.get(scanIdx).equals("")))) {
                int cardIdx = ((Integer) handTwoCards.get(scanIdx)).intValue();
                
                // aces count 11, the other cards their designated value
                if (cardIdx == 1){
                	handTotal += 11;
                }else if ((cardIdx >= 2) && (cardIdx <= 9)){
                	handTotal += cardIdx;
                }else if ((cardIdx >= 10) && (cardIdx <= 13)){
                	handTotal += 10;
                }else if (cardIdx == 14) {
                	handTotal += 11;
                }else if ((cardIdx >= 15) && (cardIdx <= 22)){
                	handTotal += (cardIdx - 13);
                }else if ((cardIdx >= 23) && (cardIdx <= 26)){
                	handTotal += 10;
                }else if (cardIdx == 27) {
                	handTotal += 11;
                }else if ((cardIdx >= 28) && (cardIdx <= 35)){
                	handTotal += (cardIdx - 26);
                }else if ((cardIdx >= 36) && (cardIdx <= 39)){
                	handTotal += 10;
                }else if (cardIdx == 40) {
                	handTotal += 11;
                }else if ((cardIdx >= 41) && (cardIdx <= 48)){
                	handTotal += (cardIdx - 39);
                }else if ((cardIdx >= 49) && (cardIdx <= 52)){
                	handTotal += 10;
                }else {
                	handTotal += cardIdx;
                }
                
                
                Log.d("Card2:", String.valueOf(scanIdx) + "-V:" + String.valueOf(cardIdx) + "-T:" + String.valueOf(handTotal));

            }

        }

        // over 21: count again with aces as 1
        if (handTotal > 21) {
           // Second pass with block-first cards counted as 1, followed by softTotal, exactly as
           // for hand one.
           for (int scanIdx = 0; scanIdx <= (handTwoCards.size() - 1); scanIdx++) {
               if ((handTwoCards.get(scanIdx) != null) && (!(handTwoCards.get(scanIdx).equals("")))){
                   int cardIdx = ((Integer) handTwoCards.get(scanIdx)).intValue();
                   
                   if ((cardIdx >= 1) && (cardIdx <= 9)){
                   	reducedTotal += cardIdx;
                   }else if ((cardIdx >= 10) && (cardIdx <= 13)){
                	   reducedTotal += 10;
                   }else if ((cardIdx >= 14) && (cardIdx <= 22)){
                	   reducedTotal += (cardIdx - 13);
                   }else if ((cardIdx >= 23) && (cardIdx <= 26)){
                	   reducedTotal += 10;
                   }else if ((cardIdx >= 27) && (cardIdx <= 35)){
                	   reducedTotal += (cardIdx - 26);
                   }else if ((cardIdx >= 36) && (cardIdx <= 39)){
                	   reducedTotal += 10;
                   }else if ((cardIdx >= 40) && (cardIdx <= 48)){
                	   reducedTotal += (cardIdx - 39);
                   }else if ((cardIdx >= 49) && (cardIdx <= 52)){
                	   reducedTotal += 10;
                   }else {
                	   reducedTotal += cardIdx;
                   }

                   Log.d("Card2:", String.valueOf(scanIdx) + "-V:" + String.valueOf(cardIdx) + "-T:" + String.valueOf(reducedTotal));
               }
           }
           reducedTotal = BlackjackUtils.softTotal(reducedTotal, handTwoCards);
           return(reducedTotal);
        }

    return(handTotal);
}
	
	/**
	 * Draws a card number from 1 to 52 that is not already in player one's hand, adds it, updates
	 * handOneTotal and returns the card's drawable id. The retry loop can only end while the hand
	 * holds fewer than 52 cards. Each hand draws on its own, so both hands may hold the same card.
	 */
	private int drawCardOne() {
        Random rand = new Random();
        int chosenCard = rand.nextInt(52) + 1;

        // draw again until the card is not already in the hand
        while (handOneCards.contains(chosenCard)) {
            chosenCard = rand.nextInt(52) + 1;
        }
        handOneCards.add(Integer.valueOf(chosenCard));
        handOneTotal = computeHandOneTotal();
        return(cardDrawable(chosenCard));
    }
	
	/**
	 * Same draw for player two; a card already in hand one can still be drawn here.
	 */
	private int drawCardTwo() {
        Random rand = new Random();
        int chosenCard = rand.nextInt(52) + 1;

        // draw again until the card is not already in the hand
        while (handTwoCards.contains(chosenCard)) {
            chosenCard = rand.nextInt(52) + 1;
        }
        handTwoCards.add(Integer.valueOf(chosenCard));
        handTwoTotal = computeHandTwoTotal();
        return(cardDrawable(chosenCard));
    }


    /**
     * Updates player one's card slots for handStageOne. Stage 0 starts a new hand: a fresh list,
     * red backs on all five slots, slots 3 to 5 gone, and the stage set to 1. Stages 2 to 5 make
     * some of slots 3 to 5 visible. Stage 1 and any other value change nothing. Only the stage 0
     * branch changes the stage.
     */
    final void refreshHandOne() {
        switch (handStageOne) {
            case 0:
            	// A new list replaces the old one, so a card drawn just before a stage 0 refresh
            	// would be lost. Callers that reset therefore set stage 0 and call this at once,
            	// before any draw.
            	handOneCards = new ArrayList(100);
                handOneCard1.setImageResource(R.drawable.retrored);
                handOneCard2.setImageResource(R.drawable.retrored);
                handOneCard3.setImageResource(R.drawable.retrored);
                handOneCard4.setImageResource(R.drawable.retrored);
                handOneCard5.setImageResource(R.drawable.retrored);
                // GONE rather than INVISIBLE, so hidden slots take no space in the layout.
                handOneCard3.setVisibility(View.GONE);
                handOneCard4.setVisibility(View.GONE);
                handOneCard5.setVisibility(View.GONE);
                handStageOne++;
                break;
            case 2:
            	handOneCard3.setVisibility(View.VISIBLE);
                break;
            case 3:
            	handOneCard3.setVisibility(View.VISIBLE);
                handOneCard4.setVisibility(View.VISIBLE);
                break;
            case 4:
            	handOneCard4.setVisibility(View.VISIBLE);
                handOneCard5.setVisibility(View.VISIBLE);
                break;
            case 5:
            	handOneCard5.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    /**
     * Player two's counterpart, using blue card backs.
     */
    final void refreshHandTwo() {
        switch (handStageTwo) {
            case 0:
            	handTwoCards = new ArrayList(100);
                handTwoCard1.setImageResource(R.drawable.retroblu);
                handTwoCard2.setImageResource(R.drawable.retroblu);
                handTwoCard3.setImageResource(R.drawable.retroblu);
                handTwoCard4.setImageResource(R.drawable.retroblu);
                handTwoCard5.setImageResource(R.drawable.retroblu);
                handTwoCard3.setVisibility(View.GONE);
                handTwoCard4.setVisibility(View.GONE);
                handTwoCard5.setVisibility(View.GONE);
                handStageTwo++;
                break;
            case 2:
            	handTwoCard3.setVisibility(View.VISIBLE);
                break;
            case 3:
            	handTwoCard3.setVisibility(View.VISIBLE);
                handTwoCard4.setVisibility(View.VISIBLE);
                break;
            case 4:
            	handTwoCard4.setVisibility(View.VISIBLE);
                handTwoCard5.setVisibility(View.VISIBLE);
                break;
            case 5:
            	handTwoCard5.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    /**
     * Draws a card for player one, updates slot visibility and starts the deal-in animation on the
     * slot that matches handStageOne, from 1 to 5. Any other stage starts no animation. The drawn
     * card's drawable id is kept in lastDealtCardOne; this method sets no image itself.
     */
    final void dealCardOne() {
        lastDealtCardOne = drawCardOne();
        refreshHandOne();
        // The shared preloaded animation gets a new listener on every deal, replacing the previous
        // one.
        dealInAnimOne.setAnimationListener(new PlayTwoCardFlipListener(this));
        if (handStageOne == 1) {
        	handOneCard1.setAnimation(dealInAnimOne);
        	handOneCard1.startAnimation(dealInAnimOne);
        } else if (handStageOne == 2) {
        	handOneCard2.setAnimation(dealInAnimOne);
        	handOneCard2.startAnimation(dealInAnimOne);
        } else if (handStageOne == 3) {
        	handOneCard3.setAnimation(dealInAnimOne);
        	handOneCard3.startAnimation(dealInAnimOne);
        } else if (handStageOne == 4) {
        	handOneCard4.setAnimation(dealInAnimOne);
        	handOneCard4.startAnimation(dealInAnimOne);
        } else if (handStageOne == 5) {
        	handOneCard5.setAnimation(dealInAnimOne);
        	handOneCard5.startAnimation(dealInAnimOne);
        }

    }
    
    /**
     * Player two's counterpart, with its own animation and listener type.
     */
    final void dealCardTwo() {
        lastDealtCardTwo = drawCardTwo();
        refreshHandTwo();
        dealInAnimTwo.setAnimationListener(new PlayTwoCardFlipListenerSecond(this));
        if (handStageTwo == 1) {
        	handTwoCard1.setAnimation(dealInAnimTwo);
        	handTwoCard1.startAnimation(dealInAnimTwo);
        } else if (handStageTwo == 2) {
        	handTwoCard2.setAnimation(dealInAnimTwo);
        	handTwoCard2.startAnimation(dealInAnimTwo);
        } else if (handStageTwo == 3) {
        	handTwoCard3.setAnimation(dealInAnimTwo);
        	handTwoCard3.startAnimation(dealInAnimTwo);
        } else if (handStageTwo == 4) {
        	handTwoCard4.setAnimation(dealInAnimTwo);
        	handTwoCard4.startAnimation(dealInAnimTwo);
        } else if (handStageTwo == 5) {
        	handTwoCard5.setAnimation(dealInAnimTwo);
        	handTwoCard5.startAnimation(dealInAnimTwo);
        }

    }

	/**
	 * These listener objects are built when the activity is constructed, before onCreate, and each
	 * holds this activity. onCreate attaches them to the buttons.
	 */
	private View.OnClickListener mainClickListener = new PlayTwoExitClick(
			this);
	
	private View.OnClickListener noOneClickListener = new PlayOneCardNoClick(
			this);

	private View.OnClickListener yesOneClickListener = new PlayOneCardYesClick(
			this);
	
	private View.OnClickListener yesTwoClickListener = new PlayTwoCardYesClick(
			this);
	
	private View.OnClickListener noTwoClickListener = new PlayTwoCardNoClick(
			this);

	/**
	 * One listener for each answer button of each player, attached in onCreate.
	 */
	private View.OnClickListener answer1OneClickListener = new PlayOneAnswer1Click(
			this);
	
	private View.OnClickListener answer2OneClickListener = new PlayOneAnswer2Click(
			this);
	
	private View.OnClickListener answer3OneClickListener = new PlayOneAnswer3Click(
			this);
	
	private View.OnClickListener answer4OneClickListener = new PlayOneAnswer4Click(
			this);
	
	private View.OnClickListener answer1TwoClickListener = new PlayTwoAnswer1Click(
			this);
	
	private View.OnClickListener answer2TwoClickListener = new PlayTwoAnswer2Click(
			this);
	
	private View.OnClickListener answer3TwoClickListener = new PlayTwoAnswer3Click(
			this);
	
	private View.OnClickListener answer4TwoClickListener = new PlayTwoAnswer4Click(
			this);


	/**
	 * Handles player one choosing button 1. It disables the answers, advances questionIndexOne and
	 * stops timerOne before judging the answer. A correct answer plays the scale animation and
	 * either deals a card or shows the card prompt. A wrong answer resets the hand. This method
	 * loads no question and does not call checkPlayOneProgress.
	 */
	final void handlePlayOneAnswer1() {
		roundOneEnabledA = false;
		roundOneEnabledB = false;
		roundOneEnabledC = false;
		roundOneEnabledD = false;

		// trigger next question provider
		questionIndexOne = questionIndexOne + 1;

		// cancel the timer.
		try {
			timerOne.cancel();
		} catch (Exception ex) {

		}

		// set up the anim
		Animation removeAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.scale);
		removeAnim.setAnimationListener(new PlayOneAnswer1RemoveEnd(this));
		openAnim.setAnimationListener(new PlayOneAnswer1ScaleEnd(
				this));

		// check and react to answer
		if (correctAnswerOne == 1) {
			try {
				if (BlackjackUtils.musicOn == 1){
					correctSound.start();
		    	}
			} catch (Exception ex){}
			playOneButton1.startAnimation(openAnim);

			// show the card prompt or deal a card
			if (handStageOne >= 2) {
				cardLayoutOne.setVisibility(View.VISIBLE);
			} else {
				dealCardOne();
			}

		} else {
			try {
				if (BlackjackUtils.musicOn == 1){
		    	wrongSound.start();
			} } catch (Exception ex){}
			// A wrong answer loses the whole hand, whatever its total.
			handOneCards.clear();
			playOneButton1.startAnimation(removeAnim);
			handStageOne = 0;
			refreshHandOne();
		}
	}
	
	/**
	 * Player two's version of handlePlayOneAnswer1, using correctAnswerTwo, timerTwo and
	 * cardLayoutTwo.
	 */
	final void handlePlayTwoAnswer1() {
		roundTwoEnabledA = false;
		roundTwoEnabledB = false;
		roundTwoEnabledC = false;
		roundTwoEnabledD = false;

		// trigger next question provider
		questionIndexTwo = questionIndexTwo + 1;

		// cancel the timer.
		try {
				timerTwo.cancel();
		} catch (Exception ex) {

		}

		// set up the anim
		Animation removeAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.scale);
		removeAnim.setAnimationListener(new PlayTwoAnswer1RemoveEnd(this));
		openAnim.setAnimationListener(new PlayTwoAnswer1ScaleEnd(this));

		// check and react to answer
		if (correctAnswerTwo == 1) {
			try {
				if (BlackjackUtils.musicOn == 1){
				correctSound.start();
				} } catch (Exception ex){}
			playTwoButton1.startAnimation(openAnim);

			if (handStageTwo >= 2) {
				cardLayoutTwo.setVisibility(View.VISIBLE);
			} else {
				dealCardTwo();
			}

		} else {
			try {
				if (BlackjackUtils.musicOn == 1){
		    	wrongSound.start();
			} } catch (Exception ex){}
			handTwoCards.clear();
			playTwoButton1.startAnimation(removeAnim);
			handStageTwo = 0;
			refreshHandTwo();
		}
	}
	
	/**
	 * Same flow as handlePlayOneAnswer1, judged against button 2.
	 */
	final void handlePlayOneAnswer2() {
		roundOneEnabledA = false;
		roundOneEnabledB = false;
		roundOneEnabledC = false;
		roundOneEnabledD = false;

		// trigger next question provider
		questionIndexOne = questionIndexOne + 1;

		// cancel the timer.
		try {
				timerOne.cancel();
		} catch (Exception ex) {

		}

		// set up the anim
		Animation removeAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.scale);
		removeAnim.setAnimationListener(new PlayOneAnswer2RemoveEnd(this));
		openAnim.setAnimationListener(new PlayOneAnswer2ScaleEnd(
				this));

		// check and react to answer
		if (correctAnswerOne == 2) {
			try {
				if (BlackjackUtils.musicOn == 1){
					correctSound.start();
		    	}
			} catch (Exception ex){}
			playOneButton2.startAnimation(openAnim);

			// show the card prompt or deal a card
			if (handStageOne >= 2) {
				cardLayoutOne.setVisibility(View.VISIBLE);
			} else {
				dealCardOne();
			}

		} else {
			try {
				if (BlackjackUtils.musicOn == 1){
		    	wrongSound.start();
			} } catch (Exception ex){}
			handOneCards.clear();
			handStageOne = 0;
			refreshHandOne();
			playOneButton2.startAnimation(removeAnim);
		}
	}
	
	/**
	 * Player two's handler for button 2, with the same flow as the button 1 handler.
	 */
	final void handlePlayTwoAnswer2() {
		roundTwoEnabledA = false;
		roundTwoEnabledB = false;
		roundTwoEnabledC = false;
		roundTwoEnabledD = false;

		// trigger next question provider
		questionIndexTwo = questionIndexTwo + 1;

		// cancel the timer.
		try {
				timerTwo.cancel();
		} catch (Exception ex) {

		}

		// set up the anim
		Animation removeAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.scale);
		removeAnim.setAnimationListener(new PlayTwoAnswer2RemoveEnd(this));
		openAnim.setAnimationListener(new PlayTwoAnswer2ScaleEnd(this));

		// check and react to answer
		if (correctAnswerTwo == 2) {
			try {
				if (BlackjackUtils.musicOn == 1){
				correctSound.start();
				} } catch (Exception ex){}
			playTwoButton2.startAnimation(openAnim);

			if (handStageTwo >= 2) {
				cardLayoutTwo.setVisibility(View.VISIBLE);
			} else {
				dealCardTwo();
			}

		} else {
			try {
				if (BlackjackUtils.musicOn == 1){
		    	wrongSound.start();
			} } catch (Exception ex){}
			handTwoCards.clear();
			handStageTwo = 0;
			refreshHandTwo();
			playTwoButton2.startAnimation(removeAnim);
		}
	}
	
	/**
	 * Same flow for player one's button 3, which exists only on four-option questions.
	 */
	final void handlePlayOneAnswer3() {
		roundOneEnabledA = false;
		roundOneEnabledB = false;
		roundOneEnabledC = false;
		roundOneEnabledD = false;

		// trigger next question provider
		questionIndexOne = questionIndexOne + 1;

		// cancel the timer.
		try {
				timerOne.cancel();
		} catch (Exception ex) {

		}

		// set up the anim
		Animation removeAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.scale);
		removeAnim.setAnimationListener(new PlayOneAnswer3RemoveEnd(this));
		openAnim.setAnimationListener(new PlayOneAnswer3ScaleEnd(
				this));

		// check and react to answer
		if (correctAnswerOne == 3) {
			try {
				if (BlackjackUtils.musicOn == 1){
					correctSound.start();
		    	}
			} catch (Exception ex){}
			playOneButton3.startAnimation(openAnim);

			// show the card prompt or deal a card
			if (handStageOne >= 2) {
				cardLayoutOne.setVisibility(View.VISIBLE);
			} else {
				dealCardOne();
			}

		} else {
			try {
				if (BlackjackUtils.musicOn == 1){
		    	wrongSound.start();
			} } catch (Exception ex){}
			handOneCards.clear();
			handStageOne = 0;
			refreshHandOne();
			playOneButton3.startAnimation(removeAnim);
		}
	}
	
	/**
	 * Player two's handler for button 3.
	 */
	final void handlePlayTwoAnswer3() {
		roundTwoEnabledA = false;
		roundTwoEnabledB = false;
		roundTwoEnabledC = false;
		roundTwoEnabledD = false;

		// trigger next question provider
		questionIndexTwo = questionIndexTwo + 1;

		// cancel the timer.
		try {
				timerTwo.cancel();
		} catch (Exception ex) {

		}

		// set up the anim
		Animation removeAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.scale);
		removeAnim.setAnimationListener(new PlayTwoAnswer3RemoveEnd(this));
		openAnim.setAnimationListener(new PlayTwoAnswer3ScaleEnd(this));

		// check and react to answer
		if (correctAnswerTwo == 3) {
			try {
				if (BlackjackUtils.musicOn == 1){
				correctSound.start();
				} } catch (Exception ex){}
			playTwoButton3.startAnimation(openAnim);

			if (handStageTwo >= 2) {
				cardLayoutTwo.setVisibility(View.VISIBLE);
			} else {
				dealCardTwo();
			}

		} else {
			try {
				if (BlackjackUtils.musicOn == 1){
		    	wrongSound.start();
			} } catch (Exception ex){}
			handTwoCards.clear();
			handStageTwo = 0;
			refreshHandTwo();
			playTwoButton3.startAnimation(removeAnim);
		}
	}
	
	/**
	 * Same flow for player one's button 4.
	 */
	final void handlePlayOneAnswer4() {
		roundOneEnabledA = false;
		roundOneEnabledB = false;
		roundOneEnabledC = false;
		roundOneEnabledD = false;

		// trigger next question provider
		questionIndexOne = questionIndexOne + 1;

		// cancel the timer.
		try {
				timerOne.cancel();
		} catch (Exception ex) {

		}

		// set up the anim
		Animation removeAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.scale);
		removeAnim.setAnimationListener(new PlayOneAnswer4RemoveEnd(this));
		openAnim.setAnimationListener(new PlayOneAnswer4ScaleEnd(
				this));

		// check and react to answer
		if (correctAnswerOne == 4) {
			try {
				if (BlackjackUtils.musicOn == 1){
					correctSound.start();
		    	}
			} catch (Exception ex){}
			playOneButton4.startAnimation(openAnim);

			// show the card prompt or deal a card
			if (handStageOne >= 2) {
				cardLayoutOne.setVisibility(View.VISIBLE);
			} else {
				dealCardOne();
			}

		} else {
			try {
				if (BlackjackUtils.musicOn == 1){
		    	wrongSound.start();
			} } catch (Exception ex){}
			handOneCards.clear();
			handStageOne = 0;
			refreshHandOne();
			playOneButton4.startAnimation(removeAnim);
		}
	}
	
	/**
	 * Player two's handler for button 4.
	 */
	final void handlePlayTwoAnswer4() {
		roundTwoEnabledA = false;
		roundTwoEnabledB = false;
		roundTwoEnabledC = false;
		roundTwoEnabledD = false;

		// trigger next question provider
		questionIndexTwo = questionIndexTwo + 1;

		// cancel the timer.
		try {
				timerTwo.cancel();
		} catch (Exception ex) {

		}

		// set up the anim
		Animation removeAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(PlayTwo.this,
				R.anim.scale);
		removeAnim.setAnimationListener(new PlayTwoAnswer4RemoveEnd(this));
		openAnim.setAnimationListener(new PlayTwoAnswer4ScaleEnd(this));

		// check and react to answer
		if (correctAnswerTwo == 4) {
			try {
				if (BlackjackUtils.musicOn == 1){
				correctSound.start();
				} } catch (Exception ex){}
			playTwoButton4.startAnimation(openAnim);

			if (handStageTwo >= 2) {
				cardLayoutTwo.setVisibility(View.VISIBLE);
			} else {
				dealCardTwo();
			}

		} else {
			try {
				if (BlackjackUtils.musicOn == 1){
		    	wrongSound.start();
			} } catch (Exception ex){}
			handTwoCards.clear();
			handStageTwo = 0;
			refreshHandTwo();
			playTwoButton4.startAnimation(removeAnim);
		}
	}
	
	/**
	 * Fills questionOrderOne with totalQuestions distinct question ids for the chosen difficulty.
	 */
	private void pickRandomQuestions() {
		// initialise the db reference
		questionDb = new QuizDatabase(this);

		// Open the QuestionDb db and get the record count
		openQuestionDb();
		// Count of level 1 questions. For difficulty 3 it is added to every id, so those ids start
		// right after the level 1 block. Example: 200 level 1 questions and 150 difficulty 3
		// questions give ids from 201 to 350.
		int levelTotal = questionDb.numQuestionsLevel(1);

		for (int i = 1; i <= (totalQuestions); i++) {
			Random rand = new Random();
			int dbRecordTotal = questionDb.numQuestionsDifficult(difficulty);
			// numQuestionsDifficult must be at least totalQuestions. With 0, nextInt throws, and
			// with fewer the distinct-id loop below never ends.
			int questionPos = rand.nextInt(dbRecordTotal) + 1;
			if (difficulty == 3) {
				questionPos = questionPos + levelTotal;
			}

			// Redraws until the id is new, so the list ends with totalQuestions distinct ids.
			while (questionOrderOne.contains(Integer.valueOf(questionPos))) {
				questionPos = rand.nextInt(dbRecordTotal) + 1;
				if (difficulty == 3) {
					questionPos = questionPos + levelTotal;
				}
			}

			questionOrderOne.add(Integer.valueOf(questionPos));
		}

		questionDb.close();
	}
	
	/**
	 * Must run after pickRandomQuestions. Setting 1 gives player two the very same order, while
	 * any other value draws totalQuestions ids of its own, which may overlap player one's.
	 */
	private void prepareQuestionOrder() {
		if (sameQuestionsSetting == 1) {
			// Assigns the same list object, so both players read one list, each at their own
			// index.
			questionOrderTwo = questionOrderOne;
		} else {
			// initialise the db reference
			questionDb = new QuizDatabase(this);

			// Open the QuestionDb db and get the record count
			openQuestionDb();
			int levelTotal = questionDb.numQuestionsLevel(1);

			for (int i = 1; i <= (totalQuestions); i++) {
				Random rand = new Random();
				int dbRecordTotal = questionDb.numQuestionsDifficult(difficulty);
				// Uses the same id range rule as pickRandomQuestions, including the levelTotal
				// offset for difficulty 3.
				int questionPos = rand.nextInt(dbRecordTotal) + 1;
				if (difficulty == 3) {
					questionPos = questionPos + levelTotal;
				}

				while (questionOrderTwo.contains(Integer.valueOf(questionPos))) {
					questionPos = rand.nextInt(dbRecordTotal) + 1;
					if (difficulty == 3) {
						questionPos = questionPos + levelTotal;
					}
				}

				questionOrderTwo.add(Integer.valueOf(questionPos));
			}

			questionDb.close();
		}
	}
	
	/**
	 * Shows player one's question at questionIndexOne. It decrypts the question text in column 1
	 * and options A to D in columns 2 to 5, and reads the type from column 9. It then places the
	 * options on the buttons in a random layout and stores in correctAnswerOne the button that
	 * shows option B. Each call opens and closes the database.
	 */
	private void loadPlayOneQuestion() {

		// assemble encryption key
		String elem1 = "45GTc1";
		String elem2 = "feRFv456s";
		String elem3 = "t4F23a";
		String elem4 = "6hy6U66kD";

		elem1 = elem1.replace("GT", "5c");
		Random rng = new Random();
		String key = elem1 + "i8Y".concat("2").concat(String.valueOf(elem2.charAt(6)) + "r");
		key = key + (String.valueOf(elem3.charAt(2)) + "G").replace("3a", "0fD");
		key = key + elem4.replace("6", "");
		Decryptor myDecryptor = new Decryptor(key.toString());

		// Initialise db reference
		questionDb = new QuizDatabase(this);
		openQuestionDb();

		// Grab the random record and put the data into an array for use
		int nextOrderOne = (Integer) questionOrderOne.get(questionIndexOne);
		Cursor questionData = questionDb.readQuestion(nextOrderOne);
		questionData.moveToFirst();

		// Run the decryption method
		questionOneText = myDecryptor.decrypt(String.valueOf(questionData.getString(1)));
		optionOneA = myDecryptor.decrypt(String.valueOf(questionData.getString(2)));
		optionOneB = myDecryptor.decrypt(String.valueOf(questionData.getString(3)));
		optionOneC = myDecryptor.decrypt(String.valueOf(questionData.getString(4)));
		optionOneD = myDecryptor.decrypt(String.valueOf(questionData.getString(5)));
		String questionType = questionData.getString(9);
		questionData.close();
		questionDb.close();

		// Populate screen elements
		Animation questAnim = AnimationUtils.loadAnimation(PlayTwo.this, R.anim.newquestion);
		questionTextOne.setText(String.valueOf(questionOneText));
		questionTextOne.startAnimation(questAnim);

		// Populate the button text randomly
		if (questionType.equals("2")) {
			switch (rng.nextInt(2)) {
			case 0:
				playOneButton1.setText(String.valueOf(optionOneB));
				playOneButton2.setText(String.valueOf(optionOneA));
				correctAnswerOne = 1;
				break;
			case 1:
				playOneButton1.setText(String.valueOf(optionOneA));
				playOneButton2.setText(String.valueOf(optionOneB));
				correctAnswerOne = 2;
				break;
			}
			playOneButton3.setVisibility(View.INVISIBLE);
			playOneButton4.setVisibility(View.INVISIBLE);
		} else {
			// Each of the four layouts puts option B on the button whose number is stored. For
			// example, a roll of 3 puts B on button 4 and stores 4.
			switch (rng.nextInt(4)) {
			case 0:
				playOneButton1.setText(String.valueOf(optionOneB));
				playOneButton2.setText(String.valueOf(optionOneA));
				playOneButton3.setText(String.valueOf(optionOneC));
				playOneButton4.setText(String.valueOf(optionOneD));
				correctAnswerOne = 1;
				break;
			case 1:
				playOneButton1.setText(String.valueOf(optionOneA));
				playOneButton2.setText(String.valueOf(optionOneB));
				playOneButton3.setText(String.valueOf(optionOneD));
				playOneButton4.setText(String.valueOf(optionOneC));
				correctAnswerOne = 2;
				break;
			case 2:
				playOneButton1.setText(String.valueOf(optionOneD));
				playOneButton2.setText(String.valueOf(optionOneC));
				playOneButton3.setText(String.valueOf(optionOneB));
				playOneButton4.setText(String.valueOf(optionOneA));
				correctAnswerOne = 3;
				break;
			case 3:
				playOneButton1.setText(String.valueOf(optionOneD));
				playOneButton2.setText(String.valueOf(optionOneA));
				playOneButton3.setText(String.valueOf(optionOneC));
				playOneButton4.setText(String.valueOf(optionOneB));
				correctAnswerOne = 4;
				break;
			}

			playOneButton3.setVisibility(View.VISIBLE);
			playOneButton4.setVisibility(View.VISIBLE);
		}

	}
	
	
	/**
	 * Back stops the clock task and both countdowns before returning to the Start screen and
	 * closing this one, so no timer goes on firing for a closed game.
	 */
	@Override
	public void onBackPressed() {
		try {
			gameClockTask.cancel(true);
		} catch (Exception ex) {

		}

		// also make sure timers have been cancelled
		try {
			timerOne.cancel();
			timerTwo.cancel();
		} catch (Exception e) {

		}

		startActivity(new Intent(this, Start.class));
		finish();
	}

	/**
	 * Requests the orientation that matches the one the new configuration reports.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		screenOrientation = newConfig.orientation;

		// Landscape or 3 requests landscape; anything else requests portrait.
		if ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) || (screenOrientation == 3)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Steps run in a fixed order. Views, sounds and preferences are set up first, then the clock
	 * task is started and the question orders are prepared. Only after that do the two progress
	 * checks load each player's first question and start its countdown.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		setContentView(R.layout.playtwo);

		BlackjackUtils.checkBackground(this);

		// Prepare the AdView and wire it into the view tree
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.playTwoLayout);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// create the typeface
		appTypeface = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");

		// set up universal variables, question count, etc.
		questionIndexOne = 0;
		questionIndexTwo = 0;
		handOneTotal = 0;
		handTwoTotal = 0;
		roundOneEnabledA = true;
		roundOneEnabledB = true;
		roundOneEnabledC = true;
		roundOneEnabledD = true;
		roundTwoEnabledA = true;
		roundTwoEnabledB = true;
		roundTwoEnabledC = true;
		roundTwoEnabledD = true;
		resumeMusic = false;
		// The preference defaults come from BlackjackUtils.
		sameQuestionsSetting = prefs.getInt("sameQuestionsPlayTwo", BlackjackUtils.defaultSameQuestions);

		// load the sound effects
		BlackjackUtils.musicOn = prefs.getInt("checkMusic", 1);
		try {
			if (BlackjackUtils.musicOn == 1) {
				wrongSound = MediaPlayer.create(PlayTwo.this, R.raw.wrong);
				winPointSound = MediaPlayer.create(PlayTwo.this, R.raw.winpoint);
				clickSound = MediaPlayer.create(PlayTwo.this, R.raw.click);
				loseSound = MediaPlayer.create(PlayTwo.this, R.raw.lose);
				correctSound = MediaPlayer.create(PlayTwo.this, R.raw.correct);
			}
		} catch (Exception ex) {

		}

		// Game helper setup
		getGameHelper().setMaxAutoSignInAttempts(0);

		// Question 1 title
		questionTextOne = (TextView) findViewById(R.id.txtQuestionPlay1);
		questionTextOne.setTypeface(appTypeface);

		// Question 2 title
		questionTextTwo = (TextView) findViewById(R.id.txtQuestionPlay2);
		questionTextTwo.setTypeface(appTypeface);

		// Main button
		mainButton = (Button) findViewById(R.id.playBtnMain);
		mainButton.setOnClickListener(mainClickListener);

		// Play one answers
		playOneButton1 = (Button) findViewById(R.id.playBtnAnswer1Play1);
		playOneButton1.setTypeface(appTypeface);
		playOneButton2 = (Button) findViewById(R.id.playBtnAnswer2Play1);
		playOneButton2.setTypeface(appTypeface);
		playOneButton3 = (Button) findViewById(R.id.playBtnAnswer3Play1);
		playOneButton3.setTypeface(appTypeface);
		playOneButton4 = (Button) findViewById(R.id.playBtnAnswer4Play1);
		playOneButton4.setTypeface(appTypeface);

		// Play two answers
		playTwoButton1 = (Button) findViewById(R.id.playBtnAnswer1Play2);
		playTwoButton1.setTypeface(appTypeface);
		playTwoButton2 = (Button) findViewById(R.id.playBtnAnswer2Play2);
		playTwoButton2.setTypeface(appTypeface);
		playTwoButton3 = (Button) findViewById(R.id.playBtnAnswer3Play2);
		playTwoButton3.setTypeface(appTypeface);
		playTwoButton4 = (Button) findViewById(R.id.playBtnAnswer4Play2);
		playTwoButton4.setTypeface(appTypeface);

		// hand arrays and stage info
		handOneCards = new ArrayList(100);
		handTwoCards = new ArrayList(100);
		// Both hands start at stage 1 with empty lists, the same state a stage 0 reset produces.
		handStageOne = 1;
		handStageTwo = 1;

		// hand one card objects
		handOneCard1 = (ImageView) findViewById(R.id.playCard1Play1);
		handOneCard2 = (ImageView) findViewById(R.id.playCard2Play1);
		handOneCard3 = (ImageView) findViewById(R.id.playCard3Play1);
		handOneCard4 = (ImageView) findViewById(R.id.playCard4Play1);
		handOneCard5 = (ImageView) findViewById(R.id.playCard5Play1);

		// hand two card objects
		handTwoCard1 = (ImageView) findViewById(R.id.playCard1Play2);
		handTwoCard2 = (ImageView) findViewById(R.id.playCard2Play2);
		handTwoCard3 = (ImageView) findViewById(R.id.playCard3Play2);
		handTwoCard4 = (ImageView) findViewById(R.id.playCard4Play2);
		handTwoCard5 = (ImageView) findViewById(R.id.playCard5Play2);

		cardLayoutOne = (LinearLayout) findViewById(R.id.linearCardPlay1);
		cardLayoutTwo = (LinearLayout) findViewById(R.id.linearCardPlay2);
		
		// Card prompt buttons
		yesButtonOne = (Button) findViewById(R.id.playCardYesPlay1);
		yesButtonOne.setTypeface(appTypeface);
		yesButtonOne.setOnClickListener(yesOneClickListener);
		noButtonOne = (Button) findViewById(R.id.playCardNoPlay1);
		noButtonOne.setTypeface(appTypeface);
		noButtonOne.setOnClickListener(noOneClickListener);
		TextView msgTxtViewOne = (TextView) findViewById(R.id.txtplayCardMessagePlay1);
		msgTxtViewOne.setTypeface(appTypeface);
		
		// Card prompt buttons
		yesButtonTwo = (Button) findViewById(R.id.playCardYesPlay2);
		yesButtonTwo.setTypeface(appTypeface);
		yesButtonTwo.setOnClickListener(yesTwoClickListener);
		noButtonTwo = (Button) findViewById(R.id.playCardNoPlay2);
		noButtonTwo.setTypeface(appTypeface);
		noButtonTwo.setOnClickListener(noTwoClickListener);
		TextView msgTxtViewTwo = (TextView) findViewById(R.id.txtplayCardMessagePlay2);
		msgTxtViewTwo.setTypeface(appTypeface);
		

		// default the timeup boolean
		timeUp = false;

		// retrieve master data
		secondsPerQuestion = prefs.getInt("timeForQuestionsPlayTwo",
				BlackjackUtils.defaultQuestionSeconds);

		totalQuestions = prefs.getInt("totalQuestionPlayPointTwo",
				BlackjackUtils.defaultQuestionCount);
		difficulty = prefs.getInt("diffPlayTwo", 2);
		int defaultTotal = prefs.getInt("totalTimeTwo",
				BlackjackUtils.defaultTotalTime);

		// set up the time bar
		timeBar = (TimeBar) findViewById(R.id.playTwoProgressBar);
		// The bar maximum is ten times the total time; for example, 120 gives 1200 steps. The
		// resultTotal preference wins, with totalTimeTwo as its fallback.
		int barMax = prefs.getInt("resultTotal", defaultTotal);
		timeBar.setMax(barMax * 10);
		gameClockTask = new PlayTwoProgressTask(this);
		try {
			// The clock task starts here, after timeUp is already false, so the first progress
			// checks below start questions. Any exception from execute is ignored.
			gameClockTask.execute();
		} catch (Exception ex) {

		}

		// Set the listener for the answering
		playOneButton1.setOnClickListener(answer1OneClickListener);
		playOneButton2.setOnClickListener(answer2OneClickListener);
		playOneButton3.setOnClickListener(answer3OneClickListener);
		playOneButton4.setOnClickListener(answer4OneClickListener);
		
		// Set the listener for the answering
		playTwoButton1.setOnClickListener(answer1TwoClickListener);
		playTwoButton2.setOnClickListener(answer2TwoClickListener);
		playTwoButton3.setOnClickListener(answer3TwoClickListener);
		playTwoButton4.setOnClickListener(answer4TwoClickListener);

		// Show the time bar
		timeBar.setVisibility(View.VISIBLE);
		
		// Preloading animation
		dealInAnimOne = AnimationUtils.loadAnimation(this, R.anim.tomiddlecard);
		dealOutAnimOne = AnimationUtils.loadAnimation(this, R.anim.frommiddlecard);
		dealInAnimTwo = AnimationUtils.loadAnimation(this, R.anim.tomiddlecard);
		dealOutAnimTwo = AnimationUtils.loadAnimation(this, R.anim.frommiddlecard);
		
		// prepare the question orders
		questionOrderOne = new ArrayList(5000);
		questionOrderTwo = new ArrayList(5000);
		// pickRandomQuestions must run before prepareQuestionOrder, which may reuse its list.
		pickRandomQuestions();
		prepareQuestionOrder();

		// load the first questions
		checkPlayOneProgress();
		// Each check starts its own player's first question and timer. If totalQuestions is 0, the
		// first check ends the match at once.
		checkPlayTwoProgress();

	}

	@Override
	protected void onDestroy() {
		// Closed mid-game, the clock and the countdowns stop with the screen.
		try {
			gameClockTask.cancel(true);
		} catch (Exception ex) {

		}
		// Each timer is checked for null because it may never have been created.
		for (CountDownTimer timer : new CountDownTimer[] { timerOne, timerTwo, bustTimerOne, bustTimerTwo }) {
			if (timer != null) {
				timer.cancel();
			}
		}
		BlackjackUtils.releaseSounds(wrongSound, winPointSound, clickSound, loseSound, correctSound);

		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// The view tree is walked after super.onDestroy. Each background loses its callback, and
		// child views are removed from the bottom up.
		recycleViewTree(findViewById(R.id.playTwoLayout));
		System.gc();
	}

	/**
	 * Switching the shared musicOn flag off silences every sound start while the screen is paused.
	 * resumeMusic records that the flag was on.
	 */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}

		// temp kill the background noise
		if (BlackjackUtils.musicOn == 1) {
			resumeMusic = true;
			BlackjackUtils.musicOn = 0;
		}

		super.onPause();
	}

	/**
	 * Restores musicOn only if onPause switched it off, then clears the marker, so a screen paused
	 * with music off stays silent.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// switch back on the background if necessary
		if (resumeMusic == true) {
			BlackjackUtils.musicOn = 1;
		}

		// reset detection variable
		resumeMusic = false;

		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	/**
	 * Walks the view tree depth first. It clears each background's callback, recurses into the
	 * children, then removes all children of each group. An exception stops the walk for that
	 * branch only and is ignored.
	 */
	private void recycleViewTree(View rootView) {
		try {
			if (rootView.getBackground() != null) {
				rootView.getBackground().setCallback(null);
			}

			if (rootView instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
					View childView = ((ViewGroup) rootView).getChildAt(i);
					recycleViewTree(childView);
				}
				((ViewGroup) rootView).removeAllViews();
			}
		} catch (Exception ex) {

		}

	}

	/**
	 * Opens questionDb for writing. A SQLException or IOException is dropped, and the caller goes
	 * on to read from the database anyway.
	 */
	private void openQuestionDb() {
		try {
			questionDb.openToWrite();
		} catch (SQLException ex) {

		} catch (IOException ex) {

		}
	}

}
