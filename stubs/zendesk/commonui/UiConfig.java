/*
 * Stand-in for the Zendesk SDK (zendesk.commonui.UiConfig, a screen configuration handed to an
 * activity's intent): a config writes what it carries into the intent that opens the screen.
 */
package zendesk.commonui;

import android.content.Intent;

public interface UiConfig {
    void putInto(Intent intent);
}
