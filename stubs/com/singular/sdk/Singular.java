/*
 * Stand-in for the Singular SDK (com.singular.sdk.Singular, an attribution and analytics service):
 * records each call on standard output as "Singular stand-in: ..." lines (init, tracking opt-in,
 * "event <name> <args>", "revenue <currency> <amount>"). Calls before a valid init are refused and
 * printed as dropped.
 */
package com.singular.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class Singular {

    private static volatile boolean initialized;

    private Singular() {
    }

    public static void init(Context context, SingularConfig config) {
        if (context == null || config == null || isEmpty(config.apiKey) || isEmpty(config.secret)) {
            initialized = false;
            System.out.println("Singular stand-in: init refused, missing context, api key or secret");
            return;
        }
        initialized = true;
        System.out.println("Singular stand-in: init apiKey=" + config.apiKey
                + " customUserId=" + config.customUserId);
    }

    public static void trackingOptIn() {
        if (!ready("tracking opt-in")) return;
        System.out.println("Singular stand-in: tracking opt-in");
    }

    public static void event(String name) {
        if (!ready("event " + name)) return;
        System.out.println("Singular stand-in: event " + name);
    }

    public static void eventJSON(String name, JSONObject args) {
        if (!ready("event " + name)) return;
        System.out.println("Singular stand-in: event " + name + " " + (args == null ? "{}" : args.toString()));
    }

    public static void revenue(String currency, double amount) {
        if (!ready("revenue " + currency + " " + amount)) return;
        System.out.println("Singular stand-in: revenue " + currency + " " + amount);
    }

    private static boolean ready(String what) {
        if (!initialized) {
            System.out.println("Singular stand-in: not initialised, dropped " + what);
        }
        return initialized;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
