/*
 * Lists chosen staff names, each with a delete icon whose taps report the row position. The list
 * is backed by either CreateServiceStaff objects or UserLst objects, depending on which
 * constructor built it. Binding and counting both check list first, so list wins whenever both are
 * non-null.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.CreateServiceStaff;
import iss.com.party_member_pro.bean.UserLst;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class CreateServiceStaffAdapter extends RecyclerView.Adapter<CreateServiceStaffAdapter.CreateServiceStaffViewHolder> {

    private OnRecyclerItemListener deleteListener = null;
    private Context context;
    private List<CreateServiceStaff> list;
    /**
     * Used only while list is null; filled by the UserLst constructor or updateList2.
     */
    private List<UserLst> list1;

    private LayoutInflater inflater;

    public CreateServiceStaffAdapter(Context context, List<CreateServiceStaff> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The reversed parameter order is what separates this overload from the CreateServiceStaff
     * one.
     */
    public CreateServiceStaffAdapter(List<UserLst> list , Context context) {
        this.context = context;
        this.list1 = list ;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setOnDeleteListener(OnRecyclerItemListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public CreateServiceStaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreateServiceStaffViewHolder(inflater.inflate(R.layout.create_service_staff_list_item,null));
    }

    @Override
    public void onBindViewHolder(CreateServiceStaffViewHolder holder, int position) {
        // The tag carries the position to the shared delete handler.
        holder.ivDelete.setTag(position);
        holder.ivDelete.setOnClickListener(onClickListener);

        // If updateList is later called on an adapter built with UserLst data, names come from
        // list from then on.
        if(list!=null){
            holder.tvName.setText(list.get(position).getRealname());
        }else if(list1!=null){
            holder.tvName.setText(list1.get(position).getRealname());

        }

    }

    @Override
    public int getItemCount() {
        // Uses the same list-first order as onBindViewHolder, so the count and the bound source
        // agree.
        if(list!=null){
            return list.size();
        }else if(list1!=null){
            return list1.size();

        }
        return list.size();
    }

    public class CreateServiceStaffViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivDelete;

        public CreateServiceStaffViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Shared by every row's delete icon and ignored when no delete listener is set.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(deleteListener!=null){
                deleteListener.onItemClick(v,(Integer)v.getTag());
            }
        }
    };

    /**
     * Each update method replaces only its own backing list, then rebinds every row.
     */
    public void updateList(List<CreateServiceStaff> data) {
        this.list = data;
        notifyDataSetChanged();
    }
    public void updateList2(List<UserLst> data){
        this.list1 = data;
        notifyDataSetChanged();
    }
}
