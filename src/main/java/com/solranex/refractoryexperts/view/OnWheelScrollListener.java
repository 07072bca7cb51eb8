package com.solranex.refractoryexperts.view;

/**
 * @描述： 滚轮滚动事件监听器接口
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时回调
     * 
     * @param wheel 滚轮组件
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动完成时回调
     * 
     * @param wheel 滚轮组件
     */
    void onScrollingFinished(WheelView wheel);
}
