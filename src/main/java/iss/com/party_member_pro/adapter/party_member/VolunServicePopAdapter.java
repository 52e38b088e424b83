/*
 * Shows a list of names for a popup and draws the selected row in red and the rest in gray. The
 * selection lives in layoutPosition, where -1 means none. It changes either through
 * setSelectedPosition or through a row tap. A tap stores the tapped row, redraws every row so the
 * old highlight is cleared, then tells the listener the row's bound position.
 */
package iss.com.party_member_pro.adapter.party_member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.VolunServicePop;
import iss.com.party_member_pro.listener.OnPopupwindowItemListener;

import java.util.List;

public class VolunServicePopAdapter extends RecyclerView.Adapter<VolunServicePopAdapter.VolunServiceViewHolder> {

    private List<VolunServicePop> list;

    private Context context;
    private LayoutInflater inflater;

    public VolunServicePopAdapter(Context context, List<VolunServicePop> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private OnPopupwindowItemListener listener = null;

    public void setOnItemClickListener(OnPopupwindowItemListener listener) {
        this.listener = listener;
    }

    @Override
    public VolunServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VolunServiceViewHolder(inflater.inflate(R.layout.volun_service_pop_item_layout, null));
    }

    @Override
    public void onBindViewHolder(final VolunServiceViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight uses the holder's layout position, while the callback receives the
                // position saved in the tag at bind time.
                layoutPosition = holder.getLayoutPosition();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(v, (int) v.getTag());
                }
            }
        });
        holder.tvName.setText(list.get(position).getName());
        // Each bind sets the color in both branches, so a recycled holder never keeps another
        // row's highlight.
        if (position == layoutPosition) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.mark_red));
        } else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.text_gray));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Starts at -1, which matches no position, so no row is highlighted until a selection is made.
     */
    private int layoutPosition = -1;

    /**
     * Does not redraw anything itself. The new selection shows on the next bind, for example when
     * the adapter is first attached or after a notify call.
     */
    public void setSelectedPosition(int selectedPosition) {
        layoutPosition = selectedPosition;
    }

    class VolunServiceViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public VolunServiceViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
