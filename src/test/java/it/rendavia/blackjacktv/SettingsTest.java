/*
 * Robolectric tests of the settings screen. Each option button click must be stored in the default
 * preferences at once, shown as the single highlighted button of its group, and read back both by
 * a reopened settings screen and by the game screens. Further tests cover the sound toggle, the
 * sign-in and sign-out buttons that swap visibility and depend on a connection, the help prompt
 * with its support mail, and the back button. Buttons are told apart by the resource id that
 * Robolectric records for the drawable they were given.
 */
package it.rendavia.blackjacktv;

import static it.rendavia.blackjacktv.StartTest.prefs;
import static it.rendavia.blackjacktv.StartTest.shown;
import static it.rendavia.blackjacktv.StartTest.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends HostSetup {

	static Settings open() {
		return StartTest.openFromMenu(R.id.imgSettings, Settings.class);
	}

	static int bg(Settings s, int id) {
		// This is the resource id the view's background drawable was created from, as Robolectric
		// tracks it.
		return shadowOf(s.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** The highlighted one of three option buttons (0-2), failing unless exactly one is. */
	static int lit(Settings s, int... ids) {
		// on stays -1 when no button is lit, and a second lit button fails the assertEquals
		// because on is no longer -1. Only the first three ids are examined.
		int on = -1;
		for (int i = 0; i < 3; i++)
			if (bg(s, ids[i]) == R.drawable.button_setting_normal) {
				assertEquals(-1, on);
				on = i;
			}
		return on;
	}

	/**
	 * Each group lists its buttons in the order lit() numbers them: TOTAL is 150, 200 and 250 s,
	 * SECONDS is 10, 20 and 30, and COUNT and LEVEL are options 1 to 3.
	 */
	static final int[] TOTAL = { R.id.btnTimeTotal150, R.id.btnTimeTotal200, R.id.btnTimeTotal250 };
	static final int[] COUNT = { R.id.btnNumQuestion1, R.id.btnNumQuestion2, R.id.btnNumQuestion3 };
	static final int[] SECONDS = { R.id.btnTimeQuestion10, R.id.btnTimeQuestion20, R.id.btnTimeQuestion30 };
	static final int[] LEVEL = { R.id.btnDifficult1, R.id.btnDifficult2, R.id.btnDifficult3 };

	@Test
	public void choicesAreStoredHighlightedAndReadByTheGame() {
		Settings s = open();
		// Defaults: the game's own values.
		assertEquals(s.getString(R.string.setting_name1), ((EditText) s.findViewById(R.id.txtSettingPlayer)).getText().toString());
		// The defaults read {1, 0, 1, 1}: 200 s total, the first count option, 20 s per question
		// and the middle level.
		assertArrayEquals(new int[] { 1, 0, 1, 1 }, new int[] { lit(s, TOTAL), lit(s, COUNT), lit(s, SECONDS), lit(s, LEVEL) });
		((EditText) s.findViewById(R.id.txtSettingPlayer)).setText("Ann");
		s.findViewById(R.id.btnTimeTotal150).performClick();
		s.findViewById(R.id.btnNumQuestion3).performClick();
		s.findViewById(R.id.btnTimeQuestion10).performClick();
		s.findViewById(R.id.btnDifficult3).performClick();
		s.findViewById(R.id.btnLang3).performClick();
		// Each click lights its own button and turns off the rest of its group.
		assertArrayEquals(new int[] { 0, 2, 0, 2 }, new int[] { lit(s, TOTAL), lit(s, COUNT), lit(s, SECONDS), lit(s, LEVEL) });
		assertEquals(R.drawable.lang_es, bg(s, R.id.btnLang3));
		// Language buttons use their own drawables: the chosen one shows its flag and the others
		// show a disabled variant.
		assertEquals(R.drawable.lang_us_disabled, bg(s, R.id.btnLang2));
		assertEquals("Ann", prefs().getString("gioc1", ""));
		assertEquals(150, prefs().getInt("totalTime", 0));
		// The third count button stores 12 questions.
		assertEquals(12, prefs().getInt("totalQuestionPlayPoint", 0));
		assertEquals(10, prefs().getInt("timeForQuestions", 0));
		assertEquals(3, prefs().getInt("diffSetted", 0));
		assertEquals(3, prefs().getInt("language", 0));
		assertEquals("es", BlackjackUtils.language);
		// An emptied name keeps the stored one.
		((EditText) s.findViewById(R.id.txtSettingPlayer)).setText("");
		assertEquals("Ann", prefs().getString("gioc1", ""));
		// Back on the screen, the stored choices are the highlighted ones.
		s = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals("Ann", ((EditText) s.findViewById(R.id.txtSettingPlayer)).getText().toString());
		assertArrayEquals(new int[] { 0, 2, 0, 2 }, new int[] { lit(s, TOTAL), lit(s, COUNT), lit(s, SECONDS), lit(s, LEVEL) });
		assertEquals(R.drawable.lang_es, bg(s, R.id.btnLang3));
		assertEquals(R.drawable.lang_it_disabled, bg(s, R.id.btnLang1));
		// The games read them: the next menu speaks Spanish, the game's time bar spans 150 s.
		StartTest.launch();
		assertEquals("es", BlackjackUtils.language);
		PlayPoint game = Robolectric.buildActivity(PlayPoint.class).setup().get();
		// The bar counts ten steps per second, so 150 s gives a max of 1500.
		assertEquals(1500, ((ProgressBar) game.findViewById(R.id.playProgressbar)).getMax());
		// Stops the game clock task so it does not keep running after the test.
		game.gameClockTask.cancel(true);
	}

	@Test
	public void soundToggleStoresCheckMusic() {
		Settings s = open();
		ImageButton sound = s.findViewById(R.id.btnSound);
		assertEquals(R.drawable.settings_soundon, StartTest.icon(sound));
		sound.performClick();
		assertEquals(R.drawable.settings_soundoff, StartTest.icon(sound));
		// Off is stored as 0 and on as 1, and the value is written on every click.
		assertEquals(0, prefs().getInt("checkMusic", -1));
		sound.performClick();
		assertEquals(R.drawable.settings_soundon, StartTest.icon(sound));
		assertEquals(1, prefs().getInt("checkMusic", -1));
	}

	@Test
	public void signInAndOutButtonsSwap() {
		signIn(false);
		Settings s = open();
		View in = s.findViewById(R.id.btnSettingIn), out = s.findViewById(R.id.btnSettingOut);
		assertEquals(View.VISIBLE, in.getVisibility());
		assertEquals(View.GONE, out.getVisibility());
		in.performClick();
		// The click signs in at once and swaps which of the two buttons is visible.
		assertTrue(s.isSignedIn());
		assertEquals(View.GONE, in.getVisibility());
		assertEquals(View.VISIBLE, out.getVisibility());
		// Signed in, the screen opens with Sign out.
		s = Robolectric.buildActivity(Settings.class).setup().get();
		in = s.findViewById(R.id.btnSettingIn);
		// in is looked up again on the new screen, so the later clicks act on this screen's
		// button.
		out = s.findViewById(R.id.btnSettingOut);
		assertEquals(View.VISIBLE, out.getVisibility());
		out.performClick();
		assertFalse(s.isSignedIn());
		assertEquals(View.VISIBLE, in.getVisibility());
		assertEquals(View.GONE, out.getVisibility());
		// Without a connection Sign in does nothing.
		StartTest.offline();
		in.performClick();
		assertFalse(s.isSignedIn());
	}

	@Test
	public void helpClosesOrWritesToSupport() {
		Settings s = open();
		s.findViewById(R.id.btnHelpMain).performClick();
		Dialog d = shown();
		assertEquals(s.getString(R.string.start_help_title), StartTest.text(d, R.id.windowTxtTitle));
		// The help prompt hides its Never button.
		assertEquals(View.GONE, d.findViewById(R.id.btnWindowNever).getVisibility());
		d.findViewById(R.id.btnWindowOk).performClick();
		assertNull(shown());
		// Ok only closes the prompt; no mail chooser starts.
		assertNull(shadowOf(s).getNextStartedActivity());
		s.findViewById(R.id.btnHelpMain).performClick();
		// Cancel both closes the prompt and opens a chooser for a mail to the support address,
		// with the setting_objectEmail subject.
		shown().findViewById(R.id.btnWindowCancel).performClick();
		assertNull(shown());
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { BlackjackUtils.supportEmail }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(s.getString(R.string.setting_objectEmail), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backReturnsToStart() {
		StartTest.assertBackToStart(open(), R.id.imgBack);
	}
}
