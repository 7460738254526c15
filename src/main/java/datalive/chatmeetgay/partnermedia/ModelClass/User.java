/*
 * Plain data holder with a permanent id, a temporary id, another user's id and a waiting flag,
 * mapped to and from Firebase Realtime Database through its no-argument constructor, getters and
 * setters.
 */
package datalive.chatmeetgay.partnermedia.ModelClass;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Stored keys with no matching property are ignored instead of producing a warning when a snapshot
 * is read into this class.
 */
@IgnoreExtraProperties
public class User {

    private String uid_perm;
    private String uid_temp;
    private String otheruid;
    private boolean waiting;


    //we need an empty constructor for DataSnapshot.getValue(User.class)
    public User() {
    }

    /**
     * Used when writing a full record; reads go through the empty constructor and the setters.
     */
    public User(String uid_perm, String uid_temp, String otheruid, boolean waiting) {
        this.uid_perm = uid_perm;
        this.uid_temp = uid_temp;
        this.otheruid = otheruid;
        this.waiting = waiting;
    }

    public void setUid_temp(String uid_temp) {
        this.uid_temp = uid_temp;
    }

    public String getOtheruid() {
        return otheruid;
    }

    public void setOtheruid(String otheruid) {
        this.otheruid = otheruid;
    }

    /**
     * Firebase takes property names from the getters, so getUid_perm maps to the key uid_perm and
     * isWaiting to waiting.
     */
    public String getUid_perm() {
        return uid_perm;
    }

    public String getUid_temp() {
        return uid_temp;
    }

    public void setUid_perm(String uid_perm) {
        this.uid_perm = uid_perm;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    @Override
    public String toString() {
        // Used for logging; the waiting flag is left out of the text.
        return "Perm value: " + uid_perm + " " + "temp value: " + uid_temp + " " + "other uid: " + otheruid;
    }

}
