/*
 * Has no layout: it hands off to FilesVariableData.loadqureka and finishes at once, so it never
 * stays on the back stack.
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opens the game page (qurekaurl) and closes.
 */
public class PlayGames extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilesVariableData.loadqureka(this);
        finish();
    }
}
