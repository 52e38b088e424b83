/*
 * Lists MeetStatisticList records, each with an icon, title, address and creation date, and passes
 * row taps on with their position. updateList swaps in a new list and refreshes every row. Each
 * bind picks an icon from the record's sign type, or the default drawable when the type is empty,
 * and reformats the stored timestamp for display. Taps go through one shared listener that reads
 * the position from the row's tag and calls the OnRecyclerItemListener set through
 * setOnItemClickListener, when one is present.
 */
package iss.com.party_member_pro.adapter.manager;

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
import iss.com.party_member_pro.bean.MeetStatisticList;
import iss.com.party_member_pro.listener.OnRecyclerItemListener;
import iss.com.party_member_pro.util.DateUtils;

import java.util.List;

public class MeetStatisticAdapter extends RecyclerView.Adapter<MeetStatisticAdapter.MeetStatisticViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private List<MeetStatisticList> list;

    public MeetStatisticAdapter(Context context, List<MeetStatisticList> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    private OnRecyclerItemListener listener = null;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    };

    /**
     * The reference is replaced, not copied, and notifyDataSetChanged redraws the visible rows, so
     * from then on getItemCount and every bind read the new list.
     */
    public void updateList(List<MeetStatisticList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MeetStatisticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.meet_statistic_list_item, null);
        return new MeetStatisticViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MeetStatisticViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        // A non-empty sign type names a PNG in the server's template folder, so type "x" loads
        // template/x.png. The default drawable shows while loading and stands in if that file
        // cannot be loaded.
        if (!TextUtils.isEmpty(list.get(position).getSignType())) {
            Glide.with(context)
                    .load("http://203.0.113.10:8081/template/" + list.get(position).getSignType() + ".png")
                    .placeholder(R.drawable.icon_branlife_default)
                    .error(R.drawable.icon_branlife_default)
                    .into(holder.ivImg);
        } else {
            // The default is also loaded through Glide, so this request takes over the recycled
            // ImageView from any earlier Glide request for a previous row.
            Glide.with(context)
                    .load(R.drawable.icon_branlife_default)
                    .into(holder.ivImg);
        }
        holder.tvTitle.setText(list.get(position).getTitle());
        holder.tvLocation.setText(list.get(position).getAddress());
        // The date is only written when present; otherwise the date text is cleared so a recycled
        // view does not keep the previous row's date.
        if (!TextUtils.isEmpty(list.get(position).getCreateDate())) {
            // The stored string is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as year,
            // month and day with Chinese unit characters, dropping the time.
            String date = DateUtils.TimeStamp2Date(DateUtils.strToDate(list.get(position).getCreateDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日");
            holder.tvDate.setText(date);
        } else {
            holder.tvDate.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MeetStatisticViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;

        TextView tvTitle;

        TextView tvLocation;

        TextView tvDate;

        public MeetStatisticViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

}
