package com.solranex.refractoryexperts.view;

/**
 * @描述： 数据变化滚动时触发该事件 
 */
public interface OnWheelChangedListener {
    
    /**
     * 滚轮发生改变时调用
     * 
     * @param wheel 滚轮组件改变
     * @param oldValue 旧值
     * @param newValue 当前值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
