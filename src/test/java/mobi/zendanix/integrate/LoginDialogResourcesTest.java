package mobi.zendanix.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.dialog.LoginMemberDialog110;
import mobi.zendanix.integrate.helper.DialogLauncher;
import mobi.zendanix.integrate.helper.ResourceUtil;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogResourcesTest {

    @Test
    public void loginDialogShowsItsStringsAndImages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogLauncher.showLoginMemberDialog(activity.getFragmentManager(), activity, "1.5.2");
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        View root = LoginMemberDialog110.getInstance(activity).getView();
        String signIn = ResourceUtil.getString(activity, "sign_in");
        Button button = null;
        for (View view : views(root)) {
            if (view instanceof Button && signIn.equals(((Button) view).getText().toString())) {
                button = (Button) view;
            }
        }
        assertNotNull("sign-in button", button);
        assertEquals("Sign in", signIn);
        assertNotNull("background image", button.getBackground());
    }

    static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
