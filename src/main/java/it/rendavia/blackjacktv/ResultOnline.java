/*
 * Shows the result screen at the end of a hand, and what it shows depends on the integer extra
 * "resultTotal" in the launching intent. Values 3 and 6 show two hands of up to five card images
 * from the "cards" extra and both player names. Value 3 also shows a win, lose, tie or cancel
 * image chosen by the "score" extra and BlackjackUtils.languageId. Value 4 shows one hand and a
 * win or lose image, and rewrites the stored score table through buildScoreList. Every value
 * except 8 loads an interstitial ad, and a banner ad is always added and follows the activity's
 * pause, resume and destroy calls.
 */
package it.rendavia.blackjacktv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Extends BaseGameActivity for its game helper, which is used here only to set the automatic
 * sign-in limit.
 */
public class ResultOnline extends BaseGameActivity {
    private AdView adView;
    private SharedPreferences prefs;
    /**
     * Created only when the music setting is 1. It stays null otherwise, or if creation throws,
     * and is handed to BlackjackUtils.releaseSounds in onDestroy.
     */
    MediaPlayer clickSound;
    private ImageButton shareButton;
    /**
     * Read from the "score" extra. When resultTotal is 3 it is a result code (-2, 1, 2 or other);
     * when it is 4 it is compared with zero for win or lose and stored as the current player's
     * points.
     */
    private int score;
    /**
     * Opened only on the resultTotal 4 path, and closed again inside onCreate once the score table
     * has been rewritten.
     */
    private QuizDatabase scoreDb;
    private Cursor scoreCursor;
    private Typeface typeface;
    /**
     * Taken from the intent extras. When set, these names replace the names read from preferences.
     */
    private String player1Name;
    private String player2Name;

    /**
     * Reset to 0 in onCreate, then set to score when buildScoreList adds the current player's
     * entry.
     */
    private int savedScore;

    /**
     * Both start visible and are hidden on the resultTotal 4 path, which shows a single hand.
     */
    private LinearLayout resultLayout;
    private LinearLayout playCenterLayout;


    /**
     * Stays null when resultTotal is 8, because the ad is created only for other values.
     */
    InterstitialAd interstitialAd;

    /**
     * These listeners are built with this activity at field initialization, before onCreate runs,
     * and are attached to the share and back buttons in onCreate.
     */
    private View.OnClickListener shareListener = new ResultOnlineShareListener(this);

    private View.OnClickListener backListener = new ResultOnlineHomeListener(this);

    /**
     * Merges the stored scores with the current player's result, sorts them with ScoreComparator
     * and writes them all back. Each row is read with column 1 as the player and column 2 as the
     * points; the current player is then appended using the "gioc1" preference name (default: the
     * player name string plus " 1") and score. Example: stored rows (A, 50) and (B, 20) with score
     * 30 give three entries, written back as positions 1 to 3 in comparator order.
     */
    private ArrayList buildScoreList(Cursor c) {
        // The cursor must sit on the first row before reading. With zero rows the loop does not
        // run, and only the current player ends up in the list.
        c.moveToFirst();
        int count = c.getCount();
        ArrayList<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>(
                count);
        c.moveToFirst();
        for (int i = 0; i < count; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            String player = String.valueOf(c.getString(1));
            String points = String.valueOf(c.getInt(2));

            map.put("id", String.valueOf(i + 1) + ". ");
            map.put("player", player);
            map.put("score", points);
            fillMaps.add(map);
            c.moveToNext();

        }

        // The current player's entry is added after the stored rows, so the sort ranks it together
        // with them.
        HashMap<String, String> map = new HashMap<String, String>();

        String player = prefs.getString("gioc1",
                this.getString(R.string.play_name_player) + " 1");
        String points = String.valueOf(this.score);

        map.put("id", "1. ");
        map.put("player", player);
        map.put("score", points);
        fillMaps.add(map);
        savedScore = this.score;

        // ScoreComparator alone decides the ranking, and the position numbers written below follow
        // the list order it produces.
        Collections.sort(fillMaps, new ScoreComparator());


        // Rewrite the stored scores in sorted order
        scoreDb.removeScore();

        ArrayList<HashMap<String, String>> fillMapsSaved = new ArrayList<HashMap<String, String>>(
                count);

        for (int i = 0; i < fillMaps.size(); i++) {
            HashMap<String, String> map2 = fillMaps.get(i);
            // Positions are 1-based and follow the sorted list, so each rewrite renumbers the
            // whole table. Scores are stored as the strings held in the maps.
            scoreDb.newScore(i + 1, map2.get("player"), map2.get("score"));


            // An entry whose player is "0" is still written to the database but is left out of the
            // returned list.
            if (!(map2.get("player").equals("0"))) {
                fillMapsSaved.add(map2);
            }


        }

        return fillMapsSaved;
    }

