package config;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;

/**
 * App-wide settings read from the app's resources.
 */
public class AppConfig {

	/** The app's display name (string resource app_name). */
	public static String appName = MainApplication.getAppContext().getString(R.string.app_name);
}
