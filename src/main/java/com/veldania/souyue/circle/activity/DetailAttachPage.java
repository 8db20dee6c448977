/*
 * Attaches the detail activity to the shared page helper instance each time this Runnable runs; it
 * holds no state besides the activity.
 */
package com.veldania.souyue.circle.activity;

import page.PageHelper;

final class DetailAttachPage implements Runnable {
    final DetailActivity detail;

    DetailAttachPage(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void run() {
        PageHelper.getInstance().attach(this.detail);
    }
}
