package it.rendavia.blackjacktv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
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
 * Settings screen. Each choice is written to the default shared preferences and also copied into a
 * GameConfig static field, so it takes effect without rereading preferences.
 */
public class Settings extends BaseGameActivity{
	
	String playerName;
	
	SharedPreferences prefs;
	
	/**
	 * One editor is shared by the whole screen. Every commit() flushes everything staged on it,
	 * including a player name that was only put.
	 */
	SharedPreferences.Editor prefsEditor;
	
	private ImageButton helpButton;
	
	Typeface font;
	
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
	
	Button signOutButton;
	SignInButton signInButton;
	
	ImageButton soundButton;
	
	private LinearLayout authLayout;
	
	EditText playerNameField;
	
	MediaPlayer clickSound;
	

	
	private OnClickListener backListener = new OnClickListener() {
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	private OnClickListener soundToggleListener = new OnClickListener() {
		public void onClick(View v) {
			// This flips between 1 and 0. The result is persisted at once under "checkMusic",
			// which onCreate reads back on the next visit.
			if(GameConfig.musicOn == 1){
				GameConfig.musicOn = 0;
				soundButton.setImageResource(R.drawable.settings_soundoff);
			}else{
				GameConfig.musicOn = 1;
				soundButton.setImageResource(R.drawable.settings_soundon);
			}	
			
			prefsEditor.putInt("checkMusic", GameConfig.musicOn);
			prefsEditor.commit();
			
			GameConfig.soundPlayNoLoop(findViewById(R.id.settingLayout).getContext(), clickSound,
					R.id.settingLayout, 200,"start","settings","soundToggleListener");
			
			// The music player is created lazily. When it is created here it is started first and
			// then paused just below if sound was just turned off.
			if(GameConfig.myMusic == null){
				GameConfig.myMusic = new gameMusic(
						findViewById(R.id.settingLayout).getContext());
				
				GameConfig.myMusic.startMusic();
			}
			
			if(GameConfig.musicOn == 0){
				GameConfig.myMusic.pauseMusic();
			}else{
				GameConfig.myMusic.resumeMusic();
			}
		}
	};
	
	private TextWatcher playerNameWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			// A blank or whitespace-only entry is rejected by putting back the last accepted name.
			// That setText re-enters this watcher, which then takes the else branch with the
			// restored text.
			if(playerNameField.getText().toString().trim().equals("")){
				playerNameField.setText(playerName);
			}else{
				// The value is trimmed before it is stored, so leading and trailing spaces never
				// reach the preference.
				playerName = playerNameField.getText().toString().trim();
				
				// This is only staged on the shared editor and not committed here. It is written
				// the next time any other listener calls commit() on the same editor.
				prefsEditor.putString("gioc1", playerName);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			//not used
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//not used
		}		
	};
	
	/**
	 * Every option listener follows the same steps: store the value, commit, mirror it into
	 * GameConfig, then highlight. The chosen button gets button_setting_normal and the other two
	 * get button_setting. Here 5, 8 or 12 go to "totalQuestionPlayPoint" and
	 * GameConfig.retryCount.
	 */
	private OnClickListener numQuestion1Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("totalQuestionPlayPoint", new Integer(5));
			prefsEditor.commit();
			GameConfig.retryCount = 5;
			findViewById(R.id.numQuestionLayout).invalidate();
			
