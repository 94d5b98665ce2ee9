// Stand-in for Play Billing (the client of the billing service): answers from BillingStore, and answers unpaid.
//
// startConnection finishes OK on the main thread; calls made before that answer SERVICE_DISCONNECTED. Product
// queries answer the catalogue entries of the asked type for the asked SKUs (SKUs not in the catalogue are absent).
// A billing flow shows nothing a user can pay with: it ends USER_CANCELED with no purchase, or ITEM_ALREADY_OWNED for
// an owned product. Only when a test has set BillingStore.setPaymentsAccepted(true) does a flow end paid. Every call
// is printed as "Billing stand-in: ...".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connection state is the only per-client state. The volatile field becomes CONNECTED once the
 * posted setup callback runs, and nothing in this class sets it back, so every later call passes
 * the readiness checks. The catalogue and purchases live in BillingStore, so all clients share
 * them. Answers to connected calls are posted to the main looper, while not-ready answers reach
 * the listener at once, on the caller's thread.
 */
public final class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing here. The real builder's build() throws IllegalArgumentException
         * unless pending purchases were enabled, and this stub lacks that check.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /**
     * Real time (not looper time) between a paid launch and the store's answer to the PurchasesUpdatedListener, as a
     * store's screen answers after the user acted; the caller has started listening by then.
     */
    private static final long PAID_ANSWER_DELAY_MS = 300;

    private enum State { DISCONNECTED, CONNECTING, CONNECTED }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile State state = State.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static void log(String message) {
        System.out.println("Billing stand-in: " + message);
    }

    private static String codeName(int code) {
        switch (code) {
            case BillingResponseCode.USER_CANCELED: return "USER_CANCELED";
            case BillingResponseCode.ITEM_ALREADY_OWNED: return "ITEM_ALREADY_OWNED";
            default: return String.valueOf(code);
        }
    }

    private BillingResult notReady(String call) {
        log(call + " -> SERVICE_DISCONNECTED (connection not set up)");
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service not connected (stand-in)");
    }

    /**
     * Setup always ends OK here, and onBillingServiceDisconnected is never called, unlike the real
     * service, which can report errors such as BILLING_UNAVAILABLE or drop the connection.
     */
    public void startConnection(BillingClientStateListener listener) {
        log("startConnection");
        if (state != State.CONNECTED) {
            state = State.CONNECTING;
        }
        mainHandler.post(() -> {
            state = State.CONNECTED;
            log("onBillingSetupFinished(OK)");
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        String call = "querySkuDetailsAsync(" + params.getType() + ", " + params.getSkus() + ")";
        if (state != State.CONNECTED) {
            listener.onSkuDetailsResponse(notReady(call), null);
            return;
        }
        List<SkuDetails> catalogue;
        try {
            catalogue = BillingStore.catalogue();
        } catch (Exception e) {
            log(call + " -> ERROR, catalogue unreadable: " + e);
            BillingResult error = result(BillingResponseCode.ERROR, "Catalogue unreadable: " + e);
            mainHandler.post(() -> listener.onSkuDetailsResponse(error, null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        List<String> foundSkus = new ArrayList<>();
        for (String sku : params.getSkus()) {
            for (SkuDetails details : catalogue) {
                if (details.getSku().equals(sku) && details.getType().equals(params.getType())
                        && !foundSkus.contains(sku)) {
                    found.add(details);
                    foundSkus.add(sku);
                }
            }
        }
        log(call + " -> OK " + foundSkus);
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.getSkuDetails();
        String sku = details.getSku();
        String call = "launchBillingFlow(" + sku + ") on " + (activity == null ? "no activity" : activity.getClass().getName());
        BillingResult answer;
        if (state != State.CONNECTED) {
            return notReady(call);
        } else if (BillingStore.findOwned(sku) != null) {
            log(call + " -> ITEM_ALREADY_OWNED");
            answer = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned: " + sku);
        } else if (BillingStore.paymentsAccepted()) {
            Purchase purchase = BillingStore.addPurchase(details);
            log(call + " -> OK, paid (payments accepted by a test); answer follows");
            Thread answerThread = new Thread(() -> {
                try {
                    Thread.sleep(PAID_ANSWER_DELAY_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                mainHandler.post(() -> {
                    log("onPurchasesUpdated(OK, [" + purchase.getOriginalJson() + "])");
                    purchasesUpdatedListener.onPurchasesUpdated(
                            result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                });
            }, "billing-stand-in-answer");
            answerThread.setDaemon(true);
            answerThread.start();
            return result(BillingResponseCode.OK, "");
        } else {
            log("no payment possible, purchase of " + sku + " not made");
            log(call + " -> USER_CANCELED");
            answer = result(BillingResponseCode.USER_CANCELED, "No payment possible (billing stand-in)");
        }
        // The flow has ended at once: its outcome is also told to the purchases listener, with no purchase.
        BillingResult told = answer;
        mainHandler.post(() -> {
            log("onPurchasesUpdated(" + codeName(told.getResponseCode()) + ", null)");
            purchasesUpdatedListener.onPurchasesUpdated(told, null);
        });
        return answer;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        String token = params.getPurchaseToken();
        String call = "acknowledgePurchase(" + token + ")";
        if (state != State.CONNECTED) {
            listener.onAcknowledgePurchaseResponse(notReady(call));
            return;
        }
        BillingResult answer;
        if (BillingStore.acknowledge(token)) {
            log(call + " -> OK");
            answer = result(BillingResponseCode.OK, "");
        } else {
            log(call + " -> ITEM_NOT_OWNED");
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token");
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        String call = "queryPurchases(" + skuType + ")";
        if (state != State.CONNECTED) {
            return new Purchase.PurchasesResult(notReady(call), null);
        }
        List<Purchase> purchases = BillingStore.owned(skuType);
        log(call + " -> OK, " + purchases.size() + " owned");
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), purchases);
    }

    /**
     * History is built from currently owned purchases only, whereas the real call returns the most
     * recent purchase for each SKU even if it was consumed, canceled or expired.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        String call = "queryPurchaseHistoryAsync(" + skuType + ")";
        if (state != State.CONNECTED) {
            listener.onPurchaseHistoryResponse(notReady(call), null);
            return;
        }
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        try {
            for (Purchase purchase : BillingStore.owned(skuType)) {
                records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        log(call + " -> OK, " + records.size() + " records");
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), records));
    }
}
