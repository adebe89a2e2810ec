/*
 * Builds a fresh host around the plug-in for each test. Before each test it clears static dialog
 * and game singletons by reflection and starts an SdkServer. It then writes the server's base URL
 * into the app's settings, lets a subclass adjust the server, and installs a billing binder. After
 * that it creates SMOverseaPlugin, runs onCreate, builds a resumed Robolectric activity and calls
 * init, and the test does not start until the init Recorder holds a result. The other helpers walk
 * a view tree to find TextViews by text or hint, click or type into them, and drain fragment
 * transactions and the main looper so UI changes are in place before assertions.
 */
package com.sysaria.sdk.thirdplugin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysaria.sdk.base.callback.IPluginCallback;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.helper.ResourceUtil;
import example.ExampleHost;
import standin.SdkServer;
import standin.UnpaidBillingService;

/**
 * Starts what the host would: the server stand-in (the setting pointed at it), the billing
 * stand-in, the plug-in with onCreate and init. Resets the SDK's singletons between tests.
 */
public abstract class PluginTestSupport {

    /**
     * Simple names of classes in mobi.zendanix.integrate.dialog whose static instance field
     * resetSingletons nulls. A dialog left off this list keeps its object from one test into the
     * next. A name whose class or field does not exist makes every set-up fail with a reflection
     * exception.
     */
    static final String[] SINGLETONS = {"AccountBundleChoiceDialog", "AccountBundleSuccessDialog", "BindAccountDialog",
            "BundleEmailDialog110", "CustomServiceDialog110", "GetBackPasswordDialog110", "GuestLoginTipDialog",
            "LoginChannelDialog110_Portrait", "LoginMemberDialog110", "MessageBundleDialog110", "ModifyPasswordDialog110",
            "NewUserSignUpDialog111", "SettingDialog110", "UserAgreementDialog111"};

    protected SdkServer server;
    protected Application app;
    protected ActivityController<Activity> controller;
    protected Activity activity;
    protected SMOverseaPlugin plugin;
    /**
     * startHost waits until this holds at least one code, so subclasses can read init.last() as
     * the init result.
     */
    protected final Recorder init = new Recorder();

    /** a callback that keeps every result */
    public static class Recorder implements IPluginCallback {
        /**
         * Codes and messages are appended in pairs, so index i of both lists belongs to the same
         * callback, and nothing is ever removed.
         */
        public final List<Integer> codes = new ArrayList<>();
        public final List<String> messages = new ArrayList<>();

        @Override
        public void onFinished(int code, String msg) {
            codes.add(code);
            messages.add(msg);
        }

        /**
         * Null until the first callback, which is what startHost polls for; after that it is the
         * most recent code.
         */
        public Integer last() {
            return codes.isEmpty() ? null : codes.get(codes.size() - 1);
        }
    }

    @Before
    public void startHost() throws Exception {
        // Done first, so the plug-in and its dialogs built below start from cleared statics rather
        // than objects left by an earlier test in the same JVM.
        resetSingletons();
        server = new SdkServer().start();
        app = RuntimeEnvironment.getApplication();
        // Written before the plug-in exists, so by the time onCreate and init run the setting
        // already names this server's base URL.
        ExampleHost.pointServerSetting(app, server.baseUrl());
        // Subclass hook that runs after the server is up and before the plug-in starts, so
        // settings changed here are in place for init.
        configure(server);
        // billing() is called twice here, so an override should return an equivalent binder both
        // times; null skips installation.
        if (billing() != null) {
            ExampleHost.installBilling(app, billing());
        }
        plugin = new SMOverseaPlugin();
        plugin.onCreate(app);
        // setup() takes the activity through create, start and resume, so init gets an activity
        // whose fragment manager can show dialogs.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        plugin.init(activity, init);
        waitFor(() -> init.last() != null);
    }

    @After
    public void stopServer() {
        // Uses the current activity field, which rotate() may have replaced with the re-created
        // one.
        plugin.onDestroy(activity);
        server.stop();
    }

    /** changes the server's settings before the plug-in starts */
    protected void configure(SdkServer server) {
    }

    /** the billing service the Play Store offers; null: none */
    protected IBinder billing() {
        return new UnpaidBillingService();
    }

    /** what a new start of the process resets */
    public static void resetSingletons() throws Exception {
        Constants.choose = 0;
        // The instance field is static, so set is called with a null target object.
        Field field = DefaultGameMethod.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        for (String name : SINGLETONS) {
            // Class.forName also initializes a dialog class that was not yet loaded.
            Field dialog = Class.forName("mobi.zendanix.integrate.dialog." + name).getDeclaredField("instance");
            dialog.setAccessible(true);
            dialog.set(null, null);
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        ExampleHost.waitFor(condition);
        // The condition is checked again after ExampleHost.waitFor returns, so a condition that is
        // still false fails the test with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected void idle() {
        // Pending fragment transactions are committed first, and then queued main-thread work
        // runs, so a dialog that was just shown or dismissed is in its final state for the next
        // assertion.
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    /** a rotation while a dialog is shown: the activity is re-created and restores its fragments */
    protected void rotate() {
        // recreate() replaces the activity with a new one built from saved state, so the old
        // reference is stale and must be swapped.
        controller.recreate();
        activity = controller.get();
        idle();
    }

    protected String string(String name) {
        return ResourceUtil.getString(app, name);
    }

    /**
     * Pre-order depth-first walk: the view comes first, then each child's whole subtree in child
     * order. find and clickImage therefore take the earliest match in this order.
     */
    public static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /** the view in the dialog that shows that text, or a view whose hint it is */
    protected static TextView find(View root, String text) {
        // Matches the exact text or the exact hint. String.valueOf turns a missing hint into
        // "null", so a field without a hint can match only on its text.
        for (View view : views(root)) {
            if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                    || text.equals(String.valueOf(((TextView) view).getHint())))) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    protected static View root(DialogFragment fragment) {
        return fragment.getView();
    }

    protected static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    protected void click(View root, String text) {
        // find throws an AssertionError when no view matches, so a missing label fails the test
        // here.
        find(root, text).performClick();
        idle();
    }

    protected void type(View root, String hint, String text) {
        find(root, hint).setText(text);
    }
}
