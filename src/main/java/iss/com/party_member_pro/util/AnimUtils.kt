/*
 * Entrance animation for a view: it fades in while sliding up from 30dp below its place into
 * position.
 */
package iss.com.party_member_pro.util

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

/**
 * 成长足迹页面的入场动画：自下而上淡入，时长不同形成先后出现的效果
 */
object AnimUtils {

    fun setAnim(view: View, duration: Long) {
        val set = AnimationSet(true)
        set.addAnimation(AlphaAnimation(0f, 1f))
        // The offset is converted to pixels. At density 2 the view starts 60px low.
        set.addAnimation(TranslateAnimation(0f, 0f, view.resources.displayMetrics.density * 30, 0f))
        set.duration = duration
        view.startAnimation(set)
    }
}
