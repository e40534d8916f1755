/*
 * Keeps a pager page's view alive across view recreation and ties data loading to visibility.
 * onCreateView builds the view only the first time and marks it ready. setUserVisibleHint and
 * onCreateView both run the same check, and onDestroyView clears the flags so that nothing loads
 * until the view exists again.
 */
package com.calleto.androidcssrdp.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the pages of view pagers: the view is made once (bindLayout(), ButterKnife,
 * initViews(view)) and kept; lazyLoad() runs each time the page becomes visible and stopLoad()
 * when a loaded page is hidden again.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * Survives onDestroyView, so when a pager recreates the page, the same tree and bound fields
     * are reused and initViews runs once per fragment instance.
     */
    public View rootView;

    /**
     * 视图是否已创建
     */
    protected boolean isInit = false;
    /**
     * 是否加载了数据
     */
    protected boolean isLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On reuse, the old parent must release the view first. Adding a view that still has a
        // parent throws IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(bindLayout(), container, false);
            ButterKnife.bind(this, rootView);
            initViews(rootView);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // isInit is set before the check so a page already visible when its view is made loads
        // now. Its earlier setUserVisibleHint(true) returned early because isInit was still false.
        isInit = true;
        isCanLoadData();
        return rootView;
    }

    /**
     * 监听页面切换状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * Trace: page becomes visible → lazyLoad and isLoad true. Swiped away → stopLoad. Swiped back
     * → lazyLoad again. lazyLoad runs on every visible check, not only the first, so subclasses
     * must tolerate repeated loads.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else if (isLoad) {
            stopLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags means a hint that arrives while the view is gone does nothing.
        // rootView is kept, so the next onCreateView reuses it.
        isInit = false;
        isLoad = false;
    }

    /**
     * 页面可见时加载数据
     */
    protected abstract void lazyLoad();

    /**
     * 已加载的页面不可见时，子类可停止加载
     */
    protected void stopLoad() {
    }
}
