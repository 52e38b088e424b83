/*
 * Shows the same staff rows as ChoiceStaffAdapter, but toggles each UserLst's select flag itself
 * when the row or checkbox is tapped. The branch constructor binds the adapter to a BranchRes and
 * its members plus the index of that branch in an outer list. Every toggle passes node, member
 * position and that index to the listener, so an outer list can find which branch changed. The
 * list-only constructor leaves node null and parentPosition at -1, and callbacks then carry those
 * values.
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
import iss.com.party_member_pro.bean.BranchRes;
import iss.com.party_member_pro.bean.UserLst;

import java.util.ArrayList;
import java.util.List;

public class ChoiceStaffAdapter_v2 extends RecyclerView.Adapter<ChoiceStaffAdapter_v2.ChoiceStaffViewHolder_v2> {

    /**
     * Stays -1 when the list-only constructor is used.
     */
    private int parentPosition = -1;
    private OnMultipleItemListener listener = null;
    private Context context;
    private BranchRes node;
    private List<UserLst> list;
    private LayoutInflater inflater;
    public ChoiceStaffAdapter_v2(Context context, BranchRes node,int parentPosition) {
        this.context = context;
        this.node = node;
        // The members shown and toggled are whatever getMembers returns for this node.
        this.list = this.node.getMembers();
        this.parentPosition = parentPosition ;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ChoiceStaffAdapter_v2(Context context, List<UserLst> list) {
        this.context = context;
        this.list = list ;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ChoiceStaffViewHolder_v2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceStaffViewHolder_v2(inflater.inflate(R.layout.choice_staff_list_item,null));
    }

    @Override
    public void onBindViewHolder(final ChoiceStaffViewHolder_v2 holder, final int position) {
        // Both tags hold the bind-time position, which the click handlers use to find the UserLst.
        holder.itemView.setTag(position);
        holder.ivSelect.setTag(position);
        UserLst staffInfo = list.get(position);
        holder.tvName.setText(staffInfo.getRealname());
        // Set in both branches so a recycled checkbox does not keep another row's state.
        if(staffInfo.isSelect()){
            holder.ivSelect.setChecked(true);
        }
        else holder.ivSelect.setChecked(false);

        // A toggle only happens while a listener is set. The order is: flip the flag, sync the
        // checkbox, notify the listener so it sees the new value, then rebind. For example, an
        // unselected member at position 2 becomes selected and the callback is onMultiple(node, 2,
        // parentPosition).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    list.get((Integer)v.getTag()).setSelect(!list.get((Integer)v.getTag()).isSelect());
                    holder.ivSelect.setChecked(list.get((Integer)v.getTag()).isSelect());
                    listener.onMultiple(node,(Integer)v.getTag(),parentPosition);
                    ChoiceStaffAdapter_v2.this.notifyDataSetChanged();
                }
            }
        });


        // By the time onClick runs, the CheckBox has already toggled its own checked state. The
        // flag is flipped and the box is then set from it, so the view ends up equal to the model.
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    list.get((Integer)v.getTag()).setSelect(!list.get((Integer)v.getTag()).isSelect());
                    holder.ivSelect.setChecked(list.get((Integer)v.getTag()).isSelect());
                    listener.onMultiple(node,(Integer)v.getTag(),parentPosition);
                    ChoiceStaffAdapter_v2.this.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ChoiceStaffViewHolder_v2 extends RecyclerView.ViewHolder{

        CheckBox ivSelect;
        TextView tvName;

        ChoiceStaffViewHolder_v2(View itemView) {
            super(itemView);
            ivSelect = (CheckBox) itemView.findViewById(R.id.iv_select);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnMultipleItemListener(OnMultipleItemListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces only the member list; node and parentPosition keep their constructor values, so
     * getNode still returns the original branch.
     */
    public void updateList(List<UserLst> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public BranchRes getNode() {
        return node;
    }

    /**
     * Returns the selected UserLst objects in order, or an empty list when none are selected.
     */
    public ArrayList<UserLst> getList() {
        ArrayList<UserLst> staffList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).isSelect())
                staffList.add(list.get(i));
        return staffList;

    }



    /**
     * pos receives the adapter's parentPosition.
     */
    public interface OnMultipleItemListener {
        void onMultiple(BranchRes node, int position,int pos);
    }
}
