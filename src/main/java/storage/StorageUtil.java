/*
 * Both figures are read from the same directory, so they describe one volume, and in bytes they
 * add up to its total size.
 */
package storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * Space figures of the storage that holds the app's downloads, as display text.
 */
public class StorageUtil {

	public static String getAvailableSpace(Context context) {
		StatFs stat = new StatFs(storageDir(context).getPath());
		return Formatter.formatFileSize(context, stat.getAvailableBytes());
	}

	public static String getUsedSpace(Context context) {
		StatFs stat = new StatFs(storageDir(context).getPath());
		// Used is total minus available: a 64 GB volume with 20 GB free shows about 44 GB.
		return Formatter.formatFileSize(context, stat.getTotalBytes() - stat.getAvailableBytes());
	}

	/**
	 * External app storage can be absent (null); in that case the device's data directory is
	 * measured instead.
	 */
	private static File storageDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		return dir != null ? dir : Environment.getDataDirectory();
	}
}
