/*
 * Declares a single no-argument callback, permissionOk, for implementers.
 */
package iss.com.party_member_pro.activity.party_member;

interface permissionResultOk {
    void permissionOk();
}
