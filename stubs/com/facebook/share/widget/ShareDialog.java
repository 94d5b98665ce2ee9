/*
 * Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget.ShareDialog; see
 * ShareContent for why the served one does not run here). It plays a device with the Facebook app:
 * photo and link shares can show, and showing one prints it as
 *     Facebook stand-in: share dialog on <activity> with <photo|link> ...
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {
    private ShareDialog() {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == SharePhotoContent.class || contentType == ShareLinkContent.class;
    }

    public static void show(Activity activity, ShareContent content) {
        StringBuilder line = new StringBuilder("Facebook stand-in: share dialog on ")
                .append(activity.getClass().getName()).append(" with ");
        if (content instanceof SharePhotoContent) {
            line.append("photo");
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                Bitmap bitmap = photo.getBitmap();
                line.append(bitmap == null ? " (no bitmap)" : " " + bitmap.getWidth() + "x" + bitmap.getHeight());
            }
        } else if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            line.append("link title=\"").append(link.getContentTitle())
                    .append("\" description=\"").append(link.getContentDescription()).append('"');
        }
        System.out.println(line.append(" url=").append(content.getContentUrl()));
    }
}
