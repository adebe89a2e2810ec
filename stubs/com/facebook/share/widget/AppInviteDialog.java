// Stand-in for the Facebook Android SDK (not served by any registry here): only what this project calls.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.share.model.AppInviteContent;

/** Shows the invite in a plain AlertDialog (title: the app link, message: the preview image). */
public class AppInviteDialog {

    public static void show(Activity activity, AppInviteContent content) {
        new AlertDialog.Builder(activity)
                .setTitle(content.getApplinkUrl())
                .setMessage(content.getPreviewImageUrl())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
