/*
 * Runs the settings screen. onCreate reads each stored option from the default shared preferences,
 * marks the matching button, and gives every control a listener object built with this activity,
 * so those listeners can reach the package-visible fields such as prefsEditor, clickSound and the
 * buttons. Sign-in callbacks from the game helper switch between the sign-in and sign-out buttons.
 * window builds a dialog with up to three buttons, and its listeners receive the flag and the
 * dialog. Pressing back reopens the Start screen, and onDestroy releases the click sound and
 * strips the view tree.
 */
package it.rendavia.blackjacktv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.SignInButton;
import com.google.example.games.basegameutils.BaseGameActivity;

/**
 * Settings screen. Each choice is written to the default shared preferences, where the games read
 * it.
 */
public class Settings extends BaseGameActivity{
	
	/**
	 * Filled by loadPlayerName from the key gioc1, or from the setting_name1 string when nothing
	 * is stored there.
	 */
	String playerName;
	
	/**
	 * Assigned first in onCreate, because both loadPlayerName and the highlight code read from it.
	 */
	SharedPreferences prefs;
	
	/**
	 * A single editor, opened once in onCreate and kept for the life of the activity; it is
	 * package-private like the buttons, so listener classes in this package can use it.
	 */
	SharedPreferences.Editor prefsEditor;
	
	private ImageButton helpButton;
	
	/**
	 * Loaded once from assets and applied to the labels, the text buttons, the name field and the
	 * views of the dialog built by window.
	 */
	Typeface font;
	
	/**
	 * Three buttons per setting. onCreate gives the chosen one button_setting_normal and the other
	 * two button_setting, while the language buttons switch between a flag image and its _disabled
	 * variant.
	 */
	Button lang1Button;
	Button lang2Button;
	Button lang3Button;
	Button timeTotal150Button;
	Button timeTotal200Button;
	Button timeTotal250Button;
	Button timeQuestion10Button;
	Button timeQuestion20Button;
	Button timeQuestion30Button;
	Button numQuestion1Button;
	Button numQuestion2Button;
	Button numQuestion3Button;
	Button difficult1Button;
	Button difficult2Button;
	Button difficult3Button;
	
	/**
	 * After each sign-in result exactly one of these two is visible.
	 */
	Button signOutButton;
	SignInButton signInButton;
	
	ImageButton soundButton;
	
	private LinearLayout authLayout;
	
	EditText playerNameField;
	
	MediaPlayer clickSound;
	

	
	/**
	 * Each listener is built during field initialisation, before onCreate runs, so when its
	 * constructor executes the views, prefs, editor and font of this activity are still null.
	 */
	private OnClickListener backListener = new SettingsHomeListener(this);
	private OnClickListener soundToggleListener = new SettingsSoundToggleListener(this);
	private TextWatcher playerNameWatcher = new SettingsNameWatcher(this);
	private OnClickListener numQuestion1Listener = new SettingsPoints5Listener(this);
	private OnClickListener numQuestion2Listener = new SettingsPoints8Listener(this);
	private OnClickListener numQuestion3Listener = new SettingsPoints12Listener(this);
	private OnClickListener timeTotal150Listener = new SettingsTime150Listener(this);
	private OnClickListener timeTotal200Listener = new SettingsTime200Listener(this);
	private OnClickListener timeTotal250Listener = new SettingsTime250Listener(this);
	private OnClickListener lang1Listener = new SettingsItalianListener(this);
	private OnClickListener lang2Listener = new SettingsEnglishListener(this);
	private OnClickListener lang3Listener = new SettingsSpanishListener(this);
	private OnClickListener timeQuestion10Listener = new SettingsTime10Listener(this);
	private OnClickListener timeQuestion20Listener = new SettingsTime20Listener(this);
	private OnClickListener timeQuestion30Listener = new SettingsTime30Listener(this);
	private OnClickListener difficult1Listener = new SettingsDifficulty1Listener(this);
	private OnClickListener difficult2Listener = new SettingsDifficulty2Listener(this);
	private OnClickListener difficult3Listener = new SettingsDifficulty3Listener(this);
	private OnClickListener helpListener = new SettingsHelpListener(this);
	private OnClickListener signOutListener = new SettingsSignOutListener(this);
	private OnClickListener signInListener = new SettingsSignInListener(this);
	
