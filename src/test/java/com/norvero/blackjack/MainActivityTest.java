/*
 * Walks MainActivity's menu screens under Robolectric: each action clicks a view or sends a back
 * key, then runs five seconds of the main looper. Results are read from which screen view is
 * visible, which activity was started with which extras, the stored GamePreference values, the
 * dialogs shown and the sounds that AudioController's SoundPool played.
 */
package com.norvero.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.norvero.blackjack.audio.AudioController;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

public class MainActivityTest extends AppTestBase {

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Five seconds lets any delayed work posted by a click or key finish before the next
	 * assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static boolean shows(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void playStartsTheTableAtTheChosenDifficultyAndBackReturnsToTheMenu() {
		MainActivity main = start();
		click(main, R.id.play);
		// Play swaps the menu view for the difficulty view within the same activity.
		assertTrue(shows(main, R.id.difficuilit_view));
		assertFalse(shows(main, R.id.main_view));

		click(main, R.id.professional);
		// Professional starts GameActivity with "diff" 1 and beginner with 0;
		// getNextStartedActivity takes each intent off the queue, so the two reads see one intent
		// each.
		Intent professional = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), professional.getComponent().getClassName());
		assertEquals(1, professional.getExtras().getInt("diff"));
		click(main, R.id.beginner);
		Intent beginner = shadowOf(main).getNextStartedActivity();
		assertEquals(0, beginner.getExtras().getInt("diff"));

		// With no round under way, back finishes the game at once; passing the canceled result to
		// the menu brings back its main view.
		GameActivity game = Robolectric.buildActivity(GameActivity.class, beginner).setup().get();
		back(game);
		assertTrue(game.isFinishing());
		shadowOf(main).receiveResult(beginner, Activity.RESULT_CANCELED, null);
		assertTrue(shows(main, R.id.main_view));
		assertFalse(shows(main, R.id.difficuilit_view));
	}

	@Test
	public void settingsAndAboutReturnToTheMenuByBackOrButton() {
		MainActivity main = start();
		click(main, R.id.settings);
		assertTrue(shows(main, R.id.setting_view));
		// Back on a sub-screen returns to the menu view instead of asking to exit.
		back(main);
		assertTrue(shows(main, R.id.main_view));
		assertFalse(shows(main, R.id.setting_view));
		click(main, R.id.settings);
		click(main, R.id.setting_done);
		assertTrue(shows(main, R.id.main_view));

		click(main, R.id.about);
		assertTrue(shows(main, R.id.about_view));
		back(main);
		assertTrue(shows(main, R.id.main_view));
		click(main, R.id.about);
		click(main, R.id.end_about_view);
		assertTrue(shows(main, R.id.main_view));
		assertFalse(shows(main, R.id.about_view));
	}

	@Test
	public void backOnTheMenuAsksBeforeExiting() {
		MainActivity main = start();
		back(main);
		// On the menu itself, back shows a confirm dialog: negative keeps the activity, and
		// positive finishes it.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());
		back(main);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	/**
	 * A deck counts as marked only when its ImageView holds a bitmap; no drawable or a non-bitmap
	 * one means unmarked.
	 */
	private static boolean marked(Activity activity, int id) {
		Drawable marker = ((ImageView) activity.findViewById(id)).getDrawable();
		return marker instanceof BitmapDrawable && ((BitmapDrawable) marker).getBitmap() != null;
	}

	@Test
	public void settingsAreKeptAndShownAgain() {
		MainActivity main = start();
		click(main, R.id.settings);
		// With nothing stored, six decks is the marked choice.
		assertTrue(marked(main, R.id.deck_6));
		click(main, R.id.sound);
		click(main, R.id.advice);
		click(main, R.id.count_system);
		click(main, R.id.surrender);
		click(main, R.id.deck_2);
		// Each click flips one stored setting: mute goes on, advice off, the count on and
		// surrender off, and deck_2 moves the marker from six decks to two.
		GamePreference preference = new GamePreference(main);
		assertTrue(AudioController.isMuteSound());
		assertFalse(preference.getAdvice());
		assertTrue(preference.getOpenCountSystem());
		assertFalse(preference.getCanSurrender());
		assertEquals(2, preference.getDeckNumber());
		assertTrue(marked(main, R.id.deck_2));
		assertFalse(marked(main, R.id.deck_6));

		// A second MainActivity reads the same stored values back; each box is checked when its
		// feature is off, so muted sound, no advice and no surrender are checked, and the shown
		// count is not.
		MainActivity again = start();
		click(again, R.id.settings);
		assertTrue(checked(again, R.id.sound));
		assertTrue(checked(again, R.id.advice));
		assertFalse(checked(again, R.id.count_system));
		assertTrue(checked(again, R.id.surrender));
		assertTrue(marked(again, R.id.deck_2));
		assertFalse(marked(again, R.id.deck_6));
	}

	@Test
	public void soundsPlayByTheirIdsAndNotWhileMuted() throws Exception {
		MainActivity main = start();
		// mSoundPool is a private static field, read by reflection so that its shadow can report
		// which raw resources were played.
		Field field = AudioController.class.getDeclaredField("mSoundPool");
		field.setAccessible(true);
		ShadowSoundPool sounds = shadowOf((SoundPool) field.get(null));
		sounds.clearPlayed();
		click(main, R.id.about);
		assertTrue(sounds.wasResourcePlayed(R.raw.button));

		GameActivity game = Robolectric.buildActivity(GameActivity.class,
				new Intent().putExtra("diff", 1)).setup().get();
		game.bet5.performClick();
		assertTrue(sounds.wasResourcePlayed(R.raw.chips1));
		game.findViewById(R.id.betmoney).performClick();
		assertTrue(sounds.wasResourcePlayed(R.raw.chips2));
		game.dealSprite.performClick();
		// Dealing plays the shuffle sound as well as the card swoosh.
		assertTrue(sounds.wasResourcePlayed(R.raw.shuffle1));
		assertTrue(sounds.wasResourcePlayed(R.raw.swoosh1));

		// Mute is static and so silences both activities; AppTestBase turns it off again before
		// each test.
		AudioController.setMuteSound(true);
		sounds.clearPlayed();
		click(main, R.id.end_about_view);
		game.standSprite.performClick();
		idle();
		assertTrue(sounds.getResourcePlaybacks(R.raw.button).isEmpty());
		assertTrue(sounds.getResourcePlaybacks(R.raw.swoosh1).isEmpty());
	}
}
