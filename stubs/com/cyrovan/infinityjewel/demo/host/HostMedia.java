/*
 * Host stand-in: tells Robolectric's media player about the app's placeholder sounds, as a phone
 * would find them in the package; without it MediaPlayer.create returns null.
 */
package com.cyrovan.infinityjewel.demo.host;

import com.cyrovan.infinityjewel.demo.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class HostMedia {
	private static final int[] SOUNDS = { R.raw.sound_music_splash, R.raw.sound_music_gameplay,
			R.raw.sound_music_boss_level, R.raw.sound_fx_eat, R.raw.sound_fx_enemy_shoot };

	private HostMedia() {
	}

	public static void registerSounds() {
		for (int id : SOUNDS) {
			ShadowMediaPlayer.addMediaInfo(source(id), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	/** The data source MediaPlayer.create(context, id) plays the raw sound from. */
	public static DataSource source(int rawSound) {
		return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + rawSound);
	}
}
