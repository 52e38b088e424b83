/*
 * Shows a list of strings as cells whose size comes from a caller-supplied pair of numbers, and
 * reports taps as a bare position through this adapter's own OnItemClickListener. Index 0 of
 * viewWidth sets cell width and index 1 sets cell height, each halved at bind time. Each bind
 * replaces the cell's layout params and attaches a fresh click listener that captures the bound
 * position.
 */
package iss.com.party_member_pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;

import java.util.List;

public class TinyServCommonAdapter extends RecyclerView.Adapter<TinyServCommonAdapter.TinyServCommonViewHolder>{

    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    /**
     * Must hold at least two entries: index 0 drives cell width, index 1 drives cell height.
     */
    private int[] viewWidth;

    public TinyServCommonAdapter(Context context, List<String> list, int[] viewWidth){
        this.context = context;
        this.list = list;
        this.viewWidth = viewWidth;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private OnItemClickListener listener;

    @Override
    public TinyServCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TinyServCommonViewHolder holder = new TinyServCommonViewHolder(inflater.inflate(R.layout.tiny_service_build_list_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final TinyServCommonViewHolder holder, final int position) {
        // The zero sizes are overwritten on the next two lines; viewWidth {1080, 600} gives cells
        // 540 wide and 300 high, and integer division drops any half pixel from odd values.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, 0);
        lp.height = viewWidth[1]/2;
        lp.width = viewWidth[0]/2;
        holder.rootView.setLayoutParams(lp);
        holder.tv_title.setText(list.get(position));
        // A new anonymous listener is made on each bind so it can capture this bind's final
        // position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap does nothing.
                if(listener != null) listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TinyServCommonViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        ImageView iv_img;
        TextView tv_title;

        TinyServCommonViewHolder(View rootView){
            super(rootView);
            this.rootView = rootView;
            iv_img = (ImageView)rootView.findViewById(R.id.iv_img);
            tv_title = (TextView)rootView.findViewById(R.id.tv_title);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Callback for cell taps; it receives only the adapter position, not the clicked view.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

}
