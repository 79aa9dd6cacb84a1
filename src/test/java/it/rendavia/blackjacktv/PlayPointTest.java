/*
 * Plays the single-player PlayPoint game through its screen and checks the dealing rules, the
 * timers, question selection and the ResultOnline intent it ends with. prefs writes the settings
 * PlayPoint reads, and launch then builds the activity. answer, panel and idle then step the game
 * on the main looper's virtual clock. Private PlayPoint fields are read by name through field, so
 * renaming one breaks these tests only at run time. result checks that the next started activity
 * is the result screen and that the game is finishing.
 */
package it.rendavia.blackjacktv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Single-player game: Start's Play button, PlayPoint's rules and its end on ResultOnline. */
public class PlayPointTest extends HostSetup {

	/**
	 * The same database path that HostSetup deletes before each test.
	 */
	static final String DB = "/data/data/it.rendavia.blackjacktv/sound.sql";
	static final int[] ANSWERS = {R.id.playBtnAnswer1, R.id.playBtnAnswer2, R.id.playBtnAnswer3, R.id.playBtnAnswer4};

	static Object field(PlayPoint p, String name) throws Exception {
		Field f = PlayPoint.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(p);
	}

	/**
	 * Moves only the looper's virtual clock; the answer delays and per-question timers here run on
	 * it, but the time bar needs real sleeps as well.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void prefs(int questions, int difficulty, int totalTime) {
		// Clears every stored preference first, so no setting from another test leaks in; the time
		// per question is always 10 s.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear()
				.putInt("totalQuestionPlayPoint", questions).putInt("diffSetted", difficulty)
				.putInt("timeForQuestions", 10).putInt("totalTime", totalTime).putString("gioc1", "Ann").commit();
		// The question table follows BlackjackUtils.language, so it is set back to English each
		// time; the difficulty test changes it before building its first activity.
		BlackjackUtils.language = "en";
	}

	static PlayPoint launch(int questions, int difficulty) {
		prefs(questions, difficulty, 200);
		return Robolectric.buildActivity(PlayPoint.class).setup().get();
	}

	/** Clicks the button holding the right answer (correctAnswer), or a visible wrong one. */
	static void answer(PlayPoint p, boolean right) throws Exception {
		int choice = (Integer) field(p, "correctAnswer");
		// correctAnswer counts buttons from 1. For a wrong answer, choice % 2 picks button 2 for
		// choices 1 and 3 and button 1 for choices 2 and 4, so it never hits the right button. For
		// example, choice 3 gives index 1, which is button 2.
		p.findViewById(ANSWERS[right ? choice - 1 : choice % 2]).performClick();
		idle(1000);
	}

	static void panel(PlayPoint p, boolean yes) {
		// The panel must be showing before the click and hidden after the 1 s idle.
		assertEquals(View.VISIBLE, p.cardLayout.getVisibility());
		p.findViewById(yes ? R.id.playCardYes : R.id.playCardNo).performClick();
		idle(1000);
		assertEquals(View.GONE, p.cardLayout.getVisibility());
	}

