/*
 * Shows a list of image paths as square thumbnails in a RecyclerView and passes taps on them to a
 * listener. Each bind stores the row's adapter position as the view's tag. One shared click
 * listener reads that tag back and hands it to the OnRecyclerItemListener set through
 * setOnItemClickListener, if one is set. Images load through Glide from a fixed server base with
 * the path string appended.
 */
package iss.com.party_member_pro.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.ScreenUtils;

import java.util.List;

public class MeReleaseImgAdapter extends RecyclerView.Adapter<MeReleaseImgAdapter.ResultConfirmImgViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Relative image paths, one per cell, held by reference, so getItemCount reads the caller's
     * current list size.
     */
    private List<String> list;

    public MeReleaseImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    private OnRecyclerItemListener listener = null;

    /**
     * Every row shares this listener, so the tag set in onBindViewHolder is what tells rows apart;
     * the tag is stored as an Integer and the cast unboxes it back to the bound position.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    @Override
    public ResultConfirmImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.result_confirm_img_list_item,
                null);
        return new ResultConfirmImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultConfirmImgViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        // The cell side is the screen width less 40, divided by 3 with integer division: a width
        // of 1080 gives (1080 - 40) / 3 = 346. Both sides use the same value, so each thumbnail is
        // square.
        int width = (ScreenUtils.getScreenWidth(context) - 40) / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        holder.ivImg.setLayoutParams(params);
        // The same drawable shows while loading and replaces the image when the load fails, and
        // centerCrop fills the square without stretching.
        Glide.with(context)
                .load("http://203.0.113.10:8081/" + list.get(position))
                .placeholder(R.drawable.nopic_icon)
                .error(R.drawable.nopic_icon)
                .centerCrop()
                .into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ResultConfirmImgViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;

        public ResultConfirmImgViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

}
