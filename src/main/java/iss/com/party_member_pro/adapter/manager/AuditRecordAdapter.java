/*
 * Shows audit records in a RecyclerView with a thumbnail, title, address, audit result and
 * creation date. Taps on the content area and on the delete button go to two separate
 * OnRecyclerItemListener callbacks. updateList swaps in a new list and redraws. Thumbnails load
 * through Glide, with a local placeholder drawable for records that have no images or whose image
 * fails to load. The result field sets both the status label and its colour, and the creation
 * timestamp is changed from a full date-time string into a date-only string.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.AuditRecord;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DateUtils;

import java.util.List;

public class AuditRecordAdapter extends RecyclerView.Adapter<AuditRecordAdapter.ServiceAuditViewHolder>{

    private Context context;
    private List<AuditRecord> list;
    private LayoutInflater inflater;

    public AuditRecordAdapter(Context context, List<AuditRecord> list){
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private OnRecyclerItemListener listener = null;
    public void setOnItemClickListener(OnRecyclerItemListener listener){
        this.listener = listener;
    }

    /**
     * Kept apart from listener so the delete button and the row body can trigger different
     * actions.
     */
    private OnRecyclerItemListener deleteListener = null;
    public void setOnDeleteListener(OnRecyclerItemListener deleteListener){ this.deleteListener = deleteListener; }

    /**
     * Keeps the new list by reference, then notifyDataSetChanged rebinds every visible row from
     * it.
     */
    public void updateList(List<AuditRecord> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ServiceAuditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceAuditViewHolder(inflater.inflate(R.layout.volun_service_list_item,null));
    }

    @Override
    public void onBindViewHolder(ServiceAuditViewHolder holder, int position) {
        // Both clickable views carry the position as a tag; the body uses onClickListener and the
        // delete button uses clickListener.
        holder.rlContent.setTag(position);
        holder.rlContent.setOnClickListener(onClickListener);

        holder.tvDelete.setTag(position);
        holder.tvDelete.setOnClickListener(clickListener);

        // A null or empty image list loads the placeholder directly, which also keeps get(0) from
        // running on an empty list.
        if(list.get(position).getImgs() == null || list.get(position).getImgs().size() <= 0){
            Glide.with(context).load(R.drawable.nopic_icon).into(holder.ivImg);
        } else{
            // Only the first image is shown, its path appended to a fixed server base URL;
            // placeholder covers the load time and error covers a failed load.
            Glide.with(context).load("http://203.0.113.10:8081/" + list.get(position).getImgs().get(0))
                    .placeholder(R.drawable.nopic_icon)
                    .error(R.drawable.nopic_icon)
                    .into(holder.ivImg);
        }
        holder.tvTitle.setText(list.get(position).getTitle());
        holder.tvLocation.setText(list.get(position).getAddress());
        // Only "Y" and "N" are handled here; each sets both the label text and its colour.
        if("Y".equals(list.get(position).getResult())){
            holder.tvAudit.setText("已通过");
            holder.tvAudit.setTextColor(context.getResources().getColor(R.color.mark_green));
        } else if("N".equals(list.get(position).getResult())){
            holder.tvAudit.setText("已驳回");
            holder.tvAudit.setTextColor(context.getResources().getColor(R.color.mark_red));
        }
        // Skipped when the date is null or empty. Otherwise the string is parsed with the
        // yyyy-MM-dd HH:mm:ss pattern into a timestamp, then formatted with the yyyy年MM月dd日
        // pattern so only the day is shown.
        if(!TextUtils.isEmpty(list.get(position).getCreateDate())){
            long time = DateUtils.strToDate(list.get(position).getCreateDate(), "yyyy-MM-dd HH:mm:ss");
            String date = DateUtils.TimeStamp2Date(time, "yyyy年MM月dd日");
            holder.tvDate.setText(date);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Forwards taps on the row body, with the position read back from the tag.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener != null) listener.onItemClick(v, (int)v.getTag());
        }
    };

    /**
     * Forwards taps on the delete button to deleteListener, not to listener.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(deleteListener != null) deleteListener.onItemClick(v, (int)v.getTag());
        }
    };

    public class ServiceAuditViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout rlContent; // 内容
        ImageView ivImg;  // 图片
        TextView tvTitle; // 标题
        TextView tvAudit; // 状态
        TextView tvLocation; // 地址
        TextView tvDate; // 时间
        TextView tvDelete; // 删除

        public ServiceAuditViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAudit = (TextView) itemView.findViewById(R.id.tv_audit);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }
    }
}
