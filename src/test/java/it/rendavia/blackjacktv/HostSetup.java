/*
 * Base class that every Robolectric test here extends. Before each test it gives every MediaPlayer
 * data source a media info. It deletes the question database file and its journal. It also resets
 * BlackjackUtils' static settings, so no state carries over from an earlier test.
 */
package it.rendavia.blackjacktv;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Shared host setup for the Robolectric tests: every MediaPlayer gets a media info (Robolectric
 * plays no audio), and each test starts from a fresh copy of the question database and the
 * app-wide defaults.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostSetup {

	@Before
	public void prepareHost() {
		// Any data source gets an empty MediaInfo, so the players the activities create can be
		// prepared and started without registering each sound file.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		new File("/data/data").mkdirs();
		// Both the database and its journal go, so no half-written journal from an earlier test is
		// replayed onto the new file.
		new File("/data/data/it.rendavia.blackjacktv/sound.sql").delete();
		new File("/data/data/it.rendavia.blackjacktv/sound.sql-journal").delete();
		// BlackjackUtils' fields outlive a test in Robolectric's sandbox: each test starts from
		// the class's own defaults.
		BlackjackUtils.language = "en";
		BlackjackUtils.defaultTotalTime = 200;
		BlackjackUtils.defaultQuestionCount = 5;
		BlackjackUtils.defaultQuestionSeconds = 20;
		BlackjackUtils.languageId = 2;
	}
}
