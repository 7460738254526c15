/*
 * Gives a one-time check of whether the active network is connected; nothing is cached or watched.
 */
package datalive.chatmeetgay.partnermedia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connection {

    /**
     * Whether the device has an active network that is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network, the manager returns null, which is reported as false.
        return info != null && info.isConnected();
    }
}
