/*
 * Loads snapshot records page by page from the server into a list with pull-to-refresh and
 * load-more, and lets an item be pushed or deleted. A role level above 2 gets the push title and
 * SnapPushAdapter; other roles get SnapAdapter and a camera button that opens the upload screen.
 * The pageNum field is set by the refresh listener and read by getData and callBack to choose
 * between replacing and appending. The clickPos field is set on an item tap and read by snapPush,
 * snapDel and their callbacks. Each request opens a WaitDialog that its callback dismisses.
 */
package iss.com.party_member_pro.activity.manager

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.liaoinstan.springview.widget.SpringView
import iss.com.party_member_pro.R
import iss.com.party_member_pro.activity.party_member.take_pic.UpLoadEventActivity
import iss.com.party_member_pro.adapter.manager.SnapPushAdapter
import iss.com.party_member_pro.adapter.party_member.SnapAdapter
import iss.com.party_member_pro.base.BaseResp
import iss.com.party_member_pro.base.CustomClickListener
import iss.com.party_member_pro.base.MyApplication
import iss.com.party_member_pro.base.MyBaseActivity
import iss.com.party_member_pro.bean.SnapPush
import iss.com.party_member_pro.http.GsonUtil
import iss.com.party_member_pro.http.NetCallBack
import iss.com.party_member_pro.http.OkHttpUtil
import iss.com.party_member_pro.http.Param
import iss.com.party_member_pro.listener.OnRecyItemClickListener
import iss.com.party_member_pro.ui.CustomTitleBar
import iss.com.party_member_pro.util.ToastUtils
import iss.com.party_member_pro.view.CustomFooter
import iss.com.party_member_pro.view.CustomHeader
import iss.com.party_member_pro.view.IsDelDialog
import iss.com.party_member_pro.view.WaitDialog

/**
 * 随拍推送界面
 */
class SnapPushActivity : MyBaseActivity() {

    /**
     * Page 1 is the first page; load-more raises it, and refresh sets it back to 1.
     */
    private var pageNum = 1
    /**
     * Index of the last tapped item, -1 until a tap happens; snapDel and snapPush stop while it is
     * still -1.
     */
    private var clickPos = -1
    private var activity: AppCompatActivity? = null
    private var adapter: SnapPushAdapter? = null
    private var adapter2: SnapAdapter? = null
    private var list: MutableList<SnapPush>? = null
    private var titleBar: CustomTitleBar? = null
    private var springView: SpringView? = null
    private var rvList: RecyclerView? = null
    private var waitDialog: WaitDialog? = null

    private val callBack = object : NetCallBack {
        override fun OnSuccess(resp: BaseResp?) {
            disDialog()
            stopRefresh()
            // Later pages append to the current list object. Page 1 replaces the list with a new
            // object, which is why both setAdapter methods build a fresh adapter whenever pageNum
            // is 1.
            if (pageNum > 1) {
                list?.addAll(GsonUtil.jsonToArrayList(resp?.data, SnapPush::class.java))
            } else {
                list?.clear()
                list = GsonUtil.jsonToArrayList(resp?.data, SnapPush::class.java)
            }

            // 角色等级大于2时使用推送列表
            val instance = MyApplication.getInstance()
            // Uses the same role test as initData, so the adapter matches the title shown.
            if (instance.roleState > 2)
                setAdapter()
            else
                setAdapter2()
        }

        override fun OnFailed(e: String?, code: Int) {
            disDialog()
            stopRefresh()
            // Example: load-more from page 2 raises pageNum to 3; on failure it returns to 2, so
            // the next load-more asks for page 3 again.
            if (pageNum > 1) pageNum--
            ToastUtils.showToast(activity, e)
        }
    }

    private val itemListener = object : OnRecyItemClickListener {
        override fun onItemClick(position: Int, viewId: Int) {
            // Stored before branching so the request and its callback act on the tapped row.
            clickPos = position
            when(viewId) {
                R.id.iv_push -> {
                    showDialog("随拍推送...")
                    snapPush()
                }
                R.id.iv_delete -> {
                    // Deletion starts only when the user confirms through the dialog's mark
                    // listener.
                    val isDialog = IsDelDialog(activity)
                    isDialog.show()
                    isDialog.setOnMarkListener(delListener)
                }
            }
        }
    }

    private val delListener = object : IsDelDialog.OnMarkListener {
        override fun onMark() {
            showDialog("删除随拍...")
            snapDel()
        }
    }

    private val delBack = object : NetCallBack {
        override fun OnSuccess(resp: BaseResp?) {
            disDialog()
            // The item is removed locally only after the server succeeds. The range update rebinds
            // the rows after it: with 5 items, removing index 1 leaves 4, so the range starts at 1
            // with a count of 3.
            list?.removeAt(clickPos)
            adapter?.notifyItemRemoved(clickPos)
            adapter?.notifyItemRangeChanged(clickPos, list!!.size-clickPos)
        }

        override fun OnFailed(e: String?, code: Int) {
            disDialog()
        }
    }

    private val pushBack = object : NetCallBack {
        override fun OnSuccess(resp: BaseResp?) {
            disDialog()
            // Marks the row as pushed locally and rebinds only that row instead of reloading the
            // page.
            list!![clickPos].pushMark = 1
            adapter?.notifyItemChanged(clickPos)
            ToastUtils.showToast(activity, "推送成功")
        }

        override fun OnFailed(e: String?, code: Int) {
            disDialog()
            ToastUtils.showToast(activity, e)
        }
    }

