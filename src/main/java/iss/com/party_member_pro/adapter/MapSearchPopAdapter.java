/*
 * Shows a list of Branch names in a RecyclerView and reports taps on a row back through an
 * OnRecyclerItemListener. Each bind stores the row's adapter position as the item view's tag and
 * attaches one shared click listener. That listener reads the tag back and hands it to the
 * registered listener, so callers receive positions into the list passed to the constructor.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.Branch;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class MapSearchPopAdapter extends RecyclerView.Adapter<MapSearchPopAdapter.MapSearchPopViewHolder> {
    private OnRecyclerItemListener listener = null;

    private Context context;
    private List<Branch> list;
    private LayoutInflater inflater;

    public MapSearchPopAdapter(Context context, List<Branch> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The field is read when a click happens, not when a row is bound, so it can be set after rows
     * are shown; while it is null, taps are ignored.
     */
    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public MapSearchPopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MapSearchPopViewHolder(inflater.inflate(R.layout.map_search_pop_list_item, null));
    }

    @Override
    public void onBindViewHolder(MapSearchPopViewHolder holder, int position) {
        // Rebinding a recycled view overwrites the tag, so the position reported on click matches
        // the data last bound to that view.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);

        holder.tvName.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MapSearchPopViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        private MapSearchPopViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onItemClick(v, (int) v.getTag());
        }
    };
}
