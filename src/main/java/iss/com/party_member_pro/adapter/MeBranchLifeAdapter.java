/*
 * Binds a list of OrganizationLife records into RecyclerView rows. Each row shows a title, date,
 * address, a remote or default icon, a status badge and four action labels. onBindViewHolder
 * compares the adapter's creation-time clock nowTime with the record's parsed start and end dates.
 * From that it picks the badge text and decides which action labels become clickable. Every bind
 * tags the row and its labels with the adapter position, and two shared click listeners read that
 * tag back. Row taps go to the OnRecyclerItemListener; label taps go to the OnMarkClickListener
 * with one of the ITEM_* codes, and taps are dropped while the matching listener is unset.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.OrganizationLife;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DateUtils;

import java.util.List;

public class MeBranchLifeAdapter extends RecyclerView.Adapter<MeBranchLifeAdapter.MeBranchLifeViewHolder> {

    /**
     * Action codes passed as the second argument of OnMarkClickListener.onItemClick to say which
     * label was tapped; the adapter position travels separately as the third argument.
     */
    public static final int ITEM_APPLY_POSITION = 0x100;
    public static final int ITEM_ABOUT_POSITION = 0x200;
    public static final int ITEM_TEST_POSITION = 0x300;
    public static final int ITEM_DETAIL_POSITION = 0x400;

    private Context context;
    private List<OrganizationLife> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;
    private OnMarkClickListener onMarkClickListener = null;

    /**
     * Captured once when the adapter is built, so every row's badge and label state is judged
     * against the same instant. Rows bound much later still use this value until a new adapter is
     * created.
     */
    private long nowTime = System.currentTimeMillis();

    public MeBranchLifeAdapter(Context context, List<OrganizationLife> list) {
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
    public MeBranchLifeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same layout, so viewType is not consulted.
        return new MeBranchLifeViewHolder(inflater.inflate(R.layout.me_branch_life_list_item, null));
    }

    @Override
    public void onBindViewHolder(MeBranchLifeViewHolder holder, int position) {

        // The tag holds the position at bind time; both click listeners cast it back with (int),
        // so the tag must stay an Integer.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this.clickListener);

        holder.tvApply.setTag(position);
        holder.tvAbout.setTag(position);
        holder.tvTest.setTag(position);
        holder.tvDetail.setTag(position);

        // tvAbout gets the shared label listener on every row, while tvTest, tvDetail and tvApply
        // start with none and gain it only in the branches below.
        holder.tvAbout.setOnClickListener(onClickListener);
        holder.tvTest.setOnClickListener(null);
        holder.tvDetail.setOnClickListener(null);
        holder.tvApply.setOnClickListener(null);

        OrganizationLife organizationLife = list.get(position);

        // For joined records the title is prefixed with three spaces and the first one is replaced
        // by a task icon through an ImageSpan over [0,1). That leaves two spaces between the icon
        // and the title text.
        if ("Y".equals(organizationLife.getJoin())) {
            ImageSpan imageSpan = new ImageSpan(context, R.drawable.service_icon_task);
            SpannableString spanStr = new SpannableString("   " + organizationLife.getTitle());
            spanStr.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.tvTitle.setText(spanStr);
        } else {

            holder.tvTitle.setText(organizationLife.getTitle());
        }

        holder.tvDate.setText(organizationLife.getPartyDate());
        holder.tvLocation.setText(organizationLife.getAddress());

        // A fresh millisecond string per bind is used as the Glide signature, so the cache key
        // differs each time and the image is fetched again on each bind instead of coming from the
        // earlier cache entry.
        String updateTime = String.valueOf(System.currentTimeMillis());

        // The remote file name is the sign type plus ".png"; a null or empty sign type loads the
        // bundled default drawable instead.
        if (!TextUtils.isEmpty(organizationLife.getSignType())) {
            //加载网络图片
            Glide.with(context).load("http://203.0.113.10:8081/template/" + organizationLife.getSignType() + ".png")
                    .error(R.drawable.icon_branlife_default)
                    .placeholder(R.drawable.icon_branlife_default)
                    .signature(new StringSignature(updateTime))
                    .into(holder.ivImg);
        } else {
            //加载本地图片
            Glide.with(context).load(R.drawable.icon_branlife_default).into(holder.ivImg);
        }

        // Both times stay 0 when their date string is empty. With endTime 0, nowTime > endTime
        // holds, so a record with no end date is badged as ended.
        long endTime = 0, startTime = 0;
        if (!TextUtils.isEmpty(organizationLife.getEndDate())) {

            endTime = DateUtils.strToDate(organizationLife.getEndDate(), "yyyy-MM-dd HH:mm:ss");
        }

        if (!TextUtils.isEmpty(organizationLife.getPartyDate())) {
            startTime = DateUtils.strToDate(organizationLife.getPartyDate(), "yyyy-MM-dd HH:mm:ss");
        }

        // The ended check runs first and wins. Example: nowTime 100, startTime 200, endTime 50
        // gives "已结束", not "未开始". Only the ended badge uses the select background; the other two
        // share the unselect one.
        if (nowTime > endTime) {

            holder.tvMark.setText("已结束");
            holder.tvMark.setBackgroundResource(R.drawable.bran_life_select_bg);
        } else if (nowTime < startTime) {

            holder.tvMark.setText("未开始");
            holder.tvMark.setBackgroundResource(R.drawable.bran_life_unselect_bg);
        } else {

            holder.tvMark.setText("进行中");
            holder.tvMark.setBackgroundResource(R.drawable.bran_life_unselect_bg);
        }

        // The test label is black and clickable only for a joined record whose end time has
        // passed; every other record gets it grey.
        if ("Y".equals(organizationLife.getJoin()) && nowTime > endTime) {

            // In the else branches no listener is set. Listeners from an earlier bind of the
            // reused holder are cleared at the top of this method.
            holder.tvTest.setTextColor(context.getResources().getColor(R.color.text_balck));
            holder.tvTest.setOnClickListener(onClickListener);
        } else {
            holder.tvTest.setTextColor(context.getResources().getColor(R.color.text_gray));
        }

        // The detail label is enabled only when the record carries non-empty recordContent.
        if (!TextUtils.isEmpty(organizationLife.getRecordContent())) {

            holder.tvDetail.setTextColor(context.getResources().getColor(R.color.text_balck));
            holder.tvDetail.setOnClickListener(onClickListener);
        } else {
            holder.tvDetail.setTextColor(context.getResources().getColor(R.color.text_gray));
        }

        // For unjoined records the label reads "报名" and is clickable only before the start time.
        // With no party date startTime is 0, nowTime < 0 is false, and the label stays grey.
        if ("N".equals(organizationLife.getJoin())) {

            holder.tvApply.setText("报名");

            if (nowTime < startTime) {

                holder.tvApply.setOnClickListener(onClickListener);
                holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_balck));
            } else {
                holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_gray));
            }

        } else if ("Y".equals(organizationLife.getJoin())) {

            // A null sign is treated as empty and falls through to the default case.
            switch (organizationLife.getSign() == null ? "" : organizationLife.getSign()) {
                // "Y" shows signed-in in green. "N" shows leave when ask is "Y", otherwise absent,
                // both in red. "O" shows proxy sign-in in green. Any other value shows signed-up
                // in grey; the apply label gets no listener in this joined branch.
                case "Y":
                    holder.tvApply.setText("已签到");
                    holder.tvApply.setTextColor(context.getResources().getColor(R.color.mark_green));
                    break;
                case "N":
                    if ("Y".equals(organizationLife.getAsk())) {

                        holder.tvApply.setText("请假");
                        holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_red));
                    } else {
                        holder.tvApply.setText("缺席");
                        holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_red));
                    }

                    break;
                case "O":

                    holder.tvApply.setText("代签到");
                    holder.tvApply.setTextColor(context.getResources().getColor(R.color.mark_green));
                    break;
                default:
                    holder.tvApply.setText("已报名");
                    holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_gray));
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Row-level listener shared by all holders; it forwards the tagged position to
     * OnRecyclerItemListener when one is set.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (listener != null) {

                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    /**
     * Maps the tapped label's view id to an ITEM_* code and forwards it with the tagged position;
     * ids outside the four cases are ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_apply:

                    if (onMarkClickListener != null) {

                        onMarkClickListener.onItemClick(v, ITEM_APPLY_POSITION, (int) v.getTag());
                    }

                    break;
                case R.id.tv_about:

                    if (onMarkClickListener != null) {

                        onMarkClickListener.onItemClick(v, ITEM_ABOUT_POSITION, (int) v.getTag());
                    }
                    break;
                case R.id.tv_test:

                    if (onMarkClickListener != null) {

                        onMarkClickListener.onItemClick(v, ITEM_TEST_POSITION, (int) v.getTag());
                    }
                    break;
                case R.id.tv_detail:

                    if (onMarkClickListener != null) {

                        onMarkClickListener.onItemClick(v, ITEM_DETAIL_POSITION, (int) v.getTag());
                    }
                    break;
            }
        }
    };

    /**
     * Looks up the nine child views once per holder so each bind reuses them without searching the
     * view tree.
     */
    public class MeBranchLifeViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;
        TextView tvTitle, tvLocation, tvDate, tvMark, tvDetail, tvTest, tvApply, tvAbout;

        public MeBranchLifeViewHolder(View itemView) {
            super(itemView);

            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvMark = (TextView) itemView.findViewById(R.id.tv_mark);
            tvAbout = (TextView) itemView.findViewById(R.id.tv_about);
            tvTest = (TextView) itemView.findViewById(R.id.tv_test);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            tvApply = (TextView) itemView.findViewById(R.id.tv_apply);
        }
    }
}
