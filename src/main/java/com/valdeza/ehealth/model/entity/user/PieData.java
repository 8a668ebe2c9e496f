package com.valdeza.ehealth.model.entity.user;

/**
 * 饼图数据
 */

public class PieData {
    /**
     * Public and unchecked; nothing here ties angle to percentage.
     */
    public int color;//扇形颜色
    public float angle;//扇形角度
    public float percentage;//展示的百分比
}
