/*
 * Drives two PlayInternet activities against each other in one process, from the lobby through the
 * match to the ResultOnline intents each side starts. The helpers chain in a fixed order. open
 * builds a screen, and quickMatch or invite with acceptInDialog pairs two screens. waitingRoomsOk
 * answers the pending result screens, answer plays questions, and results collects what each side
 * sent to ResultOnline. Since the game clocks run on the real thread pool, run must alternate
 * main-looper idling with real sleeps, or the clocks never advance. Every test signs in through
 * Start before opening a game screen.
 */
package it.rendavia.blackjacktv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Two PlayInternet screens in one process play each other through the in-memory Play Games
 * stand-in. Each screen's game clock (an AsyncTask, 100 ms a step in real time) gets a thread of
 * its own, as on two devices; the Play Games screens are played with receiveResult.
 */
public class PlayInternetTest extends HostSetup {

	@Before
	public void twoDevices() {
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		BlackjackUtils.defaultQuestionCount = 5;
		BlackjackUtils.defaultQuestionSeconds = 10;
		BlackjackUtils.defaultTotalTime = 150;
		BlackjackUtils.language = "en";
		BlackjackUtils.languageId = 0;
	}

	/** Runs the main looper and lets real time pass (the game clocks), ms in all. */
	private static void run(long ms) throws InterruptedException {
		// Each 50 ms step idles the looper's virtual clock and then sleeps the same amount in real
		// time. For example, run(400) makes 8 rounds, about 400 ms for both kinds of clock. The
		// final idle drains whatever the clock threads posted during the last sleep.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * The questions_en table holds each question as the Base64 of its UTF-8 text, so shown text
	 * must be encoded this way before it can be matched or compared.
	 */
	private static String b64(CharSequence s) {
		return java.util.Base64.getEncoder().encodeToString(s.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the drawable resource id, so a card can be compared between the two screens or
	 * against a known card drawable.
	 */
	private static int image(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void answer(PlayInternet a, boolean right) throws InterruptedException {
		answer(a, right, R.id.playCardNo);
	}

	/** Taps the right answer (column 3 of the shown question) or a wrong one; panel: Yes or No to another card. */
	private static void answer(PlayInternet a, boolean right, int panel) throws InterruptedException {
		// The shown question must exist in questions_en; its answer_b column holds the right
		// answer, still Base64-encoded.
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/it.rendavia.blackjacktv/sound.sql", null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT answer_b FROM questions_en WHERE question = ?",
				new String[] {b64(text(a, R.id.playInternetTxtQuestion))});
		c.moveToFirst();
		String good = c.getString(0);
		c.close();
		db.close();
		for (int id : new int[] {R.id.playBtnAnswer1, R.id.playBtnAnswer2, R.id.playBtnAnswer3, R.id.playBtnAnswer4}) {
			Button b = a.findViewById(id);
			// Comparing the match against right selects one button per call. With right true it
			// takes the visible button holding answer_b. With right false it takes the first
			// visible button that does not. If no button qualifies, nothing is clicked.
			if (b.getVisibility() == View.VISIBLE && b64(b.getText()).equals(good) == right) {
				b.performClick();
				break;
			}
		}
		// Waits for the answer's animation and deal; the yes/no panel only appears from the second
		// card on, so it is clicked only when visible.
		run(400);
		if (a.cardLayout.getVisibility() == View.VISIBLE) {
			a.findViewById(panel).performClick();
			run(300);
		}
	}

	/**
	 * Every test calls this first; the invitation test also uses the returned Start's client as
	 * the invited player.
	 */
	private static Start signIn() {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		start.beginUserInitiatedSignIn();
		return start;
	}

	private static ActivityController<PlayInternet> open(Intent i) {
		// setup() runs create, start and resume; the idle then drains what those callbacks posted,
		// so the lobby is ready on return.
		ActivityController<PlayInternet> c = Robolectric.buildActivity(PlayInternet.class, i).setup();
		shadowOf(getMainLooper()).idle();
		return c;
	}

	private static ActivityController<PlayInternet> open() {
		return open(new Intent(RuntimeEnvironment.getApplication(), PlayInternet.class));
	}

	/** The next Play Games screen started for a result (plain starts are skipped). */
	private static Intent screen(Activity p) {
		// Plain startActivity calls are recorded with a negative request code; the loop discards
		// them until it reaches a start that expects a result.
		ShadowActivity.IntentForResult r;
		while ((r = shadowOf(p).getNextStartedActivityForResult()).requestCode < 0) {
		}
		return r.intent;
	}

	/** The waiting room returns OK on both sides: the game starts. */
	private static void waitingRoomsOk(PlayInternet... screens) {
		// Each screen in turn gets RESULT_OK on its next result-expecting screen, and the looper
		// is idled only after all have answered.
		for (PlayInternet p : screens) {
			shadowOf(p).receiveResult(screen(p), Activity.RESULT_OK, null);
		}
		shadowOf(getMainLooper()).idle();
	}

	/** a invites the player of client from the select-opponents screen. */
	private static void invite(PlayInternet a, GoogleApiClient client) {
		// The invite button opens the select-opponents screen; answering it with the client's
		// current player id in "players" sends the invitation.
		a.findViewById(R.id.btnInvitePlayer).performClick();
		ArrayList<String> players = new ArrayList<String>();
		players.add(Games.Players.getCurrentPlayerId(client));
		shadowOf(a).receiveResult(screen(a), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("players", players));
		shadowOf(getMainLooper()).idle();
	}

	/** b accepts a's invitation in the dialog that names a: both play. */
	private static void acceptInDialog(PlayInternet a, PlayInternet b) {
		// The dialog message is read before OK is clicked; the final assertion checks that it
		// ended with the inviter's name, as b later shows it for its rival.
		String asked = ((TextView) b.dialog.findViewById(R.id.txtWindowMessage)).getText().toString();
		b.dialog.findViewById(R.id.btnWindowOk).performClick();
		shadowOf(getMainLooper()).idle();
		waitingRoomsOk(a, b);
		assertPlaying(a, b);
		assertTrue(asked.endsWith(" " + text(b, R.id.playInternetTxtPlayerVs) + " ?"));
	}

	private static void quickMatch(PlayInternet a, PlayInternet b) {
		// Each tap is followed by an idle, so a's request is handled before b's tap.
		a.findViewById(R.id.playInternetBtnQuick).performClick();
		shadowOf(getMainLooper()).idle();
		b.findViewById(R.id.playInternetBtnQuick).performClick();
		shadowOf(getMainLooper()).idle();
		waitingRoomsOk(a, b);
	}

	/** Both screens show the game, each naming the other as the rival. */
	private static void assertPlaying(PlayInternet a, PlayInternet b) {
		for (PlayInternet p : new PlayInternet[] {a, b}) {
			assertEquals(View.VISIBLE, p.findViewById(R.id.playInternetGame).getVisibility());
			assertEquals(View.GONE, p.findViewById(R.id.playInternetTop).getVisibility());
		}
		String rivalOfA = text(a, R.id.playInternetTxtPlayerVs);
		// Each name starts with "Player " and the two differ, so neither screen shows itself as
		// its own rival.
		assertTrue(rivalOfA.startsWith("Player ") && !rivalOfA.equals(text(b, R.id.playInternetTxtPlayerVs)));
	}

	/** The player leaves with Back; the screen stops, so leaves the room, and is destroyed. */
	private static void leave(ActivityController<PlayInternet> c) {
		// Back alone is not enough: pause, stop and destroy run the lifecycle that takes the
		// screen out of the room.
		c.get().onBackPressed();
		c.pause().stop().destroy();
		shadowOf(getMainLooper()).idle();
	}

	/** ResultOnline intents started so far, by the name of the player they are for. */
	private static Map<String, Intent> results() {
		Map<String, Intent> r = new HashMap<String, Intent>();
		// Drains the application's queue of started activities, so a later call sees only intents
		// started after this one.
		for (Intent n; (n = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (n.getComponent() != null && n.getComponent().getClassName().equals(ResultOnline.class.getName())) {
				// Every online result must carry resultTotal 3.
				assertEquals(3, n.getIntExtra("resultTotal", 0));
				// Keyed by gioc1, each player's intent names them as gioc1 and the rival as gioc2;
				// a repeated name would overwrite the earlier intent.
				r.put(n.getStringExtra("gioc1"), n);
			}
		}
		return r;
	}

	/**
	 * Replaces the hand outright and sets playerCardCount to 2, whatever number of cards is given.
	 */
	private static void hand(PlayInternet p, Integer... cards) {
		p.playerHand.clear();
		for (Integer c : cards) {
			p.playerHand.add(c);
		}
		p.playerCardCount = 2;
	}

	@Test
	public void quickMatchFromStartPlaysToResultOnBothSidesWithEachOthersCards() throws Exception {
		Start start = signIn();
		start.findViewById(R.id.btnPlayInternet).performClick();
		// Start's online button starts PlayInternet with a plain start, so a comes from that
		// intent while b is opened directly.
		Intent online = shadowOf(start).getNextStartedActivity();
		assertEquals(PlayInternet.class.getName(), online.getComponent().getClassName());
		PlayInternet a = open(online).get();
		PlayInternet b = open().get();
		// The lobby leaves the board no room, so no answer can be tapped before the game.
		assertFalse(a.findViewById(R.id.playBtnAnswer1).getGlobalVisibleRect(new Rect()));
		quickMatch(a, b);
		assertPlaying(a, b);
		String nameA = text(b, R.id.playInternetTxtPlayerVs);
		String nameB = text(a, R.id.playInternetTxtPlayerVs);
		// With the clock at 100 ms a step, 1.5 s gives about 15 steps; a progress above 5 shows
		// the clock is running on its own thread.
		run(1500);
		assertTrue(a.timeBar.getProgress() > 5);
		answer(a, true);
		answer(b, true);
		run(300);
		// After both first right answers, each screen's own first card appears in the other's
		// rival slot.
		assertEquals(image(a, R.id.playCard1), image(b, R.id.playCard1Rival));
		assertEquals(image(b, R.id.playCard1), image(a, R.id.playCard1Rival));
		// Right again and Yes: the second card fills the second slot.
		answer(a, true, R.id.playCardYes);
		assertEquals(image(a, R.id.playCard2), image(b, R.id.playCard2Rival));
		// A dealt card shows a face, never one of the two card backs.
		assertTrue(image(a, R.id.playCard2) != R.drawable.retrored && image(a, R.id.playCard2) != R.drawable.retroblu);
		// b's one right answer plus these four wrong ones use up its five questions, and the last
		// wrong answer empties its hand. That is why a then sees a card back in b's first slot.
		for (int k = 0; k < 4; k++) {
			answer(b, false);
		}
		assertEquals(R.drawable.retroblu, image(a, R.id.playCard1Rival));
		run(300);
		Map<String, Intent> r = results();
		// Score is read from the intent's own point of view: 1 when gioc1 wins, 2 when gioc2 wins,
		// 0 on a tie. Here a won with two cards against an empty hand.
		assertEquals(1, r.get(nameA).getIntExtra("score", 0));
		assertEquals(nameB, r.get(nameA).getStringExtra("gioc2"));
		assertEquals(2, r.get(nameB).getIntExtra("score", 0));
		assertEquals(nameA, r.get(nameB).getStringExtra("gioc2"));
		// B played all rounds and lost: a game played, no win.
		assertEquals(1, StartTest.prefs().getInt("numGames", 0));
		assertEquals(0, StartTest.prefs().getInt("numWins", 0));
		// The winner's intent opens ResultOnline with the win image and a's own first card in the
		// first slot.
		ResultOnline won = Robolectric.buildActivity(ResultOnline.class, r.get(nameA)).setup().get();
		assertEquals(nameA, text(won, R.id.resultPlayer1));
		assertEquals(nameB, text(won, R.id.resultPlayer2));
		assertEquals(R.drawable.btnwin_en, image(won, R.id.imgResult));
		assertEquals(image(a, R.id.playCard1), image(won, R.id.resultPlayCard1Play1));
	}

	@Test
	public void invitationFromSelectOpponentsIsAcceptedInTheDialog() throws Exception {
		signIn();
		ActivityController<PlayInternet> a = open();
		ActivityController<PlayInternet> b = open();
		// The invited player is b's own signed-in client, so the invitation reaches the screen b
		// already has open and shows its dialog.
		invite(a.get(), b.get().getApiClient());
		assertTrue(b.get().dialog.isShowing());
		acceptInDialog(a.get(), b.get());
		leave(b);
	}

	@Test
	public void invitationReachesStartAndTheInbox() throws Exception {
		Start start = signIn();
		ActivityController<PlayInternet> a = open();
		invite(a.get(), start.getApiClient());
		// Start hands the invitation ("invite", "inviteFrom") to PlayInternet, which asks first.
		ActivityController<PlayInternet> b = open(shadowOf(start).getNextStartedActivity());
		acceptInDialog(a.get(), b.get());
		leave(b);

		// Declined in the dialog, then accepted from the inbox.
		ActivityController<PlayInternet> c = open();
		ActivityController<PlayInternet> d = open();
		invite(c.get(), d.get().getApiClient());
		// Cancel declines in the dialog, but the invitation still waits in the inbox.
		d.get().dialog.findViewById(R.id.btnWindowCancel).performClick();
		d.get().findViewById(R.id.btnShowInvite).performClick();
		Bundle inbox = new Bundle();
		// The returned Invitation must carry d's pendingInvitationId, the one the declined dialog
		// left, so accepting from the inbox joins that same room.
		inbox.putParcelable("invitation", new Invitation(d.get().pendingInvitationId, new Participant("p0", "")));
		shadowOf(d.get()).receiveResult(screen(d.get()), Activity.RESULT_OK,
				new Intent().putExtras(inbox));
		shadowOf(getMainLooper()).idle();
		waitingRoomsOk(c.get(), d.get());
		assertPlaying(c.get(), d.get());
		leave(d);
	}

	@Test
	public void playerWhoStaysWinsWhenTheOtherLeaves() throws Exception {
		signIn();
		ActivityController<PlayInternet> a = open();
		ActivityController<PlayInternet> b = open();
		quickMatch(a.get(), b.get());
		String nameA = text(b.get(), R.id.playInternetTxtPlayerVs);
		run(1500);
		// Only b answers, so a stays on an empty hand while b holds a card.
		answer(b.get(), true);
		run(300);
		assertEquals(image(b.get(), R.id.playCard1), image(a.get(), R.id.playCard1Rival));
		leave(b);
		// a learns that b left only after this run, then sends its result and finishes.
		run(100);
		Intent r = results().get(nameA);
		// a's intent scores 1, a win for a, although b held a card and a held none.
		assertEquals(1, r.getIntExtra("score", 0));
		assertEquals(text(a.get(), R.id.playInternetTxtPlayerVs), r.getStringExtra("gioc2"));
		assertTrue(a.get().isFinishing());
	}

	@Test
	public void aceCountsElevenOrOneOnceTheHandIsOverTwentyOne() throws Exception {
		signIn();
		PlayInternet a = open().get();
		PlayInternet b = open().get();
		quickMatch(a, b);
		String nameA = text(b, R.id.playInternetTxtPlayerVs);
		String nameB = text(a, R.id.playInternetTxtPlayerVs);
		// Card numbers map to values as (n - 1) % 13 + 1, capped at 10. So 14 is a second ace, and
		// 10 and 13 both count 10.
		hand(a, 1, 10, 13);
		hand(b, 1, 14, 9);
		// This run lets each screen send the hand set above, so the rival slots show the cards as
		// given.
		run(300);
		assertEquals(R.drawable.c1, image(b, R.id.playCard1Rival));
		assertEquals(R.drawable.c13, image(b, R.id.playCard3Rival));
		assertEquals(R.drawable.c9, image(a, R.id.playCard3Rival));
		// Each right answer ends on the yes/no panel, where answer clicks No; the five answers use
		// up a's questions and leave both hands as set.
		for (int k = 0; k < 5; k++) {
			answer(a, true);
		}
		run(300);
		// 1 + 10 + 10 = 21 (11 + 10 + 10 is over) against two aces and a nine, one ace 11 and the
		// other 1 = 21: a tie on both sides.
		Map<String, Intent> r = results();
		assertEquals(0, r.get(nameA).getIntExtra("score", -1));
		assertEquals(0, r.get(nameB).getIntExtra("score", -1));
	}
}