	static int shown(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	static Intent result(PlayPoint p) {
		Intent r = shadowOf(p).getNextStartedActivity();
		assertEquals(ResultOnline.class.getName(), r.getComponent().getClassName());
		// A single-player result always carries resultTotal 4.
		assertEquals(4, r.getIntExtra("resultTotal", 0));
		assertTrue(p.isFinishing());
		return r;
	}

	@Test
	public void rightAnswersDealCardsAndTheGameEndsOnResultOnline() throws Exception {
		// Not signed in, the usual state (no automatic sign-in): the score reaches no
		// leaderboard, and the result screen opens all the same.
		StartTest.signIn(false);
		// Five questions at difficulty 2, with a 200 total time so the clock cannot end the game
		// first.
		prefs(5, 2, 200);
		Start s = Robolectric.buildActivity(Start.class).setup().get();
		s.findViewById(R.id.btnPlay).performClick();
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(PlayPoint.class.getName(), i.getComponent().getClassName());
		PlayPoint p = Robolectric.buildActivity(PlayPoint.class, i).setup().get();

		// The first right answer deals at once, into the first slot.
		answer(p, true);
		assertEquals(View.GONE, p.cardLayout.getVisibility());
		assertEquals(1, p.handCards.size());
		// After one card the stage is 2, the stage at which a right answer shows the yes/no panel.
		assertEquals(2, p.cardStage);
		assertEquals(p.lastCard, shown(p.cardView1));
		assertEquals(1, field(p, "questionIndex"));
		// From the second card on the yes/no panel decides: Yes deals, No does not.
		answer(p, true);
		panel(p, true);
		assertEquals(2, p.handCards.size());
		assertEquals(p.lastCard, shown(p.cardView2));
		// Questions 3 to 5 are each answered right and declined. Before each one, no result may
		// have started yet; the fifth answer then ends the game.
		for (int q = 2; q < 5; q++) {
			assertNull(shadowOf(p).getNextStartedActivity());
			answer(p, true);
			panel(p, false);
		}
		assertEquals(2, p.handCards.size());
		Intent r = result(p);
		// Two cards never go over 21 (two aces count 12).
		assertEquals(p.handScore, r.getIntExtra("score", -1));
		assertTrue(p.handScore > 0);
		// cards holds the hand's drawable resource ids joined by "-", which ResultOnline turns
		// back into images below.
		assertEquals(2, r.getStringExtra("cards").split("-").length);

		// ResultOnline: the hand, the name from "gioc1", the win image, the score saved among the others.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, 0);
		db.execSQL("INSERT INTO results (player, score) VALUES ('Bob', 30)");
		ResultOnline ro = Robolectric.buildActivity(ResultOnline.class, r).setup().get();
		String[] cards = r.getStringExtra("cards").split("-");
		assertEquals(Integer.parseInt(cards[0]), shown(ro.findViewById(R.id.resultPlayCard1Play1)));
		assertEquals(Integer.parseInt(cards[1]), shown(ro.findViewById(R.id.resultPlayCard2Play1)));
		assertEquals(View.GONE, ro.findViewById(R.id.resultPlayCard3Play1).getVisibility());
		assertEquals("Ann", ((TextView) ro.findViewById(R.id.resultPlayer1)).getText().toString());
		assertEquals(R.drawable.btnwin_en, shown(ro.findViewById(R.id.imgResult)));
		// Rows in id order: the inserted row first, then the one the result screen saved with the
		// name from "gioc1" and the hand's score.
		Cursor c = db.rawQuery("SELECT player, score FROM results ORDER BY id", null);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("Bob", c.getString(0));
		c.moveToNext();
		assertEquals("Ann", c.getString(0));
		assertEquals(p.handScore, c.getInt(1));
		c.close();
		db.close();
		// The back image returns to Start and closes the result screen.
		ro.findViewById(R.id.imgBack).performClick();
		assertEquals(Start.class.getName(), shadowOf(ro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ro.isFinishing());
	}

	@Test
	public void wrongAnswerAndTimeoutLoseTheHand() throws Exception {
		// Five questions at difficulty 1.
		PlayPoint p = launch(5, 1);
		answer(p, true);
		assertEquals(1, p.handCards.size());
		answer(p, false);
		assertTrue(p.handCards.isEmpty());
		// A wrong answer empties the hand, sends the stage back to 1, shows the red back in the
		// first slot and moves to the next question.
		assertEquals(1, p.cardStage);
		assertEquals(R.drawable.retrored, shown(p.cardView1));
		assertEquals(2, field(p, "questionIndex"));
		// The next question's timer runs on its own: a right answer now, then the full 10 s.
		answer(p, true);
		assertEquals(1, p.handCards.size());
		// 9 s in, the question's 10 s are not up and the card is kept.
		idle(9000);
		assertEquals(1, p.handCards.size());
		// At 10.1 s the timeout empties the hand and moves on. Counting the wrong answer, the
		// right answer and the timeout, the index reaches 4, the last of five questions, with
		// answering enabled again.
		idle(1100);
		assertTrue(p.handCards.isEmpty());
		assertEquals(4, field(p, "questionIndex"));
		assertTrue(p.canAnswer1);
		// The last question also times out, so the game ends with score 0 and an empty card list.
		idle(10100);
		Intent r = result(p);
		assertEquals(0, r.getIntExtra("score", -1));
		assertEquals("", r.getStringExtra("cards"));
		ResultOnline ro = Robolectric.buildActivity(ResultOnline.class, r).setup().get();
		assertEquals(R.drawable.btnlose_en, shown(ro.findViewById(R.id.imgResult)));
		assertEquals(View.GONE, ro.findViewById(R.id.resultPlayCard1Play1).getVisibility());
	}

	@Test
	public void aHandOverTwentyOneIsLostAfterAcesCountOne() throws Exception {
		PlayPoint p = launch(5, 2);
		// Ace + Queen is 21; any third card counts the ace as 1 and stays at 21 or below.
		p.handCards.addAll(Arrays.asList(1, 12));
		// The stage goes with the hand: 3 for two cards held, 4 for three, so the next right
		// answer asks on the panel.
		p.cardStage = 3;
		answer(p, true);
		panel(p, true);
		int drawn = (Integer) p.handCards.get(2);
		// The ace counts 1 and the queen 10, giving 11, plus the drawn card's value by (n - 1) %
		// 13 + 1, capped at 10. For example, drawn 25 gives 12, capped to 10, for 21; a drawn ace
		// gives 12.
		assertEquals(11 + Math.min((drawn - 1) % 13 + 1, 10), p.handScore);
		// A hand at 21 or below is kept after the 2 s in which an over-21 hand would be lost.
		idle(2100);
		assertEquals(3, p.handCards.size());
		// Ace + Queen + King is 21 with the ace as 1: any further card goes over and, 2 s on, the hand is gone.
		p.handCards.clear();
		p.handCards.addAll(Arrays.asList(1, 12, 13));
		answer(p, true);
		panel(p, true);
		assertTrue(p.handScore > 21);
		assertEquals(4, p.handCards.size());
		idle(2100);
		assertTrue(p.handCards.isEmpty());
		assertEquals(1, p.cardStage);
		// These two wrong answers use questions 3 and 4 of 5, so the next right answer is the last
		// one.
		answer(p, false);
		answer(p, false);
		// Over 21 when the game ends: the score is 0 and no card goes to the result screen.
		p.handCards.addAll(Arrays.asList(1, 12, 13));
		p.cardStage = 4;
		answer(p, true);
		panel(p, true);
		Intent r = result(p);
		assertEquals(0, r.getIntExtra("score", -1));
		assertEquals("", r.getStringExtra("cards"));
		// Two aces and a nine: one ace counts 11 and the other 1, so the hand ends on 21.
		p = launch(1, 2);
		p.handCards.addAll(Arrays.asList(1, 14, 9));
		p.cardStage = 4;
		answer(p, true);
		panel(p, false);
		assertEquals(21, result(p).getIntExtra("score", -1));
	}

	@Test
	public void questionsFollowDifficultyAndLanguage() throws Exception {
		// Twelve questions at difficulty 3, read from the Italian table.
		prefs(12, 3, 200);
		BlackjackUtils.language = "it";
		PlayPoint p = Robolectric.buildActivity(PlayPoint.class).setup().get();
		ArrayList ids = (ArrayList) field(p, "questionIds");
		assertEquals(12, ids.size());
		// The ids must all differ and fall in the range above 2775 and at most 11100; at
		// difficulty 1 they must fall between 1 and 2775.
		assertEquals(12, ids.stream().distinct().count());
		for (Object id : ids)
			assertTrue(id + "", (Integer) id > 2775 && (Integer) id <= 11100);
		// The question shown is the first id's, in Italian, and correctAnswer marks column 3's answer.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, 0);
		Cursor c = db.rawQuery("SELECT question, answer_b FROM questions_it WHERE id = " + ids.get(0), null);
		c.moveToFirst();
		// The screen shows decrypted text, so both the question and the answer_b column are
		// decrypted before the comparison.
		Decryptor d = new Decryptor("");
		assertEquals(d.decrypt(c.getString(0)), ((TextView) p.findViewById(R.id.playQuestionText)).getText().toString());
		int choice = (Integer) field(p, "correctAnswer");
		assertEquals(d.decrypt(c.getString(1)), ((Button) p.findViewById(ANSWERS[choice - 1])).getText().toString());
		c.close();
		db.close();
		// The main button returns to Start.
		p.findViewById(R.id.playBtnMain).performClick();
		assertEquals(Start.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

		p = launch(12, 1);
		for (Object id : (ArrayList) field(p, "questionIds"))
			assertTrue(id + "", (Integer) id >= 1 && (Integer) id <= 2775);
		p.findViewById(R.id.playBtnMain).performClick();
	}

	@Test
	public void theTimeBarRunsAndEndsTheGame() throws Exception {
		// A total time of 1 gives a time bar of 10 steps. Totals scale the same way in PlayTwo,
		// where 150 gives 1500.
		prefs(5, 2, 1);
		PlayPoint p = Robolectric.buildActivity(PlayPoint.class).setup().get();
		assertEquals(10, p.timeBar.getMax());
		answer(p, true);
		int progress = 0;
		// Up to 60 rounds of a 100 ms real sleep and a 10 ms looper idle, about 6 s in all. The
		// sleeps let the clock's time pass, and the idles deliver its updates; the loop stops once
		// the activity is finishing.
		for (int t = 0; t < 60 && !p.isFinishing(); t++) {
			Thread.sleep(100);
			idle(10);
			progress = Math.max(progress, p.timeBar.getProgress());
		}
		assertTrue(progress > 0);
		Intent r = result(p);
		assertEquals(p.handScore, r.getIntExtra("score", -1));
		// Only the first question was answered before the clock ended the game.
		assertEquals(1, field(p, "questionIndex"));
	}
}
