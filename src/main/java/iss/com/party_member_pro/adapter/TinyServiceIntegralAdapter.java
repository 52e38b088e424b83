/*
 * Shows the strings of a list as rows of a ranking list, capped at MAX_LIST_SIZE rows, and
 * forwards row taps to an OnRecyclerItemListener. Of each row's views, only the name view is
 * filled from the list. Rows share one click listener, which relies on the position tag written
 * during binding.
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
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class TinyServiceIntegralAdapter extends RecyclerView.Adapter<TinyServiceIntegralAdapter.TinySvInteViewHolder>{

    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    // 排行榜最多四条数据
    private static final int MAX_LIST_SIZE = 4;

    public TinyServiceIntegralAdapter(Context context, List<String> list){
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private OnRecyclerItemListener listener = null;
    /**
     * 设置点击事件监听器
     * @param listener
     */
    public void setOnRecyclerItemListener(OnRecyclerItemListener listener){
        this.listener = listener;
    }

    @Override
    public TinySvInteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are looked up once in the holder's constructor, so recycled rows reuse them.
        TinySvInteViewHolder holder = new TinySvInteViewHolder(inflater.inflate(R.layout.tiny_service_integral_rank_list_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(TinySvInteViewHolder holder, int position) {
        // Rewritten on every bind because rows are recycled; the shared clickListener reads this
        // tag to know the position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);

        holder.tvName.setText(list.get(position));

    }

    @Override
    public int getItemCount() {
        // Caps the count so RecyclerView never binds more than four rows: a list of 7 names shows
        // the first 4, a list of 2 shows 2, and an empty list shows none. As a result only indexes
        // 0 to 3 can reach onBindViewHolder.
        if(list.size() <= MAX_LIST_SIZE){
            return list.size();
        } else {
            return MAX_LIST_SIZE;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener the tap is dropped; otherwise the Integer tag is unboxed into the
            // position.
            if(listener != null)
                listener.onItemClick(v, (int)v.getTag());
        }
    };

    public class TinySvInteViewHolder extends RecyclerView.ViewHolder{

        ImageView ivHead;
        TextView tvName;
        TextView tvInte;
        TextView tvJob;

        public TinySvInteViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvInte = (TextView) itemView.findViewById(R.id.tv_integral);
            tvJob = (TextView) itemView.findViewById(R.id.tv_job);
        }
    }
}