	private void loadPlayerName(){
		// Uses the empty string as the default, so a missing key and a stored empty name are
		// treated the same way.
		playerName = prefs.getString("gioc1", "");
		
		if(playerName.equals("")){
			// Example: if gioc1 was never saved, the field shows the setting_name1 string instead
			// of being blank.
			playerName = getResources().getString(R.string.setting_name1);
		}
		
		// The text watcher is already attached at this point, so this setText also reaches it with
		// the loaded name.
		playerNameField.setText(playerName);
	}
	
	@Override
	public void onBackPressed() {
		
		// Starts Start explicitly and then finishes, so Settings does not stay on the back stack
		// underneath it.
		startActivity(new Intent(Settings.this, Start.class));
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before anything that reads prefs; the editor and the highlight code further
		// down depend on it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		setContentView(R.layout.settings);
		
		BlackjackUtils.checkBackgroundOrientation(Settings.this, R.drawable.background, R.drawable.backgroundland);
		
		// Allows zero automatic sign-in attempts on this screen, so the sign-in state shown is
		// driven by the game helper's callbacks rather than by a fresh automatic attempt.
		getGameHelper().setMaxAutoSignInAttempts(0);
		
		font = Typeface.createFromAsset(getAssets(),"fonts/font.ttf");
		
		findViewById(R.id.imgBack).setOnClickListener(backListener);
		
		// Opened once here and reused, rather than a new editor for each click.
		prefsEditor = prefs.edit();
		
		// On failure clickSound stays null, and MediaPlayer.create itself also returns null on
		// failure. Listeners use it as it is.
		try{
			clickSound = MediaPlayer.create(this, R.raw.click);
		}catch(Exception e){
	    }
		
		((TextView) findViewById(R.id.txtLogoutDescription)).setTypeface(font);
		((TextView) findViewById(R.id.txtTimeDescription)).setTypeface(font);
		((TextView) findViewById(R.id.txtNumQuestionDescription)).setTypeface(font);
		((TextView) findViewById(R.id.txtTimeQuestionDescription)).setTypeface(font);
		((TextView) findViewById(R.id.txtDifficultDescription)).setTypeface(font);
		((TextView) findViewById(R.id.txtSoundEffectDescription)).setTypeface(font);
		((TextView) findViewById(R.id.txtLangDescription)).setTypeface(font);
		
		authLayout = (LinearLayout) findViewById(R.id.settingAuthButton);
		
		// Every option button gets the shared font and its own listener here; its highlight is set
		// later, once the stored values have been read.
		timeTotal150Button = (Button) findViewById(R.id.btnTimeTotal150);
		timeTotal150Button.setTypeface(font);
		timeTotal150Button.setOnClickListener(timeTotal150Listener);
		
		timeTotal200Button = (Button) findViewById(R.id.btnTimeTotal200);
		timeTotal200Button.setTypeface(font);
		timeTotal200Button.setOnClickListener(timeTotal200Listener);	
		
		timeTotal250Button = (Button) findViewById(R.id.btnTimeTotal250);
		timeTotal250Button.setTypeface(font);
		timeTotal250Button.setOnClickListener(timeTotal250Listener);
		
		
		lang1Button = (Button) findViewById(R.id.btnLang1);
		lang1Button.setTypeface(font);
		lang1Button.setOnClickListener(lang1Listener);
		
		lang2Button = (Button) findViewById(R.id.btnLang2);
		lang2Button.setTypeface(font);
		lang2Button.setOnClickListener(lang2Listener);	
		
		lang3Button = (Button) findViewById(R.id.btnLang3);
		lang3Button.setTypeface(font);
		lang3Button.setOnClickListener(lang3Listener);
		
		
		timeQuestion10Button = (Button) findViewById(R.id.btnTimeQuestion10);
		timeQuestion10Button.setTypeface(font);
		timeQuestion10Button.setOnClickListener(timeQuestion10Listener);
		
		timeQuestion20Button = (Button) findViewById(R.id.btnTimeQuestion20);
		timeQuestion20Button.setTypeface(font);
		timeQuestion20Button.setOnClickListener(timeQuestion20Listener);	
		
		timeQuestion30Button = (Button) findViewById(R.id.btnTimeQuestion30);
		timeQuestion30Button.setTypeface(font);
		timeQuestion30Button.setOnClickListener(timeQuestion30Listener);
		
		numQuestion1Button = (Button) findViewById(R.id.btnNumQuestion1);
		numQuestion1Button.setTypeface(font);
		numQuestion1Button.setOnClickListener(numQuestion1Listener);
		
		numQuestion2Button = (Button) findViewById(R.id.btnNumQuestion2);
		numQuestion2Button.setTypeface(font);
		numQuestion2Button.setOnClickListener(numQuestion2Listener);	
		
		numQuestion3Button = (Button) findViewById(R.id.btnNumQuestion3);
		numQuestion3Button.setTypeface(font);
		numQuestion3Button.setOnClickListener(numQuestion3Listener);
		
		
		difficult1Button = (Button) findViewById(R.id.btnDifficult1);
		difficult1Button.setTypeface(font);
		difficult1Button.setOnClickListener(difficult1Listener);
		
		difficult2Button = (Button) findViewById(R.id.btnDifficult2);
		difficult2Button.setTypeface(font);
		difficult2Button.setOnClickListener(difficult2Listener);	
		
		difficult3Button = (Button) findViewById(R.id.btnDifficult3);
		difficult3Button.setTypeface(font);
		difficult3Button.setOnClickListener(difficult3Listener);
				
		
		helpButton = (ImageButton) findViewById(R.id.btnHelpMain);
		helpButton.setOnClickListener(helpListener);
		
		signOutButton = (Button) findViewById(R.id.btnSettingOut);
		signOutButton.setTypeface(font);
		signOutButton.setOnClickListener(signOutListener);

		
		signInButton = (SignInButton) findViewById(R.id.btnSettingIn);
		signInButton.setOnClickListener(signInListener);
		
		soundButton = (ImageButton) findViewById(R.id.btnSound);
		soundButton.setOnClickListener(soundToggleListener);
		
		playerNameField = (EditText) findViewById(R.id.txtSettingPlayer);
		playerNameField.setTypeface(font);
		// Attached before loadPlayerName on purpose or not, the order means the watcher also sees
		// the initial text and not only the user's edits.
		playerNameField.addTextChangedListener(playerNameWatcher);
		
		loadPlayerName();
		
		// Only the music flag is copied back into BlackjackUtils here. The other stored values below
		// only decide which button is highlighted.
		BlackjackUtils.musicOn = prefs.getInt("checkMusic", 1);
		// Only the value 1 shows the sound-on icon; 0 or any other stored number shows sound-off.
		if(BlackjackUtils.musicOn == 1){
			soundButton.setImageResource(R.drawable.settings_soundon);
		}else{
			soundButton.setImageResource(R.drawable.settings_soundoff);
		}
		
		// With nothing stored, the default is the current BlackjackUtils value, so the highlight
		// matches what the game already uses. Any value other than 150 or 200 highlights 250.
		int totalTime =  prefs.getInt("totalTime", BlackjackUtils.defaultTotalTime);
		// Example: a stored 200 gives the middle button button_setting_normal and the outer two
		// button_setting; a stored 175 falls through to the else branch and highlights 250.
		if(totalTime == 150){
			timeTotal150Button.setBackgroundResource(R.drawable.button_setting_normal);
			timeTotal200Button.setBackgroundResource(R.drawable.button_setting);
			timeTotal250Button.setBackgroundResource(R.drawable.button_setting);
		}else if(totalTime == 200){
			timeTotal150Button.setBackgroundResource(R.drawable.button_setting);
			timeTotal200Button.setBackgroundResource(R.drawable.button_setting_normal);
			timeTotal250Button.setBackgroundResource(R.drawable.button_setting);
		}else{
			timeTotal150Button.setBackgroundResource(R.drawable.button_setting);
			timeTotal200Button.setBackgroundResource(R.drawable.button_setting);
			timeTotal250Button.setBackgroundResource(R.drawable.button_setting_normal);
		}
		
		// The stored value is compared with the literals 1 and 2, and the default is
		// BlackjackUtils.languageId. Any other value highlights the third flag.
		int language =  prefs.getInt("language", BlackjackUtils.languageId);
		// Example: a stored 2 shows the US flag enabled and the other two flags disabled; a stored
		// 0 or 7 shows the Spanish flag enabled.
		if(language == 1){
			lang1Button.setBackgroundResource(R.drawable.lang_it);
			lang2Button.setBackgroundResource(R.drawable.lang_us_disabled);
			lang3Button.setBackgroundResource(R.drawable.lang_es_disabled);
		}else if(language == 2){
			lang1Button.setBackgroundResource(R.drawable.lang_it_disabled);
			lang2Button.setBackgroundResource(R.drawable.lang_us);
			lang3Button.setBackgroundResource(R.drawable.lang_es_disabled);
		}else{
			lang1Button.setBackgroundResource(R.drawable.lang_it_disabled);
			lang2Button.setBackgroundResource(R.drawable.lang_us_disabled);
			lang3Button.setBackgroundResource(R.drawable.lang_es);
		}
		
		int totalQuestionPlayPoint =  prefs.getInt("totalQuestionPlayPoint", BlackjackUtils.defaultQuestionCount);
		// Only 5 and 8 are matched here, so any other stored count, including 12, highlights the
		// third button.
		if(totalQuestionPlayPoint == 5){
			numQuestion1Button.setBackgroundResource(R.drawable.button_setting_normal);
			numQuestion2Button.setBackgroundResource(R.drawable.button_setting);
			numQuestion3Button.setBackgroundResource(R.drawable.button_setting);
		}else if(totalQuestionPlayPoint == 8){
			numQuestion1Button.setBackgroundResource(R.drawable.button_setting);
			numQuestion2Button.setBackgroundResource(R.drawable.button_setting_normal);
			numQuestion3Button.setBackgroundResource(R.drawable.button_setting);
		}else{
			numQuestion1Button.setBackgroundResource(R.drawable.button_setting);
			numQuestion2Button.setBackgroundResource(R.drawable.button_setting);
			numQuestion3Button.setBackgroundResource(R.drawable.button_setting_normal);
		}
		
		int timeForQuestions =  prefs.getInt("timeForQuestions", BlackjackUtils.defaultQuestionSeconds);
		// The same three-way choice as above: 10 and 20 are matched exactly, and every other value
		// highlights the 30-second button.
		if(timeForQuestions == 10){
			timeQuestion10Button.setBackgroundResource(R.drawable.button_setting_normal);
			timeQuestion20Button.setBackgroundResource(R.drawable.button_setting);
			timeQuestion30Button.setBackgroundResource(R.drawable.button_setting);
		}else if(timeForQuestions == 20){
			timeQuestion10Button.setBackgroundResource(R.drawable.button_setting);
			timeQuestion20Button.setBackgroundResource(R.drawable.button_setting_normal);
			timeQuestion30Button.setBackgroundResource(R.drawable.button_setting);
		}else{
			timeQuestion10Button.setBackgroundResource(R.drawable.button_setting);
			timeQuestion20Button.setBackgroundResource(R.drawable.button_setting);
			timeQuestion30Button.setBackgroundResource(R.drawable.button_setting_normal);
		}
		
		// The default here is the literal 2. Any value other than 1 or
		// 2 highlights the third button.
		int diffSetted =  prefs.getInt("diffSetted", 2);
		// Example: with no key stored the default 2 highlights the middle difficulty, whatever
		// value the game itself uses.
		if(diffSetted == 1){
			difficult1Button.setBackgroundResource(R.drawable.button_setting_normal);
			difficult2Button.setBackgroundResource(R.drawable.button_setting);
			difficult3Button.setBackgroundResource(R.drawable.button_setting);
		}else if(diffSetted == 2){
			difficult1Button.setBackgroundResource(R.drawable.button_setting);
			difficult2Button.setBackgroundResource(R.drawable.button_setting_normal);
			difficult3Button.setBackgroundResource(R.drawable.button_setting);
		}else{
			difficult1Button.setBackgroundResource(R.drawable.button_setting);
			difficult2Button.setBackgroundResource(R.drawable.button_setting);
			difficult3Button.setBackgroundResource(R.drawable.button_setting_normal);
		}
		
		authLayout.setFocusable(true);
	}
	
