/*
 * Binds a list of SnapPush records into rows that show an avatar, a name, the content, a date, a
 * push icon, a delete icon and a nested list of images. The push and delete icons share one click
 * listener. It reads the row position from the icon's tag and forwards that position and the
 * icon's view id to the OnRecyItemClickListener given through setOnViewClickListener. Until that
 * listener is set, clicks do nothing. Each row's nested RecyclerView gets the shared divider when
 * the view is created. It gets a fresh SnapPushImgAdapter on each bind, which receives the
 * fragment manager so it can open an image dialog.
 */
package iss.com.party_member_pro.adapter.manager

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import iss.com.party_member_pro.R
import iss.com.party_member_pro.bean.SnapPush
import iss.com.party_member_pro.listener.OnRecyItemClickListener
import iss.com.party_member_pro.util.DateUtils
import iss.com.party_member_pro.util.SizeUtils
import iss.com.party_member_pro.view.CircleImageView
import iss.com.party_member_pro.view.DividerGridItemDecoration

/**
 * 信息推送的adapter
 */

class SnapPushAdapter : RecyclerView.Adapter<SnapPushAdapter.SnapPushViewHolder> {
    /**
     * Kept by reference, not copied; getItemCount and onBindViewHolder read it directly.
     */
    private val list: List<SnapPush>
    private val inflater: LayoutInflater
    private val context : Context
    /**
     * One instance, built in the constructor, is shared by every row's nested list.
     */
    private val decoration : DividerGridItemDecoration
    private val fragmentManager : FragmentManager

    /**
     * The cast relies on the tag holding the Int row position that onBindViewHolder stores on both
     * icons.
     */
    val onClickListener = View.OnClickListener { v ->
        val viewId = v?.id
        when(viewId){
            //推送iv
            R.id.iv_push ->{
                // With no listener set, the safe call drops the click.
                listener?.onItemClick(v?.tag as Int, R.id.iv_push)
            }
            R.id.iv_delete->{
                    listener?.onItemClick(v?.tag as Int, R.id.iv_delete)
            }
        }
    }
    constructor(context: Context, list: List<SnapPush>, fragmentManager: FragmentManager){
        this.list = list
        this.context = context
        inflater = LayoutInflater.from(context)
         this.fragmentManager = fragmentManager
        // A divider of 5 dp converted to pixels, drawn in white.
        decoration = DividerGridItemDecoration(context, SizeUtils.dp2px(context, 5f), context.resources.getColor(R.color
                .white))
    }

    /**
     * Stays null until setOnViewClickListener is called.
     */
    private var listener : OnRecyItemClickListener ?= null

    /**
     * 给item set 监听器
     */
    fun setOnViewClickListener( listener: OnRecyItemClickListener){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SnapPushViewHolder {
        val view = inflater.inflate(R.layout.snap_push_item_layout, null)
        val holder = SnapPushViewHolder(view)
        // Added here, once per holder, because onBindViewHolder runs again on each reuse and would
        // stack extra dividers.
        holder.rvList.addItemDecoration(decoration)
        return holder
    }

    override fun onBindViewHolder(holder: SnapPushViewHolder, position: Int) {
        // The position is stored in the tags so the shared onClickListener can tell which row was
        // tapped.
        holder.ivPush.tag = position
        holder.ivDel.tag = position
        holder.ivDel.setOnClickListener(onClickListener)
        val push = list[position]
        // A non-empty createImage is a path appended to a fixed server prefix; otherwise the
        // default avatar drawable is loaded.
        if (push.createImage != null && !TextUtils.isEmpty(push.createImage)) {
            Glide.with(context).load("http://203.0.113.10:8081/" + push.createImage).placeholder(R
                    .drawable.user_pic).dontAnimate().into(holder.ivHead)
        } else {
            Glide.with(context).load(R.drawable.user_pic).dontAnimate().into(holder.ivHead)
        }
        holder.tvName.text = push.createName
        holder.tvContent.text = push.content
        // Shows "--" when createDate is null or empty.
        var date = "--"
        if (push.createDate != null && !TextUtils.isEmpty(push.createDate)) {
            date = DateUtils.strDateToStr(push.createDate)
        }
        holder.tvDate.text = date
        // When pushMark is 0, the icon is unselected and clickable. When it is 1, the icon is
        // selected and its listener is removed, so an already-pushed entry cannot be pushed again
        // from here.
        when{
            push.pushMark == 0 -> {
                holder.ivPush.setOnClickListener(onClickListener)
                holder.ivPush.setSelected(false)
            }
            push.pushMark == 1 -> {
                holder.ivPush.setOnClickListener(null)
                holder.ivPush.setSelected(true)
            }
        }
        // A null or empty fileList clears the nested adapter, so a recycled holder does not keep
        // the previous row's images.
        if (push.fileList != null && !push.fileList.isEmpty()) {
            initAdapter(holder, push.fileList)
        } else {
            holder.rvList.adapter = null
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
    private fun initAdapter(holder: SnapPushViewHolder, imgs : MutableList<SnapPush.FileListBean> ) {
        var manager : RecyclerView.LayoutManager
        // For example, 4 images get a 3-column grid and 1 image gets a single vertical list. This
        // matches SnapPushImgAdapter, which sizes cells to a third of the width only when there is
        // more than one image.
        manager = if (imgs.size  > 1 )GridLayoutManager(context , 3,  RecyclerView.VERTICAL, false) else LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        holder.rvList.layoutManager = manager
        val adapter = SnapPushImgAdapter(context, imgs, fragmentManager)
        holder.rvList.adapter = adapter
        // Stops the inner list from scrolling on its own inside the outer list.
        holder.rvList.isNestedScrollingEnabled = false
    }
    /**
     * Looks up each row's views once, so binding does not call findViewById again.
     */
    inner class SnapPushViewHolder : RecyclerView.ViewHolder{
        val ivHead : CircleImageView
        val tvName : TextView
        val tvContent : TextView
        val rvList : RecyclerView
        val tvDate : TextView
        val ivPush : ImageView
        val ivDel : ImageView
        constructor(itemView: View):super(itemView) {
            ivHead = itemView.findViewById(R.id.iv_head) as CircleImageView
            tvName = itemView.findViewById(R.id.tv_name) as TextView
            tvContent = itemView.findViewById(R.id.tv_content) as TextView
            rvList = itemView.findViewById(R.id.rv_list) as RecyclerView
            tvDate = itemView.findViewById(R.id.tv_date) as TextView
            ivPush = itemView.findViewById(R.id.iv_push) as ImageView
            ivDel = itemView.findViewById(R.id.iv_delete) as ImageView
        }
    }
}
