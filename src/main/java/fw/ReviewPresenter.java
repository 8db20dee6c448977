package fw;

import android.content.Context;

import com.veldania.souyue.live.activity.LiveReViewPlayActivity;
import com.veldania.souyue.live.model.LiveReviewInfo;

/**
 * Presenter of the replay screen: holds the replay shown and opens it anew when the user asks to
 * watch it again after its end (a new status request gives fresh segment URLs).
 */
public final class ReviewPresenter {

    private final Context context;
    private LiveReviewInfo reviewInfo;

    public ReviewPresenter(Context context) {
        this.context = context;
    }

    public void setReviewInfo(LiveReviewInfo reviewInfo) {
        this.reviewInfo = reviewInfo;
    }

    public void onPlayCompleted(LiveReViewPlayActivity activity) {
        LiveReViewPlayActivity.start(context, reviewInfo);
        activity.finish();
    }
}
