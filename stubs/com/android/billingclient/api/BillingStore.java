// Stand-in for Play Billing (the store behind the billing service): its product catalogue and the purchases it holds.
//
// The catalogue is read from the file named by the system property "billing.catalogue", or else from the class path
// resource /billing-catalogue.json: a JSON array of products, each with productId, type (inapp/subs), price,
// price_amount_micros, price_currency_code, title, description (and, for a subscription, an optional
// free_trial_period such as "P3D").
//
// The store starts with no purchases and accepts no payment, so every billing flow ends unpaid. Tests may set it to
// paid (setPaymentsAccepted) or record a purchase the user already owns (recordPurchase); nothing in the program does.
package com.android.billingclient.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingStore {
    static final String CATALOGUE_PROPERTY = "billing.catalogue";
    static final String CATALOGUE_RESOURCE = "/billing-catalogue.json";

    /** A purchase the store holds, with the product type it was bought as. */
    private static final class Owned {
        final String type;
        Purchase purchase;

        Owned(String type, Purchase purchase) {
            this.type = type;
            this.purchase = purchase;
        }
    }

    private static final List<Owned> owned = new ArrayList<>();
    private static boolean paymentsAccepted = false;

    private BillingStore() {
    }

    // ---- State a test may set (nothing in the program calls these) ----

    /**
     * Tests only: when true, a billing flow for a product not yet owned ends paid (the store records the purchase and
     * answers it to the PurchasesUpdatedListener). Starts false: every flow ends USER_CANCELED.
     */
    public static synchronized void setPaymentsAccepted(boolean accepted) {
        paymentsAccepted = accepted;
        System.out.println("Billing stand-in: store payments accepted = " + accepted);
    }

    /**
     * Tests only: records a paid, unacknowledged purchase of a catalogue product (as if bought earlier) and returns it.
     * Throws IllegalArgumentException for a SKU not in the catalogue.
     */
    public static synchronized Purchase recordPurchase(String sku) {
        SkuDetails details = findInCatalogue(sku);
        if (details == null) {
            throw new IllegalArgumentException("SKU not in the billing catalogue: " + sku);
        }
        return addPurchase(details);
    }

    /** A copy of the purchases the store holds, in the order they were made. */
    public static synchronized List<Purchase> ownedPurchases() {
        List<Purchase> list = new ArrayList<>();
        for (Owned o : owned) {
            list.add(o.purchase);
        }
        return list;
    }

    /** Back to the starting state: no purchases, no payments accepted. */
    public static synchronized void reset() {
        owned.clear();
        paymentsAccepted = false;
        System.out.println("Billing stand-in: store reset (no purchases, payments not accepted)");
    }

    // ---- Used by the BillingClient stand-in ----

    static synchronized boolean paymentsAccepted() {
        return paymentsAccepted;
    }

    static synchronized Purchase findOwned(String sku) {
        for (Owned o : owned) {
            if (o.purchase.getSku().equals(sku)) {
                return o.purchase;
            }
        }
        return null;
    }

    static synchronized List<Purchase> owned(String type) {
        List<Purchase> list = new ArrayList<>();
        for (Owned o : owned) {
            if (o.type.equals(type)) {
                list.add(o.purchase);
            }
        }
        return list;
    }

    /** Marks the purchase with this token acknowledged; false when the store holds no such purchase. */
    static synchronized boolean acknowledge(String purchaseToken) {
        for (Owned o : owned) {
            if (o.purchase.getPurchaseToken().equals(purchaseToken)) {
                try {
                    JSONObject json = new JSONObject(o.purchase.getOriginalJson());
                    json.put("acknowledged", true);
                    o.purchase = new Purchase(json.toString(), o.purchase.getSignature());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }

    /** Records a new paid purchase of the product (PURCHASED, not acknowledged). */
    static synchronized Purchase addPurchase(SkuDetails details) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", details.getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", "stand-in-token-" + UUID.randomUUID());
            json.put("acknowledged", false);
            json.put("autoRenewing", BillingClient.SkuType.SUBS.equals(details.getType()));
            Purchase purchase = new Purchase(json.toString(), "");
            owned.add(new Owned(details.getType(), purchase));
            System.out.println("Billing stand-in: store recorded purchase " + purchase.getOriginalJson());
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static SkuDetails findInCatalogue(String sku) {
        try {
            for (SkuDetails details : catalogue()) {
                if (details.getSku().equals(sku)) {
                    return details;
                }
            }
            return null;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Billing stand-in: catalogue unreadable: " + e, e);
        }
    }

    /** Reads the catalogue afresh on each call. */
    static List<SkuDetails> catalogue() throws IOException, JSONException {
        String text;
        String path = System.getProperty(CATALOGUE_PROPERTY);
        if (path != null && !path.isEmpty()) {
            text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = BillingStore.class.getResourceAsStream(CATALOGUE_RESOURCE)) {
                if (in == null) {
                    throw new IOException("no -D" + CATALOGUE_PROPERTY + "=<file> and no class path resource "
                            + CATALOGUE_RESOURCE);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        JSONArray array = new JSONArray(text);
        List<SkuDetails> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new SkuDetails(array.getJSONObject(i).toString()));
        }
        return list;
    }
}
