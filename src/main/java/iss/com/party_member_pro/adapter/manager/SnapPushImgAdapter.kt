/*
 * Shows the images attached to one SnapPush entry inside a row of SnapPushAdapter. Each cell's
 * size depends on how many images there are. Tapping any image opens ImgShowDialog with the URLs
 * of every image in the list, shown through the fragment manager passed down from the outer
 * adapter.
 */
package iss.com.party_member_pro.adapter.manager

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide

import iss.com.party_member_pro.R
import iss.com.party_member_pro.bean.SnapPush
import iss.com.party_member_pro.util.ScreenUtils
import iss.com.party_member_pro.util.SizeUtils
import iss.com.party_member_pro.view.ImgShowDialog

/**
 * 推送图片的
 */
class SnapPushImgAdapter : RecyclerView.Adapter<SnapPushImgAdapter.SnapPushImgViewHolder> {
    private val context: Context
    private val list : MutableList<SnapPush.FileListBean>
    private val inflater: LayoutInflater
    /**
     * Used as the fragment tag when the dialog is shown.
     */
    private val TAG = "SnapPushImgAdapter"
    private val fragmentManager : FragmentManager
    constructor(context: Context, list: MutableList<SnapPush.FileListBean>, fragmentManager: FragmentManager){
        this.context = context
        this.list = list
        inflater = LayoutInflater.from(context)
        this.fragmentManager = fragmentManager
    }


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SnapPushImgViewHolder {
        val view  = inflater.inflate(R.layout.snap_pushimg_item_layout, null)
        return SnapPushImgViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SnapPushImgViewHolder?, position: Int) {
        // The width left for images is the screen width minus 95 dp. If that comes to 795 px, each
        // grid cell is 795/3 = 265 px square, and integer division drops any remainder.
        var useWidth = ScreenUtils.getScreenWidth(context) - SizeUtils.dp2px(context, 95f)
        var widht = 0
        var height = 0
        var params =  RelativeLayout .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT)
        // Several images get square cells a third of the width each, fitting the 3-column grid. A
        // single image gets a fixed 180×140 dp box.
        if (list.size > 1) {
            widht = useWidth/3
            height = useWidth/3
            params.width = widht
            params.height = height
        } else {
            widht = SizeUtils.dp2px(context, 180f)
            height = SizeUtils.dp2px(context, 140f)
            params.width = widht
            params.height = height
        }
        holder?.ivImg?.layoutParams = params
        // The override uses the same size as the cell and centerCrop fills it, so the loaded
        // bitmap matches the cell; the error and placeholder drawables are the same.
        Glide.with(context)
                .load("http://203.0.113.10:8081/" + list.get(position).url)
                .placeholder(R.drawable.nopic_icon)
                .error(R.drawable.nopic_icon)
                .override(widht, height)
                .centerCrop()
                .into(holder?.ivImg)
        //大图
        val imgs = ArrayList<String>()
        // Collects the raw url values, without the server prefix, for the full-size viewer; the
        // list is rebuilt on every bind.
        for (bean: SnapPush.FileListBean in list) {
            val url = bean.url
            imgs.add(url)
        }

        // Every image opens the same dialog with the whole list.
        holder?.ivImg?.setOnClickListener{
            val dialog = ImgShowDialog.getInstance(imgs)
            dialog.show(fragmentManager, TAG)
        }
    }
    inner class SnapPushImgViewHolder : RecyclerView.ViewHolder{
        val ivImg : ImageView
        constructor(itemView: View):super(itemView) {
            ivImg = itemView.findViewById(R.id.iv_img) as ImageView
        }
    }
}
