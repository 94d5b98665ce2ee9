/*
 * Stand-in for the Zendesk SDK (zendesk.core.Zendesk, the SDK's core singleton): keeps the help-center
 * URL, app id, client id and the user's identity; it counts as initialised once init got non-empty
 * values. Each call prints a "Zendesk stand-in: ..." line.
 */
package zendesk.core;

import android.content.Context;

public enum Zendesk {
    INSTANCE;

    private volatile boolean initialized;
    private volatile AnonymousIdentity identity;

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        if (context == null || isEmpty(zendeskUrl) || isEmpty(applicationId) || isEmpty(oauthClientId)) {
            initialized = false;
            System.out.println("Zendesk stand-in: init refused, missing context, url, app id or client id"
                    + " (url=" + zendeskUrl + ", appId=" + applicationId + ", clientId=" + oauthClientId + ")");
            return;
        }
        initialized = true;
        System.out.println("Zendesk stand-in: init url=" + zendeskUrl + " appId=" + applicationId
                + " clientId=" + oauthClientId);
    }

    public void setIdentity(AnonymousIdentity identity) {
        if (!initialized) {
            System.out.println("Zendesk stand-in: setIdentity refused, Zendesk is not initialised");
            return;
        }
        this.identity = identity;
        System.out.println("Zendesk stand-in: identity set: " + identity);
    }

    /** Read by the Support and help-center stand-ins. */
    public boolean isInitialized() {
        return initialized;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
