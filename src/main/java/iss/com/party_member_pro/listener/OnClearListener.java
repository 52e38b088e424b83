/*
 * Single no-argument callback fired when something is cleared.
 */
package iss.com.party_member_pro.listener;

public interface OnClearListener {
     public void onClear();

}
