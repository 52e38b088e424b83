/*
 * Read-only lookup entry: code is the key and typeDesc its text, while id defaults to 0 if absent.
 */
package iss.com.party_member_pro.bean;

/**
 * Dictionary entry (nation, education, meeting type...): code and its text.
 */
public class NationAndEducation {

    private int id;
    private String code;
    private String typeDesc;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getTypeDesc() {
        return typeDesc;
    }
}
