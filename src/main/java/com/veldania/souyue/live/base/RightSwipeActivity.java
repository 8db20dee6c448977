/*
 * Adds swipe-right-to-close on top of BaseActivity, switched on through setCanRightSwipe, and
 * reports sessions to MobclickAgent in onResume and onPause. Two paths can finish the activity. A
 * fast fling is caught by the GestureDetector. A slower drag is caught in dispatchTouchEvent once
 * the finger has moved more than half the window width to the right of where it went down.
 */
package com.veldania.souyue.live.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.umeng.analytics.MobclickAgent;

public abstract class RightSwipeActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    private boolean canRightSwipe = false;
    /**
     * Set when a drag finishes the activity, so the matching ACTION_UP is consumed and never
     * reaches the views below as a tap.
     */
    private boolean swipeFinishing = false;

    private GestureDetector gestureDetector;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setCatchUncaughtExceptions(true);

        gestureDetector = new GestureDetector(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private float downX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first. When onFling finishes the activity it returns true,
        // and the event stops here.
        if (gestureDetector.onTouchEvent(ev))
            return true;

        final int action = ev.getAction();
        final float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                final float xDiff = x - downX;
                final int measuredWidth = this.getWindow().getDecorView().getMeasuredWidth();
                // The width is halved with integer division. For example, on a 1080-pixel window
                // the finger must be more than 540 pixels right of downX.
                if (xDiff > (measuredWidth / 2) && canRightSwipe) {
                    swipeFinishing = true;
                    finish();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swipeFinishing) {
                    swipeFinishing = false;
                    return true;
                }
                break;
        }
        // Exceptions thrown by child views during dispatch are swallowed, and the event is
        // reported as consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        final float xVelocity = velocityX;// 判断手势动作的水平速度若大于一定值，即执行某 项动作。

        final float xyRate = Math.abs(velocityY / xVelocity);

        // Requires rightward speed above 1000 and a mostly horizontal path. For example, velocityX
        // 2000 with velocityY 500 gives a ratio of 0.25 and closes the activity, while velocityY
        // 600 gives 0.3 and does not.
        if (xVelocity > 1000 && xyRate < 0.27 && canRightSwipe) {
            finish();
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back always finishes directly, whatever the swipe setting is.
        finish();
    }

    protected final void setCanRightSwipe(boolean isCanRightSwipe) {
        this.canRightSwipe = isCanRightSwipe;
    }
}
