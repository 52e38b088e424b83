/*
 * Shows party-building entries as titles in a RecyclerView, limited to the first MAX_LIST_SIZE
 * items of the list. Each bind stores the row position in its tag. One shared click listener
 * forwards that position to the OnRecyclerItemListener when one is set.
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

/**
 * 党群建设
 */
public class TinServiceBuildAdapter extends RecyclerView.Adapter<TinServiceBuildAdapter.TinSerBuildViewHolder> {


    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;

    public TinServiceBuildAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setOnRecyclerItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;

    }


    @Override
    public TinSerBuildViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with a null parent, so the layout params on the row's root in XML are not
        // applied by the inflater.
        TinSerBuildViewHolder holder = new TinSerBuildViewHolder(inflater.inflate(R.layout.tiny_service_build_list_item, null));

        return holder;
    }

    @Override
    public void onBindViewHolder(TinSerBuildViewHolder holder, int i) {

        // Rewriting the tag on each bind keeps recycled rows reporting their current position to
        // the shared listener.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(clickListener);

        holder.tvTitle.setText(list.get(i));


    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored until setOnRecyclerItemListener supplies a listener.
            if (listener != null) {
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    /**
     * list最多显示的个数
     */
    private static final int MAX_LIST_SIZE = 4;
    @Override
    public int getItemCount() {
        // Caps the count: 6 titles give 4 rows, 3 titles give 3, and an empty list gives 0. Items
        // past the cap are never bound or clickable.
        if (list.size() <= MAX_LIST_SIZE) {
            return list.size();
        } else {
            return MAX_LIST_SIZE;
        }
    }

    public class TinSerBuildViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle;

        public TinSerBuildViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
