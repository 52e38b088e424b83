/*
 * Lists GrowProcessUse entries, each with a title and a start date, and, unless the adapter's type
 * is 3, a thumbnail with a preview dialog. For type 3 the title line also carries the score,
 * coloured brown for the title and red for the remainder, and binding stops before any image work.
 * For other types the entry's urls are filtered by image file suffix. The first match is loaded
 * with Glide into the row's ImageView, and tapping it opens ImgShowDialog on the given
 * FragmentManager with every matching image.
 */
package iss.com.party_member_pro.adapter.party_member

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import iss.com.party_member_pro.R
import iss.com.party_member_pro.bean.GrowProcessUse
import iss.com.party_member_pro.util.AnimUtils
import iss.com.party_member_pro.view.ImgShowDialog

class GrowProcessUseAdapter(private val context: Context,
                            private val list: List<GrowProcessUse>,
                            private val fragmentManager: FragmentManager,
                            private val type : Int) : RecyclerView.Adapter<GrowProcessUseAdapter.GrowProcessUseViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GrowProcessUseViewHolder {
        val view = inflater.inflate(R.layout.grow_process_use_item_layout, null)
        return GrowProcessUseViewHolder(view)
    }


    override fun onBindViewHolder(holder: GrowProcessUseViewHolder, position: Int) {
        val growProcessUse = list[position]
        // A null or empty title falls back to "--", so the spans below always cover at least two
        // characters.
        var title = "--"
        if (growProcessUse.title != null && !TextUtils.isEmpty(growProcessUse.title)) {
            title = growProcessUse.title!!
        }
        if (type == 3) {
            val stringFormat = String.format(context.getString(R.string.grow_foot_integral_detail), title, growProcessUse.score)
            val spTitle = SpannableString(stringFormat)
            val brownSpan = ForegroundColorSpan(context.resources.getColor(R.color.text_brown))
            val redSpan = ForegroundColorSpan(context.resources.getColor(R.color.text_red))
            // Assumes the formatted string begins with the title: for a title of length 2,
            // characters 0–1 are brown and everything from index 2 onward, the score part
            // included, is red.
            spTitle.setSpan(brownSpan, 0, title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spTitle.setSpan(redSpan, title.length, stringFormat.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            holder.tvTitle.text = spTitle
        } else {
            holder.tvTitle.text = title
        }
        holder.tvDate.text = growProcessUse.startDate
        AnimUtils.setAnim(holder.itemView,2000)
        // Type 3 rows never set the ImageView's visibility or click listener, so it keeps whatever
        // the layout defines.
        if (type == 3) {
            return
        }
        val imgs = ArrayList<String>()
        if (growProcessUse.urls != null && !growProcessUse.urls!!.isEmpty()) {
            for (img in growProcessUse.urls!!) {
                // Matching is a case-sensitive suffix check with no dot, so a name ending "PNG" is
                // skipped, while any name ending in "jpg" is kept.
                if (img.endsWith("jpg") || img.endsWith("jpeg") || img.endsWith("png")
                        || img.endsWith("webp") || img.endsWith("gif")) {
                    imgs.add(img)
                }
            }
        }

        if (!imgs.isEmpty()) {
            holder.ivImg.visibility = View.VISIBLE
            // Only the first matching image is shown, loaded from a fixed base address joined to
            // the entry's relative path.
            Glide.with(context).load("http://203.0.113.10:8081/" + imgs[0]).centerCrop().into(holder.ivImg)
            // The click handler is replaced on every bind and captures this row's imgs list, so a
            // recycled view opens the current row's images.
            holder.ivImg.setOnClickListener {
                val dialog = ImgShowDialog.getInstance(imgs)
                dialog.show(fragmentManager, "GrowProcessUseAdapter")
            }
        } else {
            // Hiding the view explicitly clears a thumbnail left visible by a recycled holder
            // whose earlier row had images.
            holder.ivImg.visibility = View.GONE
        }
    }


    override fun getItemCount(): Int {
        return list.size
    }

    inner class GrowProcessUseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDate: TextView = itemView.findViewById(R.id.tv_date)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
    }

    companion object {
         private const val METTING : String = "METTING"                     // 会议
         private const val SUB_METTING : String = "SUB_METTING"             // 附带学习讨论会
         private const val GROUP : String = "GROUP"                         // 学习小组
         private const val COMPETITION : String = "COMPETITION"             // 知识竞赛
         private const val THEME_DAY : String = "THEME_DAY"                 // 主题日
         private const val PAYPARTYFEE : String = "PAYPARTYFEE"             // 交纳党费
         private const val CUSTOM : String = "CUSTOM"                       // 自定义
         private const val ONLINE_TEST : String = "ONLINE_TEST"             // 线上测试
         private const val BOOK : String = "BOOK"                           // 图书
         private const val NEWREAD : String = "NEWREAD"                     // 新读
         private const val SIMULATE : String = "SIMULATE"                   // 仿真
         private const val VIDEO : String = "VIDEO"                         // 视频
         private const val ORG_LIFE : String = "ORG_LIFE"                   // 组织生活
         private const val SURVEY : String = "SURVEY"                       // 问卷调查
         private const val ADVICE : String = "ADVICE"                       // 意见箱
         private const val VOL : String = "VOL"                             // 志愿
    }

}
