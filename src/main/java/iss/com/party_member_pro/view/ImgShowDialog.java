/*
 * Shows a list of image paths as a full-screen, swipeable gallery. getInstance stores the paths in
 * the fragment arguments, and onCreateDialog turns each one into a page view whose image Glide
 * loads from a fixed server prefix. The pages go to a MyPagerAdapter with a zoom-out transformer,
 * and a page listener keeps the shared "n/total" counter current. The back icon, an outside touch
 * or onDestroy dismisses the dialog.
 */
package iss.com.party_member_pro.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.adapter.MyPagerAdapter;
import iss.com.party_member_pro.util.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class ImgShowDialog extends DialogFragment {
    private Dialog dialog;
    private View view,bannerView;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> list;
    private List<View> bannerList;
    private ViewPager vpShow;
    private TextView tvCount,tvNum;
    private ImageView ivBack,ivImg;

    /**
     * The context saved here is used by onCreateDialog, which the fragment lifecycle runs only
     * after attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The list goes into the arguments bundle rather than a field, so onCreateDialog can read it
     * again when the fragment is recreated.
     */
    public static ImgShowDialog getInstance(ArrayList<String> list) {
        ImgShowDialog imgShowDialog = new ImgShowDialog();
        Bundle bundle=new Bundle();
        bundle.putStringArrayList("list",list);
        imgShowDialog.setArguments(bundle);
        return imgShowDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(context);
        //创建dialog,指定弹出样式
        dialog = new Dialog(context, R.style.img_show_dialog);
        view = inflater.inflate(R.layout.dialog_img_show_layout, null);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        vpShow = (ViewPager) view.findViewById(R.id.vp_show);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        ivBack.setOnClickListener(onClickListener);
        list=getArguments().getStringArrayList("list");
        bannerList = new ArrayList<>();
        // One view per path, in list order; page index i therefore matches list index i, which the
        // counter relies on.
        for (int i = 0; i < list.size(); i++) {
            bannerView = inflater.inflate(R.layout.img_show_dialog_list_item, null);
            ivImg = (ImageView) bannerView.findViewById(R.id.iv_img);
            tvNum = (TextView) bannerView.findViewById(R.id.tv_num);
            // While loading, and on failure, no_img is shown instead of the image.
            Glide.with(context).load("http://203.0.113.10:8081/"+list.get(i))
                    .placeholder(R.drawable.no_img).error(R.drawable.no_img)
                    .into(ivImg);
            // The per-page number is filled in but hidden; the visible count is the single tvCount
            // above the pager.
            tvNum.setVisibility(View.GONE);
            tvNum.setText((i + 1) + "/" + list.size());
            bannerList.add(bannerView);
        }
        //设置适配器
        MyPagerAdapter adapter = new MyPagerAdapter(bannerList);
        vpShow.setAdapter(adapter);
        vpShow.setPageTransformer(true, new ZoomOutPageTransformer());
        vpShow.addOnPageChangeListener(onPageChangeListener);
        // Starts at "1/total" because the pager opens on page 0; with an empty list this reads
        // "1/0".
        tvCount.setText(1 + "/" + list.size());
        //设置window属性
        Window dialogWindow = dialog.getWindow();
        // Window is stretched to match the screen both ways, centred, with a translucent status
        // bar.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions are zero-based, so selecting position 2 of five pages shows "3/5".
            tvCount.setText((position + 1) + "/" + list.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog.dismiss();
        dialog = null;
    }
}
