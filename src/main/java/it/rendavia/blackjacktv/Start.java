/*
 * Main menu activity whose onCreate counts launches for a rating prompt, applies the chosen or
 * device language before inflating the layout, adds a banner ad, wires the menu buttons to their
 * listener objects with slide-in animations and loads the click sound. Automatic sign-in is turned
 * off, and a failed sign-in while online can raise a sign-in dialog, unless the user opted out.
 * After sign-in the activity listens for invitations, and a received or pending invitation hands
 * off to PlayInternet with its id and closes this screen. Both prompts are built by window, where
 * flag is handed to each button's listener and picks which buttons show.
 */
package it.rendavia.blackjacktv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.Locale;

public class Start extends BaseGameActivity implements OnInvitationReceivedListener {
	/**
	 * Set once the sign-in dialog has been shown; it stops onSignInFailed from showing it again
	 * and makes showRatePromptIfDue skip the rating prompt.
	 */
	boolean signInPrompted;
	/**
	 * May remain null, because onCreate ignores a failure while creating it.
	 */
	MediaPlayer clickSound;
	private AdView adView;
	private Typeface typeface;
	private Button playButton, playTwoButton;
	private Button playInternetButton;
	private Button tourneyButton;
	private ImageButton resultButton;
	private ImageButton settingsButton;
	ImageButton soundButton;
	/**
	 * Id of the last invitation delivered to this screen; onInvitationRemoved clears it only when
	 * that same id is withdrawn.
	 */
	private String invitationId = null;
	private SharedPreferences prefs;
	/**
	 * Editor on the default preferences, also handed to the dialog's never button listener; staged
	 * edits persist only when commit() runs.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Walks the tree depth-first, detaching each background drawable's callback and emptying every
	 * ViewGroup after its children are handled, so drawables no longer point back into the views;
	 * any exception ends the walk silently.
	 */
	private void clearViewTree(View view) {
		try {
			if (view.getBackground()!=null) view.getBackground().setCallback(null);
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					clearViewTree(((ViewGroup)view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		}
		catch (Exception e) {}
	}
	public void onBackPressed() {
        // finish the current activity
        this.finish();
	}
	protected void onDestroy() {
		// Releases the click sound and the ad view before the framework teardown; the view tree is
		// cleared afterwards, and System.gc only requests a collection.
		BlackjackUtils.releaseSounds(clickSound);
		if (adView != null) {
			adView.destroy();
		}
	    super.onDestroy();
	    clearViewTree(findViewById(R.id.startScreen));
	    System.gc();
	}
	/**
	 * Increments the stored launch counter on every start and, unless rating was declined, records
	 * the first launch time once. The flag 6 dialog appears when at least 7 launches are counted
	 * and 72 hours (259,200,000 ms) have passed since the first one; for example, the seventh
	 * launch 80 hours after the first shows it and resets the counter to 0, so the next prompt
	 * needs seven more launches.
	 */
	private void showRatePromptIfDue() {
		long launchCount = prefs.getLong("countrate", 0)+1;
		editor.putLong("countrate", launchCount);
		editor.commit();
		boolean rateDeclined = prefs.getBoolean("norate", false);
		if (!rateDeclined) {
			// A stored 0 means no first launch time has been recorded yet.
			Long firstLaunchTime = prefs.getLong("date_first", 0);
			if (firstLaunchTime == 0) {
				firstLaunchTime = System.currentTimeMillis();
				editor.putLong("date_first", firstLaunchTime);
			}
			// The rating prompt is held back once this instance has shown the sign-in dialog.
			if (!signInPrompted)
				if ((launchCount >= 7) && (System.currentTimeMillis() >= firstLaunchTime + (72 * 60 * 60 * 1000))) {
						editor.putLong("countrate", 0); //reset
						window(this, getResources().getString(R.string.rateapp) + " " + getResources().getString(R.string.app_name), getResources().getString(R.string.rateapp_question),getResources().getString(R.string.rateapp),getResources().getString(R.string.rateapp_remind),getResources().getString(R.string.rateapp_no), editor, 6);
				}
		}
		// Persists the first launch time and the counter reset, which were only staged on the
		// editor above.
		editor.commit();	
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit(); //load starting preferences editor
		showRatePromptIfDue();
		// "language": 4 follows the device, 1 is Italian, 3 is Spanish, and any other value falls
		// back to English. BlackjackUtils.languageId is 1, 3 or 2 to match.
		int languageSetting = prefs.getInt("language", 4);
		String lang="";
		String deviceLanguage = Locale.getDefault().getLanguage();
		if (languageSetting==4) {
			//assign App language based on device
			if (deviceLanguage.contains("it")) {lang="it";BlackjackUtils.language="it";BlackjackUtils.languageId=1;} else
			if (deviceLanguage.contains("es")) {lang="es";BlackjackUtils.language="es";BlackjackUtils.languageId=3;} else
			//fallback to en
			{lang="en";BlackjackUtils.language="en";BlackjackUtils.languageId=2;}
		} else
		if (languageSetting==1) {lang="it";BlackjackUtils.language="it";BlackjackUtils.languageId=1;} else
		if (languageSetting==3) {lang="es";BlackjackUtils.language="es";BlackjackUtils.languageId=3;} else
		{lang="en";BlackjackUtils.language="en";BlackjackUtils.languageId=2;}
		//now update the language
		Locale locale = new Locale(lang);
		// The locale has to be applied to the resources before setContentView, so the inflated
		// layout and later getString calls resolve in the chosen language.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		setContentView(R.layout.start);
		//check for an upgrade
		BlackjackUtils.checkUpgrade(this);
		BlackjackUtils.checkBackgroundOrientation(this, R.drawable.background, R.drawable.backgroundland);
		//initialize ad
		adView = new AdView(this);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    adView.setAdSize(AdSize.SMART_BANNER);
		// addView appends the banner as the last child of the start screen layout, below the menu
		// content.
		LinearLayout widgetLayout = (LinearLayout) findViewById(R.id.startScreen);
		widgetLayout.addView(adView);
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// turn off auto sign in
		getGameHelper().setMaxAutoSignInAttempts(0);
		// Resets the shared game mode each time the menu is created.
		BlackjackUtils.gameMode = "normal";
		//
		// set the text font for the text views and for the buttons in the game
		//
		typeface = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
		// The two animations are shared, and buttons alternate between sliding in from the left
		// and from the right.
		Animation animLeft = AnimationUtils.loadAnimation(this,
				R.anim.fromleft);
		Animation animRight = AnimationUtils.loadAnimation(this,
				R.anim.fromright);
		playButton = (Button) findViewById(R.id.btnPlay);
		playButton.setTypeface(typeface);
		playButton.setOnClickListener(playListener);
		playButton.startAnimation(animLeft);
		playTwoButton = (Button) findViewById(R.id.btnPlayTwo);
		playTwoButton.setTypeface(typeface);
		playTwoButton.setOnClickListener(playTwoListener);
		playTwoButton.startAnimation(animRight);
		playInternetButton = (Button) findViewById(R.id.btnPlayInternet);
		playInternetButton.setTypeface(typeface);
		playInternetButton.setOnClickListener(playInternetListener);
		playInternetButton.startAnimation(animLeft);
		tourneyButton = (Button) findViewById(R.id.btnTourney);
		tourneyButton.setTypeface(typeface);
		tourneyButton.setOnClickListener(tourneyListener);
		tourneyButton.startAnimation(animRight);
		resultButton = (ImageButton) findViewById(R.id.imgResult);
		resultButton.setOnClickListener(resultListener);
		resultButton.startAnimation(animRight);
		settingsButton = (ImageButton) findViewById(R.id.imgSettings);
		settingsButton.setOnClickListener(settingsListener);
		settingsButton.startAnimation(animLeft);
		soundButton = (ImageButton) findViewById(R.id.btnSoundManage);
		soundButton.setOnClickListener(soundListener);
		soundButton.startAnimation(animLeft);
		//
		// check if music must be played or no in the settings
		BlackjackUtils.musicOn = prefs.getInt("checkMusic",1);
		// The icon follows the stored setting: 1 shows sound on, and any other value shows the
		// disabled icon.
		if (BlackjackUtils.musicOn == 1) {
			soundButton.setImageResource(R.drawable.sound);
		} else {
			soundButton.setImageResource(R.drawable.sound_disabled);
		}
		// MediaPlayer.create can fail; the failure is swallowed and the menu works without the
		// click sound.
		try {
			clickSound=MediaPlayer.create(this, R.raw.click);
		}
		catch (Exception e) { //catch any eventually exceptions
			/* do nothing */
		}
		}
	/**
	 * Field initializers run when the activity object is built, before onCreate, so each listener
	 * is created with this activity and attached to its button in onCreate.
	 */
	private View.OnClickListener playListener = new StartPlayPointClick(this);
	private View.OnClickListener playTwoListener = new StartPlayTwoSettingsClick(this);
	private View.OnClickListener playInternetListener = new StartInternetPlayClick(this);
	private View.OnClickListener tourneyListener = new StartTourneyClick(this);
	private View.OnClickListener resultListener = new StartResultClick(this);
	private View.OnClickListener settingsListener = new StartSettingsClick(this);
	private View.OnClickListener soundListener = new StartSoundToggleClick(this);
	// Called just before a user-initiated sign-in; the game helper was already set up in onCreate.
	void prepareSignIn() {
	}
	/**
	 * Passes the invitation id under the "invite" extra and finishes this activity, so the menu is
	 * not left beneath PlayInternet in the back stack.
	 */
	void startInvitedGame(String invId) {
		// start the google play invite
		Intent playInternet = new Intent(this,PlayInternet.class);
		playInternet.putExtra("invite", invId);
		startActivity(playInternet);
		finish();
	}
	@Override
	public void onPause() {
		// The banner is paused before the activity pauses and resumed after it resumes.
		if (adView != null) {
			adView.pause();
		}
	  super.onPause();
	}	
	/**
	 * Besides the id, this also passes the inviter's display name as "inviteFrom", and stores the
	 * id in invitationId before closing the screen.
	 */
	public void onInvitationReceived(Invitation invitation) {
		invitationId = invitation.getInvitationId();
		// start the Google Play Activity for invite
		Intent playInternet = new Intent(this,PlayInternet.class);
		playInternet.putExtra("invite", invitationId);
		playInternet.putExtra("inviteFrom",invitation.getInviter().getDisplayName()); //retrieve player name to show on invite display
		startActivity(playInternet);
		finish(); //terminate activity automatically
	}
	public void onInvitationRemoved(String invitationId) {
		// a previously received invitation is not valid anymore
		if (this.invitationId != null && this.invitationId.equals(invitationId)) {
			this.invitationId = null;
		}
	}
	
	@Override
	public void onResume() {
		  super.onResume();
		  if (adView != null) {
			  adView.resume();
		  }
	}
	/**
	 * The dialog needs a network connection, a "noSign" preference that is still false and no
	 * earlier prompt from this instance; flag 1 shows all three buttons.
	 */
	@Override
	public void onSignInFailed() {
		// Sign-in failed, so ask the user to sign in
		if (BlackjackUtils.checkConnection(this)) { //if are connected and failed to login to account
			if (prefs.getBoolean("noSign", false) == false)
				if (!signInPrompted) {
					signInPrompted = true; //one disable prompt after login activity is started
					window(this, getString(R.string.start_auth), getString(R.string.start_auth_message), getString(R.string.start_auth_button), getString(R.string.start_auth_no), getString(R.string.start_auth_never), editor, 1);
				}
		}
	}
	@Override
	public void onSignInSucceeded() {
		// when user accepted to sign in the account do now support invites and
		// play returning any invite if present
		Games.Invitations.registerInvitationListener(getApiClient(), this);
		Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_collegati_online));
		// When the base class reports a pending invitation id, the game starts directly with it.
		if (getInvitationId() != null) {
			// starts this game with invitation
			startInvitedGame(getInvitationId());
		}
	}
		/**
		 * Builds a cancelable dialog from the windowshort layout with a scrollable message and
		 * three buttons, each given its own listener object that carries flag. Flags 1 and 6 show
		 * all three buttons, 10 hides the never button, and any other flag keeps the visibility
		 * set in the layout.
		 */
		public void window(Context context, String title, String message, String okString, String cancelString, String neverString, SharedPreferences.Editor editor, int flag) {
	        Dialog dialog = new Dialog(context);
	    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
	        // The transparent window background removes the default dialog frame, so only the
	        // layout's own drawing shows.
	        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setContentView(R.layout.windowshort);
			TextView windowMessage = (TextView) dialog
					.findViewById(R.id.txtWindowMessage);
			windowMessage.setTypeface(typeface);
			// Lets a message longer than the text view be scrolled inside it.
			windowMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
			windowMessage.setGravity(Gravity.LEFT);
			windowMessage.setText(message);
			Button okButton = (Button) dialog.findViewById(R.id.btnWindowOk);
			okButton.setTypeface(typeface);
			okButton.setText(okString);
			okButton.setOnClickListener(new StartAuthDialogClick(this, flag, context, dialog));
			Button cancelButton = (Button) dialog
					.findViewById(R.id.btnWindowCancel);
			cancelButton.setTypeface(typeface);
			cancelButton.setText(cancelString);
			cancelButton.setOnClickListener(new StartFeedbackEmailClick(this, dialog, flag));
			Button neverButton = (Button) dialog
					.findViewById(R.id.btnWindowNever);
			neverButton.setTypeface(typeface);
			neverButton.setText(neverString);
			neverButton.setOnClickListener(new StartRateDialogClick(this, flag, editor, dialog));
			if (flag==6) {
				okButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				neverButton.setVisibility(View.VISIBLE);
			}
			else if (flag == 1) {
				okButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				neverButton.setVisibility(View.VISIBLE);
			}
			else if (flag == 10) {
				okButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				neverButton.setVisibility(View.GONE);
			}
			dialog.show();
		}
	/**
	 * Returns false while the package still has the sample prefix or when either the app id or the
	 * online achievement string equals ReplaceMe in any letter case; otherwise it returns true.
	 */
	boolean isConfigured() {
		// check for valid package name.
		String currentPackageName = getPackageName();
		if (currentPackageName.startsWith("com.google.example.")) {
			return false;
		}
		// check for valid IDs
		int[] ids = {R.string.app_id,R.string.achievement_collegati_online};
		for (int resid : ids) {
			if (getString(resid).equalsIgnoreCase("ReplaceMe")) {
				return false;
			}
		}
		return true;
	}
}
