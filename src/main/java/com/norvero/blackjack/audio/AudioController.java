package com.norvero.blackjack.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.norvero.blackjack.R;

/**
 * Plays the game's sounds by the ids that SoundsConstants names (1 to 9). The sounds are loaded
 * once, when the app starts; until then, and while muted, playSound plays nothing.
 */
public class AudioController {
	/**
	 * Order is the id mapping: sound id n plays SOUNDS[n - 1], so id 1 is chips1 and id 9 is lose.
	 */
	private static final int[] SOUNDS = { R.raw.chips1, R.raw.chips2, R.raw.deal,
			R.raw.shuffle1, R.raw.swoosh1, R.raw.swoosh2, R.raw.win, R.raw.button, R.raw.lose };

	private static SoundPool mSoundPool = null;
	private static int[] mSoundIds = new int[SOUNDS.length];
	private static boolean mMuteSound = false;

	public static void load(Context context) {
		if (mSoundPool == null) {
			// At most four sounds play at once.
			mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			for (int i = 0; i < SOUNDS.length; i++) {
				// The application Context is used so the pool keeps no Activity.
				mSoundIds[i] = mSoundPool.load(context.getApplicationContext(), SOUNDS[i], 1);
			}
		}
	}

	public static void playSound(int id, boolean loop) {
		// Ids outside 1 to SOUNDS.length are ignored instead of throwing.
		if (mMuteSound || mSoundPool == null || id < 1 || id > SOUNDS.length) {
			return;
		}
		// A loop value of -1 repeats without end; 0 plays the sound once.
		mSoundPool.play(mSoundIds[id - 1], 1f, 1f, 1, loop ? -1 : 0, 1f);
	}

	public static void setMuteSound(boolean mute) {
		mMuteSound = mute;
	}

	public static boolean isMuteSound() {
		return mMuteSound;
	}
}
