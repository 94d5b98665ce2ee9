/*
 * Stand-in for the Zendesk Support SDK (zendesk.support.CustomField, one custom ticket field of a
 * request): an id and its value; toString gives "id=value".
 */
package zendesk.support;

public final class CustomField {

    private final Long id;
    private final Object value;

    public CustomField(Long id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String toString() {
        return id + "=" + value;
    }
}
