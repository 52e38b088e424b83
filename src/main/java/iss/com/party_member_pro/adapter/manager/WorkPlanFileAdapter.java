/*
 * Lists the files attached to a work plan. Each row shows the file name with either a picture icon
 * or a generic file icon. The name is colored by whether a copy already exists in the local file
 * directory. Row taps go to an optional OnRecyclerItemListener through one shared click listener
 * that reads the position stored in the view's tag.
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
import iss.com.party_member_pro.bean.WorkPlanDetail;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DirectoryManager;
import iss.com.party_member_pro.util.FileUtils;

import java.util.List;

public class WorkPlanFileAdapter extends RecyclerView.Adapter<WorkPlanFileAdapter.WorkSuperviseFileViewHolder> {
    private Context context;
    private List<WorkPlanDetail.FileListBean> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;

    public WorkPlanFileAdapter(Context context, List<WorkPlanDetail.FileListBean> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public WorkSuperviseFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WorkSuperviseFileViewHolder holder = new WorkSuperviseFileViewHolder(inflater.inflate(R.layout.work_supervise_file_list_item, null));
        return holder;
    }

    /**定义图片格式常量*/
    private static final String JPEG = "jpeg";
    private static final String JPG = "jpg";
    private static final String PNG = "png";
    private static final String WEBP = "webp";
    private static final String GIF = "gif";

    @Override
    public void onBindViewHolder(WorkSuperviseFileViewHolder holder, int position) {
        // Stored again on each bind so the shared listener reports the position this view
        // currently shows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        // Each entry needs a non-null name, because the name is used directly below.
        String name = list.get(position).getName();
        // Only the end of the name is checked, and case matters: "photo.jpg" gets the picture
        // icon, while "photo.JPG" gets the generic file icon.
        if (name.endsWith(JPEG)
                || name.endsWith(JPG)
                || name.endsWith(PNG)
                || name.endsWith(WEBP)
                || name.endsWith(GIF)) {
            holder.ivImg.setImageResource(R.drawable.pic_format);
        } else {
            holder.ivImg.setImageResource(R.drawable.file_format);
        }

        // The local copy is looked up by plain name under the directory from DirectoryManager. If
        // the file exists the name turns red, otherwise it is black. Both branches set a color, so
        // a recycled row never keeps the previous row's color.
        String filePath = DirectoryManager.getFile_Path() + "/" + name;
        if (FileUtils.isExists(filePath)) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.mark_red));
        } else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.text_balck));
        }

        holder.tvName.setText(name);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class WorkSuperviseFileViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;

        private WorkSuperviseFileViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * 条目点击监听
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while no listener has been set through setOnClickListener.
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

}
