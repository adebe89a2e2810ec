package mobi.zendanix.integrate.integration.facebook.login;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import mobi.zendanix.integrate.httputil.bean.FacebookShareBean;

/**
 * Facebook login, share and invite for one activity. Login results come back through the
 * activity's onActivityResult, which must hand them to {@link #getCallbackManager()}; a new
 * current access token then reaches the listener. The tracker listens from construction until
 * {@link #stop()}, and again after {@link #resume()}, which passes on a token set in between.
 */
public class FacebookLoginHelper {

    private final Activity activity;
    private final CallbackManager callbackManager;
    private final AccessTokenTracker tracker;
    private final LoginStateListener listener;
    private AccessToken tokenAtStop;

    public FacebookLoginHelper(Activity activity, final LoginStateListener listener) {
        this.activity = activity;
        this.callbackManager = CallbackManager.Factory.create();
        this.listener = listener;
        // An AccessTokenTracker starts tracking when it is created.
        this.tracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken currentToken) {
                listener.onLoginStateChanged(oldToken, currentToken);
            }
        };
    }

    public void logIn() {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public static boolean isLoginAvailable() {
        return FacebookSdk.isInitialized();
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Shows the share dialog for the bean's link, quoting its title and description.
     */
    public void shareContent(FacebookShareBean bean, final Activity activity) {
        String quote = TextUtils.isEmpty(bean.description) ? bean.title : bean.title + "\n" + bean.description;
        final ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(bean.link))
                .setQuote(quote)
                .build();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareDialog.show(activity, content);
            }
        });
    }

    /**
     * Shows the invite dialog for the bean's link, with its image as the preview.
     */
    public void inviteFriends(FacebookShareBean bean, final Activity activity) {
        final AppInviteContent content = new AppInviteContent.Builder()
                .setApplinkUrl(bean.link)
                .setPreviewImageUrl(bean.imageUrl)
                .build();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppInviteDialog.show(activity, content);
            }
        });
    }

    public void stop() {
        if (tracker.isTracking()) {
            tokenAtStop = AccessToken.getCurrentAccessToken();
        }
        tracker.stopTracking();
    }

    /** Tracks again, and passes on a token that changed while stopped (a sign-in result comes before onResume). */
    public void resume() {
        if (!tracker.isTracking()) {
            tracker.startTracking();
            AccessToken current = AccessToken.getCurrentAccessToken();
            if (current != tokenAtStop) {
                listener.onLoginStateChanged(tokenAtStop, current);
            }
        }
    }
}
