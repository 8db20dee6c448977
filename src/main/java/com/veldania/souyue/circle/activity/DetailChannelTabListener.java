/*
 * Opens the channel behind a re-tapped tab on the detail page, then records the tap with both
 * analytics calls.
 */
package com.veldania.souyue.circle.activity;

import com.umeng.analytics.MobclickAgent;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.ui.indicator.TabPageIndicator;

import stats.StatHelper;

final class DetailChannelTabListener implements TabPageIndicator.OnTabReselectedListener {
    final DetailActivity detail;

    DetailChannelTabListener(DetailActivity activity) {
        this.detail = activity;
    }

    @Override
    public final void onTabReselected(int position) {
        // Nothing happens while channels is null, or for the first tab at position 0.
        if (this.detail.channels != null) {
            NavigationBar item = this.detail.channels.get(position);
            if (position != 0) {
                // Mode 1 opens the channel's own URL; any other mode passes the search and column
                // ids, keyword, title, md5 and 3 to openChannel.
                if (this.detail.channelMode == 1) {
                    this.detail.openChannelUrl(item.url(), item.title(), item.md5());
                } else {
                    DetailActivity.openChannel(this.detail, this.detail.searchId, this.detail.columnId, this.detail.columnId, this.detail.keyword, item.title(), item.md5(), 3);
                }
                StatHelper.reportTabClick(this.detail);
                MobclickAgent.onEvent(this.detail, "detail_channel");
            }
        }
    }
}
