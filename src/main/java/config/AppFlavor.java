package config;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;

/**
 * The build flavor, set by the bool resource app_enterprise (an enterprise build overrides it).
 */
public class AppFlavor {

	public static boolean isEnterprise() {
		return MainApplication.getAppContext().getResources().getBoolean(R.bool.app_enterprise);
	}
}
