package com.solranex.refractoryexperts.view;

/**
 * @描述： 滚轮组件的适配器
 */
public interface WheelAdapter {
    /**
     * 返回组件项目的数目
     * @return 条目的数据
     */
    public int getItemsCount();
    
    /**
     * 返回相应的项目
     * @param index 条目下标
     * @return 条目的数据或为“null”
     */
    public String getItem(int index);
    
    /**
     * 返回该项目的最大长度
     * @return 最大长度
     */
    public int getMaximumLength();
}
