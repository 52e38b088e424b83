/*
 * Draws a horizontal chain of step nodes: each node is a circle with its label below it, joined to
 * the next node by a line. setNodeList and setSelectIndex only store state and invalidate. onDraw
 * lays the nodes out in equal slots across the padded width and colours every node up to
 * selectIndex, and the segments leading into those nodes, as done. Circles, lines and text share
 * one paint, so its colour is set before every draw call.
 */
package iss.com.party_member_pro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 志愿活动进度条：一排节点用线连起来，当前及之前的节点为红色；节点文字在圆点下方
 */
public class CustomNodeBar extends View {
    private static final int DONE_COLOR = 0xFFD81E06;
    private static final int UNDONE_COLOR = 0xFFCCCCCC;
    /** type 0：正常流程；type 1：结果确认被驳回 */
    private static final String[][] DEFAULT_NODES = {
            {"报名", "进行中", "结果确认", "已完成"},
            {"报名", "进行中", "已驳回", "已完成"}};
    private List<String> nodeList = new ArrayList<>(Arrays.asList(DEFAULT_NODES[0]));
    /**
     * Index of the current step; nodes 0 through selectIndex use the done colour. So -1 shows no
     * step done, and any value at or past the last index shows every step done.
     */
    private int selectIndex = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, used to scale the radius, stroke, text size and spacing.
     */
    private float density;

    public CustomNodeBar(Context context) {
        this(context, null);
    }

    public CustomNodeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * density);
    }

    /**
     * 设置节点文字；list为空时按type取默认节点
     */
    public void setNodeList(List<String> list, int type) {
        if (list == null || list.isEmpty()) {
            // Any type other than 1 falls back to the first default set of nodes.
            list = Arrays.asList(DEFAULT_NODES[type == 1 ? 1 : 0]);
        }
        // Copied, so later changes to the caller's list do not change what is drawn.
        nodeList = new ArrayList<>(list);
        invalidate();
    }

    /**
     * 设置当前进行到的节点
     */
    public void setSelectIndex(int index) {
        selectIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = nodeList.size();
        if (count == 0) {
            return;
        }
        float radius = 4 * density;
        // The circle centre sits one radius plus 1dp below the top padding, so the top of the
        // circle is not cut off.
        float cy = getPaddingTop() + radius + density;
        // Each node gets an equal slot and sits at the slot's centre. For example, a 400px content
        // width with 4 nodes gives space 100 and centres at 50, 150, 250 and 350, plus the left
        // padding.
        float space = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float startX = getPaddingLeft() + space / 2;
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < count; i++) {
            float cx = startX + i * space;
            int color = i <= selectIndex ? DONE_COLOR : UNDONE_COLOR;
            if (i < count - 1) {
                // The segment from node i to node i+1 is done only when node i+1 is also done,
                // that is i < selectIndex. With selectIndex 1, only the first segment is done.
                paint.setColor(i < selectIndex ? DONE_COLOR : UNDONE_COLOR);
                canvas.drawLine(cx, cy, cx + space, cy, paint);
            }
            paint.setColor(color);
            canvas.drawCircle(cx, cy, radius, paint);
            // The text is centred on cx because the constructor set centre alignment. Its baseline
            // sits 12dp below the bottom of the circle.
            canvas.drawText(nodeList.get(i), cx, cy + radius + 12 * density, paint);
        }
    }
}
