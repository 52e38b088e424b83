/*
 * Shows one growth-footprint record from the intent extras as a header of styled text, then pages
 * through the activities the member joined for that record's type and year. doBusiness draws the
 * header and starts the first request only once growFoot is set. After that, the pull-to-refresh
 * view moves pageNum, and the shared callback merges each response into list before setAdapter
 * rebuilds or refreshes the RecyclerView. pageNum is read by the request, the callback and
 * setAdapter, so it must still name the page in flight when the response arrives.
 */
package iss.com.party_member_pro.activity.party_member

import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.liaoinstan.springview.widget.SpringView

import iss.com.party_member_pro.R
import iss.com.party_member_pro.adapter.party_member.GrowProcessUseAdapter
import iss.com.party_member_pro.base.BaseResp
import iss.com.party_member_pro.base.MyBaseActivity
import iss.com.party_member_pro.bean.GrowProcessUse
import iss.com.party_member_pro.bean.PartyGrowFoot
import iss.com.party_member_pro.http.GsonUtil
import iss.com.party_member_pro.http.NetCallBack
import iss.com.party_member_pro.http.OkHttpUtil
import iss.com.party_member_pro.http.Param
import iss.com.party_member_pro.ui.CustomTitleBar
import iss.com.party_member_pro.util.AnimUtils
import iss.com.party_member_pro.util.ToastUtils
import iss.com.party_member_pro.view.CustomFooter
import iss.com.party_member_pro.view.CustomHeader

class PartyGrowFootActivity : MyBaseActivity() {
    /**
     * Holds every row loaded so far; it is null until doBusiness runs, replaced by a freshly
     * parsed list on page 1 and appended to on later pages.
     */
    private var list: MutableList<GrowProcessUse>? = null
    private var adapter: GrowProcessUseAdapter? = null
    /**
     * One-based page index sent as the page parameter; the refresh listener moves it and the
     * failure callback rolls it back.
     */
    private var pageNum = 1
    private val pageSize = 15

    private var titleBar: CustomTitleBar? = null
    private var springView: SpringView? = null
    private var rvList: RecyclerView? = null
    private var ivBg: ImageView? = null
    private var llTitle: LinearLayout? = null
    private var tvYear: TextView? = null
    private var tvName: TextView? = null
    private var tvTitle: TextView? = null

    private var growFoot: PartyGrowFoot? = null

    /**
     * Used as the context for Glide, the title bar, the spring header and footer, toasts and the
     * adapter.
     */
    private var activity: AppCompatActivity? = null
    companion object {
        private val TAG = "PartyGrowFootActivity"
    }

    override fun initView() {
        setContentView(R.layout.activity_party_grow_foot)
        activity = this
        titleBar = findViewById(R.id.title_bar)
        springView = findViewById(R.id.springview)
        rvList = findViewById(R.id.rv_list)
        ivBg = findViewById(R.id.iv_bg)
        llTitle = findViewById(R.id.ll_title)
        tvYear = findViewById(R.id.tv_year)
        tvName = findViewById(R.id.tv_name)
        tvTitle = findViewById(R.id.tv_title)
    }

    override fun initListeners() {

        Glide.with(activity)
                .load(R.drawable.grow_bg_three)
                .into(ivBg)

        titleBar?.setTitle(getString(R.string.growth_process), activity)

        springView?.setHeader(CustomHeader(activity, true))
        springView?.setFooter(CustomFooter(activity, true))

        springView?.setListener(onFreshListener)
    }

    override fun initData() {
        val bundle: Bundle? = intent.extras

        bundle?.let {
            // Expects a PartyGrowFoot under the key obj; with no extras, growFoot stays null and
            // doBusiness does nothing.
            growFoot = it.getSerializable("obj") as PartyGrowFoot?
        }
    }

    override fun doBusiness() {
        // Without a record there is nothing to show or query, so neither the header nor the list
        // is set up.
        if (growFoot == null){
            return
        }
        showView()

        // Created before the first request; the page-1 response then replaces it with the parsed
        // list.
        list = ArrayList<GrowProcessUse>()

        getData()
    }

