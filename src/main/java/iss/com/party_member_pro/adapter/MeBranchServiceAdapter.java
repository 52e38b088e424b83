/*
 * Binds VolunteerActivities rows showing title, joined and total counts, date range, address,
 * image, a marker, a progress node bar and an optional bottom action label. Three integer fields
 * drive the layout: type (0 or 1), volStatus (0 to 4 in the handled branches) and joined (0 or 1).
 * onBindViewHolder reads them to set marker visibility, bottom-bar visibility, label text and
 * clickability, and the node-bar step. nowtime, captured at construction, is compared with the
 * parsed end date to grey out the claim label once the activity has ended. Row taps go to
 * OnRecyclerItemListener, and apply-label taps go through a CustomClickListener to
 * OnMarkClickListener.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.VolunteerActivities;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.view.CustomNodeBar;

import java.util.List;

public class MeBranchServiceAdapter extends RecyclerView.Adapter<MeBranchServiceAdapter.MeBranchServiceViewHolder> {
    private static final String Y_TYPE = "Y";
    private static final String N_TYPE = "N";

    /**
     * Action codes for OnMarkClickListener; the apply label reports SERVICE_ITEM_MARK_APPLY
     * together with its tagged position.
     */
    public static final int SERVICE_ITEM_MARK_FOLLOW = 0x1001;
    public static final int SERVICE_ITEM_MARK_DETAIL = 0x1002;
    public static final int SERVICE_ITEM_MARK_APPLY = 0x1003;

    private Context context;
    private List<VolunteerActivities> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;
    private OnMarkClickListener onMarkClickListener = null;
    /**
     * Fixed at adapter creation, so every row compares its end date against the same instant.
     */
    private long nowtime = System.currentTimeMillis();

    public MeBranchServiceAdapter(Context context, List<VolunteerActivities> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemListener(OnRecyclerItemListener listener) {

        this.listener = listener;
    }

    public void setOnMarkClickListener(OnMarkClickListener onMarkClickListener) {
        this.onMarkClickListener = onMarkClickListener;
    }

    @Override
    public MeBranchServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MeBranchServiceViewHolder(inflater.inflate(R.layout.me_branch_service_list_item, null));
    }

    @Override
    public void onBindViewHolder(MeBranchServiceViewHolder holder, int position) {

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this.onClickListener);
        // Only tvApply is tagged besides the row, because clickListener reads the position from
        // the tapped label's own tag.
        holder.tvApply.setTag(position);

        VolunteerActivities activities = list.get(position);

        // Both dates default to empty, so a record with neither shows just "~". endTime stays 0
        // without an end date, which makes nowtime > endTime true and greys the claim label.
        String endtDate = "", startDate = "";
        long endTime = 0;

        if (!TextUtils.isEmpty(activities.getEndDate())) {

            // The end date is read twice: strDateToStr formats it for display, and strToDate turns
            // it into milliseconds for the time comparison.
            endtDate = DateUtils.strDateToStr(activities.getEndDate());
            endTime = DateUtils.strToDate(activities.getEndDate(), "yyyy-MM-dd HH:mm:ss");
        }

        if (!TextUtils.isEmpty(activities.getStartDate())) {

            startDate = DateUtils.strDateToStr(activities.getStartDate());
        }

        // The marker shows whenever volStatus is above 0. At volStatus 0 it shows only for type 0
        // with joined 1.
        if (activities.getVolStatus() > 0) {
            holder.ivMark.setVisibility(View.VISIBLE);
        } else {

            if (activities.getType() == 0) {

                if (activities.getJoined() == 0) {

                    holder.ivMark.setVisibility(View.GONE);
                } else if (activities.getJoined() == 1) {

                    holder.ivMark.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ivMark.setVisibility(View.GONE);
            }
        }

        // For type 1, status 0 shows the bottom bar with a claim label that is clickable until the
        // end time. Status 1 or 3 shows the bar only when joined is 1, offering upload of
        // materials. Any other status hides the bar.
        if (activities.getType() == 1) {

            if (activities.getVolStatus() == 0) {//待认领
                holder.llBottom.setVisibility(View.VISIBLE);
                // Example: endTime 1000 and nowtime 2000 give a grey claim label with its listener
                // removed; nowtime 500 gives a black, clickable one.
                if (nowtime > endTime) {

                    holder.tvApply.setOnClickListener(null);
                    holder.tvApply.setText("认领");
                    holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_gray));
                } else {
                    // A listener is attached only in the clickable branches. A grey label clears
                    // any listener left on a reused holder from an earlier bind.
                    holder.tvApply.setOnClickListener(clickListener);
                    holder.tvApply.setText("认领");
                    holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_balck));
                }

            } else if (activities.getVolStatus() == 1 || activities.getVolStatus() == 3) {

                if (activities.getJoined() == 0) {
                    holder.llBottom.setVisibility(View.GONE);
                } else if (activities.getJoined() == 1) {

                    holder.llBottom.setVisibility(View.VISIBLE);

                    holder.tvApply.setOnClickListener(clickListener);
                    holder.tvApply.setText("上传材料");
                    holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_balck));

                }

            } else {
                holder.llBottom.setVisibility(View.GONE);
            }

        } else if (activities.getType() == 0) {

            // Type 0 differs from type 1 at status 0: a joined record already gets the clickable
            // upload label instead of the claim label.
            if (activities.getVolStatus() == 0) {//待认领

                holder.llBottom.setVisibility(View.VISIBLE);
                if (activities.getJoined() == 0) {

                    if (nowtime > endTime) {

                        holder.tvApply.setOnClickListener(null);
                        holder.tvApply.setText("认领");
                        holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_gray));
                    } else {
                        holder.tvApply.setOnClickListener(clickListener);
                        holder.tvApply.setText("认领");
                        holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_balck));
                    }

                } else if (activities.getJoined() == 1) {

                    holder.tvApply.setOnClickListener(clickListener);
                    holder.tvApply.setText("上传材料");
                    holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_balck));

                }

            } else if (activities.getVolStatus() == 1 || activities.getVolStatus() == 3) {

                if (activities.getJoined() == 0) {
                    holder.llBottom.setVisibility(View.GONE);
                } else if (activities.getJoined() == 1) {

                    holder.llBottom.setVisibility(View.VISIBLE);

                    holder.tvApply.setOnClickListener(clickListener);
                    holder.tvApply.setText("上传材料");
                    holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_balck));

                }
            } else {
                holder.llBottom.setVisibility(View.GONE);
            }
        }

        // This runs after every branch above, so a non-null branch resource hides the bottom bar
        // whatever they set.
        if (MyApplication.getInstance().getBranchRes() != null) {

            holder.llBottom.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(activities.getTitle());
        // tvNum and tvCount read together as a fraction; joinCount 3 and personCount 10 show "3"
        // and "/10".
        holder.tvNum.setText(activities.getJoinCount() + "");
        holder.tvCount.setText("/" + activities.getPersonCount());

        holder.tvDate.setText(startDate + "~" + endtDate);
        holder.tvLocation.setText(activities.getAddress());

        // Only the first image path is used; a null or empty list loads the bundled volunteer
        // icon.
        if (activities.getImgs() != null && !activities.getImgs().isEmpty()) {

            //加载网络图片
            Glide.with(context)
                    .load("http://203.0.113.10:8081/" + activities.getImgs().get(0))
                    .placeholder(R.drawable.volun_service_icon)
                    .error(R.drawable.volun_service_icon)
                    .into(holder.ivImg);
        } else {
            //加载本地图片
            Glide.with(context).load(R.drawable.volun_service_icon).into(holder.ivImg);
        }

        // Node-bar step: status 0 gives index 0, except type 0 with joined 1, which gives 1.
        // Status 1 gives 1 and status 2 gives 2. Status 3 and 4 first reset the node list through
        // setNodeList, then select 2 and 3 respectively.
        if (activities.getVolStatus() == 0) {

            if (activities.getType() == 1) {

                holder.customBar.setSelectIndex(0);
            } else if (activities.getType() == 0) {

                if (activities.getJoined() == 0) {

                    holder.customBar.setSelectIndex(0);
                } else if (activities.getJoined() == 1) {

                    holder.customBar.setSelectIndex(1);
                }

            }
        } else if (activities.getVolStatus() == 1) {

            holder.customBar.setSelectIndex(1);
        } else if (activities.getVolStatus() == 2) {

            holder.customBar.setSelectIndex(2);
        } else if (activities.getVolStatus() == 3) {

            holder.customBar.setNodeList(null, 1);
            holder.customBar.setSelectIndex(2);
        } else if (activities.getVolStatus() == 4) {

            holder.customBar.setNodeList(null, 0);
            holder.customBar.setSelectIndex(3);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Row-level listener shared by all holders; it forwards the row's tagged position when
     * OnRecyclerItemListener is set.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {

                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    /**
     * Handles taps through CustomClickListener's onNoDoubleClick; only the tv_apply id is acted
     * on, and other ids are ignored.
     */
    CustomClickListener clickListener = new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {

            switch (v.getId()) {
                case R.id.tv_apply:
                    if (onMarkClickListener != null) {

                        onMarkClickListener.onItemClick(v, SERVICE_ITEM_MARK_APPLY, (int) v.getTag());
                    }
                    break;
            }
        }
    };

    /**
     * Caches the ten child views, including the node bar and bottom layout, once per holder for
     * reuse on every bind.
     */
    public class MeBranchServiceViewHolder extends RecyclerView.ViewHolder {


        ImageView ivImg, ivMark;
        TextView tvTitle, tvLocation, tvNum, tvDate, tvApply, tvCount;
        CustomNodeBar customBar;
        LinearLayout llBottom;

        public MeBranchServiceViewHolder(View itemView) {
            super(itemView);

            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvApply = (TextView) itemView.findViewById(R.id.tv_apply);
            ivMark = (ImageView) itemView.findViewById(R.id.iv_mark);
            customBar = (CustomNodeBar) itemView.findViewById(R.id.custom_bar);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            llBottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
        }
    }
}
