/*
 * Holds the app's custom RECEIVE permission name as a string constant.
 */
package iss.com.party_member_pro;

public final class Manifest {

    public static final class permission {
        public static final String RECEIVE = "info.zhegui.receiver.RECEIVE";
    }
}