	@Override
	protected void onDestroy() {
		// The sound is released before super.onDestroy, while the activity is still fully alive.
		BlackjackUtils.releaseSounds(clickSound);
		super.onDestroy();
		
		// The content views still exist after super.onDestroy, so findViewById can still return
		// the root layout to strip.
		clearViewTree(findViewById(R.id.settingLayout));
		// Only requests a garbage collection; the runtime may ignore the request.
		System.gc();
	}
	
	// drops background callbacks and child views so the layout can be collected
	 private void clearViewTree(View rootview) {
		    // Works depth-first: each child is cleared before its parent calls removeAllViews. An
		    // exception in a child is caught inside that child's own call, so its siblings are
		    // still visited.
		    try {
		        if (rootview.getBackground() != null) {
		            // Clearing the callback detaches the background drawable from this view, so
		            // the drawable no longer refers back to it.
		            rootview.getBackground().setCallback(null);
		        }
		        if (rootview instanceof ViewGroup) {
		            // Children are removed only after this loop has ended, so getChildCount and
		            // the indices stay stable while the loop runs.
		            for (int i = 0; i < ((ViewGroup) rootview).getChildCount(); i++) {
		                clearViewTree(((ViewGroup) rootview).getChildAt(i));
		            }
		            ((ViewGroup) rootview).removeAllViews();
		        }
		    } catch (Exception e) {
		        /* Ignore */
		    }
		}
	
