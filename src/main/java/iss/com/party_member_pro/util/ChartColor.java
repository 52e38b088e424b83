/*
 * Shared chart palettes as ARGB ints, plus badge drawables paired with the first five palette
 * entries.
 */
package iss.com.party_member_pro.util;

import iss.com.party_member_pro.R;

/**
 * 图表配色，使用方按下标循环取色
 */
public class ChartColor {

    /**
     * There are eight entries, so cycling by index repeats every eight items. IMGS holds only
     * five, so indexes 5 to 7 have no badge. PARTY_STA_COLOR repeats the first two colors here.
     */
    public static final int[] COLORS = {
            0xFFE64340, 0xFFFFB22C, 0xFF4A90E2, 0xFF50C878, 0xFF9B59B6,
            0xFF1ABC9C, 0xFFF39C12, 0xFF95A5A6};

    /** 与 COLORS 前五种颜色对应的圆形序号背景 */
    public static final int[] IMGS = {
            R.drawable.chart_badge_1, R.drawable.chart_badge_2, R.drawable.chart_badge_3,
            R.drawable.chart_badge_4, R.drawable.chart_badge_5};

    /** 党费统计：已缴费、未缴费 */
    public static final int[] PARTY_STA_COLOR = {0xFFE64340, 0xFFFFB22C};
}
