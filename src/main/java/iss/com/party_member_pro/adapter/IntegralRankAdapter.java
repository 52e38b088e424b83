/*
 * Shows a list of strings for the points ranking in a RecyclerView, one string per row. Rows are
 * inflated from a single layout without a parent. Only tvMark is looked up in the holder, and each
 * bind sets it to the string at that position. The list is kept by reference, so its size at the
 * time of each call decides the row count.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;

import java.util.List;

/**
 * 积分排名适配器
 */

public class IntegralRankAdapter extends RecyclerView.Adapter<IntegralRankAdapter.IntegralRankViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> list;

    public IntegralRankAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public IntegralRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so its root gets no layout params from the
        // RecyclerView.
        IntegralRankViewHolder holder = new IntegralRankViewHolder(inflater.inflate(R.layout.integral_rank_list_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(IntegralRankViewHolder holder, int position) {
        // Binding reads the string at this position, so the list must still hold it when the row
        // is bound.
        holder.tvMark.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, or this call throws.
        return list.size();
    }

    class IntegralRankViewHolder extends RecyclerView.ViewHolder{
        ImageView inHead;
        TextView  tvName,tvIntegral,tvJob,tvMark;
        /**
         * Only tv_mark is found here, which is the one view onBindViewHolder writes to.
         */
        IntegralRankViewHolder(View itemView) {
            super(itemView);
            tvMark = (TextView) itemView.findViewById(R.id.tv_mark);
        }
    }
}
