/*
 * Binds a read-only list of PtDuesBehalfHis records. Each row shows a name, a formatted payment
 * date and an amount placed into a string-resource template, and it has no click handling and only
 * one view type.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.PtDuesBehalfHis;
import iss.com.party_member_pro.util.DateUtils;

import java.util.List;

public class DuesBehalfHisAdapter extends RecyclerView.Adapter<DuesBehalfHisAdapter.DuesBehalfHisViewHolder> {

    private Context context;
    private List<PtDuesBehalfHis> list;
    private LayoutInflater inflater;

    public DuesBehalfHisAdapter(Context context, List<PtDuesBehalfHis> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public DuesBehalfHisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DuesBehalfHisViewHolder(inflater.inflate(R.layout.ptmem_behalf_item_layout, null));
    }

    @Override
    public void onBindViewHolder(DuesBehalfHisViewHolder holder, int position) {
        PtDuesBehalfHis bean = list.get(position);

        holder.tvName.setText(bean.getName());

        // "--" is shown when there is no pay date, which covers both null and empty strings, so
        // DateUtils.strDateToStr is only called with a non-empty value.
        String payDate = "--";
        if (bean.getPayDate() != null && !TextUtils.isEmpty(bean.getPayDate())) {
            payDate = DateUtils.strDateToStr(bean.getPayDate());
        }
        holder.tvDate.setText(payDate);
        // The amount is turned into a String before formatting, so the party_dues_cost_fin
        // template must accept a string argument such as %s.
        holder.tvMoney.setText(String.format(context.getString(R.string.party_dues_cost_fin), String.valueOf(bean.getPayAmt())));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class DuesBehalfHisViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDate;
        TextView tvMoney;

        private DuesBehalfHisViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
