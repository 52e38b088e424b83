/*
 * Binds a list of SpacePartyMember records into swipe-menu rows that show a name, a sex label, a
 * partly masked phone number and a money amount. Each row forwards clicks to one of three optional
 * callbacks. Every clickable view carries its adapter position as its tag, so the shared click
 * listeners read the position from the tag rather than from the holder. The delete text reports
 * through OnMarkClickListener, the row body through OnRecyclerItemListener, and the edit area
 * through OnUpdateListener along with the amount currently shown. updateList swaps the backing
 * list and redraws every row, so the caller keeps ownership of the list.
 */
package iss.com.party_member_pro.adapter.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.SpacePartyMember;
import iss.com.party_member_pro.listener.OnMarkClickListener;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.KeyboardUtils;
import iss.com.party_member_pro.view.SwipeMenuLayout;

import java.util.List;

public class BranchSpaceMemberInfoDetailAdapter extends RecyclerView.Adapter<BranchSpaceMemberInfoDetailAdapter.BranchSpaceMemberInfoDetailViewHolder> {

    private Activity activity;
    private List<SpacePartyMember> list;
    private LayoutInflater inflater;

    private OnMarkClickListener listener = null;
    private OnRecyclerItemListener itemListener = null;

    /**
     * Shared by every delete button. It hands the tagged position to the listener as both int
     * arguments, and does nothing while no listener is set.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag(), (int) v.getTag());
            }
        }
    };
    /**
     * Shared by every row body. The tag must be the Integer position set in onBindViewHolder, or
     * the int cast fails.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.onItemClick(v, (int) v.getTag());
            }
        }
    };
    private static final String MALE = "M", FEMALE = "W";

    /**
     * The inflater is fetched from the activity once here and reused for every row.
     */
    public BranchSpaceMemberInfoDetailAdapter(Activity activity, List<SpacePartyMember> list) {
        this.activity = activity;
        this.list = list;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnDeleteClickListener(OnMarkClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Keeps the given reference without copying it, then rebinds all rows. The list must be
     * non-null, since getItemCount reads its size.
     */
    public void updateList(List<SpacePartyMember> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public BranchSpaceMemberInfoDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row use the parent's
        // layout params, while RecyclerView attaches the row itself.
        return new BranchSpaceMemberInfoDetailViewHolder(inflater.inflate(R.layout.branch_space_meminfo_detail_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BranchSpaceMemberInfoDetailViewHolder holder, final int position) {

        // Tags and listeners are set again on each bind because holders are recycled across
        // positions; an old tag would report another member's position.
        holder.tvDelete.setTag(position);
        holder.tvDelete.setOnClickListener(onClickListener);
        holder.llContent.setTag(position);
        holder.llContent.setOnClickListener(clickListener);

        holder.tvName.setText(list.get(position).getName());

        // Sex codes W and M map to the two labels. Any other value, including null, leaves tvSex
        // with whatever text the recycled holder last had.
        if ("W".equals(list.get(position).getSex())) {
            holder.tvSex.setText("女");
        } else if ("M".equals(list.get(position).getSex())) {
            holder.tvSex.setText("男");
        }

        if (!TextUtils.isEmpty(list.get(position).getPhone())){
            // mask the middle four digits of an 11-digit phone number
            if (list.get(position).getPhone().length() == 11) {
                // For example, 12345678901 keeps 123 and 8901 and shows 123****8901. A phone of
                // any other length is shown unchanged.
                String s1 = list.get(position).getPhone().substring(0, 3);
                String s2 = list.get(position).getPhone().substring(7, 11);
                String showStr = s1 + "****" + s2;
                holder.tvPhone.setText(showStr);
            } else {
                holder.tvPhone.setText(list.get(position).getPhone());
            }
        } else {
            // A null or empty phone shows a single space, so the number from the recycled row is
            // overwritten.
            holder.tvPhone.setText(" ");
        }

        // Concatenating with an empty string turns the amount into text whatever its numeric type.
        holder.tvMoney.setText(list.get(position).getMoney() + "");

        setEditClick(holder, position);
    }

    /**
     * The edit area opens the soft keyboard and reports the row position with the trimmed amount
     * currently shown in tvMoney. An OnUpdateListener has to be set before the user taps.
     */
    private void setEditClick(final BranchSpaceMemberInfoDetailViewHolder holder, final int position) {
        holder.rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.showSoftInput(activity, holder.rlEdit);
                updateListener.onClickValue(v, position, holder.tvMoney.getText().toString().trim());
            }
        });
    }

    private void initEdit(final BranchSpaceMemberInfoDetailViewHolder holder, final int position) {
        holder.rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivEdit.setVisibility(View.GONE);
                holder.tvMoney.setVisibility(View.GONE);
                holder.tvSubmit.setVisibility(View.VISIBLE);
                holder.etPays.setVisibility(View.VISIBLE);
                holder.etPays.setText(list.get(position).getMoney() + "");
                holder.etPays.setFocusable(true);
                holder.etPays.setFocusableInTouchMode(true);
                holder.etPays.requestFocus();
            }
        });
    }

    private void obtainEdit(final BranchSpaceMemberInfoDetailViewHolder holder, final int position) {
        holder.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.etPays.setVisibility(View.GONE);
                holder.tvSubmit.setVisibility(View.GONE);
                holder.ivEdit.setVisibility(View.VISIBLE);
                holder.tvMoney.setVisibility(View.VISIBLE);
                updateListener.onClickValue(v, position, holder.etPays.getText().toString().trim());
                holder.etPays.setFocusable(false);
                holder.etPays.setFocusableInTouchMode(false);
                holder.etPays.clearFocus();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up every child view once per holder, so binding only has to set values.
     */
    class BranchSpaceMemberInfoDetailViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llContent;
        TextView tvName, tvSex, tvPhone, tvMoney, tvDelete, tvSubmit;
        RelativeLayout rlEdit;
        ImageView ivEdit;
        SwipeMenuLayout swp_layout;
        EditText etPays;

        BranchSpaceMemberInfoDetailViewHolder(View itemView) {
            super(itemView);

            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvSex = (TextView) itemView.findViewById(R.id.tv_sex);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            rlEdit = (RelativeLayout) itemView.findViewById(R.id.rl_edit);
            ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            swp_layout = (SwipeMenuLayout) itemView.findViewById(R.id.swp_layout);
            etPays = (EditText) itemView.findViewById(R.id.et_pays);
            tvSubmit = (TextView) itemView.findViewById(R.id.tv_submit);

            swp_layout.setSwipeEnable(false);
        }
    }

    /**
     * Receives the tapped view, the row position and the trimmed amount text.
     */
    public interface OnUpdateListener {
        void onClickValue(View v, int position, String text);
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.updateListener = listener;
    }

    private OnUpdateListener updateListener = null;
}
