/*
 * A static help screen: it sets the activity_guide layout, has no other behaviour and reads
 * nothing from its intent.
 */
package datalive.chatmeetgay.partnermedia.app_rtc_sample.call;

import android.app.Activity;
import android.os.Bundle;

import datalive.chatmeetgay.partnermedia.R;

/**
 * Tells how to use the app.
 */
public class Guide extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }
}
