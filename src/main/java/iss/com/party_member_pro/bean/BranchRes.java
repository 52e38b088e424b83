/*
 * Models one branch node. child nests further BranchRes, so the tree is walked recursively, and
 * members is attached later through setMembers. The counts partyPm and partyBindUser are
 * read-only. select is a mutable flag kept on the node itself.
 */
package iss.com.party_member_pro.bean;

import java.util.List;

/**
 * Node of the party branch tree, with its child branches and (once loaded) its members.
 */
public class BranchRes {

    private int id;
    private String partyName;
    private String partyCode;
    /**
     * braAddress has a setter but no getter.
     */
    private String braAddress;
    private int partyPm;
    private int partyBindUser;
    private boolean select;
    /**
     * Has no setter, so the subtree comes only from reflective filling; a leaf may hold null here
     * instead of an empty list.
     */
    private List<BranchRes> child;
    /**
     * Null until setMembers is called.
     */
    private List<UserLst> members;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyCode() {
        return partyCode;
    }

    public void setPartyCode(String partyCode) {
        this.partyCode = partyCode;
    }

    public void setBraAddress(String braAddress) {
        this.braAddress = braAddress;
    }

    public int getPartyPm() {
        return partyPm;
    }

    public int getPartyBindUser() {
        return partyBindUser;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<BranchRes> getChild() {
        return child;
    }

    public List<UserLst> getMembers() {
        return members;
    }

    public void setMembers(List<UserLst> members) {
        this.members = members;
    }
}
