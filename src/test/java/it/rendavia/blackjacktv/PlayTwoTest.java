/*
 * Plays the two-player PlayTwo game: settings reach it from PlayTwoSettings, each side answers and
 * deals on its own, and the clock ends it on ResultOnline. play records every activity it builds
 * in open, so stopClock can cancel that game's clock after each test. game writes the preferences
 * and opens a game without an intent. answer taps a player's right or wrong button through the
 * private correctAnswerOne and correctAnswerTwo fields. endByClock relies on real time, because
 * the game clock is an AsyncTask.
 */
package it.rendavia.blackjacktv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class PlayTwoTest extends HostSetup {

	/**
	 * The last PlayTwo built through play or the sound test; null when a test opened none.
	 */
	private PlayTwo open;

	/** A game left running keeps its clock on the shared AsyncTask executor: stop it. */
	@After
	public void stopClock() {
		if (open != null)
			open.gameClockTask.cancel(true);
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private PlayTwo play(Intent intent) {
		return open = Robolectric.buildActivity(PlayTwo.class, intent).setup().get();
	}

	private PlayTwo game(int totalTime, int same) {
		// Sound is off, and each question has 30 s, so no question times out during a test. Five
		// questions at difficulty 1; same sets the "sameQuestionsPlayTwo" flag.
		prefs().edit().clear().putInt("checkMusic", 0).putInt("totalTimeTwo", totalTime).putInt("timeForQuestionsPlayTwo", 30)
				.putInt("totalQuestionPlayPointTwo", 5).putInt("diffPlayTwo", 1).putInt("sameQuestionsPlayTwo", same).commit();
		return play(null);
	}

	private static int drawn(ImageView card) {
		return shadowOf(card.getDrawable()).getCreatedFromResId();
	}

	/** Player 1 or 2 taps the right answer, or a wrong one (button 4 when it shows and is wrong). */
	private static void answer(PlayTwo g, int player, boolean right) {
		int correct = ReflectionHelpers.getField(g, player == 1 ? "correctAnswerOne" : "correctAnswerTwo");
		int[] ids = player == 1
				? new int[] { R.id.playBtnAnswer1Play1, R.id.playBtnAnswer2Play1, R.id.playBtnAnswer3Play1, R.id.playBtnAnswer4Play1 }
				: new int[] { R.id.playBtnAnswer1Play2, R.id.playBtnAnswer2Play2, R.id.playBtnAnswer3Play2, R.id.playBtnAnswer4Play2 };
		// A wrong pick is button 4 when it shows and is not the right one; otherwise it is button
		// 2 if the right one is 1, else button 1. For example, right 4 picks 1, and right 1 with
		// button 4 hidden picks 2.
		int pick = right ? correct
				: g.findViewById(ids[3]).getVisibility() == View.VISIBLE && correct != 4 ? 4 : correct == 1 ? 2 : 1;
		g.findViewById(ids[pick - 1]).performClick();
		idle(400);
	}

	private static ArrayList hand(Integer... cards) {
		// A mutable list, so the game can clear or extend the hand it is given.
		return new ArrayList(Arrays.asList(cards));
	}

	@Test
	public void settingsChosenOnTheSettingsScreenReachPlayTwo() {
		prefs().edit().clear().putInt("checkMusic", 0).putBoolean("noSign", true).putBoolean("norate", true).commit();
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		start.findViewById(R.id.btnPlayTwo).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(PlayTwoSettings.class.getName(), next.getComponent().getClassName());
		PlayTwoSettings s = Robolectric.buildActivity(PlayTwoSettings.class, next).setup().get();
		// These clicks choose total time 150, 10 s a question, the third question-count option,
		// difficulty 3 and the same-questions switch; the names go into the two fields.
		for (int id : new int[] { R.id.btnTimeTotal150, R.id.btnTimeQuestion10, R.id.btnNumQuestion3, R.id.btnDiff3, R.id.btnTwoSoundOn })
			s.findViewById(id).performClick();
		((EditText) s.findViewById(R.id.txtTwoPlay1)).setText("Ann");
		((EditText) s.findViewById(R.id.txtTwoPlay2)).setText("Bob");
		assertEquals(1, prefs().getInt("sameQuestionsPlayTwo", -1));
		assertEquals(View.GONE, s.findViewById(R.id.btnTwoSoundOn).getVisibility());

		// opened again, the same-questions switch shows what is stored, as the click left it
		s = Robolectric.buildActivity(PlayTwoSettings.class).setup().get();
		assertEquals(View.GONE, s.findViewById(R.id.btnTwoSoundOn).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.btnTwoSoundOff).getVisibility());
		assertEquals("Ann", ((EditText) s.findViewById(R.id.txtTwoPlay1)).getText().toString());
		s.findViewById(R.id.btnPlayTwo).performClick();
		next = shadowOf(s).getNextStartedActivity();
		assertEquals(PlayTwo.class.getName(), next.getComponent().getClassName());

		PlayTwo g = play(next);
		// A total of 150 gives 1500 steps.
		assertEquals(1500, g.timeBar.getMax());
		ArrayList order = ReflectionHelpers.getField(g, "questionOrderOne");
		// With the switch on, both players share one question order list, so both see the same
		// first question; the third count option gives twelve questions.
		assertSame(order, ReflectionHelpers.getField(g, "questionOrderTwo"));
		assertEquals(12, order.size());
		for (Object id : order)
			assertTrue("difficulty 3 draws past the level-1 band: " + id, (Integer) id > 2775);
		assertEquals(((TextView) g.findViewById(R.id.txtQuestionPlay1)).getText().toString(),
				((TextView) g.findViewById(R.id.txtQuestionPlay2)).getText().toString());

		// 10 seconds a question, then both questions time out
		idle(8000);
		assertEquals(0, (int) ReflectionHelpers.getField(g, "questionIndexTwo"));
		idle(2500);
		assertEquals(1, (int) ReflectionHelpers.getField(g, "questionIndexTwo"));
		assertEquals(1, (int) ReflectionHelpers.getField(g, "questionIndexOne"));

		// player one answers the other eleven wrong, each moving player one on, and the game ends
		for (int q = 2; q <= 12; q++) {
			assertNull("ended after " + (q - 1), shadowOf(g).getNextStartedActivity());
			answer(g, 1, false);
			if (q < 12)
				assertEquals(q, (int) ReflectionHelpers.getField(g, "questionIndexOne"));
		}
		Intent end = shadowOf(g).getNextStartedActivity();
		assertEquals(ResultOnline.class.getName(), end.getComponent().getClassName());
		assertTrue(g.isFinishing());
	}

	@Test
	public void eachRightAnswerDealsOnItsOwnSideAndPlayerOnesPanelDoesWhatItSays() {
		// A total time of 150 and separate question orders for the two players.
		PlayTwo g = game(150, 0);
		answer(g, 1, true);
		assertEquals(1, g.handOneCards.size());
		assertEquals(0, g.handTwoCards.size());
		assertEquals(g.lastDealtCardOne, drawn(g.handOneCard1));
		// Player two has no card yet, so its first slot still shows the blue back.
		assertEquals(R.drawable.retroblu, drawn(g.handTwoCard1));

		answer(g, 2, true);
		assertEquals(1, g.handTwoCards.size());
		assertEquals(g.lastDealtCardTwo, drawn(g.handTwoCard1));
		assertEquals(1, g.handOneCards.size());

		// from the second card on, player one is asked: "no" deals nothing and moves on
		answer(g, 1, true);
		assertEquals(View.VISIBLE, g.cardLayoutOne.getVisibility());
		g.findViewById(R.id.playCardNoPlay1).performClick();
		idle(400);
		assertEquals(View.GONE, g.cardLayoutOne.getVisibility());
		assertEquals(1, g.handOneCards.size());
		// No leaves the red back in the second slot, moves player one to the next question and
		// lets it answer again.
		assertEquals(R.drawable.retrored, drawn(g.handOneCard2));
		assertEquals(2, (int) ReflectionHelpers.getField(g, "questionIndexOne"));
		assertTrue(g.roundOneEnabledA);

		// "yes" deals the second card into the second slot
		answer(g, 1, true);
		g.findViewById(R.id.playCardYesPlay1).performClick();
		idle(400);
		assertEquals(2, g.handOneCards.size());
		assertEquals(g.lastDealtCardOne, drawn(g.handOneCard2));
		assertEquals(1, g.handTwoCards.size());

		// a wrong answer empties only that player's hand
		answer(g, 2, false);
		assertEquals(0, g.handTwoCards.size());
		assertEquals(2, g.handOneCards.size());
	}

	/** Waits (real time) for the one-second game clock to run out and returns the result intent. */
	private Intent endByClock(ArrayList one, ArrayList two) throws InterruptedException {
		// A total time of 1 ends the game after about one second. The hands are replaced before
		// that, so the result is scored on them.
		PlayTwo g = game(1, 1);
		g.handOneCards = one;
		g.handTwoCards = two;
		Intent end = null;
		// Polls for up to 100 rounds of 50 ms, about 5 s, idling the looper each round so the
		// clock's end is delivered.
		for (int i = 0; i < 100 && end == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			end = shadowOf(g).getNextStartedActivity();
		}
		assertNotNull("the clock ends the game", end);
		assertNull("one result screen", shadowOf(g).getNextStartedActivity());
		assertEquals(ResultOnline.class.getName(), end.getComponent().getClassName());
		assertEquals(3, end.getIntExtra("resultTotal", 0));
		return end;
	}

	@Test
	public void theGameEndsOnResultOnlineWithTheWinnerByHandPoints() throws InterruptedException {
		BlackjackUtils.languageId = 2;
		// 10 + 10 + 5 is over 21 and counts 0, so 2 + 3 wins for player two
		Intent end = endByClock(hand(10, 13, 5), hand(2, 3));
		assertEquals(2, end.getIntExtra("score", -1));
		// cards holds player one's ids, then "_", then player two's ids, each joined by "-".
		// Player one's bust hand contributes nothing before the "_".
		assertEquals("_" + R.drawable.c2 + "-" + R.drawable.c3, end.getStringExtra("cards"));

		prefs().edit().putString("gioc1", "Ann").putString("gioc2", "Bob").commit();
		ResultOnline r = Robolectric.buildActivity(ResultOnline.class, end).setup().get();
		assertEquals("Ann", ((TextView) r.findViewById(R.id.resultPlayer1)).getText().toString());
		assertEquals("Bob", ((TextView) r.findViewById(R.id.resultPlayer2)).getText().toString());
		assertEquals(View.GONE, r.findViewById(R.id.resultPlayCard1Play1).getVisibility());
		assertEquals(R.drawable.c2, drawn((ImageView) r.findViewById(R.id.resultPlayCard1Play2)));
		assertEquals(R.drawable.c3, drawn((ImageView) r.findViewById(R.id.resultPlayCard2Play2)));
		// Score 2 means player two, gioc2, won, so the screen shows the lose image for gioc1.
		assertEquals(R.drawable.btnlose_en, drawn((ImageView) r.findViewById(R.id.imgResult)));

		// ace 11 + 10 = 21 beats 20; over 21 the aces count 1 (1 + 1 + 10 + 9 = 21 ties 21)
		assertEquals(1, endByClock(hand(1, 13), hand(12, 23)).getIntExtra("score", -1));
		assertEquals(0, endByClock(hand(1, 14, 10, 9), hand(11, 1)).getIntExtra("score", -1));
		// two aces and a nine: one ace stays 11, so 21 beats 20 on either side
		assertEquals(1, endByClock(hand(1, 14, 9), hand(12, 23)).getIntExtra("score", -1));
		// By (n - 1) % 13 + 1, the cards 27 and 40 are aces, as 1 and 14 are on the other side.
		assertEquals(2, endByClock(hand(12, 23), hand(27, 40, 9)).getIntExtra("score", -1));
	}

	@Test
	public void leavingTheGameReleasesItsSounds() {
		// Sound is on, so the game creates its MediaPlayers.
		prefs().edit().clear().putInt("checkMusic", 1).commit();
		ActivityController<PlayTwo> c = Robolectric.buildActivity(PlayTwo.class).setup();
		open = c.get();
		String[] sounds = { "wrongSound", "winPointSound", "clickSound", "loseSound", "correctSound" };
		MediaPlayer[] players = new MediaPlayer[sounds.length];
		for (int i = 0; i < sounds.length; i++)
			players[i] = ReflectionHelpers.getField(open, sounds[i]);
		c.pause().stop().destroy();
		for (int i = 0; i < sounds.length; i++)
			assertEquals(sounds[i], ShadowMediaPlayer.State.END, shadowOf(players[i]).getState());
	}
}
