/*
 * Grid spacing decoration for RecyclerView. getItemOffsets reserves gap space around each cell
 * based on its column. onDraw fills strips beside and below every visible child with the paint
 * colour. The span count comes from the grid layout manager, and any other manager counts as one
 * column, so a plain list gets only a bottom gap.
 */
package iss.com.party_member_pro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格分割线：每个格子右侧与下方留出size的间隔并用color填充
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap thickness in pixels, used both for the offsets and for the width of the painted strips.
     */
    private int size;
    private Paint paint;

    public DividerGridItemDecoration(Context context, int size, int color) {
        this.size = size;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        // Any manager that is not a grid is treated as a single column.
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has a negative position; for it the method leaves
        // outRect untouched.
        if (position < 0) {
            return;
        }
        //按列平分间隔，使每个格子宽度一致
        int column = position % spanCount;
        // The column comes from position % spanCount, which matches the layout only when every
        // item spans one column. Each cell's left and right offsets add up to
        // size*(spanCount-1)/spanCount, so every cell loses the same width. For example, size 9
        // with 3 columns gives (0,6), (3,3) and (6,0).
        outRect.left = column * size / spanCount;
        outRect.right = size - (column + 1) * size / spanCount;
        // Every row, including the last, gets a bottom gap of size.
        outRect.bottom = size;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The edges include the margins, so the strips start at the outer edge of the item's
            // margin box.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            //下方横线
            c.drawRect(left - size, bottom, right + size, bottom + size, paint);
            //左右竖线
            c.drawRect(right, child.getTop() - params.topMargin, right + size, bottom, paint);
            c.drawRect(left - size, child.getTop() - params.topMargin, left, bottom, paint);
        }
    }
}
