package com.sysaria.sdk.thirdplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import mobi.zendanix.integrate.dialog.AccountBundleChoiceDialog;
import mobi.zendanix.integrate.dialog.AccountBundleSuccessDialog;
import mobi.zendanix.integrate.dialog.BindAccountDialog;
import mobi.zendanix.integrate.dialog.LoginChannelDialog110_Portrait;
import mobi.zendanix.integrate.dialog.LoginMemberDialog110;
import mobi.zendanix.integrate.dialog.MessageBundleDialog110;
import mobi.zendanix.integrate.dialog.NewUserSignUpDialog111;
import mobi.zendanix.integrate.dialog.UserAgreementDialog111;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.helper.AccountStorage;
import mobi.zendanix.integrate.helper.DayUtil;
import mobi.zendanix.integrate.helper.PreferenceStore;
import mobi.zendanix.integrate.model.Account;

/** Login and binding, and logout, through the plug-in and the real dialogs. */
@RunWith(Enclosed.class)
public class LoginTest {

    abstract static class Base extends PluginTestSupport {
        Recorder login = new Recorder();

        @After
        public void stopFacebookTracker() {
            // the Facebook token tracker list is static: a finished start must not hear later logins
            ((GameMethod) GameMethod.getInstance()).getFacebookLogin().stop();
            AccessToken.setCurrentAccessToken(null);
        }

        void login() {
            plugin.login(activity, login, null);
            idle();
        }

        /** a later start of the game: new SDK objects, same preferences and server */
        void restart() {
            stopFacebookTracker();
            try {
                resetSingletons();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            plugin = new SMOverseaPlugin();
            plugin.onCreate(app);
            Recorder again = new Recorder();
            plugin.init(activity, again);
            waitFor(() -> again.last() != null);
            login = new Recorder();
        }

        String succeeded() throws Exception {
            waitFor(() -> login.last() != null);
            assertEquals(Integer.valueOf(10000), login.last());
            JSONObject user = new JSONObject(login.messages.get(login.messages.size() - 1));
            assertFalse(user.getString("token").isEmpty());
            return user.getString("uid");
        }

        /** the image button next to a labelled view (the Facebook and Google buttons have no text) */
        static View beside(View root, String text, int index) {
            return ((ViewGroup) find(root, text).getParent()).getChildAt(index);
        }

        static ImageView image(View root, int index) {
            return (ImageView) views(root).stream().filter(v -> v instanceof ImageView).skip(index).findFirst().get();
        }

        void awaitLog(String type, String account) {
            waitFor(() -> server.logs().stream().anyMatch(l -> type.equals(l.get("logType")) && account.equals(l.get("loginAccount"))));
        }

        void awaitToast(String text) {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        }

        /** answers the sign-in activity the button started, as Facebook / Google would */
        void answer(int requestCode, String idKey, String id, String tokenKey) {
            IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(requestCode, started.requestCode);
            plugin.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra(idKey, id).putExtra(tokenKey, "tok" + id));
        }

        void answerFacebook(String id) {
            answer(LoginManager.REQUEST_CODE, LoginManager.EXTRA_USER_ID, id, LoginManager.EXTRA_TOKEN);
        }

        SharedPreferences prefs(String name) {
            return app.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        /** a returning member: the account is in the saved list, so login shows LoginMemberDialog110 */
        View memberDialog(String user, String password) {
            server.createMember(user, password);
            Account saved = new Account();
            saved.setUserName(user);
            saved.setPassword("");
            AccountStorage.replaceAccounts(app, Collections.singletonList(saved));
            login();
            assertTrue(LoginMemberDialog110.getInstance(app).isVisible());
            View root = root(LoginMemberDialog110.getInstance(app));
            type(root, string("login_account"), user);
            return root;
        }

        /** first start -> sign-up dialog -> guest -> tip dialog -> guest sign-up -> member account offer */
        View guestSignUp() {
            login();
            click(root(NewUserSignUpDialog111.getInstance(app)), string("guest_login"));
            click(root(ShadowDialog.getLatestDialog()), string("guest_login"));
            waitFor(() -> BindAccountDialog.instance != null && BindAccountDialog.instance.isShowing());
            return root(BindAccountDialog.instance);
        }
    }

    @Config(qualifiers = "land")
    @RunWith(RobolectricTestRunner.class)
    public static class Landscape extends Base {

