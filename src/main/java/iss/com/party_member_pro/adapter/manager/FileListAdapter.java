/*
 * Lists file paths and shows each entry's file name with an image icon or a generic icon chosen by
 * its extension. A name is coloured red when a file of that name already exists in the
 * DirectoryManager file directory. Each row stores its position in its view tag, and the shared
 * onClickListener forwards that position to the listener registered with setItemClickListener.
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
import iss.com.party_member_pro.util.DirectoryManager;
import iss.com.party_member_pro.util.FileUtils;

import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileListViewHolder> {

    private Context context;
    private List<String> list;
    private LayoutInflater inflater;
    private OnRecyclerItemListener listener = null;
    /**
     * Suffixes are matched with endsWith, case-sensitively and without a dot, so "photo.PNG" gets
     * the generic icon.
     */
    private static final String JPG = "jpg";
    private static final String JPEG = "jpeg";
    private static final String GIF = "gif";
    private static final String PNG = "png";
    private static final String WEBP = "webp";

    public FileListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public FileListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileListViewHolder(inflater.inflate(R.layout.file_list_list_item, null));
    }

    @Override
    public void onBindViewHolder(FileListViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);

        // When there is no slash, lastIndexOf returns -1 and the whole string is the name; e.g.
        // "docs/a/plan.pdf" yields "plan.pdf".
        int end = list.get(position).lastIndexOf("/");
        String file = list.get(position).substring(end + 1, list.get(position).length());
        if (file.endsWith(JPG) || file.endsWith(JPEG) || file.endsWith(PNG) || file.endsWith(WEBP) || file.endsWith(GIF)) {
            holder.ivFile.setImageResource(R.drawable.pic_format);
        } else {
            holder.ivFile.setImageResource(R.drawable.file_format);
        }


        // Only the file name is joined to the local directory, so two paths ending in the same
        // name map to the same local file.
        String filePath = DirectoryManager.getFile_Path() + "/" + file;

        // Both branches set a colour, which a recycled row needs so that it does not keep the red
        // of an earlier entry.
        if (FileUtils.isExists(filePath)) {
            holder.tvFile.setTextColor(context.getResources().getColor(R.color.mark_red));
        } else {
            holder.tvFile.setTextColor(context.getResources().getColor(R.color.text_balck));
        }

        holder.tvFile.setText(file);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class FileListViewHolder extends RecyclerView.ViewHolder {
        TextView tvFile;
        ImageView ivFile;

        public FileListViewHolder(View itemView) {
            super(itemView);

            tvFile = (TextView) itemView.findViewById(R.id.tv_file);
            ivFile = (ImageView) itemView.findViewById(R.id.iv_file);
        }
    }

    /**
     * Reads back the position tag set in onBindViewHolder, and does nothing if no listener was
     * registered.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

}
