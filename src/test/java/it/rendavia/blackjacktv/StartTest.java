/*
 * Robolectric tests of the main menu activity, Start, together with helpers the other screen tests
 * share. Every launch builds a fresh Start through its whole lifecycle, so state crosses launches
 * only through the default and "upgrade" preferences, the sign-in state and BlackjackUtils' static
 * fields, which are what the tests set and check. Launch-time behaviour is covered: the sign-in
 * and rate prompts, the copy of the question database, the language choice and the sound icon. The
 * menu buttons and an incoming invitation are covered too. Prompts are found through shown(),
 * which looks only at the latest dialog.
 */
package it.rendavia.blackjacktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends HostSetup {

	@Test
	public void mainMenuOpensWithItsButtons() {
		// checkMusic 0 means music is off, so this launch must show the disabled sound icon; with
		// 1, the next launch shows the normal icon.
		prefs().edit().putInt("checkMusic", 0).commit();
		Start start = launch();
		for (int id : new int[] { R.id.btnPlay, R.id.btnPlayTwo, R.id.btnPlayInternet, R.id.btnTourney, R.id.imgResult, R.id.imgSettings })
			assertTrue(start.findViewById(id).isShown());
		assertEquals(R.drawable.sound_disabled, icon(start.findViewById(R.id.btnSoundManage)));
		prefs().edit().putInt("checkMusic", 1).commit();
		assertEquals(R.drawable.sound, icon(launch().findViewById(R.id.btnSoundManage)));
	}

	static SharedPreferences prefs() {
		// These are the app's default preferences, where it keeps the settings, prompt answers and
		// tourney progress that the tests read.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static Start launch() {
		// setup() runs create, start and resume and makes the window visible, so any launch-time
		// prompt is already open when this returns.
		return Robolectric.buildActivity(Start.class).setup().get();
	}

	/** The screen that a main-menu button opens, with the sign-in prompt turned off. */
	static <T extends Activity> T openFromMenu(int button, Class<T> screen) {
		prefs().edit().putBoolean("noSign", true).commit();
		Start start = launch();
		start.findViewById(button).performClick();
		// Building the screen from the intent Start started hands over the extras Start added,
		// such as resultTotal for Result. The button must start an activity for this to work.
		return Robolectric.buildActivity(screen, shadowOf(start).getNextStartedActivity()).setup().get();
	}

	/** The screen's back button returns to the main menu and closes the screen. */
	static void assertBackToStart(Activity screen, int back) {
		screen.findViewById(back).performClick();
		// Both checks must hold: starting Start while leaving this screen open fails the second
		// one.
		assertEquals(Start.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	static void signIn(boolean on) {
		// The activity is built without setup(), so no lifecycle runs and no prompt opens; the
		// instance only carries the call. Tests that launch Start afterwards rely on the sign-in
		// state outliving it.
		Start s = Robolectric.buildActivity(Start.class).get();
		if (on) s.beginUserInitiatedSignIn(); else s.signOut();
	}

	static int icon(View button) {
		return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
	}

	/** The prompt on screen, or null. */
	static Dialog shown() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog is examined, and a dismissed one gives null, so null means the
		// newest prompt was closed or none was ever made.
		return d != null && d.isShowing() ? d : null;
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A null active network is what the app treats as offline, which suppresses the sign-in
		// prompt and makes Sign in clicks do nothing in these tests.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void soundToggleSwapsIconAndStoresCheckMusic() {
		Start start = launch();
		ImageButton sound = start.findViewById(R.id.btnSoundManage);
		// The first click turns sound off from its default on state and also clears the static
		// BlackjackUtils.musicOn.
		sound.performClick();
		assertEquals(R.drawable.sound_disabled, icon(sound));
		assertEquals(0, prefs().getInt("checkMusic", -1));
		assertEquals(0, BlackjackUtils.musicOn);
		sound.performClick();
		assertEquals(R.drawable.sound, icon(sound));
		assertEquals(1, prefs().getInt("checkMusic", -1));
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		prefs().edit().putBoolean("noSign", true).commit();
		// Signed in, the online button opens its screen instead of the sign-in prompt.
		signIn(true);
		Object[][] cases = { { R.id.btnPlay, PlayPoint.class }, { R.id.btnPlayTwo, PlayTwoSettings.class },
				{ R.id.btnPlayInternet, PlayInternet.class }, { R.id.btnTourney, Tourney.class },
				{ R.id.imgResult, Result.class }, { R.id.imgSettings, Settings.class } };
		// Each case gets a fresh Start, since every click finishes the menu.
		for (Object[] c : cases) {
			Start start = launch();
			start.findViewById((Integer) c[0]).performClick();
			Intent next = shadowOf(start).getNextStartedActivity();
			assertEquals(((Class) c[1]).getName(), next.getComponent().getClassName());
			assertTrue(start.isFinishing());
			// Only these two screens carry extra state to check: the static game mode, and the
			// resultTotal extra set to 8.
			if (c[1] == Tourney.class) assertEquals("tourney", BlackjackUtils.gameMode);
			if (c[1] == Result.class) assertEquals(8, next.getIntExtra("resultTotal", 0));
		}
		// Online without an account asks to sign in instead.
		signIn(false);
		Start start = launch();
		start.findViewById(R.id.btnPlayInternet).performClick();
		assertNull(shadowOf(start).getNextStartedActivity());
		assertEquals(start.getString(R.string.start_auth_message), text(shown(), R.id.txtWindowMessage));
	}

	@Test
	public void signInPromptAnswers() {
		// Signed out, each launch opens the sign-in prompt.
		signIn(false);
		// No: closes and asks again next time.
		Start start = launch();
		Dialog d = shown();
		assertEquals(start.getString(R.string.start_auth_message), text(d, R.id.txtWindowMessage));
		d.findViewById(R.id.btnWindowCancel).performClick();
		assertFalse(d.isShowing());
		assertFalse(start.isSignedIn());
		assertNull(shadowOf(start).getNextStartedActivity());
		// Sign in: signed in, the online achievement unlocked.
		start = launch();
		shown().findViewById(R.id.btnWindowOk).performClick();
		assertTrue(start.isSignedIn());
		// Games.Achievements.unlocked holds the achievement ids unlocked in this run; the Ok
		// button must add the online one.
		assertTrue(Games.Achievements.unlocked.contains(start.getString(R.string.achievement_collegati_online)));
		// Signed in: no prompt.
		launch();
		assertNull(shown());
		// Never: stored, and no prompt on later launches.
		signIn(false);
		launch();
		shown().findViewById(R.id.btnWindowNever).performClick();
		assertTrue(prefs().getBoolean("noSign", false));
		launch();
		assertNull(shown());
		// Without a connection there is no prompt either.
		prefs().edit().remove("noSign").commit();
		offline();
		launch();
		assertNull(shown());
	}

	@Test
	public void ratePromptCountsLaunchesAndWaits72Hours() {
		prefs().edit().putBoolean("noSign", true).commit();
		// The prompt needs two things at the same launch: the launch count reaching 7, and at
		// least 72 hours since date_first. The steps below seed countrate so the next launch makes
		// it 6 or 7, and move date_first back 71 or 73 hours.
		long hour = 3600 * 1000L, now = System.currentTimeMillis();
		// The first launch starts the waiting period and counts 1.
		launch();
		assertEquals(1, prefs().getLong("countrate", 0));
		assertTrue(Math.abs(prefs().getLong("date_first", 0) - now) < hour);
		assertNull(shown());
		// 7 launches but only 71 hours: no prompt, the count goes on.
		prefs().edit().putLong("countrate", 6).putLong("date_first", now - 71 * hour).commit();
		launch();
		assertNull(shown());
		assertEquals(7, prefs().getLong("countrate", 0));
		// 6 launches after 73 hours: no prompt yet.
		prefs().edit().putLong("countrate", 5).putLong("date_first", now - 73 * hour).commit();
		launch();
		assertNull(shown());
		// The 7th: the prompt, and the count restarts. Rate opens the store page.
		Start start = launch();
		Dialog d = shown();
		assertEquals(start.getString(R.string.rateapp_question), text(d, R.id.txtWindowMessage));
		// The count returns to 0 as soon as the prompt shows, before any answer.
		assertEquals(0, prefs().getLong("countrate", -1));
		d.findViewById(R.id.btnWindowOk).performClick();
		Intent store = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page link ends with the app's package as its id.
		assertTrue(store.getDataString().endsWith("id=it.rendavia.blackjacktv"));
		assertFalse(d.isShowing());
		// Remind: closes only; the prompt comes back after 7 more launches.
		prefs().edit().putLong("countrate", 6).commit();
		start = launch();
		shown().findViewById(R.id.btnWindowCancel).performClick();
		assertNull(shadowOf(start).getNextStartedActivity());
		assertFalse(prefs().getBoolean("norate", false));
		// Never: stored, and no prompt again.
		prefs().edit().putLong("countrate", 6).commit();
		launch();
		shown().findViewById(R.id.btnWindowNever).performClick();
		assertTrue(prefs().getBoolean("norate", false));
		prefs().edit().putLong("countrate", 6).commit();
		launch();
		assertNull(shown());
		// No app can open the store page: Rate still closes the prompt.
		prefs().edit().putBoolean("norate", false).putLong("countrate", 6).commit();
		launch();
		d = shown();
		// With checkActivities on, Robolectric throws when no activity resolves a started intent,
		// so Rate meets the failure and must still close the prompt.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		d.findViewById(R.id.btnWindowOk).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void upgradeRecordsTheVersionOnlyOnceTheQuestionsAreInstalled() {
		SharedPreferences upgrade = RuntimeEnvironment.getApplication().getSharedPreferences("upgrade", 0);
		// A folder where the database goes: the copy fails, so the next start tries again.
		File db = new File("/data/data/it.rendavia.blackjacktv/sound.sql");
		new File(db, "folder").mkdirs();
		launch();
		// The version is read before cleanup and asserted after it, so a failing check never
		// leaves the folder behind for later tests.
		int recorded = upgrade.getInt("version", 0);
		// The child goes first, because File.delete does not remove a folder that still holds
		// files.
		new File(db, "folder").delete();
		db.delete();
		assertEquals(0, recorded);
		launch();
		// With the path free, the next launch copies the file and records version 1.
		assertEquals(1, upgrade.getInt("version", 0));
		assertTrue(db.isFile());
	}

	@Test
	public void languageFollowsSettingOrDevice() {
		prefs().edit().putBoolean("noSign", true).commit();
		// Each case is the stored language (null for none), the device locale, the expected
		// language code and the expected languageId. Stored 1, 2 and 3 give it, en and es whatever
		// the device. With nothing stored, a Spanish device keeps es and a French one falls back
		// to en. Stored 4 gives it with an Italian device, and stored 7 gives en with a Spanish
		// one.
		Object[][] cases = { { null, "es", "es", 3 }, { null, "fr", "en", 2 }, { 4, "it", "it", 1 },
				{ 1, "en", "it", 1 }, { 3, "it", "es", 3 }, { 2, "it", "en", 2 }, { 7, "es", "en", 2 } };
		String[] signIn = { "Sign in", "Accedi", "Iniciar sesión" };
		for (Object[] c : cases) {
			if (c[0] == null) prefs().edit().remove("language").commit();
			else prefs().edit().putInt("language", (Integer) c[0]).commit();
			// Locale.setDefault sets the device language that Start reads on launch.
			Locale.setDefault(new Locale((String) c[1]));
			Start start = launch();
			assertEquals(c[2], BlackjackUtils.language);
			assertEquals(c[3], BlackjackUtils.languageId);
			String word = c[2].equals("en") ? signIn[0] : c[2].equals("it") ? signIn[1] : signIn[2];
			// The resources follow the chosen language, not just the static field.
			assertEquals(word, start.getString(R.string.start_auth));
			// The menu itself is in that language.
			assertEquals(start.getString(R.string.label_play), ((TextView) start.findViewById(R.id.btnPlay)).getText().toString());
			// The next screens follow it too.
			assertEquals(word, Robolectric.buildActivity(Settings.class).setup().get().getString(R.string.start_auth));
		}
	}

	@Test
	public void invitationOpensPlayInternet() {
		prefs().edit().putBoolean("noSign", true).commit();
		signIn(true);
		Start start = launch();
		// A second connected client plays the friend who sends the invitation.
		GoogleApiClient friend = new GoogleApiClient();
		friend.connect();
		// A proxy that returns null for every call serves as the room listener, since the test
		// needs no room callbacks.
		RoomUpdateListener rooms = (RoomUpdateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { RoomUpdateListener.class }, (p, m, a) -> null);
		Games.RealTimeMultiplayer.create(friend, RoomConfig.builder(rooms)
				.addPlayersToInvite(Collections.singletonList(Games.Players.getCurrentPlayerId(start.getApiClient()))).build());
		// The invitation arrives through the main looper, and idling it lets Start react before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(PlayInternet.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("invite").startsWith("room"));
		// inviteFrom names the inviter as "Player " followed by the friend's player field.
		assertEquals("Player " + friend.player, next.getStringExtra("inviteFrom"));
		assertTrue(start.isFinishing());
	}
}
