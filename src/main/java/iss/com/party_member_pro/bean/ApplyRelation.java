package iss.com.party_member_pro.bean;

/**
 * Description:申请隶属关系
 */
public class ApplyRelation {
}
