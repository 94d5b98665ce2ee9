/*
 * Stand-in for the Facebook SDK's share content base (com.facebook.share.model.ShareContent). The
 * served facebook-share 12.0.1 does not run here: its ShareDialog needs an initialised FacebookSdk
 * (an app id, the SDK's transitive dependencies) and the Facebook app or facebook.com. These
 * stand-ins hold what the program puts in and print what a share would send.
 */
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    private final Uri contentUrl;

    protected ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
