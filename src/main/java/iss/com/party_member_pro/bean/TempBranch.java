/*
 * Immutable holder for one picked branch, keeping its numeric id with its name and code so the
 * choice can travel as a single Serializable object.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

/**
 * A chosen branch: id, name and code.
 */
public class TempBranch implements Serializable {

    private int id;
    private String name;
    private String code;

    public TempBranch(int id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
