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
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Activity for the point Game
 * Modality: Questions are to answered and if the user answered correctly he draw a card; if the
 * total points of his hand are more than 21 the hand is destroyed
 */
public class PlayPoint extends BaseGameActivity {

	//AdMob
	private AdView adView;
	private boolean musicWasOn;

	//Quiz
	private Button mainButton, yesButton, noButton, answerButton1, answerButton2, answerButton3, answerButton4;
	private int correctAnswer;
	int lastCard, cardStage, handScore;
	private TextView questionView;
	private Typeface typeface;
	private String question, answerC, answerD, answerE, answerF;
	private QuizDatabase database;
	private int questionSeconds, difficulty, questionIndex, orientation, totalQuestions;
	TimeBar timeBar;
	CountDownTimer questionTimer, bustTimer;
	Boolean timeUp;
	private ArrayList questionIds;
	private String levelSequence;

	//Cards
	ArrayList handCards; //Integer array for all cards in user hand
	LinearLayout cardLayout;
	ImageView cardView1, cardView2, cardView3, cardView4, cardView5;
	Animation toMiddleAnim, fromMiddleAnim;

	//Sounds
	private MediaPlayer wrongSound, winSound, correctSound, loseSound;
	MediaPlayer clickSound;

	//Booleans
	boolean canAnswer1, canAnswer2, canAnswer3, canAnswer4, showCardFace = true;

	//Listeners
	private View.OnClickListener mainButtonListener = new PlayPointExitClick(this);
	private View.OnClickListener yesListener = new PlayPointCardYesClick(this);
	private View.OnClickListener noListener = new PlayPointCardNoClick(this);
	private View.OnClickListener answer1Listener = new PlayPointAnswer1Click(this);
	private View.OnClickListener answer2Listener = new PlayPointAnswer2Click(this);
	private View.OnClickListener answer3Listener = new PlayPointAnswer3Click(this);
	private View.OnClickListener answer4Listener = new PlayPointAnswer4Click(this);

	//AsyncTasks
	PlayPointProgressTask gameClockTask;

	/**
	 * This method return the resource id of the card pic starting from his card value
	 */
	private int cardResource(int value){

		//Variable for the return value
		int cardResource = 0;

		// Card values 1..52 map onto four runs of 13 drawables, in the prefix order c, q, f, p;
		// any other value leaves 0, which is not a valid resource id.
		if (value == 1)
			cardResource = R.drawable.c1;
		else if (value == 2)
			cardResource = R.drawable.c2;
		else if (value == 3)
			cardResource = R.drawable.c3;
		else if (value == 4)
			cardResource = R.drawable.c4;
		else if (value == 5)
			cardResource = R.drawable.c5;
		else if (value == 6)
			cardResource = R.drawable.c6;
		else if (value == 7)
			cardResource = R.drawable.c7;
		else if (value == 8)
			cardResource = R.drawable.c8;
		else if (value == 9)
			cardResource = R.drawable.c9;
		else if (value == 10)
			cardResource = R.drawable.c10;
		else if (value == 11)
			cardResource = R.drawable.c11;
		else if (value == 12)
			cardResource = R.drawable.c12;
		else if (value == 13)
			cardResource = R.drawable.c13;
		else if (value == 14)
			cardResource = R.drawable.q1;
		else if (value == 15)
			cardResource = R.drawable.q2;
		else if (value == 16)
			cardResource = R.drawable.q3;
		else if (value == 17)
			cardResource = R.drawable.q4;
		else if (value == 18)
			cardResource = R.drawable.q5;
		else if (value == 19)
			cardResource = R.drawable.q6;
		else if (value == 20)
			cardResource = R.drawable.q7;
		else if (value == 21)
			cardResource = R.drawable.q8;
		else if (value == 22)
			cardResource = R.drawable.q9;
		else if (value == 23)
			cardResource = R.drawable.q10;
		else if (value == 24)
			cardResource = R.drawable.q11;
		else if (value == 25)
			cardResource = R.drawable.q12;
		else if (value == 26)
			cardResource = R.drawable.q13;
		else if (value == 27)
			cardResource = R.drawable.f1;
		else if (value == 28)
			cardResource = R.drawable.f2;
		else if (value == 29)
			cardResource = R.drawable.f3;
		else if (value == 30)
			cardResource = R.drawable.f4;
		else if (value == 31)
			cardResource = R.drawable.f5;
		else if (value == 32)
			cardResource = R.drawable.f6;
		else if (value == 33)
			cardResource = R.drawable.f7;
		else if (value == 34)
			cardResource = R.drawable.f8;
		else if (value == 35)
			cardResource = R.drawable.f9;
		else if (value == 36)
			cardResource = R.drawable.f10;
		else if (value == 37)
			cardResource = R.drawable.f11;
		else if (value == 38)
			cardResource = R.drawable.f12;
		else if (value == 39)
			cardResource = R.drawable.f13;
		else if (value == 40)
			cardResource = R.drawable.p1;
		else if (value == 41)
			cardResource = R.drawable.p2;
		else if (value == 42)
			cardResource = R.drawable.p3;
		else if (value == 43)
			cardResource = R.drawable.p4;
		else if (value == 44)
			cardResource = R.drawable.p5;
		else if (value == 45)
			cardResource = R.drawable.p6;
		else if (value == 46)
			cardResource = R.drawable.p7;
		else if (value == 47)
			cardResource = R.drawable.p8;
		else if (value == 48)
			cardResource = R.drawable.p9;
		else if (value == 49)
			cardResource = R.drawable.p10;
		else if (value == 50)
			cardResource = R.drawable.p11;
		else if (value == 51)
			cardResource = R.drawable.p12;
		else if (value == 52)
			cardResource = R.drawable.p13;

		return cardResource;
	}

