/*
 * Item click callback carrying position, a comments id and name.
 */
package iss.com.party_member_pro.listener;

public interface OnCommentsItemClick {
	public void onItemClick(int position, int commentsId, String name);

}
