/*
 * Measures children into rows from left to right and keeps each child's box in places, which
 * onLayout then applies by child index. A child starts a new row when it would pass the right
 * padding and its row already holds something, so a child wider than the row still gets a row of
 * its own. Once three rows exist, a child that needs a new row is dropped: it gets a null place
 * and is laid out with zero size.
 */
package com.vellazo.view.flowlayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right, wrapping onto new lines, at most MAX_LINES of them; the
 * children that don't fit are left out.
 */
public class FlowLayout extends ViewGroup {
    private static final int MAX_LINES = 3;
    private final List<Rect> places = new ArrayList<>();
    private int lines;
    private boolean overFlow;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Some children were left out for want of room. */
    public boolean isOverFlow() {
        return overFlow;
    }

    /** The children fill all the lines allowed. */
    public boolean isLimit() {
        return lines == MAX_LINES;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int right = width - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        places.clear();
        lines = 0;
        overFlow = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // && binds before ||, so a new line opens for the first child, or when a child
            // overflows a line that is not empty.
            if (lines == 0 || x + w > right && x > getPaddingLeft()) {
                if (lines == MAX_LINES) {
                    overFlow = true;
                    // x is not advanced here, so a later, narrower child that fits on the third
                    // line is still placed.
                    places.add(null);
                    continue;
                }
                if (lines > 0) {
                    y += lineHeight;
                }
                x = getPaddingLeft();
                lineHeight = 0;
                lines++;
            }
            int left = x + lp.leftMargin, top = y + lp.topMargin;
            places.add(new Rect(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight()));
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // places comes from the last onMeasure; the size bound keeps the index in range if the two
        // counts differ.
        for (int i = 0; i < getChildCount() && i < places.size(); i++) {
            Rect place = places.get(i);
            if (place == null) {
                getChildAt(i).layout(0, 0, 0, 0);
            } else {
                getChildAt(i).layout(place.left, place.top, place.right, place.bottom);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
