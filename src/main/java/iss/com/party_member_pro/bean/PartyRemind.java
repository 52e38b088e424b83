/*
 * Pairs a public int img with a public title, both set by the constructor.
 */
package iss.com.party_member_pro.bean;

public class PartyRemind {
    public int img;
    public String title;

    public PartyRemind(int img, String title) {
        this.img = img;
        this.title = title;
    }
}