			numQuestion1Button.setBackgroundResource(R.drawable.button_setting_normal);
			numQuestion2Button.setBackgroundResource(R.drawable.button_setting);
			numQuestion3Button.setBackgroundResource(R.drawable.button_setting);
		}
	};
	
	private OnClickListener numQuestion2Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("totalQuestionPlayPoint", new Integer(8));
			prefsEditor.commit();
			GameConfig.retryCount = 8;
			findViewById(R.id.numQuestionLayout).invalidate();
			
			numQuestion1Button.setBackgroundResource(R.drawable.button_setting);
			numQuestion2Button.setBackgroundResource(R.drawable.button_setting_normal);
			numQuestion3Button.setBackgroundResource(R.drawable.button_setting);
		}
	};
	
	private OnClickListener numQuestion3Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("totalQuestionPlayPoint", new Integer(12));
			prefsEditor.commit();
			GameConfig.retryCount = 12;
			findViewById(R.id.numQuestionLayout).invalidate();
			
			numQuestion1Button.setBackgroundResource(R.drawable.button_setting);
			numQuestion2Button.setBackgroundResource(R.drawable.button_setting);
			numQuestion3Button.setBackgroundResource(R.drawable.button_setting_normal);
		}
	};
	
	/**
	 * 150, 200 or 250 go to "totalTime" and GameConfig.defaultWidth.
	 */
	private OnClickListener timeTotal150Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("totalTime", new Integer(150));
			prefsEditor.commit();
			GameConfig.defaultWidth = 150;
			findViewById(R.id.timeLayout).invalidate();
			
			timeTotal150Button.setBackgroundResource(R.drawable.button_setting_normal);
			timeTotal200Button.setBackgroundResource(R.drawable.button_setting);
			timeTotal250Button.setBackgroundResource(R.drawable.button_setting);
		}
	};
	
	private OnClickListener timeTotal200Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("totalTime", new Integer(200));
			prefsEditor.commit();
			GameConfig.defaultWidth = 200;
			findViewById(R.id.timeLayout).invalidate();
			
			timeTotal150Button.setBackgroundResource(R.drawable.button_setting);
			timeTotal200Button.setBackgroundResource(R.drawable.button_setting_normal);
			timeTotal250Button.setBackgroundResource(R.drawable.button_setting);
		}
	};
	
	private OnClickListener timeTotal250Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("totalTime", new Integer(250));
			prefsEditor.commit();
			GameConfig.defaultWidth = 250;
			findViewById(R.id.timeLayout).invalidate();
			
			timeTotal150Button.setBackgroundResource(R.drawable.button_setting);
			timeTotal200Button.setBackgroundResource(R.drawable.button_setting);
			timeTotal250Button.setBackgroundResource(R.drawable.button_setting_normal);
		}
	};
	
	
	/**
	 * This stores GameConfig.phaseFirst, phaseSecond or phaseThird rather than literals, and it
	 * uses flag drawables in place of button_setting backgrounds.
	 */
	private OnClickListener lang1Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("language", new Integer(GameConfig.phaseFirst));
			prefsEditor.commit();
			GameConfig.phaseSelected = GameConfig.phaseFirst;
			
			findViewById(R.id.langLayout).invalidate();
			
			lang1Button.setBackgroundResource(R.drawable.lang_it);
			lang2Button.setBackgroundResource(R.drawable.lang_us_disabled);
			lang3Button.setBackgroundResource(R.drawable.lang_es_disabled);
		}
	};
	
	private OnClickListener lang2Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("language", new Integer(GameConfig.phaseSecond));
			prefsEditor.commit();
			GameConfig.phaseSelected = GameConfig.phaseSecond;
			
			findViewById(R.id.langLayout).invalidate();
			
			lang1Button.setBackgroundResource(R.drawable.lang_it_disabled);
			lang2Button.setBackgroundResource(R.drawable.lang_us);
			lang3Button.setBackgroundResource(R.drawable.lang_es_disabled);
		}
	};
	
	private OnClickListener lang3Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("language", new Integer(GameConfig.phaseThird));
			prefsEditor.commit();
			GameConfig.phaseSelected = GameConfig.phaseThird;
			
			findViewById(R.id.langLayout).invalidate();
			
			lang1Button.setBackgroundResource(R.drawable.lang_it_disabled);
			lang2Button.setBackgroundResource(R.drawable.lang_us_disabled);
			lang3Button.setBackgroundResource(R.drawable.lang_es);
		}
	};
	
	/**
	 * 10, 20 or 30 go to "timeForQuestions" and GameConfig.pageSize.
	 */
	private OnClickListener timeQuestion10Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("timeForQuestions", new Integer(10));
			prefsEditor.commit();
			GameConfig.pageSize = 10;
			findViewById(R.id.timeQuestionLayout).invalidate();
			
			timeQuestion10Button.setBackgroundResource(R.drawable.button_setting_normal);
			timeQuestion20Button.setBackgroundResource(R.drawable.button_setting);
			timeQuestion30Button.setBackgroundResource(R.drawable.button_setting);
		}
	};
	
	private OnClickListener timeQuestion20Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("timeForQuestions", new Integer(20));
			prefsEditor.commit();
			GameConfig.pageSize = 20;
			findViewById(R.id.timeQuestionLayout).invalidate();
			
			timeQuestion10Button.setBackgroundResource(R.drawable.button_setting);
			timeQuestion20Button.setBackgroundResource(R.drawable.button_setting_normal);
			timeQuestion30Button.setBackgroundResource(R.drawable.button_setting);
		}
	};
	
	private OnClickListener timeQuestion30Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("timeForQuestions", new Integer(30));
			prefsEditor.commit();
			GameConfig.pageSize = 30;
			findViewById(R.id.timeQuestionLayout).invalidate();
			
			timeQuestion10Button.setBackgroundResource(R.drawable.button_setting);
			timeQuestion20Button.setBackgroundResource(R.drawable.button_setting);
			timeQuestion30Button.setBackgroundResource(R.drawable.button_setting_normal);
		}
	};
	
	
	/**
	 * 1, 2 or 3 go to "diffSetted" and GameConfig.diffSetted.
	 */
	private OnClickListener difficult1Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("diffSetted", new Integer(1));
			prefsEditor.commit();
			GameConfig.diffSetted = 1;
			findViewById(R.id.difficultLayout).invalidate();
			
			difficult1Button.setBackgroundResource(R.drawable.button_setting_normal);
			difficult2Button.setBackgroundResource(R.drawable.button_setting);
			difficult3Button.setBackgroundResource(R.drawable.button_setting);
		}
	};
	
	private OnClickListener difficult2Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("diffSetted", new Integer(2));
			prefsEditor.commit();
			GameConfig.diffSetted = 2;
			findViewById(R.id.difficultLayout).invalidate();
			
			difficult1Button.setBackgroundResource(R.drawable.button_setting);
			difficult2Button.setBackgroundResource(R.drawable.button_setting_normal);
			difficult3Button.setBackgroundResource(R.drawable.button_setting);
		}
	};
	
	private OnClickListener difficult3Listener = new OnClickListener() {
		public void onClick(View v) {
			prefsEditor.putInt("diffSetted", new Integer(3));
			prefsEditor.commit();
			GameConfig.diffSetted = 3;
			findViewById(R.id.difficultLayout).invalidate();
			
			difficult1Button.setBackgroundResource(R.drawable.button_setting);
			difficult2Button.setBackgroundResource(R.drawable.button_setting);
			difficult3Button.setBackgroundResource(R.drawable.button_setting_normal);
		}
	};
	
	private OnClickListener helpListener = new OnClickListener() {
		public void onClick(View v) {
			window(Settings.this, 
					getResources().getString(R.string.help_title),
					getResources().getString(R.string.help_body), 
					getResources().getString(R.string.help_ok), 
					getResources().getString(R.string.help_cancel),
					getResources().getString(R.string.help_nohelp),
					1);
		}
	};
	
	private OnClickListener signOutListener = new OnClickListener() {
		public void onClick(View v) {
			GameConfig.soundPlayNoLoop(findViewById(R.id.settingLayout).getContext(), clickSound,
					R.id.settingLayout, 200,"start","settings","signOutListener");
			signOutUser();
			// signOutButton is left visible here; only onSignInFailed hides it.
			signInButton.setVisibility(View.VISIBLE);
		}
	};
	
	private OnClickListener signInListener = new OnClickListener() {
		public void onClick(View v) {
			GameConfig.soundPlayNoLoop(findViewById(R.id.settingLayout).getContext(), clickSound,
					R.id.settingLayout, 200,"start","settings","signInListener");
			beginUserInitiatedSignIn();
			// This is shown before the sign-in result arrives; onSignInFailed hides it again.
			signOutButton.setVisibility(View.VISIBLE);
		}
	};
	
	private void loadPlayerName(){
		playerName = prefs.getString("gioc1", "");
		
		// A missing key reads as "" and falls back to the localized default, so playerName and the
		// field never start blank.
		if(playerName.equals("")){
			playerName = getResources().getString(R.string.setting_name1);
		}
		
		playerNameField.setText(playerName);
	}
	
	@Override
	public void onBackPressed() {
		
		// Back always relaunches Start and finishes this activity instead of returning through the
		// back stack.
		startActivity(new Intent(Settings.this, Start.class));
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		setContentView(R.layout.settings);
		
		GameConfig.checkBackgroundOrientation(Settings.this, R.drawable.background, R.drawable.backgroundland);
		
		// With zero automatic attempts, sign-in starts only from signInButton. After that, the two
		// auth buttons follow onSignInSucceeded and onSignInFailed.
		getGameHelper().setMaxAutoSignInAttempts(0);
		
		font = Typeface.createFromAsset(getAssets(),"fonts/font.ttf");
		
		((Button) findViewById(R.id.imgBack)).setOnClickListener(backListener);
		
		// This must exist before any listener can fire, because all setting listeners write
		// through it. Only backListener, which does not use it, is attached earlier.
		prefsEditor = prefs.edit();
		
		// On failure clickSound stays null, and MediaPlayer.create itself also returns null on
		// failure. Listeners pass it to GameConfig.soundPlayNoLoop as it is.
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
		playerNameField.addTextChangedListener(playerNameWatcher);
		
		// This runs after the watcher is attached, so the setText inside also stages the loaded or
		// default name under "gioc1".
		loadPlayerName();
		
		// Only the music flag is copied back into GameConfig here. The other stored values below
		// only decide which button is highlighted.
		GameConfig.musicOn = prefs.getInt("checkMusic", 1);
		if(GameConfig.musicOn == 1){
			soundButton.setImageResource(R.drawable.settings_soundon);
		}else{
			soundButton.setImageResource(R.drawable.settings_soundoff);
		}
		
		// With nothing stored, the default is the current GameConfig value, so the highlight
		// matches what the game already uses. Any value other than 150 or 200 highlights 250.
		int totalTime =  prefs.getInt("totalTime", GameConfig.defaultWidth);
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
		// GameConfig.phaseSecond. Any other value highlights the third flag.
		int language =  prefs.getInt("language", GameConfig.phaseSecond);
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
		
		// Any value other than 5 or 8 highlights the third button.
		int totalQuestionPlayPoint =  prefs.getInt("totalQuestionPlayPoint", GameConfig.retryCount);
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
		
		// Any value other than 10 or 20 highlights the third button.
		int timeForQuestions =  prefs.getInt("timeForQuestions", GameConfig.pageSize);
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
		
		// The default here is the literal 2, not GameConfig.diffSetted. Any value other than 1 or
		// 2 highlights the third button.
		int diffSetted =  prefs.getInt("diffSetted", 2);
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
		super.onDestroy();
		
		clearViewTree(findViewById(R.id.settingLayout));
		System.gc();
	}
	
	// drops background callbacks and child views so the layout can be collected
	 private void clearViewTree(View rootview) {
		    // Any exception ends the walk for this subtree and is swallowed, so onDestroy never
		    // fails because of it.
		    try {
		        if (rootview.getBackground() != null) {
		            rootview.getBackground().setCallback(null);
		        }
		        // Children are cleared before removeAllViews, because once removed they can no
		        // longer be reached through getChildAt.
		        if (rootview instanceof ViewGroup) {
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
		signOutButton.setVisibility(View.GONE);
		signInButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSignInSucceeded() {		
		signOutButton.setVisibility(View.VISIBLE);
		signInButton.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the help dialog. titolo and corpo fill the title and body, and e1, e2 and e3 label the
	 * confirm, decline and never buttons. quale 1 shows all three buttons, 10 hides the never
	 * button, and any other value keeps the visibility set in the layout.
	 */
	public void window(final Context context, String titolo, String corpo, String e1, String e2, String e3, int quale){
	    final Dialog dialog2 = new Dialog(context);
	    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog2.setCancelable(true);
	    dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    dialog2.setContentView(R.layout.window);
	    
	    TextView txtWindowTitle = (TextView) dialog2.findViewById(R.id.windowTxtTitle);
	    txtWindowTitle.setTypeface(font);
	    txtWindowTitle.setText(titolo);
	    
	    TextView txtWindowMessage = (TextView) dialog2.findViewById(R.id.txtWindowMessage);
	    txtWindowMessage.setTypeface(font);
	    // A long body scrolls inside the text view instead of stretching the dialog.
	    txtWindowMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
	    txtWindowMessage.setGravity(Gravity.LEFT);
	    txtWindowMessage.setText(corpo);
	    
	    Button confirmButton = (Button) dialog2.findViewById(R.id.btnWindowOk);
	    confirmButton.setTypeface(font);
	    confirmButton.setText(e1);
	    confirmButton.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	            // On API 19 and later the flag is set from a dismiss listener, so it changes only
	            // once dismiss() below has run. Earlier versions set it at once. Either way,
	            // confirming leaves acceptHelp at 1.
	            if(Build.VERSION.SDK_INT >= 19){
	            	dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
	            		public void onDismiss(DialogInterface dialog) {
	            			GameConfig.acceptHelp = 1;
	            		}
	            	});       		
	            }else{
	            	GameConfig.acceptHelp = 1;
	            } 
	            if(dialog2.isShowing())dialog2.dismiss();
	        }
	    });
	    
	    Button declineButton = (Button) dialog2.findViewById(R.id.btnWindowCancel);
	    declineButton.setTypeface(font);
	    declineButton.setText(e2);
	    declineButton.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	            // Declining, or cancelling with back or an outside touch (allowed by
	            // setCancelable), leaves acceptHelp unchanged.
	            if(dialog2.isShowing()) dialog2.dismiss();
	        }
	    });
	    
	    Button neverButton = (Button) dialog2.findViewById(R.id.btnWindowNever);
	    neverButton.setTypeface(font);
	    neverButton.setText(e3);
	    neverButton.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	        	// The flag is set only while the dialog is still showing, so a tap after dismissal
	        	// does nothing.
	        	if(dialog2.isShowing()){
	        		dialog2.dismiss();
	            	GameConfig.acceptHelp = 1;
	        	}
	        }
	    });
	    
	    if(quale == 1){
	    	confirmButton.setVisibility(View.VISIBLE);
	        declineButton.setVisibility(View.VISIBLE);
	        neverButton.setVisibility(View.VISIBLE);
	        
	    }else if(quale == 10){
	    	confirmButton.setVisibility(View.VISIBLE);
	        declineButton.setVisibility(View.VISIBLE);
	        neverButton.setVisibility(View.GONE);
	    }
	    dialog2.show();

	}
	
	
}
