/*
 * Plays a bundled beep and a short vibration according to the user's saved settings. The
 * constructor calls updatePrefs, which reads the volume and vibrate settings and, the first time
 * only, builds and prepares the MediaPlayer. playBeepSoundAndVibrate saves the current music
 * stream volume, sets the stream to the preferred level and starts the player. The completion
 * listener restores the saved level, so savedMusicVolume is shared between playing and completion.
 * Call updatePrefs again after the settings change.
 */
package peltara.icraft.android.utill;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import daldedor.icraft.android.R;

import java.io.IOException;

public class BeepManager 
{	
	private static final String TAG = BeepManager.class.getSimpleName();

	/**
	 * Passed to Vibrator.vibrate(long), which takes milliseconds.
	 */
	public static final long VIBRATE_DURATION = 200L;
	/**
	 * Also the default AppPreferenceManager returns when no volume was saved.
	 */
	public static final int BEEP_VOLUME = 3;

	private final Activity activity;
	private MediaPlayer mediaPlayer;
	private boolean pref_vibrate;
	private int pref_playBeep_vol, savedMusicVolume;

	public BeepManager(Activity activity) 
	{ 
		this.activity = activity;
		this.mediaPlayer = null;
		
		updatePrefs();
	}
	
	/**
	 * Preferences are reread on every call. The player is set up only while mediaPlayer is null.
	 */
	public void updatePrefs()
	{
		// playBeepSoundAndVibrate sets the stream volume from this.
		pref_playBeep_vol = AppPreferenceManager.getSoundVolume(activity);
		pref_vibrate = AppPreferenceManager.getCheckVibrate(activity);
		
		if( mediaPlayer == null )
		{
			// Makes the hardware volume keys adjust the music stream while this activity is in
			// front.
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = buildMediaPlayer(activity);
			// This listener replaces the empty one set inside buildMediaPlayer; a beep that could
			// not be prepared leaves no player.
			if (mediaPlayer != null)
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				// Restore the music stream volume that was changed for the beep
				public void onCompletion(MediaPlayer mp) 
				{
					AudioManager audioMgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
				}
	        });
		}
	}
	
	public void playBeepSoundAndVibrate() 
	{
		// The beep is skipped for a volume of 0 or less, or when the player could not be built;
		// vibration is decided on its own below.
		if (pref_playBeep_vol > 0 && mediaPlayer != null) 
		{
			AudioManager audioMgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			// Example: music at 10 and a preference of 3 sets the stream to 3 for the beep, and
			// the completion listener puts it back to 10.
			savedMusicVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, pref_playBeep_vol, 0);
			mediaPlayer.start();
		}
		if (pref_vibrate) 
		{
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Builds a player on the music stream from R.raw.beep. prepare() is synchronous, so a returned
	 * player can be started at once. On IOException it logs and returns null.
	 */
	public MediaPlayer buildMediaPlayer(Context activity) 
	{
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion(MediaPlayer mp) 
			{
			}
        });

		AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.beep);
		try 
		{
			mediaPlayer.setDataSource(file.getFileDescriptor(),file.getStartOffset(), file.getLength());
			file.close();
			mediaPlayer.prepare();
		} 
		catch (IOException e)
		{
			DLog.w(TAG, e);
			mediaPlayer = null;
		}
		return mediaPlayer;
	}
}