	/**
	 * Safely trying to free used resources
	 */
	private void releaseView(View view) {
		// Failures are swallowed, so a partly released tree is left as it is and the caller is
		// never told.
		try {
			if (view.getBackground() != null)
				view.getBackground().setCallback(null);
			if (view instanceof ViewGroup) {
				// Children are released before removeAllViews, because once they are detached
				// getChildAt can no longer reach them.
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					releaseView(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {}
	}

	/**
	 * This method is used to open the QuizDatabase, if it fails an exception is caught
	 */
	private void openDatabase() {
		try {
			// Open errors are swallowed, so callers go on with the database in whatever state the
			// failed open left it.
			database.openToWrite();
		}catch(SQLException sqle) {}catch(IOException ioe){}
	}

	final void onIdle(){}

	/**
	 * This method start a timer for the answering question phase, TimeBar is started
	 * and loadQuestion() is called
	 */
	private void startQuestionTimer(){
		// The question is loaded first so its text and buttons are set before the countdown starts
		// running.
		loadQuestion();

		timeBar.setProgress(0);
		try {
			// Duration is in milliseconds with one tick per second, e.g. questionSeconds 10 gives
			// 10000 ms and ten ticks.
			questionTimer =  new PlayPointCountdown(this,(questionSeconds * 1000), 1000);
			questionTimer.start();
		}catch (Exception e){}
	}

	/**
	 * This method restart the game -hand is cleaned- between each questions and check
	 * if the game has ended
	 */
	final void restartGame(){
		// The question that ran out still counts towards totalQuestions.
		questionIndex++;

		if (BlackjackUtils.musicOn==1){
			try{
				wrongSound.start();
			}catch (Exception e) {}
		}

		// Clearing the hand and setting cardStage to 0 makes updateCardViews reset all five views
		// and move cardStage back to 1.
		handCards.clear();
		cardStage = 0;
		updateCardViews();
		canAnswer1 = false;
		canAnswer2 = false;
		canAnswer3 = false;
		canAnswer4 = false;
		// This either starts the next question or, once questionIndex reaches totalQuestions, ends
		// the game.
		checkGameOver();
	}

	/**
	 * Calculates points of all cards in hand;only valid cards are counted.
	 */
	private int sumHand(){

		//Integer to return
		int sum = 0;

		//Variable that identifies card value
		int card;

		//Final calculation
		for (int i=0; i<=handCards.size()-1; i++){
			// An Integer never equals "", so in effect only null entries are skipped.
			if (handCards.get(i) != null && !handCards.get(i).equals("")){
				card = (Integer)handCards.get(i);

				// A card's rank is ((card - 1) % 13) + 1, and each branch applies it to one suit:
				// ace 11, 2..9 at face value, 10..13 worth 10. E.g. 14 (ace) plus 22 (rank 9)
				// gives 11 + 9 = 20.
				if (card == 1)
					sum = sum + 11;
				else if (card>=2 && card<=9)
					sum = sum + card;
				else if (card>=10 && card<=13)
					sum = sum + 10;
				else if (card == 14)
					sum = sum + 11;
				else if (card>=15 && card<=22)
					sum = sum + card - 13;
				else if (card>=23 && card<=26)
					sum = sum + 10;
				else if (card == 27)
					sum = sum + 11;
				else if (card>=28 && card<=35)
					sum = sum + card - 26;
				else if (card>=36 && card<=39)
					sum = sum + 10;
				else if (card == 40)
					sum = sum + 11;
				else if (card>=41 && card<=48)
					sum = sum + card - 39;
				else if (card>=49 && card<=52)
					sum = sum + 10;
				else
					sum = sum + card;
			}
		}

		/*Over 21 the hand is counted again with every ace worth 1
		 */
		if (sum > 21){
			// The recount turns every ace into 1, then one ace counts 11 again if the hand stays
			// at 21 or under. E.g. cards 1, 14, 9 give 31 on the first pass and 11 + 10 = 21 here.
			sum = 0;

			for (int i=0; i<=handCards.size()-1; i++){
				if (handCards.get(i) != null && !handCards.get(i).equals("")){
					card = (Integer)handCards.get(i);

					if (card>=1 && card<=9)
						sum = sum + card;
					else if (card>=10 && card<=13)
						sum = sum + 10;
					else if (card>=14 && card<=22)
						sum = sum + card - 13;
					else if (card>=23 && card<=26)
						sum = sum + 10;
					else if (card>=27 && card<=35)
						sum = sum + card - 26;
					else if (card>=36 && card<=39)
						sum = sum + 10;
					else if (card>=40 && card<=48)
						sum = sum + card - 39;
					else if (card>=49 && card<=52)
						sum = sum + 10;
					else
						sum = sum + card;
				}
			}
			sum = BlackjackUtils.softTotal(sum, handCards);
		}

		return sum;
	}

	/**
	 * This method generate a random int number between 1 and 52 (card deck length)
	 * this value is added to the cards array and suming is done inside the method itself
	 * @return the resource id for the card picture
	 */
	private int drawCard(){

		//Variable for the return value
		int cardToDeal;

		//Set random variable
		Random gen = new Random();

		//If the random number is already inside the hand the method is looped
		cardToDeal = gen.nextInt(52) + 1;
		// Rerolls until the card is not already in the hand; this ends only while the hand holds
		// fewer than 52 distinct values.
		while (handCards.contains(cardToDeal))
			cardToDeal = gen.nextInt(52) + 1;
		// The value added is the 1..52 card number, not the drawable id, so sumHand and
		// cardsAsString can decode it.
		handCards.add(cardToDeal);

		//When the number is valid it is added to the hand and the total points are calculated
		handScore = sumHand();

		// Callers get a drawable id; the card number stays in handCards and the new total in
		// handScore.
		return cardResource(cardToDeal);
	}

	/**
	 * This methods is used to add or substitute the card pictures from the user hand
	 */
	final void updateCardViews(){

		//First case: cards have to be removed from the hands, all known cards are cleared
		//all cards are replaced with the retro for unknown cards
		switch (cardStage){
			// A new list replaces the one the caller cleared. cardStage ends at 1, so the next
			// dealt card goes to the first view.
			case 0: {
				handCards = new ArrayList(100);
				cardView1.setImageResource(R.drawable.retrored);
				cardView2.setImageResource(R.drawable.retrored);
				cardView3.setImageResource(R.drawable.retrored);
				cardView4.setImageResource(R.drawable.retrored);
				cardView5.setImageResource(R.drawable.retrored);
				cardView3.setVisibility(View.GONE);
				cardView4.setVisibility(View.GONE);
				cardView5.setVisibility(View.GONE);
				cardStage++;
				break;
			}
			case 2: {// ADD CARD 3
				cardView3.setVisibility(View.VISIBLE);
				break;
			}
			case 3: { // ADD CARD 4
				cardView3.setVisibility(View.VISIBLE);
				cardView4.setVisibility(View.VISIBLE);
				break;
			}
			case 4: { //ADD CARD 5
				cardView4.setVisibility(View.VISIBLE);
				cardView5.setVisibility(View.VISIBLE);
				break;
			}
			case 5: { //LAST CARD ADDED
				cardView5.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * This method deals one card at a time and handle the animation between hands
	 */
	final void dealNextCard() {

		//A random card is dealt
		lastCard = drawCard();
		// Views are updated before the animation so the target view is already visible when it
		// starts.
		updateCardViews();

		//Animation listener
		toMiddleAnim.setAnimationListener(new PlayPointCardFlipListener(this));

		//The correct assigned ImageView for the card position is animated
		if(cardStage==1){
			// Only cardStage 1..5 has a view; any other stage still adds the card to the hand but
			// animates nothing.
			cardView1.setAnimation(toMiddleAnim);
			cardView1.startAnimation(toMiddleAnim);
		}
		else if(cardStage==2){
			cardView2.setAnimation(toMiddleAnim);
			cardView2.startAnimation(toMiddleAnim);
		}
		else if(cardStage==3){
			cardView3.setAnimation(toMiddleAnim);
			cardView3.startAnimation(toMiddleAnim);
		}
		else if(cardStage==4){
			cardView4.setAnimation(toMiddleAnim);
			cardView4.startAnimation(toMiddleAnim);
		}
		else if(cardStage==5){
			cardView5.setAnimation(toMiddleAnim);
			cardView5.startAnimation(toMiddleAnim);
		}
	}

	/**
	 * This method is called when the user answer 1 has been chosen, the value of correctAnswer will show if it is correct
	 * questionIndex is increased every time to make sure the game end in the right moment
	 */
	final void onAnswer1Chosen(){

		//Disabling the answers after one is answered so while the animation is ongoing is not possible to choose another
		canAnswer1 = false;
		canAnswer2 = false;
		canAnswer3 = false;
		canAnswer4 = false;

		//Increase the question
		questionIndex++;

		//Cancelling the timer
		try{
			// The timer is cancelled so it cannot also expire for a question already answered; the
			// try covers a timer that was never created.
			questionTimer.cancel();
		}catch(Exception e){}

		//Animations for wrong and correct answer
		Animation removeAnim = AnimationUtils.loadAnimation(this, R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(this, R.anim.scale);

		//Animation listeners
		removeAnim.setAnimationListener(new PlayPointAnimEndFirst(this));
		openAnim.setAnimationListener(new ScaleOneAnimEnd(this));

		//Correct answer: from the second card on the card dialog is shown, otherwise a card is dealt
		if (correctAnswer == 1){
			try{
				if (BlackjackUtils.musicOn==1)
					correctSound.start();
			}catch(Exception e) {}

			// From the second card on, the yes/no card dialog decides whether to deal; before that
			// a card is dealt straight away.
			answerButton1.startAnimation(openAnim);
			if (cardStage >= 2)
				cardLayout.setVisibility(View.VISIBLE);
			else
				dealNextCard();

		}
		//If the answer is wrong the hand is immediately destroyed
		else{
			try{
				if (BlackjackUtils.musicOn==1)
					wrongSound.start();
			}catch(Exception e) {}

			// A wrong answer empties the hand and resets the views through cardStage 0.
			handCards.clear();
			cardStage = 0;
			answerButton1.startAnimation(removeAnim);
			updateCardViews();
		}
	}

	/**
	 * This method is called when the user answer 2 has been chosen, the value of correctAnswer will show if it is correct
	 * questionIndex is increased every time to make sure the game end in the right moment
	 */
	final void onAnswer2Chosen(){

		//Disabling the answers after one is answered so while the animation is ongoing is not possible to choose another
		canAnswer1 = false;
		// Same flow as onAnswer1Chosen, with the end-of-animation listeners for the second button.
		canAnswer2 = false;
		canAnswer3 = false;
		canAnswer4 = false;

		//Increase the question
		questionIndex++;

		//Cancelling the timer
		try{
			questionTimer.cancel();
		}catch(Exception e){}

		//Animations for wrong and correct answer
		Animation removeAnim = AnimationUtils.loadAnimation(this, R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(this, R.anim.scale);

		//Animation listeners
		removeAnim.setAnimationListener(new PlayPointAnimEndSecond(this));
		openAnim.setAnimationListener(new ScaleTwoAnimEnd(this));

		//Correct answer: from the second card on the card dialog is shown, otherwise a card is dealt
		if (correctAnswer == 2){
			try{
				if (BlackjackUtils.musicOn==1)
					correctSound.start();
			}catch(Exception e) {}

			answerButton2.startAnimation(openAnim);
			if (cardStage >= 2)
				cardLayout.setVisibility(View.VISIBLE);
			else
				dealNextCard();
		}
		//If the answer is wrong the hand is immediately destroyed
		else{
			try{
				if (BlackjackUtils.musicOn==1)
					wrongSound.start();
			}catch(Exception e) {}

			handCards.clear();
			cardStage = 0;
			updateCardViews();
			answerButton2.startAnimation(removeAnim);
		}
	}

	/**
	 * This method is called when the user answer 3 has been chosen, the value of correctAnswer will show if it is correct
	 * questionIndex is increased every time to make sure the game end in the right moment
	 */
	final void onAnswer3Chosen(){

		//Disabling the answers after one is answered so while the animation is ongoing is not possible to choose another
		canAnswer1 = false;
		// Same flow as onAnswer1Chosen, with the end-of-animation listeners for the third button.
		canAnswer2 = false;
		canAnswer3 = false;
		canAnswer4 = false;

		//Increase the question
		questionIndex++;

		//Cancelling the timer
		try{
			questionTimer.cancel();
		}catch(Exception e){}

		//Animations for wrong and correct answer
		Animation removeAnim = AnimationUtils.loadAnimation(this, R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(this, R.anim.scale);

		//Animation listeners
		removeAnim.setAnimationListener(new PlayPointAnimEndThird(this));
		openAnim.setAnimationListener(new ScaleThreeAnimEnd(this));

		//Correct answer: from the second card on the card dialog is shown, otherwise a card is dealt
		if (correctAnswer == 3){
			try{
				if (BlackjackUtils.musicOn==1)
					correctSound.start();
			}catch(Exception e) {}

			answerButton3.startAnimation(openAnim);
			if (cardStage >= 2)
				cardLayout.setVisibility(View.VISIBLE);
			else
				dealNextCard();
		}
		//If the answer is wrong the hand is immediately destroyed
		else{
			try{
				if (BlackjackUtils.musicOn==1)
					wrongSound.start();
			}catch(Exception e) {}

			handCards.clear();
			cardStage = 0;
			updateCardViews();
			answerButton3.startAnimation(removeAnim);

		}
	}

	/**
	 * This method is called when the user answer 4 has been chosen, the value of correctAnswer will show if it is correct
	 * questionIndex is increased every time to make sure the game end in the right moment
	 */
	final void onAnswer4Chosen(){

		//Disabling the answers after one is answered so while the animation is ongoing is not possible to choose another
		canAnswer1 = false;
		// Same flow as onAnswer1Chosen, with the end-of-animation listeners for the fourth button.
		canAnswer2 = false;
		canAnswer3 = false;
		canAnswer4 = false;

		//Increase the question
		questionIndex++;

		//Cancelling the timer
		try{
			questionTimer.cancel();
		}catch(Exception e){}

		//Animations for wrong and correct answer
		Animation removeAnim = AnimationUtils.loadAnimation(this, R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(this, R.anim.scale);

		//Animation listeners
		removeAnim.setAnimationListener(new PlayPointAnimEndFourth(this));
		openAnim.setAnimationListener(new ScaleFourAnimEnd(this));

		//Correct answer: from the second card on the card dialog is shown, otherwise a card is dealt
		if (correctAnswer == 4){
			try{
				if (BlackjackUtils.musicOn==1)
					correctSound.start();
			}catch(Exception e) {}

			answerButton4.startAnimation(openAnim);
			if (cardStage >= 2)
				cardLayout.setVisibility(View.VISIBLE);
			else
				dealNextCard();
		}
		//If the answer is wrong the hand is immediately destroyed
		else{
			try{
				if (BlackjackUtils.musicOn==1)
					wrongSound.start();
			}catch(Exception e) {}

			handCards.clear();
			cardStage = 0;
			updateCardViews();
			answerButton4.startAnimation(removeAnim);

		}
	}

	/**
	 * Stops the task and the timer and goes back to the start screen
	 */
	@Override
	public void onBackPressed(){
		try{
			// The task and timer are stopped so neither runs on after this activity finishes.
			gameClockTask.cancel(true);
		}catch (Exception e) {}

		try{
			questionTimer.cancel();
		}catch (Exception e) {}

		Intent jump = new Intent(this, Start.class);
		startActivity(jump);
		finish();
	}

	/**
	 * Used to check orientation
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		orientation = newConfig.orientation;
		// Landscape or 3 locks landscape; every other value locks portrait.
		if ((orientation == Configuration.ORIENTATION_LANDSCAPE) || (orientation == 3))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * OnCreate method:
	 * Sounds and animations are loaded
	 * Animation listeners are prepared
	 * Question Ids are prepared
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		setContentView(R.layout.playpoint);

		//Check the background
		BlackjackUtils.checkBackground(PlayPoint.this);

		//AdMob
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout layout = (LinearLayout)findViewById(R.id.layoutPlayPoint);
		layout.addView(adView);
		AdRequest defaultAdRequest = new AdRequest.Builder().build();
		adView.loadAd(defaultAdRequest);

		//Find where in the queue the user is
		questionIndex = 0;
		handScore = 0;
		canAnswer1 = true;
		canAnswer2 = true;
		canAnswer3 = true;
		canAnswer4 = true;

		//Music has not been paused yet
		musicWasOn = false;

		//Font loading
		typeface = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");

		//Check if music is on or not
		BlackjackUtils.musicOn = preferences.getInt("checkMusic", 1);

		//Sounds for player actions are loaded
		try{
			// musicOn must be read before this point. With music off the players stay null, and
			// the later start() calls throw and are caught.
			if (BlackjackUtils.musicOn==1){
				wrongSound = MediaPlayer.create(PlayPoint.this, R.raw.wrong);
				winSound = MediaPlayer.create(PlayPoint.this, R.raw.winpoint);
				clickSound =  MediaPlayer.create(PlayPoint.this, R.raw.click);
				loseSound = MediaPlayer.create(PlayPoint.this, R.raw.lose);
				correctSound = MediaPlayer.create(PlayPoint.this, R.raw.correct);
			}
		}catch (Exception e){}

		//No automatic sign-in to Play Games
		getGameHelper().setMaxAutoSignInAttempts(0);

                /*In level mode the question ids come with the intent
                 */
		levelSequence = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null){
			// getString returns null for a missing key, and a null levelSequence makes the equals
			// checks in loadQuestionIds and checkGameOver throw.
			levelSequence = extras.getString("levelPhase1");
		}

		//Question and answer views
		questionView = (TextView)findViewById(R.id.playQuestionText);
		questionView.setTypeface(typeface);

		mainButton = (Button)findViewById(R.id.playBtnMain);
		mainButton.setOnClickListener(mainButtonListener);
		answerButton1 = (Button)findViewById(R.id.playBtnAnswer1);
		answerButton1.setTypeface(typeface);
		answerButton2 = (Button)findViewById(R.id.playBtnAnswer2);
		answerButton2.setTypeface(typeface);
		answerButton3 = (Button)findViewById(R.id.playBtnAnswer3);
		answerButton3.setTypeface(typeface);
		answerButton4 = (Button)findViewById(R.id.playBtnAnswer4);
		answerButton4.setTypeface(typeface);

		//Card views and card dialog
		handCards = new ArrayList(100);
		// Starts at 1 rather than 0 because the views are used as the layout sets them, without
		// the reset in updateCardViews.
		cardStage = 1;
		cardView1 = (ImageView)findViewById(R.id.playCard1);
		cardView2 = (ImageView)findViewById(R.id.playCard2);
		cardView3 = (ImageView)findViewById(R.id.playCard3);
		cardView4 = (ImageView)findViewById(R.id.playCard4);
		cardView5 = (ImageView)findViewById(R.id.playCard5);
		cardLayout = (LinearLayout)findViewById(R.id.linearCard);

		yesButton = (Button)findViewById(R.id.playCardYes);
		yesButton.setTypeface(typeface);
		yesButton.setOnClickListener(yesListener);
		noButton = (Button)findViewById(R.id.playCardNo);
		noButton.setTypeface(typeface);
		noButton.setOnClickListener(noListener);
		TextView txt = (TextView)findViewById(R.id.txtplayCardMessage);
		txt.setTypeface(typeface);

		//Start activity
		timeUp = false;

		//Getting from preferences question and time info
		questionSeconds = preferences.getInt("timeForQuestions", BlackjackUtils.defaultQuestionSeconds);
		// Missing preferences fall back to the BlackjackUtils defaults named here.
		totalQuestions = preferences.getInt("totalQuestionPlayPoint", BlackjackUtils.defaultQuestionCount);
		difficulty = preferences.getInt("diffSetted", 2);
		int totalTime = preferences.getInt("totalTime", BlackjackUtils.defaultTotalTime);
		// Fallback chain: resultTotal, then totalTime, then BlackjackUtils.defaultTotalTime.
		int totalSeconds = preferences.getInt("resultTotal", totalTime);

		//TimeBar setup
		timeBar = (TimeBar)findViewById(R.id.playProgressbar);
		// The bar runs in tenths, e.g. totalSeconds 30 gives a maximum of 300.
		timeBar.setMax(totalSeconds * 10);

		//First timer
		gameClockTask = new PlayPointProgressTask(PlayPoint.this);
		try{
			// A failed start is swallowed, and the game still goes on without the task.
			gameClockTask.execute();
		}catch (Exception e){};

		//Assign listener to buttons
		answerButton1.setOnClickListener(answer1Listener);
		answerButton2.setOnClickListener(answer2Listener);
		answerButton3.setOnClickListener(answer3Listener);
		answerButton4.setOnClickListener(answer4Listener);

		//Make visible TimeBar
		timeBar.setVisibility(View.VISIBLE);

		//Animations for the card
		toMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.tomiddlecard);
		fromMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.frommiddlecard);

		//All questions are loaded into an array
		questionIds = new ArrayList(5000);
		// Ids must be loaded before checkGameOver, because starting the first question reads
		// questionIds.get(questionIndex).
		loadQuestionIds();

		//We start the game
		checkGameOver();
	}

	/**
	 * This method fills the question ids:
	 * in level mode they are read from the level string, otherwise random ids without
	 * repetitions are generated for the chosen difficulty
	 */
	private void loadQuestionIds(){

		// Level mode never creates or opens the database here.
		if (!levelSequence.equals("")){

			//Split the level phase string
			String[] sequenceIds = levelSequence.split(",");

        	/*
		         For cycle to fill the first ids
		         */
			for(int i = 0; i <= totalQuestions; i++) {
				// The loop runs from 0 to totalQuestions inclusive, so levelSequence must hold at
				// least totalQuestions + 1 comma-separated integers; fewer throws
				// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
				questionIds.add(Integer.valueOf(sequenceIds[i]));
			}
			return;
		}

		//Open the database for question generation
		database = new QuizDatabase(this);
		openDatabase();

		//Identifies the right question range
		int questionsFiltered = database.numQuestionsLevel(1);

        /*
         For cycle to fill the first ids
         */
		for(int i = 1; i <= totalQuestions; i++) {
			Random gen = new Random();

			// numQuestionsDifficult must be positive, since nextInt throws
			// IllegalArgumentException for 0.
			int questionsDifficult = database.numQuestionsDifficult(difficulty);

			//Question id to check
			int randomId;

			// For difficulty 3 the ids are shifted past the level 1 range, e.g. 200 filtered and
			// 150 difficult give ids 201..350.
			randomId = gen.nextInt(questionsDifficult) + 1;
			if (difficulty == 3){
				randomId = randomId + questionsFiltered;
			}

			/*
			As long as the while cycle is not resolved the random number has to be generated again
			 */
			while (questionIds.contains(randomId)){
				// Rejection loop for distinct ids: it ends only if totalQuestions does not exceed
				// questionsDifficult.
				randomId = gen.nextInt(questionsDifficult) + 1;
				if (difficulty == 3){
					randomId = randomId + questionsFiltered;
				}
			}

			// Autoboxed Integer, which is what contains() compares against on the next rounds.
			questionIds.add(randomId);
		}

		//Close database
		database.close();
	}

	/**
	 * This method is used to load new questions and answers from the database
	 */
	private void loadQuestion() {

		//Database is opened a new question is set
		database = new QuizDatabase(this);
		openDatabase();

		Random random = new Random();

		//Building the decryption key
		String id = "45GTc1";
		// The key depends on the exact order of these replace and append steps, and changing any
		// of them changes what Decryptor receives.
		id = id.replace("GT", "5c");
		id += "i8Y";
		id += "2";
		id += String.valueOf("feRFv456s".charAt(6));
		id += "r";
		id += (String.valueOf("t4F23a".charAt(2)) + "G").replace("3a", "0fD");

		// questionIndex must be below questionIds.size(); checkGameOver keeps it below
		// totalQuestions before calling here.
		int rand = (Integer)questionIds.get(questionIndex);
		Cursor cursor = database.readQuestion(rand);
		String hash = "6hy6U66kD";
		hash = hash.replace("6", "");

		// The hash part goes on last, after the cursor has been read.
		id += hash;

		Decryptor decrypt = new Decryptor(id);

		/*
		Question and answers are decrypted, the answer type is read as it is
		 */
		cursor.moveToFirst();

		// String.valueOf turns a null column into the text "null" before decryption.
		question = decrypt.decrypt(String.valueOf(cursor.getString(1)));

		answerC = decrypt.decrypt(String.valueOf(cursor.getString(2)));
		answerD = decrypt.decrypt(String.valueOf(cursor.getString(3)));
		answerE = decrypt.decrypt(String.valueOf(cursor.getString(4)));
		answerF = decrypt.decrypt(String.valueOf(cursor.getString(5)));

		// Column 9 is read without decryption. "2" means a two-answer question, and every other
		// value shows four answers.
		String answerType = cursor.getString(9);

		cursor.close();
		database.close();

        /*Animation at question load:
        View is loaded and new question is shown with Animation
         */
		Animation newQuestionAnim = AnimationUtils.loadAnimation(this, R.anim.newquestion);
		questionView.setText(String.valueOf(question));
		questionView.startAnimation(newQuestionAnim);

        /*
         We use a switch to randomize the position of the answer for every question.
        */
		if (answerType.equals("2")){
			// In every case correctAnswer is the number of the button that shows answerD, e.g. case
			// 2 puts answerD on button 3 and sets 3.
			switch(random.nextInt(2)){
				case 0:{
					answerButton1.setText(String.valueOf(answerD));
					answerButton2.setText(String.valueOf(answerC));
					correctAnswer = 1;
					break;
				}
				case 1:{
					answerButton1.setText(String.valueOf(answerC));
					answerButton2.setText(String.valueOf(answerD));
					correctAnswer = 2;
					break;
				}
			}

			answerButton3.setVisibility(View.INVISIBLE);
			answerButton4.setVisibility(View.INVISIBLE);
		}
		else{
			switch(random.nextInt(4)){
				case 0:{
					answerButton1.setText(String.valueOf(answerD));
					answerButton2.setText(String.valueOf(answerC));
					answerButton3.setText(String.valueOf(answerE));
					answerButton4.setText(String.valueOf(answerF));
					correctAnswer = 1;
					break;
				}
				case 1:{
					answerButton1.setText(String.valueOf(answerC));
					answerButton2.setText(String.valueOf(answerD));
					answerButton3.setText(String.valueOf(answerF));
					answerButton4.setText(String.valueOf(answerE));
					correctAnswer = 2;
					break;
				}
				case 2:{
					answerButton1.setText(String.valueOf(answerF));
					answerButton2.setText(String.valueOf(answerE));
					answerButton3.setText(String.valueOf(answerD));
					answerButton4.setText(String.valueOf(answerC));
					correctAnswer = 3;
					break;
				}
				case 3:{
					answerButton1.setText(String.valueOf(answerF));
					answerButton2.setText(String.valueOf(answerC));
					answerButton3.setText(String.valueOf(answerE));
					answerButton4.setText(String.valueOf(answerD));
					correctAnswer = 4;
					break;
				}
			}

			answerButton3.setVisibility(View.VISIBLE);
			answerButton4.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSignInSucceeded() {}

	@Override
	public void onSignInFailed() {}

	/**
	 * Method that is called by others when the game is over or if it has to be restarted:
	 * questions counters are checked
	 * if all questions are answered, correctly or incorrectly, ResultOnline is started with the calculated score
	 */
	final void checkGameOver(){
		// timeUp is a Boolean that is unboxed below, so it must be assigned before the first call
		// or the check throws; the catch would swallow it.
		try{
			/*
			If the game is not stopped and not all questions have been answered the game continues
			 */
			if (questionIndex <= totalQuestions-1 && !timeUp){
				//Answers are enabled again for the new question
				canAnswer1 = true;
				canAnswer2 = true;
				canAnswer3 = true;
				canAnswer4 = true;
				startQuestionTimer();
			}
			//If the game is over all initialized elements are freed
			else{
				//Free timers
				try{
					questionTimer.cancel();
				}catch(Exception e){}

				//Free async task
				try{
					gameClockTask.cancel(true);

				}catch(Exception e){}

				//Final score
				int finalResult;
				// A busted hand scores 0 and is cleared, so the result screen receives no cards.
				int sum = sumHand();
				if (sum > 21){
					handCards.clear();
					cardStage = 0;
					updateCardViews();
					finalResult = 0;
				}
				else
					finalResult = sum;

				/* Depending if music on or not the correct sound is played according to the win
				   or lose condition
				 */
				try{
					if (BlackjackUtils.musicOn==1){
						if (finalResult == 0)
							loseSound.start();
						else
							winSound.start();
					}
				}catch(Exception e) {}

				/*
				In level mode a positive score marks the level as passed and stores its score
				 */
				if(!levelSequence.equals("") && finalResult > 0){
					// Only level mode with a positive score writes the level check and score keys;
					// a score of 0 leaves them untouched.
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
					String levelCheck = "level"+(BlackjackUtils.currentLevel)+"Check";
					String scoreLevel = "level"+(BlackjackUtils.currentLevel)+"Score";

					/*
			         Achievements for passing level 1, level 50 and the last level
			         */
					try{
						// Achievements are unlocked only for levels 1, 50 and 300, and a failed
						// unlock does not stop the level from being saved.
						switch(BlackjackUtils.currentLevel){
							case 1: Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_supera_un_livello)); break;
							case 50: Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_supera_50_livelli)); break;
							case 300: Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_supera_tutti_i_livelli)); break;
						}
					}catch(Exception e) {}

					// The status is stored as the string "20", not as an int.
					editor.putString(levelCheck, String.valueOf(20)); //Check + new status (unlocked)
					editor.putString(scoreLevel, String.valueOf(finalResult)); //Score that has been gained
					editor.commit();
				}

				/*
				COMMON PART OF SCHEME
				New Intent has to be raised with final score and info on cards
				 */

				//Updating scoreboards; a player who is not signed in cannot submit, and still gets the result
				try{
       				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_singleplayer), finalResult);
				}catch(Exception e) {}

				// The activity finishes after the start, so back navigation does not return to a
				// finished game.
				Intent openResultOnline = new Intent(this, ResultOnline.class);
				openResultOnline.putExtra("resultTotal", 4);
				openResultOnline.putExtra("cards", cardsAsString());
				openResultOnline.putExtra("score", finalResult);
				startActivity(openResultOnline);
				finish();
			}
		}catch (Exception e) {}
	}

