/*
 * Lays out groups of DataAlyCombine, each row holding a nested vertical RecyclerView that shows
 * that group's InfoBean entries through DataAnalysisListAdapter, plus an optional limit label.
 * Binding wires two click paths through one shared listener that switches on view id. Clicks on
 * the row content go to listener, and clicks on the limit label go to limitListener, each with the
 * row position taken from the view tag. A touch-up on the inner list is turned into a click on the
 * row container. getLists and getAllList read the selected beans back out of every group, and
 * getAdaper returns the nested adapter created by the most recent bind.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.DataAlyCombine;
import iss.com.party_member_pro.bean.DataAnalysis;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.ArrayList;
import java.util.List;

public class DataAnalysisGridAdapter extends RecyclerView.Adapter<DataAnalysisGridAdapter.DataAnalysisGridViewHolder> {
    private Context context;
    private List<DataAlyCombine> lists;
    private OnRecyclerItemListener listener = null;
    private LayoutInflater inflater;
    private OnRecyclerItemListener limitListener = null;
    /**
     * When true, every group except position 1 shows the limit label and its divider. When false,
     * no group shows them.
     */
    private boolean isUser;
    /**
     * Overwritten on every bind, so it holds whichever row's nested adapter was built last, not
     * one tied to a particular group.
     */
    private DataAnalysisListAdapter adapter;

    public DataAnalysisGridAdapter(Context context, List<DataAlyCombine> lists, boolean isUser) {
        this.context = context;
        this.lists = lists;
        this.isUser = isUser;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public void setOnLimitListener(OnRecyclerItemListener limitListener) {
        this.limitListener = limitListener;
    }

    @Override
    public DataAnalysisGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataAnalysisGridViewHolder(inflater.inflate(R.layout.data_analysis_grid_item_layout, null));
    }

    @Override
    public void onBindViewHolder(DataAnalysisGridViewHolder holder, int position) {
        setClick(holder, position);
        List<DataAnalysis.InfoBean> list = lists.get(position).getList();
        if (isUser) {
            // With isUser and 3 groups, positions 0 and 2 show their getLimit text and position 1
            // hides the label. Visibility is set in every branch because holders are recycled
            // across positions.
            if (position == 1) {
                holder.tvLimit.setVisibility(View.GONE);
                holder.divier.setVisibility(View.GONE);
            } else {
                holder.tvLimit.setVisibility(View.VISIBLE);
                holder.divier.setVisibility(View.VISIBLE);
                holder.tvLimit.setText(lists.get(position).getLimit());
                // This tag is the position that limitListener receives when the label is clicked.
                holder.tvLimit.setTag(position);
                holder.tvLimit.setOnClickListener(onClickListener);
            }
        } else {
            holder.tvLimit.setVisibility(View.GONE);
            holder.divier.setVisibility(View.GONE);
        }

        setListAdapter(holder, list);
    }

    private void setClick(final DataAnalysisGridViewHolder holder, int position) {
        // The row position stored here is what onClickListener passes to listener.
        holder.llContent.setTag(position);
        // A tap on the inner list is forwarded as a click on the whole item
        holder.rvList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.llContent.performClick();
                }
                // Returning false leaves the event unconsumed, so the inner list still handles the
                // touch as well. Every ACTION_UP fires the click, including the one that ends a
                // drag.
                return false;
            }
        });
        holder.llContent.setOnClickListener(onClickListener);
    }

    /**
     * A new layout manager and adapter are built on every bind, replacing whatever a recycled
     * holder showed before. The nested adapter reads the group's bean list directly.
     */
    private void setListAdapter(final DataAnalysisGridViewHolder holder, List<DataAnalysis.InfoBean> list) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.rvList.setLayoutManager(layoutManager);
        adapter = new DataAnalysisListAdapter(context, list);
        holder.rvList.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class DataAnalysisGridViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvList;
        TextView tvLimit;
        View divier;
        LinearLayout llContent;


        private DataAnalysisGridViewHolder(View itemView) {
            super(itemView);
            rvList = itemView.findViewById(R.id.rv_list);
            tvLimit = itemView.findViewById(R.id.tv_limit);
            divier = itemView.findViewById(R.id.divier);
            llContent = itemView.findViewById(R.id.ll_content);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the two known ids are dispatched, and a click from any other view does nothing.
            switch (v.getId()) {
                case R.id.ll_content:
                    if (listener != null) {
                        listener.onItemClick(v, (Integer) v.getTag());
                    }
                    break;
                case R.id.tv_limit:
                    if (limitListener != null) {
                        limitListener.onItemClick(v, (Integer) v.getTag());
                    }
                    break;
            }
        }
    };

    /**
     * Groups with no selected bean are dropped, so result indices need not match group positions.
     * Groups with 2, 0 and 1 selected beans yield 2 entries. Each new DataAlyCombine has only its
     * list set.
     */
    public List<DataAlyCombine> getLists() {
        List<DataAlyCombine> datas = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            List<DataAnalysis.InfoBean> list = lists.get(i).getList();
            List<DataAnalysis.InfoBean> analyses = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).isSelect()) {
                    analyses.add(list.get(j));
                }
            }
            if (!analyses.isEmpty()) {
                DataAlyCombine combine = new DataAlyCombine();
                combine.setList(analyses);
                datas.add(combine);
            }

        }

        return datas;
    }

    /**
     * Unlike getLists, this keeps one entry per group even when nothing is selected, so index i
     * always maps to group i. Groups with 2, 0 and 1 selected beans yield 3 entries, the middle
     * one empty.
     */
    public List<DataAlyCombine> getAllList() {
        List<DataAlyCombine> datas = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            List<DataAnalysis.InfoBean> list = lists.get(i).getList();
            List<DataAnalysis.InfoBean> analyses = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).isSelect()) {
                    analyses.add(list.get(j));
                }
            }
            DataAlyCombine combine = new DataAlyCombine();
            combine.setList(analyses);
            datas.add(combine);
        }

        return datas;
    }

    /**
     * Null until the first row is bound, and after that the nested adapter of the last bound row.
     */
    public DataAnalysisListAdapter getAdaper() {
        return adapter;
    }

}