        @Test
        public void memberLoginRefusalsThenSuccess() throws Exception {
            View root = memberDialog("alice01", "secret1");
            type(root, string("login_account"), "");
            click(root, string("sign_in"));
            assertEquals(string("account_unable_blank"), ShadowToast.getTextOfLatestToast());
            type(root, string("login_account"), "alice01");
            click(root, string("sign_in"));
            assertEquals(string("password_unable_blank"), ShadowToast.getTextOfLatestToast());
            type(root, string("login_password"), "wrong");
            click(root, string("sign_in"));
            awaitToast("Wrong account or password");
            assertTrue(login.codes.isEmpty());
            assertTrue(LoginMemberDialog110.getInstance(app).isVisible());

            type(root, string("login_password"), "secret1");
            click(root, string("sign_in"));
            assertEquals("alice01", succeeded());
            assertFalse(LoginMemberDialog110.getInstance(app).isVisible());
            awaitLog("login", "alice01");
            assertEquals("", AccountStorage.loadAccounts(app).get(0).getPassword());
            restart();
            login(); // auto-login without a remembered password shows the dialog
            assertTrue(LoginMemberDialog110.getInstance(app).isVisible());
        }

        @Test
        public void signUpMakesTheAccountOnTheServer() throws Exception {
            login();
            View root = root(NewUserSignUpDialog111.getInstance(app));
            server.createMember("taken01", "pw");
            type(root, string("new_login_account"), "taken01");
            click(root, string("register"));
            awaitToast("Account already exists");
            assertTrue(login.codes.isEmpty() && NewUserSignUpDialog111.getInstance(app).isVisible());
            click(root, string("reset"));
            String user = find(root, string("new_login_account")).getText().toString();
            String password = find(root, string("new_login_password")).getText().toString();
            click(root, string("register"));
            assertEquals(user, succeeded());
            assertTrue(server.checkPassword(user, password));
            assertEquals(user, AccountStorage.loadAccounts(app).get(0).getUserName());
            awaitLog("reg", user);
        }

        @Test
        public void guestSignUpIsOfferedAMemberAccountAndKept() throws Exception {
            View offer = guestSignUp();
            image(offer, 0).performClick(); // back
            idle();
            String guest = succeeded();
            assertEquals(guest, prefs("config").getString("UN", ""));
            assertTrue(server.checkPassword(guest, prefs("config").getString("PW", "")));
            assertEquals(4, prefs(PreferenceStore.PREFS_NAME).getInt("last_login_type", 0));
            assertFalse(BindAccountDialog.instance.isShowing());
        }

        @Test
        public void guestBindsToAMemberAccount() throws Exception {
            View offer = guestSignUp();
            String guest = prefs("config").getString("UN", ""), guestPassword = prefs("config").getString("PW", "");
            server.createMember("taken02", "pw");
            type(offer, string("mg_bundle_username"), "taken02");
            click(offer, string("mg_bundle_bind_now"));
            awaitToast("Account already exists");
            assertTrue(login.codes.isEmpty() && BindAccountDialog.instance.isShowing());
            type(offer, string("mg_bundle_username"), "bob0001");
            type(offer, string("mg_bundle_password"), "pass0001");
            click(offer, string("mg_bundle_bind_now"));
            waitFor(() -> AccountBundleSuccessDialog.instance != null && AccountBundleSuccessDialog.instance.isShowing());
            image(root(AccountBundleSuccessDialog.instance), 0).performClick(); // close
            idle();
            assertEquals("bob0001", succeeded());
            assertTrue(server.checkPassword("bob0001", "pass0001"));
            assertFalse(server.checkPassword(guest, guestPassword) || prefs("config").contains("UN"));
            assertFalse(BindAccountDialog.instance.isShowing() || AccountBundleSuccessDialog.instance.isShowing());
        }

        @Test
        public void returningGuestLogsInAgainAndBindsFacebook() throws Exception {
            image(guestSignUp(), 0).performClick();
            idle();
            String guest = succeeded();
            restart();
            login(); // auto-login with the saved guest pair -> the binding offer
            waitFor(() -> AccountBundleChoiceDialog.getInstance(activity).isShowing());
            MessageBundleDialog110 tip = MessageBundleDialog110.getInstance(app);
            assertTrue(tip.isVisible() && login.codes.isEmpty());
            click(root(tip), string("no_more_tip"));
            image(root(tip), 0).performClick(); // X: no more tip today
            idle();
            click(root(AccountBundleChoiceDialog.getInstance(activity)), string("choose_account_bundle_fb"));
            answerFacebook("fb77");
            waitFor(() -> AccountBundleSuccessDialog.instance != null && AccountBundleSuccessDialog.instance.isShowing());
            image(root(AccountBundleSuccessDialog.instance), 0).performClick();
            idle();
            assertEquals(guest, succeeded());
            assertEquals(guest, server.accountOfThird("facebook", "fb77"));
            restart();
            login(); // tip dismissed today: the guest is logged in at once
            assertEquals(guest, succeeded());
            assertFalse(AccountBundleChoiceDialog.getInstance(activity).isShowing());
        }

