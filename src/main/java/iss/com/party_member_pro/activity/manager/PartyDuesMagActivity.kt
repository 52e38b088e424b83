/*
 * Shows the party-dues management menu as a grid of three icon-and-label entries, each opening its
 * own screen when tapped. The entries are built in initData, and the adapter and its click
 * listener are attached in doBusiness. The setAdapter method needs the view from initView and the
 * list from initData, so it depends on those steps having run first.
 */
package iss.com.party_member_pro.activity.manager

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import iss.com.party_member_pro.R
import iss.com.party_member_pro.adapter.manager.SuperviseAdaper
import iss.com.party_member_pro.base.MyBaseActivity
import iss.com.party_member_pro.bean.PartyRemind
import iss.com.party_member_pro.listener.OnRecyclerItemListener
import iss.com.party_member_pro.ui.CustomTitleBar

/**
 * 党费管理界面
 */
class PartyDuesMagActivity : MyBaseActivity() {

    private var activity: AppCompatActivity? = null
    private var titleBar: CustomTitleBar? = null
    private var rvList: RecyclerView? = null
    private var list: MutableList<PartyRemind>? = null

    /**
     * Positions follow the order of entries built in initData: 0 opens reminders, 1 opens the dues
     * check and 2 opens statistics. Reordering the list means reordering these branches too; any
     * other position does nothing.
     */
    private val itemListener = object : OnRecyclerItemListener {
        override fun onItemClick(view: View?, position: Int) {
            when (position) {
                0 -> startActivity(DuesRemindActivity::class.java)
                1 -> startActivity(PartyDuesCheckActivity::class.java)
                2 -> startActivity(PartyDuesStaActivity::class.java)
            }
        }
    }

    override fun initView() {
        setContentView(R.layout.activity_party_dues_mag)
        // Kept as the context passed to the title bar and the adapter.
        activity = this
        rvList = findViewById(R.id.rv_list)
        titleBar = findViewById(R.id.titlebar)
    }

    override fun initListeners() {
        titleBar?.setTitle(getString(R.string.party_dues_mag), activity)
    }

    override fun initData() {
        // Each entry pairs a drawable with a label, and its index decides which screen
        // itemListener opens.
        list = mutableListOf(
                PartyRemind(R.drawable.bran_pay_icon_update, getString(R.string.supervise_manager_run_remind)),
                PartyRemind(R.drawable.party_dues_check, getString(R.string.party_dues_check)),
                PartyRemind(R.drawable.icon_party_sta, getString(R.string.srpervise_manager_party_sta))
        )

    }

    override fun doBusiness() {
        setAdapter()
    }

    private fun setAdapter() {
        // Three columns for three entries puts every item in one row.
        val layoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        rvList?.layoutManager = layoutManager
        val adaper = SuperviseAdaper(activity, list)
        rvList?.adapter = adaper
        adaper.setOnItemClickListener(itemListener)
    }

}
