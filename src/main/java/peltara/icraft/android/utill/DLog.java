package peltara.icraft.android.utill;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log wrapper. Every line goes to android.util.Log, and also to the debug log file once
 * Funcs.log_init has opened one. Writing to the file is synchronized, so any thread may log.
 */
public class DLog
{
	private static final SimpleDateFormat LINE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	private static PrintWriter mLogWriter = null;

	public static void d(String tag, String msg)
	{
		Log.d(tag, String.valueOf(msg));
		writeLine("D", tag, msg);
	}

	public static void e(String tag, String msg)
	{
		Log.e(tag, String.valueOf(msg));
		writeLine("E", tag, msg);
	}

	public static void i(String tag, String msg)
	{
		Log.i(tag, String.valueOf(msg));
		writeLine("I", tag, msg);
	}

	public static void v(String tag, String msg)
	{
		Log.v(tag, String.valueOf(msg));
		writeLine("V", tag, msg);
	}

	public static void w(String tag, Throwable tr)
	{
		Log.w(tag, tr);
		writeLine("W", tag, Log.getStackTraceString(tr));
	}

	/**
	 * Closes the file opened before, if any, and appends from now on to the given one. Its folder
	 * must exist. Returns false, with no file open, when the file cannot be opened.
	 */
	static synchronized boolean openLogFile(File file)
	{
		closeLogFile();
		if (file == null)
			return false;

		try {
			mLogWriter = new PrintWriter(new FileWriter(file, true), true);
			return true;
		} catch (IOException e) {
			Log.w("DLog", e);
			return false;
		}
	}

	private static synchronized void closeLogFile()
	{
		if (mLogWriter != null) {
			mLogWriter.close();
			mLogWriter = null;
		}
	}

	private static synchronized void writeLine(String level, String tag, String msg)
	{
		if (mLogWriter == null)
			return;

		// PrintWriter reports no IOException; after an error the file is given up.
		mLogWriter.println(LINE_TIME_FORMAT.format(new Date()) + " " + level + "/" + tag + ": " + msg);
		if (mLogWriter.checkError())
			closeLogFile();
	}
}
