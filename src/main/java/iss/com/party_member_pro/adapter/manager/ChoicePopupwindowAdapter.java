/*
 * Drives a single-choice popup list whose items are maps, each read through its "name" key. A row
 * click stores the clicked position and rebinds every row, so only that row shows the accent
 * colour and a visible hook. The click then forwards the tagged position to an optional
 * OnPopupwindowItemListener. setSelectedPosition presets the highlighted row, with -1 meaning
 * none.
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
import iss.com.party_member_pro.listener.OnPopupwindowItemListener;

import java.util.HashMap;
import java.util.List;

public class ChoicePopupwindowAdapter extends RecyclerView.Adapter<ChoicePopupwindowAdapter.ChoicePopupwindowViewHolder> {

    private Context context;
    private List<HashMap<String, Object>> list;
    private LayoutInflater inflater;
    private OnPopupwindowItemListener listener = null;
    private int layoutPosition = -1;

    public ChoicePopupwindowAdapter(Context context, List<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnPopupwindowItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ChoicePopupwindowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoicePopupwindowViewHolder(inflater.inflate(R.layout.choice_popupwindow_list_item, null));
    }

    @Override
    public void onBindViewHolder(final ChoicePopupwindowViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutPosition = holder.getLayoutPosition();
                // Rebinding every row clears the highlight from the previously chosen row. Without
                // it, the old row would keep its hook until it was rebound.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(v, (int) v.getTag());
                }
            }
        });

        // Each map must hold a non-null value under "name", or the toString call throws.
        holder.tvChoice.setText(list.get(position).get("name").toString());

        if (position == layoutPosition) {
            holder.tvChoice.setTextColor(context.getResources().getColor(R.color.all_actionbar_color));
            holder.ivChoice.setVisibility(View.VISIBLE);
            holder.ivChoice.setImageResource(R.drawable.select_hook_icon);
        } else {
            holder.tvChoice.setTextColor(context.getResources().getColor(R.color.text_balck));
            holder.ivChoice.setVisibility(View.INVISIBLE);
            holder.ivChoice.setImageResource(R.drawable.select_hook_icon);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only stores the index. Call it before the rows are bound, or refresh the list afterwards,
     * for the highlight to show.
     */
    public void setSelectedPosition(int selectedPosition) {
        layoutPosition = selectedPosition;
    }

    public class ChoicePopupwindowViewHolder extends RecyclerView.ViewHolder {

        TextView tvChoice;
        ImageView ivChoice;

        public ChoicePopupwindowViewHolder(View v) {
            super(v);
            tvChoice = (TextView) v.findViewById(R.id.tv_choice);
            ivChoice = (ImageView) v.findViewById(R.id.iv_choice);
        }
    }
}
