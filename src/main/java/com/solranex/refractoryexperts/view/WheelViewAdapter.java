package com.solranex.refractoryexperts.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮组件的适配器
 */
public interface WheelViewAdapter {
    /**
     * 为滚轮提供视图
     * @param index 该项目的索引
     * @param cachedView 缓存的项目视图，或null
     * @param parent 这里的父视图是创建的，使用inflate(布局id、视图、假)
     * @return 滚轮单元格位置上的项目视图
     */

    View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * 返回项目视图数目
     * @return 项目数视图
     */
    int getItemsCount();

    /**
     * 为滚轮提供一个空项视图
     * @param cachedView 在缓存中视图
     * @param parent 视图父视图
     * @return 空项目视图，或为null
     */

    View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     *向适配器注册观察者，这是用来通知有关
     * 适配器内容的改变。
     * @param observer 要注册的对象。
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     *取消注册先前使用的注册观察者
     *{@link #registerDataSetObserver(DataSetObserver)}。
     * @param observer 对象来注册。
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
