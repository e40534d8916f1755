package com.calleto.androidcssrdp.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the pages of view pagers: the view is made once (bindLayout(), ButterKnife,
 * initViews(view)) and kept; lazyLoad() runs each time the page becomes visible and stopLoad()
 * when a loaded page is hidden again.
 */
public abstract class BaseLazyFragment extends Fragment {

    public Activity context;

    public View rootView;

    public Map<String, Object> paramsMap = new HashMap<>();  //关于请求公用属性
    public Map<String, Object> jsonStrMap = new HashMap<>();

    /**
     * 视图是否已创建
     */
    protected boolean isInit = false;
    /**
     * 是否加载了数据
     */
    protected boolean isLoad = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(bindLayout(), container, false);
            ButterKnife.bind(this, rootView);
            initViews(rootView);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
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
        isInit = false;
        isLoad = false;
    }

    /**
     * 绑定布局
     */
    public abstract int bindLayout();

    /**
     * 初始化控件（视图已绑定），只调用一次
     */
    public abstract void initViews(View view);

    /**
     * 页面可见时加载数据
     */
    protected abstract void lazyLoad();

    /**
     * 已加载的页面不可见时，子类可停止加载
     */
    protected void stopLoad() {
    }

    /**
     * 网络请求，子类重写
     */
    public void httpRequest(int what) {
    }
}