	@Override
	public void onSignInFailed() {
		// Shows the sign-in button whenever sign-in fails, so the user can retry by hand.
		signOutButton.setVisibility(View.GONE);
		signInButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSignInSucceeded() {		
		// After a successful sign-in only sign-out is offered.
		signOutButton.setVisibility(View.VISIBLE);
		signInButton.setVisibility(View.GONE);
	}
	
	/**
	 * context is used only to create the Dialog, while the button listeners receive this activity;
	 * flag is passed on to two of the listeners and also decides which buttons are shown.
	 */
	public void window(final Context context, String title, String message, String okString, String cancelString, String neverString, int flag){
	    final Dialog dialog2 = new Dialog(context);
	    // This has to be requested before setContentView, which is why it comes first.
	    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Because the dialog is cancelable, back or a touch outside it closes it without calling
	    // any of the three button listeners.
	    dialog2.setCancelable(true);
	    // A transparent window background leaves only the drawables of the window layout visible.
	    dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    dialog2.setContentView(R.layout.window);
	    
	    TextView txtWindowTitle = (TextView) dialog2.findViewById(R.id.windowTxtTitle);
	    txtWindowTitle.setTypeface(font);
	    txtWindowTitle.setText(title);
	    
	    TextView txtWindowMessage = (TextView) dialog2.findViewById(R.id.txtWindowMessage);
	    txtWindowMessage.setTypeface(font);
	    // Lets a message longer than the text view scroll inside it instead of being cut off.
	    txtWindowMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
	    txtWindowMessage.setGravity(Gravity.LEFT);
	    txtWindowMessage.setText(message);
	    
	    Button confirmButton = (Button) dialog2.findViewById(R.id.btnWindowOk);
	    confirmButton.setTypeface(font);
	    confirmButton.setText(okString);
	    // The confirm listener gets the flag before the dialog, and the cancel listener gets them
	    // in the opposite order, matching their different constructors.
	    confirmButton.setOnClickListener(new SettingsSignInDialogListener(this, flag, dialog2));
	    
	    Button declineButton = (Button) dialog2.findViewById(R.id.btnWindowCancel);
	    declineButton.setTypeface(font);
	    declineButton.setText(cancelString);
	    declineButton.setOnClickListener(new SettingsEmailDialogListener(this, dialog2, flag));
	    
	    Button neverButton = (Button) dialog2.findViewById(R.id.btnWindowNever);
	    neverButton.setTypeface(font);
	    neverButton.setText(neverString);
	    neverButton.setOnClickListener(new SettingsDismissDialogListener(this, dialog2));
	    
	    // Flag 1 shows all three buttons and flag 10 hides the never button. Any other flag leaves
	    // each button as the window layout defines it.
	    if(flag == 1){
	    	confirmButton.setVisibility(View.VISIBLE);
	        declineButton.setVisibility(View.VISIBLE);
	        neverButton.setVisibility(View.VISIBLE);
	        
	    }else if(flag == 10){
	    	confirmButton.setVisibility(View.VISIBLE);
	        declineButton.setVisibility(View.VISIBLE);
	        neverButton.setVisibility(View.GONE);
	    }
	    // The dialog is shown only after all its text, listeners and visibility are set.
	    dialog2.show();

	}
	
	
}
