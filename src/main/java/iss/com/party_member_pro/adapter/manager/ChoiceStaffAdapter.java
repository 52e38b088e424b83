/*
 * Shows staff as rows with a real name and a checkbox that mirrors each UserLst's select flag, and
 * reports a tap on either the row or its checkbox to one OnMultipleItemListener as the bound
 * position. The adapter never writes the select flags itself, so whatever the listener changes
 * only appears after a rebind such as updateList. getList and getUserLstList then read the flags
 * back: the first returns the selected objects themselves, the second returns new copies of them.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.UserLst;

import java.util.ArrayList;
import java.util.List;

public class ChoiceStaffAdapter extends RecyclerView.Adapter<ChoiceStaffAdapter.ChoiceStaffViewHolder> {

    private OnMultipleItemListener listener = null;
    private Context context;
    private List<UserLst> list;


    private LayoutInflater inflater;
    public ChoiceStaffAdapter(Context context, List<UserLst> list) {
        this.context = context;
        this.list = list;
        // Fetched once and reused for every row created in onCreateViewHolder.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ChoiceStaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the item layout's root are not resolved
        // against the RecyclerView parent.
        return new ChoiceStaffViewHolder(inflater.inflate(R.layout.choice_staff_list_item,null));
    }

    @Override
    public void onBindViewHolder(ChoiceStaffViewHolder holder, int position) {
        // Row and checkbox carry the same position tag, so both taps report the same index to the
        // shared onClickListener.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        holder.ivSelect.setTag(position);
        holder.ivSelect.setOnClickListener(onClickListener);
        UserLst staffInfo = list.get(position);
        holder.tvName.setText(staffInfo.getRealname());
        // Both branches are needed because holders are recycled: without the else, a reused
        // checkbox would keep the previous row's state.
        if(staffInfo.isSelect()){
            holder.ivSelect.setChecked(true);
        }
        else holder.ivSelect.setChecked(false);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ChoiceStaffViewHolder extends RecyclerView.ViewHolder{

        CheckBox ivSelect;
        TextView tvName;

        ChoiceStaffViewHolder(View itemView) {
            super(itemView);
            ivSelect = (CheckBox) itemView.findViewById(R.id.iv_select);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnMultipleItemListener(OnMultipleItemListener listener) {
        this.listener = listener;
    }
    /**
     * One instance serves every row and reads the position back from the tag; with no listener
     * set, taps do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener!=null){
                listener.onMultiple((Integer)v.getTag());
            }
        }
    };

    /**
     * Keeps the caller's list reference rather than a copy, then rebinds every row.
     */
    public void updateList(List<UserLst> data) {
        list = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the selected UserLst objects in list order, or an empty list when none are selected.
     */
    public ArrayList<UserLst> getList() {
        ArrayList<UserLst> staffList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).isSelect())
                staffList.add(list.get(i));
        return staffList;

    }

    /**
     * Each selected entry becomes a new UserLst with userId, realname and select=true, and a
     * username made from the id as text (id 42 gives "42"). Other fields stay at the new object's
     * defaults, and editing the copies leaves the adapter's list untouched.
     */
    public ArrayList<UserLst> getUserLstList() {
        ArrayList<UserLst> staffList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).isSelect()) {
                UserLst userLst = new UserLst();
                userLst.setUserId(list.get(i).getUserId());
                userLst.setUsername(list.get(i).getUserId() + "");
                userLst.setSelect(true);
                userLst.setRealname(list.get(i).getRealname());

                staffList.add(userLst);
            }
        return staffList;

    }


    public interface OnMultipleItemListener {
        void onMultiple(int position);
    }
}