    internal val onClick: CustomClickListener = object : CustomClickListener() {

        override fun onNoDoubleClick(v: View?) {

            when (v?.id) {
                // The right image is only set for roles of 2 or below, so that branch serves the
                // camera button.
                R.id.titlebar_img_left -> finish()
                R.id.titlebar_img_right -> startActivity(UpLoadEventActivity::class.java)
            }
        }
    }

    companion object {
        private const val TAG = "SnapPushActivity"
        /**
         * Number of records requested per page.
         */
        private const val pageSize = 5
    }

    private val onFreshListener = object : SpringView.OnFreshListener {
        override fun onRefresh() {
            // Resetting to 1 makes callBack replace the list rather than append to it.
            pageNum = 1
            getData()
        }

        override fun onLoadmore() {
            // The page number goes up before the request; the callback lowers it again if the
            // request fails.
            pageNum++
            getData()
        }

    }

    override fun initView() {
        activity = this
        setContentView(R.layout.activity_snap_push)

        titleBar = findViewById(R.id.titlebar)
        springView = findViewById(R.id.springview)
        rvList = findViewById(R.id.rv_list)

        // The header drives onRefresh and the footer drives onLoadmore.
        springView?.header = CustomHeader(activity, true)
        springView?.footer = CustomFooter(activity, true)
    }

    override fun initListeners() {
        springView?.setListener(onFreshListener)
    }

    override fun initData() {
        val instance = MyApplication.getInstance()
        if (instance.roleState > 2) {
            titleBar?.setTitle(getString(R.string.snap_push))
        } else {
            titleBar?.setTitle(getString(R.string.snap))
            titleBar?.setRightImg(R.drawable.ic_photo_camera_white_24dp)
        }
        titleBar?.setOnClick(onClick)

        // Starts empty so the list is non-null before the first response arrives.
        list = ArrayList<SnapPush>()
    }

    override fun doBusiness() {
        // The dialog is dismissed by callBack, or by getData itself when no request is sent.
        showDialog("正在获取...")
        getData()
    }

    private fun getData() {
        // Without a user no request is made, so no callback would close the dialog; it is closed
        // here.
        if (currentUser == null) {
            disDialog()
            return
        }

        val params = ArrayList<Param>()
        params.add(Param("pageNum", pageNum))
        params.add(Param("pageSize", pageSize))
        // The branch id is sent only when childBranch is set.
        if (childBranch!=null) {
            params.add(Param("braId", childBranch.id))
        }

        val instance = OkHttpUtil.getInstance()
        // Asynchronous GET carrying the user's token; the result reaches callBack.
        instance.requestAsyncGet("http://203.0.113.10:7070/and/instashot/findList", TAG, callBack, currentUser.token, params)
    }

    private fun setAdapter() {
        // Example: when page 2 arrives and the adapter exists, the shared list already holds the
        // appended items, so a notify is enough.
        if (adapter != null && pageNum > 1) {
            adapter!!.notifyDataSetChanged()
            return
        }
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvList?.layoutManager = layoutManager
        adapter = SnapPushAdapter(activity!!, list!!, supportFragmentManager)
        rvList?.adapter = adapter
        adapter?.setOnViewClickListener(itemListener)
    }

    private fun setAdapter2() {
        if (adapter2 != null && pageNum > 1) {
            adapter2!!.notifyDataSetChanged()
            return
        }
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvList?.layoutManager = layoutManager
        // Same reuse rule as setAdapter; this adapter also receives the title bar.
        adapter2 = SnapAdapter(activity!!, list!!, supportFragmentManager, titleBar!!)
        rvList?.adapter = adapter2
        adapter2?.setOnViewClickListener(itemListener)
    }

    private fun snapDel() {
        if (currentUser == null) {
            disDialog()
            return
        }
        // Guards against acting before any item has been tapped.
        if (clickPos == -1) {
            disDialog()
            return
        }
        val id = list!![clickPos].id
        val param = Param("id", id)

        val instance = OkHttpUtil.getInstance()
        // POST with the record id; delBack removes the row when the server succeeds.
        instance.requestPost("http://203.0.113.10:7070/and/instashot/delete", TAG, delBack, currentUser.token, param)

    }

    private fun snapPush() {
        if (currentUser == null) {
            disDialog()
            return
        }
        if (clickPos == -1) {
            disDialog()
            return
        }
        val id = list!![clickPos].id
        val param = Param("id", id)

        val instance = OkHttpUtil.getInstance()
        instance.requestPost("http://203.0.113.10:7070/and/instashot/push", TAG, pushBack, currentUser.token, param)

    }

    private fun stopRefresh() {
        // Ends both header and footer animations, so it covers a refresh and a load-more alike.
        springView?.onFinishFreshAndLoad()
    }

    private fun showDialog(msg: String) {
        // Each call creates a new dialog, and disDialog dismisses only the one created most
        // recently.
        waitDialog = WaitDialog(activity, msg)
        waitDialog!!.show()
    }

    private fun disDialog() {
        waitDialog?.dismiss()
    }
}
