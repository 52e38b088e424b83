/*
 * Empty bean class that declares no fields or methods.
 */
package iss.com.party_member_pro.bean;

public class BranchMeeting {
}
