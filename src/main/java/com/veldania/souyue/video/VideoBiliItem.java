/*
 * One list row that plays a video inline. createView inflates the row, asks the list manager to
 * prepare its parts and sizes the video area to a fixed aspect ratio. bindData fills the title,
 * cover and play URL from the bean at its position and installs a player callback. A play click
 * goes through tryAutoPlay, which records this row as the playing one on a VideoListManager;
 * stopPlay clears that record. Pause, resume, position and playing state act on the shared
 * PlayerHolder player, not on this row's view.
 */
package com.veldania.souyue.video;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldania.souyue.R;
import com.veldania.souyue.adapter.baselistadapter.BaseListItem;
import com.veldania.souyue.adapter.baselistadapter.ListManager;
import com.veldania.souyue.adapter.baselistadapter.TitleHelper;
import com.veldania.souyue.media.ijk.ZSVideoPlayer;
import com.veldania.souyue.module.listmodule.SigleBigImgBean;
import com.veldania.souyue.live.utils.DensityUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.view.HotConfigView;
import network.RequestManager;
import util.StorageUtil;

public final class VideoBiliItem extends BaseListItem {


    private ZSVideoPlayer videoPlayer;
    private String imageUrl;
    /**
     * A value of -1 means this row is not the playing position.
     */
    private int lastPosition = -1;
    private boolean autoPlayed;
    private int screenWidth;
    private int videoWidth;

    private RelativeLayout videoLayout;
    private HotConfigView hotConfigView;

    private SigleBigImgBean itemBean;

    public VideoBiliItem(Context context, int itemType, int bottomType, ListManager listManager) {
        super(context, itemType, bottomType, listManager);

        // Example: a 1080px screen at density 3 gives margin = 60, so videoWidth = 1020.
        int margin = DensityUtils.dp2px(context, 20);
        screenWidth = StorageUtil.getScreenWidth(context);
        videoWidth = screenWidth -margin;

    }

    /**
     * 父类的createView()返回the root view
     */
    @Override
    public final View createView() {

        rootView = View.inflate(context, R.layout.ydy_listitem_videobili, null);
        videoPlayer = (ZSVideoPlayer) rootView.findViewById(R.id.videoView);
        hotConfigView = (HotConfigView) rootView.findViewById(R.id.hotconfigView);
        videoLayout = (RelativeLayout) rootView.findViewById(R.id.videolayout);

        listManager.prepareItemView();
        listManager.prepareItemTitle();
        listManager.prepareItemBottom();
        listManager.prepareItemVideo();
        // With the 1020px width from the constructor example, the height becomes (int)(1020 / 1.7)
        // = 600.
        applyAspectRatio(videoLayout,videoWidth,1.7d);
        applyAspectRatio(videoPlayer,videoWidth,1.7d);

        return super.createView();
    }

    private static void applyAspectRatio(View view, int width, double aspectRatio){

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
        params.width = width;
        // The cast truncates, so a fractional height rounds down.
        params.height = (int)(width/aspectRatio);
        view.setLayoutParams(params);
    }

    @Override
    public final void bindData(final int position) {

        super.bindData(position);
        titleView.setOnClickListener(this);
        rootView.findViewById(R.id.bottomView).setOnClickListener(this);

        // The adapter item at this position must be a SigleBigImgBean, or the cast throws.
        itemBean = (SigleBigImgBean) listAdapter.getItem(position);
        imageUrl = itemBean.getPhoneImageUrl();

        hotConfigView.setTitleIcon(itemBean.getTitleIcon());
        // Falls back to the description when the title is empty.
        titleView.setText(TitleHelper.buildTitle(context, itemBean.getTitleIcon(),
                StringUtils.isNotEmpty(itemBean.getTitle()) ? itemBean.getTitle() : itemBean.getDesc()));

        if (listManager instanceof VideoListManager) {
            // Copies the manager's playing position only for a VideoListManager; with other
            // managers the previous value stays.
            lastPosition = listManager.getPlayingPosition();
        }
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setPlayUrl(imageUrl);
        videoPlayer.setCoverUrl(itemBean.getBigImgUrl());
        videoPlayer.setDuration(itemBean.getDuation());
        videoPlayer.setCallback(new ZSVideoPlayer.PlayerCallback() {
            @Override
            public final boolean onPlayClick() {
                return tryAutoPlay(position);
            }

            @Override
            public final boolean onBeforePlay() {
                // Flags the list manager as interrupted each time playback is about to begin; the
                // false result is handed back to the player.
                listManager.setInterrupted(true);
                return false;
            }

            @Override
            public final void onPlayStop() {
                stopPlay();
            }
        });
    }

    @Override
    public final void stopPlay() {
        // Stops and then resets the player view, and clears the row's playing state; the manager
        // is told only when it is a VideoListManager.
        videoPlayer.stop();
        videoPlayer.reset();
        lastPosition = -1;
        autoPlayed = false;
        if (listManager instanceof VideoListManager) {
            listManager.setPlayingPosition(lastPosition);
            listManager.setPlaying(false);
        }
    }

    @Override
    public final void pause() {
        // Acts on the shared player, so it pauses whatever is playing, not necessarily this row.
        PlayerHolder.getInstance(context).player.pause();
    }

    @Override
    public final void resume() {
        PlayerHolder playerHolder = PlayerHolder.getInstance(context);
        if (playerHolder.player != null) {
            try {
                playerHolder.player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final int getCurrentPosition() {
        // Narrows the holder's long position to an int.
        return (int) PlayerHolder.getInstance(context).getPosition();
    }

    @Override
    public final boolean isPlaying() {
        return PlayerHolder.getInstance(context).player.isPlaying();
    }

    @Override
    public final void onClick(View view) {

        super.onClick(view);
        switch (view.getId()) {
            case R.id.title:
            case R.id.bottomView:
                listManager.onItemClick(itemBean);
                break;
        }
    }

    /**
     * 尝试自动播放
     */
    public final boolean tryAutoPlay(final int position) {

        // Plays only with a network connection and a non-empty play URL; that URL is the one
        // bindData took from getPhoneImageUrl.
        if (RequestManager.isNetworkAvailable(context) && StringUtils.isNotEmpty(imageUrl)) {
            if (listManager instanceof VideoListManager) {
                // Registers this row and its position as playing before reporting success.
                listManager.preparePosition(position);
                listManager.setPlayingItem(this);
                listManager.setPlayingPosition(position);
                listManager.setPlaying(true);
            }
            autoPlayed = true;
            return true;
        }
        return false;
    }
}
