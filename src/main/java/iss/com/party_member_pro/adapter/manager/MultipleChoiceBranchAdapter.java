/*
 * Lists branches with a checked or empty circle, following each MultipleBranch's select flag.
 * Tapping a row only reports its position through OnMultipleItemListener; the adapter never
 * changes the flag itself. The caller therefore toggles select on the item and then calls
 * updateList or a notify method to redraw. getList returns the branches whose flag is currently
 * set.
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
import iss.com.party_member_pro.bean.MultipleBranch;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选支部控制器
 */
public class MultipleChoiceBranchAdapter extends RecyclerView.Adapter<MultipleChoiceBranchAdapter.ChoiceStaffViewHolder> {
    /**
     * This stays null until setOnMultipleItemListener is called, and taps are ignored until then.
     */
    private OnMultipleItemListener listener = null;

    private LayoutInflater inflater;
    private Context context;
    /**
     * The selection state lives on these items, shared with the caller; onBindViewHolder reads the
     * select field and getList reads isSelect.
     */
    private List<MultipleBranch> list;

    public MultipleChoiceBranchAdapter(Context context, List<MultipleBranch> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ChoiceStaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceStaffViewHolder(inflater.inflate(R.layout.multiple_choice_branch_list_item, null));
    }

    @Override
    public void onBindViewHolder(ChoiceStaffViewHolder holder, int position) {
        // 给holder打标记，用于在点击事件中知道是哪一条数据
        holder.itemView.setTag(position);
        // One listener serves every row and identifies the row by the position tag set just above.
        holder.itemView.setOnClickListener(onClickListener);

        // 获取当前的数据体
        MultipleBranch multipleBranch = list.get(position);
        holder.tvName.setText(multipleBranch.getName());

        // 根据select的值给iv赋值
        if (multipleBranch.select) {
            // Both branches set an image, so a recycled row never keeps the previous item's icon.
            holder.ivSelect.setImageResource(R.drawable.select_icon);
        } else {
            holder.ivSelect.setImageResource(R.drawable.circle_icon);
        }
    }

    /**
     * 点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                //直接调用回调函数
                listener.onMultiple((Integer) v.getTag());
            }
        }
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 点击事件回调接口
     */
    public interface OnMultipleItemListener {
        /**
         * Receives the adapter position captured at the last bind of the tapped row.
         */
        void onMultiple(int position);
    }

    /**
     * 提供给activity，fragment调用的点击事件
     *
     * @param listener
     */
    public void setOnMultipleItemListener(OnMultipleItemListener listener) {
        this.listener = listener;
    }

    /**
     * 更新当前的list
     *
     * @param list
     */
    public void updateList(List<MultipleBranch> list) {
        // The adapter keeps the passed reference rather than a copy, so later changes to that list
        // appear after the next notify.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 获取当前被选的list集合
     *
     * @return
     */
    public ArrayList<MultipleBranch> getList() {
        // A new list is built on each call in list order, holding the same MultipleBranch objects;
        // it is empty when nothing is selected.
        ArrayList<MultipleBranch> multipleBranches = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                multipleBranches.add(list.get(i));
            }
        }
        return multipleBranches;
    }

    /**
     * 列表自定义控制器
     */
    public class ChoiceStaffViewHolder extends RecyclerView.ViewHolder {
        // 选择图标
        ImageView ivSelect;
        // 支部名称
        TextView tvName;

        public ChoiceStaffViewHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.iv_select);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
