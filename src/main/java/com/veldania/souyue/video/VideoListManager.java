package com.veldania.souyue.video;

import android.widget.ListAdapter;

import com.veldania.souyue.adapter.baselistadapter.BaseListItem;
import com.veldania.souyue.adapter.baselistadapter.ListManager;

/**
 * The manager of a list of video rows: at most one row plays; starting another stops it.
 */
public class VideoListManager implements ListManager {

    private final ListAdapter adapter;
    private int playingPosition = -1;
    private boolean playing;
    /** Set once the user has started a row himself. */
    private boolean interrupted;
    private BaseListItem playingItem;

    public VideoListManager(ListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    // Video rows share no prepared parts: nothing to set up before a row is made.
    @Override
    public void prepareItemView() {
    }

    @Override
    public void prepareItemTitle() {
    }

    @Override
    public void prepareItemBottom() {
    }

    @Override
    public void prepareItemVideo() {
    }

    @Override
    public int getPlayingPosition() {
        return playingPosition;
    }

    @Override
    public void setPlayingPosition(int position) {
        playingPosition = position;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    @Override
    public void preparePosition(int position) {
        if (playingItem != null && playingPosition != position) {
            playingItem.stopPlay();
        }
    }

    @Override
    public void setPlayingItem(BaseListItem item) {
        playingItem = item;
    }

    // A video row plays in place; its title and bottom open nothing more.
    @Override
    public void onItemClick(Object item) {
    }
}
