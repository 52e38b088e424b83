/*
 * Adapter for a notification's attachment rows. Each row shows the file name, an icon chosen by
 * extension, and a text colour that marks whether the file already exists in the local download
 * folder. Every row shares one click listener, which reads the position stored in the row's tag
 * and forwards it to the listener given to setItemClickListener.
 */
package iss.com.party_member_pro.activity.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.bean.Notification;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DirectoryManager;
import iss.com.party_member_pro.util.FileUtils;

import java.util.List;

public class NotificationDetailAdapter extends RecyclerView.Adapter<NotificationDetailAdapter.NotificationDetailViewHolder> {
    /**
     * Names are compared with endsWith, case-sensitively and without a dot. Example: photo.JPG
     * gets the generic file icon, while a name ending in xjpg gets the picture icon.
     */
    private static final String JPG="jpg";
    private static final String JPEG="jpeg";
    private static final String PNG="png";
    private static final String GIF="gif";
    private static final String WEBP="webp";

    private Context context;
    private LayoutInflater inflater;
    private List<Notification.FileBeanListBean> list;
    private OnRecyclerItemListener listener=null;

    public NotificationDetailAdapter(Context context, List<Notification.FileBeanListBean> list) {
        this.context = context;
        this.list = list;
        inflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public NotificationDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationDetailViewHolder(inflater.inflate(R.layout.notification_detail_list_item,null));
    }
    public void setItemClickListener(OnRecyclerItemListener listener){
        this.listener=listener;
    }
    @Override
    public void onBindViewHolder(NotificationDetailViewHolder holder, int position) {

        // The tag is reset on every bind because holders are recycled, so the click listener
        // always reads the row's current position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        String name=list.get(position).getName();
        if (name.endsWith(JPG)||name.endsWith(JPEG)||name.endsWith(PNG)||name.endsWith(GIF)||name.endsWith(WEBP)){
            holder.ivFile.setImageResource(R.drawable.pic_format);
        }else {
            holder.ivFile.setImageResource(R.drawable.file_format);
        }

        // Uses the same folder-plus-name path as the detail screen's loadFile. A red name
        // therefore means tapping shows the saved location instead of offering a download.
        String filePath=DirectoryManager.getFile_Path()+"/"+list.get(position).getName();
        if (FileUtils.isExists(filePath)){
            holder.tvFile.setTextColor(context.getResources().getColor(R.color.mark_red));
        }else {
            holder.tvFile.setTextColor(context.getResources().getColor(R.color.text_balck));
        }

        holder.tvFile.setText(name);

    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener has been set.
            if (listener!=null){
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    public class NotificationDetailViewHolder extends RecyclerView.ViewHolder {
        TextView tvFile;
        ImageView ivFile;
        public NotificationDetailViewHolder(View itemView) {
            super(itemView);
            tvFile=itemView.findViewById(R.id.tv_file);
            ivFile=itemView.findViewById(R.id.iv_file);
        }
    }
}
