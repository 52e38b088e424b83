/*
 * Immutable value for one mass service tile, built in code with its title, the web page address it
 * opens and an int icon id; nothing here reads or checks them.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

/**
 * Tile of the mass service page: title, web page url and icon.
 */
public class PartyMassService implements Serializable {

    private String title;
    private String url;
    private int imgId;

    public PartyMassService(String title, String url, int imgId) {
        this.title = title;
        this.url = url;
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getImgId() {
        return imgId;
    }
}
