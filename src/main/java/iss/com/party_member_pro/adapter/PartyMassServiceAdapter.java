/*
 * Shows a RecyclerView of party-mass service entries, each with a title and an icon taken from the
 * item's drawable resource id. Clicks on any row go through one shared listener. It reads the
 * position stored in the row's tag and forwards it to the OnRecyclerItemListener if one is set.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.PartyMassService;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

public class PartyMassServiceAdapter extends RecyclerView.Adapter<PartyMassServiceAdapter.PartyMassViewHolder> {
    private Context context;
    private List<PartyMassService> list;
    private LayoutInflater inflater;

    private OnRecyclerItemListener listener;

    public PartyMassServiceAdapter(Context context, List<PartyMassService> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PartyMassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the inflater does not apply the layout params on the
        // row's root in XML.
        PartyMassViewHolder holder = new PartyMassViewHolder(inflater.inflate(R.layout.party_mass_service_item, null));
        return holder;
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PartyMassViewHolder holder, int position) {
        // The position tag is refreshed on each bind, so a recycled row reports the position it
        // now shows, not the one it was created for.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        holder.tvPartyMass.setText(list.get(position).getTitle());
        // getImgId is used directly as a drawable resource id, so each item must hold a valid one
        // for setImageResource to load.
        holder.icon.setImageResource(list.get(position).getImgId());
    }

    /**
     * 点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored; the listener can be attached or replaced
            // after the list is shown.
            if (listener != null) {
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    class PartyMassViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llPartyMass;
        TextView tvPartyMass;
        ImageView icon;

        public PartyMassViewHolder(View itemView) {
            super(itemView);
            llPartyMass = (LinearLayout) itemView.findViewById(R.id.ll_party_mass);
            tvPartyMass = (TextView) itemView.findViewById(R.id.tv_party_mass);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }
}
