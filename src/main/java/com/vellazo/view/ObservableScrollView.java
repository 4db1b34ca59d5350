package com.vellazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports each scroll: x, the new y, and whether it moved back up. */
public class ObservableScrollView extends ScrollView {
    private ScrollViewListener listener;

    public interface ScrollViewListener {
        void onScroll(int x, int y, boolean isUp);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(l, t, t < oldt);
        }
    }
}
