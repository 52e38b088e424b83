/*
 * Fetches the signed-in member's growth footprint records once the view is created, shows them as
 * a vertical list, and opens a detail screen when one of four fields in a row is tapped. onAttach
 * caches the host activity, and onCreateView then runs init, which finds the views, loads the
 * background image and sends an asynchronous GET carrying the user's token. The success callback
 * replaces list with the parsed records, reveals and animates the title, and only then binds the
 * adapter. The click listener reads list by the tapped position, so it depends on the callback
 * having filled it first.
 */
package iss.com.party_member_pro.fragment.party_member

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import iss.com.party_member_pro.R
import iss.com.party_member_pro.activity.party_member.PartyGrowFootActivity
import iss.com.party_member_pro.adapter.party_member.GrowFootAdapter
import iss.com.party_member_pro.base.BaseFragment
import iss.com.party_member_pro.base.BaseResp
import iss.com.party_member_pro.bean.PartyGrowFoot
import iss.com.party_member_pro.http.GsonUtil
import iss.com.party_member_pro.http.NetCallBack
import iss.com.party_member_pro.http.OkHttpUtil
import iss.com.party_member_pro.listener.OnRecyItemClickListener
import iss.com.party_member_pro.util.AnimUtils
import iss.com.party_member_pro.util.ToastUtils

import java.util.ArrayList

class GrowProcessFragThree : BaseFragment() {
    private var activity: Activity? = null
    internal var view: View? = null
    private var rvList: RecyclerView? = null
    private var list: List<PartyGrowFoot>? = null
    private var ivBg: ImageView? = null
    private var llTitle: LinearLayout? = null
    private var tvTitle: TextView? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Glide, the layout manager, the adapter and the toasts all take this activity, and
        // onAttach runs before onCreateView, so it is set before init uses it.
        activity = context as Activity?
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater?.inflate(R.layout.grow_process_fragthree_layout, null)
        // init runs before the view is returned, so the lookups go through the view field because
        // getView() is not available yet.
        init()
        return view
    }

    private fun init() {
        initViews()
        initData()
    }

    private fun initViews() {
        rvList = view?.findViewById(R.id.rv_list)
        ivBg = view?.findViewById(R.id.iv_bg)
        llTitle = view?.findViewById(R.id.ll_title)
        tvTitle = view?.findViewById(R.id.tv_title)
    }

    private fun initData() {
        Glide.with(activity).load(R.drawable.grow_bg_three).into(ivBg)
        // This empty list is only a placeholder; nothing reads it until the success callback has
        // replaced it and bound the adapter.
        list = ArrayList()
        getData()
    }

    /**
     * 获取成长足迹数据
     */
    private fun getData() {
        // Without a token no request is sent, so no adapter is ever bound and the title keeps its
        // layout visibility.
        if (user.getToken() == null)
            return
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/pm/findPmJoinedNum",
                TAG, callBack, user.getToken())
    }

    private val callBack = object : NetCallBack {
        override fun OnSuccess(resp: BaseResp?) {
            // The whole list is swapped for the parsed response, and the click listener indexes
            // this same list by adapter position.
            list = GsonUtil.jsonToArrayList(resp?.getData(), PartyGrowFoot::class.java)
            llTitle?.visibility = View.VISIBLE
            AnimUtils.setAnim(llTitle!!, 2000)
            setAdapter()
        }

        override fun OnFailed(e: String?, code: Int) {
            ToastUtils.showToast(activity, e)
        }
    }

    /**
     * 初始化Adapter
     */
    private fun setAdapter() {
        var layoutManager = LinearLayoutManager(activity, LinearLayout.VERTICAL, false)
        rvList?.setLayoutManager(layoutManager)
        val adapter = GrowFootAdapter(activity!!, list!!)
        rvList?.setAdapter(adapter)
        adapter.setOnItemClickListener(itemListener)
    }

    private val itemListener = object : OnRecyItemClickListener {
        override fun onItemClick(position: Int, viewId: Int) {
            val bundle = Bundle()
            // obj is the element held in list, so the type set below stays on that record until a
            // later tap overwrites it.
            var obj = list!![position]
            // tv_org maps to 0, tv_online to 1, tv_vol to 2 and tv_integral to 3; any other view
            // id leaves type as it was, for example still 2 after an earlier tap on tv_vol.
            when (viewId) {
                R.id.tv_org -> obj.type = 0
                R.id.tv_online -> obj.type = 1
                R.id.tv_vol -> obj.type = 2
                R.id.tv_integral -> obj.type = 3
            }
            // putSerializable requires PartyGrowFoot to be Serializable, and the record is passed
            // under the key "obj".
            bundle.putSerializable("obj", obj)
            startActivity(PartyGrowFootActivity::class.java, bundle)
        }

    }

    companion object {
        private const val TAG = "GrowProcessFragTwo"
        /**
         * A new instance with no arguments is returned each time; all of its content comes from
         * the network request.
         */
        fun getInstance(): GrowProcessFragThree {
            return GrowProcessFragThree()
        }
    }
}
