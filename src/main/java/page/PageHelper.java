package page;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Brings the reading settings to a page: a page opened while the brightness is set by hand
 * shows at that brightness.
 */
public final class PageHelper {

    private static final PageHelper instance = new PageHelper();

    public static PageHelper getInstance() {
        return instance;
    }

    public void attach(Activity page) {
        if (Settings.System.getInt(page.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            int brightness = Settings.System.getInt(page.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
            if (brightness >= 0) {
                WindowManager.LayoutParams params = page.getWindow().getAttributes();
                params.screenBrightness = brightness / 255f;
                page.getWindow().setAttributes(params);
            }
        }
    }
}
