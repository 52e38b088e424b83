/*
 * Lists award records from GrowProcessRepu as rows showing award date, award text and an optional
 * picture. onBindViewHolder formats the date, loads the picture when a path exists, and plays an
 * entry animation on each row. Only the picture is clickable. Its tag carries the row position,
 * which the shared click listener passes to the listener set with setOnItemClickListener.
 */
package iss.com.party_member_pro.adapter.party_member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.GrowProcessRepu;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.AnimUtils;
import iss.com.party_member_pro.util.DateUtils;

import java.util.List;

public class GrowProcessRepuAdapter extends RecyclerView.Adapter<GrowProcessRepuAdapter.GrowProcessRepuViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<GrowProcessRepu.AwardsBean> list;
    private OnRecyclerItemListener listener = null;
    /**
     * Shared by every picture view. It reads the position from the view's tag and ignores taps
     * when no listener is registered.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onItemClick(v, (int)v.getTag());
            }
        }
    };

    public GrowProcessRepuAdapter(Context context, List<GrowProcessRepu.AwardsBean> list){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener){
        this.listener = listener;
    }

    @Override
    public GrowProcessRepuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GrowProcessRepuViewHolder(inflater.inflate(R.layout.grow_process_repu_item_layout, null));
    }

    @Override
    public void onBindViewHolder(GrowProcessRepuViewHolder holder, int position) {
        GrowProcessRepu.AwardsBean bean = list.get(position);
        // An empty award date shows a dash; otherwise DateUtils.strDateToStr4 reformats the stored
        // string.
        String date = "--";
        if (!TextUtils.isEmpty(bean.getAwardDate())){
            date = DateUtils.strDateToStr4(bean.getAwardDate());
        }
        holder.tvDate.setText(date);
        holder.tvContent.setText(bean.getAward());

        // Rows with a picture path show the image cropped to fill the view and become clickable.
        // Rows without one hide the view entirely, so a recycled row cannot show an earlier row's
        // picture.
        if (!TextUtils.isEmpty(bean.getAwardUrl())){
            holder.ivImg.setVisibility(View.VISIBLE);
            Glide.with(context).load("http://203.0.113.10:8081/" + bean.getAwardUrl()).centerCrop().into(holder.ivImg);
            // The position tag is set only here, so the click listener only runs on pictures that
            // were bound with a path.
            holder.ivImg.setTag(position);
            holder.ivImg.setOnClickListener(onClickListener);
        }else {
            holder.ivImg.setVisibility(View.GONE);
        }
        // 加载动画
        AnimUtils.INSTANCE.setAnim(holder.itemView, 2000L);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class GrowProcessRepuViewHolder extends RecyclerView.ViewHolder{
        private TextView tvDate;
        private TextView tvContent;
        private ImageView ivImg;

        private GrowProcessRepuViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView)itemView.findViewById(R.id.tv_date);
            tvContent = (TextView)itemView.findViewById(R.id.tv_content);
            ivImg = (ImageView)itemView.findViewById(R.id.iv_img);
        }
    }
}
