/*
 * Shows LoginMemberDialog110 through DialogLauncher on a bare Robolectric activity, without the
 * plug-in or a server, and checks that its resources resolve: the string named sign_in reads "Sign
 * in" and the button showing it has a background drawable.
 */
package mobi.zendanix.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.sysaria.sdk.thirdplugin.PluginTestSupport.views;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import mobi.zendanix.integrate.dialog.LoginMemberDialog110;
import mobi.zendanix.integrate.helper.DialogLauncher;
import mobi.zendanix.integrate.helper.ResourceUtil;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogResourcesTest {

    @Test
    public void loginDialogShowsItsStringsAndImages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogLauncher.showLoginMemberDialog(activity.getFragmentManager(), activity, "1.5.2");
        // Commits the show transaction and runs queued main-thread work, so getView returns the
        // created view.
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        View root = LoginMemberDialog110.getInstance(activity).getView();
        String signIn = ResourceUtil.getString(activity, "sign_in");
        Button button = null;
        // The loop keeps the last button with matching text, not the first; null remains if none
        // matches, which the assertion reports.
        for (View view : views(root)) {
            if (view instanceof Button && signIn.equals(((Button) view).getText().toString())) {
                button = (Button) view;
            }
        }
        assertNotNull("sign-in button", button);
        assertEquals("Sign in", signIn);
        assertNotNull("background image", button.getBackground());
    }
}
