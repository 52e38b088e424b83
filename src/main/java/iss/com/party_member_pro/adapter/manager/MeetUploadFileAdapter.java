/*
 * Lists the local paths or URLs of files attached to a meeting, showing an image or file icon by
 * extension and the name after the last slash. Entries containing "http" count as already
 * uploaded: their delete button is hidden, and tapping the icon goes to the callback. Other
 * entries show the delete button instead. Both cases share one click listener that reports the
 * tagged position through OnRecyclerItemListener, so the caller tells a delete from a view by
 * which view was clicked. updateList swaps in a new list and redraws every row.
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
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

/**
 * 上传文件控制器
 */
public class MeetUploadFileAdapter extends RecyclerView.Adapter<MeetUploadFileAdapter.MeetUploadFileViewHolder> {
    /**
     * The extensions are matched with a case-sensitive endsWith, so "photo.JPG" gets the generic
     * file icon.
     */
    private static final String JPEG = "jpeg";
    private static final String JPG = "jpg";
    private static final String PNG = "png";
    private static final String WEBP = "webp";
    private static final String GIF = "gif";

    private OnRecyclerItemListener deleteListener = null;
    private Context context;
    private List<String> list;
    private LayoutInflater inflater;

    public MeetUploadFileAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnDeleteListener(OnRecyclerItemListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void updateList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MeetUploadFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeetUploadFileViewHolder(inflater.inflate(R.layout.upload_file_list_item, null));
    }

    @Override
    public void onBindViewHolder(MeetUploadFileViewHolder holder, int position) {
        // 给item中的view控件打上标记，方便识别
        holder.ivDelete.setTag(position);
        // Both icons carry the position so that the one shared listener can report which row was
        // tapped.
        holder.ivSign.setTag(position);

        // A "http" substring anywhere in the string marks the entry as an existing remote file.
        if (list.get(position).contains("http")) {
            // （已经存在的文件）不可以删除，点击标识触发回调
            holder.ivSign.setOnClickListener(onClickListener);
            holder.ivDelete.setVisibility(View.GONE);
        } else {
            // （新添加的文件）可以删除
            holder.ivDelete.setOnClickListener(onClickListener);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }

        // The check runs on the whole string, so a URL with text after the extension, such as a
        // query string, falls back to the file icon.
        if (list.get(position).endsWith(JPEG) || list.get(position).endsWith(JPG) || list.get(position).endsWith(PNG)
                || list.get(position).endsWith(WEBP) || list.get(position).endsWith(GIF)) {
            holder.ivSign.setImageResource(R.drawable.pic_format);
        } else {
            holder.ivSign.setImageResource(R.drawable.file_format);
        }

        // When there is no slash, lastIndexOf gives -1 and the whole string is shown;
        // "/sdcard/a/b.pdf" shows "b.pdf".
        int index = list.get(position).lastIndexOf("/");
        holder.tvName.setText(list.get(position).substring(index + 1));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 删除/查看点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored until setOnDeleteListener supplies a listener.
            if (deleteListener != null) {
                deleteListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };

    /**
     * 列表自定义控制器
     */
    class MeetUploadFileViewHolder extends RecyclerView.ViewHolder {
        // 标识
        ImageView ivSign;
        // 删除
        ImageView ivDelete;
        // 文件名称
        TextView tvName;

        private MeetUploadFileViewHolder(View itemView) {
            super(itemView);
            ivSign = itemView.findViewById(R.id.iv_sign);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
