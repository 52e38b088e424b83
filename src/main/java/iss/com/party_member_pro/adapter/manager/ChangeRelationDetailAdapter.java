/*
 * Renders a numbered flow of BaseRecord steps in a RecyclerView, each with a name, a date and a
 * coloured result label. Step numbers are one-based positions. Any state other than 04 or 05,
 * including null, gets the yellow in-progress label, so every bound row receives a label and
 * colour.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.BaseRecord;

import java.util.List;

public class ChangeRelationDetailAdapter extends RecyclerView.Adapter<ChangeRelationDetailAdapter.ChangeRelationDetailViewHolder> {

    private Context context;
    private List<BaseRecord> list;
    private LayoutInflater inflater;

    public ChangeRelationDetailAdapter(Context context, List<BaseRecord> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ChangeRelationDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes of the item's root view are ignored and
        // RecyclerView supplies default layout params.
        return new ChangeRelationDetailViewHolder(inflater.inflate(R.layout.change_relation_detail_flow_list_item, null));
    }

    @Override
    public void onBindViewHolder(ChangeRelationDetailViewHolder holder, int position) {
        // One-based numbering: position 0 shows 1 and position 4 shows 5.
        holder.tvNo.setText((position + 1) + "");
        holder.tvName.setText(list.get(position).getName());

        // equals is called on the literal, so a null state does not throw and falls through to the
        // in-progress branch.
        if ("04".equals(list.get(position).getState())) {
            holder.tvMark.setText("已通过");
            holder.tvMark.setTextColor(context.getResources().getColor(R.color.mark_green));
        } else if ("05".equals(list.get(position).getState())) {
            holder.tvMark.setText("已驳回");
            holder.tvMark.setTextColor(context.getResources().getColor(R.color.mark_red));
        } else {
            holder.tvMark.setText("处理中");
            holder.tvMark.setTextColor(context.getResources().getColor(R.color.mark_yellow));
        }

        holder.tvDate.setText(list.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ChangeRelationDetailViewHolder extends RecyclerView.ViewHolder {

        TextView tvNo;
        TextView tvName;
        TextView tvMark;
        TextView tvDate;

        public ChangeRelationDetailViewHolder(View v) {
            super(v);
            tvNo = (TextView) v.findViewById(R.id.tv_no);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvMark = (TextView) v.findViewById(R.id.tv_mark);
            tvDate = (TextView) v.findViewById(R.id.tv_date);
        }
    }
}
