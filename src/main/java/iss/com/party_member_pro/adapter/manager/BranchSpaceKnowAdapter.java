/*
 * Shows a list of strings as rows in a RecyclerView, putting each string in the row's title and
 * the same fixed text in its content view. It sets no click handlers, and the list is kept by
 * reference from the constructor.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import iss.com.party_member_pro.R;

import java.util.List;

public class BranchSpaceKnowAdapter extends RecyclerView.Adapter<BranchSpaceKnowAdapter.BranchSpaceKnowViewHolder>{

    private Context context;
    private List<String> list;
    private LayoutInflater inflater;

    public BranchSpaceKnowAdapter(Context context, List<String> list){
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public BranchSpaceKnowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are found once in the holder's constructor, so binding only sets text.
        return new BranchSpaceKnowViewHolder(inflater.inflate(R.layout.branch_space_know_list_item,null));
    }

    @Override
    public void onBindViewHolder(BranchSpaceKnowViewHolder holder, int position) {
        holder.tvTitle.setText(list.get(position));
        // Each row gets the same literal content text; only the title changes with the list.
        holder.tvContent.setText("内容");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class BranchSpaceKnowViewHolder extends RecyclerView.ViewHolder{

        TextView tvTitle;
        TextView tvContent;

        public BranchSpaceKnowViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
