/*
 * Displays a read-only list of MeetStaPerson names, one TextView row per person, with no click
 * handling. The list is kept by reference, so getItemCount reads its current size on each call.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.MeetStaPerson;

import java.util.List;

public class MeetStaPersonAdapter extends RecyclerView.Adapter<MeetStaPersonAdapter.MeetStaPersonViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private List<MeetStaPerson> list;

    public MeetStaPersonAdapter(Context context, List<MeetStaPerson> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MeetStaPersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.meet_sta_person_item_layout, null);
        return new MeetStaPersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MeetStaPersonViewHolder holder, int position) {
        // Only the name is shown, and each bind overwrites the text, so a recycled row carries
        // nothing over from its previous person.
        holder.tvName.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This holder is package-private, so only code in this package can name the holder type.
     */
    class MeetStaPersonViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public MeetStaPersonViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
