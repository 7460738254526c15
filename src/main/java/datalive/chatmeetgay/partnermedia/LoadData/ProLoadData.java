package datalive.chatmeetgay.partnermedia.LoadData;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "loading ad" dialog the screens show for a moment before an interstitial.
 */
public class ProLoadData extends ProgressDialog {

    public ProLoadData(Context context) {
        super(context);
        setMessage("Loading Ad...");
        setCancelable(false);
    }
}
