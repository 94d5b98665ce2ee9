/*
 * Stand-in for the Zendesk SDK (zendesk.core.AnonymousIdentity, an anonymous user identity): holds the
 * name identifier set through its Builder.
 */
package zendesk.core;

public final class AnonymousIdentity {

    private final String nameIdentifier;

    private AnonymousIdentity(String nameIdentifier) {
        this.nameIdentifier = nameIdentifier;
    }

    @Override
    public String toString() {
        return "anonymous name=" + nameIdentifier;
    }

    public static final class Builder {
        private String nameIdentifier;

        public Builder() {
        }

        public Builder withNameIdentifier(String nameIdentifier) {
            this.nameIdentifier = nameIdentifier;
            return this;
        }

        public AnonymousIdentity build() {
            return new AnonymousIdentity(nameIdentifier);
        }
    }
}
