/*
 * Shows three growth-process fragments in a vertical pager, with a row of indicator dots and a
 * bouncing arrow that moves to the next page. initData fills the fragment list, and doBusiness
 * then adds one dot per fragment, starts the arrow animation and attaches the adapter. The !!
 * reads in doBusiness therefore need initData to have run first. The page-change listener keeps
 * the selected dot in step with the current page, tracking the previous page in upIndex, and hides
 * the arrow on the last page.
 */
package iss.com.party_member_pro.activity.party_member

import android.animation.ObjectAnimator
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import iss.com.party_member_pro.R
import iss.com.party_member_pro.base.MyBaseActivity
import iss.com.party_member_pro.fragment.party_member.GrowProcessFragOne
import iss.com.party_member_pro.fragment.party_member.GrowProcessFragThree
import iss.com.party_member_pro.fragment.party_member.GrowProcessFragTwo
import iss.com.party_member_pro.ui.CustomTitleBar

class GrowthProcessActivity : MyBaseActivity() {
    /**
     * Holds this same activity as the context for the title bar and the inflater; it is set in
     * initView, so reading it earlier throws.
     */
    private lateinit var activity: AppCompatActivity
    private var llPoint: LinearLayout? = null

    /**
     * Each fragment is created through getInstance on first access, which happens when initData
     * adds it to the list.
     */
    private val oneFragment by lazy {
        GrowProcessFragOne.getInstance()
    }

    private val twoFragment by lazy {
        GrowProcessFragTwo.getInstance()
    }

    private val threeFragment by lazy {
        GrowProcessFragThree.getInstance()
    }

    private var fragments: ArrayList<Fragment>? = null
    /**
     * Index of the dot currently selected; it starts at 0 to match the dot that initPoint selects.
     */
    private var upIndex = 0

    private var onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Example with three pages: moving from page 0 to page 1 clears dot 0, selects dot 1 and
        // sets upIndex to 1; selecting page 2 hides the arrow. This depends on there being exactly
        // one dot per fragment.
        override fun onPageSelected(position: Int) {
            if (position == fragments!!.size - 1) {
                findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.ll_point).getChildAt(upIndex).findViewById<ImageView>(R.id.iv_point).isSelected = false
            findViewById<LinearLayout>(R.id.ll_point).getChildAt(position).findViewById<ImageView>(R.id.iv_point).isSelected = true
            upIndex = position
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    }

    private var onClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.iv_arrow -> {
                    // Advances one page from whichever page is currently shown.
                    val currentItem = findViewById<VerticalViewPager>(R.id.vp).currentItem
                    if (currentItem < fragments!!.size) {
                        findViewById<VerticalViewPager>(R.id.vp).currentItem = currentItem + 1
                    }
                }
            }
        }
    }

    override fun initView() {
        setContentView(R.layout.activity_growth_process)
        activity = this
        llPoint = findViewById(R.id.ll_point)
    }

    override fun initListeners() {
        findViewById<CustomTitleBar>(R.id.title_titlebar).setTitle(getString(R.string.growth_process), activity)

        findViewById<VerticalViewPager>(R.id.vp).setOnPageChangeListener(onPageChangeListener)
        findViewById<ImageView>(R.id.iv_arrow).setOnClickListener(onClickListener)
    }

    override fun initData() {
        // The order of the adds sets both the page order and the matching dot indexes.
        fragments = ArrayList()
        fragments!!.add(oneFragment)
        fragments!!.add(twoFragment)
        fragments!!.add(threeFragment)
    }

    override fun doBusiness() {
        initPoint()
        initAnim()
        setAdapter()
    }

    private fun setAdapter() {
        val adapter = MyAdapter(supportFragmentManager, fragments!!)
        findViewById<VerticalViewPager>(R.id.vp).adapter = adapter
    }

    private fun initPoint() {
        for (i in 0 until fragments!!.size) {
            // With a null parent, the inflater ignores the layout_ attributes on the dot layout's
            // root.
            findViewById<LinearLayout>(R.id.ll_point).addView(LayoutInflater.from(activity).inflate(R.layout.grow_process_point_layout, null))
        }
        // Marks the first page as current and assumes the list holds at least one fragment.
        findViewById<LinearLayout>(R.id.ll_point).getChildAt(0).findViewById<ImageView>(R.id.iv_point).isSelected = true
    }

    private fun initAnim() {
        val imageView = findViewById<ImageView>(R.id.iv_arrow)
        val translation = imageView.translationY
        // Example: from a translationY of 0 the arrow moves between -10 and +10 px, each leg takes
        // 500 ms, and the animation reverses forever.
        val objectAnimator = ObjectAnimator.ofFloat(imageView, "translationY", translation - 10f, translation + 10f)
        objectAnimator.duration = 500
        objectAnimator.repeatMode = ObjectAnimator.REVERSE
        objectAnimator.repeatCount = ObjectAnimator.INFINITE
        objectAnimator.start()
    }

    private class MyAdapter(fm: FragmentManager?, var fragments: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Returns the instances held in the list, so every page reuses the activity's own
            // fragments.
            return fragments[position]
        }

        // Pages are kept alive instead of being destroyed
        override fun destroyItem(container: ViewGroup?, position: Int, onject: Any?) {
        }

        /**
         * The count follows the list size, which is 3 as filled in initData.
         */
        override fun getCount(): Int {
            return fragments.size
        }
    }
}
