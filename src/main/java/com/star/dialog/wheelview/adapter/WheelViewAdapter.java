package com.star.dialog.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 * 
 */
public interface WheelViewAdapter {
	/**
	 * 获取列表项目数
	 */
    int getItemsCount();
    /**
     * 获取列表项目，处理复用和处理滚动监听
     */
    View getItem(int index, View convertView, ViewGroup parent);
    /**
     * 获取空项目，处理循环显示头尾的数据
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
    
    /***
     * 注册数据观察者，进行数据改变后，刷新界面
     * @param observer
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /***
     * 注销数据观察者
     * @param observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}
