/*
 * Binds a list of VolunteerActivities records to cards in a RecyclerView. Each card shows a title,
 * a joined/total head count, a date range, an address, a cover image, a CustomNodeBar and an
 * optional bottom action button. onBindViewHolder works out the mark icon, the button's text,
 * colour and clickability, and the bar's selected node from three fields: type, volStatus and
 * joined. For the claim button it also compares the end date with a timestamp taken when the
 * adapter was built. A click on the card reports its position through OnRecyclerItemListener. A
 * click on the button reports SERVICE_ITEM_MARK_APPLY plus the position through
 * OnMarkClickListener. Both listeners read the position from view tags written during binding.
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
import iss.com.party_member_pro.bean.VolunteerActivities;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DateUtils;
import iss.com.party_member_pro.view.CustomNodeBar;

import java.util.List;

public class MeTaskServiceAdapter extends RecyclerView.Adapter<MeTaskServiceAdapter.MeTaskServiceViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<VolunteerActivities> list;
    private OnRecyclerItemListener listener = null;
    private OnMarkClickListener onMarkClickListener = null;
    /**
     * Mark codes passed to OnMarkClickListener as its second argument; the action button in this
     * adapter sends SERVICE_ITEM_MARK_APPLY.
     */
    public static final int SERVICE_ITEM_MARK_FOLLOW = 0x1001;
    public static final int SERVICE_ITEM_MARK_ABOUT = 0x1002;
    public static final int SERVICE_ITEM_MARK_APPLY = 0x1003;
    private static final String N_TYPE = "N";
    private static final String Y_TYPE = "Y";
    /**
     * Captured once when the adapter is constructed, and updateList does not refresh it, so every
     * end-date check in onBindViewHolder compares against construction time.
     */
    private long nowtime = System.currentTimeMillis();

    public MeTaskServiceAdapter(Context context, List<VolunteerActivities> list) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it show up only after a
        // notify call or updateList.
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    public void setOnMarkClickListener(OnMarkClickListener onMarkClickListener) {
        this.onMarkClickListener = onMarkClickListener;
    }

    /**
     * Swaps in the new list reference and rebinds every row; a null list would make getItemCount
     * throw.
     */
    public void updateList(List<VolunteerActivities> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MeTaskServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MeTaskServiceViewHolder holder = new MeTaskServiceViewHolder(inflater.inflate(R.layout.me_branch_service_list_item, null));
        return holder;
    }

    /**
     * Shared by all cards; the tag is the Integer position set in onBindViewHolder before this
     * listener is attached, so the cast always finds a value.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, (int) view.getTag());
            }
        }
    };

    /**
     * Dispatches on view id, and only tv_apply is handled; the "upload materials" state of the
     * button sends the same APPLY code, so the receiver must tell the states apart from the item
     * itself.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.tv_apply:     //申请
                    if (onMarkClickListener != null) {
                        onMarkClickListener.onItemClick(view, SERVICE_ITEM_MARK_APPLY, (int) view.getTag());
                    }
                    break;
            }
        }
    };

    @Override
    public void onBindViewHolder(MeTaskServiceViewHolder holder, int position) {
        // Tags are written on every bind because holders are recycled; a reused view would
        // otherwise report its previous position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        holder.tvApply.setTag(position);
        VolunteerActivities activities = list.get(position);
        // With an empty end date, endTime stays 0, so nowtime > endTime is always true and the
        // claim button is shown gray with no click listener.
        long endTime=0l;
        String endtDate="",startDate="";
        if (!TextUtils.isEmpty(activities.getEndDate())) {
            endtDate = DateUtils.strDateToStr(activities.getEndDate());
            endTime=DateUtils.strToDate(activities.getEndDate(),"yyyy-MM-dd hh:mm:ss");
        }
        if (!TextUtils.isEmpty(activities.getStartDate())) {
            startDate = DateUtils.strDateToStr(activities.getStartDate());
        }
        // Any volStatus above 0 shows the mark. Otherwise only type 0 with joined 1 shows it, and
        // other joined values leave ivMark as a recycled holder last had it.
        if (activities.getVolStatus()>0){
            holder.ivMark.setVisibility(View.VISIBLE);
        }else{
            if (activities.getType() == 0) {//招募
                if (activities.getJoined() == 0) {  //未认领
                    holder.ivMark.setVisibility(View.GONE);
                }else if (activities.getJoined() == 1) {    //已认领
                    holder.ivMark.setVisibility(View.VISIBLE);
                }
            } else {        //项目
                holder.ivMark.setVisibility(View.GONE);
            }
        }
        //底部，显示是否不领，加入
        if (activities.getType() == 1) {//项目
            // Type 1 items: status 0 always shows the bottom bar, and the button is clickable only
            // while nowtime is not past endTime.
            if (activities.getVolStatus() == 0) {//待招募
                holder.llBottom.setVisibility(View.VISIBLE);
                // Past the end date the button keeps the "认领" text in gray, and its click listener
                // is cleared in this branch.
                if (nowtime > endTime){
                    holder.tvApply.setOnClickListener(null);
                    holder.tvApply.setText("认领");
                    holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_gray));
                }else {
                    holder.tvApply.setOnClickListener(clickListener);
                    holder.tvApply.setText("认领");
                    holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_balck));
                }
            } else if (activities.getVolStatus() == 1 || activities.getVolStatus() == 3) {//进行中、待评价
                if (activities.getJoined() == 0) {  //未参加
                    holder.llBottom.setVisibility(View.GONE);
                } else if (activities.getJoined() == 1) {   //已参加
                    holder.llBottom.setVisibility(View.VISIBLE);
                    holder.tvApply.setOnClickListener(clickListener);
                    holder.tvApply.setText("上传材料");
                    holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_balck));
                }
            } else {//已结束
                // Status 2, 4 or any other value hides the bottom bar.
                holder.llBottom.setVisibility(View.GONE);
            }
        } else if (activities.getType() == 0){//招募
            // Type 0 items follow type 1. The difference is that a joined item in status 0 keeps
            // the bar visible with the upload-materials label instead of the claim button.
            if (activities.getVolStatus() == 0) {//待招募
                holder.llBottom.setVisibility(View.VISIBLE);
                if (activities.getJoined() == 0) {  //未认领
                    if (nowtime > endTime){
                        holder.tvApply.setOnClickListener(null);
                        holder.tvApply.setText("认领");
                        holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_gray));
                    }else {
                        holder.tvApply.setOnClickListener(clickListener);
                        holder.tvApply.setText("认领");
                        holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_balck));
                    }
                }else if (activities.getJoined() == 1) {    //已认领
                    holder.tvApply.setOnClickListener(clickListener);
                    holder.tvApply.setText("上传材料");
                    holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_balck));
                }
            } else if (activities.getVolStatus() == 1 || activities.getVolStatus() == 3) {//进行中、待评价
                if (activities.getJoined() == 0) {  //未参加
                    holder.llBottom.setVisibility(View.GONE);
                } else if (activities.getJoined() == 1) {   //已参加
                    holder.llBottom.setVisibility(View.VISIBLE);
                    holder.tvApply.setOnClickListener(clickListener);
                    holder.tvApply.setText("上传材料");
                    holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_balck));
                }
            } else {//已结束
                holder.llBottom.setVisibility(View.GONE);
            }
        }

        holder.tvTitle.setText(activities.getTitle());
        // Appending "" makes this a string; passing the int alone would select the setText
        // overload that treats it as a string resource id.
        holder.tvNum.setText(activities.getJoinCount() + "");
        holder.tvCount.setText("/" + activities.getPersonCount());
        // Missing dates collapse to empty parts, so an item with neither date shows just "~".
        holder.tvDate.setText(startDate + "~" + endtDate);
        holder.tvLocation.setText(activities.getAddress());
        // Only the first image is loaded, prefixed with a fixed server base; the local icon is
        // shown while loading and on failure.
        if (activities.getImgs() != null && !activities.getImgs().isEmpty())
            Glide.with(context).load("http://203.0.113.10:8081/" + activities.getImgs().get(0)).placeholder(R.drawable.volun_service_icon).error(R.drawable.volun_service_icon).into(holder.ivImg);
        else {
            // Loading the local icon explicitly into the same ImageView replaces any image or
            // pending request left by a recycled holder.
            Glide.with(context).load(R.drawable.volun_service_icon).into(holder.ivImg);
        }

        //根据项目状态、招募状态，设置bar节点
        if (activities.getVolStatus() == 0) {//待招募
            if (activities.getType() == 1) {    //项目
                holder.customBar.setSelectIndex(0);
            }else if (activities.getType() == 0) {  //招募
                if (activities.getJoined() == 0) {  //未认领
                    holder.customBar.setSelectIndex(0);
                }else if (activities.getJoined() == 1) {    //已认领
                    holder.customBar.setSelectIndex(1);
                }
            }
        } else if (activities.getVolStatus() == 1) {//进行中
            // From status 1 on, the selected node follows the status: 1 gives 1, 2 gives 2, 3
            // gives 2 and 4 gives 3. Statuses 3 and 4 first call setNodeList with null and 1 or 0,
            // and other statuses never call it.
            holder.customBar.setSelectIndex(1);
        } else if (activities.getVolStatus() == 2) {//已结束
            holder.customBar.setSelectIndex(2);
        } else if (activities.getVolStatus() == 3) {//待评价
            holder.customBar.setNodeList(null,1);
            holder.customBar.setSelectIndex(2);
        } else if (activities.getVolStatus() == 4) {//公益时
            holder.customBar.setNodeList(null,0);
            holder.customBar.setSelectIndex(3);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Caches the child views of me_branch_service_list_item once per holder so binding does not
     * search the layout again.
     */
    public class MeTaskServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg, ivMark;
        TextView tvTitle, tvLocation, tvNum, tvDate, tvApply,tvCount;
        CustomNodeBar customBar;
        LinearLayout llBottom;

        public MeTaskServiceViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvApply = (TextView) itemView.findViewById(R.id.tv_apply);
            ivMark = (ImageView) itemView.findViewById(R.id.iv_mark);
            customBar = (CustomNodeBar) itemView.findViewById(R.id.custom_bar);
            llBottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
