/*
 * Robolectric tests of the tourney screen, a grid of 300 levels reached from the main menu.
 * Progress is seeded in the default preferences as the strings levelNCheck and levelNScore. A
 * level shows unlocked when it is level 1 or its previous level's Check is "20", and tapping an
 * open level starts PlayPoint with a list of question ids. A locked tap gives a toast, and the
 * reset button, after a confirming prompt, zeroes every level and returns to the menu.
 */
package it.rendavia.blackjacktv;

import static it.rendavia.blackjacktv.StartTest.prefs;
import static it.rendavia.blackjacktv.StartTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TourneyTest extends HostSetup {

	static Tourney open() {
		return StartTest.openFromMenu(R.id.btnTourney, Tourney.class);
	}

	static boolean locked(Tourney t, int level) {
		GridView grid = t.findViewById(R.id.listviewTourney);
		// Positions are 0-based, so level n sits at position n - 1; passing a null view makes the
		// adapter inflate a new row.
		View row = grid.getAdapter().getView(level - 1, null, grid);
		return row.findViewById(R.id.touneyLivelLocker1).getVisibility() == View.VISIBLE;
	}

	static void tap(Tourney t, int level) {
		GridView grid = t.findViewById(R.id.listviewTourney);
		grid.performItemClick(grid, level - 1, level - 1);
	}

	@Test
	public void openLevelPlaysItsQuestionsWhateverTheCount() {
		for (int count : new int[] { 5, 12 }) {
			// level2Check "20" unlocks level 3, and totalQuestionPlayPoint is the question count
			// chosen on the settings screen.
			prefs().edit().putInt("totalQuestionPlayPoint", count).putString("level2Check", "20").commit();
			Tourney t = open();
			ListAdapter grid = ((GridView) t.findViewById(R.id.listviewTourney)).getAdapter();
			assertEquals(300, grid.getCount());
			tap(t, 3);
			Intent play = shadowOf(t).getNextStartedActivity();
			assertEquals(PlayPoint.class.getName(), play.getComponent().getClassName());
			assertEquals(3, BlackjackUtils.currentLevel);
			assertEquals("tourney", BlackjackUtils.gameMode);
			// count + 1 distinct ids, all from level 3's band 75..111.
			Set<Integer> ids = new HashSet<Integer>();
			for (String id : play.getStringExtra("levelPhase1").split(","))
				assertTrue(ids.add(Integer.valueOf(id)) && Integer.valueOf(id) >= 75 && Integer.valueOf(id) <= 111);
			// The list holds one more id than the count: 6 for 5 and 13 for 12.
			assertEquals(count + 1, ids.size());
			// The level plays: its first question is on screen.
			PlayPoint game = Robolectric.buildActivity(PlayPoint.class, play).setup().get();
			assertFalse(((TextView) game.findViewById(R.id.playQuestionText)).getText().toString().isEmpty());
			game.gameClockTask.cancel(true);
		}
	}

	@Test
	public void levelOpensOncePreviousStoresCheck20() {
		// Level 1 is passed, level 2 stores 18 and level 4 is passed. Level 3 stays locked because
		// 18 is not 20, while level 5 opens from level 4 alone, even though levels 3 and 4 are
		// locked.
		prefs().edit().putString("level1Check", "20").putString("level1Score", "19")
				.putString("level2Check", "18").putString("level4Check", "20").commit();
		Tourney t = open();
		assertFalse(locked(t, 1));
		assertFalse(locked(t, 2));
		assertTrue(locked(t, 3));
		assertTrue(locked(t, 4));
		assertFalse(locked(t, 5));
		assertTrue(locked(t, 300));
		GridView grid = t.findViewById(R.id.listviewTourney);
		assertEquals("19", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.touneyItemResult1)).getText());
		// A locked level shows a toast and plays nothing.
		tap(t, 3);
		assertNull(shadowOf(t).getNextStartedActivity());
		// The toast names the level with a space on each side and ends with the block message.
		assertTrue(ShadowToast.getTextOfLatestToast().contains(" 3 "));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(t.getString(R.string.tourney_level_block)));
		assertFalse(t.isFinishing());
	}

	@Test
	public void resetAsksThenClearsEveryLevel() {
		prefs().edit().putString("level1Check", "20").putString("level1Score", "19").putString("level300Check", "20").commit();
		Tourney t = open();
		t.findViewById(R.id.imgTourneyReset).performClick();
		assertEquals(t.getString(R.string.tourney_reboot_message), StartTest.text(shown(), R.id.txtWindowMessage));
		shown().findViewById(R.id.btnWindowCancel).performClick();
		assertNull(shown());
		assertEquals("20", prefs().getString("level1Check", ""));
		t.findViewById(R.id.imgTourneyReset).performClick();
		shown().findViewById(R.id.btnWindowOk).performClick();
		for (int level : new int[] { 1, 300 })
			assertEquals("0", prefs().getString("level" + level + "Check", ""));
		assertEquals("0", prefs().getString("level1Score", ""));
		// After confirming, the screen goes back to Start.
		assertEquals(Start.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		// A fresh open shows that the cleared checks lock level 2 again.
		assertTrue(locked(open(), 2));
	}

	@Test
	public void backReturnsToStart() {
		StartTest.assertBackToStart(open(), R.id.imgPause);
	}
}
