/*
 * Renders one group's InfoBean entries as rows that each hold a title and a check icon, styling
 * the first row as a heading. The grid adapter creates one of these for each of its rows and feeds
 * it that group's bean list. No click handling exists here, and the check icon only reflects each
 * bean's isSelect flag. getList collects the currently selected beans.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.DataAnalysis;

import java.util.ArrayList;
import java.util.List;

public class DataAnalysisListAdapter extends RecyclerView.Adapter<DataAnalysisListAdapter.DataAnalysisListViewHolder> {
    private Context context;
    private List<DataAnalysis.InfoBean> list;
    private LayoutInflater inflater;

    public DataAnalysisListAdapter(Context context, List<DataAnalysis.InfoBean> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public DataAnalysisListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataAnalysisListViewHolder(inflater.inflate(R.layout.data_analysis_list_item_layout, null));
    }

    @Override
    public void onBindViewHolder(DataAnalysisListViewHolder holder, int position) {
        DataAnalysis.InfoBean infoBean = list.get(position);
        // Position 0 gets bold black 12sp text and a visible divider, and every other row gets
        // normal gray 10sp text with no divider. setTextSize(float) takes scaled pixels. Each
        // property is set in both branches because holders are recycled between the heading and
        // ordinary rows.
        if (position == 0) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_balck));
            holder.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.tvTitle.setTextSize(12f);
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.tvTitle.setTextSize(10f);
        }
        // Every row but the last shows whiteDivider. In a one-item list, row 0 is both the heading
        // and the last row, so it shows divider but hides whiteDivider.
        if (position == list.size() - 1) {
            holder.whiteDivider.setVisibility(View.GONE);
        } else {
            holder.whiteDivider.setVisibility(View.VISIBLE);
        }
        holder.tvTitle.setText(infoBean.getTypeDesc());
        holder.ivCheck.setSelected(infoBean.isSelect());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class DataAnalysisListViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivCheck;
        View divider, whiteDivider;


        private DataAnalysisListViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivCheck = itemView.findViewById(R.id.iv_check);
            divider = itemView.findViewById(R.id.divier);
            whiteDivider = itemView.findViewById(R.id.white_divider);
        }
    }

    /**
     * Returns a new list in display order, which is empty rather than null when nothing is
     * selected.
     */
    public List<DataAnalysis.InfoBean> getList() {
        List<DataAnalysis.InfoBean> datas = new ArrayList<>();
        for (DataAnalysis.InfoBean analysis : list) {
            if (analysis.isSelect()) {
                datas.add(analysis);
            }
        }
        return datas;
    }

}
