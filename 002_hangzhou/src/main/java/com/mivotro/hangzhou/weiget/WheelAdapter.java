package com.mivotro.hangzhou.weiget;

/**
 * 滚轮控件数据适配器
 */
public interface WheelAdapter {
    /**
     * 获取数据条数
     * @return 数据条数
     */
    public int getItemsCount();
    
    /**
     * 获取元素
     * @param index 位置
     * @return 元素
     */
    public String getItem(int index);
    
    /**
     * 获取最大宽度
     * @return 最大宽度
     */
    public int getMaximumLength();
}
