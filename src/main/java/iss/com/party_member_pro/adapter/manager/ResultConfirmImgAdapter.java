/*
 * Displays a list of image paths as square thumbnails sized to fit three across the screen, and
 * reports taps to an optional OnRecyclerItemListener. Each bind sizes the ImageView from the
 * screen width, tags the item view with its position for the shared click listener, and loads the
 * remote image through Glide with a fallback picture.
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

public class ResultConfirmImgAdapter extends RecyclerView.Adapter<ResultConfirmImgAdapter.ResultConfirmImgViewHolder> {
    //点击事件监听
    private OnRecyclerItemListener listener = null;
    private LayoutInflater inflater;
    private Context context;
    private List<String> list;

    public ResultConfirmImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ResultConfirmImgAdapter.ResultConfirmImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultConfirmImgViewHolder(inflater.inflate(R.layout.result_confirm_img_list_item, null));
    }

    @Override
    public void onBindViewHolder(ResultConfirmImgViewHolder holder, int position) {
        //将position保存在tag中
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        // Subtracts 50 pixels from the screen width and splits the rest in three; on a
        // 1080-pixel-wide screen that is (1080 - 50) / 3 = 343 after integer division.
        int imgW = (ScreenUtils.getScreenWidth(context)-50)/3;
        // Equal width and height make the thumbnail square; these are RelativeLayout params, so
        // the image view's parent in the item layout needs to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgW,imgW);
        holder.ivImg.setLayoutParams(layoutParams);
        //加载图片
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

    /**
     * Shared by all thumbnails; it reads the Integer position tag set during binding and ignores
     * taps until a listener is registered.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    public class ResultConfirmImgViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;

        public ResultConfirmImgViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }
}
