package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.thirdplugin.SMOverseaPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.SdkServer;
import standin.UnpaidBillingService;

/**
 * The example host: does the host SDK's part under Robolectric and prints what the plug-in
 * answers. Run it with: mvn -B test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ExampleHost {

    private static final AtomicInteger CALLBACKS = new AtomicInteger();
    private static final IPluginCallback PRINT = (code, msg) -> {
        System.out.println("  -> callback " + code + " " + msg);
        CALLBACKS.incrementAndGet();
    };

    @Test
    public void run() {
        SdkServer server = new SdkServer().start();
        Application app = RuntimeEnvironment.getApplication();
        pointServerSetting(app, server.baseUrl());
        installBilling(app, new UnpaidBillingService());

        SMOverseaPlugin plugin = new SMOverseaPlugin();
        System.out.println("== onCreate / init");
        plugin.onCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.init(activity, PRINT);
        waitFor(() -> CALLBACKS.get() == 1 && !server.activations().isEmpty());

        System.out.println("== login");
        plugin.login(activity, PRINT, null);
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("loginDialog");
        System.out.println("  dialog on screen: " + dialog.getClass().getSimpleName() + " " + texts(dialog.getView()));
        System.out.println("  the player signs up as player1");
        find(dialog.getView(), "New account").setText("player1");
        find(dialog.getView(), "New password").setText("secret1");
        find(dialog.getView(), "Register").performClick();
        waitFor(() -> CALLBACKS.get() == 2);

        System.out.println("== pay (the Play Store stand-in answers unpaid)");
        SZOrderInfo order = new SZOrderInfo();
        order.setItemJson("{\"order_id\":\"cp-1\",\"open_id\":\"player1\",\"ext\":\"\",\"product_name\":\"Gems\","
                + "\"amount\":\"0.99\",\"sign_resource\":{\"product_id\":\"gem_099\",\"currency\":\"USD\"}}");
        plugin.pay(activity, PRINT, order);
        waitFor(() -> CALLBACKS.get() == 3);

        System.out.println("== trackEvent enterGame");
        Map<String, Object> role = new HashMap<>();
        role.put("gameServerId", "12");
        role.put("gameServerName", "S12");
        role.put("gameRoleId", "r-1");
        role.put("gameRoleName", "Hero");
        role.put("levelCount", "3");
        plugin.trackEvent("enterGame", role);
        waitFor(() -> !server.roles().isEmpty());

        System.out.println("== logout");
        plugin.logout(activity, PRINT);

        System.out.println("== exit");
        plugin.exit(activity, PRINT);
        ShadowLooper.idleMainLooper();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("  dialog on screen: " + shadowOf(exit).getTitle() + " / " + shadowOf(exit).getMessage()
                + " [" + exit.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "][" + exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        System.out.println("  the player confirms");
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        System.out.println("== the server stand-in's records");
        System.out.println("  activations: " + server.activations());
        System.out.println("  logs: " + server.logs());
        System.out.println("  roles: " + server.roles());
        server.stop();
    }

    /** points the ZENDANIX_SERVER_URL setting (manifest meta-data) at the server */
    public static void pointServerSetting(Application app, String url) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ZENDANIX_SERVER_URL", url);
    }

    /** makes the Play Store's billing service (this binder) available to the app */
    public static void installBilling(Application app, IBinder binder) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, new ResolveInfo());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "BillingService"), binder);
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    /** runs the main looper until the condition holds: server replies come from other threads */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static TextView find(View view, String textOrHint) {
        if (view instanceof TextView && (textOrHint.equals(((TextView) view).getText().toString())
                || textOrHint.equals(String.valueOf(((TextView) view).getHint())))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), textOrHint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
