// Stand-in for the MoPub SDK's NativeRendererHelper (the stock SDK is an ad service, not rebuilt):
// fills the views of a rendered ad.
package com.mopub.nativeads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public final class NativeRendererHelper {
    private NativeRendererHelper() {
    }

    /**
     * Sets the text, or clears the view when there is none.
     */
    public static void addTextView(TextView textView, String contents) {
        if (textView == null) {
            return;
        }
        textView.setText(null);
        if (contents != null) {
            textView.setText(contents);
        }
    }

    /**
     * Puts each extra the binder maps to a view id into that view: strings into text views, image
     * urls into image views.
     */
    public static void updateExtras(View mainView, Map<String, Integer> extrasIds, Map<String, Object> extras) {
        if (mainView == null || extrasIds == null || extras == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : extrasIds.entrySet()) {
            View view = mainView.findViewById(entry.getValue());
            Object value = extras.get(entry.getKey());
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
                if (value instanceof String) {
                    NativeImageHelper.loadImageView((String) value, (ImageView) view, null);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setText(null);
                if (value instanceof String) {
                    addTextView((TextView) view, (String) value);
                }
            }
        }
    }

    /**
     * Shows the network's privacy icon; a tap opens its page in the browser.
     */
    public static void addPrivacyInformationIcon(ImageView imageView, String imageUrl, final String clickThroughUrl) {
        if (imageView == null) {
            return;
        }
        NativeImageHelper.loadImageView(imageUrl, imageView, null);
        if (clickThroughUrl == null || clickThroughUrl.isEmpty()) {
            imageView.setOnClickListener(null);
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            }
        });
    }
}
