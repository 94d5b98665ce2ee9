/* Stand-in for the Facebook SDK's SharePhotoContent (see ShareContent): photos and a link. */
package com.facebook.share.model;

import android.net.Uri;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(Uri contentUrl, List<SharePhoto> photos) {
        super(contentUrl);
        this.photos = Collections.unmodifiableList(new ArrayList<>(photos));
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();
        private Uri contentUrl;

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) photos.add(photo);
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(contentUrl, photos);
        }
    }
}
