/*
 * Shows volunteer activities awaiting result confirmation as cards with a cover image, title,
 * address, start date and a red pending label, and reports taps to an optional
 * OnRecyclerItemListener. Each bind puts the row position in the item view's tag, and the shared
 * onClickListener field reads that tag back and hands the view and position to the listener.
 * Images come through Glide from a fixed server prefix joined with the first entry of the
 * activity's image list.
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

public class ResultConfirmAdapter extends RecyclerView.Adapter<ResultConfirmAdapter.ResultConfirmViewHolder> {
    //点击事件监听
    private OnRecyclerItemListener listener = null;
    private LayoutInflater inflater;
    private Context context;
    private List<VolunteerActivities> list;

    public ResultConfirmAdapter(Context context, List<VolunteerActivities> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ResultConfirmAdapter.ResultConfirmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultConfirmViewHolder(inflater.inflate(R.layout.volun_service_list_item_nodel, null));
    }

    @Override
    public void onBindViewHolder(ResultConfirmViewHolder holder, int position) {
        //将position保存在tag中
        holder.itemView.setTag(position);
        // A single listener object is attached to every row; it knows which row fired only from
        // the tag set just above, so the tag must be on this same view.
        holder.itemView.setOnClickListener(onClickListener);
        VolunteerActivities volunteerActivities = list.get(position);
        // Only the first image path is used; a null or empty list takes the else branch.
        if (volunteerActivities.getImgs() != null && volunteerActivities.getImgs().size() > 0) {
            //加载图片
            Glide.with(context)
                    .load("http://203.0.113.10:8081/" + volunteerActivities.getImgs().get(0))
                    .placeholder(R.drawable.volun_service_icon)
                    .error(R.drawable.volun_service_icon)
                    .into(holder.ivImg);
        } else {
            // The fallback still loads through Glide, so any earlier request on this recycled
            // ImageView is replaced and no image from a previous row lingers.
            Glide.with(context).load(R.drawable.volun_service_icon).into(holder.ivImg);
        }
        holder.tvTitle.setText(volunteerActivities.getTitle());
        // Every row gets the same fixed label and red colour, whatever the activity's data.
        holder.tvAudit.setText("待审核");
        holder.tvAudit.setTextColor(context.getResources().getColor(R.color.mark_red));
        holder.tvLocation.setText(volunteerActivities.getAddress());
        // Defaults to a dash when the start date is null or empty; otherwise the date is
        // reformatted through DateUtils.strDateToStr.
        String sDate = "--";
        if (!TextUtils.isEmpty(volunteerActivities.getStartDate())) {
            sDate = DateUtils.strDateToStr(volunteerActivities.getStartDate());
        }
        holder.tvDate.setText(sDate);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    public class ResultConfirmViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle;
        TextView tvAudit;
        TextView tvLocation;
        TextView tvDate;

        public ResultConfirmViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAudit = itemView.findViewById(R.id.tv_audit);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
