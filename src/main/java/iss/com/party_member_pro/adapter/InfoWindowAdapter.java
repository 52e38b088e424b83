/*
 * Builds the AMap info window for a branch marker from the marker's title and snippet.
 * getInfoWindow inflates a fresh view each time and splits the snippet at its last newline into a
 * body and a phone line. It wires two click handlers: the whole window reports the marker to
 * windowOnclickListener, and the phone line reports just the number to OnMarkListener. Both
 * listeners are optional and are read when clicked, so they can be set at any time.
 */
package iss.com.party_member_pro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.MyApplication;

/**
 * 地图支部标记的信息窗：标题为支部名，内容为 marker 的 snippet（地址、联系人、联系电话各一行）；
 * 点击窗口回调 windowOnclickListener，点击电话行把号码交给 OnMarkListener
 */
public class InfoWindowAdapter implements AMap.InfoWindowAdapter {

    private windowOnclickListener listener;
    private OnMarkListener markListener;

    public interface windowOnclickListener {
        void onClick(Marker marker);
    }

    public interface OnMarkListener {
        void onItemClick(String data);
    }

    public void setOnclick(windowOnclickListener listener) {
        this.listener = listener;
    }

    public void setOnMarkListener(OnMarkListener markListener) {
        this.markListener = markListener;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // Inflated from the application context with no parent, so each call builds a new,
        // unattached window view.
        View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.item_info_window, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvTitle.setText(marker.getTitle());

        String snippet = marker.getSnippet() == null ? "" : marker.getSnippet();
        // Example: "地址:A\n联系人:B\n联系电话:123" gives body "地址:A\n联系人:B" and phone line "联系电话:123"; a
        // snippet without a newline goes wholly to the body and the phone line stays empty.
        int last = snippet.lastIndexOf("\n");
        tvContent.setText(last < 0 ? snippet : snippet.substring(0, last));
        final String phoneLine = last < 0 ? "" : snippet.substring(last + 1);
        tvPhone.setText(phoneLine);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(marker);
                }
            }
        });
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "联系电话:xxx" 只取号码
                String phone = phoneLine.substring(phoneLine.indexOf(":") + 1).trim();
                if (markListener != null && phone.length() > 0) {
                    markListener.onItemClick(phone);
                }
            }
        });
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
