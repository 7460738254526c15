package datalive.chatmeetgay.partnermedia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's permanent UID, the intro flag and the policy agreement, kept in SharedPreferences.
 */
public class PreferenceHandler {
    private static final String PREF_NAME = "user_pref";
    private static final String KEY_UID = "uid";
    private static final String KEY_INTRO = "intro";
    private static final String KEY_AGREEMENT = "show_agreement";

    private final SharedPreferences preferences;

    public PreferenceHandler(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "default" until setUID has stored one.
     */
    public String getUID() {
        return preferences.getString(KEY_UID, "default");
    }

    public void setUID(String uid) {
        preferences.edit().putString(KEY_UID, uid).apply();
    }

    public void setIntro(boolean seen) {
        preferences.edit().putBoolean(KEY_INTRO, seen).apply();
    }

    /**
     * True until insertAgreement(false) is stored, which agreeing to the policy does.
     */
    public boolean showAgreementDialog() {
        return preferences.getBoolean(KEY_AGREEMENT, true);
    }

    public void insertAgreement(boolean show) {
        preferences.edit().putBoolean(KEY_AGREEMENT, show).apply();
    }
}
