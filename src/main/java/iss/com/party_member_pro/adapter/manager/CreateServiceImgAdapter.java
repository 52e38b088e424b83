/*
 * Lays out attachment paths as square thumbnails, three to a row, each with a delete button, and
 * can put an add button in the last slot. The last list entry doubles as that slot:
 * getItemViewType returns FOOTER_TYPE for the final position while the list holds fewer than
 * MAXSIZE entries, or exactly MAXSIZE when that entry contains "drawable". With 4 entries, for
 * instance, three thumbnails and one add button appear. With 9 real paths, all nine show and there
 * is no add button. Delete and add taps go to separate listeners with the tapped position.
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
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ScreenUtils;
import iss.com.party_member_pro.util.SizeUtils;

import java.util.List;

public class CreateServiceImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CreateServiceImgAdapter";
    private OnRecyclerItemListener deleteListener = null;
    private OnRecyclerItemListener addListener = null;
    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    /**
     * Cap on list entries, counting the add slot; at this size the add slot only remains while the
     * last entry contains "drawable".
     */
    private int MAXSIZE = 9;
    /**
     * Any value other than 0, the default view type that super returns for ordinary thumbnails,
     * would serve.
     */
    private static final int FOOTER_TYPE = 256;

    /**
     * These suffixes decide whether a path is loaded as a picture or shown as a generic file icon.
     */
    private static final String PNG = "png";// .png图片
    private static final String JPG = "jpg";// .jpg图片
    private static final String GIF = "gif";// .gif图片
    private static final String WEBP = "webp";// .webp图片
    private static final String JPEG = "jpeg";// .jpeg图片

    public CreateServiceImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setOnDeleteListener(OnRecyclerItemListener listener) {
        this.deleteListener = listener;
    }

    public void setOnAddListener(OnRecyclerItemListener listener) {
        this.addListener = listener;
    }

    /**
     * Attached to each thumbnail's delete icon and reports that entry's position.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deleteListener != null) {
                deleteListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    /**
     * Attached to the add slot; the position it reports is always the last index.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (addListener != null) {
                addListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    /**
     * Keeps the caller's list reference; the full refresh also recomputes which position is the
     * add slot.
     */
    public void updateList(List<String> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: size 5 and position 4 gives the footer because 5 < 9. Size 9 with a last entry
        // of "/sdcard/a.jpg" gives the default type, so position 8 is a thumbnail.
        if (position == list.size() - 1 && (list.size() < MAXSIZE ||(list.size() == MAXSIZE && list.get(list.size() - 1).contains("drawable")))) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == FOOTER_TYPE) {
            return new CreateServiceImgAddViewHolder(inflater.inflate(R.layout.material_report_add_item, null));
        } else {
            return new CreateServiceImgViewHolder(inflater.inflate(R.layout.bran_olsv_img_list_item, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Three equal columns from the screen width minus SizeUtils.dp2px(context,30). If that
        // returns 90 on a 1080-pixel screen, width is (1080 - 90) / 3 = 330.
        int width = (ScreenUtils.getScreenWidth(context) - SizeUtils.dp2px(context,30))/3;
        if (holder instanceof CreateServiceImgViewHolder) {
            CreateServiceImgViewHolder holder1 = (CreateServiceImgViewHolder) holder;

            RelativeLayout.LayoutParams params;
            // Square, width by width.
            params  = new RelativeLayout.LayoutParams(width,width);
            holder1.ivImg.setLayoutParams(params);
            // A case-sensitive check on the end of the path; anything that does not match gets the
            // file_format icon instead of a Glide load.
            if(list.get(position).endsWith(JPEG) || list.get(position).endsWith(JPG) || list.get(position).endsWith(PNG)
                    || list.get(position).endsWith(WEBP) || list.get(position).endsWith(GIF) ){
                Glide.with(context)
                        .load(list.get(position))
                        .centerCrop()
                        .into(holder1.ivImg);
                LogUtils.E(TAG,list.get(position));
            }else {
                holder1.ivImg.setImageResource(R.drawable.file_format);
            }

            // The tag lets the delete listener know which entry to remove.
            holder1.ivDelete.setTag(position);
            holder1.ivDelete.setOnClickListener(onClickListener);
        } else if (holder instanceof CreateServiceImgAddViewHolder) {
            CreateServiceImgAddViewHolder holder2 = (CreateServiceImgAddViewHolder) holder;
            holder2.ivAdd.setTag(position);
            holder2.ivAdd.setOnClickListener(clickListener);
            RelativeLayout.LayoutParams params;
            params  = new RelativeLayout.LayoutParams(width,width);
            holder2.ivAdd.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including the one shown as the add slot.
        return list.size();
    }

    /**
     * 非最后一个item
     */
    public class CreateServiceImgViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;
        ImageView ivDelete;

        public CreateServiceImgViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * 最后一个item,添加按钮
     */
    public class CreateServiceImgAddViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAdd;

        public CreateServiceImgAddViewHolder(View itemView) {
            super(itemView);
            ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }
}
