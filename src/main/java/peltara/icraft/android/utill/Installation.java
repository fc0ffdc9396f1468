package peltara.icraft.android.utill;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * An id of this installation of the app: a random UUID written once to a file in the app's files
 * folder and read back from there on every later call. Clearing the app's data or reinstalling
 * gives a new id.
 */
public class Installation
{
	private static final String INSTALLATION = "INSTALLATION";

	public synchronized static String id(Context context)
	{
		File installation = new File(context.getFilesDir(), INSTALLATION);
		try {
			if (!installation.exists())
				writeInstallationFile(installation);
			return readInstallationFile(installation);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static String readInstallationFile(File installation) throws IOException
	{
		InputStream in = new FileInputStream(installation);
		try {
			byte[] bytes = new byte[(int) installation.length()];
			int tRead = 0;
			while (tRead < bytes.length) {
				int n = in.read(bytes, tRead, bytes.length - tRead);
				if (n < 0)
					break;
				tRead += n;
			}
			return new String(bytes, 0, tRead, StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private static void writeInstallationFile(File installation) throws IOException
	{
		// The files folder may not exist yet on a fresh install.
		File tParent = installation.getParentFile();
		if (tParent != null && !tParent.exists())
			tParent.mkdirs();

		OutputStream out = new FileOutputStream(installation);
		try {
			out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}
}
