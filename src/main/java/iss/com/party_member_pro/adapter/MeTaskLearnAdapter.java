/*
 * Binds OrganizationLife activities to RecyclerView rows that show a title, date, address,
 * template image, status badge and four action links. Each row and each link carries the row
 * position as its tag. A tap on the row goes to the OnRecyclerItemListener, and a tap on an
 * enabled link goes to the OnMarkClickListener along with one of the ITEM_*_POSITION codes naming
 * that link. onBindViewHolder works out the badge and which links are enabled from the join flag,
 * the record content, and the start and end dates compared with the time the adapter was created.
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

public class MeTaskLearnAdapter extends RecyclerView.Adapter<MeTaskLearnAdapter.MeTaskLearnViewHolder> {

    private Context context;
    /**
     * Link codes passed to OnMarkClickListener: 1 << 8 = 256, 1 << 9 = 512, 3 << 8 = 768 and 4 <<
     * 8 = 1024. They are distinct values but not separate bits, since 768 equals 256 | 512, so
     * compare them for equality rather than with masks.
     */
    public static final int ITEM_MARK_POSITION = 1 << 8;
    public static final int ITEM_ABOUT_POSITION = 1 << 9;
    public static final int ITEM_TEST_POSITION = 0x003 << 8;
    public static final int ITEM_DETAIL_POSITION = 0x04 << 8;
    private LayoutInflater inflater;
    private List<OrganizationLife> list;
    private OnRecyclerItemListener listener = null;
    private OnMarkClickListener onMarkClickListener = null;

    /**
     * Taken once when the adapter is built and used for every status check, so badges and enabled
     * links do not follow the clock; updateList does not refresh it.
     */
    private long nowTime = System.currentTimeMillis();

    public MeTaskLearnAdapter(Context context, List<OrganizationLife> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    /**
     * Handles taps on the whole row and reads the int position from its tag.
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
     * Maps the tapped link's view id to its code. Taps on any other id, or taps made while no
     * OnMarkClickListener is set, do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_apply:
                    if (onMarkClickListener != null) {
                        onMarkClickListener.onItemClick(v, MeTaskLearnAdapter.ITEM_MARK_POSITION, (int) v.getTag());
                    }
                    break;
                case R.id.tv_about:
                    if (onMarkClickListener != null) {
                        onMarkClickListener.onItemClick(v, MeTaskLearnAdapter.ITEM_ABOUT_POSITION, (int) v.getTag());
                    }
                    break;
                case R.id.tv_test:
                    if (onMarkClickListener != null) {
                        onMarkClickListener.onItemClick(v, MeTaskLearnAdapter.ITEM_TEST_POSITION, (int) v.getTag());
                    }
                    break;
                case R.id.tv_detail:
                    if (onMarkClickListener != null) {
                        onMarkClickListener.onItemClick(v, MeTaskLearnAdapter.ITEM_DETAIL_POSITION, (int) v.getTag());
                    }
                    break;
            }
        }
    };

    public void updateList(List<OrganizationLife> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnMarkClickListener(OnMarkClickListener onMarkClickListener) {
        this.onMarkClickListener = onMarkClickListener;
    }

    @Override
    public MeTaskLearnAdapter.MeTaskLearnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MeTaskLearnAdapter.MeTaskLearnViewHolder holder = new MeTaskLearnAdapter.MeTaskLearnViewHolder(inflater.inflate(R.layout.me_branch_life_list_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(MeTaskLearnViewHolder holder, int position) {
        // Holders are recycled, so the row and every link get the current position again; the
        // shared listener reads it from whichever view was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);

        holder.tvApply.setTag(position);
        holder.tvAbout.setTag(position);
        holder.tvTest.setTag(position);
        holder.tvDetail.setTag(position);
        // The about link is clickable on every row, whatever the join state or dates.
        holder.tvAbout.setOnClickListener(onClickListener);

        // For joined activities the title gets three leading spaces, and an ImageSpan puts the
        // task icon in place of the first, leaving two spaces between the icon and the text.
        if ("Y".equals(list.get(position).getJoin())) {
            ImageSpan imgSpan = new ImageSpan(context, R.drawable.service_icon_task);
            SpannableString spanStr = new SpannableString("   " + list.get(position).getTitle());
            spanStr.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.tvTitle.setText(spanStr);
        } else {
            holder.tvTitle.setText(list.get(position).getTitle());
        }

        holder.tvDate.setText(list.get(position).getPartyDate());
        holder.tvLocation.setText(list.get(position).getAddress());

        // A new timestamp used as the Glide signature gives a different cache key on every bind,
        // so the template image is requested again rather than taken from Glide's cache.
        String time = String.valueOf(System.currentTimeMillis());

        if (!TextUtils.isEmpty(list.get(position).getSignType())) {
            // The image name is the sign type plus .png under the template path; the default icon
            // covers both loading and failure.
            Glide.with(context)
                    .load("http://203.0.113.10:8081/template/" + list.get(position).getSignType() + ".png")
                    .error(R.drawable.icon_branlife_default)
                    .placeholder(R.drawable.icon_branlife_default)
                    .signature(new StringSignature(time))
                    .into(holder.ivImg);
        } else {
            Glide.with(context)
                    .load(R.drawable.icon_branlife_default)
                    .into(holder.ivImg);
        }

        // Both stay 0 when a date is empty, so a missing end date makes the row count as ended,
        // and a missing start date never counts as not started.
        long endL = 0, startL = 0;

        if (!TextUtils.isEmpty(list.get(position).getEndDate())) {
            endL = DateUtils.strToDate(list.get(position).getEndDate(), "yyyy-MM-dd HH:mm:ss");
        }
        if (!TextUtils.isEmpty(list.get(position).getPartyDate())) {
            startL = DateUtils.strToDate(list.get(position).getPartyDate(), "yyyy-MM-dd HH:mm:ss");
        }


        // The order matters: past the end counts as ended first, then before the start as not
        // started, and anything else as in progress. For example, with a start of 10:00 and an end
        // of 12:00, a nowTime of 11:00 gives in progress and 09:00 gives not started.
        if (nowTime > endL) {
            holder.tvMark.setText("已结束");
            holder.tvMark.setBackgroundResource(R.drawable.bran_life_select_bg);
        } else if (nowTime < startL) {
            holder.tvMark.setText("未开始");
            holder.tvMark.setBackgroundResource(R.drawable.bran_life_unselect_bg);
        } else {
            holder.tvMark.setText("进行中");
            holder.tvMark.setBackgroundResource(R.drawable.bran_life_unselect_bg);
        }

        // The test link is enabled only for a joined activity that has ended; otherwise its
        // listener is cleared so taps do nothing.
        if ("Y".equals(list.get(position).getJoin()) && nowTime > endL) {
            holder.tvTest.setTextColor(context.getResources().getColor(R.color.text_balck));
            holder.tvTest.setOnClickListener(onClickListener);
        } else {
            holder.tvTest.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.tvTest.setOnClickListener(null);
        }
        // The detail link is enabled only when record content is present.
        if (!TextUtils.isEmpty(list.get(position).getRecordContent())) {
            holder.tvDetail.setTextColor(context.getResources().getColor(R.color.text_balck));
            holder.tvDetail.setOnClickListener(onClickListener);
        } else {
            holder.tvDetail.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.tvDetail.setOnClickListener(null);
        }

        // Signing up is offered only on unjoined rows whose start is still ahead. Once the start
        // has passed, or when the start date is empty so startL is 0, the link is greyed out and
        // not clickable.
        if ("N".equals(list.get(position).getJoin())) {
            holder.tvApply.setText("报名");
            if (nowTime < startL) {
                holder.tvApply.setOnClickListener(onClickListener);
                holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_balck));
            } else {
                holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_gray));
                holder.tvApply.setOnClickListener(null);
            }
        } else if ("Y".equals(list.get(position).getJoin())) {
            holder.tvApply.setText("已报名");
            holder.tvApply.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.tvApply.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must not be null.
        return list.size();
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the layout again.
     */
    public class MeTaskLearnViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle;
        TextView tvLocation;
        TextView tvDate;
        TextView tvMark;


        TextView tvAbout;
        TextView tvTest;
        TextView tvDetail;
        TextView tvApply;

        public MeTaskLearnViewHolder(View itemView) {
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
