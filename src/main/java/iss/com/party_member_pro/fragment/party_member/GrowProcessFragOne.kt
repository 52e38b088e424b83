/*
 * Shows the current member's party-joining record. When the view is created, the fragment binds
 * its widgets, shows a default background, and then, if the user has a token, sends an
 * asynchronous GET for the member's award record. On success, the callback parses the response
 * data into GrowProcessRepu and passes it to setData. setData hides the content when there is no
 * record. Otherwise it staggers animations, writes the join date and the time elapsed since
 * joining, and loads the member image, which opens a full-view dialog when tapped. The views must
 * be bound before setData runs, because it dereferences them.
 */
package iss.com.party_member_pro.fragment.party_member

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import iss.com.party_member_pro.R
import iss.com.party_member_pro.base.BaseFragment
import iss.com.party_member_pro.base.BaseResp
import iss.com.party_member_pro.bean.GrowProcessRepu
import iss.com.party_member_pro.http.GsonUtil
import iss.com.party_member_pro.http.NetCallBack
import iss.com.party_member_pro.http.OkHttpUtil
import iss.com.party_member_pro.util.AnimUtils
import iss.com.party_member_pro.util.DateUtils
import iss.com.party_member_pro.util.ToastUtils
import iss.com.party_member_pro.view.ImgShowDialog

import java.util.ArrayList
import java.util.Date

class GrowProcessFragOne : BaseFragment() {
    /**
     * Captured in onAttach and used as the context for Glide loads and toasts.
     */
    private var activity: Activity? = null
    private var ivBg: ImageView? = null
    private var tvTitle: TextView? = null
    private var llTitle: LinearLayout? = null
    private var tvDate: TextView? = null
    private var tvHintOne: TextView? = null
    private var tvHintTwo: TextView? = null
    private var tvAge: TextView? = null
    private var ivImg: ImageView? = null
    private var llContent: LinearLayout? = null
    private var growRepu: GrowProcessRepu? = null

    companion object {
        fun getInstance() = GrowProcessFragOne()
        private const val TAG = "GrowProcessFragOne"
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity = context as Activity?
    }

