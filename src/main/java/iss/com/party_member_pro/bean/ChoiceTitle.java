/*
 * Both fields are plain strings with setters and are null until set. The class is Serializable, so
 * the pair can be passed as one value.
 */
package iss.com.party_member_pro.bean;

import java.io.Serializable;

/**
 * Chosen meeting type: its code and title.
 */
public class ChoiceTitle implements Serializable {

    private String type;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