        /** the game's activity is re-created after the SDK made its dialogs */
        void newActivity() {
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(Activity.class).setup();
            activity = controller.get();
        }

        @Test
        public void bindingDialogsFollowTheActivityOfTheLogin() throws Exception {
            newActivity();
            View offer = guestSignUp();
            assertEquals(activity, owner(BindAccountDialog.instance));
            String user = find(offer, string("mg_bundle_username")).getText().toString();
            assertNotEquals(user.substring(1), find(offer, string("mg_bundle_password")).getText().toString());
            image(offer, 0).performClick(); // back
            idle();
            String guest = succeeded();

            restart();
            newActivity();
            login(); // the returning guest is offered the binding
            waitFor(() -> AccountBundleChoiceDialog.getInstance(activity).isShowing());
            assertEquals(activity, owner(AccountBundleChoiceDialog.getInstance(activity)));
            image(root(MessageBundleDialog110.getInstance(app)), 0).performClick();
            idle();
            click(root(AccountBundleChoiceDialog.getInstance(activity)), string("choose_account_bundle_fb"));
            answerFacebook("fb78");
            waitFor(() -> AccountBundleSuccessDialog.instance.isShowing());
            image(root(AccountBundleSuccessDialog.instance), 0).performClick();
            idle();
            assertEquals(guest, succeeded());
        }

        static Context owner(Dialog dialog) {
            return ((ContextWrapper) dialog.getContext()).getBaseContext();
        }

        @Test
        public void bindingTipWorksAfterARotation() throws Exception {
            image(guestSignUp(), 0).performClick();
            idle();
            succeeded();
            restart();
            login();
            waitFor(() -> MessageBundleDialog110.getInstance(app).isVisible());
            Activity before = activity;
            rotate();
            MessageBundleDialog110 tip = MessageBundleDialog110.getInstance(app);
            assertTrue(tip.isVisible() && tip.getActivity() == activity);
            click(root(tip), string("start_binding")); // its listener asks for the Facebook sign-in
            assertEquals(LoginManager.REQUEST_CODE, shadowOf(before).getNextStartedActivityForResult().requestCode);
            click(root(tip), string("no_more_tip"));
            image(root(tip), 0).performClick();
            idle();
            assertFalse(tip.isVisible());
            assertEquals(DayUtil.getDatePresent(), AccountStorage.loadBirthDate(app, "guest"));
        }

        @Test
        public void facebookLogin() throws Exception {
            login();
            beside(root(NewUserSignUpDialog111.getInstance(app)), string("guest_login"), 0).performClick();
            plugin.onPause(activity); // the sign-in screen covers the game; its result comes before onResume
            plugin.onStop(activity);
            answerFacebook("fb1");
            plugin.onResume(activity);
            String uid = succeeded();
            idle();
            assertEquals(1, login.codes.size());
            assertEquals(uid, server.accountOfThird("facebook", "fb1"));
            assertFalse(NewUserSignUpDialog111.getInstance(app).isVisible());
            assertTrue(AppsFlyerLib.getInstance().events().stream().anyMatch(e -> e.startsWith("af_login_facebook")));
        }

        @Test
        public void googleLogin() throws Exception {
            login();
            View google = beside(root(NewUserSignUpDialog111.getInstance(app)), string("guest_login"), 1);
            google.performClick();
            shadowOf(activity).getNextStartedActivityForResult();
            plugin.onActivityResult(91000, Activity.RESULT_CANCELED, null);
            assertEquals(Integer.valueOf(10001), login.last());
            google.performClick();
            answer(91000, GoogleSignIn.EXTRA_ID, "g1", GoogleSignIn.EXTRA_ID_TOKEN);
            waitFor(() -> login.codes.size() == 2);
            String uid = succeeded();
            assertEquals(uid, server.accountOfThird("google", "g1"));
        }

        @Test
        public void rememberedMemberLogsInAutomaticallyOnTheNextStart() throws Exception {
            View root = memberDialog("carol01", "pw0001");
            type(root, string("login_password"), "pw0001");
            click(root, string("remember_me"));
            click(root, string("sign_in"));
            assertEquals("carol01", succeeded());
            assertEquals("pw0001", AccountStorage.loadAccounts(app).get(0).getPassword());

            plugin.login(activity, login, null); // within 3 s
            assertEquals(string("overuse"), ShadowToast.getTextOfLatestToast());
            assertEquals(1, login.codes.size());

            for (int start = 2; start <= 3; start++) { // each automatic login keeps it remembered
                restart();
                login();
                assertEquals("carol01", succeeded());
                assertFalse(LoginMemberDialog110.getInstance(app).isVisible());
            }
        }

