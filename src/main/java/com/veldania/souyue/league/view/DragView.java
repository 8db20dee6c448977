/*
 * Lets a grid item be dragged by a handle. A down event inside the visible handle of the touched
 * item is intercepted, which records the source position and item. Move events then translate that
 * item with the finger. On up, the item snaps back and the listener gets source and target if they
 * differ. A cancel only resets. This class never reorders the adapter, so the listener has to.
 */
package com.veldania.souyue.league.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A grid whose items are reordered by dragging them by their handle (the view set with
 * setDragViewId); the item follows the finger and the move is reported on release.
 */
public class DragView extends GridView {

	public interface OnDragListener {
		void onItemMoved(int dragSrcPosition, int dragPosition);
	}

	private OnDragListener onDragListener;
	private int dragViewId;
	/**
	 * INVALID_POSITION means no drag is under way, and onTouchEvent then passes events to
	 * GridView.
	 */
	private int dragSrcPosition = INVALID_POSITION;
	private View dragItem;
	private float downX, downY;

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDragListener(OnDragListener listener) {
		onDragListener = listener;
	}

	public void setDragViewId(int dragViewId) {
		this.dragViewId = dragViewId;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX(), y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				// Children are indexed from the first visible item. For example, position 12 with
				// first visible 10 is child 2.
				View item = getChildAt(position - getFirstVisiblePosition());
				View handle = item.findViewById(dragViewId);
				if (handle != null && handle.getVisibility() == VISIBLE) {
					Rect hit = new Rect(0, 0, handle.getWidth(), handle.getHeight());
					// Shifts the handle's own bounds into grid coordinates, so the down point can
					// be tested against them directly.
					offsetDescendantRectToMyCoords(handle, hit);
					if (hit.contains(x, y)) {
						dragSrcPosition = position;
						dragItem = item;
						downX = ev.getX();
						downY = ev.getY();
						// Returning true takes the gesture from the children, so its remaining
						// events reach onTouchEvent.
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragSrcPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragItem.setTranslationX(ev.getX() - downX);
			dragItem.setTranslationY(ev.getY() - downY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragItem.setTranslationX(0);
			dragItem.setTranslationY(0);
			// A release between items gives INVALID_POSITION, and no callback is made.
			int target = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (ev.getAction() == MotionEvent.ACTION_UP && target != INVALID_POSITION
					&& target != dragSrcPosition && onDragListener != null) {
				onDragListener.onItemMoved(dragSrcPosition, target);
			}
			// Resetting here ends the drag, so later gestures are handled by GridView until a
			// handle is pressed again.
			dragSrcPosition = INVALID_POSITION;
			dragItem = null;
			break;
		default:
			break;
		}
		return true;
	}
}
