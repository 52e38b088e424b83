/*
 * Every field is nullable and starts as null, so a value that is never set stays null, even the
 * numeric score and actionId.
 */
package iss.com.party_member_pro.bean

/**
 * 用户在成长历程中参与的活动
 */
class GrowProcessUse {

    var startDate: String? = null
    var score: Int? = null
    var title: String? = null
    var actionId: Int? = null
    var joinDate: String? = null
    var activityType:String? = null
    var urls:List<String>? = null

}
