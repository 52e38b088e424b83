/*
 * Adapter wrapper that shows header views before the items of an inner adapter. Positions below
 * the header count are headers. Every later position is shifted down by that count and handed to
 * the inner adapter for view type, holder creation and binding. An observer on the inner adapter
 * forwards its change events with the same shift, so the wrapper is the adapter to set on the
 * RecyclerView.
 */
package iss.com.party_member_pro.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给RecyclerView.Adapter加头部：头部在前，其后是原adapter的条目；原adapter的刷新会同步过来
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view types are this base plus the header index. They stay apart from the inner types
     * only while the inner adapter avoids values from the base upward.
     */
    private static final int HEADER_TYPE_BASE = 100000;
    private RecyclerView.Adapter innerAdapter;
    private List<View> headerViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
        // Range events arrive in inner-adapter positions, so each is offset by the current header
        // count. For example, with 2 headers, an insert at inner position 0 is reported at
        // position 2.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }
        });
    }

    /**
     * A full refresh is used because a new header shifts every inner position by one.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_TYPE_BASE + position;
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header type maps back to its index. An inner type below the base gives a negative
        // index and falls through to the inner adapter.
        int index = viewType - HEADER_TYPE_BASE;
        if (index >= 0 && index < headerViews.size()) {
            View header = headerViews.get(index);
            // Headers without layout params get full width and wrap-content height, so they span
            // the list.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The holder wraps the stored header view directly. Headers need no binding, which is
            // why onBindViewHolder only handles positions past them.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headerViews.size()) {
            innerAdapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount();
    }
}
