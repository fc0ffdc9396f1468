/*
 * Stores and reads five app settings in the default SharedPreferences of the given context, with
 * one static getter and setter per key. Every method fetches the preferences itself, so callers
 * hold no state and can use any Context of the app. Each setter writes one key and commits before
 * returning; each getter returns a fixed default when the key was never written. BeepManager reads
 * the sound volume and vibrate settings through this class in its updatePrefs.
 */
package peltara.icraft.android.utill;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferenceManager
{
	/**
	 * These strings are the stored key names; renaming one leaves values already saved under the
	 * old name unreachable.
	 */
	public static final String ALERT_SOUND_PLAY_VOLUME = "preferences_sound_play_volume";
	public static final String ALERT_VIBRATE_PLAY = "preferences_vibrate_play";
	public static final String DO_NOT_SHOWING_TODAY = "preferences_do_not_showing_today";
	public static final String READ_RESULT_CHANGE_SPACE = "preferences_read_result_change_space";
	public static final String SERVER_TIMEOUT_FLAG = "preferences_server_timeout_flag";


	public static int getSoundVolume(Context ctx)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);

		// The default is BeepManager.BEEP_VOLUME (3). BeepManager sets the music stream to this
		// level, so 0 means silent.
		return sharedPref.getInt(ALERT_SOUND_PLAY_VOLUME, BeepManager.BEEP_VOLUME);
	}

	/**
	 * Defaults to true, so vibration is on until false is saved.
	 */
	public static boolean getCheckVibrate(Context ctx)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		return sharedPref.getBoolean(ALERT_VIBRATE_PLAY, true);
	}

	/**
	 * The value is stored as given and only takes effect once BeepManager.updatePrefs runs again;
	 * a positive value becomes the music stream level during the beep.
	 */
	public static void setSoundPrefs(Context ctx, int playBeep_volume)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor edit = sharedPref.edit();

		edit.putInt(ALERT_SOUND_PLAY_VOLUME, playBeep_volume);

		// Commit the edits!
		edit.commit();
	}

	public static void setVibratePrefs(Context ctx, boolean vibrate)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putBoolean(ALERT_VIBRATE_PLAY, vibrate);

		// Commit the edits!
		edit.commit();
	}

	/**
	 * The getter returns 0 when nothing was saved, so 0 is the only "never set" marker callers can
	 * test for.
	 */
	public static void setDoNotShowingToday(Context ctx, long date)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putLong(DO_NOT_SHOWING_TODAY, date);

		// Commit the edits!
		edit.commit();
	}

	public static long getDoNotShowingToday(Context ctx)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		return sharedPref.getLong(DO_NOT_SHOWING_TODAY, 0);
	}

	public static void setReadResultChangeSpace(Context ctx, boolean state)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putBoolean(READ_RESULT_CHANGE_SPACE, state);

		// Commit the edits!
		edit.commit();
	}

	/**
	 * Defaults to false when the key is absent.
	 */
	public static boolean getReadResultChangeSpace(Context ctx)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		return sharedPref.getBoolean(READ_RESULT_CHANGE_SPACE, false);
	}

	/**
	 * commit() writes to storage on the calling thread before returning.
	 */
	public static void setTimeoutFlag(Context ctx, boolean timeoutFlag)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putBoolean(SERVER_TIMEOUT_FLAG, timeoutFlag);

		// Commit the edits!
		edit.commit();
	}

	/**
	 * Defaults to false, so a flag that was never saved reads as no timeout.
	 */
	public static boolean getTimeoutFlag(Context ctx)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		return sharedPref.getBoolean(SERVER_TIMEOUT_FLAG, false);
	}
}
