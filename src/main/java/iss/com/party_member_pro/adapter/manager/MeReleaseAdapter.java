/*
 * Lists volunteer services the user has published. Each row shows a cover image, title, address, a
 * coloured status label, a creation date, and delete and submit actions. Three views per row share
 * one click listener: the content area, delete and submit. Each bind writes the row position into
 * their tags. The listener switches on the view id and passes the position together with that id
 * to the listener set through setOnItemClickListener. The caller tells the actions apart by
 * comparing the received id against R.id.rl_content, R.id.tv_delete and R.id.tv_submit.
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
import iss.com.party_member_pro.bean.MeReleaseService;
import iss.com.party_member_pro.listener.OnRecyItemClickListener;
import iss.com.party_member_pro.util.DateUtils;

import java.util.List;

/**
 *  我的发布的志愿服务List适配器
 */

public class MeReleaseAdapter extends RecyclerView.Adapter<MeReleaseAdapter.ServiceAuditViewHolder>{

    private Context context;
    private List<MeReleaseService> list;
    private LayoutInflater inflater;
    /**
     * Null until setOnItemClickListener is called, and taps on any of the three views are dropped
     * while it is unset.
     */
    private OnRecyItemClickListener listener = null;

    public MeReleaseAdapter(Context context, List<MeReleaseService> list) {
        this.context = context;
        this.list = list;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list reference and redraws every row. The list must be non-null for
     * getItemCount.
     */
    public void updateList(List<MeReleaseService> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ServiceAuditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceAuditViewHolder(inflater.inflate(R.layout.volun_service_item_nodel_release, null));
    }

    @Override
    public void onBindViewHolder(ServiceAuditViewHolder holder, int position) {
        // All three clickable views get the same position as their tag. Re-tagging on each bind
        // keeps a recycled row pointing at its current item.
        holder.rlContent.setTag(position);
        holder.rlContent.setOnClickListener(onClickListener);

        holder.tvDetele.setTag(position);
        holder.tvDetele.setOnClickListener(onClickListener);

        holder.tvSubmit.setTag(position);
        holder.tvSubmit.setOnClickListener(onClickListener);

        MeReleaseService service = list.get(position);
        // Only the first image is used as the cover. With a null or empty image list, the built-in
        // service icon is loaded instead, which also replaces any picture a recycled row still
        // holds.
        if (service.getImgs() !=  null && service.getImgs().size() > 0 ) {
            Glide.with(context)
                    .load("http://203.0.113.10:8081/" + service.getImgs().get(0))
                    .placeholder(R.drawable.volun_service_icon)
                    .error(R.drawable.volun_service_icon)
                    .into(holder.ivImg);
        } else {
            Glide.with(context)
                    .load(R.drawable.volun_service_icon)
                    .into(holder.ivImg);
        }

        holder.tvTitle.setText(service.getTitle());
        holder.tvLocation.setText(service.getAddress());

        // The status selects the label. 0 and 1 show in orange, 2 and 3 both show as awaiting
        // review in red, and 4 shows as completed in green. Other values set neither text nor
        // colour, so the view keeps what it last had.
        if (service.getVolStatus() == 0) {
            holder.tvAudit.setText("待认领");
            holder.tvAudit.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (service.getVolStatus() == 1) {
            holder.tvAudit.setText("已认领");
            holder.tvAudit.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (service.getVolStatus() == 2 || service.getVolStatus() == 3) {
            holder.tvAudit.setText("待审核");
            holder.tvAudit.setTextColor(context.getResources().getColor(R.color.mark_red));
        } else if (service.getVolStatus() == 4) {
            holder.tvAudit.setText("已完成");
            holder.tvAudit.setTextColor(context.getResources().getColor(R.color.mark_green));
        }

        // A null or empty creation date shows '--'. Otherwise DateUtils.strDateToStr supplies the
        // displayed string.
        String date = "--";
        if (!TextUtils.isEmpty(service.getCreateDate())) {
            date = DateUtils.strDateToStr(service.getCreateDate());
        }
        holder.tvDate.setText(date);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ServiceAuditViewHolder extends RecyclerView.ViewHolder{
        // 图片
        ImageView ivImg;
        // 标题
        TextView tvTitle;
        // 审核状态
        TextView tvAudit;
        // 发布地点
        TextView tvLocation;
        // 发布时间
        TextView tvDate;
        // 内容区
        RelativeLayout rlContent;
        // 删除
        TextView tvDetele;
        // 提交
        TextView tvSubmit;

        public ServiceAuditViewHolder(View itemView) {
            super(itemView);

            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAudit = (TextView) itemView.findViewById(R.id.tv_audit);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            tvDetele = (TextView) itemView.findViewById(R.id.tv_delete);
            tvSubmit = (TextView) itemView.findViewById(R.id.tv_submit);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view id selects the branch, and that same id is passed on as the second
            // argument. The listener therefore gets a single call with the row position and which
            // of the three views was tapped. A view with any other id is ignored.
            switch (v.getId()) {
                case R.id.rl_content:
                    if (listener != null) {
                        listener.onItemClick((Integer) v.getTag(), R.id.rl_content);
                    }
                    break;
                case R.id.tv_delete:    // 删除
                    if (listener != null) {
                        listener.onItemClick((Integer) v.getTag(), R.id.tv_delete);
                    }
                    break;
                case R.id.tv_submit:    // 提交
                    if (listener != null) {
                        listener.onItemClick((Integer) v.getTag(), R.id.tv_submit);
                    }
                    break;
            }
        }
    };
}
