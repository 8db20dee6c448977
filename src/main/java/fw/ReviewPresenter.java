package fw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveReViewPlayActivity;
import com.veldania.souyue.live.activity.LiveShareActivity;
import com.veldania.souyue.live.model.LiveReviewInfo;

/**
 * Presenter of the replay screen: holds the replay shown and opens it anew when the user asks to
 * watch it again after its end (a new status request gives fresh segment URLs), or shares it.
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

    /** Asks for a share channel and hands the replay to the share screen, as the live room does. */
    public void share() {
        new AlertDialog.Builder(context).setItems(R.array.live_share_channels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(context, LiveShareActivity.class).putExtra("from", "LiveReview")
                        .putExtra("shareChannelId", which).putExtra("liveReviewInfo", reviewInfo)
                        .putExtra("imageUrl", reviewInfo.getLiveThumb()));
            }
        }).show();
    }
}
