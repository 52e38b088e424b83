/*
 * Holds one party member's growth record: join date, party age, join days, an image path and a
 * nested list of award entries. GrowProcessFragOne fills it from a response through GsonUtil.
 */
package iss.com.party_member_pro.bean

class GrowProcessRepu {

    var id: Int = 0
    var joinDate: String? = null
    var partyAge: Int = 0
    var comments: String? = null
    var createDate: String? = null
    var createUsr: String? = null
    var updateDate: String? = null
    var updateUsr: String? = null
    var joinDays: Int = 0
    var pmId: Int = 0
    var imgUrl: String? = null
    var awards: List<AwardsBean>? = null

    /**
     * One entry in awards, with its own date, award text and image path, plus creation and update
     * stamps.
     */
    class AwardsBean {

        var id: Int = 0
        var growId: Int = 0
        var awardDate: String? = null
        var award: String? = null
        var createDate: String? = null
        var createUsr: String? = null
        var updateDate: String? = null
        var updateUsr: String? = null
        var awardUrl: String? = null
    }
}
