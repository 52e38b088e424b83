/*
 * Shows a list of strings in a RecyclerView, one row per string, writing each string into the
 * row's title view and reporting row taps through an OnRecyclerItemListener. The adapter keeps the
 * caller's list by reference, so the caller must notify it after changing that list. One shared
 * click listener serves every row. Each bind stores the row's position as the item view's tag, and
 * the click handler reads that tag back to tell the listener which row was tapped.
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

public class TinyMagAppDetailAdapter extends RecyclerView.Adapter<TinyMagAppDetailAdapter.TinyMagAppDetailViewHolder>{

    private Context context;
    private List<String> list;
    private LayoutInflater inflater;

    public TinyMagAppDetailAdapter(Context context, List<String> list){
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Null until setOnRecyclerItemListener is called; taps before that are dropped.
     */
    private OnRecyclerItemListener listener = null;
    /**
     * 设置点击事件监听器
     * @param listener
     */
    public void setOnRecyclerItemListener(OnRecyclerItemListener listener){
        this.listener = listener;
    }

    @Override
    public TinyMagAppDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder looks up its child views once, here, so later binds of a recycled row skip
        // the findViewById calls.
        TinyMagAppDetailViewHolder holder = new TinyMagAppDetailViewHolder(inflater.inflate(R.layout.tiny_manage_app_detail_list_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(TinyMagAppDetailViewHolder holder, int position) {
        // The tag must be rewritten on every bind because a recycled row may now sit at another
        // position, and the shared clickListener relies on it.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);

        holder.tvTitle.setText(list.get(position));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer boxed in onBindViewHolder, so the cast unboxes it; tapping
            // the third row passes 2.
            if(listener != null)
                listener.onItemClick(v, (int)v.getTag());
        }
    };

    public class TinyMagAppDetailViewHolder extends RecyclerView.ViewHolder{

        ImageView ivImg;
        TextView tvTitle;
        TextView tvContent;

        public TinyMagAppDetailViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
