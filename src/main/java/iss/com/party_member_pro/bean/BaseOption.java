/*
 * Pairs an option id with its display text. Both are fixed by the constructor, and only the text
 * can change afterwards.
 */
package iss.com.party_member_pro.bean;

/**
 * One option of a BaseQuestion; name is the shown text, e.g. "A、xx".
 */
public class BaseOption {

    private int id;
    private String name;

    public BaseOption(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Used when BaseQuestion prints its options, because ArrayList.toString calls each
        // element's toString.
        return "BaseOption{id=" + id + ", name=" + name + "}";
    }
}