    /**
     * Walks the view tree depth first. It clears each background drawable's callback and empties
     * every ViewGroup only after visiting its children, so nested groups are still reachable
     * through getChildAt. Any exception ends the walk silently, leaving the rest of the tree as it
     * was.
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
     * Opens the score database for writing. SQL and I/O failures are printed but not rethrown, so
     * onCreate goes on to readScore.
     */
    private void openScoreDb() {
        try {
            this.scoreDb.openToWrite();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Back always leads to Start rather than the previous screen, and finish removes this result
     * screen from the back stack.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, Start.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sets up ads, font, sound and buttons, then reads the extras "resultTotal", "score", "cards",
     * "gioc1" and "gioc2" to choose what to show. The launching intent must carry extras, because
     * getExtras() is used without a null check. setContentView runs before any findViewById so
     * that the views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.result_online);
        BlackjackUtils.checkBackgroundOrientation(this,
                R.drawable.background, R.drawable.backgroundland);


        // Every resultTotal except 8 gets an interstitial, created and loaded here, with
        // ResultOnlineAdListener receiving its events.
        if (this.getIntent().getExtras().getInt("resultTotal") != 8) {


            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialRequest);


            interstitialAd.setAdListener(new ResultOnlineAdListener(this));

        }
        this.typeface = Typeface.createFromAsset(getAssets(),
                "fonts/font.ttf");


        // The music setting defaults to 1 and is written to the static BlackjackUtils.musicOn
        // before it is tested.
        BlackjackUtils.musicOn = prefs.getInt("checkMusic", 1);


        // A failure to create the sound is ignored, which leaves clickSound null.
        try {
            if (BlackjackUtils.musicOn == 1) {
                this.clickSound = MediaPlayer.create(this, R.raw.click);
            }
        } catch (Exception e) {
        }

        // The banner is built in code, appended to layoutResultOnline and then loaded. It is
        // paused, resumed and destroyed along with the activity.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        adView.setAdSize(AdSize.SMART_BANNER);

