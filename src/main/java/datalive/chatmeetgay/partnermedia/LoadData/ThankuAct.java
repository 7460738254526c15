/*
 * Only shows the activity_thanku layout; it holds no logic and reads nothing from the intent that
 * opened it.
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import android.app.Activity;
import android.os.Bundle;

import datalive.chatmeetgay.partnermedia.R;

/**
 * Thank-you page shown after leaving the app.
 */
public class ThankuAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanku);
    }
}
