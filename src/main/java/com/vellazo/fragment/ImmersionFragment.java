package com.vellazo.fragment;

/**
 * The base of the tab fragments: ImmersionBar's fragment, which calls initImmersionBar() when the
 * fragment shows.
 */
public abstract class ImmersionFragment extends com.gyf.immersionbar.components.ImmersionFragment {
}
