/*
 * Runs the two-player settings screen. onCreate loads the layout, adds a banner ad, applies one
 * custom font and attaches a listener object to each option button and name field. Each listener
 * is built with a reference to this activity. onCreate then reads the stored two-player
 * preferences to show which choice in each group is selected: the chosen button gets the
 * button_setting_normal background and the others get button_setting. The prefs, editor and button
 * fields are set up here for those listeners to reach, and the banner ad is paused, resumed and
 * destroyed along with the activity.
 */
package it.rendavia.blackjacktv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PlayTwoSettings extends Activity
{
  /**
   * Default shared preferences. Assigned in onCreate before the names and option values are read
   * from it.
   */
  SharedPreferences prefs;
  /**
   * Created once in onCreate. It stays package-visible, like the buttons, so the listener classes
   * in this package, which receive this activity, can reach it.
   */
  SharedPreferences.Editor editor;
  Button sameQuestionsOnButton;
  Button sameQuestionsOffButton;
  Button diff1Button;
  Button diff2Button;
  Button diff3Button;
  Button time10Button;
  Button time20Button;
  Button time30Button;
  Button numQuestion1Button;
  Button numQuestion2Button;
  Button numQuestion3Button;
  MediaPlayer clickSound;
  EditText player1Input;
  EditText player2Input;
  String name1;
  String name2;
  private Typeface font;
  private AdView adView;
  Button total150Button;
  Button total200Button;
  Button total300Button;
  /**
   * All listeners and watchers are built when the activity object is constructed, before onCreate
   * runs. They are attached to their views only inside onCreate.
   */
  private View.OnClickListener startListener = new PlayTwoSettingsBackClick(this);
  private View.OnClickListener numQuestion1Listener = new PlayTwoFiveQuestionsClick(this);
  private View.OnClickListener numQuestion2Listener = new PlayTwoEightQuestionsClick(this);
  private View.OnClickListener numQuestion3Listener = new PlayTwoTwelveQuestionsClick(this);
  private View.OnClickListener total150Listener = new PlayTwoTime150Click(this);
  private View.OnClickListener total200Listener = new PlayTwoTime200Click(this);
  private View.OnClickListener total300Listener = new PlayTwoTime300Click(this);
  private View.OnClickListener time10Listener = new PlayTwoTimeTenClick(this);
  private View.OnClickListener time20Listener = new PlayTwoTimeTwentyClick(this);
  private View.OnClickListener time30Listener = new PlayTwoTimeThirtyClick(this);
  private TextWatcher name1Watcher = new PlayTwoPlayerOneNameWatcher(this);
  private TextWatcher name2Watcher = new PlayTwoPlayerTwoNameWatcher(this);
  private View.OnClickListener sameQuestionsOnListener = new PlayTwoSameQuestionsOnClick(this);
  private View.OnClickListener sameQuestionsOffListener = new PlayTwoSameQuestionsOffClick(this);
  private View.OnClickListener diff1Listener = new PlayTwoDiffEasyClick(this);
  private View.OnClickListener diff2Listener = new PlayTwoDiffMediumClick(this);
  private View.OnClickListener diff3Listener = new PlayTwoDiffHardClick(this);
  private View.OnClickListener playListener = new PlayTwoStartGameClick(this);

  /**
   * Needs prefs and player1Input to be assigned already. An empty or missing "gioc1" value falls
   * back to the setting_name1 string, so the field never starts blank unless that resource is
   * blank.
   */
  private void loadName1()
  {
    this.name1 = this.prefs.getString("gioc1", "");
    if (this.name1.equals(""))
      this.name1 = getResources().getString(R.string.setting_name1);
    this.player1Input.setText(this.name1);
  }

  /**
   * Same rule as loadName1, for the "gioc2" key and the setting_name2 fallback.
   */
  private void loadName2()
  {
    this.name2 = this.prefs.getString("gioc2", "");
    if (this.name2.equals(""))
      this.name2 = getResources().getString(R.string.setting_name2);
    this.player2Input.setText(this.name2);
  }

  // Detach background callbacks and child views so the layout can be garbage collected
  private void unbindViews(View view)
  {
    // Works depth-first: children are unbound before their parent's views are removed, so child
    // indices stay valid during the loop. Any exception ends the walk silently.
    try
    {
      if (view.getBackground() != null)
        view.getBackground().setCallback(null);
      if ((view instanceof ViewGroup))
      {
        for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
        {
          unbindViews(((ViewGroup)view).getChildAt(i));
        }
        ((ViewGroup)view).removeAllViews();
      }
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Opens Start explicitly and finishes, so this screen is not left on the back stack.
   */
  public void onBackPressed()
  {
    startActivity(new Intent(this, Start.class));
    finish();
  }

  /**
   * setContentView must come before every findViewById call below, and prefs must be set before
   * the names and option values are read.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
    setContentView(R.layout.settingsplaytwo);
    BlackjackUtils.checkBackgroundOrientation(this, R.drawable.background, R.drawable.backgroundland);
    this.adView = new AdView(this);
    this.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    this.adView.setAdSize(AdSize.SMART_BANNER);
    ((LinearLayout)findViewById(R.id.settingTwoLayout)).addView(this.adView);
    this.adView.loadAd(new AdRequest.Builder().build());
    this. font = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
    findViewById(R.id.btnStart).setOnClickListener(this.startListener);
    // The editor is created before any click can be delivered, since the listeners only start
    // receiving clicks after onCreate returns.
    this.editor = this.prefs.edit();
    try
    {
      // If creation throws, clickSound stays null. It is handed to BlackjackUtils.releaseSounds in
      // onDestroy either way.
      this.clickSound = MediaPlayer.create(this, R.raw.click);
    }
    catch (Exception e)
    {
    }
    ((TextView)findViewById(R.id.txtDifficultDescription)).setTypeface(this.font);
    ((TextView)findViewById(R.id.txtTimeGameDescription)).setTypeface(this.font);
    ((TextView)findViewById(R.id.txtNumQuestionDescription)).setTypeface(this.font);
    ((TextView)findViewById(R.id.txtPlayTwoQuestionDescription)).setTypeface(this.font);
    this.sameQuestionsOnButton = ((Button)findViewById(R.id.btnTwoSoundOn));
    this.sameQuestionsOnButton.setTypeface(this.font);
    this.sameQuestionsOnButton.setOnClickListener(this.sameQuestionsOnListener);
    this.sameQuestionsOffButton = ((Button)findViewById(R.id.btnTwoSoundOff));
    this.sameQuestionsOffButton.setTypeface(this.font);
    this.sameQuestionsOffButton.setOnClickListener(this.sameQuestionsOffListener);
    this.total150Button = ((Button)findViewById(R.id.btnTimeTotal150));
    this.total150Button.setTypeface(this.font);
    this.total150Button.setOnClickListener(this.total150Listener);
    this.total200Button = ((Button)findViewById(R.id.btnTimeTotal200));
    this.total200Button.setTypeface(this.font);
    this.total200Button.setOnClickListener(this.total200Listener);
    this.total300Button = ((Button)findViewById(R.id.btnTimeTotal300));
    this.total300Button.setTypeface(this.font);
    this.total300Button.setOnClickListener(this.total300Listener);
    this.time10Button = ((Button)findViewById(R.id.btnTimeQuestion10));
    this.time10Button.setTypeface(this.font);
    this.time10Button.setOnClickListener(this.time10Listener);
    this.time20Button = ((Button)findViewById(R.id.btnTimeQuestion20));
    this.time20Button.setTypeface(this.font);
    this.time20Button.setOnClickListener(this.time20Listener);
    this.time30Button = ((Button)findViewById(R.id.btnTimeQuestion30));
    this.time30Button.setTypeface(this.font);
    this.time30Button.setOnClickListener(this.time30Listener);
    this.diff1Button = ((Button)findViewById(R.id.btnDiff1));
    this.diff1Button.setTypeface(this.font);
    this.diff1Button.setOnClickListener(this.diff1Listener);
    this.diff2Button = ((Button)findViewById(R.id.btnDiff2));
    this.diff2Button.setTypeface(this.font);
    this.diff2Button.setOnClickListener(this.diff2Listener);
    this.diff3Button = ((Button)findViewById(R.id.btnDiff3));
    this.diff3Button.setTypeface(this.font);
    this.diff3Button.setOnClickListener(this.diff3Listener);
    this.numQuestion1Button = ((Button)findViewById(R.id.btnNumQuestion1));
    this.numQuestion1Button.setTypeface(this.font);
    this.numQuestion1Button.setOnClickListener(this.numQuestion1Listener);
    this.numQuestion2Button = ((Button)findViewById(R.id.btnNumQuestion2));
    this.numQuestion2Button.setTypeface(this.font);
    this.numQuestion2Button.setOnClickListener(this.numQuestion2Listener);
    this.numQuestion3Button = ((Button)findViewById(R.id.btnNumQuestion3));
    this.numQuestion3Button.setTypeface(this.font);
    this.numQuestion3Button.setOnClickListener(this.numQuestion3Listener);
    Button playButton = (Button)findViewById(R.id.btnPlayTwo);
    playButton.setTypeface(this.font);
    playButton.setOnClickListener(this.playListener);
    // Play button image follows the selected language
    if (BlackjackUtils.languageId == 1)
      playButton.setBackgroundResource(R.drawable.btnplay_it);
    else if (BlackjackUtils.languageId == 3)
      playButton.setBackgroundResource(R.drawable.btnplay_es);
    else
      playButton.setBackgroundResource(R.drawable.btnplay_en);
    // Each watcher is attached before its loadName call, so the setText inside loadName also
    // passes through the watcher.
    this.player1Input = ((EditText)findViewById(R.id.txtTwoPlay1));
    this.player1Input.setTypeface(this.font);
    this.player1Input.addTextChangedListener(this.name1Watcher);
    loadName1();
    this.player2Input = ((EditText)findViewById(R.id.txtTwoPlay2));
    this.player2Input.setTypeface(this.font);
    this.player2Input.addTextChangedListener(this.name2Watcher);
    loadName2();
    // Refreshes the shared music flag from "checkMusic", with a default of 1.
    BlackjackUtils.musicOn = this.prefs.getInt("checkMusic", 1);
    // 150 and 200 select their own buttons. Any other stored value selects the 300 button; for
    // example, 250 marks 300.
    int totalTime = this.prefs.getInt("totalTimeTwo", BlackjackUtils.defaultTotalTime);
    if (totalTime == 150)
    {
      this.total150Button.setBackgroundResource(R.drawable.button_setting_normal);
      this.total200Button.setBackgroundResource(R.drawable.button_setting);
      this.total300Button.setBackgroundResource(R.drawable.button_setting);
    }
    else if (totalTime == 200)
    {
      this.total150Button.setBackgroundResource(R.drawable.button_setting);
      this.total200Button.setBackgroundResource(R.drawable.button_setting_normal);
      this.total300Button.setBackgroundResource(R.drawable.button_setting);
    }
    else
    {
      this.total150Button.setBackgroundResource(R.drawable.button_setting);
      this.total200Button.setBackgroundResource(R.drawable.button_setting);
      this.total300Button.setBackgroundResource(R.drawable.button_setting_normal);
    }
    // 10 and 20 select their own buttons. Any other value marks the 30-second button.
    int timeForQuestions = this.prefs.getInt("timeForQuestionsPlayTwo", BlackjackUtils.defaultQuestionSeconds);
    if (timeForQuestions == 10)
    {
      this.time10Button.setBackgroundResource(R.drawable.button_setting_normal);
      this.time20Button.setBackgroundResource(R.drawable.button_setting);
      this.time30Button.setBackgroundResource(R.drawable.button_setting);
    }
    else if (timeForQuestions == 20)
    {
      this.time10Button.setBackgroundResource(R.drawable.button_setting);
      this.time20Button.setBackgroundResource(R.drawable.button_setting_normal);
      this.time30Button.setBackgroundResource(R.drawable.button_setting);
    }
    else
    {
      this.time10Button.setBackgroundResource(R.drawable.button_setting);
      this.time20Button.setBackgroundResource(R.drawable.button_setting);
      this.time30Button.setBackgroundResource(R.drawable.button_setting_normal);
    }
    // 5 and 8 select the first two buttons. Any other count marks the third.
    int totalQuestions = this.prefs.getInt("totalQuestionPlayPointTwo", BlackjackUtils.defaultQuestionCount);
    if (totalQuestions == 5)
    {
      this.numQuestion1Button.setBackgroundResource(R.drawable.button_setting_normal);
      this.numQuestion2Button.setBackgroundResource(R.drawable.button_setting);
      this.numQuestion3Button.setBackgroundResource(R.drawable.button_setting);
    }
    else if (totalQuestions == 8)
    {
      this.numQuestion1Button.setBackgroundResource(R.drawable.button_setting);
      this.numQuestion2Button.setBackgroundResource(R.drawable.button_setting_normal);
      this.numQuestion3Button.setBackgroundResource(R.drawable.button_setting);
    }
    else
    {
      this.numQuestion1Button.setBackgroundResource(R.drawable.button_setting);
      this.numQuestion2Button.setBackgroundResource(R.drawable.button_setting);
      this.numQuestion3Button.setBackgroundResource(R.drawable.button_setting_normal);
    }
    // As after a click, only the button for the opposite
    // choice shows: 1 shows only the off button and 0 only the on button. Any other value leaves
    // both as the layout defines them.
    switch (this.prefs.getInt("sameQuestionsPlayTwo", BlackjackUtils.defaultSameQuestions))
    {
    case 1:
      this.sameQuestionsOnButton.setVisibility(View.GONE);
      this.sameQuestionsOffButton.setVisibility(View.VISIBLE);
      break;
    case 0:
      this.sameQuestionsOnButton.setVisibility(View.VISIBLE);
      this.sameQuestionsOffButton.setVisibility(View.GONE);
      break;
    default:
      break;
    }
    // A missing key defaults to 2, so the middle difficulty is marked. Unlike the groups above, a
    // value outside 1 to 3 changes no backgrounds and keeps those from the layout.
    switch (this.prefs.getInt("diffPlayTwo", 2))
    {
    case 1:
      this.diff1Button.setBackgroundResource(R.drawable.button_setting_normal);
      this.diff2Button.setBackgroundResource(R.drawable.button_setting);
      this.diff3Button.setBackgroundResource(R.drawable.button_setting);
      break;
    case 2:
      this.diff1Button.setBackgroundResource(R.drawable.button_setting);
      this.diff2Button.setBackgroundResource(R.drawable.button_setting_normal);
      this.diff3Button.setBackgroundResource(R.drawable.button_setting);
      break;
    case 3:
      this.diff1Button.setBackgroundResource(R.drawable.button_setting);
      this.diff2Button.setBackgroundResource(R.drawable.button_setting);
      this.diff3Button.setBackgroundResource(R.drawable.button_setting_normal);
      break;
    default:
      break;
    }
  }

  /**
   * The sound and the ad are released first. The view tree is stripped after super.onDestroy;
   * findViewById still reaches the content view at that point. System.gc is only a request to the
   * runtime.
   */
  protected void onDestroy()
  {
    BlackjackUtils.releaseSounds(this.clickSound);
    if (this.adView != null)
      this.adView.destroy();
    super.onDestroy();
    unbindViews(findViewById(R.id.settingTwoLayout));
    System.gc();
  }

  /**
   * The ad pauses before the superclass pause and resumes after the superclass resume, so it runs
   * only while the activity is in the foreground.
   */
  public void onPause()
  {
    if (this.adView != null)
      this.adView.pause();
    super.onPause();
  }

  public void onResume()
  {
    super.onResume();
    if (this.adView != null)
      this.adView.resume();
  }
}