    /**
     * Root of the inflated layout; initViews looks up every child widget on it, so it must be
     * assigned before init runs.
     */
    internal var view: View? = null
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater?.inflate(R.layout.grow_process_fragone_layout, null)
        init()
        return view
    }

    /**
     * Order matters: initData loads into ivBg, and the request callback calls setData, which
     * dereferences every bound view.
     */
    private fun init() {
        initViews()
        initData()
        getData()
    }

    private fun initViews() {
        tvDate = view!!.findViewById(R.id.tv_date)as TextView?
        tvHintOne = view!!.findViewById(R.id.tv_hint_one)as TextView?
        llContent = view!!.findViewById(R.id.ll_content)as LinearLayout?
        llTitle = view!!.findViewById(R.id.ll_title)as LinearLayout?
        tvHintTwo = view!!.findViewById(R.id.tv_hint_two)as TextView?
        tvAge = view!!.findViewById(R.id.tv_age)as TextView?
        ivImg = view!!.findViewById(R.id.iv_img)as ImageView?
        ivBg = view!!.findViewById(R.id.iv_bg)as ImageView?
        tvTitle = view!!.findViewById(R.id.tv_title)as TextView?
    }

    private fun initData() {
        // Default background, kept until setData picks one from the record.
        Glide.with(activity).load(R.drawable.grow_bg_one).into(ivBg)
    }

    private fun getData() {
        // Without a token no request is sent, so setData never runs and the layout stays as
        // inflated.
        if (null == getUser().token)
            return
        // Sends TAG and the user's token with the request; the outcome arrives on callBack.
        OkHttpUtil.getInstance().requestAsyncGet("http://203.0.113.10:7070/and/pm/findCurrentPmAward", TAG, callBack, getUser().token)
    }

    /**
     * Handles the award request; a parse that yields null makes setData hide the content views.
     */
    private val callBack = object : NetCallBack {
        override fun OnSuccess(resp: BaseResp?) {
            growRepu = GsonUtil.jsonToObj(GrowProcessRepu::class.java, resp?.data) as GrowProcessRepu?
            setData(growRepu)
        }

        // Only the error text is shown; the code is ignored and the views keep their current
        // state.
        override fun OnFailed(e: String?, code: Int) {
            ToastUtils.showToast(activity, e)
        }

    }


    /**
     * A null record hides the date, the first hint, the content, the title and the image, then
     * returns before any animation. tvHintTwo and tvAge keep their visibility in both branches.
     */
    fun setData(repu: GrowProcessRepu?) {
        if (null == repu) {
            tvDate?.visibility = View.INVISIBLE
            tvHintOne?.visibility = View.INVISIBLE
            llContent?.visibility = View.INVISIBLE
            llTitle?.visibility = View.INVISIBLE
            ivImg?.visibility = View.INVISIBLE
            return
        } else {
            tvDate?.visibility = View.VISIBLE
            tvHintOne?.visibility = View.VISIBLE
            llContent?.visibility = View.VISIBLE
            llTitle?.visibility = View.VISIBLE
            ivImg?.visibility = View.VISIBLE

        }
        // Each view gets a value 500 above the previous one, running from 1000 for llTitle to 3500
        // for ivImg, in top-to-bottom order.
        AnimUtils.setAnim(llTitle!!, 1000)
        AnimUtils.setAnim(tvDate!!, 1500)
        AnimUtils.setAnim(tvHintOne!!, 2000)
        AnimUtils.setAnim(tvHintTwo!!, 2500)
        AnimUtils.setAnim(tvAge!!, 3000)
        AnimUtils.setAnim(ivImg!!, 3500)

        // With an empty joinDate, the text shows "--" and the elapsed time is measured from now to
        // now.
        var dateStr = "--"
        var date: Date = Date()
        if (!TextUtils.isEmpty(repu.joinDate)) {
            dateStr = DateUtils.strDateToStr4(repu.joinDate)
            // The join date must match the pattern "yyyy-MM-dd HH:mm:ss" for this parse.
            date = DateUtils.longToDate(DateUtils.strToDate(repu.joinDate, "yyyy-MM-dd HH:mm:ss"))
        }

        val redSpan = ForegroundColorSpan(resources.getColor(R.color.text_red))
        val enterPartyDate = String.format(getString(R.string.enter_party_date), dateStr)
        val spannableString = SpannableString(enterPartyDate)
        // The red span runs from index 2 to the end, so the first two characters keep the default
        // colour. For a 12-character string, it covers indices 2 to 12, including dateStr.
        spannableString.setSpan(redSpan, 2, enterPartyDate.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tvDate!!.setText(spannableString)
        // The gap between the join date and the current time is split into years, months and days,
        // which fill the year_month_day string.
        val ageDate = DateUtils.convertYMD(date, DateUtils.longToDate(System.currentTimeMillis()))
        val age = String.format(getString(R.string.year_month_day), ageDate.year, ageDate.month, ageDate.day)
        tvAge!!.setText(age)

        // With an image, the background switches to grow_bg_three, and the image is loaded by
        // appending imgUrl to a fixed server base, then centre-cropped.
        if (repu.imgUrl!=null&&!TextUtils.isEmpty(repu.imgUrl)) {
            Glide.with(activity).load(R.drawable.grow_bg_three).into(ivBg)
            Glide.with(activity).load("http://203.0.113.20:8081/" + repu.imgUrl).centerCrop().into(ivImg)
            // The single-element list goes to ImgShowDialog on tap, and the dialog is shown
            // through fragmentManager under TAG.
            val imgs = ArrayList<String>()
            imgs.add(repu.imgUrl!!)
            ivImg?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    val viewDialog: ImgShowDialog = ImgShowDialog.getInstance(imgs)
                    viewDialog.show(fragmentManager, TAG)
                }

            })
        } else {
            // Without an image, the background returns to grow_bg_one, and ivImg is given no image
            // or click listener in this branch.
            Glide.with(activity).load(R.drawable.grow_bg_one).into(ivBg)
        }
    }
}
