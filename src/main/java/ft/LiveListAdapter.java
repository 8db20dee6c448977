/*
 * Adapts a mixed list of live entries to the live-list ListView with two view types: forecast rows
 * use their own layout and a countdown, and all other rows share one layout. Each bound forecast
 * row registers a TimerManager listener, keyed by the forecast id, whose ticks rewrite its
 * countdown text. The listener is kept as the tag of the row's title view, so rebinding a recycled
 * row unregisters the old one first. The adapter also keeps all its listeners so release can
 * unregister them together, while onPause and onResume stop and resume the shared ticking.
 */
package ft;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.utils.DrawableUtil;
import com.veldania.souyue.live.utils.TimerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the live list: lives now, forecasts with a countdown ticked by TimerManager (the
 * row's listener is the tag of its forecast_title view), and replays.
 */
public class LiveListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Not copied: setData keeps the given list and appendData adds into it, so the caller's list
     * changes too.
     */
    private List<BaseDelegatedMod> datas;
    /**
     * Every listener registered by forecastView and not yet unregistered.
     */
    private final List<TimerManager.TimerListener> timers = new ArrayList<TimerManager.TimerListener>();

    public LiveListAdapter(Activity activity, ArrayList<BaseDelegatedMod> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    public List<BaseDelegatedMod> getDatas() {
        return datas;
    }

    public void setData(List<BaseDelegatedMod> datas) {
        this.datas = datas;
    }

    public void appendData(List<BaseDelegatedMod> more) {
        // A null page adds nothing; there is no notify here, so the caller calls
        // notifyDataSetChanged itself.
        if (more != null) {
            datas.addAll(more);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep recycling apart: a forecast row is handed only a convertView inflated
        // from the forecast layout, and any other row only one from the shared layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a forecast; every other item is type 0.
        return datas.get(position) instanceof ForecastInfo ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseDelegatedMod item = datas.get(position);
        if (item instanceof ForecastInfo) {
            return forecastView((ForecastInfo) item, convertView, parent);
        }
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.live_list_item, parent, false);
        TextView title = view.findViewById(R.id.live_title);
        TextView info = view.findViewById(R.id.live_info);
        // Stays null for items with no image and for rows that are neither a live nor a replay.
        String image = null;
        if (item instanceof LiveListInfo) {
            LiveListInfo live = (LiveListInfo) item;
            title.setText(live.getTitle());
            // A missing anchor leaves the image null and the name empty; a missing room shows 0
            // viewers.
            image = live.getAnchorInfo() == null ? null : live.getAnchorInfo().getUserImage();
            info.setText(activity.getString(R.string.live_list_live_info,
                    live.getAnchorInfo() == null ? "" : live.getAnchorInfo().getNickname(),
                    live.getLiveRoom() == null ? 0 : live.getLiveRoom().getWatchCount()));
        } else if (item instanceof LiveForshow) {
            LiveForshow replay = (LiveForshow) item;
            title.setText(replay.getTitle());
            image = replay.getLiveThumb();
            info.setText(activity.getString(R.string.live_list_replay_info, replay.getWatchCount()));
        } else {
            // Items of any other kind blank the reused row's texts, so a recycled view shows no
            // stale title.
            title.setText("");
            info.setText("");
        }
        ((ZSImageView) view.findViewById(R.id.live_image)).displayImage(image,
                DrawableUtil.getDrawable(activity, R.drawable.live_default_head_big));
        return view;
    }

    private View forecastView(ForecastInfo forecast, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.live_forecast_item, parent, false);
        TextView title = view.findViewById(R.id.forecast_title);
        final TextView time = view.findViewById(R.id.forecast_time);
        TextView remind = view.findViewById(R.id.forecast_remind);
        // A recycled row still carries the listener of the forecast it showed before;
        // unregistering it stops that listener from writing into this row's time view.
        if (title.getTag() instanceof TimerManager.TimerListener) {
            unregisterTimer((TimerManager.TimerListener) title.getTag());
        }
        title.setText(forecast.getTitle());
        // A forecast already live (status 1) says so; otherwise the reminder text follows
        // isOpenRemind, with 1 meaning on and any other value off.
        remind.setText(forecast.getLiveStatus() == 1 ? R.string.live_list_forecast_live
                : forecast.getIsOpenRemind() == 1 ? R.string.live_list_remind_on : R.string.live_list_remind_off);
        // The forecast is handed to the listener and comes back as data on each tick; the tick's
        // time is subtracted from its begin time to get the time left.
        TimerManager.TimerListener<ForecastInfo> timer = new TimerManager.TimerListener<ForecastInfo>(forecast) {
            @Override
            public void onTick(long curTime, ForecastInfo data) {
                showCountdown(time, data.getBeginTime() - curTime);
            }
        };
        // Shown at once, so the row is not blank until the first tick.
        showCountdown(time, forecast.getBeginTime() - System.currentTimeMillis());
        title.setTag(timer);
        timers.add(timer);
        // Registered under the forecast id as a string.
        TimerManager.getInstance().register(String.valueOf(forecast.getForeshowId()), timer);
        return view;
    }

    private void showCountdown(TextView view, long millis) {
        // A negative remainder is clamped to 0 first. Example: 3,725,000 ms is 3725 s, shown as 1
        // h, 2 min, 5 s (3725/3600 = 1, 3725/60%60 = 2, 3725%60 = 5).
        long seconds = Math.max(millis, 0) / 1000;
        // At or past the begin time, the due text replaces the countdown.
        view.setText(millis <= 0 ? activity.getString(R.string.live_list_forecast_due)
                : activity.getString(R.string.live_list_countdown, seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    public void unregisterTimer(TimerManager.TimerListener timer) {
        timers.remove(timer);
        TimerManager.getInstance().unregister(timer);
    }

    public void onPause() {
        // Stops the shared ticking; the listeners stay registered and tick again after onResume.
        TimerManager.getInstance().stopTicking();
    }

    public void onResume() {
        TimerManager.getInstance().resumeTicking();
    }

    public void release() {
        // Iterates over a copy, since unregisterTimer removes from timers and would otherwise
        // break the loop.
        for (TimerManager.TimerListener timer : new ArrayList<TimerManager.TimerListener>(timers)) {
            unregisterTimer(timer);
        }
    }
}
