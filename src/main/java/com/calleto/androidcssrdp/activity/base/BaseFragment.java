/*
 * Gives tab fragments a fixed creation sequence. The host activity is kept as context in onAttach,
 * with getActivity as a fallback in onCreate. onCreateView then inflates the subclass layout,
 * binds its fields and calls initViews before returning the view. Each fragment instance has its
 * own request maps.
 */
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
 * Base of the main tabs that load at once (home page, application tree): inflates bindLayout(),
 * binds the ButterKnife fields and calls initViews(view).
 */
public abstract class BaseFragment extends Fragment {

    public Activity context;

    public Map<String, Object> paramsMap = new HashMap<>();  //关于请求公用属性
    public Map<String, Object> jsonStrMap = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context is typed Activity, so only an Activity host is stored here. onCreate fills it
        // from getActivity if onAttach did not.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(bindLayout(), container, false);
        // Binding runs before initViews, so subclass fields annotated for ButterKnife are already
        // set there.
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    /**
     * 绑定布局
     */
    public abstract int bindLayout();

    /**
     * 初始化控件（视图已绑定）
     */
    public abstract void initViews(View view);

    /**
     * 网络请求，子类重写
     */
    public void httpRequest(int what) {
    }
}
