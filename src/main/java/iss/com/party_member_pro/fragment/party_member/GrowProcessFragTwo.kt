/*
 * Shows the current member's awards: the number of awards in a formatted count text, plus a list
 * of them whose items open an image dialog. init finds the views, loads the background image and
 * sends an asynchronous GET with the user's token. The callback parses one GrowProcessRepu into
 * growRepu, which is shared with showView, setAdapter and the click listener. A null result hides
 * the title, award area and hint. Otherwise showView reveals and animates those sections and
 * writes the count, and setAdapter binds the list only when there are awards.
 */
package iss.com.party_member_pro.fragment.party_member

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import iss.com.party_member_pro.R
import iss.com.party_member_pro.adapter.party_member.GrowProcessRepuAdapter
import iss.com.party_member_pro.base.BaseFragment
import iss.com.party_member_pro.base.BaseResp
import iss.com.party_member_pro.bean.GrowProcessRepu
import iss.com.party_member_pro.http.GsonUtil
import iss.com.party_member_pro.http.NetCallBack
import iss.com.party_member_pro.http.OkHttpUtil
import iss.com.party_member_pro.listener.OnRecyclerItemListener
import iss.com.party_member_pro.util.AnimUtils
import iss.com.party_member_pro.util.ToastUtils
import iss.com.party_member_pro.view.ImgShowDialog

import java.util.ArrayList

class GrowProcessFragTwo : BaseFragment() {
    private var activity: Activity? = null
    internal var view: View? = null
    private var ivImg: ImageView? = null
    private var tvNum: TextView? = null
    private var rvList: RecyclerView? = null
    private var llTitle: LinearLayout? = null
    private var llRepu: LinearLayout? = null
    private var tvHintOne: TextView? = null
    private var growRepu: GrowProcessRepu? = null

    private var tvTitle:TextView?=null
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity = context as Activity?
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater?.inflate(R.layout.grow_process_fragtwo_layout, null)
        init()
        return view
    }

    private fun init() {
        initViews()
        initData()
        // The request is sent after initViews so that the callback always finds its views already
        // looked up.
        getData()
    }

    private fun initViews() {
        ivImg = view!!.findViewById(R.id.iv_img)
        tvNum = view!!.findViewById(R.id.tv_num)
        rvList = view!!.findViewById(R.id.rv_list)
        llTitle = view!!.findViewById(R.id.ll_title)
        llRepu = view!!.findViewById(R.id.ll_repu)
        tvHintOne = view!!.findViewById(R.id.tv_hint_one)
        tvTitle=view!!.findViewById(R.id.tv_title)
    }

    private fun initData() {
        Glide.with(activity).load(R.drawable.grow_bg_three).into(ivImg)
    }

    private fun getData() {
        if (user.getToken() == null)
            return
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/pm/findCurrentPmAward",
                TAG, callBack, user.getToken())
    }

    private var callBack = object : NetCallBack {
        override fun OnSuccess(resp: BaseResp?) {
            // The data is parsed as a single object rather than a list, and null is treated as the
            // member having no award record.
            growRepu = GsonUtil.jsonToObj(GrowProcessRepu::class.java, resp?.getData()) as GrowProcessRepu?
            if (growRepu == null) {
                // INVISIBLE hides these sections but keeps their space in the layout, so the page
                // does not collapse around the image.
                llTitle?.visibility = View.INVISIBLE
                llRepu?.visibility = View.INVISIBLE
                tvHintOne?.visibility = View.INVISIBLE
                return
            }
            showView()
            setAdapter()

        }

        override fun OnFailed(e: String?, code: Int) {
            ToastUtils.showToast(activity, e)
        }

    }

    private fun showView() {
        llTitle?.visibility = View.VISIBLE
        llRepu?.visibility = View.VISIBLE
        tvHintOne?.visibility = View.VISIBLE
        // The title, the hint and the award area receive rising values of 1500, 2000 and 2500, in
        // that order.
        AnimUtils.setAnim(llTitle!!, 1500)
        AnimUtils.setAnim(tvHintOne!!, 2000)
        AnimUtils.setAnim(llRepu!!, 2500)
        val builder: SpannableString
        // Null and empty awards both show 0; with three awards the string resource is formatted
        // with "3".
        if (growRepu?.awards == null || growRepu?.awards!!.isEmpty()) {
            builder = SpannableString(String.format(getString(R.string.party_reputation_nums),
                    0.toString()))

        } else {
            builder = SpannableString(String.format(getString(R.string.party_reputation_nums),
                    growRepu?.awards!!.size.toString()))
        }
        // Only the first character, from index 0 up to 1, is set to 22, and the true flag makes
        // that size device-independent pixels rather than raw pixels.
        builder.setSpan(AbsoluteSizeSpan(22, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tvNum!!.setText(builder)
    }

    private fun setAdapter() {
        // With no awards no adapter is set, so the list stays empty and itemListener can never be
        // called.
        if (growRepu?.awards != null && !growRepu?.awards!!.isEmpty()) {
            var layoutManager = LinearLayoutManager(activity, LinearLayout.VERTICAL, false)
            rvList!!.setLayoutManager(layoutManager)
            // The adapter gets the awards list itself, so the positions it reports index straight
            // into growRepu.awards.
            var adapter = GrowProcessRepuAdapter(activity, growRepu?.awards)
            rvList!!.setAdapter(adapter)
            adapter.setOnItemClickListener(itemListener)

        }

    }

    private val itemListener = object : OnRecyclerItemListener {
        // data is the tapped item's position and is used below as an index into awards.
        override fun onItemClick(v: View, `data`: Int) {
            val lists = ArrayList<String>()
            if (growRepu != null) {
                if (growRepu?.awards != null) {
                    // Only the tapped award's image URL is collected, so the dialog gets at most
                    // one image; a null URL leaves the list empty.
                    growRepu?.awards!!.get(data)?.awardUrl?.let { lists.add(it) }
                }
            }
            val dialog = ImgShowDialog.getInstance(lists)
            // The dialog is shown through the fragment's fragmentManager, with TAG as its tag.
            dialog.show(fragmentManager, TAG)
        }

    }

    companion object {
        private const val TAG = "GrowProcessFragTwo"
        /**
         * Every call builds a new fragment with no arguments, because everything shown comes from
         * the award request.
         */
        fun getInstance(): GrowProcessFragTwo {
            return GrowProcessFragTwo()
        }
    }
}
