/*
 * Contract for starting an activity, optionally for a result, and for returning an OK result
 * bundle.
 */
package iss.com.party_member_pro.base

import android.os.Bundle

interface IPublishActivityCallBack {
    fun startActivity(cls: Class<*>, bundle: Bundle)
    fun startActivityForResult(cls: Class<*>, bundle: Bundle, requestCode: Int)
    fun setResultOk(bundle: Bundle)
}
