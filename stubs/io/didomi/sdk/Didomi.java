// Stand-in for the Didomi consent SDK (the CMP singleton): a small local consent manager. It loads nothing from the
// network; the user's all-or-nothing choice is kept in its own SharedPreferences file ("didomi_standin") across runs,
// a consent string of its own making is written to the default preferences under IABTCF_TCString, the notice and the
// preferences are plain AlertDialogs with Agree / Disagree, and listeners are called on the main thread.
package io.didomi.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.ErrorEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.HidePreferencesEvent;
import io.didomi.sdk.events.ReadyEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.events.ShowPreferencesEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Didomi {
    private static final Didomi INSTANCE = new Didomi();

    private static final String PREFS_FILE = "didomi_standin";
    private static final String KEY_CHOICE = "choice";          // "agree" or "disagree"; absent = no choice yet
    private static final String KEY_CHOICE_TIME = "choice_time";
    private static final String TC_STRING_KEY = "IABTCF_TCString";
    /** A run or test may set -Ddidomi.standin.consentRequired=false to act as a user outside the GDPR area. */
    private static final String CONSENT_REQUIRED_PROPERTY = "didomi.standin.consentRequired";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> whenReady = new ArrayList<>();

    private volatile Context context;
    private volatile boolean ready;
    private volatile boolean consentRequired = true;
    private volatile String choice;

    public static Didomi getInstance() {
        return INSTANCE;
    }

    public void addEventListener(EventListener listener) {
        if (listener != null) listeners.add(listener);
    }

    /** Loads the stored choice now and becomes ready on the main thread (ReadyEvent), or fires ErrorEvent without an API key. */
    public void initialize(Application application, DidomiInitializeParameters parameters) {
        if (application == null || parameters == null) {
            throw new IllegalArgumentException("Didomi stand-in: initialize needs an application and parameters");
        }
        context = application.getApplicationContext();
        ready = false;
        consentRequired = !"false".equalsIgnoreCase(System.getProperty(CONSENT_REQUIRED_PROPERTY, "true"));
        choice = prefs().getString(KEY_CHOICE, null);
        System.out.println("Didomi stand-in: initialize (apiKey=" + parameters.apiKey + ", consentRequired="
                + consentRequired + ", stored choice=" + (choice == null ? "none" : choice) + ")");
        final boolean hasKey = parameters.apiKey != null && !parameters.apiKey.trim().isEmpty();
        main.post(() -> {
            if (!hasKey) {
                System.out.println("Didomi stand-in: error (no API key), not ready");
                for (EventListener l : listeners) l.error(new ErrorEvent());
                return;
            }
            ready = true;
            System.out.println("Didomi stand-in: ready");
            for (EventListener l : listeners) l.ready(new ReadyEvent());
            List<Runnable> pending;
            synchronized (whenReady) {
                pending = new ArrayList<>(whenReady);
                whenReady.clear();
            }
            for (Runnable r : pending) r.run();
        });
    }

    public boolean isConsentRequired() {
        return consentRequired;
    }

    /** True while consent is required and the user has made no choice yet. */
    public boolean shouldConsentBeCollected() {
        return consentRequired && choice == null;
    }

    /** TRUE if the user agreed, FALSE if they disagreed, null while no choice is stored (or before initialize). */
    public Boolean getUserConsentStatusForVendorAndRequiredPurposes(String vendorId) {
        String c = choice;
        if (c == null) return null;
        return "agree".equals(c);
    }

    public void setUserDisagreeToAll() throws DidomiNotReadyException {
        if (!ready) throw new DidomiNotReadyException("Didomi stand-in: the CMP is not ready");
        System.out.println("Didomi stand-in: setUserDisagreeToAll");
        saveChoice(false);
        onMain(() -> fireConsentChanged());
    }

    /** Shows the first-layer notice (once ready); Agree / Disagree store the choice. It cannot be dismissed without a choice. */
    public void showNotice(Activity activity) {
        whenReadyOnMain(() -> showDialog(activity, false));
    }

    /** Shows the preferences dialog (once ready); Agree / Disagree store the choice, Back closes it with no change. */
    public void showPreferences(Activity activity) {
        whenReadyOnMain(() -> showDialog(activity, true));
    }

    // ---- internals ----

    private void showDialog(Activity activity, boolean preferences) {
        String current = choice == null ? "no choice yet" : ("agree".equals(choice) ? "you agreed" : "you disagreed");
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setTitle(preferences ? "Privacy preferences" : "We value your privacy")
                .setMessage(preferences
                        ? "Choose whether this game and its partners may use your data for ads and measurement.\n"
                            + "Current choice: " + current + "."
                        : "This game and its partners use data from your device to show ads and measure use. "
                            + "Do you agree?")
                .setPositiveButton("Agree", (d, w) -> choose(preferences, true))
                .setNegativeButton("Disagree", (d, w) -> choose(preferences, false))
                .setCancelable(preferences);
        if (preferences) {
            b.setOnCancelListener(d -> {
                System.out.println("Didomi stand-in: preferences closed without a change");
                for (EventListener l : listeners) l.hidePreferences(new HidePreferencesEvent());
            });
        }
        AlertDialog dialog = b.create();
        dialog.show();
        System.out.println("Didomi stand-in: " + (preferences ? "preferences" : "notice") + " shown (" + current + ")");
        for (EventListener l : listeners) {
            if (preferences) l.showPreferences(new ShowPreferencesEvent());
            else l.showNotice(new ShowNoticeEvent());
        }
    }

    /** Called on the main thread by a dialog button (the dialog dismisses itself after this returns). */
    private void choose(boolean preferences, boolean agree) {
        System.out.println("Didomi stand-in: user chose " + (agree ? "Agree" : "Disagree")
                + " in the " + (preferences ? "preferences" : "notice"));
        saveChoice(agree);
        fireConsentChanged();
        System.out.println("Didomi stand-in: " + (preferences ? "preferences" : "notice") + " hidden");
        for (EventListener l : listeners) {
            if (preferences) l.hidePreferences(new HidePreferencesEvent());
            else l.hideNotice(new HideNoticeEvent());
        }
    }

    private void saveChoice(boolean agree) {
        long now = System.currentTimeMillis();
        String value = agree ? "agree" : "disagree";
        String tcString = "standin-v1-" + (agree ? "agree-all" : "disagree-all") + "-" + now;
        prefs().edit().putString(KEY_CHOICE, value).putLong(KEY_CHOICE_TIME, now).commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(TC_STRING_KEY, tcString).commit();
        choice = value;
        System.out.println("Didomi stand-in: choice stored: " + value + ", " + TC_STRING_KEY + "=" + tcString);
    }

    private void fireConsentChanged() {
        System.out.println("Didomi stand-in: consent changed");
        for (EventListener l : listeners) l.consentChanged(new ConsentChangedEvent());
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }

    private void whenReadyOnMain(Runnable r) {
        onMain(() -> {
            if (ready) {
                r.run();
            } else {
                System.out.println("Didomi stand-in: not ready yet, the dialog will show once ready");
                synchronized (whenReady) {
                    whenReady.add(r);
                }
            }
        });
    }
}
