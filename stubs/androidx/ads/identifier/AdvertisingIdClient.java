// Stand-in for androidx ads-identifier (androidx.ads.identifier.AdvertisingIdClient, the client of the device's
// advertising id provider). The stand-in is the provider: a random UUID made once and kept in SharedPreferences
// ("androidx_ads_identifier_stand_in"), limit-ad-tracking off. It is read on a background thread, as a provider
// lookup would be.
package androidx.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public final class AdvertisingIdClient {

    private static final String PREFS = "androidx_ads_identifier_stand_in";
    private static final String KEY_ID = "advertising_id";

    private AdvertisingIdClient() {
    }

    public static boolean isAdvertisingIdProviderAvailable(Context context) {
        // Always true in this stub; the androidx client answers true only when an advertising id
        // provider is installed on the device.
        return true;
    }

    public static ListenableFuture<AdvertisingIdInfo> getAdvertisingIdInfo(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        InfoFuture future = new InfoFuture(() -> new AdvertisingIdInfo(readOrCreateId(app), false));
        Thread thread = new Thread(future, "ads-identifier-stand-in");
        thread.setDaemon(true);
        thread.start();
        return future;
    }

    private static synchronized String readOrCreateId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).commit();
            System.out.println("androidx ads-identifier stand-in: new advertising id " + id);
        }
        return id;
    }

    /** A FutureTask that runs its listeners once it is done. */
    private static final class InfoFuture extends FutureTask<AdvertisingIdInfo>
            implements ListenableFuture<AdvertisingIdInfo> {

        private final List<Runnable> listeners = new ArrayList<>();
        private boolean finished;

        InfoFuture(java.util.concurrent.Callable<AdvertisingIdInfo> callable) {
            super(callable);
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            Runnable task = () -> executor.execute(listener);
            boolean runNow;
            synchronized (listeners) {
                runNow = finished;
                if (!runNow) {
                    listeners.add(task);
                }
            }
            if (runNow) {
                task.run();
            }
        }

        @Override
        protected void done() {
            List<Runnable> toRun;
            synchronized (listeners) {
                finished = true;
                toRun = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (Runnable r : toRun) {
                r.run();
            }
        }
    }
}
