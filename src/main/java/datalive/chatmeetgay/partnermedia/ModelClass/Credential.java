package datalive.chatmeetgay.partnermedia.ModelClass;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Sign-up data stored under waitingusers/credentials/<uid>. Firebase maps it through the getters
 * and setters, so the stored keys are email, name and gender.
 */
@IgnoreExtraProperties
public class Credential {

    private String email;
    private String name;
    private String gender;

    //we need an empty constructor for DataSnapshot.getValue(Credential.class)
    public Credential() {
    }

    public Credential(String email, String name, String gender) {
        this.email = email;
        this.name = name;
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
