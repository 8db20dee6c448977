package com.veldania.souyue.adapter.baselistadapter;

import android.widget.ListAdapter;

/**
 * Coordinates the rows of one list: hands them the list's adapter, keeps which single row plays
 * video, and takes the rows' clicks.
 */
public interface ListManager {

    ListAdapter getAdapter();

    void prepareItemView();

    void prepareItemTitle();

    void prepareItemBottom();

    void prepareItemVideo();

    int getPlayingPosition();

    void setPlayingPosition(int position);

    void setPlaying(boolean playing);

    void setInterrupted(boolean interrupted);

    /** Called before the row at this position starts playing. */
    void preparePosition(int position);

    void setPlayingItem(BaseListItem item);

    void onItemClick(Object item);
}
