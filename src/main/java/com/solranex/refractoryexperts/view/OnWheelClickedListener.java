package com.solranex.refractoryexperts.view;

/**
 * @描述： 当滚轮上的项目被单击时触发此事件 
 */
public interface OnWheelClickedListener {
    /**
     * 当条目单击结果为true时调用。
     * @param wheel 该滚轮观察到点击状态
     * @param itemIndex 项目点击index
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
