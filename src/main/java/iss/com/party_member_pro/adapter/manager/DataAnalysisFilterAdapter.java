/*
 * Shows a selectable list of DataAnalysis.InfoBean entries, each row with a title and a check icon
 * whose selected state mirrors the bean's isSelect flag. Each bound row stores its position as the
 * view tag and shares one click listener, which passes that position to the OnRecyclerItemListener
 * set through setOnItemClickListener. The adapter never changes selection itself, so the caller
 * must toggle the bean and refresh the row. getList returns a new list holding only the selected
 * beans, while getAllList hands back the backing list.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.DataAnalysis;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class DataAnalysisFilterAdapter extends RecyclerView.Adapter<DataAnalysisFilterAdapter.DataAnalysisFilterViewHolder> {
    private Context context;
    private List<DataAnalysis.InfoBean> list;
    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private OnRecyclerItemListener listener = null;
    private LayoutInflater inflater;

    public DataAnalysisFilterAdapter(Context context, List<DataAnalysis.InfoBean> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public DataAnalysisFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataAnalysisFilterViewHolder(inflater.inflate(R.layout.data_analysis_filter_item_layout, null));
    }

    @Override
    public void onBindViewHolder(DataAnalysisFilterViewHolder holder, int position) {
        // The tag is reset on every bind so that a recycled holder reports its current position,
        // not the one it had before. onClickListener reads it back as an Integer.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        DataAnalysis.InfoBean analysis = list.get(position);
        holder.tvTitle.setText(analysis.getTypeDesc());
        holder.ivCheck.setSelected(analysis.isSelect());
        // The first row sits flush and every later row is indented by 10dp, which SizeUtils
        // converts to pixels. The else branch clears padding a recycled holder may carry from a
        // later row.
        if (position > 0) {
            holder.rlContent.setPadding(SizeUtils.dp2px(context, 10f), 0, 0, 0);
        } else {
            holder.rlContent.setPadding(0, 0, 0, 0);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One listener instance is shared by all rows. The Integer cast holds because onBindViewHolder
     * always sets the tag before the listener is attached.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    class DataAnalysisFilterViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivCheck;
        RelativeLayout rlContent;
        View divider;


        private DataAnalysisFilterViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivCheck = itemView.findViewById(R.id.iv_check);
            rlContent = itemView.findViewById(R.id.rl_content);
            divider = itemView.findViewById(R.id.divier);
        }
    }

    /**
     * Keeps list order and returns an empty list, never null, when nothing is selected. For beans
     * [a selected, b not, c selected] it returns [a, c].
     */
    public List<DataAnalysis.InfoBean> getList() {
        List<DataAnalysis.InfoBean> choiceList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                choiceList.add(list.get(i));
            }
        }
        return choiceList;
    }

    /**
     * Returns the same list the adapter displays, so edits to it change what the rows show on the
     * next bind.
     */
    public List<DataAnalysis.InfoBean> getAllList() {
        return list;
    }

}
