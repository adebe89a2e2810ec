/*
 * Checks the plug-in calls other than pay: enterGame role reporting, the exit dialog, Facebook
 * share, invite and like, life-cycle forwarding with request-code routing, the analytics logs of
 * DefaultGameMethod, and DialogActivity. Each test calls the plug-in on the activity and then
 * reads the SdkServer records, the Recorder codes and the Robolectric shadows. After each test,
 * onPause runs so that this test's token tracking ends before the next test starts.
 */
package com.sysaria.sdk.thirdplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.facebook.login.LoginManager;
import com.sysaria.sdk.base.model.SZOrderInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mobi.zendanix.integrate.dialog.DialogActivity;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.helper.PreferenceStore;
import mobi.zendanix.integrate.integration.pay.iab.IabBroadcastReceiver;

/** Role info, exit, Facebook share/invite/like, life cycle, analytics logs and DialogActivity. */
@RunWith(RobolectricTestRunner.class)
public class PluginCallsTest extends PluginTestSupport {

    /** the Facebook token tracker of this test's SDK must not hear the tokens of later tests */
    @After
    public void stopTokenTracking() {
        plugin.onPause(activity);
    }

    @Test
    public void enterGameKeepsAndReportsTheRole() {
        Map<String, Object> values = new HashMap<>();
        values.put("gameServerId", 12);
        values.put("gameServerName", "Dragon");
        values.put("gameRoleId", "r7");
        values.put("gameRoleName", "Hero");
        values.put("levelCount", 30);
        // A copy sent under levelUp; it must come back without role keys, and only enterGame may
        // add a server role.
        Map<String, Object> other = new HashMap<>(values);
        plugin.trackEvent("levelUp", other);
        plugin.trackEvent("enterGame", values);

        waitFor(() -> !server.roles().isEmpty());
        Map<String, Object> role = server.roles().get(0);
        assertEquals(Arrays.asList("r7", "Hero", "Dragon", "12", "30"),
                Arrays.asList(role.get("roleId"), role.get("roleName"), role.get("area"), role.get("areaId"), role.get("level")));
        // enterGame writes snake-case keys back into the caller's map, with numbers as strings:
        // gameServerId 12 becomes game_service_id "12".
        assertEquals(Arrays.asList("12", "Dragon", "r7", "Hero", "30"), Arrays.asList(values.get("game_service_id"),
                values.get("game_service_name"), values.get("role_id"), values.get("role_name"), values.get("level")));
        assertFalse(other.containsKey("role_id"));
        assertEquals(1, server.roles().size());
    }

    @Test
    public void exitAsksThePlayer() {
        Recorder exit = new Recorder();
        plugin.exit(activity, exit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("exit_title"), shadowOf(dialog).getTitle().toString());
        assertEquals(string("exit_message"), shadowOf(dialog).getMessage().toString());
        // The positive button reports 10000 and the negative one 10001, both to the same recorder,
        // so the codes build up in order.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(10000), exit.codes);

        plugin.exit(activity, exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList(10000, 10001), exit.codes);
    }

