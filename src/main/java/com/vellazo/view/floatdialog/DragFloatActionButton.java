/*
 * Moves a text view with the finger inside its parent, clamped to the parent's bounds, once the
 * finger has travelled past the system touch slop. Releasing after a drag animates the view to
 * whichever side edge is nearer and keeps its vertical position. A release without a drag counts
 * as a click, which goes through performClick to the custom listener. A cancelled gesture goes to
 * super, so no snap follows it.
 */
package com.vellazo.view.floatdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A floating button the user can drag inside its parent; let go, it snaps to the nearer side. A
 * tap without dragging is a click.
 */
public class DragFloatActionButton extends AppCompatTextView {
    private OnClickListener listener;
    /**
     * Raw screen coordinates stay fixed while the view moves, unlike coordinates relative to the
     * view; startX and startY hold the view's position at touch-down.
     */
    private float downRawX, downRawY, startX, startY;
    private boolean dragging;

    public interface OnClickListener {
        void onClick();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX, dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once set, dragging stays true for the rest of the gesture, even if the finger
                // comes back inside the slop.
                dragging |= Math.abs(dx) > slop || Math.abs(dy) > slop;
                if (dragging && parent != null) {
                    // Example: parent 1080 wide, button 150 wide, startX 900 and dx 100 give 1000,
                    // which is clamped to 930.
                    setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), startX + dx)));
                    setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), startY + dy)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                } else if (parent != null) {
                    // Example: a button at x 300 that is 150 wide has its centre at 375, left of
                    // 540 in a 1080 parent, so it goes to 0.
                    float x = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                    animate().x(x).setDuration(200).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null) {
            listener.onClick();
        }
        return true;
    }
}
