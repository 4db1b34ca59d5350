/*
 * Fills the layout with one view per adapter item and gives each view click and long-click
 * handlers that report the item's position. Setting the adapter registers the rebuild with it, so
 * notifyDataChanged removes every view and asks the adapter for new ones. The listeners are read
 * at tap time, so they can be set before or after the adapter.
 */
package com.vellazo.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A FlowLayout of tags from a TagAdapter, each one clickable and long-clickable. */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;
    private OnLongClickListener onLongClickListener;

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnLongClickListener {
        void onLongClick(View view, int position);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // The adapter must not be null, because it is used here at once.
        adapter.setOnDataChanged(this::buildTags);
        buildTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        this.onLongClickListener = listener;
    }

    private void buildTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = view(adapter, i);
            tag.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag, position, this);
                }
            });
            tag.setOnLongClickListener(v -> {
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(tag, position);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            addView(tag);
        }
    }

    /**
     * Binding T here lets getItem's result be passed to getView, which the wildcard field alone
     * would not allow.
     */
    private <T> View view(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }
}
