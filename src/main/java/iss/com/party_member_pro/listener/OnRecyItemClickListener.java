/*
 * Item click callback reporting the position and an id.
 */
package iss.com.party_member_pro.listener;

public interface OnRecyItemClickListener {
	public void onItemClick(int position, int id);

}
