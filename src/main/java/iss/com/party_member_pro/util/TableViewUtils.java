/*
 * Sizes a GridView or ListView to the full height of its content so a scrolling parent can show
 * every item. Each row's view is built from the adapter, measured with unspecified specs, and the
 * sum plus spacing and padding is written into the existing layout params. Both methods do nothing
 * when no adapter is set, and they assume layout params are already present.
 */
package iss.com.party_member_pro.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌在滚动布局里的 GridView / ListView 按内容撑开高度
 */
public class TableViewUtils {

    public static void setGridViewHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Clamped to at least 1, so the row division below never divides by zero or by a negative
        // count.
        int columns = Math.max(1, gridView.getNumColumns());
        int count = adapter.getCount();
        // Ceiling division: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows.
        int rows = (count + columns - 1) / columns;
        int totalHeight = 0;
        for (int row = 0; row < rows; row++) {
            // 每行取该行第一项的高度
            View item = adapter.getView(row * columns, null, gridView);
            // UNSPECIFIED lets each item report its natural size, so an item whose height depends
            // on width, such as wrapping text, is measured as if its width were unbounded.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        if (rows > 1) {
            totalHeight += gridView.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }

    public static void setListViewHeigh(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Every item is created and measured, so the cost grows with the adapter count.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between items: 5 items with a 2px divider add 8px, and max(0, ...)
        // adds none for an empty adapter.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
