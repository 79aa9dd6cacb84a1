/*
 * Runs the online two-player mode, in which each side answers timed multiple-choice questions to
 * build a blackjack hand: a correct answer deals or offers a card, and a wrong answer clears the
 * hand. Google Play Games real-time multiplayer supplies the room. Creating or joining a room
 * leads to the waiting room, and that screen's OK result loads the question ids and starts the
 * game. Each side sends its hand to the other as "C" plus a dash-joined card list, or as "L" plus
 * the list once it is done; an incoming "L" marks the rival as stood and ends the local game.
 * finishRound is the hub: it either starts the next question, or totals both hands, updates stored
 * stats and achievements, and opens ResultOnline.
 */
package it.rendavia.blackjacktv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Serves as its own listener for invitations, incoming messages, room status and room updates; the
 * RoomConfig builders and onSignInSucceeded register it in those roles.
 */
public class PlayInternet extends BaseGameActivity implements OnInvitationReceivedListener, 
 RealTimeMessageReceivedListener,  RoomStatusUpdateListener, RoomUpdateListener {
	 
	private TextView questionView;  
	private TextView loadingText;
	private Button quickPlayButton;
	private Button showInviteButton;
	private Button invitePlayerButton;
	private ImageButton mainImageButton;
	
	
	boolean showCardFace = true;
	String pendingInvitationId = null;
	
	private String roomId = null;
	private String localParticipantId = null;
	private ArrayList participants = null;
	/**
	 * Participant id mapped to the last hand string that participant sent, without its one-letter
	 * prefix; refreshRivalCards reads it, and resetGameState empties it before each new room.
	 */
	private Map rivalHandsById = new HashMap();
	
	/**
	 * Request codes that onActivityResult uses to tell apart the select-players, invitation-inbox
	 * and waiting-room results.
	 */
	static final int RC_SELECT_PLAYERS = 10000;
	static final int RC_INVITATION_BOX = 10001;
	private static final int RC_WAITING_ROOM = 10002;
	
	private Button mainButton;
	private SharedPreferences.Editor prefsEditor = null;
	private Typeface typeface = null;
	private QuizDatabase questionDb;
	private TextView rivalNameView;
	private Button answerButton1;
	private Button answerButton2;
	private Button answerButton3;
	private Button answerButton4;
	private AdView adView;
	private MediaPlayer wrongSound;
	private MediaPlayer winSound;
	private MediaPlayer loseSound;
	private MediaPlayer correctSound;
	private SharedPreferences prefs;
	MediaPlayer clickSound;
	ImageView playerCard1;
	ImageView playerCard2;
	ImageView playerCard3;
	ImageView playerCard4;
	ImageView playerCard5;
	private ImageView rivalCard1;
	private ImageView rivalCard2;
	private ImageView rivalCard3;
	private ImageView rivalCard4;
	private ImageView rivalCard5;
	Dialog dialog;
	/**
	 * Set true only when this side passes round 4; finishRound reports a real win, loss or tie
	 * only while it is true, and reports -2 otherwise.
	 */
	boolean resultPending;
	private String localPlayerName;
	private String remotePlayerName;
	/**
	 * Button number from 1 to 4 that holds the right answer, chosen at random in showNextQuestion
	 * and compared in checkAnswer1 through checkAnswer4.
	 */
	private int correctAnswer;
	CountDownTimer questionTimer;
	CountDownTimer bustTimer;
	private String questionText;
	private String optionC;
	private String optionD;
	private String optionE;
	private String optionF;
	/**
	 * Question ids picked for this match, indexed by roundCounter; loadQuestionIds appends to it
	 * without clearing it first.
	 */
	private ArrayList questionIds;
	private int timeLimitSeconds;
	TimeBar timeBar;
	/**
	 * Counts questions answered or skipped; each checkAnswer method and nextRound add one, and
	 * finishRound ends the game once it passes 4.
	 */
	private int roundCounter;
	private boolean gameOver;
	Boolean playerWon;
	boolean noStats;
	/**
	 * Set when the rival's "L" message arrives; it stops further questions and keeps the local
	 * stats from being updated.
	 */
	private boolean rivalStood;
	/**
	 * Remembers in onPause that sound was on, so onResume can restore the global music flag.
	 */
	private boolean musicWasOn;
	private int screenOrientation;
	/**
	 * Boxed flag that finishRound unboxes; onCreate sets it to false before the first call that
	 * reads it.
	 */
	Boolean timeUp;
	boolean gameActive;
	PlayInternetProgressTask gameClockTask;
	boolean canAnswer1;
	boolean canAnswer2;
	boolean canAnswer3;
	boolean canAnswer4;
	/**
	 * Card slot currently in use, from 1 to 5; 0 means the hand was just cleared, and
	 * updatePlayerCardImages turns that back into 1 after resetting the card backs.
	 */
	int playerCardCount;
	/**
	 * Card codes from 1 to 52 held by the local player; drawPlayerCard keeps them distinct.
	 */
	ArrayList playerHand;
	private ArrayList rivalHand;
	int lastDrawnCard;
	Animation toMiddleAnim;
	Animation fromMiddleAnim;
	LinearLayout cardLayout;
	private Button cardYesButton;
	private Button cardNoButton;
	int playerScore;
	private int questionCount;
	private int questionIndex;
	/**
	 * Raw pieces of the rival's last hand string, split on "-"; buildCardsString reads these
	 * rather than rivalHand, so bad pieces are skipped there too.
	 */
	private String[] rivalHandValues = new String[5];
	
	/**
	 * Each click helper is built with this activity as its argument.
	 */
	private View.OnClickListener mainClickListener = new PlayInternetCancelClick(this);
	private View.OnClickListener cardYesClickListener = new PlayInternetCardYesClick(this);
	private View.OnClickListener cardNoClickListener = new PlayInternetCardNoClick(this);
	
	private View.OnClickListener answer1ClickListener = new Answer1ClickListener(this);
	private View.OnClickListener answer2ClickListener = new Answer2ClickListener(this);
	private View.OnClickListener answer3ClickListener = new Answer3ClickListener(this);
	private View.OnClickListener answer4ClickListener = new Answer4ClickListener(this);
	
	private View.OnClickListener quickPlayClickListener = new QuickPlayClickListener(this);
	private View.OnClickListener invitePlayerClickListener = new InvitePlayerClickListener(this);
	private View.OnClickListener showInviteClickListener = new PlayInternetInviteClick(this);
	
	/**
	 * Treats the match as won by this side: if the result has already been shown it just closes,
	 * otherwise finishRound takes its end branch because playerWon is now true.
	 */
	private void forfeit() {
		playerWon = true;
		if (gameOver) {
			finish();
		}
		else {
			finishRound();
		}
	}

	/**
	 * Walks the participant list and sets remotePlayerName and the name view from every
	 * participant whose id is not the local one, and localPlayerName from the one whose id
	 * matches.
	 */
	private void updateOpponentName() {
		Iterator participantsListIterator = participants.iterator();

		while (participantsListIterator.hasNext()) {
			Participant p;
			// The inner loop moves through non-local participants and stops on the local one; with
			// the order [rival, local], the rival's name is shown, the loop stops on local, its
			// name is stored, and the outer loop ends because the list is exhausted.
			for (p = (Participant) participantsListIterator.next(); !p.getParticipantId().equals(localParticipantId); p = (Participant) participantsListIterator.next()) {
				remotePlayerName = p.getDisplayName();
				rivalNameView.setText(remotePlayerName);
				if (!participantsListIterator.hasNext()) {
					return;
				}
			}
			localPlayerName = p.getDisplayName();
		}

	}
	
	/**
	 * Maps a card code to its drawable in four runs of 13 (c1-c13, q1-q13, f1-f13, p1-p13); any
	 * code outside 1 to 52 falls through and returns 0.
	 */
	private int getCardDrawable(int i) {
		int res = 0;
		if (i == 1) {
			res = R.drawable.c1;
		} else if (i == 2) {
			res = R.drawable.c2;
		} else if (i == 3) {
			res = R.drawable.c3;
		} else if (i == 4) {
			res = R.drawable.c4;
		} else if (i == 5) {
			res = R.drawable.c5;
		} else if (i == 6) {
			res = R.drawable.c6;
		} else if (i == 7) {
			res = R.drawable.c7;
		} else if (i == 8) {
			res = R.drawable.c8;
		} else if (i == 9) {
			res = R.drawable.c9;
		} else if (i == 10) {
			res = R.drawable.c10;
		} else if (i == 11) {
			res = R.drawable.c11;
		} else if (i == 12) {
			res = R.drawable.c12;
		} else if (i == 13) {
			res = R.drawable.c13;
		} else if (i == 14) {
			res = R.drawable.q1;
		} else if (i == 15) {
			res = R.drawable.q2;
		} else if (i == 16) {
			res = R.drawable.q3;
		} else if (i == 17) {
			res = R.drawable.q4;
		} else if (i == 18) {
			res = R.drawable.q5;
		} else if (i == 19) {
			res = R.drawable.q6;
		} else if (i == 20) {
			res = R.drawable.q7;
		} else if (i == 21) {
			res = R.drawable.q8;
		} else if (i == 22) {
			res = R.drawable.q9;
		} else if (i == 23) {
			res = R.drawable.q10;
		} else if (i == 24) {
			res = R.drawable.q11;
		} else if (i == 25) {
			res = R.drawable.q12;
		} else if (i == 26) {
			res = R.drawable.q13;
		} else if (i == 27) {
			res = R.drawable.f1;
		} else if (i == 28) {
			res = R.drawable.f2;
		} else if (i == 29) {
			res = R.drawable.f3;
		} else if (i == 30) {
			res = R.drawable.f4;
		} else if (i == 31) {
			res = R.drawable.f5;
		} else if (i == 32) {
			res = R.drawable.f6;
		} else if (i == 33) {
			res = R.drawable.f7;
		} else if (i == 34) {
			res = R.drawable.f8;
		} else if (i == 35) {
			res = R.drawable.f9;
		} else if (i == 36) {
			res = R.drawable.f10;
		} else if (i == 37) {
			res = R.drawable.f11;
		} else if (i == 38) {
			res = R.drawable.f12;
		} else if (i == 39) {
			res = R.drawable.f13;
		} else if (i == 40) {
			res = R.drawable.p1;
		} else if (i == 41) {
			res = R.drawable.p2;
		} else if (i == 42) {
			res = R.drawable.p3;
		} else if (i == 43) {
			res = R.drawable.p4;
		} else if (i == 44) {
			res = R.drawable.p5;
		} else if (i == 45) {
			res = R.drawable.p6;
		} else if (i == 46) {
			res = R.drawable.p7;
		} else if (i == 47) {
			res = R.drawable.p8;
		} else if (i == 48) {
			res = R.drawable.p9;
		} else if (i == 49) {
			res = R.drawable.p10;
		} else if (i == 50) {
			res = R.drawable.p11;
		} else if (i == 51) {
			res = R.drawable.p12;
		} else if (i == 52) {
			res = R.drawable.p13;
		}
		
		return res;	
	}
	
	/**
	 * Puts the image for card code i into rival slot index 0 to 4; any other index changes
	 * nothing.
	 */
	private void setRivalCardImage(int index, int i) {
		int res = getCardDrawable(i);
		if (index == 0) {
			rivalCard1.setImageResource(res);
		} else if (index == 1) {
			rivalCard2.setImageResource(res);
		} else if (index == 2) {
			rivalCard3.setImageResource(res);
		} else if (index == 3) {
			rivalCard4.setImageResource(res);
		} else if (index == 4) {
			rivalCard5.setImageResource(res);
		}		
	}
	
	/**
	 * Turns the select-players result into a new room: the invitee list and the optional
	 * auto-match bounds come from the result intent.
	 */
	private void handleInvitePlayersResult(int result, Intent data) {
		// Any result but RESULT_OK returns to the start layout.
		if (result == Activity.RESULT_OK) {
			final ArrayList invitees = data.getStringArrayListExtra("players");
			final int minPlayers = data.getIntExtra("min_automatch_players", 0);
			final int maxPlayers = data.getIntExtra("max_automatch_players", 0);
			Bundle criteria = null;
			// Auto-match criteria are added only when either bound is above zero; for example, min
			// 1 and max 1 asks for one extra random opponent alongside the invitees.
			if (minPlayers > 0 || maxPlayers > 0) {
				criteria = RoomConfig.createAutoMatchCriteria(minPlayers, maxPlayers, 0L);
			}
			final RoomConfig.Builder builder = RoomConfig.builder(this);
			builder.addPlayersToInvite(invitees);
			builder.setMessageReceivedListener(this);
			builder.setRoomStatusUpdateListener(this);
			if (criteria != null) {
				builder.setAutoMatchCriteria(criteria);
			}
			setWaitingLayoutVisible(true);
			// Flags and rival hands are cleared before the room request goes out, so the room
			// callbacks that follow start from a fresh state.
			resetGameState();
			Games.RealTimeMultiplayer.create(this.getApiClient(), builder.build());
		}
		else {
			setWaitingLayoutVisible(false);
		}
	}
	
	/**
	 * Walks the view tree depth first, drops each background drawable's callback, then empties
	 * each group after visiting its children; any exception stops the walk without being reported.
	 */
	private void releaseViews(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					releaseViews(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * On OK, reads the chosen Invitation from the result extras and joins its room; any other
	 * result returns to the start layout.
	 */
	private void handleInvitationResult(int result, Intent data) {
		if (result == Activity.RESULT_OK) {
			Invitation invitation = data.getExtras().getParcelable("invitation");
			joinInvitation(invitation.getInvitationId());
		}
		else {
			setWaitingLayoutVisible(false);
		}
	}
	
	/**
	 * Opens the question database for writing; an SQLException or IOException is swallowed, so
	 * callers carry on with whatever state the database is in.
	 */
	private void openQuestionDatabase() {
		try {
			questionDb.openToWrite();
		} catch (SQLException e) {
		} catch (IOException e) {
		}
	}
	
	/**
	 * Shows the next question before resetting the bar and starting the countdown, so the timer
	 * never runs on a stale question.
	 */
	private void startQuestionTimer() {
		showNextQuestion();
		timeBar.setProgress(0);
		try {
			// Lasts timeLimitSeconds * 1000 ms with a tick every 1000 ms; with a limit of 10 that
			// gives ten ticks over 10 seconds.
			questionTimer = new PlayInternetFinishTimer(this, timeLimitSeconds * 1000, 1000L);
			questionTimer.start();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Counts a round that ends with no answer the same way as a wrong answer: plays the wrong
	 * sound, clears the hand, locks all four buttons, then lets finishRound choose between the
	 * next question and the end.
	 */
	final void nextRound() {
		roundCounter++;
		if (BlackjackUtils.musicOn == 1) {
			try {
				wrongSound.start();
			} catch (Exception e) {
			}
		}

		playerHand.clear();
		playerCardCount = 0;
		updatePlayerCardImages();
		canAnswer1 = false;
		canAnswer2 = false;
		canAnswer3 = false;
		canAnswer4 = false;
		finishRound();
	}
	
	/**
	 * Totals the local hand; within each run of 13 codes, rank 1 counts 11, ranks 2 to 9 count
	 * face value, and ranks 10 to 13 count 10.
	 */
	private int computePlayerScore() {
		int total = 0;
		int card, n1;

		for (n1 = 0; n1 <= playerHand.size() - 1; ++n1) {
			if ((playerHand.get(n1) != null)
					&& !(((Integer) playerHand.get(n1)).equals(""))) {
				card = ((Integer) playerHand.get(n1)).intValue();
				
				// Example first pass: codes 14 and 36 give 11 + 10 = 21; codes 16 and 41 give (16
				// - 13) + (41 - 39) = 3 + 2 = 5.
				if (card == 1) {
					total += 11;
				}
				else if (card >= 2 && card <= 9) {
					total += card;
				} else if (card >= 10 && card <= 13) {
					total += 10;
				} else if (card == 14) {
					total += 11;
				} else if (card >= 15 && card <= 22) {
					total = (card + total - 13);
				} else if (card >= 23 && card <= 26) {
					total += 10;
				} else if (card == 27) {
					total += 11;
				} else if (card >= 28 && card <= 35) {
					total = (card + total - 26);
				} else if (card >= 36 && card <= 39) {
					total += 10;
				} else if (card == 40) {
					total += 11;
				} else if (card >= 41 && card <= 48) {
					total = (card + total - 39);
				} else if (card >= 49 && card <= 52) {
					total += 10;
				} else {
					total += card;
				}
			}
		}

		// Over 21: count aces as 1 instead of 11
		if (total > 21) {
			// Recount with every ace at 1, then one ace at 11 again if that keeps the total at 21
			// or under. The offsets now map 14, 27 and 40 to 1, so 14 and 27 give 22 on the first
			// pass and 2 + 10 = 12 here.
			total = 0;
			
			for (n1 = 0; n1 <= playerHand.size() - 1; ++n1) {
				if ((playerHand.get(n1) != null)
						&& !(((Integer) playerHand.get(n1)).equals(""))) {
					card = ((Integer) playerHand.get(n1)).intValue();

					if (card >= 1 && card <= 9) {
						total += card;
					} else if (card >= 10 && card <= 13) {
						total += 10;
					} else if (card >= 14 && card <= 22) {
						total = (total + card - 13);
					} else if (card >= 23 && card <= 26) {
						total += 10;
					} else if (card >= 27 && card <= 35) {
						total = (total + card - 26);
					} else if (card >= 36 && card <= 39) {
						total += 10;
					} else if (card >= 40 && card <= 48) {
						total = (total + card - 39);
					} else if (card >= 49 && card <= 52) {
						total += 10;
					} else {
						total += card;
					}
					Log.d("Card1:",String.valueOf(n1)+"-V:"+String.valueOf(card)+"-T:"+String.valueOf(total));
				}
			}
			// BlackjackUtils.softTotal gets both the hard total and the hand, so any ace
			// adjustment happens there.
			total = BlackjackUtils.softTotal(total, playerHand);
		}

		return total;
	}
	
	/**
	 * Draws random codes from 1 to 52 until one is not already in the hand, so the hand never
	 * holds a duplicate; it then refreshes playerScore and returns the drawable for the new card.
	 */
	private int drawPlayerCard() {
		Random random;
		int card;
		for (random = new Random(), card = random.nextInt(52) + 1; playerHand.contains(card); card = random
				.nextInt(52) + 1) {
		}
		playerHand.add(Integer.valueOf(card));
		playerScore = computePlayerScore();
		return getCardDrawable(card);
	}
	
	/**
	 * Syncs the card views with playerCardCount; case 1 and counts above 5 change nothing.
	 */
	final void updatePlayerCardImages() {
		switch(playerCardCount) {
		// A count of 0 means the hand was cleared: a fresh list replaces it, all five slots show
		// the red back, slots 3 to 5 are hidden, and the count moves to 1 so the next deal goes
		// into slot 1.
		case 0:
			playerHand = new ArrayList(100);
			playerCard1.setImageResource(R.drawable.retrored);
			playerCard2.setImageResource(R.drawable.retrored);
			playerCard3.setImageResource(R.drawable.retrored);
			playerCard4.setImageResource(R.drawable.retrored);
			playerCard5.setImageResource(R.drawable.retrored);
			playerCard3.setVisibility(View.GONE);
			playerCard4.setVisibility(View.GONE);
			playerCard5.setVisibility(View.GONE);
			playerCardCount += 1;
			break;
		// Counts 2 to 5 reveal the slot for the card about to be dealt, plus the one after it in
		// cases 3 and 4.
		case 2:
			playerCard3.setVisibility(View.VISIBLE);
			break;
		case 3:
			playerCard3.setVisibility(View.VISIBLE);
			playerCard4.setVisibility(View.VISIBLE);	
			break;
		case 4:
			playerCard4.setVisibility(View.VISIBLE);
			playerCard5.setVisibility(View.VISIBLE);	
			break;
		case 5:
			playerCard5.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Draws a card and starts the first half of the flip on the slot given by playerCardCount; the
	 * drawable waits in lastDrawnCard for PlayInternetCardFlipListener.
	 */
	final void dealPlayerCard() {
		lastDrawnCard = drawPlayerCard();
		updatePlayerCardImages();
		// toMiddleAnim is a single shared instance, so its listener is replaced on every deal.
		toMiddleAnim.setAnimationListener(new PlayInternetCardFlipListener(this));
		if (playerCardCount == 1) {
			playerCard1.setAnimation(toMiddleAnim);
			playerCard1.startAnimation(toMiddleAnim);
		}
		else if (playerCardCount == 2) {
			playerCard2.setAnimation(toMiddleAnim);
			playerCard2.startAnimation(toMiddleAnim);
		}
		else if (playerCardCount == 3) {
			playerCard3.setAnimation(toMiddleAnim);
			playerCard3.startAnimation(toMiddleAnim);
		}
		else if (playerCardCount == 4) {
			playerCard4.setAnimation(toMiddleAnim);
			playerCard4.startAnimation(toMiddleAnim);
		}
		else if (playerCardCount == 5) {
			playerCard5.setAnimation(toMiddleAnim);
			playerCard5.startAnimation(toMiddleAnim);
		}
	}
	
	/**
	 * Handles a tap on answer 1: it locks all answers, counts the round, stops the question timer,
	 * then rewards or resets the hand.
	 */
	final void checkAnswer1() {
		canAnswer1 = false;
		canAnswer2 = false;
		canAnswer3 = false;
		canAnswer4 = false;
		// The counter goes up here, before finishRound runs, so finishRound sees the rounds
		// already answered.
		roundCounter += 1;
		
		try {
			questionTimer.cancel();
		} catch (Exception ex) {
		}
		
		Animation removeAnim = AnimationUtils.loadAnimation(this, R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(this, R.anim.scale);
		removeAnim.setAnimationListener(new PlayInternetAnimEndFirst(this));
		openAnim.setAnimationListener(new Answer1ScaleListener(this));
		
		if (correctAnswer == 1) {
			try {
				if (BlackjackUtils.musicOn == 1) {
					correctSound.start();					
				}
			} catch (Exception ex) {
			}
			answerButton1.startAnimation(openAnim);
			// With two or more cards the player is asked whether to take another card through the
			// yes/no layout; with fewer, a card is dealt at once.
			if (playerCardCount >= 2) {
				cardLayout.setVisibility(View.VISIBLE);
			}
			else {
				dealPlayerCard();
			}
		}
		else {
			try {
				if (BlackjackUtils.musicOn == 1) {
					wrongSound.start();
				}
			} catch (Exception ex) {
			}
			
			// A wrong answer loses the whole hand; setting the count to 0 makes
			// updatePlayerCardImages rebuild the list and show backs again.
			playerHand.clear();
			playerCardCount = 0;
			answerButton1.startAnimation(removeAnim);
			updatePlayerCardImages();
		}
	}
	
	/**
	 * Same flow as checkAnswer1 for button 2, ending through PlayInternetAnimEndSecond or
	 * Answer2ScaleListener.
	 */
	final void checkAnswer2() {
		canAnswer1 = false;
		canAnswer2 = false;
		canAnswer3 = false;
		canAnswer4 = false;
		roundCounter += 1;
		
		try {
			questionTimer.cancel();
		} catch (Exception ex) {
		}
		
		Animation removeAnim = AnimationUtils.loadAnimation(this, R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(this, R.anim.scale);
		removeAnim.setAnimationListener(new PlayInternetAnimEndSecond(this));
		openAnim.setAnimationListener(new Answer2ScaleListener(this));
		
		
		if (correctAnswer == 2) {
			try {
				if (BlackjackUtils.musicOn == 1) {
					correctSound.start();					
				}
			} catch (Exception ex) {
			}
			answerButton2.startAnimation(openAnim);
			if (playerCardCount >= 2) {
				cardLayout.setVisibility(View.VISIBLE);
			}
			else {
				dealPlayerCard();
			}
		}
		else {
			try {
				if (BlackjackUtils.musicOn == 1) {
					wrongSound.start();
				}
			} catch (Exception ex) {
			}
			
			playerHand.clear();
			playerCardCount = 0;
			updatePlayerCardImages();
			answerButton2.startAnimation(removeAnim);
		}
	}
	
	/**
	 * Same flow as checkAnswer1 for button 3, ending through PlayInternetAnimEndThird or
	 * Answer3ScaleListener.
	 */
	final void checkAnswer3() {
		canAnswer1 = false;
		canAnswer2 = false;
		canAnswer3 = false;
		canAnswer4 = false;
		roundCounter += 1;
		
		try {
			questionTimer.cancel();
		} catch (Exception ex) {
		}
		
		Animation removeAnim = AnimationUtils.loadAnimation(this, R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(this, R.anim.scale);
		removeAnim.setAnimationListener(new PlayInternetAnimEndThird(this));
		openAnim.setAnimationListener(new Answer3ScaleListener(this));
		
		
		if (correctAnswer == 3) {
			try {
				if (BlackjackUtils.musicOn == 1) {
					correctSound.start();					
				}
			} catch (Exception ex) {
			}
			answerButton3.startAnimation(openAnim);
			if (playerCardCount >= 2) {
				cardLayout.setVisibility(View.VISIBLE);
			}
			else {
				dealPlayerCard();
			}
		}
		else {
			try {
				if (BlackjackUtils.musicOn == 1) {
					wrongSound.start();
				}
			} catch (Exception ex) {
			}
			
			playerHand.clear();
			playerCardCount = 0;
			updatePlayerCardImages();
			answerButton3.startAnimation(removeAnim);
		}
	}
	
	/**
	 * Same flow as checkAnswer1 for button 4, ending through PlayInternetAnimEndFourth or
	 * Answer4ScaleListener.
	 */
	final void checkAnswer4() {
		canAnswer1 = false;
		canAnswer2 = false;
		canAnswer3 = false;
		canAnswer4 = false;
		roundCounter += 1;
		
		try {
			questionTimer.cancel();
		} catch (Exception ex) {
		}
		
		Animation removeAnim = AnimationUtils.loadAnimation(this, R.anim.answers);
		Animation openAnim = AnimationUtils.loadAnimation(this, R.anim.scale);
		removeAnim.setAnimationListener(new PlayInternetAnimEndFourth(this));
		openAnim.setAnimationListener(new Answer4ScaleListener(this));
		
		
		if (correctAnswer == 4) {
			try {
				if (BlackjackUtils.musicOn == 1) {
					correctSound.start();					
				}
			} catch (Exception ex) {
			}
			answerButton4.startAnimation(openAnim);
			if (playerCardCount >= 2) {
				cardLayout.setVisibility(View.VISIBLE);
			}
			else {
				dealPlayerCard();
			}
		}
		else {
			try {
				if (BlackjackUtils.musicOn == 1) {
					wrongSound.start();
				}
			} catch (Exception ex) {
			}
			
			playerHand.clear();
			playerCardCount = 0;
			updatePlayerCardImages();
			answerButton4.startAnimation(removeAnim);
		}
	}
	
	/**
	 * Picks questionCount distinct ids from 1 to numQuestionsOnline and appends them to
	 * questionIds, then closes the database.
	 */
	private void loadQuestionIds() {
		int numQuestions;
		questionDb = new QuizDatabase(this);
		openQuestionDatabase();
		numQuestions = questionDb.numQuestionsOnline();
		for (int k = 1; k <= questionCount; k++) {
			Random random = new Random();
			int questionId;
			// Rejection sampling needs at least questionCount online questions; Random.nextInt
			// throws if the count is 0.
			for (questionId = random.nextInt(numQuestions) + 1; questionIds.contains(questionId); questionId = random.nextInt(numQuestions) + 1) {
			}
			questionIds.add(Integer.valueOf(questionId));
		}
		
		questionDb.close();
	}
	
	/**
	 * Joins the hand's codes with "-"; the hand [5, 30, 41] gives "5-30-41", and an empty hand
	 * gives "".
	 */
	private String buildHandString() {
		String s = "";
		for (int n1 = 0; n1 <= playerHand.size() - 1; n1++) {
			int card1 = ((Integer) playerHand.get(n1)).intValue();
			s = (new StringBuilder(String.valueOf(s))).append(
					String.valueOf(card1)).append("-").toString();
		}

		// Removes the trailing dash added after the last code.
		if (s.contains("-")) {
			return s.substring(0, s.length() - 1);
		} else {
			return s;
		}
	}

	/**
	 * Steps questionIndex through 1 to 10: 10 goes to 0, then up to 1.
	 */
	final void advanceQuestionIndex() {
		if (questionIndex == 10) {
			questionIndex = 0;
		}

		questionIndex++;
	}
	
	/**
	 * Loads the question for the current round, decrypts its text and options, and places the
	 * options on the buttons in a random order.
	 */
	private void showNextQuestion() {
		Random random;
		String cs3;
		Cursor cursor;
		Decryptor decryptor;
		Animation anim;
		String type;
		
		// assembles the key for the encrypted question texts
		String cs = "45GTc1";		
		String cs1 = cs.replace("GT", "5c");		
		random = new Random();		
		String cs2 = String.valueOf(cs1).concat("i8Y");
		char ch = "feRFv456s".charAt(6);		
		String cs2a = String.valueOf(cs2).concat("2");
		String cs2b = String.valueOf(cs2a).concat((new StringBuilder(String.valueOf(ch)).append("r").toString()));
		
		char ch2 = "t4F23a".charAt(2);
		String cs3b = (new StringBuilder(String.valueOf(ch2)).append("G").toString()).replace("3a", "0fD");
		cs3 = String.valueOf(cs2b).concat(cs3b);
		// roundCounter indexes questionIds directly. Questions start only while roundCounter is at
		// most 4, so at least five ids must be loaded before the first question. The database is
		// opened only once the id is there.
		int questionId = ((Integer)questionIds.get(roundCounter)).intValue();
		
		questionDb = new QuizDatabase(this);
		openQuestionDatabase();			
		cursor = questionDb.readQuestion(questionId);
		cs3b = "6hy6U66kD".replace("6", "");		
		// The key assembled above, extended with one more piece, feeds the Decryptor that decodes
		// the question and option columns.
		decryptor = new Decryptor(String.valueOf(cs3).concat(cs3b));

		// Expects the id to match a row; columns 1 to 5 hold the question and four options, and
		// column 9 holds the type.
		cursor.moveToFirst();
		
		questionText = decryptor.decrypt(String.valueOf(cursor.getString(1)));
		optionC = decryptor.decrypt(String.valueOf(cursor.getString(2)));
		optionD = decryptor.decrypt(String.valueOf(cursor.getString(3)));
		optionE = decryptor.decrypt(String.valueOf(cursor.getString(4)));
		optionF = decryptor.decrypt(String.valueOf(cursor.getString(5)));
		type = cursor.getString(9);
		cursor.close();
		questionDb.close();
		anim = AnimationUtils.loadAnimation(this, R.anim.newquestion);
		questionView.setText(String.valueOf(questionText));		
		questionView.startAnimation(anim);
		// Column 3 (optionD) always lands on the button numbered correctAnswer, and the
		// checkAnswer methods score against that number. Type "2" shows only optionC and optionD;
		// the other buttons are INVISIBLE, so they keep their layout space.
		if (type.equals("2")) {
			switch(random.nextInt(2)) {			
			case 0:
				answerButton1.setText(String.valueOf(optionD));
				answerButton2.setText(String.valueOf(optionC));
				correctAnswer = 1;
				break;
			case 1:
				answerButton1.setText(String.valueOf(optionC));
				answerButton2.setText(String.valueOf(optionD));
				correctAnswer = 2;
				break;
			}
			answerButton3.setVisibility(View.INVISIBLE);
			answerButton4.setVisibility(View.INVISIBLE);
		}
		else {			
			switch(random.nextInt(4)) {			
			case 0:
				answerButton1.setText(String.valueOf(optionD));
				answerButton2.setText(String.valueOf(optionC));
				answerButton3.setText(String.valueOf(optionE));
				answerButton4.setText(String.valueOf(optionF));
				correctAnswer = 1;
				break;
			case 1:
				answerButton1.setText(String.valueOf(optionC));
				answerButton2.setText(String.valueOf(optionD));
				answerButton3.setText(String.valueOf(optionF));
				answerButton4.setText(String.valueOf(optionE));
				correctAnswer = 2;
				break;
			case 2:
				answerButton1.setText(String.valueOf(optionF));
				answerButton2.setText(String.valueOf(optionE));
				answerButton3.setText(String.valueOf(optionD));
				answerButton4.setText(String.valueOf(optionC));
				correctAnswer = 3;
				break;
			case 3:
				answerButton1.setText(String.valueOf(optionF));
				answerButton2.setText(String.valueOf(optionC));
				answerButton3.setText(String.valueOf(optionE));
				answerButton4.setText(String.valueOf(optionD));
				correctAnswer = 4;
				break;
			}
			answerButton3.setVisibility(View.VISIBLE);
			answerButton4.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Decides, after each answer or message, whether to ask another question or to end the game
	 * and show ResultOnline; any exception inside is swallowed.
	 */
	final void finishRound() {
		Intent i;
		try {
			int resultScore;
			// Passing round 4 ends this side's game: the result becomes pending and the hand is
			// sent reliably with the "L" prefix, so the rival can end too.
			if (roundCounter > 4) {
				gameOver = true;
				playerWon = false;
				resultPending = true;
				rivalStood = false;
				noStats = false;
				broadcastState(true);
			}
			// A new question starts only while rounds remain and nothing has ended the game: no
			// forfeit win, no rival stand, no noStats flag and no timeout.
			if (roundCounter <= 4 && !playerWon && !rivalStood && !noStats && !timeUp) {
				canAnswer1 = true;
				canAnswer2 = true;
				canAnswer3 = true;
				canAnswer4 = true;
				startQuestionTimer();
			}
			else {
				setWaitingLayoutVisible(true);
				try {
					questionTimer.cancel();
				} catch (Exception ex) {
				}
				try {
					gameClockTask.cancel(true);
				} catch (Exception ex) {
				}
				i = new Intent(this, ResultOnline.class);
				i.putExtra("resultTotal", 3);
				// Both totals are worked out again, and a bust counts as 0; for example, a player
				// at 24 against a rival at 18 compares as 0 against 18.
				int playerTotal = computePlayerScore();
				int rivalTotal = computeRivalScore();					
				// Clearing a busted hand here also empties the player's part of the cards string
				// built next.
				if (playerTotal > 21) {
					playerHand.clear();
					playerCardCount = 0;
					updatePlayerCardImages();
					playerTotal = 0;
				}
				// Only rivalHand is cleared, so buildCardsString, which reads rivalHandValues,
				// still lists the busted rival's cards.
				if (rivalTotal > 21) {
					rivalHand.clear();
					rivalTotal = 0;
				}
				i.putExtra("cards", buildCardsString());
				// When the rival's "L" arrives before this side passes round 4, resultPending is
				// still false, so the else branch reports -2.
				if (resultPending) {
					if (playerWon || playerTotal > rivalTotal) {
						i.putExtra("score", 1);
						resultScore = 1;
					} else if (playerTotal < rivalTotal) {
						i.putExtra("score", 2);
						resultScore = 0;
					} else {
						// A tie sends score 0 but sets resultScore to 1, so it plays the win
						// sound.
						i.putExtra("score", 0);
						resultScore = 1;
					}
					try {
						if (BlackjackUtils.musicOn == 1) {
							if (resultScore == 0) {
								loseSound.start();
							}
							else {
								winSound.start();
							}
						}
					} catch (Exception e) {
					}
					// After a rival stand only the names are passed on; the games, wins and
					// leaderboard counters stay untouched.
					if (rivalStood) {
						i.putExtra("gioc1", localPlayerName);
						i.putExtra("gioc2", remotePlayerName);
					}
					else {
						// The 500 and 1000 game achievements are checked only inside the 50-game
						// branch, which holds because both counts are above 50.
						int numGames = prefs.getInt("numGames", 0) + 1;
						prefsEditor.putInt("numGames", numGames);
						prefsEditor.commit();
						if (numGames >= 50) {
							Games.Achievements.unlock(this.getApiClient(), this.getString(R.string.achievement_gioca_50_partite));
							if (numGames >= 500) {
								Games.Achievements.unlock(this.getApiClient(), this.getString(R.string.achievement_gioca_500_partite));
							}
							if (numGames >= 1000) {
								Games.Achievements.unlock(this.getApiClient(), this.getString(R.string.achievement_gioca_1000_partite));
							}
						}
						i.putExtra("gioc1", localPlayerName);
						i.putExtra("gioc2", remotePlayerName);
						if (!noStats) {
							// A win counts either by forfeit or, after all rounds, by a higher
							// total; ties and losses add nothing. Each win adds one to the stored
							// score and submits the new sum to the multiplayer leaderboard.
							if (playerWon) {
								int scoreTot = prefs.getInt("score", 0) + 1;
								prefsEditor.putInt("score", scoreTot);
								prefsEditor.commit();
								Games.Leaderboards.submitScore(this.getApiClient(), this.getString(R.string.leaderboard_multiplayer), scoreTot);
								int numWins = prefs.getInt("numWins", 0) + 1;
								prefsEditor.putInt("numWins", numWins);
								prefsEditor.commit();
								if (numWins >= 1) {
									Games.Achievements.unlock(this.getApiClient(), this.getString(R.string.achievement_vinci_una_partita_online));
									if (numWins >= 60) {
										Games.Achievements.unlock(this.getApiClient(), this.getString(R.string.achievement_vinci_60_partite_online));
										if (numWins >= 120) {
											Games.Achievements.unlock(this.getApiClient(), this.getString(R.string.achievement_vinci_120_partite_online));
										}
									}
								}
							} else if (roundCounter > 4 && playerTotal > rivalTotal) {
								int scoreTot = prefs.getInt("score", 0) + 1;
								prefsEditor.putInt("score", scoreTot);
								prefsEditor.commit();
								Games.Leaderboards.submitScore(this.getApiClient(), this.getString(R.string.leaderboard_multiplayer), scoreTot);
								int numWins = prefs.getInt("numWins", 0) + 1;
								prefsEditor.putInt("numWins", numWins);
								prefsEditor.commit();
								if (numWins >= 1) {
									Games.Achievements.unlock(this.getApiClient(), this.getString(R.string.achievement_vinci_una_partita_online));
									if (numWins >= 60) {
										Games.Achievements.unlock(this.getApiClient(), this.getString(R.string.achievement_vinci_60_partite_online));
										if (numWins >= 120) {
											Games.Achievements.unlock(this.getApiClient(), this.getString(R.string.achievement_vinci_120_partite_online));
										}
									}
								}
							}
						}
					}
				}
				else {
					// -2 marks a game that ended without a compared result, and it plays the lose
					// sound.
					i.putExtra("score", -2);
					try {
						if (BlackjackUtils.musicOn == 1) {
							loseSound.start();
						}
					} catch (Exception e) {
					}
				}
				gameOver = true;
				startActivity(i);
				finish();
			}
		} catch (Exception e) {
		}		
	}
	
	/**
	 * Totals the rival's hand with the same two-pass ace rules as computePlayerScore; for example,
	 * codes 27 and 49 give 11 + 10 = 21.
	 */
	private int computeRivalScore() {
		int rpos, rcard, rcount = 0;
		for (rpos = 0; rpos <= rivalHand.size() - 1; ++rpos) {
			if ((rivalHand.get(rpos) != null)
					&& !(((Integer) rivalHand.get(rpos)).equals(""))) {
				rcard = ((Integer) rivalHand.get(rpos)).intValue();
				if (rcard == 1) {
					rcount += 11;
				}
				else if (rcard >= 2 && rcard <= 9) {
					rcount += rcard;
				} else if (rcard >= 10 && rcard <= 13) {
					rcount += 10;
				} else if (rcard == 14) {
					rcount += 11;
				} else if (rcard >= 15 && rcard <= 22) {
					rcount = (rcard + rcount - 13);
				} else if (rcard >= 23 && rcard <= 26) {
					rcount += 10;
				} else if (rcard == 27) {
					rcount += 11;
				} else if (rcard >= 28 && rcard <= 35) {
					rcount = (rcard + rcount - 26);
				} else if (rcard >= 36 && rcard <= 39) {
					rcount += 10;
				} else if (rcard == 40) {
					rcount += 11;
				} else if (rcard >= 41 && rcard <= 48) {
					rcount = (rcard + rcount - 39);
				} else if (rcard >= 49 && rcard <= 52) {
					rcount += 10;
				} else {
					rcount += rcard;
				}				
			}
		}
		
		if (rcount > 21) {
			rcount = 0;
			for (rpos = 0; rpos <= rivalHand.size() - 1; ++rpos) {
				if ((rivalHand.get(rpos) != null)
						&& !(((Integer) rivalHand.get(rpos)).equals(""))) {
					rcard = ((Integer) rivalHand.get(rpos)).intValue();
					if (rcard >= 1 && rcard <= 9) {
						rcount += rcard;
					} else if (rcard >= 10 && rcard <= 13) {
						rcount += 10;
					} else if (rcard >= 14 && rcard <= 22) {
						rcount = (rcount + rcard - 13);
					} else if (rcard >= 23 && rcard <= 26) {
						rcount += 10;
					} else if (rcard >= 27 && rcard <= 35) {
						rcount = (rcount + rcard - 26);
					} else if (rcard >= 36 && rcard <= 39) {
						rcount += 10;
					} else if (rcard >= 40 && rcard <= 48) {
						rcount = (rcount + rcard - 39);
					} else if (rcard >= 49 && rcard <= 52) {
						rcount += 10;
					} else {
						rcount += rcard;
					}
					Log.d("Card2:",String.valueOf(rpos)+"-V:"+String.valueOf(rcard)+"-T:"+String.valueOf(rcount));
				}
			}
			rcount = BlackjackUtils.softTotal(rcount, rivalHand);
		}
		
		return rcount;
	}
	
	/**
	 * Builds "player_rival" from drawable resource ids, not card codes: each side's ids are joined
	 * with "-", and an empty side leaves its part blank, as in "id1-id2_".
	 */
	private String buildCardsString() {
		int pos,card;
		String stmp = "";
		boolean hasPlayerCards = false;
		boolean hasRivalCards = false;
		//Player cards
		for (pos = 0; pos <= playerHand.size() - 1; ++pos) {
			if ((playerHand.get(pos) != null)
					&& !(((Integer) playerHand.get(pos)).equals(""))) {
				card = ((Integer) playerHand.get(pos)).intValue();
				stmp = stmp.concat(String.valueOf(getCardDrawable(card)));
				stmp = stmp.concat("-");
				Log.d("CardFinal1:",String.valueOf(pos)+"-V:"+String.valueOf(card)+"-T:"+String.valueOf(stmp));
				hasPlayerCards = true;
			}
				
		}
		if (hasPlayerCards) {
			stmp =  stmp.substring(0, stmp.length() - 1);
		}
		// The underscore is added even when both sides are empty, so the result then is "_".
		stmp += "_";
		//Rival cards
		for (pos = 0; pos <= rivalHandValues.length - 1; ++pos) {
			if ((rivalHandValues[pos] != null)
					&& !(rivalHandValues[pos].equals(""))
					&& parseCardValue(rivalHandValues[pos]) != 0) {
				card = parseCardValue(rivalHandValues[pos]);
				stmp = stmp.concat(String.valueOf(getCardDrawable(card)));
				stmp = stmp.concat("-");
				Log.d("CardFinal2:",String.valueOf(pos)+"-V:"+String.valueOf(card)+"-T:"+String.valueOf(stmp));
				hasRivalCards = true;
			}
				
		}
		if (hasRivalCards) {
			stmp =  stmp.substring(0, stmp.length() - 1);
		}
		
		return stmp;
	}
	
	/**
	 * Returns the card code when the string is an integer from 1 to 52, and 0 otherwise; "7" gives
	 * 7, while "53", "x" and null give 0.
	 */
	private int parseCardValue(String value) {
		if (value == null) {
			return 0;
		}
		try {
			int c = Integer.parseInt(value);
			return (c >= 1 && c <= 52) ? c : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * Refreshes the names, forfeits if any participant is not at status 2, then reports whether
	 * the local id sorts lowest of all participant ids.
	 */
	private boolean isLocalPlayerLowest() {
		int connectedPlayers = 2;
		updateOpponentName();
		
		boolean isLowest;
		Iterator participantsListIterator = participants.iterator();

		while (participantsListIterator.hasNext()) {
			Participant participant = (Participant) participantsListIterator.next();
			if (participant.getStatus() != 2) {
				connectedPlayers--;
			}
		}

		// With two participants, one absent player drops the count to 1 and triggers forfeit;
		// gameOver is false at that point, so forfeit goes through finishRound.
		if (connectedPlayers != 2) {			
			forfeit();
		}

		participantsListIterator = participants.iterator();

		while (true) {
			if (participantsListIterator.hasNext()) {
				Participant participant = (Participant) participantsListIterator
						.next();

				// Ids that compare equal or greater are skipped; any id lower than the local one
				// makes the result false, and ending the list makes it true.
				if (participant.getParticipantId().compareTo(localParticipantId) >= 0) {
					continue;
				}

				isLowest = false;
				break;
			}

			isLowest = true;
			break;
		}

		return isLowest;
	}
	
	/**
	 * A null room keeps the previous participant list; the rival cards are redrawn whenever a list
	 * is available.
	 */
	void updateParticipants(Room room) {  
		if (room != null) {
			participants = room.getParticipants();
		}
				
		if (participants != null) {
			refreshRivalCards();
		}
		
	}
	
	 /**
	  * Switches from the lobby to the game view, starts the game clock task, sends the current
	  * hand unreliably, and asks the first question through finishRound.
	  */
	 void startGame() {
		 gameActive = true;
		 resultPending = false;
		 setWaitingLayoutVisible(false);
		 findViewById(R.id.playInternetTop).setVisibility (View.GONE);
		 findViewById(R.id.playInternetGame).setVisibility (View.VISIBLE);		 
		 
		 gameClockTask = new PlayInternetProgressTask(this);	
		 
		 try {
			gameClockTask.execute(new Void[0]);
		} catch (Exception ex) {
		}
		  
		 // Sends "C" with the current hand, which at this point is normally empty, so the rival
		 // shows card backs.
		 broadcastState(false);
		 finishRound();
	 }
	 
	void showWaitingRoom(Room room) { 
		// Integer.MAX_VALUE as the minimum makes the waiting room wait for every player.
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, Integer.MAX_VALUE);
		setWaitingLayoutVisible(true);
		startActivityForResult(i, RC_WAITING_ROOM);
	}
	
	/**
	 * Accepts the invitation with this activity as its message and status listener; onJoinedRoom
	 * then opens the waiting room.
	 */
	void joinInvitation(String invitationId) {
		final RoomConfig.Builder builder = RoomConfig.builder(this);
		builder.setInvitationIdToAccept(invitationId).setMessageReceivedListener(this).setRoomStatusUpdateListener(this);
		setWaitingLayoutVisible(true);
		resetGameState();
		Games.RealTimeMultiplayer.join(getApiClient(), builder.build());
	}
	
	/**
	 * Sends "L" with the hand reliably when final, or "C" with it unreliably for progress; for
	 * example, hand [5, 30] sent as final becomes "L5-30".
	 */
	void broadcastState(boolean reliable) {
		String identifier;		
		String handString = buildHandString();
		
		if (reliable) {
			identifier = "L";
		}
		else {
			identifier = "C";
		}
		String messageToSend = identifier + handString;
		
		if (roomId != null) {
			Iterator participantsListIterator = participants.iterator();

			while (true) {
				if (participantsListIterator.hasNext()) {
					Participant p = (Participant) participantsListIterator.next();

					if (p.getParticipantId().equals(localParticipantId)) {
						continue;
					}

					// Only participants at status 2 receive the message; the local participant is
					// skipped just above.
					if (p.getStatus() != 2) {
						continue;
					}
					if (reliable) {
						// The reliable send passes a null callback, so delivery is not confirmed
						// here; bytes use the platform default charset, which the receiver decodes
						// with the same default.
						Games.RealTimeMultiplayer.sendReliableMessage(this.getApiClient(), null, messageToSend.getBytes(), roomId, p.getParticipantId());
					} else {
						Games.RealTimeMultiplayer.sendUnreliableMessage(this.getApiClient(), messageToSend.getBytes(), roomId, p.getParticipantId());
					}
					continue;
				}

				break;
			}
			
		}
	}
	
	/**
	 * Redraws the rival row from each other participant at status 2, using the last string stored
	 * for them; with a single rival, that rival's hand fills the row.
	 */
	void refreshRivalCards() {
		if (roomId != null) {
			Iterator participantsListIterator = participants.iterator();

			while (true) {
				if (participantsListIterator.hasNext()) {
					String hand = "";
					Participant p = (Participant) participantsListIterator.next();
					String pId = p.getParticipantId();
					if (pId.equals(localParticipantId)) {
						continue;
					}

					if (p.getStatus() != 2) {
						continue;
					}
					if (rivalHandsById.containsKey(pId)) {
						hand = (String) rivalHandsById.get(pId);
					}
					if (!hand.equals("")) {
						rivalHand.clear();
						// Splitting "5-30-41" gives three pieces; the raw pieces are kept in
						// rivalHandValues for buildCardsString.
						rivalHandValues = hand.split("-");
						
						if (rivalHandValues.length > 0) {
							for (int i = 0; i < rivalHandValues.length; ++i) {
								int c = parseCardValue(rivalHandValues[i]);
								if (c == 0) {
									continue;
								}
								rivalHand.add(Integer.valueOf(c));
								// Slots follow each piece's position, so a rejected piece leaves
								// its slot unchanged; a piece at position 5 or higher still joins
								// rivalHand but gets no image.
								setRivalCardImage(i, c);
							}
						}
					}
					else {
							// An empty string, such as from a bare "C", resets the rival hand and
							// shows the blue back in all five slots.
							rivalHand.clear();
							rivalHandValues = new String[5];
							rivalCard1.setImageResource(R.drawable.retroblu);
							rivalCard2.setImageResource(R.drawable.retroblu);
							rivalCard3.setImageResource(R.drawable.retroblu);
							rivalCard4.setImageResource(R.drawable.retroblu);
							rivalCard5.setImageResource(R.drawable.retroblu);
					}
					continue;
				}

				break;
			}
			
		}
	}
	 
	/**
	 * Swaps between the game view and the waiting view; the two are never shown together.
	 */
	void setWaitingLayoutVisible(boolean visible) {
		if (visible) {			
			findViewById(R.id.playInternetGame).setVisibility (View.GONE);
			findViewById (R.id.playInternetWaitLayout).setVisibility (View.VISIBLE);
		}
		else {			
			findViewById(R.id.playInternetGame).setVisibility (View.VISIBLE);
			findViewById (R.id.playInternetWaitLayout).setVisibility (View.GONE);
		}
			
			
	}
	
	/**
	 * While in a room, it asks to leave and keeps the waiting view until onLeftRoom hides it; with
	 * no room, it just hides the waiting view.
	 */
	void leaveRoom() {
		if (roomId != null) {
			Games.RealTimeMultiplayer.leave(getApiClient(), this, roomId);
			roomId = null;
			setWaitingLayoutVisible(true);
		}
		else {
			setWaitingLayoutVisible(false);
		}
	}
	
	 /**
	  * Flag 4 gives a dialog with only the OK button.
	  */
	 void showConnectionError() {
		 window(this, getString(R.string.start_auth_warning), getString(R.string.play_connection), getString(R.string.play_close), "", "", 4);
	 }

	 /**
	  * Clears per-match state before a room is created or joined; the hand, the round counter and
	  * the question ids are not touched here.
	  */
	 void resetGameState() {
		 rivalHandsById.clear();
		 localPlayerName = "";
		 remotePlayerName = "";
		 noStats = false;
		 rivalStood = false;
		 gameActive = false;
		 gameOver = false;
	 }
	 
	 /**
	  * Requests a room with exactly one auto-matched opponent (minimum 1, maximum 1) and no
	  * exclusive-bit mask.
	  */
	 void startAutoMatch() {
			Bundle am = RoomConfig.createAutoMatchCriteria(1, 1, 0);
			final RoomConfig.Builder builder = RoomConfig.builder(this);
			builder.setMessageReceivedListener(this);
			builder.setRoomStatusUpdateListener(this);
			builder.setAutoMatchCriteria(am);
			setWaitingLayoutVisible(true);
			resetGameState();
			Games.RealTimeMultiplayer.create(getApiClient(), builder.build());
		}

		/**
		 * Sends each result to its handler by request code; for the waiting room, OK starts the
		 * game, while leaving or cancelling leaves the room.
		 */
		@Override
		public void onActivityResult(int request, int response, Intent data) {
			super.onActivityResult(request, response, data);
			switch (request) {
		      case RC_SELECT_PLAYERS: handleInvitePlayersResult(response, data); break;
		      case RC_INVITATION_BOX: handleInvitationResult(response, data); break;
		      case RC_WAITING_ROOM:
		    	  if (response == Activity.RESULT_OK) {
		    		  isLocalPlayerLowest();
		    		  // A participant who already left forfeits the match, which ends the game.
		    		  if (!gameOver) {
		    			  loadQuestionIds();
		    			  startGame(); 		    		  
		    		  }
		    	  }
		          else if (response == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
		        	  leaveRoom();
		          }
		          else if (response == Activity.RESULT_CANCELED) {
		        	  leaveRoom();
		          }
		          break;	          
		      default: 
		    	  break;
			 }
		}

		/**
		 * Stops the game clock and the question timer before going back to Start, so neither fires
		 * into a finished activity.
		 */
		@Override
		public void onBackPressed() {
	    	try {
				gameClockTask.cancel(true);
				
			} catch (Exception e) {
			}
	    	try {
				questionTimer.cancel();
				
			} catch (Exception e) {
			}
	        startActivity(new Intent(this, Start.class)); 
	        finish(); 
		}

		@Override
		public void onConfigurationChanged(Configuration configuration) {
			super.onConfigurationChanged(configuration);
			screenOrientation = configuration.orientation;
			// Landscape and 3 request landscape; anything else requests portrait.
			if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE || screenOrientation == 3) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		
		/**
		 * The stored roomId is what allows broadcastState and refreshRivalCards to run; the local
		 * participant id is found from the signed-in player id.
		 */
		@Override
		public void onConnectedToRoom(Room room) {
			roomId = room.getRoomId();
			participants = room.getParticipants();
			localParticipantId = room.getParticipantId(Games.Players.getCurrentPlayerId(this.getApiClient()));
		}

		/**
		 * Builds the screen in order: preferences, layout, banner ad, sounds, buttons and
		 * listeners, default state, first finishRound, then any invitation passed in the intent.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			prefs = PreferenceManager.getDefaultSharedPreferences(this);	    
			
			setContentView (R.layout.playinternet);
			BlackjackUtils.checkBackground(this);
					
			// The banner is added to the root screen layout and loads with a default AdRequest.
			AdView bannerView = adView = new AdView(this);
			bannerView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			bannerView.setAdSize(AdSize.SMART_BANNER);		
			((LinearLayout)findViewById(R.id.playInternetScreen)).addView(bannerView);
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerView.setAdListener(new PlayInternetAdListener(this));
			bannerView.loadAd(adRequest);
			
			prefsEditor = prefs.edit();
			
			
			
			roundCounter = 0;
			
			playerScore = 0;
			//Init variables
			canAnswer1 = true;
			canAnswer2 = true;
			canAnswer3 = true;
			canAnswer4 = true;
			musicWasOn = false;
			rivalHand = new ArrayList(100);
			BlackjackUtils.musicOn = prefs.getInt("checkMusic", 1);
			
			// Sounds are created only when music is on; with music off they stay null, and every
			// play call checks the music flag first.
			try {
				if (BlackjackUtils.musicOn == 1) {
					wrongSound = MediaPlayer.create(this, R.raw.wrong);
					winSound = MediaPlayer.create(this, R.raw.win);
					clickSound = MediaPlayer.create(this, R.raw.click);
					loseSound = MediaPlayer.create(this, R.raw.lose);
					correctSound = MediaPlayer.create(this, R.raw.correct);
				}
			} catch (Exception e) {
			}
		    typeface = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
		    quickPlayButton = (Button)findViewById (R.id.playInternetBtnQuick);
		    quickPlayButton.setTypeface(typeface);
		    quickPlayButton.setOnClickListener(quickPlayClickListener);
		    loadingText = (TextView)findViewById (R.id.playInternetTxtLoading);
		    // languageId 1 selects the _it button art, 3 selects the _es play button with the _en
		    // wait label, and any other value selects _en.
		    if (BlackjackUtils.languageId == 1) {
		    	loadingText.setBackgroundResource(R.drawable.btnwait_it);
		    	quickPlayButton.setBackgroundResource(R.drawable.btnplay_it);
		    }
		    else {
		    	if (BlackjackUtils.languageId == 3) {
		    		loadingText.setBackgroundResource(R.drawable.btnwait_en);
		    		quickPlayButton.setBackgroundResource(R.drawable.btnplay_es);
		    	}
		    	else {
		    		loadingText.setBackgroundResource(R.drawable.btnwait_en);
		    		quickPlayButton.setBackgroundResource(R.drawable.btnplay_en);
		    	}
		    }
		    
		    invitePlayerButton = (Button)findViewById (R.id.btnInvitePlayer);
		    invitePlayerButton.setTypeface(typeface);
		    invitePlayerButton.setOnClickListener(invitePlayerClickListener);
		    showInviteButton = (Button)findViewById (R.id.btnShowInvite);
		    showInviteButton.setTypeface(typeface);
		    showInviteButton.setOnClickListener(showInviteClickListener);
		    
		    questionView = (TextView)findViewById (R.id.playInternetTxtQuestion);
		    questionView.setTypeface(typeface);
		    mainImageButton = (ImageButton)findViewById (R.id.playInternetBtnMain);
		    mainImageButton.setOnClickListener (mainClickListener);		    
		    mainButton = (Button)findViewById (R.id.playBtnMain);
		    mainButton.setOnClickListener (mainClickListener);
		    answerButton1 = (Button)findViewById (R.id.playBtnAnswer1);
		    answerButton1.setTypeface(typeface);
		    answerButton2 = (Button)findViewById (R.id.playBtnAnswer2);
		    answerButton2.setTypeface(typeface);
		    answerButton3 = (Button)findViewById (R.id.playBtnAnswer3);
		    answerButton3.setTypeface(typeface);
		    answerButton4 = (Button)findViewById (R.id.playBtnAnswer4);
		    answerButton4.setTypeface(typeface);		    
		    rivalNameView = (TextView)findViewById (R.id.playInternetTxtPlayerVs);
		    rivalNameView.setTypeface(typeface);
		    playerHand = new ArrayList(100);
		    // Starting at 1 means the first deal goes into slot 1 without going through the reset
		    // case.
		    playerCardCount = 1;
		    playerCard1 = (ImageView)findViewById (R.id.playCard1);
		    playerCard2 = (ImageView)findViewById (R.id.playCard2);
		    playerCard3 = (ImageView)findViewById (R.id.playCard3);
		    playerCard4 = (ImageView)findViewById (R.id.playCard4);
		    playerCard5 = (ImageView)findViewById (R.id.playCard5);
		    rivalCard1 = (ImageView)findViewById (R.id.playCard1Rival);
		    rivalCard2 = (ImageView)findViewById (R.id.playCard2Rival);
		    rivalCard3 = (ImageView)findViewById (R.id.playCard3Rival);
		    rivalCard4 = (ImageView)findViewById (R.id.playCard4Rival);
		    rivalCard5 = (ImageView)findViewById (R.id.playCard5Rival);
		    cardLayout = (LinearLayout)findViewById (R.id.linearCard);
		    cardYesButton = (Button)findViewById (R.id.playCardYes);
		    cardYesButton.setTypeface(typeface);
		    cardYesButton.setOnClickListener(cardYesClickListener);
		    cardNoButton = (Button)findViewById (R.id.playCardNo);
		    cardNoButton.setTypeface(typeface);
		    cardNoButton.setOnClickListener(cardNoClickListener);
		    
		    ((TextView)findViewById (R.id.txtplayCardMessage)).setTypeface(typeface);
		    timeUp = false;
		    questionCount = BlackjackUtils.defaultQuestionCount;
		    canAnswer1 = true;
			canAnswer2 = true;
			musicWasOn = false;
			localPlayerName = "";
			remotePlayerName ="";
			noStats = false;
			playerWon = false;
			questionIndex = 1;
			timeLimitSeconds = BlackjackUtils.defaultQuestionSeconds;
			rivalStood = false;
			gameActive = false;
			gameOver = false;
			timeBar = (TimeBar)findViewById (R.id.playProgressbar);
			// Ten progress units per unit of defaultTotalTime.
			timeBar.setMax(BlackjackUtils.defaultTotalTime * 10);
			answerButton1.setOnClickListener(answer1ClickListener);
			answerButton2.setOnClickListener(answer2ClickListener);
			answerButton3.setOnClickListener(answer3ClickListener);
			answerButton4.setOnClickListener(answer4ClickListener);
			
			timeBar.setVisibility(View.VISIBLE);
			toMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.tomiddlecard);
			fromMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.frommiddlecard);
			questionIds = new ArrayList(5000);
			// With roundCounter 0 and every flag false, this call takes finishRound's question
			// branch.
			finishRound();
			
			Bundle extras = getIntent().getExtras();
			String invitePlayer;
			// An "invite" extra that is present and non-empty opens the accept-or-cancel dialog,
			// naming the inviter from "inviteFrom".
			if (extras != null) {
			   invitePlayer = extras.getString("inviteFrom");
			   pendingInvitationId = extras.getString("invite");
			   if (pendingInvitationId != null && !pendingInvitationId.equals("")) {
				   window(this, 
							getString(R.string.window_invite), 
							getString(R.string.window_invite_message) + " " + invitePlayer + " ?", 
							getString(R.string.window_ok),
							getString(R.string.window_cancel),"",2);
			   }
			}
		}

		/**
		 * Releases the sounds and the ad before super.onDestroy, then unhooks the view tree.
		 */
		@Override
		protected void onDestroy() {
			BlackjackUtils.releaseSounds(wrongSound, winSound, clickSound, loseSound, correctSound);
			if (adView != null) {
				adView.destroy();
			}
			super.onDestroy();
			releaseViews(findViewById(R.id.playInternetScreen));
			System.gc();
		}
		
		/**
		 * Clearing roomId stops later sends and redraws; the start layout comes back only when no
		 * game is running.
		 */
		@Override
		public void onDisconnectedFromRoom(Room room) {
			roomId = null;
			if (!gameActive) {
				setWaitingLayoutVisible(false);
			}
		}
		
		/**
		 * Stores the invitation id so onInvitationRemoved can match it, then offers to accept
		 * through a dialog with OK and Cancel.
		 */
		@Override
		public void onInvitationReceived(Invitation invitation) {
			pendingInvitationId = invitation.getInvitationId();
			window(this, 
					getString(R.string.window_invite), 
					getString(R.string.window_invite_message) + 
						" " + invitation.getInviter().getDisplayName() + 
							" ?", 
					getString(R.string.window_ok),
					getString(R.string.window_cancel),"",2);
		}
		
		/**
		 * Acts only when the removed invitation is the pending one; dialog is the one most
		 * recently built by window.
		 */
		@Override
		public void onInvitationRemoved(String invitationId) {
			if (pendingInvitationId != null && pendingInvitationId.equals(invitationId)) {
				pendingInvitationId = null;
				dialog.dismiss();
				setWaitingLayoutVisible(false);
			}
		}
		
		/**
		 * A non-zero status means the join failed: the error dialog is shown instead of the
		 * waiting room.
		 */
		@Override
		public void onJoinedRoom(int statusCode, Room room) {
			if (statusCode != 0) {					
				setWaitingLayoutVisible(false);
				showConnectionError();
			} else {
				showWaitingRoom(room);
			}
		}
		
		/**
		 * Hides the waiting view once the room has been left, completing what leaveRoom started.
		 */
		@Override
		public void onLeftRoom(int statusCode, String roomId) {
			setWaitingLayoutVisible(false);			
		}
		
		@Override
		public void onP2PConnected(String participantId) {
		}
		
		@Override
		public void onP2PDisconnected(String participantId) {
		}

		/**
		 * Turns the global music flag off while paused and records that it was on, so onResume can
		 * restore it.
		 */
		@Override
		public void onPause() {
			if (BlackjackUtils.musicOn == 1) {
				musicWasOn = true;
				BlackjackUtils.musicOn =0;
			}
				
			if (adView != null) {
				adView.pause();
			}
			super.onPause();
		}
		
		@Override
		public void onPeerDeclined(Room room, List arg1) {
			updateParticipants(room);
		}
		
		@Override
		public void onPeerInvitedToRoom(Room room, List arg1) {
			updateParticipants(room);			
		}
		
		@Override
		public void onPeerJoined(Room room, List arg1) {
			updateParticipants(room);
		}
		
		/**
		 * Any peer leaving counts as a win for this side through forfeit.
		 */
		@Override
		public void onPeerLeft(Room room, List arg1) {
			forfeit();			
		}
		
		@Override
		public void onPeersConnected(Room room, List peers) {
			updateParticipants(room);			
		}
		
		@Override
		public void onPeersDisconnected(Room room, List peers) {
			updateParticipants(room);			
		}
		
		/**
		 * The first character of the message is its kind and the rest is the hand string, which is
		 * stored under the sender's id and redrawn.
		 */
		@Override
		public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		    byte[] msg = rtm.getMessageData();
		    String sender = rtm.getSenderParticipantId();
		   
		    String msgStr = new String(msg);
		    // An empty message is ignored.
		    if (msgStr.length() >= 1) {
		        String handString = msgStr.substring(1);
			    rivalHandsById.put(sender, String.valueOf(handString));
			    refreshRivalCards();
			    String check = msgStr.substring(0, 1);
			 
		        // "L" means the rival has finished; finishRound then ends this side's game too.
		        if (check.equals("L")) {
		        	rivalStood = true;
		        	finishRound();
		        }
		       
		    }
		}
		
		/**
		 * Turns music back on only if onPause turned it off, then clears the marker.
		 */
		@Override
		public void onResume() {
			super.onResume();
			if (musicWasOn) {
				BlackjackUtils.musicOn = 1;
			}
			musicWasOn = false;
			if (adView != null) {
				adView.resume();
			}
		}
	
		@Override
		public void onRoomAutoMatching(Room room) {
			updateParticipants(room);
		}
		
		@Override
		public void onRoomConnected(int statusCode, Room room) {
			if (statusCode != 0) {					
				setWaitingLayoutVisible(false);
				showConnectionError();
			} else {
				updateParticipants(room);
			}
		}
		
		@Override
		public void onRoomConnecting(Room room) {
			updateParticipants(room);
		}
		
		/**
		 * Same handling as onJoinedRoom for a room this side created.
		 */
		@Override
		public void onRoomCreated(int statusCode, Room room) {
			if (statusCode != 0) {					
				setWaitingLayoutVisible(false);
				showConnectionError();
			} else {
				showWaitingRoom(room);
			}
		}
		
		@Override
		public void onSignInFailed() {
			startActivity(new Intent(this, Start.class));
			finish();
		}
		
		/**
		 * Registers for invitations once signed in, and joins at once if the sign-in carried an
		 * invitation id.
		 */
		@Override
		public void onSignInSucceeded() {
			Games.Invitations.registerInvitationListener(this.getApiClient(), this);		    
		    
		    if (getInvitationId() != null) {
		        joinInvitation(getInvitationId());
		    }
		}

		/**
		 * Shows the game container and hides the waiting view before the base class starts its
		 * connection.
		 */
		@Override
		public void onStart() {
			setWaitingLayoutVisible(false);
			super.onStart();
		}

		/**
		 * Leaving the room on stop means a backgrounded activity does not stay in a match.
		 */
		@Override
		public void onStop() {
			leaveRoom();
			super.onStop();
		}
		
		/**
		 * Builds and shows a three-button dialog and stores it in dialog; OK reports the flag to
		 * DialogDismissClickListener, and Cancel goes to DialogCancelClickListener.
		 */
		public void window(Context context, String title, String message, String okString, String cancelString, String neverString, int flag) {
		    dialog = new Dialog(context);
		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog.setCancelable(true);
		    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		    dialog.setContentView(R.layout.windowshort);
		    
		    TextView msg = (TextView) dialog.findViewById(R.id.txtWindowMessage);
		    msg.setTypeface(typeface);  
		    msg.setMovementMethod(ScrollingMovementMethod.getInstance());
		    msg.setGravity(Gravity.LEFT);
		    msg.setText(message);	
		    
		    Button btnOK = (Button) dialog.findViewById(R.id.btnWindowOk);
		    btnOK.setTypeface(typeface);
		    btnOK.setText(okString);
		    btnOK.setOnClickListener(new DialogDismissClickListener(this, flag));

		    Button btnCancel = (Button) dialog.findViewById(R.id.btnWindowCancel);
		    btnCancel.setTypeface(typeface);
		    btnCancel.setText(cancelString);
		    btnCancel.setOnClickListener(new DialogCancelClickListener(this));
		    
		    Button btnNever = (Button) dialog.findViewById(R.id.btnWindowNever);
		    btnNever.setTypeface(typeface);
		    btnNever.setText(neverString);
		    
		    
		    // flag 2 shows OK and Cancel, and 4 shows only OK. Other values keep the layout's own
		    // visibility.
		    if (flag == 2) {
		    	btnOK.setVisibility(View.VISIBLE);
		    	btnCancel.setVisibility(View.VISIBLE);
		    	btnNever.setVisibility(View.GONE);
		    }
		    if (flag == 4) {
		    	btnOK.setVisibility(View.VISIBLE);
		    	btnCancel.setVisibility(View.GONE);
		    	btnNever.setVisibility(View.GONE);
		    }
		    
		    dialog.show();
	 }
				
}