    @Test
    public void facebookShareAndInviteShowTheServersContentAndLikeOpensThePage() {
        plugin.facebookShare(activity, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // The share content from the server is shown as an AlertDialog: title and text joined by a
        // newline in the title, and the link as the message.
        assertEquals("Play 1001\nI am playing 1001.", shadowOf(share).getTitle().toString());
        assertEquals("https://www.facebook.com/games/1001?ref=share", shadowOf(share).getMessage().toString());

        plugin.facebookInvite(activity, null);
        // Waits for a dialog other than the share one, because the invite content is loaded before
        // it is shown.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != share);
        AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("https://www.facebook.com/games/1001?ref=invite", shadowOf(invite).getTitle().toString());
        assertEquals("https://www.facebook.com/games/1001/invite.png", shadowOf(invite).getMessage().toString());

        plugin.facebookLike(activity);
        // Like starts its ACTION_VIEW at once, with no wait, on the facebook_official_link string.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(string("facebook_official_link"), page.getDataString());
    }

    @Test
    public void lifeCycleForwardsAndActivityResultsReachTheirHelpers() {
        // auto-login by Facebook asks for the Facebook sign-in
        PreferenceStore.create(activity).putString("auto_login", "true");
        PreferenceStore.create(activity).putInt("last_login_type", 2);
        Recorder login = new Recorder();
        plugin.login(activity, login, null);
        // With auto-login set, login starts the Facebook sign-in right away under LoginManager's
        // request code.
        assertEquals(LoginManager.REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // the result comes while paused: resumed, its token is verified and logs in
        plugin.onPause(activity);
        plugin.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, facebook("fb1"));
        // The result was passed in while paused; verification of token "fb1-token" goes ahead
        // after resume, and the login message carries "facebook_fb1".
        plugin.onResume(activity);
        waitFor(() -> login.messages.stream().anyMatch(m -> m != null && m.contains("facebook_fb1")));
        assertEquals(Arrays.asList(10000), login.codes);

        // 91000 goes to Google sign-in: a cancelled sign-in fails the login
        plugin.onActivityResult(91000, Activity.RESULT_CANCELED, null);
        // The cancelled Google sign-in reports without idle(), so the failure is delivered on the
        // calling thread.
        assertEquals(Arrays.asList(10000, 10001), login.codes);
        assertEquals(string("login_failed"), login.messages.get(1));

        // the pay page's result goes to payssionResult (the callback is kept by a refused order)
        Recorder pay = new Recorder();
        SZOrderInfo order = new SZOrderInfo();
        order.setItemJson("not json");
        // "not json" fails this pay with 10001 at once, but the callback is kept. The pay page's
        // RESULT_OK then reports 10000 to it, giving [10001, 10000].
        plugin.pay(activity, pay, order);
        plugin.onActivityResult(DefaultGameMethod.PAY_PAGE_REQUEST_CODE, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList(10001, 10000), pay.codes);

        // destroy unregisters the billing receiver and disposes IabHelper (unbinds the billing service)
        assertEquals(1, billingReceivers());
        plugin.onDestroy(activity);
        assertEquals(0, billingReceivers());
        // Disposing IabHelper unbinds exactly one service connection: the billing service bound at
        // setup.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    private static Intent facebook(String userId) {
        return new Intent().putExtra(LoginManager.EXTRA_USER_ID, userId).putExtra(LoginManager.EXTRA_TOKEN, userId + "-token");
    }

    private long billingReceivers() {
        // Counts only the IabBroadcastReceiver registrations, ignoring other receivers the app
        // holds.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof IabBroadcastReceiver).count();
    }

    @Test
    public void analyticsCallsReachTheServerWithTheirFields() {
        DefaultGameMethod sdk = GameMethod.getInstance();
        sdk.createRole("Hero", "S1");
        sdk.requestRecharge("Hero", "S1", "30", "USD", "gem_0990.99");
        sdk.getGameMoney("Hero", "S1", "100", "30");
        sdk.consumeGameMoney("Hero", "S1", "40", "31");
        sdk.completeNovicegGuidelines("Hero", "S1", "2");
        // appInit sends a second game_init. Nine calls plus the game_init from onCreate make the
        // ten logs waited for, and the two game_init entries counted below.
        sdk.appInit();
        sdk.requestLogin("2026-01-01 10:00:00", "alice", "1", "3");
        sdk.requestRegister("2026-01-01 10:00:00", "bob", "1", "1");
        sdk.guestBindFacebook("2026-01-01 10:00:00", "carol", "1");

        waitFor(() -> server.logs().size() == 10); // with the game_init of onCreate
        assertEquals(Arrays.asList("Hero", "S1"), fields("create_role", "roleName", "serverId"));
        assertEquals(Arrays.asList("Hero", "S1", "30", "USD", "gem_0990.99"),
                fields("payment", "roleName", "serverId", "level", "payMoneyType", "payInfo"));
        assertEquals(Arrays.asList("Hero", "S1", "30", "100"), fields("add_game_coin", "roleName", "serverId", "level", "coinCount"));
        assertEquals(Arrays.asList("Hero", "S1", "31", "40"), fields("del_game_coin", "roleName", "serverId", "level", "coinCount"));
        assertEquals(Arrays.asList("Hero", "S1", "2"), fields("greenhand", "roleName", "serverId", "level"));
        assertEquals(2, server.logs().stream().filter(log -> "game_init".equals(log.get("logType"))).count());
        assertEquals(Arrays.asList("2026-01-01 10:00:00", "alice", "1", "3"),
                fields("login", "dateTime", "loginAccount", "requestStatus", "regType"));
        assertEquals(Arrays.asList("bob", "1", "1"), fields("reg", "loginAccount", "requestStatus", "regType"));
        // guestBindFacebook fills both loginAccount and bindAccount from its one account argument.
        assertEquals(Arrays.asList("carol", "carol", "1"), fields("gs_bind_fb", "loginAccount", "bindAccount", "requestStatus"));
    }

    private List<Object> fields(String logType, String... keys) {
        // Takes the first log of that type; if none exists, get() throws NoSuchElementException,
        // which fails the test.
        Map<String, Object> log = server.logs().stream().filter(l -> logType.equals(l.get("logType"))).findFirst().get();
        // A key the log lacks yields null in the list, so the assertEquals shows which field is
        // missing.
        return Arrays.stream(keys).map(log::get).collect(Collectors.toList());
    }

    @Test
    public void dialogActivityShowsItsBackgroundAndKeepsTheBackKey() throws Exception {
        // Throws if DialogActivity is not declared in the manifest.
        assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, DialogActivity.class), 0));
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The content's first child has a bitmap background, 96 px wide.
        assertEquals(96, ((BitmapDrawable) content.getChildAt(0).getBackground()).getBitmap().getWidth());

        // The back key-down is consumed (true), and the key-up that follows does not finish the
        // activity.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isFinishing());
    }
}