        @Test
        public void signInDialogsWorkAfterARotation() throws Exception {
            memberDialog("frank01", "pw0001");
            click(root(LoginMemberDialog110.getInstance(app)), string("guest_login")); // the guest tip of this activity
            ShadowDialog.getLatestDialog().onBackPressed();
            rotate();
            LoginMemberDialog110 dialog = LoginMemberDialog110.getInstance(app);
            assertTrue(dialog.isVisible() && dialog.getActivity() == activity);
            click(root(dialog), string("guest_login"));
            assertEquals(activity, owner(ShadowDialog.getLatestDialog()));
            ShadowDialog.getLatestDialog().onBackPressed();

            click(root(dialog), string("sign_up"));
            click(root(NewUserSignUpDialog111.getInstance(app)), string("user_agreement"));
            rotate();
            image(root(UserAgreementDialog111.getInstance(app)), 0).performClick(); // back to sign-up
            idle();
            rotate();
            View signUp = root(NewUserSignUpDialog111.getInstance(app));
            type(signUp, string("new_login_account"), "frank02");
            click(signUp, string("register"));
            assertEquals("frank02", succeeded());
            assertFalse(NewUserSignUpDialog111.getInstance(app).isVisible());
        }

        @Test
        public void typedPasswordIsKeptOnlyWithRememberMe() {
            View root = memberDialog("gina01", "pw0001");
            type(root, string("login_password"), "pw0001");
            click(root, string("sign_up"));
            assertEquals("gina01", prefs("menber").getString("userNameCode", ""));
            assertEquals("0", prefs("menber").getString("passwordCode", ""));
            click(root(NewUserSignUpDialog111.getInstance(app)), string("user_agreement"));
            image(root(UserAgreementDialog111.getInstance(app)), 0).performClick();
            idle();
            image(root(NewUserSignUpDialog111.getInstance(app)), 0).performClick(); // back to the login dialog
            idle();
            root = root(LoginMemberDialog110.getInstance(app));
            assertEquals("", find(root, string("login_password")).getText().toString());
            type(root, string("login_password"), "pw0001");
            click(root, string("remember_me"));
            click(root, string("sign_up"));
            assertEquals("pw0001", prefs("menber").getString("passwordCode", ""));
        }

        @Test
        public void backKeyCancelsTheLogin() {
            memberDialog("dave01", "pw");
            Dialog dialog = LoginMemberDialog110.getInstance(app).getDialog();
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle();
            assertEquals(Integer.valueOf(10001), login.last());
            assertEquals("onLoginCancel", login.messages.get(0));
            assertFalse(LoginMemberDialog110.getInstance(app).isVisible());
        }

        @Test
        public void logoutSignsOutAndStopsAutoLogin() throws Exception {
            login();
            beside(root(NewUserSignUpDialog111.getInstance(app)), string("guest_login"), 0).performClick();
            answerFacebook("fb2");
            succeeded();
            Recorder logout = new Recorder();
            plugin.logout(activity, logout);
            idle();
            assertEquals(Integer.valueOf(10000), logout.last());
            assertEquals("false", prefs(PreferenceStore.PREFS_NAME).getString("auto_login", ""));
            assertNull(AccessToken.getCurrentAccessToken());
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Portrait extends Base {

        @Test
        public void portraitChooserWorksAfterARotation() throws Exception {
            login();
            rotate();
            LoginChannelDialog110_Portrait chooser = LoginChannelDialog110_Portrait.getInstance(app);
            assertTrue(chooser.isVisible() && chooser.getActivity() == activity);
            click(root(chooser), string("guest_login"));
            click(root(ShadowDialog.getLatestDialog()), string("guest_login"));
            waitFor(() -> BindAccountDialog.instance != null && BindAccountDialog.instance.isShowing());
            image(root(BindAccountDialog.instance), 0).performClick();
            idle();
            succeeded();
            assertFalse(chooser.isVisible());
        }

        @Test
        public void portraitChooserLogsInWithFacebook() throws Exception {
            login();
            LoginChannelDialog110_Portrait chooser = LoginChannelDialog110_Portrait.getInstance(app);
            assertTrue(chooser.isVisible());
            beside(root(chooser), string("facebook_login"), 0).performClick();
            answerFacebook("fb3");
            String uid = succeeded();
            assertEquals(uid, server.accountOfThird("facebook", "fb3"));
            assertFalse(chooser.isVisible());
        }
    }
}
