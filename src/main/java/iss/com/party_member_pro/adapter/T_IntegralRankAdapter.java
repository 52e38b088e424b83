/*
 * Lays out integral-ranking entries in a RecyclerView, where each item is a plain string shown in
 * the integral text view. Every row is forced to a fixed width passed in by the caller. The row's
 * head image, name and job views are looked up but left as inflated.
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
 * 积分排名
 */

public class T_IntegralRankAdapter extends RecyclerView.Adapter<T_IntegralRankAdapter.IntegralRankViewHolder> {


    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    private int viewWidth;

    /**
     * viewWidth is applied in pixels to every row's layout params in onBindViewHolder.
     */
    public T_IntegralRankAdapter(Context context, List<String> list,int viewWidth) {
        this.context = context;
        this.list = list;
        this.viewWidth=viewWidth;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public IntegralRankViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        IntegralRankViewHolder holder = new IntegralRankViewHolder(inflater.inflate(R.layout.tiny_service_integral_rank_list_item, null));

        return holder;
    }

    @Override
    public void onBindViewHolder(IntegralRankViewHolder holder, int i) {

        // Fresh layout params are built on each bind, with width set to viewWidth in pixels and
        // height to -1, which equals ViewGroup.LayoutParams.MATCH_PARENT. For example, a viewWidth
        // of 300 makes every row 300 px wide and as tall as the list.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, 0);
        lp.width = viewWidth;
        lp.height = -1;
        holder.rootView.setLayoutParams(lp);

        // The whole string item is shown as-is; no parsing or formatting of the integral value
        // happens here.
        holder.tv_integral.setText(list.get(i));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class IntegralRankViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView iv_head;
        TextView tv_name, tv_integral, tv_job;

        IntegralRankViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.iv_head = (ImageView) rootView.findViewById(R.id.iv_head);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_integral = (TextView) rootView.findViewById(R.id.tv_integral);
            this.tv_job = (TextView) rootView.findViewById(R.id.tv_job);
        }
    }


}
