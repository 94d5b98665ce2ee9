/*
 * Receiver for CCManager results, with a loaded and an error callback for each of the two configs.
 */
package com.evvitia.cut;

import com.evvitia.cut.request.FSUpdResponse;
import com.evvitia.cut.request.SdkUpdResponse;

public interface ICCManagerListener {
    void onCCConfigLoaded(SdkUpdResponse sdkUpdResponse);
    void onCCConfigError();

    void onFSConfigLoaded(FSUpdResponse response);
    void onFSConfigError();
}
