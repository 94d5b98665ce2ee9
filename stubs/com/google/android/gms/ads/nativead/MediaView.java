// Stand-in for Google Mobile Ads (the view that shows a native ad's main media): a FrameLayout that, once given
// media content, shows a plain grey "Ad media placeholder" box. Inflatable from layout XML.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {

    private TextView placeholder;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaContent(MediaContent mediaContent) {
        if (placeholder != null) {
            removeView(placeholder);
            placeholder = null;
        }
        if (mediaContent == null) return;
        placeholder = new TextView(getContext());
        placeholder.setText("Ad media placeholder");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0x55, 0x55, 0x55));
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        System.out.println("GoogleMobileAds stand-in: media view shows the media placeholder");
    }
}
