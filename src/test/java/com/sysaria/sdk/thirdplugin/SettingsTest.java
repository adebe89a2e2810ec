/*
 * Drives the account settings screens through the real dialogs in landscape. Most tests save a
 * member account locally and create it on the server, so login shows LoginMemberDialog110. From
 * there its image opens SettingDialog110, which leads to password change, e-mail binding, password
 * retrieval and customer service. The tests check toasts, the server's stored passwords, e-mails
 * and mail log, and the locally saved account. Each screen's back image is followed to confirm it
 * returns to the screen that opened it. rotate() re-creates the activity between steps, and after
 * that the dialogs are read through their static fields via instance.
 */
package com.sysaria.sdk.thirdplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import mobi.zendanix.integrate.dialog.BundleEmailDialog110;
import mobi.zendanix.integrate.dialog.CustomServiceDialog110;
import mobi.zendanix.integrate.dialog.GetBackPasswordDialog110;
import mobi.zendanix.integrate.dialog.LoginMemberDialog110;
import mobi.zendanix.integrate.dialog.ModifyPasswordDialog110;
import mobi.zendanix.integrate.dialog.NewUserSignUpDialog111;
import mobi.zendanix.integrate.dialog.SettingDialog110;
import mobi.zendanix.integrate.dialog.UserAgreementDialog111;
import mobi.zendanix.integrate.helper.AccountStorage;
import mobi.zendanix.integrate.model.Account;