	/**
	 * This method prepares a string for the cards drawn in order to revive them in the last activity
	 */
	private String cardsAsString(){

		//String with card ids
		String cards = "";

		//Filling cards string
		for (int i=0; i<=handCards.size()-1; i++){
			// Drawable ids are joined with dashes, e.g. "id1-id2"; an empty hand gives "".
			if (handCards.get(i) != null && !handCards.get(i).equals("")){

				int card = (Integer)handCards.get(i);
				cards += cardResource(card) + "-";
			}
		}

		//Deleting last dash
		if (cards.contains("-"))
			cards = cards.substring(0, cards.length() - 1);

		return cards;
	}

	/**
	 * The ad is destroyed and the views are released
	 */
	@Override
	protected void onDestroy() {
		BlackjackUtils.releaseSounds(wrongSound, winSound, clickSound, loseSound, correctSound);
		// The ad is destroyed before super.onDestroy and the views are released after it.
		if (adView != null)
			adView.destroy();
		super.onDestroy();
		releaseView(findViewById(R.id.layoutPlayPoint));
		System.gc();
	}

	/**
	 * AdMob is paused and music disabled
	 */
	@Override
	public void onPause(){
		if (adView != null)
			adView.pause();

		//Music is muted while paused
		if (BlackjackUtils.musicOn==1){
			// musicOn is a shared static flag that the sound calls check; zeroing it mutes them,
			// and musicWasOn records that it must be restored.
			musicWasOn = true;
			BlackjackUtils.musicOn = 0;
		}
		super.onPause();
	}

	/**
	 * AdMob is resumed and music too
	 */
	@Override
	public void onResume(){
		super.onResume();

		//If the music was on was when it was paused, it has to be re-enabled
		if (musicWasOn)
			BlackjackUtils.musicOn = 1;

		// Reset so that a later pause without music does not turn music back on.
		musicWasOn = false;

		if (adView != null)
			adView.resume();
	}
}
