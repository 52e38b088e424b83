/*
 * Shows one card per PartyGrowFoot entry, with a year heading and four counts (org, online, vol,
 * integral), each styled as a brown four-character label followed by a larger red value. Each bind
 * stores the row position in the tag of the four count views and gives them all one shared click
 * listener. That listener reads the tag and the view id back, so an OnRecyItemClickListener
 * registered through setOnItemClickListener learns both the row and which of the four counts was
 * tapped.
 */
package iss.com.party_member_pro.adapter.party_member

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import iss.com.party_member_pro.R
import iss.com.party_member_pro.bean.PartyGrowFoot
import iss.com.party_member_pro.listener.OnRecyItemClickListener
import iss.com.party_member_pro.util.AnimUtils

class GrowFootAdapter(private val context: Context,
                      private val list: List<PartyGrowFoot>) : RecyclerView.Adapter<GrowFootAdapter.GrowFootViewHolder>() {

    private val inflater : LayoutInflater = LayoutInflater.from(context)

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored until then.
     */
    private var listener : OnRecyItemClickListener? = null

    fun setOnItemClickListener(listener : OnRecyItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): GrowFootViewHolder {
        val view = inflater.inflate(R.layout.grow_process_foot_item_layout, null)
        return GrowFootViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Listener and tag are reset on every bind because holders are recycled, and a stale tag would
     * report the wrong row.
     */
    override fun onBindViewHolder(holder: GrowFootViewHolder?, position: Int) {
        holder?.tvOrg?.setOnClickListener(onClickListener)
        holder?.tvOnline?.setOnClickListener(onClickListener)
        holder?.tvVol?.setOnClickListener(onClickListener)
        holder?.tvIntegral?.setOnClickListener(onClickListener)

        holder?.tvOrg?.tag = position
        holder?.tvOnline?.tag = position
        holder?.tvVol?.tag = position
        holder?.tvIntegral?.tag = position

        val growFoot = list[position]

        // Each span object is attached to several SpannableStrings below, so all four counts share
        // one colour and style set.
        val brownSpan = ForegroundColorSpan(context.resources.getColor(R.color.text_brown))
        val redSpan = ForegroundColorSpan(context.resources.getColor(R.color.text_red))
        // The second argument true makes the size density-independent, so the value is 22dp here
        // and 24dp for the integral.
        val topicSpan = AbsoluteSizeSpan(22, true)
        val integralSpan = AbsoluteSizeSpan(24, true)
        val sp = StyleSpan(Typeface.BOLD)

        val braNum = String.format(context.getString(R.string.grow_foot_org), growFoot.braNum)
        val spOrg = SpannableString(braNum)

        val online = String.format(context.getString(R.string.grow_foot_online), growFoot.onlineNum)
        val spOnline = SpannableString(online)

        val volNum = String.format(context.getString(R.string.grow_foot_vol), growFoot.volNum)
        val spVol = SpannableString(volNum)

        val points = String.format(context.getString(R.string.grow_foot_integral), growFoot.points)
        val spIntegral = SpannableString(points)

        // The first four characters are the brown label and index 4 to the end is the red value.
        // Each formatted string must be longer than four characters, because otherwise the size
        // span's end (length - 1) falls before its start of 4 and setSpan throws. For example, a
        // nine-character string gets brown on 0–3, red and bold on 4–8, and 22dp on 4–7, so the
        // last character keeps the normal size.
        spOrg.setSpan(brownSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spOrg.setSpan(redSpan, 4, braNum.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spOrg.setSpan(topicSpan, 4, braNum.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spOrg.setSpan(sp, 4, braNum.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        spOnline.setSpan(brownSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spOnline.setSpan(redSpan, 4, online.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spOnline.setSpan(topicSpan, 4, online.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spOnline.setSpan(sp, 4, online.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        spVol.setSpan(brownSpan,0,4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spVol.setSpan(redSpan,4,volNum.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spVol.setSpan(topicSpan,4,volNum.length-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spVol.setSpan(sp, 4, volNum.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // The integral count gets no bold span and is sized at 24dp rather than 22dp.
        spIntegral.setSpan(brownSpan,0,4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spIntegral.setSpan(redSpan,4,points.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spIntegral.setSpan(integralSpan,4,points.length-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)


        holder?.tvName?.text = String.format(context.getString(R.string.grow_foot), growFoot.year)
        holder?.tvOrg?.text = spOrg
        holder?.tvOnline?.text = spOnline
        holder?.tvVol?.text = spVol
        holder?.tvIntegral?.text = spIntegral

        // Called on every bind with the item view and 2000, so a recycled row is passed to it
        // again each time it scrolls back in.
        AnimUtils.setAnim(holder!!.itemView,2000)


    }

    inner class GrowFootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName : TextView = itemView.findViewById(R.id.tv_name)
        val tvOrg : TextView = itemView.findViewById(R.id.tv_org)
        val tvOnline : TextView = itemView.findViewById(R.id.tv_online)
        val tvVol : TextView = itemView.findViewById(R.id.tv_vol)
        val tvIntegral : TextView = itemView.findViewById(R.id.tv_integral)
    }

    private val onClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (listener != null) {
                // The tag is cast to Int, which holds only for the four views whose tag
                // onBindViewHolder set to a position.
                listener?.onItemClick(v?.tag as Int, v.id)
            }
        }
    }
}
