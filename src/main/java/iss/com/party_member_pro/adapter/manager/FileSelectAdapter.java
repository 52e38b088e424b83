/*
 * Shows the files a user has picked or already uploaded as a list, each row with a picture or file
 * icon, the file name and a delete button. The caller builds the adapter with a list, may set a
 * delete listener, and replaces the data through updateList, which redraws every row. Each bind
 * writes the row position into the delete button's tag. The shared click listener reads that tag
 * and passes the position to the delete listener, if one is set.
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
import iss.com.party_member_pro.bean.FileUploadBean;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;

import java.util.List;

/**
 *  选择完成文件List适配器
 */

public class FileSelectAdapter extends RecyclerView.Adapter<FileSelectAdapter.FileSelectViewHolder>{

    private Context context;
    private List<FileUploadBean> list;
    private LayoutInflater inflater;
    /**
     * Stays null until setOnDeleteListener is called, and delete taps are ignored until then.
     */
    private OnRecyclerItemListener deleteListener = null;

    // 图片格式标志
    private static final String JPEG = "jpeg";
    private static final String JPG = "jpg";
    private static final String PNG = "png";
    private static final String WEBP = "webp";
    private static final String GIF = "gif";

    public FileSelectAdapter(Context context, List<FileUploadBean> list) {
        this.context = context;
        this.list = list;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnDeleteListener(OnRecyclerItemListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to that list appear on the
     * next bind.
     */
    public void updateList(List<FileUploadBean> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    @Override
    public FileSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileSelectViewHolder(inflater.inflate(R.layout.upload_file_list_item, null));
    }

    @Override
    public void onBindViewHolder(FileSelectViewHolder holder, int position) {
        // The tag is rewritten on every bind because holders are recycled. Without it, a reused
        // row would report the position it was first bound to.
        holder.ivDelete.setTag(position);
        holder.ivDelete.setOnClickListener(onClickListener);

        FileUploadBean bean = list.get(position);

        String name = "";
        // Type 0 is a local path, so only the part after the last slash is shown:
        // '/sdcard/a/report.pdf' gives 'report.pdf'. With no slash, lastIndexOf returns -1 and the
        // whole name is kept. A type other than 0 or 1 leaves the name empty.
        if (bean.getType() == 0) {  // 本地选择
            int indexFirst = bean.getName().lastIndexOf("/");
            name = bean.getName().substring(indexFirst + 1,bean.getName().length());
        } else  if (bean.getType() == 1) {  // 已上传
            name = bean.getName();
        }

        // The suffix test is case-sensitive, so 'a.png' gets the picture icon while 'a.PNG' and an
        // empty name get the file icon.
        if (name.endsWith(JPEG) || name.endsWith(JPG) || name.endsWith(PNG)
                || name.endsWith(WEBP) || name.endsWith(GIF)) {
            holder.ivSign.setImageResource(R.drawable.pic_format);
        } else {
            holder.ivSign.setImageResource(R.drawable.file_format);
        }

        holder.tvName.setText(name);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class FileSelectViewHolder extends RecyclerView.ViewHolder{
        ImageView ivSign;
        ImageView ivDelete;
        TextView tvName;

        public FileSelectViewHolder(View itemView) {
            super(itemView);

            ivSign = (ImageView) itemView.findViewById(R.id.iv_sign);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /** 删除点击监听事件 */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deleteListener != null) {
                deleteListener.onItemClick(v, (Integer) v.getTag());
            }
        }
    };
}
