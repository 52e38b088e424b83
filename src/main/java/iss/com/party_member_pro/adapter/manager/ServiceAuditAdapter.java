/*
 * Lists service activities awaiting audit, each with a cover image, title, address, creation date
 * and a fixed pending label, and forwards row taps with their position to an optional
 * OnRecyclerItemListener. Unlike the other adapters here, it can swap its whole list through
 * updateList, which triggers a full rebind. Click handling relies on the position stored in each
 * item view's tag during binding.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.ServiceAudit;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DateUtils;

import java.util.List;

public class ServiceAuditAdapter extends RecyclerView.Adapter<ServiceAuditAdapter.ServiceAuditViewHolder> {
    //点击事件监听
    private OnRecyclerItemListener listener = null;
    private LayoutInflater inflater;
    private Context context;
    private List<ServiceAudit> list;

    public ServiceAuditAdapter(Context context, List<ServiceAudit> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the held reference rather than copying it; notifyDataSetChanged then makes the
     * RecyclerView re-query getItemCount and rebind every visible row.
     */
    public void updateList(List<ServiceAudit> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ServiceAuditAdapter.ServiceAuditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceAuditViewHolder(inflater.inflate(R.layout.volun_service_list_item_nodel, null));
    }

    @Override
    public void onBindViewHolder(ServiceAuditViewHolder holder, int position) {
        //将position保存在tag中
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        // Covers null and empty image lists alike; only the first path is loaded, with nopic_icon
        // shown while loading and on failure.
        if (list.get(position).getImgs() != null && list.get(position).getImgs().size() > 0) {
            //加载图片
            Glide.with(context)
                    .load("http://203.0.113.10:8081/" + list.get(position).getImgs().get(0))
                    .placeholder(R.drawable.nopic_icon)
                    .error(R.drawable.nopic_icon)
                    .into(holder.ivImg);
        } else {
            // Loading the fallback through Glide as well replaces any request left on the recycled
            // ImageView by an earlier row.
            Glide.with(context).load(R.drawable.nopic_icon).into(holder.ivImg);
        }
        holder.tvTitle.setText(list.get(position).getTitle());
        holder.tvAudit.setText("待审核");
        holder.tvLocation.setText(list.get(position).getAddress());
        // The creation date is parsed with the pattern yyyy-MM-dd HH:mm:ss into a timestamp, then
        // formatted with a Chinese year-month-day pattern that drops the time part; a null or
        // empty date leaves tvDate as it was.
        if (!TextUtils.isEmpty(list.get(position).getCreateDate())) {
            long tKey = DateUtils.strToDate(list.get(position).getCreateDate(), "yyyy-MM-dd HH:mm:ss");
            String oData = DateUtils.TimeStamp2Date(tKey, "yyyy年MM月dd日");
            holder.tvDate.setText(oData);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One listener for all rows, which casts the item view's tag back to an int position.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    public class ServiceAuditViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle;
        TextView tvAudit;
        TextView tvLocation;
        TextView tvDate;

        public ServiceAuditViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAudit = itemView.findViewById(R.id.tv_audit);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
