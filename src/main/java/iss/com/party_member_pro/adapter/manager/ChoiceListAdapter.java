/*
 * Shows NationAndEducation options as a RecyclerView list of their type descriptions and reports
 * which row was tapped. A single shared click listener reads the position from each row's tag.
 * onBindViewHolder rewrites that tag on every bind because holders are recycled.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.NationAndEducation;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.ArrayList;

public class ChoiceListAdapter extends RecyclerView.Adapter<ChoiceListAdapter.ChoiceListViewHolder> {

    private Context context;
    private ArrayList<NationAndEducation> list;
    private LayoutInflater inflater;

    private OnRecyclerItemListener listener = null;

    /**
     * Does nothing while no OnRecyclerItemListener is set. The position comes from the view tag,
     * not from the holder.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    public ChoiceListAdapter(Context context, ArrayList<NationAndEducation> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ChoiceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item root's layout_ attributes are ignored and RecyclerView
        // supplies default layout params.
        return new ChoiceListViewHolder(inflater.inflate(R.layout.choice_list_dialog_list_item, null));
    }

    @Override
    public void onBindViewHolder(ChoiceListViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);

        holder.tvName.setText(list.get(position).getTypeDesc());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ChoiceListViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public ChoiceListViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tv_name);
        }
    }
}