/** The settings screens from the login dialog's settings image, and the user agreement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SettingsTest extends PluginTestSupport {

    /**
     * The same credentials serve the server member, the saved account and the typed fields, so the
     * password-change test can check the server against PASS before and after.
     */
    static final String USER = "player1", PASS = "secret1";
    final Recorder login = new Recorder();

    /** a saved member account makes login show LoginMemberDialog110 */
    private LoginMemberDialog110 showLogin() {
        // The account must exist on both sides: the local copy drives which dialog login shows,
        // and the server copy is what the password and e-mail requests check.
        server.createMember(USER, PASS);
        Account saved = new Account();
        saved.setUserName(USER);
        saved.setPassword(PASS);
        // Replaces anything stored earlier, leaving exactly one saved account.
        AccountStorage.replaceAccounts(app, Collections.singletonList(saved));
        plugin.login(activity, login, null);
        idle();
        // Read after idle(), once the show transaction has been committed, so isVisible reflects
        // the real state.
        LoginMemberDialog110 dialog = LoginMemberDialog110.getInstance(app);
        assertTrue(dialog.isVisible());
        return dialog;
    }

    /** login dialog -> its settings image -> SettingDialog110 */
    private View openSettings() {
        LoginMemberDialog110 dialog = showLogin();
        // On the login dialog the first clickable image is its settings image, and opening
        // settings hides the login dialog.
        clickImage(root(dialog));
        assertFalse(dialog.isVisible());
        return shown(SettingDialog110.getInstance(app));
    }

    /** clicks the dialog's first clickable image: the back image, or the login dialog's settings image */
    private void clickImage(View root) {
        for (View view : views(root)) {
            // hasOnClickListeners skips decorative images. Because the first clickable one in
            // pre-order wins, a clickable image placed earlier in a layout would change what this
            // clicks.
            if (view instanceof ImageView && view.hasOnClickListeners()) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no clickable image");
    }

    /** the dialog's shared instance, read without getInstance/obtain (they overwrite the dialog's mode) */
    private static DialogFragment instance(Class<? extends DialogFragment> type) {
        try {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            return (DialogFragment) field.get(null);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static View shown(DialogFragment dialog) {
        // Fails with the dialog's class name when it is not visible, before its view is returned.
        assertTrue(dialog.getClass().getSimpleName() + " not shown", dialog.isVisible());
        return root(dialog);
    }

    private void toasted(String text) {
        // Polls until the newest toast has exactly this text; an older toast with the same text
        // does not count once a later one has replaced it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** binds an e-mail directly on the server (test set-up only) */
    private void bindOnServer(String user, String password, String email) throws Exception {
        // Posts straight to the server's bind endpoint, so the account has an e-mail before the UI
        // is used, without going through the app.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/api/user/email/bind").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The body is built by concatenation without escaping, so the values passed in must
            // contain no quotes or backslashes.
            out.write(("{\"userName\":\"" + user + "\",\"password\":\"" + password + "\",\"email\":\"" + email + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        assertEquals(email, server.emailOf(user));
    }

    @Test
    public void changePasswordOnServerAndSavedAccount() {
        // Each confirm with a blank field toasts about the first blank one, in the order account,
        // old password, new password. Filling them in one at a time steps through all three
        // messages.
        click(openSettings(), string("change_password"));
        View modify = shown(ModifyPasswordDialog110.getInstance(app));
        click(modify, string("confirm_changes"));
        toasted(string("account_unable_blank"));
        type(modify, string("login_account"), USER);
        click(modify, string("confirm_changes"));
        toasted(string("old_password_unable_blank"));
        type(modify, string("old_password"), "wrong");
        click(modify, string("confirm_changes"));
        toasted(string("new_password_unable_blank"));

        // All fields are filled but the old password is wrong, so the server refuses and the
        // password stays PASS.
        type(modify, string("new_password"), "fresh22");
        click(modify, string("confirm_changes"));
        toasted("Wrong account or password");
        assertTrue(server.checkPassword(USER, PASS));

        type(modify, string("old_password"), PASS);
        click(modify, string("confirm_changes"));
        // After success the locally saved account gets the new password; waitFor covers the
        // asynchronous request.
        waitFor(() -> "fresh22".equals(AccountStorage.loadAccounts(app).get(0).getPassword()));
        assertTrue(server.checkPassword(USER, "fresh22"));
        assertFalse(server.checkPassword(USER, PASS));

        clickImage(modify);
        shown(SettingDialog110.getInstance(app));
    }

    @Test
    public void bindEmailWaitsThirtySecondsBetweenSends() {
        click(openSettings(), string("update_email"));
        View bind = shown(BundleEmailDialog110.getInstance(app));
        type(bind, string("login_account"), USER);
        type(bind, string("login_password"), PASS);
        click(bind, string("binding_now"));
        toasted(string("email_unable_blank"));
        TextView email = find(bind, string("email")), password = find(bind, string("login_password"));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.getInputType());
        ((ViewGroup) password.getParent()).getChildAt(1).performClick(); // the eye shows the password
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());

        type(bind, string("email"), "me@mail.test");
        click(bind, string("binding_now"));
        // The server's stored e-mail signals that the request finished, and the mail log then
        // holds exactly one bind mail.
        waitFor(() -> "me@mail.test".equals(server.emailOf(USER)));
        assertEquals(Collections.singletonList("bind:me@mail.test:" + USER), server.mails());

        // A second send straight away is refused before any request, so the toast is read directly
        // without waiting.
        click(bind, string("binding_now"));
        assertEquals(string("cant_repeat"), ShadowToast.getTextOfLatestToast());
        // Moving the main looper clock forward 30 seconds lets the resend delay expire, so the
        // next send reaches the server and a second mail is logged.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        click(bind, string("binding_now"));
        waitFor(() -> server.mails().size() == 2);

        clickImage(bind);
        shown(SettingDialog110.getInstance(app));
    }

    @Test
    public void retrievePasswordNeedsABoundEmail() throws Exception {
        View settings = openSettings();
        // Binding is done on the server while settings is already open. A second member with no
        // e-mail covers the refused case.
        bindOnServer(USER, PASS, "me@mail.test");
        server.createMember("other", "pw");
        click(settings, string("retrieve_password"));
        View retrieve = shown(instance(GetBackPasswordDialog110.class));
        type(retrieve, string("login_account"), USER);
        click(retrieve, string("retrieve_now"));
        toasted("A reset mail was sent to m***@mail.test");
        assertTrue(server.mails().contains("reset:me@mail.test:" + USER));

        type(retrieve, string("login_account"), "other");
        click(retrieve, string("retrieve_now"));
        toasted("No e-mail is bound to this account");
        // The count stays at the two mails logged before, so the refused request sent none.
        assertEquals(2, server.mails().size());

        clickImage(retrieve);
        shown(SettingDialog110.getInstance(app));
    }

    @Test
    public void needHelpOpensFacebookMessengerWithTheInitDataId() {
        click(openSettings(), string("retrieve_password"));
        click(root(instance(GetBackPasswordDialog110.class)), string("need_help"));
        View service = shown(instance(CustomServiceDialog110.class));
        click(service, string("facebook_official_link"));
        // getNextStartedActivity returns the intent the click launched; its data's last path
        // segment must equal the expected id.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("100000000000001", intent.getData().getLastPathSegment());

        // Back from customer service returns to password retrieval, and back again returns to
        // settings.
        clickImage(service);
        View retrieve = shown(instance(GetBackPasswordDialog110.class));
        clickImage(retrieve);
        shown(SettingDialog110.getInstance(app));
    }

    @Test
    public void settingsScreensWorkAfterARotation() {
        // Each screen is rotated while showing, and then used, to check that the restored fragment
        // still handles clicks and back navigation.
        openSettings();
        rotate();
        click(shown(instance(SettingDialog110.class)), string("change_password"));
        rotate();
        View modify = shown(instance(ModifyPasswordDialog110.class));
        click(modify, string("confirm_changes"));
        toasted(string("account_unable_blank"));
        clickImage(modify);

        click(shown(instance(SettingDialog110.class)), string("update_email"));
        rotate();
        View bind = shown(instance(BundleEmailDialog110.class));
        click(bind, string("binding_now"));
        toasted(string("account_unable_blank"));
        clickImage(bind);

        click(shown(instance(SettingDialog110.class)), string("retrieve_password"));
        rotate();
        View retrieve = shown(instance(GetBackPasswordDialog110.class));
        type(retrieve, string("login_account"), USER);
        click(retrieve, string("retrieve_now"));
        // USER has no bound e-mail in this test, so retrieval is refused.
        toasted("No e-mail is bound to this account");
        click(retrieve, string("need_help"));
        rotate();
        click(shown(instance(CustomServiceDialog110.class)), string("facebook_official_link"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // The back chain is followed from customer service through retrieval and settings down to
        // the login dialog.
        clickImage(root(instance(CustomServiceDialog110.class)));
        clickImage(shown(instance(GetBackPasswordDialog110.class)));
        clickImage(shown(instance(SettingDialog110.class)));
        shown(LoginMemberDialog110.getInstance(app));
    }

    @Test
    public void userAgreementShowsAndGoesBackToSignUp() {
        // With no saved account, login shows NewUserSignUpDialog111 instead of the member dialog.
        plugin.login(activity, login, null);
        idle();
        click(shown(NewUserSignUpDialog111.getInstance(app)), string("user_agreement"));
        View agreement = shown(UserAgreementDialog111.getInstance(app));
        // The agreement is shown in a WebView somewhere in the dialog's tree.
        assertTrue(views(agreement).stream().anyMatch(view -> view instanceof WebView));
        clickImage(agreement);
        assertFalse(UserAgreementDialog111.getInstance(app).isVisible());
        shown(NewUserSignUpDialog111.getInstance(app));
    }

    @Test
    public void settingsAndForgotPasswordBackReturnToLogin() {
        // Back from settings returns to login. Retrieval opened from login also returns to login,
        // not to settings.
        clickImage(openSettings());
        assertFalse(SettingDialog110.getInstance(app).isVisible());
        View loginRoot = shown(LoginMemberDialog110.getInstance(app));
        click(loginRoot, string("retrieve_password"));
        clickImage(shown(instance(GetBackPasswordDialog110.class)));
        shown(LoginMemberDialog110.getInstance(app));
    }
}
