/*
 * Stand-in for the Zendesk Support SDK (zendesk.support.Support, the support module's singleton):
 * initialised from an initialised Zendesk; the help-center stand-in refuses to open before this.
 */
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private volatile boolean initialized;

    public void init(Zendesk zendesk) {
        if (zendesk == null || !zendesk.isInitialized()) {
            initialized = false;
            System.out.println("Zendesk stand-in: Support init refused, Zendesk is not initialised");
            return;
        }
        initialized = true;
        System.out.println("Zendesk stand-in: Support initialised");
    }

    /** Read by the help-center stand-in. */
    public boolean isInitialized() {
        return initialized;
    }
}
