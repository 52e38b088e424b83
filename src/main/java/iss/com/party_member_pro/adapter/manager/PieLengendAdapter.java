/*
 * Binds a list of pie-chart entries to legend rows, each showing an entry's name beside a colour
 * swatch. The swatch colour is picked from ChartColor.COLORS by row position. The list is held by
 * reference and read again on every bind.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.DataAnalysisSta;
import iss.com.party_member_pro.util.ChartColor;

import java.util.List;

public class PieLengendAdapter extends RecyclerView.Adapter<PieLengendAdapter.PieLengendViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<DataAnalysisSta.PieBean> list;

    public PieLengendAdapter(Context context, List<DataAnalysisSta.PieBean> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PieLengendAdapter.PieLengendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PieLengendViewHolder(inflater.inflate(R.layout.pie_lengend_item_layout, null));
    }

    @Override
    public void onBindViewHolder(PieLengendViewHolder holder, int position) {
        DataAnalysisSta.PieBean pieBean = list.get(position);
        holder.tvTitle.setText(pieBean.getName());
        // Position is taken modulo the palette length, so lists longer than COLORS reuse it: with
        // N colours, row N gets the same colour as row 0, and row N+1 the same as row 1.
        holder.tvMark.setBackgroundColor(ChartColor.COLORS[position%ChartColor.COLORS.length]);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class PieLengendViewHolder extends RecyclerView.ViewHolder {
        TextView tvMark;
        TextView tvTitle;

        private PieLengendViewHolder(View itemView) {
            super(itemView);
            tvMark = itemView.findViewById(R.id.tv_mark);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
