/*
 * Robolectric tests of the score table screen. Scores are written straight into the app's question
 * database, and the screen is reached through the main menu as a user would reach it. Each list
 * row is drawn through the adapter so the name, score and cup it shows can be read back. The tests
 * cover the highest-first order with cups for the top three, the empty text and reset button, and
 * the Play Games buttons, which start nothing until the player is signed in. The last test checks
 * the share message sent from the online result screen.
 */
package it.rendavia.blackjacktv;

import static it.rendavia.blackjacktv.StartTest.prefs;
import static it.rendavia.blackjacktv.StartTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ResultTest extends HostSetup {

	static Result open() {
		// Going through the menu gives Result the intent that Start builds for it, extras
		// included.
		return StartTest.openFromMenu(R.id.imgResult, Result.class);
	}

	/** Stores scores in the installed database (the app copied it at its first start). */
	static void scores(Object... rows) throws Exception {
		// Version 1 is the value Start records once the questions are installed, as StartTest's
		// upgrade test checks. Recording it first keeps the launch inside open() from treating the
		// database as not yet installed while it holds the rows written below.
		RuntimeEnvironment.getApplication().getSharedPreferences("upgrade", 0).edit().putInt("version", 1).commit();
		QuizDatabase db = new QuizDatabase(RuntimeEnvironment.getApplication());
		db.openToWrite();
		// Arguments come as name, score pairs, so an odd count throws on the missing score.
		// String.valueOf turns each score into text, so 21 is stored as "21".
		for (int i = 0; i < rows.length; i += 2)
			db.newScore(0, (String) rows[i], String.valueOf(rows[i + 1]));
		db.close();
	}

	/** Row i as "name score cup" (cup 1-3, or 0 for none), drawn on a recycled row as the list does. */
	static String row(Result r, int i) {
		ListView list = r.findViewById(R.id.listviewResult);
		// Passing row 0's view as the view to reuse makes the adapter fill a row that is already
		// drawn. This way the test sees whether every field, the cup included, is set again for
		// the new row.
		View v = list.getAdapter().getView(i, list.getAdapter().getView(0, null, list), list);
		ImageView cup = v.findViewById(R.id.imgResultItem);
		int id = cup.getDrawable() == null ? 0 : shadowOf(cup.getDrawable()).getCreatedFromResId();
		return ((TextView) v.findViewById(R.id.txtResultItemName)).getText() + " "
				+ ((TextView) v.findViewById(R.id.txtResultPoint)).getText() + " "
				+ (id == R.drawable.cup1 ? 1 : id == R.drawable.cup2 ? 2 : id == R.drawable.cup3 ? 3 : 0);
	}

	@Test
	public void scoreTableHighestFirstWithCups() throws Exception {
		// The rows go in out of order, and the expected rows sort them 21, 18, 12, 9, 0. Only the
		// first three get cups, and a zero score is still listed.
		scores("Bob", 12, "Ann", 21, "Cid", 9, "Dan", 18, "Eve", 0);
		Result r = open();
		ListView list = r.findViewById(R.id.listviewResult);
		assertEquals(5, list.getAdapter().getCount());
		String[] want = { "Ann 21 1", "Dan 18 2", "Bob 12 3", "Cid 9 0", "Eve 0 0" };
		for (int i = 0; i < want.length; i++)
			assertEquals(want[i], row(r, i));
	}

	@Test
	public void emptyTextThenResetHidesEveryScore() throws Exception {
		Result r = open();
		assertEquals(0, ((ListView) r.findViewById(R.id.listviewResult)).getAdapter().getCount());
		assertEquals(View.VISIBLE, r.findViewById(R.id.txtResultEmpty).getVisibility());
		scores("Bob", 12, "Ann", 21);
		r = open();
		assertEquals(View.GONE, r.findViewById(R.id.txtResultEmpty).getVisibility());
		// Reset empties the open list at once, without reopening the screen.
		r.findViewById(R.id.btnResultReset).performClick();
		assertEquals(0, ((ListView) r.findViewById(R.id.listviewResult)).getAdapter().getCount());
		assertEquals(View.VISIBLE, r.findViewById(R.id.txtResultEmpty).getVisibility());
		// Still hidden when the table opens again; new scores show.
		scores("Cid", 7);
		r = open();
		assertEquals(1, ((ListView) r.findViewById(R.id.listviewResult)).getAdapter().getCount());
		assertEquals("Cid 7 1", row(r, 0));
	}

	@Test
	public void playGamesScreensOpenWhenSignedIn() {
		signIn(false);
		Result r = open();
		r.findViewById(R.id.btnAchievements).performClick();
		r.findViewById(R.id.btnResults).performClick();
		// Signed out, neither button starts an activity.
		assertNull(shadowOf(r).getNextStartedActivity());
		signIn(true);
		r.findViewById(R.id.btnAchievements).performClick();
		assertEquals("com.google.android.gms.games.Games.ACHIEVEMENTS", shadowOf(r).getNextStartedActivity().getAction());
		r.findViewById(R.id.btnResults).performClick();
		assertEquals("com.google.android.gms.games.Games.LEADERBOARDS", shadowOf(r).getNextStartedActivity().getAction());
	}

	@Test
	public void backReturnsToStart() {
		StartTest.assertBackToStart(open(), R.id.imgBack);
	}

	@Test
	public void shareSendsTheResultMessage() {
		// noSign keeps the sign-in prompt away. ResultOnline is built straight from an intent with
		// the extras it reads, the cards being two drawable ids joined by a dash.
		prefs().edit().putBoolean("noSign", true).commit();
		ResultOnline r = Robolectric.buildActivity(ResultOnline.class,
				new Intent().putExtra("resultTotal", 4).putExtra("cards", R.drawable.c10 + "-" + R.drawable.p8).putExtra("score", 18)).setup().get();
		r.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(r.getString(R.string.search_intent), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The text must be the share message, then a space and a link beginning with http.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(r.getString(R.string.share_message) + " http"));
	}
}