    private fun showView() {
        llTitle?.visibility = View.VISIBLE
        tvName?.visibility = View.VISIBLE
        // The year line is always filled here, but type 3 hides it below.
        tvYear?.text = String.format(getString(R.string.grow_foot), growFoot!!.year)

        val brownSpan = ForegroundColorSpan(resources.getColor(R.color.text_brown))
        val redSpan = ForegroundColorSpan(resources.getColor(R.color.text_red))
        val sizeSpan = AbsoluteSizeSpan(22, true)
        val boldSpan = StyleSpan(Typeface.BOLD)
        val builder: SpannableString
        var tempStr: String
        // type picks both the template and the count that fills it: 0 uses braNum, 1 onlineNum, 2
        // volNum and 3 points. Any other type falls back to the grow_foot_org template with 0 and
        // leaves tvYear's visibility as it was.
        when (growFoot!!.type) {
            0 -> {
                tempStr = String.format(getString(R.string.grow_foot_org), growFoot!!.braNum)
                builder = SpannableString(tempStr)
                tvYear?.visibility = View.VISIBLE
            }
            1 -> {
                tempStr = String.format(getString(R.string.grow_foot_online), growFoot!!.onlineNum)
                builder = SpannableString(tempStr)
                tvYear?.visibility = View.VISIBLE
            }
            2 -> {
                tempStr = String.format(getString(R.string.grow_foot_vol), growFoot!!.volNum)
                builder = SpannableString(tempStr)
                tvYear?.visibility = View.VISIBLE
            }
            3 -> {
                tempStr = String.format(getString(R.string.grow_foot_integral), growFoot!!.points)
                builder = SpannableString(tempStr)
                tvYear?.visibility = View.GONE
            }
            else -> {
                tempStr = String.format(getString(R.string.grow_foot_org), 0)
                builder = SpannableString(tempStr)
            }
        }
        // The first four characters are brown; everything after them is red and bold, and the 22
        // dp size stops one character short of the end. For a 10-character string, the size covers
        // indices 4 to 8, while the colour and bold cover 4 to 9.
        builder.setSpan(brownSpan, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(redSpan, 4, tempStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(sizeSpan, 4, tempStr.length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(boldSpan, 4, tempStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        tvName?.text = builder

        // Each view gets a longer duration than the one before it: 1500, 2000 and 2500 ms.
        AnimUtils.setAnim(llTitle!!, 1500)
        AnimUtils.setAnim(tvYear!!, 2000)
        AnimUtils.setAnim(tvName!!, 2500)
    }

    private fun getData() {
        val user = getCurrentUser()
        // Without a token no request is sent, so the header stays shown but the list stays empty.
        if (user.token == null){
            return
        }
        // type and year come from the record, and page and size from the paging state, so each
        // call asks for pageSize rows of page pageNum.
        val params = java.util.ArrayList<Param>()
        params.add(Param("type", growFoot!!.type))
        params.add(Param("year", growFoot!!.year))
        params.add(Param("page", pageNum))
        params.add(Param("size", pageSize))

        // The result arrives later on callBack, tagged with TAG.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/pm/findPmJoinedActivity", TAG, callBack, user.token, params)
    }

    private val callBack = object : NetCallBack {
        override fun OnSuccess(resp: BaseResp?) {
            stopRefresh()

            // pageNum still holds the requested page, so above 1 the parsed rows are appended;
            // otherwise a refresh replaces the list wholesale.
            if(pageNum > 1){
                val tmp: ArrayList<GrowProcessUse> = GsonUtil.jsonToArrayList<GrowProcessUse>(resp?.data, GrowProcessUse::class.java)
                list?.addAll(tmp)
            }else{
                list?.clear()
                list = GsonUtil.jsonToArrayList<GrowProcessUse>(resp?.data, GrowProcessUse::class.java)
            }

            setAdapter()
        }

        override fun OnFailed(e: String?, code: Int) {
            stopRefresh()
            // Undoes the increment from onLoadmore so the next load-more asks for the same page
            // again. A failure on page 3 leaves pageNum at 2, and the next pull requests 3 again.
            if (pageNum > 1) {
                pageNum -= 1
            }

            ToastUtils.showToast(activity, e)
        }

    }

    private val onFreshListener: SpringView.OnFreshListener = object : SpringView.OnFreshListener {
        override fun onRefresh() {
            // A pull-down always restarts from the first page, and the callback then replaces
            // list.
            pageNum = 1
            getData()
        }

        override fun onLoadmore() {
            pageNum += 1
            getData()
        }
    }

    private fun setAdapter() {
        // Later pages keep the existing adapter and only signal that rows were appended. Page 1
        // builds a new adapter, because the callback replaced the list object the old adapter was
        // given.
        if (adapter != null && pageNum > 1) {
            adapter?.notifyDataSetChanged()
            return
        }
        val layoutManager = LinearLayoutManager(activity, LinearLayout.VERTICAL, false)
        rvList?.layoutManager = layoutManager
        // growFoot.type is passed to the adapter along with the rows.
        adapter = GrowProcessUseAdapter(activity!!, list!!, supportFragmentManager, growFoot!!.type)
        rvList?.isNestedScrollingEnabled = false
        rvList?.adapter = adapter
    }

    private fun stopRefresh() {
        // Ends both the refresh and load-more indicators; both callback paths call it first.
        springView?.onFinishFreshAndLoad()
    }

}
