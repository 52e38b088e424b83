/*
 * Shows work-supervision attachments in a RecyclerView, one row per file entry. Each row gets a
 * picture or generic file icon from the end of the file name, and its name is drawn red when a
 * file with that name exists in the directory from DirectoryManager.getFile_Path(). Each row
 * stores its position as a view tag, and the shared click listener passes that position to the
 * OnRecyclerItemListener set through setOnClickListener.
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
import iss.com.party_member_pro.bean.WorkSupervise;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DirectoryManager;
import iss.com.party_member_pro.util.FileUtils;

import java.util.List;

public class WorkSuperviseFileAdapter extends RecyclerView.Adapter<WorkSuperviseFileAdapter.WorkSuperviseFileViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<WorkSupervise.FileBeanListBean> list;
    private OnRecyclerItemListener listener = null;
    /**
     * These endings are matched with a case-sensitive endsWith on the whole name. So "photo.JPG"
     * gets the generic file icon, and a name ending in these letters without a dot, such as
     * "xjpg", gets the picture icon.
     */
    private static final String JPEG = "jpeg";
    private static final String JPG = "jpg";
    private static final String PNG = "png";
    private static final String WEBP = "webp";
    private static final String GIF = "gif";

    /**
     * Reads the Integer position that onBindViewHolder wrote as the row's tag; taps before any
     * listener is set are ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    public WorkSuperviseFileAdapter(Context context, List<WorkSupervise.FileBeanListBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public WorkSuperviseFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkSuperviseFileViewHolder(inflater.inflate(R.layout.work_supervise_file_list_item, null));
    }

    @Override
    public void onBindViewHolder(WorkSuperviseFileViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        // The name must be non-null, because endsWith and the path concatenation are both called
        // on it.
        String name = list.get(position).getName();
        if (name.endsWith(JPEG) || name.endsWith(JPG) || name.endsWith(PNG) || name.endsWith(WEBP) || name.endsWith(GIF)) {
            holder.ivImg.setImageResource(R.drawable.pic_format);
        } else {
            holder.ivImg.setImageResource(R.drawable.file_format);
        }
        // File existence is checked on each bind, so a file that appears later changes the text
        // color only when the row is bound again.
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
        // Reads the caller's list directly, so after changing that list the caller must notify the
        // adapter.
        return list.size();
    }

    class WorkSuperviseFileViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;

        private WorkSuperviseFileViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
