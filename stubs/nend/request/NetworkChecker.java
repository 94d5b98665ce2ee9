// Stand-in for nend (NetworkChecker, the shared connectivity checker): asks Android's ConnectivityManager for the
// active network (needs android.permission.ACCESS_NETWORK_STATE on a device).
package nend.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkChecker {

    private static final NetworkChecker INSTANCE = new NetworkChecker();

    private ConnectivityManager connectivityManager;

    private NetworkChecker() {
    }

    public static NetworkChecker getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInitialized() {
        return connectivityManager != null;
    }

    public synchronized void initialize(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public synchronized NetworkInfo getNetworkInfo() {
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    public boolean isConnected() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected();
    }
}
