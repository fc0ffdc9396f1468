/*
 * Checks that choices made on SettingActivity change what a BeepManager does after a read. The
 * seek bar sets the music stream volume for the beep, 0 silences it, and the vibration row toggles
 * vibration. Each test builds the BeepManager from a separate plain Activity, so the settings
 * reach it only through what the screen stored. The beep's player is read by reflection to see
 * whether it was made and is playing.
 */
package peltara.icraft.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import daldedor.icraft.android.R;
import host.HostRunner;
import peltara.icraft.android.utill.BeepManager;

/** The settings screen's beep volume and vibration, as the beep after a read uses them. */
@RunWith(HostRunner.class)
public class SettingActivityTest {

	/**
	 * MediaInfo(200, 0) gives every source a duration of 200 and no preparation delay. The beep
	 * therefore starts at once and is over before the one-second idle below ends.
	 */
	@Before
	public void knowTheBeep() {
		// the host's media player plays any data source, here the app's raw beep
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** What a read does: a BeepManager made by the screen that read the tag. */
	private static MediaPlayer beep(Activity reader) {
		BeepManager beep = new BeepManager(reader);
		beep.playBeepSoundAndVibrate();
		// mediaPlayer is a private field of BeepManager. It is null when the beep could not be
		// loaded, as the unreadable-beep test shows.
		return ReflectionHelpers.getField(beep, "mediaPlayer");
	}

	@Test
	public void seekBarSetsTheBeepVolume() {
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SeekBar volume = settings.findViewById(R.id.skb_soundVolum);
		AudioManager audio = (AudioManager) settings.getSystemService(Context.AUDIO_SERVICE);
		// The bar's maximum equals the music stream's maximum, so progress maps one to one onto
		// volume.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
		// 9 is the user's own volume, which must be the same before and after the beep.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);

		volume.setProgress(5);
		Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
		MediaPlayer player = beep(reader);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(player.isPlaying());
		// the user's own volume comes back when the beep ends
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// 0 is silent: no beep at all, and the user's volume stays
		volume.setProgress(0);
		// At progress 0 the player is made but never starts, and the stream volume stays at 9.
		assertFalse(beep(reader).isPlaying());
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void aBeepThatCannotBeReadStillVibrates() {
		// Every file descriptor source becomes the data source "beep", and that source throws
		// IOException. The raw beep therefore fails to load, so the player stays null while the
		// vibration still runs.
		DataSource.setFileDescriptorTransform((fd, offset) -> "beep");
		ShadowMediaPlayer.addException(DataSource.toDataSource("beep"), new IOException("unreadable"));
		Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(null, beep(reader));
		assertTrue(shadowOf((Vibrator) reader.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void vibrationRowTogglesVibration() {
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CheckBox box = settings.findViewById(R.id.ckb_vib_onoff);
		Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
		Vibrator vibrator = (Vibrator) reader.getSystemService(Context.VIBRATOR_SERVICE);
		// A new install has vibration on.
		assertTrue("vibration is on until turned off", box.isChecked());

		// Clicking the whole row, not just the box, flips the box and the stored choice.
		settings.findViewById(R.id.ll_vib_onoff).performClick();
		assertFalse(box.isChecked());
		beep(reader);
		assertFalse(shadowOf(vibrator).isVibrating());

		settings.findViewById(R.id.ll_vib_onoff).performClick();
		assertTrue(box.isChecked());
		beep(reader);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(BeepManager.VIBRATE_DURATION, shadowOf(vibrator).getMilliseconds());
		// the stored choice comes back on the next visit
		settings.findViewById(R.id.ll_vib_onoff).performClick();
		// The third click turned vibration off; a newly built screen reads the stored choice and
		// shows the box unticked.
		CheckBox again = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.ckb_vib_onoff);
		assertFalse(again.isChecked());
	}

	@Test
	public void showsThePackagesVersion() throws Exception {
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		String version = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;
		// The screen must show the package's version name as the package manager reports it.
		assertEquals("1.0.3", version);
		assertEquals(version, ((TextView) settings.findViewById(R.id.txt_version)).getText().toString());
	}
}
