/*
 * Inflates the layout id a subclass returns, binds its annotated views with ButterKnife, and then
 * runs the subclass's view setup and data loading, in that order, during onCreateView. It caches
 * the inflated root and the host context for later access through the getters.
 */
package com.vellazo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract  class BaseFragment extends Fragment {
    private Context mContext;
    private View mContentView;

    protected abstract  int initLayout();
    protected abstract  void  initView();
    protected abstract  void  initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment framework, which adds the returned view
        // to the container itself.
        mContentView=inflater.inflate(initLayout(),container,false);
        ButterKnife.bind(this,mContentView);
        // Set only here, so getMContext returns null until onCreateView has run.
        mContext=getContext();
        initView();
        initData();
        return mContentView;
    }

    public View getContentView() {
        return mContentView;
    }

    public Context getMContext() {
        return mContext;
    }



}
