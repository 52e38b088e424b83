/*
 * Shows a list of entries, each an icon and a title read directly from PartyRemind's img and title
 * fields, and passes row taps to an optional OnRecyclerItemListener. Binding stores the position
 * in the item view's tag and attaches the shared onClickListener, which reads the tag back when a
 * row is clicked.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.PartyRemind;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class SuperviseAdaper extends RecyclerView.Adapter<SuperviseAdaper.SuperviseViewHolder> {
    //点击事件监听
    private OnRecyclerItemListener listener = null;
    private LayoutInflater inflater;
    private Context context;
    private List<PartyRemind> list;

    public SuperviseAdaper(Context context, List<PartyRemind> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public SuperviseAdaper.SuperviseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperviseViewHolder(inflater.inflate(R.layout.supervise_manage_list_item, null));
    }

    @Override
    public void onBindViewHolder(SuperviseViewHolder holder, int position) {
        //将position保存在tag中
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        // img goes to setImageResource, so it must hold a drawable resource id rather than a path
        // or URL; nothing is loaded from the network here.
        holder.ivImg.setImageResource(list.get(position).img);
        holder.tvTitle.setText(list.get(position).title);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Taps before setOnItemClickListener is called are ignored; the (int) cast expects the Integer
     * tag written in onBindViewHolder.
     */
    View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    /**
     * Caches the icon and title views once per inflated row.
     */
    public class SuperviseViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle;

        public SuperviseViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
