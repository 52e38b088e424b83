/*
 * Lays out square image tiles for a material report, with the list's final entry drawn as an "add"
 * tile instead of an image. getItemViewType marks the last position as the footer type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder gives both kinds of tile the
 * same square size and wires their clicks. Image tiles send their position to the delete listener
 * and the add tile sends its position to the add listener; both listeners are looked up when the
 * click happens. Callers replace the data with updateList, which redraws every row.
 */
package iss.com.party_member_pro.adapter;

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
import iss.com.party_member_pro.util.SizeUtils;

import java.util.List;

public class MaterialReportImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOTER_TYPE = 0x100;

    private OnRecyclerItemListener deleteListener = null;
    private OnRecyclerItemListener addListener = null;

    private Context context;
    private List<String> list;
    private LayoutInflater inflater;

    public MaterialReportImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnDeleteListener(OnRecyclerItemListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnAddListener(OnRecyclerItemListener addListener) {
        this.addListener = addListener;
    }

    /**
     * The new list needs a trailing entry for the add tile, because the last element is never
     * loaded as an image.
     */
    public void updateList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries, positions 0 and 1 are images and position 2 is the add tile; a
        // single-entry list shows only the add tile.
        if (position == list.size() - 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            return new MaterialReportImgAddViewHolder(inflater.inflate(R.layout.material_report_add_item, null));
        }
        return new MaterialReportImgViewHolder(inflater.inflate(R.layout.bran_olsv_img_list_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tiles fill four equal columns: the screen width less 45dp of spacing, divided by 4. If
        // 45dp comes to 135px on a 1080px-wide screen, each side is (1080 - 135) / 4 = 236px after
        // integer division.
        int vW = (ScreenUtils.getScreenWidth(context) - SizeUtils.dp2px(context, 45)) / 4;
        if (holder instanceof MaterialReportImgViewHolder) {
            final MaterialReportImgViewHolder imgHolder = (MaterialReportImgViewHolder) holder;
            RelativeLayout.LayoutParams ivImgLP = new RelativeLayout.LayoutParams(vW, vW);
            imgHolder.ivImg.setLayoutParams(ivImgLP);
            String path = list.get(position);
            // Paths beginning with "file/" are relative to the app's server, so they are prefixed
            // with its fixed base address; the report icon shows while the image loads and if
            // loading fails. Other paths are passed to Glide as they are.
            if (path.startsWith("file/")) {
                Glide.with(context).load("http://203.0.113.10:8081/" + path).placeholder(android.R.drawable.ic_menu_report_image).error(android.R.drawable.ic_menu_report_image).centerCrop().into(imgHolder.ivImg);
            } else {
                // Only names ending in jpg, png, jpeg or bmp are loaded as pictures; anything else
                // shows the generic report icon. The check is case-sensitive, so "PHOTO.JPG" takes
                // the icon branch.
                if (path.endsWith("jpg") || path.endsWith("png") || path.endsWith("jpeg") || path.endsWith("bmp"))
                    Glide.with(context).load(path).centerCrop().into(imgHolder.ivImg);
                else
                    imgHolder.ivImg.setImageResource(android.R.drawable.ic_menu_report_image);
            }

            imgHolder.ivDelete.setTag(position);
            imgHolder.ivDelete.setOnClickListener(onClickListener);
        } else if (holder instanceof MaterialReportImgAddViewHolder) {
            MaterialReportImgAddViewHolder addHolder = (MaterialReportImgAddViewHolder) holder;

            addHolder.ivAdd.setTag(position);
            addHolder.ivAdd.setOnClickListener(clickListener);
            RelativeLayout.LayoutParams addLP = new RelativeLayout.LayoutParams(vW, vW);
            addHolder.ivAdd.setLayoutParams(addLP);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MaterialReportImgViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView ivDelete;

        public MaterialReportImgViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public class MaterialReportImgAddViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAdd;

        public MaterialReportImgAddViewHolder(View itemView) {
            super(itemView);
            ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deleteListener != null)
                deleteListener.onItemClick(v, (int) v.getTag());
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (addListener != null)
                addListener.onItemClick(v, (int) v.getTag());
        }
    };
}
