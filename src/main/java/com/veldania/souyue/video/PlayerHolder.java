/*
 * Keeps one shared IjkMediaPlayer behind a lazily created holder, which list items use to pause,
 * resume, read the position and check the playing state. As a player listener it records the
 * video's dimensions when they change and reports errors as handled; the other callbacks do
 * nothing. The player is created in the constructor, so the holder starts with one.
 */
package com.veldania.souyue.video;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class PlayerHolder implements
		tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener,
		tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener,
		tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener,
		tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener,
		tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener,
		tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener,
		tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener {

	public int videoWidth;
	public int videoHeight;
	public IjkMediaPlayer player;
	/** The source now set on the shared player; null makes the next player to start set its own. */
	public String currentSource;
	private static PlayerHolder instance;

	public PlayerHolder() {

		videoWidth = 0;
		videoHeight = 0;
		player = new IjkMediaPlayer();
	}

	@Override
	public final void onBufferingUpdate(
			tv.danmaku.ijk.media.player.IMediaPlayer mp, int percent) {

	}

	@Override
	public final void onCompletion(
			tv.danmaku.ijk.media.player.IMediaPlayer mp) {

	}

	@Override
	public final boolean onError(
			tv.danmaku.ijk.media.player.IMediaPlayer mp, int what, int extra) {

		// Returning true marks the error as handled.
		return true;
	}

	@Override
	public final boolean onInfo(
			tv.danmaku.ijk.media.player.IMediaPlayer mp, int what,
			int extra) {

		return false;
	}

	@Override
	public final void onPrepared(
			tv.danmaku.ijk.media.player.IMediaPlayer mp) {
	}

	@Override
	public final void onSeekComplete(
			tv.danmaku.ijk.media.player.IMediaPlayer mp) {

	}

	@Override
	public final void onVideoSizeChanged(
			tv.danmaku.ijk.media.player.IMediaPlayer mp, int width,
			int height, int sarNum, int sarDen) {

		// Reads the size back from the player rather than using the width and height arguments.
		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();
	}

	public static PlayerHolder getInstance(Context context) {

		// Created on first call and returned unchanged afterwards.
		if (instance == null) {

			instance = new PlayerHolder();
		}
		return instance;
	}

	public final long getPosition() {

		long position = 0l;
		// Yields 0 when no player is held.
		if (player != null) {
			position = player.getCurrentPosition();
		}
		return position;
	}
}