        // Add the AdView to the view hierarchy.
        LinearLayout layout = (LinearLayout) this
                .findViewById(R.id.layoutResultOnline);
        layout.addView(adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        // With zero automatic sign-in attempts, the game helper does not start a sign-in by
        // itself, and the sign-in callbacks below do nothing.
        this.getGameHelper().setMaxAutoSignInAttempts(0);

        shareButton = (ImageButton) findViewById(R.id.btnShare);
        shareButton.setOnClickListener(shareListener);

        ImageButton imgResult = (ImageButton) findViewById(R.id.imgResult);


        TextView textViewResult1 = (TextView) findViewById(R.id.resultPlayer1);
        textViewResult1.setTypeface(this.typeface);

        TextView textViewResult2 = (TextView) findViewById(R.id.resultPlayer2);
        textViewResult2.setTypeface(this.typeface);

        // Cleared before any mode runs; only the resultTotal 4 path sets it again, through
        // buildScoreList.
        savedScore = 0;

        // Cards
        final ImageView imgCards1Play1 = (ImageView) findViewById(R.id.resultPlayCard1Play1);
        final ImageView imgCards2Play1 = (ImageView) findViewById(R.id.resultPlayCard2Play1);
        final ImageView imgCards3Play1 = (ImageView) findViewById(R.id.resultPlayCard3Play1);
        final ImageView imgCards4Play1 = (ImageView) findViewById(R.id.resultPlayCard4Play1);
        final ImageView imgCards5Play1 = (ImageView) findViewById(R.id.resultPlayCard5Play1);

        final ImageView imgCards1Play2 = (ImageView) findViewById(R.id.resultPlayCard1Play2);
        final ImageView imgCards2Play2 = (ImageView) findViewById(R.id.resultPlayCard2Play2);
        final ImageView imgCards3Play2 = (ImageView) findViewById(R.id.resultPlayCard3Play2);
        final ImageView imgCards4Play2 = (ImageView) findViewById(R.id.resultPlayCard4Play2);
        final ImageView imgCards5Play2 = (ImageView) findViewById(R.id.resultPlayCard5Play2);
        // -- Cards

        this.resultLayout = (LinearLayout) this.findViewById(R.id.resultLayout2);
        this.playCenterLayout = (LinearLayout) this.findViewById(R.id.playCenter);


        // Shown by default; the resultTotal 4 path hides both again.
        this.resultLayout.setVisibility(LinearLayout.VISIBLE);
        this.playCenterLayout.setVisibility(LinearLayout.VISIBLE);


        ImageButton backButton = (ImageButton) findViewById(R.id.imgBack);
        backButton.setOnClickListener(backListener);

        // These extras may be missing or null, so the name logic below uses them only when
        // player1Name has text.
        player1Name = this.getIntent().getExtras().getString("gioc1");
        player2Name = this.getIntent().getExtras().getString("gioc2");
        this.score = this.getIntent().getExtras().getInt("score");
        // Values 3 and 6 show two hands. "cards" holds them as hand1_hand2, each hand a "-"
        // separated list of drawable resource ids. For example "100-200_300" fills player 1's
        // first two slots with ids 100 and 200 and player 2's first slot with 300.
        if (this.getIntent().getExtras().getInt("resultTotal") == 3
                || this.getIntent().getExtras().getInt("resultTotal") == 6) {

            String deck = this.getIntent().getExtras().getString("cards");

            String[] strings = deck.split("_");
            Integer drawableId = 0;

            String cards = "";
            String player1 = "";
            String player2 = "";
            if (strings.length > 0) {
                if (strings[0] != null && strings[0].length() > 0) {
                    cards = strings[0];

                    // Cards: each one is shown only while the previous one is present
                    String[] strings1 = cards.split("-");
                    if (strings1.length > 0) {
                        if (strings1[0] != null && !strings1[0].equals("")) {
                            // Each token is parsed with Integer.valueOf, so a non-numeric token
                            // throws NumberFormatException. At most five cards are shown, and any
                            // sixth token is ignored.
                            drawableId = Integer.valueOf(strings1[0]);
                            imgCards1Play1.setVisibility(View.VISIBLE);
                            imgCards1Play1.setImageResource(drawableId);

                            if (strings1.length > 1 && !strings1[1].equals("")) {
                                drawableId = Integer.valueOf(strings1[1]);
                                imgCards2Play1.setVisibility(View.VISIBLE);
                                imgCards2Play1.setImageResource(drawableId);

                                if (strings1.length > 2 && !strings1[2].equals("")) {
                                    drawableId = Integer.valueOf(strings1[2]);
                                    imgCards3Play1
                                            .setVisibility(View.VISIBLE);
                                    imgCards3Play1.setImageResource(drawableId);

                                    if (strings1.length > 3 && !strings1[3].equals("")) {
                                        drawableId = Integer
                                                .valueOf(strings1[3]);
                                        imgCards4Play1
                                                .setVisibility(View.VISIBLE);
                                        imgCards4Play1
                                                .setImageResource(drawableId);

                                        if (strings1.length > 4 && !strings1[4].equals("")) {
                                            drawableId = Integer
                                                    .valueOf(strings1[4]);
                                            imgCards5Play1
                                                    .setVisibility(View.VISIBLE);
                                            imgCards5Play1
                                                    .setImageResource(drawableId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The second hand is handled only when there is text after the "_"; otherwise
                // player 2's slots keep the visibility set in the layout.
                if (strings.length > 1 && !strings[1].equals("")) {
                    cards = strings[1];

                    // Cards: each one is shown only while the previous one is present
                    String[] strings1 = cards.split("-");
                    if (strings1.length > 0) {
                        if (!strings1[0].equals("")) {
                            // Player 2's hand uses the same chain as player 1's, with the second
                            // set of five image views.
                            drawableId = Integer.valueOf(strings1[0]);
                            imgCards1Play2.setVisibility(View.VISIBLE);
                            imgCards1Play2.setImageResource(drawableId);

                            if (strings1.length > 1 && !strings1[1].equals("")) {
                                drawableId = Integer.valueOf(strings1[1]);
                                imgCards2Play2.setVisibility(View.VISIBLE);
                                imgCards2Play2.setImageResource(drawableId);

                                if (strings1.length > 2 && !strings1[2].equals("")) {
                                    drawableId = Integer.valueOf(strings1[2]);
                                    imgCards3Play2
                                            .setVisibility(View.VISIBLE);
                                    imgCards3Play2.setImageResource(drawableId);

                                    if (strings1.length > 3 && !strings1[3].equals("")) {
                                        drawableId = Integer
                                                .valueOf(strings1[3]);
                                        imgCards4Play2
                                                .setVisibility(View.VISIBLE);
                                        imgCards4Play2
                                                .setImageResource(drawableId);

                                        if (strings1.length > 4 && !strings1[4].equals("")) {
                                            drawableId = Integer
                                                    .valueOf(strings1[4]);
                                            imgCards5Play2
                                                    .setVisibility(View.VISIBLE);
                                            imgCards5Play2
                                                    .setImageResource(drawableId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Player 1
            player1 = prefs.getString("gioc1", "");
            // An empty preference falls back to the default player name resources.
            if (player1.equals("")) {
                player1 = this.getApplicationContext().getResources()
                        .getString(R.string.setting_name1);
            }

            // Player 2
            player2 = prefs.getString("gioc2", "");
            if (player2.equals("")) {
                player2 = this.getApplicationContext().getResources()
                        .getString(R.string.setting_name2);
            }

            // Names from the intent take over when player1Name is non-empty and is not the text
            // "null". player2Name is then used as it is, even if it is null.
            if (player1Name != null && !player1Name.equals("")
                    && !player1Name.equals("null")) {
                player1 = player1Name;
                player2 = player2Name;
            }

            textViewResult1.setText(player1);
            textViewResult2.setText(player2);

            // Only 3 shows the outcome image; 6 hides it but keeps the hands and names.
            if (this.getIntent().getExtras().getInt("resultTotal") == 3) {
                imgResult.setVisibility(ImageView.VISIBLE);

                // Score codes: -2 shows the cancel image, 1 win, 2 lose, anything else tie. In
                // each case languageId 1 picks the _it image, 3 the _es one, and any other value
                // the _en one.
                switch (this.score) {
                    case -2:
                        switch (BlackjackUtils.languageId) {
                            case 1:
                                imgResult.setImageResource(R.drawable.btncancel_it);

                                break;
                            case 3:
                                imgResult.setImageResource(R.drawable.btncancel_es);

                                break;
                            default:
                                imgResult.setImageResource(R.drawable.btncancel_en);
                        }

                        break;
                    case 1:
                        switch (BlackjackUtils.languageId) {
                            case 1:
                                imgResult.setImageResource(R.drawable.btnwin_it);

                                break;
                            case 3:
                                imgResult.setImageResource(R.drawable.btnwin_es);

                                break;
                            default:
                                imgResult.setImageResource(R.drawable.btnwin_en);
                        }


                        break;
                    case 2:
                        switch (BlackjackUtils.languageId) {
                            case 1:
                                imgResult.setImageResource(R.drawable.btnlose_it);

                                break;
                            case 3:
                                imgResult.setImageResource(R.drawable.btnlose_es);

                                break;
                            default:
                                imgResult.setImageResource(R.drawable.btnlose_en);
                        }

                        break;
                    default:
                        switch (BlackjackUtils.languageId) {
                            case 1:
                                imgResult.setImageResource(R.drawable.btntie_it);

                                break;
                            case 3:
                                imgResult.setImageResource(R.drawable.btntie_es);

                                break;
                            default:
                                imgResult.setImageResource(R.drawable.btntie_en);
                        }

                }

            } else {
                imgResult.setVisibility(ImageView.INVISIBLE);
            }
        }

        // Value 4 is a single-player result. "cards" is one "-" separated list of resource ids
        // with no "_" part, the score table is rewritten, and only player 1's name and a win or
        // lose image are shown.
        if (this.getIntent().getExtras().getInt("resultTotal") == 4) {
            String deck = this.getIntent().getExtras().getString("cards");
            String[] strings = deck.split("-");
            Integer drawableId = 0;

            if (strings.length > 0) {
                // Each card is shown only while the previous one is present
                if (strings[0] != null && !strings[0].equals("")) {
                    drawableId = Integer.valueOf(strings[0]);
                    imgCards1Play1.setVisibility(View.VISIBLE);
                    imgCards1Play1.setImageResource(drawableId);

                    if (strings.length > 1 && !strings[1].equals("")) {
                        drawableId = Integer.valueOf(strings[1]);
                        imgCards2Play1.setVisibility(View.VISIBLE);
                        imgCards2Play1.setImageResource(drawableId);

                        if (strings.length > 2 && !strings[2].equals("")) {
                            drawableId = Integer.valueOf(strings[2]);
                            imgCards3Play1.setVisibility(View.VISIBLE);
                            imgCards3Play1.setImageResource(drawableId);

                            if (strings.length > 3 && !strings[3].equals("")) {
                                drawableId = Integer.valueOf(strings[3]);
                                imgCards4Play1.setVisibility(View.VISIBLE);
                                imgCards4Play1.setImageResource(drawableId);

                                if (strings.length > 4 && !strings[4].equals("")) {
                                    drawableId = Integer.valueOf(strings[4]);
                                    imgCards5Play1.setVisibility(View.VISIBLE);
                                    imgCards5Play1.setImageResource(drawableId);
                                }
                            }
                        }
                    }
                }

                // The database is opened, read, merged and closed in that order, and the cursor is
                // closed before the database that produced it.
                this.scoreDb = new QuizDatabase(this);
                this.openScoreDb();


                this.scoreCursor = scoreDb.readScore();
                // buildScoreList needs scoreDb open and prefs loaded, and both are set up earlier
                // in onCreate.
                buildScoreList(this.scoreCursor);
                this.scoreCursor.close();
                this.scoreDb.close();
            }


            String player1 = prefs.getString("gioc1", "");
            if (player1.equals("")) {
                player1 = this.getApplicationContext().getResources()
                        .getString(R.string.setting_name1);
            }

            // On this path any non-empty player1Name replaces the preference name.
            if (player1Name != null && !player1Name.equals("")) {
                player1 = player1Name;
            }

            imgResult.setVisibility(ImageView.VISIBLE);
            textViewResult1.setText(player1);


            this.resultLayout.setVisibility(LinearLayout.INVISIBLE);
            this.playCenterLayout.setVisibility(LinearLayout.INVISIBLE);

            // A score of zero or below counts as a loss; for example, 0 shows the lose image.
            if (this.score > 0) {
                switch (BlackjackUtils.languageId) {
                    case 1:
                        imgResult.setImageResource(R.drawable.btnwin_it);

                        break;
                    case 3:
                        imgResult.setImageResource(R.drawable.btnwin_es);

                        break;
                    default:
                        imgResult.setImageResource(R.drawable.btnwin_en);
                }
            } else {
                switch (BlackjackUtils.languageId) {
                    case 1:
                        imgResult.setImageResource(R.drawable.btnlose_it);

                        break;
                    case 3:
                        imgResult.setImageResource(R.drawable.btnlose_es);

                        break;
                    default:
                        imgResult.setImageResource(R.drawable.btnlose_en);
                }
            }
        }
    }

    /**
     * Sign-in results are not acted on, since automatic sign-in is switched off in onCreate.
     */
    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {

    }

    /**
     * Releases the click sound and destroys the banner before super.onDestroy. It then detaches
     * the view tree's drawables and children with releaseViews and requests a garbage collection.
     */
    @Override
    protected void onDestroy() {
        BlackjackUtils.releaseSounds(this.clickSound);

        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();

        }
        super.onDestroy();

        releaseViews(this.findViewById(R.id.resultonlineLayout));

        // System.gc is only a request, and the runtime may ignore it.
        System.gc();
    }

    /**
     * Called when this activity is paused.
     */
    @Override
    public void onPause() {
        // Pause the AdView.
        if (adView != null) {
            // The banner is paused before super.onPause and resumed after super.onResume, in
            // mirrored order.
            adView.pause();

        }
        super.onPause();
    }

    /**
     * Called when this activity is about to restored to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resume the AdView.
        if (adView != null) {
            // adView is set in onCreate, so the null check only matters if onCreate did not get
            // that far.
            adView.resume();

        }
    }

}
