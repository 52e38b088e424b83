/*
 * Divider decoration for linear RecyclerView lists. Either constructor fixes the orientation, a
 * drawable and its thickness. getItemOffsets reserves that thickness after every item: below it
 * when vertical, to its right otherwise. onDraw paints the drawable into each visible child's
 * reserved strip, spanning the parent's padded width or height.
 */
package iss.com.party_member_pro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：用drawable，或指定高度与颜色；每个item的下方(竖向)或右侧(横向)画一条
 */
public class DividerListItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is treated as horizontal.
     */
    private int orientation;
    private Drawable divider;
    private int size;

    public DividerListItemDecoration(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        divider = ContextCompat.getDrawable(context, drawableId);
        // The thickness is the drawable's intrinsic height for vertical lists, or its intrinsic
        // width for horizontal ones.
        size = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // A drawable without an intrinsic size reports -1 or 0, so the thickness falls back to 1
        // pixel and the divider stays visible.
        if (size <= 0) {
            size = 1;
        }
    }

    public DividerListItemDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        // Taken as pixels with no minimum, unlike the drawable constructor; 0 gives no visible
        // divider.
        this.size = size;
        divider = new ColorDrawable(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item gets this space, the last one included.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip begins just past the bottom margin, matching the space reserved in
                // getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
