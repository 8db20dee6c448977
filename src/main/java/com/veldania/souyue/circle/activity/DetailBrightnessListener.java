/*
 * Lets a seek bar set screen brightness from the detail page. Touching the bar turns off automatic
 * brightness, and each later change writes the value to the system setting and to this window.
 */
package com.veldania.souyue.circle.activity;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

final class DetailBrightnessListener implements SeekBar.OnSeekBarChangeListener {
    final DetailActivity detail;

    DetailBrightnessListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Changes only take effect once auto mode is off, so this step is what lets
        // onProgressChanged apply values.
        if (DetailActivity.isAutoBrightness(this.detail)) {
            DetailActivity.disableAutoBrightness(this.detail);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        int progress = seekBar.getProgress();
        // Values under 10 are raised to 10, so a progress of 3 is written as 10.
        if (progress < 10) {
            progress = 10;
        }
        if (!DetailActivity.isAutoBrightness(this.detail)) {
            Settings.System.putInt(this.detail.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
            progress = Settings.System.getInt(this.detail.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
            WindowManager.LayoutParams params = this.detail.getWindow().getAttributes();
            // The multiplier is about 1/255, mapping the 0–255 system value to the window's 0–1
            // range: 10 gives about 0.039, and 255 gives 1.0.
            params.screenBrightness = progress * 0.003921569f;
            this.detail.getWindow().setAttributes(params);
            ContentResolver resolver = this.detail.getContentResolver();
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, progress);
            // Notifying the setting's URI lets observers of the brightness setting see the new
            // value.
            resolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
        }
    }
}
