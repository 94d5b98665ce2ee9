/*
 * Stand-in for the Zendesk Support SDK (zendesk.support.request.RequestActivity's builder, the
 * configuration of the "contact us" request form): builds a UiConfig carrying the request subject and
 * the custom fields; the help-center stand-in shows them. Intent extras: EXTRA_SUBJECT (String) and
 * EXTRA_CUSTOM_FIELDS (ArrayList<String> of "id=value").
 */
package zendesk.support.request;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import zendesk.commonui.UiConfig;
import zendesk.support.CustomField;

public final class RequestActivity {

    public static final String EXTRA_SUBJECT = "zendesk.request.subject";
    public static final String EXTRA_CUSTOM_FIELDS = "zendesk.request.customFields";

    private RequestActivity() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String subject;
        private final List<CustomField> customFields = new ArrayList<>();

        private Builder() {
        }

        public Builder withRequestSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withCustomFields(List<CustomField> fields) {
            customFields.clear();
            if (fields != null) {
                customFields.addAll(fields);
            }
            return this;
        }

        public UiConfig config() {
            final String s = subject;
            final ArrayList<String> fields = new ArrayList<>();
            for (CustomField f : customFields) {
                fields.add(String.valueOf(f));
            }
            return intent -> {
                intent.putExtra(EXTRA_SUBJECT, s);
                intent.putStringArrayListExtra(EXTRA_CUSTOM_FIELDS, new ArrayList<>(fields));
            };
        }
    }
}
