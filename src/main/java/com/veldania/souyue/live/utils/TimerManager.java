/*
 * One shared one-second ticker drives any number of countdown listeners registered under string
 * keys. Listeners are held weakly, so one that its owner drops stops getting ticks without being
 * unregistered. Registering into an empty map starts the ticker, and removing the last listener or
 * clearing all cancels it. stopTicking and resumeTicking pause and restart it while listeners
 * remain.
 */
package com.veldania.souyue.live.utils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 倒计时
 */
public final class TimerManager {
	private static TimerManager instance = new TimerManager();
	/**
	 * Registering an existing key replaces its listener. Entries whose listener has been collected
	 * stay in the map until removed.
	 */
	private HashMap<String, WeakReference<TimerListener>> timers = new HashMap<String, WeakReference<TimerListener>>();
	private long startTime;
	private final CountDownTicker ticker;
	private long offset; // 时间偏移量

	private TimerManager() {
		startTime = System.currentTimeMillis();
		offset = 0;
		ticker = new CountDownTicker(this);
	}

	public void stopTicking() {
		ticker.cancel();
	}
	
	public void resumeTicking(){
		if(!timers.isEmpty()){
			if(!ticker.isRunning()){
				ticker.start();
			}
		}
	}

	public static TimerManager getInstance() {
		return instance;
	}

	/**
	 * 注册计时器 添加到哈希表中
	 *
	 * @param key
	 * @param timer
	 */
	public void register(final String key, final TimerListener<?> timer) {
		if (timers.isEmpty() && !ticker.isRunning()) {
			ticker.start();
		}
		timers.put(key, new WeakReference<TimerListener>(timer));
	}

	/**
	 * 注销计时器
	 *
	 * @param timer
	 */
	public void unregister(final TimerListener<?> timer) {
		for(Iterator<Map.Entry<String,WeakReference<TimerListener>>> iterator = timers.entrySet().iterator();iterator.hasNext();){
			Map.Entry<String,WeakReference<TimerListener>> stringWeakReferenceEntry = iterator.next();
			// Only the first entry holding this listener is removed, even if it is registered
			// under several keys.
			if(timer.equals(stringWeakReferenceEntry.getValue().get())){
				iterator.remove();
				break;
			}
		}
		if (timers.isEmpty()) {
			ticker.cancel();
		}
	}

	/**
	 * 移除所有
	 */
	public void clearAll() {
		timers.clear();
		ticker.cancel();
	}

	public static abstract class TimerListener<T> {
		T data;

		public TimerListener(T t) {
			data = t;
		}

		public abstract void onTick(long curTime, T data);
	}

	/**
	 * 计数器
	 */
	private final static class CountDownTicker extends BaseCountDownTimer {
		private final TimerManager manager;

		public CountDownTicker(TimerManager manager) {
			// Runs for 24 hours in one-second steps; each step passes the current time plus
			// offset, 0 here, to every live listener along with its data.
			super(24 * 60 * 60 * 1000, 1000L);
			this.manager = manager;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (!manager.timers.isEmpty()) {
				Collection<WeakReference<TimerListener>> values = manager.timers.values();
				for (WeakReference<TimerListener> ref : values) {
					TimerListener timer = ref.get();
					if (timer != null) {
						timer.onTick(System.currentTimeMillis() + manager.offset, timer.data);
					}
				}
			}
		}
	}

}
