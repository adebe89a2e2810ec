// Stand-in for the Facebook Android SDK (not served by any registry here): only what this project calls.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.share.model.ShareLinkContent;

/** Shows the content in a plain AlertDialog (title: the quote, message: the link). */
public class ShareDialog {

    public static void show(Activity activity, ShareLinkContent content) {
        new AlertDialog.Builder(activity)
                .setTitle(content.getQuote())
                .setMessage(String.valueOf(content.getContentUrl()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
