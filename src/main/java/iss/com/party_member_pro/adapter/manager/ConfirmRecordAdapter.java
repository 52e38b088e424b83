/*
 * Shows volunteer activity records as rows, each with a thumbnail, title, address, audit result
 * text and creation date. Row taps are reported to an OnRecyclerItemListener together with the
 * bound position. Each bind reads one VolunteerActivities item and fills the cached views of a
 * ConfirmRecordViewHolder.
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
import iss.com.party_member_pro.bean.VolunteerActivities;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DateUtils;

import java.util.List;

public class ConfirmRecordAdapter extends RecyclerView.Adapter<ConfirmRecordAdapter.ConfirmRecordViewHolder> {

    private OnRecyclerItemListener listener = null;
    private Context context;
    private List<VolunteerActivities> list;
    private LayoutInflater inflater;

    public ConfirmRecordAdapter(Context context, List<VolunteerActivities> list) {
        this.context = context;
        this.list = list;
        // Inflater obtained once from the context and reused for every row.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ConfirmRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConfirmRecordViewHolder(inflater.inflate(R.layout.volun_service_list_item_nodel,null));
    }

    @Override
    public void onBindViewHolder(ConfirmRecordViewHolder holder, int position) {
        // The position is stored as the tag so the shared onClickListener can report it.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        VolunteerActivities bean = list.get(position);

        // Only the first image path is used, appended to a fixed server base URL. nopic_icon shows
        // while loading and again if the load fails.
        if(bean.getImgs()!=null&&bean.getImgs().size()>0){
            Glide.with(context)
                    .load("http://203.0.113.10:8081/" + bean.getImgs().get(0))
                    .placeholder(R.drawable.nopic_icon)
                    .error(R.drawable.nopic_icon)
                    .into(holder.ivImg);
        }else {
            // With no images, the placeholder is still loaded through Glide into the same view, so
            // a recycled row does not keep the previous item's thumbnail.
            Glide.with(context)
                    .load(R.drawable.nopic_icon)
                    .into(holder.ivImg);
        }

        holder.tvTitle.setText(bean.getTitle());
        holder.tvLocation.setText(bean.getAddress());

        // 3: rejected, 4: approved
        if(bean.getVolStatus()==3){
            // The text and colour are looked up from resources on every bind.
            holder.tvAudit.setText(context.getResources().getString(R.string.supervise_manager_run_volunteer_oppose));
            holder.tvAudit.setTextColor(context.getResources().getColor(R.color.mark_red));
        }else if(bean.getVolStatus()==4){
            holder.tvAudit.setText(context.getResources().getString(R.string.supervise_manager_run_volunteer_pass));
            holder.tvAudit.setTextColor(context.getResources().getColor(R.color.mark_green));
        }

        /**
         * 从str时间转格式化
         * */
        String date = "--";
        // TextUtils.isEmpty covers both null and "", and either keeps the "--" default; any other
        // value is reformatted by DateUtils.strDateToStr.
        if(!TextUtils.isEmpty(bean.getCreateDate())){
            date = DateUtils.strDateToStr(bean.getCreateDate());
        }
        holder.tvDate.setText(date);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks the five views up once per holder so binding does not repeat findViewById.
     */
    public class ConfirmRecordViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;
        TextView tvTitle;
        TextView tvLocation;
        TextView tvDate;
        TextView tvAudit;

        public ConfirmRecordViewHolder(View itemView) {
            super(itemView);

            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAudit = (TextView) itemView.findViewById(R.id.tv_audit);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Shared by all rows; it unboxes the position tag and does nothing when no listener is set.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener!=null){
                listener.onItemClick(v,(Integer)v.getTag());
            }
        }
    };
}
