/*
 * Read-only pair filled by deserialization, since it has no setters or constructor arguments,
 * naming one meeting participant.
 */
package iss.com.party_member_pro.bean;

/**
 * Participant of a meeting: username holds the user id.
 */
public class Peoples {

    private String username;
    private String name;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }
}
