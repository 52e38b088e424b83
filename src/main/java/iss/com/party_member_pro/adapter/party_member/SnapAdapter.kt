/*
 * Shows snapshot posts in a RecyclerView: avatar, name, content, date, a push-state icon, an
 * optional delete icon and a nested list of attached images. onBindViewHolder reads the SnapPush
 * at the position and the current user from MyApplication. The delete icon shows only when that
 * user created the post and pushMark is not 1. A delete tap goes to the OnRecyItemClickListener
 * from setOnViewClickListener with the row position and R.id.iv_delete. One
 * DividerGridItemDecoration built in the constructor is shared by every row's image list.
 */
package iss.com.party_member_pro.adapter.party_member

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
import iss.com.party_member_pro.adapter.manager.SnapPushImgAdapter
import iss.com.party_member_pro.base.MyApplication
import iss.com.party_member_pro.bean.SnapPush
import iss.com.party_member_pro.http.ServerAddress
import iss.com.party_member_pro.listener.OnRecyItemClickListener
import iss.com.party_member_pro.ui.CustomTitleBar
import iss.com.party_member_pro.util.DateUtils
import iss.com.party_member_pro.util.SizeUtils
import iss.com.party_member_pro.view.CircleImageView
import iss.com.party_member_pro.view.DividerGridItemDecoration

/**
 * 随手拍列表（普通党员）：推送图标只显示是否已推送；自己发的、未推送的随拍可以删除
 */
class SnapAdapter : RecyclerView.Adapter<SnapAdapter.SnapViewHolder> {
    private val list: List<SnapPush>
    private val inflater: LayoutInflater
    private val context: Context
    private val decoration: DividerGridItemDecoration
    private val fragmentManager: FragmentManager
    /**
     * Null until setOnViewClickListener is called, so delete taps before that reach no one.
     */
    private var listener: OnRecyItemClickListener? = null

    /** The tag carries the item position set in onBindViewHolder. */
    private val onClickListener = View.OnClickListener { v ->
        listener?.onItemClick(v.tag as Int, R.id.iv_delete)
    }

    /**
     * The decoration is built once here, from 5dp converted by SizeUtils.dp2px and the white color
     * resource, and reused for every row.
     */
    constructor(context: Context, list: List<SnapPush>, fragmentManager: FragmentManager, titleBar: CustomTitleBar) {
        this.list = list
        this.context = context
        inflater = LayoutInflater.from(context)
        this.fragmentManager = fragmentManager
        decoration = DividerGridItemDecoration(context, SizeUtils.dp2px(context, 5f), context.resources.getColor(R.color
                .white))
    }

    fun setOnViewClickListener(listener: OnRecyItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SnapViewHolder {
        // Each new holder gets the shared decoration exactly once here; adding it on every bind
        // would stack another decoration each time a holder is rebound.
        val view = inflater.inflate(R.layout.snap_push_item_layout, null)
        val holder = SnapViewHolder(view)
        holder.rvList.addItemDecoration(decoration)
        return holder
    }

    override fun onBindViewHolder(holder: SnapViewHolder, position: Int) {
        val push = list[position]
        // A non-empty avatar path is joined to a fixed file-server base and passed through
        // ServerAddress.apply, with user_pic as the loading placeholder. The else branch resets
        // recycled holders, so a post without an avatar never keeps the previous post's image.
        if (push.createImage != null && !TextUtils.isEmpty(push.createImage)) {
            Glide.with(context).load(ServerAddress.apply("http://203.0.113.10:8081/" + push.createImage)).placeholder(R
                    .drawable.user_pic).dontAnimate().into(holder.ivHead)
        } else {
            holder.ivHead.setImageResource(R.drawable.user_pic)
        }
        holder.tvName.text = push.createName
        holder.tvContent.text = push.content
        var date = "--"
        // A null or empty createDate shows "--"; otherwise DateUtils.strDateToStr formats it.
        if (push.createDate != null && !TextUtils.isEmpty(push.createDate)) {
            date = DateUtils.strDateToStr(push.createDate)
        }
        holder.tvDate.text = date
        // Selected state marks a pushed post (pushMark 1); any other value, including null or 0,
        // shows the unselected icon.
        holder.ivPush.isSelected = push.pushMark == 1
        val user = MyApplication.getInstance().currentUser
        // With no logged-in user no post counts as the user's own; Kotlin == compares by equals,
        // so equal ids match even as separate objects.
        val own = user != null && user.userId == push.createUsr
        // Example: an own post with pushMark 0 shows the delete icon, and the same post with
        // pushMark 1 hides it. Both branches set the listener, so a recycled holder never keeps
        // the previous row's handler.
        if (own && push.pushMark != 1) {
            holder.ivDel.visibility = View.VISIBLE
            // The shared click listener learns the row only from this tag, and it is rewritten on
            // every bind so a recycled view reports its current position.
            holder.ivDel.tag = position
            holder.ivDel.setOnClickListener(onClickListener)
        } else {
            holder.ivDel.visibility = View.GONE
            holder.ivDel.setOnClickListener(null)
        }
        // Example: three images use a three-column grid, and a single image uses a one-column
        // vertical list.
        if (push.fileList != null && !push.fileList.isEmpty()) {
            holder.rvList.visibility = View.VISIBLE
            val manager: RecyclerView.LayoutManager = if (push.fileList.size > 1) GridLayoutManager(context, 3,
                    RecyclerView.VERTICAL, false) else LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            holder.rvList.layoutManager = manager
            // A new SnapPushImgAdapter is created on every bind, using the fragmentManager passed
            // in at construction.
            holder.rvList.adapter = SnapPushImgAdapter(context, push.fileList, fragmentManager)
            // Nested scrolling is turned off so the inner image list does not scroll separately
            // inside the outer list.
            holder.rvList.isNestedScrollingEnabled = false
        } else {
            // Hiding the list for posts without images keeps a recycled holder from showing the
            // previous post's images.
            holder.rvList.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class SnapViewHolder : RecyclerView.ViewHolder {
        val ivHead: CircleImageView
        val tvName: TextView
        val tvContent: TextView
        val rvList: RecyclerView
        val tvDate: TextView
        val ivPush: ImageView
        val ivDel: ImageView

        /**
         * All child views are looked up once here and reused on every later bind of this holder.
         */
        constructor(itemView: View) : super(itemView) {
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
