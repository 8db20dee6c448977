package com.veldania.souyue.circle.activity;

import page.PageHelper;

final class DetailActivity$12 implements Runnable {
    final DetailActivity detail;

    DetailActivity$12(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void run() {
        PageHelper.getInstance().attach(this.detail);
    }
}
