/*
 * Callback invoked with a clicked tree node and its list position.
 */
package iss.com.party_member_pro.view.multiple_list;

public interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
}
