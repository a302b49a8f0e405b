/*
 * Drives the blackjack front menu, where one layout holds the main, difficulty, settings and about
 * panels. Each show method makes one panel visible, hides the others and attaches or detaches
 * click listeners, so one onClick switch on the view id handles the buttons. The static mStatus
 * records which panel is up, and the back key reads it to either return to the main panel or offer
 * to exit. Settings taps write straight to GamePreference and AudioController, and the difficulty
 * buttons launch GameActivity with a diff extra. The game center button shows a progress dialog
 * and runs SubmitScoreTask with the getBounce value; on success it posts to mResultHandler, which
 * opens the profile or leaderboard screen.
 */
package com.norvero.blackjack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.norvero.blackjack.audio.AudioController;
import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.SubmitScore;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.net.Client;
import com.flurry.android.FlurryAgent;

/**
 * The activity registers itself as the listener for the panel buttons, so every panel's clicks end
 * up in the same onClick switch.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	private final static int STATUS_MAIN = 1;
	private final static int STATUS_SETTING = 2;
	private final static int STATUS_ABOUT = 3;
	public final static int DIALOG_EXIT_THE_APPLICATION = 10001;
	/**
	 * Static, so it is shared by every instance in the process; onCreate sets it to STATUS_MAIN
	 * through showMain before any key press can read it.
	 */
	private static int mStatus = 0;
	GamePreference mPreference;
	/**
	 * These views are looked up only in showSetting, and their onClick cases fire only after
	 * showSetting has attached the listeners, so they are set by then.
	 */
	CheckBox sound_box = null;
	CheckBox advice_box = null;
	CheckBox countsystem_box = null;
	CheckBox surrender_box = null;
	ImageView deck1 = null;
	ImageView deck2 = null;
	ImageView deck4 = null;
	ImageView deck6 = null;
	ImageView deck8 = null;
	public final static int HANDLER_SUBMIT_SCORE = 100000;
	/**
	 * Message code that onPostExecute posts after a successful submit and that mResultHandler
	 * checks before opening a game center screen.
	 */
	public static int HANDLER_LEADERBOARD = 10003;
	/**
	 * The negative button needs no action, because an AlertDialog button click already dismisses
	 * the dialog.
	 */
	DialogInterface.OnClickListener cancelOnClick = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
		}
	};
	/**
	 * Confirming the exit dialog finishes this activity, which closes the menu.
	 */
	DialogInterface.OnClickListener positiveOnClick = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the hardware volume keys adjust the music stream used by the game sounds, even
		// while nothing is playing.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.main);
		DoodleMobileSettings.getInstance(this);
		// Sounds and preferences are loaded before showMain so that the first click can already
		// play a sound and read settings.
		AudioController.load(this);
		mPreference = new GamePreference(this);
		showMain();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Sessions are opened here and closed in onStop, so they track the time the activity is
		// visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		DoodleMobile.onStartSession(this, "YOUR_DOODLEMOBILE_APP_ID");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		DoodleMobile.onEndSession(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.end_about_view:
			showMain();
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			break;
		case R.id.professional:
			// Both difficulty buttons start the same GameActivity and differ only in the diff
			// extra (1 here, 0 for beginner); onActivityResult ignores the request code 100.
			Intent intent_professional = new Intent(Intent.ACTION_VIEW);
			intent_professional.setClassName("com.norvero.blackjack",
					"com.norvero.blackjack.GameActivity");
			Bundle profBundle = new Bundle();
			profBundle.putInt("diff", 1);
			intent_professional.putExtras(profBundle);
			startActivityForResult(intent_professional, 100);
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			break;
		case R.id.beginner:
			Intent intent_beginner = new Intent(Intent.ACTION_VIEW);
			intent_beginner.setClassName("com.norvero.blackjack",
					"com.norvero.blackjack.GameActivity");
			Bundle begBundle = new Bundle();
			begBundle.putInt("diff", 0);
			intent_beginner.putExtras(begBundle);
			startActivityForResult(intent_beginner, 100);
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			break;
		case R.id.advice:
			// By the time onClick runs, the CheckBox has already toggled itself, so isChecked is
			// the new state and the stored flag is set to its opposite. For example, tapping an
			// unchecked box makes isChecked true, which stores setAdvice(false). A checked box
			// therefore means advice off; showSetting loads it with the same inversion, as with
			// surrender and count system below.
			if (advice_box.isChecked()) {
				advice_box.setChecked(true);
				mPreference.setAdvice(false);

			} else {
				advice_box.setChecked(false);
				mPreference.setAdvice(true);
			}
			break;
		case R.id.surrender:
			if (surrender_box.isChecked()) {
				surrender_box.setChecked(true);
				mPreference.setCanSurrender(false);
			} else {
				surrender_box.setChecked(false);
				mPreference.setCanSurrender(true);
			}
			break;
		case R.id.count_system:
			if (countsystem_box.isChecked()) {
				countsystem_box.setChecked(true);
				mPreference.setOpenCountSystem(false);
			} else {
				countsystem_box.setChecked(false);
				mPreference.setOpenCountSystem(true);
			}
			break;
		case R.id.play:
			showDifficulty();
			break;
		case R.id.settings:
			showSetting();
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			break;
		case R.id.gamecenter:
			submitScore();
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			break;
		case R.id.about:
			showAbout();
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			break;
		case R.id.sound:
			// Unlike the other boxes, checked here means muted, matching AudioController's mute
			// flag directly.
			if (sound_box.isChecked()) {
				sound_box.setChecked(true);
				AudioController.setMuteSound(true);
			} else {
				sound_box.setChecked(false);
				AudioController.setMuteSound(false);
			}
			break;
		// Each deck case puts the highlight drawable on the chosen image and clears the other
		// four, so exactly one deck count is marked before it is stored.
		case R.id.deck_1:
			deck1.setImageResource(R.drawable.settings_button_decks);
			deck2.setImageBitmap(null);
			deck4.setImageBitmap(null);
			deck6.setImageBitmap(null);
			deck8.setImageBitmap(null);
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			mPreference.setDeckNumber(1);
			break;
		case R.id.deck_2:
			deck2.setImageResource(R.drawable.settings_button_decks);
			deck1.setImageBitmap(null);
			deck4.setImageBitmap(null);
			deck6.setImageBitmap(null);
			deck8.setImageBitmap(null);
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			mPreference.setDeckNumber(2);
			break;
		case R.id.deck_4:
			deck4.setImageResource(R.drawable.settings_button_decks);
			deck1.setImageBitmap(null);
			deck2.setImageBitmap(null);
			deck6.setImageBitmap(null);
			deck8.setImageBitmap(null);
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			mPreference.setDeckNumber(4);
			break;
		case R.id.deck_6:
			deck6.setImageResource(R.drawable.settings_button_decks);
			deck1.setImageBitmap(null);
			deck2.setImageBitmap(null);
			deck4.setImageBitmap(null);
			deck8.setImageBitmap(null);
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			mPreference.setDeckNumber(6);
			break;
		case R.id.deck_8:
			deck8.setImageResource(R.drawable.settings_button_decks);
			deck1.setImageBitmap(null);
			deck2.setImageBitmap(null);
			deck4.setImageBitmap(null);
			deck6.setImageBitmap(null);
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			mPreference.setDeckNumber(8);
			break;
		case R.id.setting_done:
			showMain();
			AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			break;
		default:
			break;

		}
	}

	/**
	 * Besides showing the main panel, this detaches every settings listener, so taps can't reach
	 * onClick through hidden settings views.
	 */
	private void showMain() {
		mStatus = STATUS_MAIN;
		View main = findViewById(R.id.main_view);
		main.setVisibility(View.VISIBLE);
		main.findViewById(R.id.settings).setOnClickListener(this);
		main.findViewById(R.id.play).setOnClickListener(this);
		main.findViewById(R.id.about).setOnClickListener(this);
		main.findViewById(R.id.gamecenter).setOnClickListener(this);

		View setting = findViewById(R.id.setting_view);
		setting.setVisibility(View.GONE);
		setting.findViewById(R.id.sound).setOnClickListener(null);
		setting.findViewById(R.id.advice).setOnClickListener(null);
		setting.findViewById(R.id.count_system).setOnClickListener(null);
		setting.findViewById(R.id.surrender).setOnClickListener(null);
		setting.findViewById(R.id.deck_1).setOnClickListener(null);
		setting.findViewById(R.id.deck_2).setOnClickListener(null);
		setting.findViewById(R.id.deck_4).setOnClickListener(null);
		setting.findViewById(R.id.deck_6).setOnClickListener(null);
		setting.findViewById(R.id.deck_8).setOnClickListener(null);
		setting.findViewById(R.id.setting_done).setOnClickListener(null);

		View about = findViewById(R.id.about_view);
		about.setVisibility(View.GONE);

		View difficulty = findViewById(R.id.difficuilit_view);
		difficulty.setVisibility(View.GONE);

	}

	/**
	 * The status stays STATUS_MAIN, so pressing back on the difficulty panel opens the exit dialog
	 * instead of returning to the main panel.
	 */
	private void showDifficulty() {
		mStatus = STATUS_MAIN;

		View difficulty = findViewById(R.id.difficuilit_view);
		difficulty.setVisibility(View.VISIBLE);
		difficulty.findViewById(R.id.beginner).setOnClickListener(this);
		difficulty.findViewById(R.id.professional).setOnClickListener(this);

		View mainView = findViewById(R.id.main_view);
		mainView.setVisibility(View.GONE);

		View setting = findViewById(R.id.setting_view);
		setting.setVisibility(View.GONE);

		View about = findViewById(R.id.about_view);
		about.setVisibility(View.GONE);
	}

	private void showSetting() {
		mStatus = STATUS_SETTING;
		View main = findViewById(R.id.main_view);
		main.setVisibility(View.GONE);
		main.findViewById(R.id.settings).setOnClickListener(null);
		main.findViewById(R.id.play).setOnClickListener(null);
		main.findViewById(R.id.about).setOnClickListener(null);
		main.findViewById(R.id.gamecenter).setOnClickListener(null);

		View setting = findViewById(R.id.setting_view);
		setting.setVisibility(View.VISIBLE);
		// The views are fetched and synced from storage each time settings opens, so the boxes
		// reflect changes made elsewhere, such as sound muted during play.
		sound_box = (CheckBox) setting.findViewById(R.id.sound);
		sound_box.setOnClickListener(this);
		if (AudioController.isMuteSound()) {
			sound_box.setChecked(true);
		} else {
			sound_box.setChecked(false);
		}
		advice_box = (CheckBox) setting.findViewById(R.id.advice);
		advice_box.setOnClickListener(this);
		// Inverted sense: a stored true shows an unchecked box, matching how onClick writes the
		// flag back.
		if (mPreference.getAdvice()) {
			advice_box.setChecked(false);
		} else {
			advice_box.setChecked(true);
		}

		countsystem_box = (CheckBox) setting.findViewById(R.id.count_system);
		countsystem_box.setOnClickListener(this);
		if (mPreference.getOpenCountSystem()) {
			countsystem_box.setChecked(false);
		} else {
			countsystem_box.setChecked(true);
		}
		surrender_box = (CheckBox) setting.findViewById(R.id.surrender);
		surrender_box.setOnClickListener(this);
		if (mPreference.getCanSurrender()) {
			surrender_box.setChecked(false);
		} else {
			surrender_box.setChecked(true);
		}

		deck1 = (ImageView) setting.findViewById(R.id.deck_1);
		deck1.setOnClickListener(this);
		deck2 = (ImageView) setting.findViewById(R.id.deck_2);
		deck2.setOnClickListener(this);
		deck4 = (ImageView) setting.findViewById(R.id.deck_4);
		deck4.setOnClickListener(this);
		deck6 = (ImageView) setting.findViewById(R.id.deck_6);
		deck6.setOnClickListener(this);
		deck8 = (ImageView) setting.findViewById(R.id.deck_8);
		deck8.setOnClickListener(this);
		// Only the values 1, 2, 4, 6 and 8 mark an image; any other stored value leaves none
		// marked. Earlier marks are not cleared here, because onClick already clears the other
		// images whenever a deck is chosen.
		int decknumber = mPreference.getDeckNumber();
		if (decknumber == 1) {
			deck1.setImageResource(R.drawable.settings_button_decks);
		} else if (decknumber == 2) {
			deck2.setImageResource(R.drawable.settings_button_decks);
		} else if (decknumber == 4) {
			deck4.setImageResource(R.drawable.settings_button_decks);
		} else if (decknumber == 6) {
			deck6.setImageResource(R.drawable.settings_button_decks);
		} else if (decknumber == 8) {
			deck8.setImageResource(R.drawable.settings_button_decks);

		}
		setting.findViewById(R.id.setting_done).setOnClickListener(this);

		View about = findViewById(R.id.about_view);
		about.setVisibility(View.GONE);

		View difficulty = findViewById(R.id.difficuilit_view);
		difficulty.setVisibility(View.GONE);

	}

	private void showAbout() {
		mStatus = STATUS_ABOUT;
		View main = findViewById(R.id.main_view);
		main.setVisibility(View.GONE);

		View setting = findViewById(R.id.setting_view);
		setting.setVisibility(View.GONE);

		View about = findViewById(R.id.about_view);
		about.setVisibility(View.VISIBLE);
		about.findViewById(R.id.end_about_view).setOnClickListener(this);

		View difficulty = findViewById(R.id.difficuilit_view);
		difficulty.setVisibility(View.GONE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		showMain();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * The back key is always consumed; from about or settings it returns to the main panel with a
	 * click sound, and from the main or difficulty panel it asks to exit.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mStatus == STATUS_MAIN) {
				showDialog(DIALOG_EXIT_THE_APPLICATION);
			} else if (mStatus == STATUS_ABOUT) {
				showMain();
				AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			} else if (mStatus == STATUS_SETTING) {
				showMain();
				AudioController.playSound(SoundsConstants.SOUND_BUTTON, false);
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_EXIT_THE_APPLICATION:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.exit_the_application_title)
					.setMessage(R.string.exit_the_application_message)
					.setPositiveButton(R.string.exit_the_application_yes,
							positiveOnClick)
					.setNegativeButton(R.string.exit_the_application_no,
							cancelOnClick).create();

		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_EXIT_THE_APPLICATION:
			// removeDialog drops the cached dialog, so the next showDialog call runs
			// onCreateDialog again and shows a freshly built one.
			removeDialog(id);
			new AlertDialog.Builder(this)
					.setTitle(R.string.exit_the_application_title)
					.setMessage(R.string.exit_the_application_message)
					.setPositiveButton(R.string.exit_the_application_yes,
							positiveOnClick)
					.setNegativeButton(R.string.exit_the_application_no,
							cancelOnClick).create();
			break;
		default:
			break;
		}
	}

	// *********************************** Submit Score
	boolean beforeSubmitFirst = true;
	boolean isSubmitScore = false;
	ProgressDialog mInitDialog = null;
	SubmitScoreTask mSubmitScoreTask = null;

	/**
	 * Must run on the UI thread, since it shows a ProgressDialog and calls AsyncTask.execute; the
	 * dialog stays up until onPostExecute dismisses it.
	 */
	public void submitScore() {
		beforeSubmitFirst = GameCenterPrefences.getIsFirstOpen();
		isSubmitScore = true;
		mInitDialog = ProgressDialog.show(
				this,
				getResources().getString(R.string.dm_submit_score_title),
				getResources().getString(R.string.dm_submit_score_text));

		mSubmitScoreTask = new SubmitScoreTask();
		mSubmitScoreTask.execute();
	}

	/**
	 * Runs on the background thread through doInBackground. Client.connect blocks while sending
	 * the getBounce value; a failure is reported as NETWORK_UNREACHABLE only when the client's
	 * error code says so, and as ERROR otherwise.
	 */
	public int submitScoreInternal() {

		SubmitScore api = new SubmitScore(getBaseContext(),
				mPreference.getBounce());

		boolean ret = Client.connect(getBaseContext(), api);
		if (!ret) {
			if (APICode.NETWORK_UNREACHABLE == Client.getErrorCode())
				return APICode.NETWORK_UNREACHABLE;
			else
				return APICode.ERROR;
		}
		return APICode.SUCCESS;
	}

	/**
	 * Created during construction on the UI thread, so handleMessage runs there and can start
	 * activities. It opens the profile screen while GameCenterPrefences still reports a first
	 * open, and the leaderboard otherwise.
	 */
	public final Handler mResultHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_LEADERBOARD) {
				if (GameCenterPrefences.getIsFirstOpen()) {
					Intent intent = new Intent(MainActivity.this,
							GameCenterActivity.class);
					intent.putExtra("classname",
							"com.doodlemobile.gamecenter.ProfileActivity");
					startActivityForResult(intent, 100001);

				} else {
					Intent intent = new Intent(MainActivity.this,
							GameCenterActivity.class);
					intent.putExtra("classname",
							"com.doodlemobile.gamecenter.LeaderBoardActivity");
					startActivityForResult(intent, 100002);

				}
			}
		}
	};

	/**
	 * The task takes no input; its Integer result carries the APICode from submitScoreInternal
	 * back to the UI thread.
	 */
	private class SubmitScoreTask extends AsyncTask<Integer, String, Integer> {

		@Override
		public void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			return submitScoreInternal();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The null and isShowing checks keep dismiss from running on a dialog that was never
			// created or is already gone.
			if (null != mInitDialog && mInitDialog.isShowing()) {
				mInitDialog.dismiss();
			}
			if (result == APICode.SUCCESS) {
				Toast.makeText(MainActivity.this.getBaseContext(),
						"Submit Score Success.", Toast.LENGTH_SHORT).show();

				// Only a successful submit goes on to a game center screen; the failure branches
				// just show a toast.
				mResultHandler.sendEmptyMessage(HANDLER_LEADERBOARD);
			} else if (result == APICode.NETWORK_UNREACHABLE) {
				Toast.makeText(MainActivity.this.getBaseContext(),
						"Submit Score Failed(Not Available Network)",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MainActivity.this.getBaseContext(),
						"Submit Score Failed.", Toast.LENGTH_SHORT).show();
			}
			// Cleared after every outcome, so the flag is true only while a submit is in flight.
			isSubmitScore = false;
		}

	}
}
