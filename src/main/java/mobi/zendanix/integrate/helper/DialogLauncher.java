/*
 * Central entry point for showing and dismissing the SDK's dialogs. Fragment-based dialogs come
 * from each dialog class's own getInstance or obtain factory and are shown on the given
 * FragmentManager. The matching dismiss methods call the same factory again and dismiss what it
 * returns, so they close the shown dialog only when the factory hands back that same instance. The
 * three account-binding dialogs are Activity-based: each is shown directly and then registered
 * with DialogManager.
 */
package mobi.zendanix.integrate.helper;

import android.app.Activity;
import android.content.Context;

import mobi.zendanix.integrate.dialog.AccountBundleChoiceDialog;
import mobi.zendanix.integrate.dialog.AccountBundleSuccessDialog;
import mobi.zendanix.integrate.dialog.BindAccountDialog;
import mobi.zendanix.integrate.dialog.BundleEmailDialog110;
import mobi.zendanix.integrate.dialog.CustomServiceDialog110;
import mobi.zendanix.integrate.dialog.GetBackPasswordDialog110;
import mobi.zendanix.integrate.dialog.LoginMemberDialog110;
import mobi.zendanix.integrate.dialog.MessageBundleDialog110;
import mobi.zendanix.integrate.dialog.ModifyPasswordDialog110;
import mobi.zendanix.integrate.dialog.NewUserSignUpDialog111;
import mobi.zendanix.integrate.dialog.SettingDialog110;
import mobi.zendanix.integrate.dialog.UserAgreementDialog111;
import mobi.zendanix.integrate.game.UserInfo;

public class DialogLauncher {

    // MessageBundleDialog110
    public static void showMessageBundleDialog(android.app.FragmentManager fm, Context context, String version) {
        MessageBundleDialog110 messageBundleDialog110 = MessageBundleDialog110.getInstance(context);
        // Shown under the tag aaa, as are the password recovery, email and settings dialogs; the
        // remaining fragment dialogs here use loginDialog.
        messageBundleDialog110.show(fm, "aaa");
    }

    public static void dismissMessageBundleDialog(Context context) {
        MessageBundleDialog110.getInstance(context).dismiss();
    }

    // GetBackPasswordDialog110
    public static void showGetBackPasswordDialog(android.app.FragmentManager fm, Context context, String version, int state) {
        // The dismiss counterpart also takes a state and passes it to obtain. Giving it the same
        // value used here keeps both calls on the same factory arguments.
        GetBackPasswordDialog110 getBackPasswordDialog110 = GetBackPasswordDialog110.obtain(context, state);
        getBackPasswordDialog110.show(fm, "aaa");
    }

    public static void dismissGetBackPasswordDialog(Context context, int state) {

        GetBackPasswordDialog110.obtain(context, state).dismiss();
    }

    // BundleEmailDialog110
    public static void showBundleEmailDialog(android.app.FragmentManager fm, Context context, String version) {
        BundleEmailDialog110 bundleEmailDialog110 = BundleEmailDialog110.getInstance(context);
        bundleEmailDialog110.show(fm, "aaa");
    }

    public static void dismissBundleEmailDialog(Context context) {
        BundleEmailDialog110.getInstance(context).dismiss();
    }

    // SettingDialog110
    public static void showSettingDialog(android.app.FragmentManager fm, Context context, String version) {
        SettingDialog110 settingDialog110 = SettingDialog110.getInstance(context);
        settingDialog110.show(fm, "aaa");
    }

    public static void dismissSettingDialog(Context context) {
        SettingDialog110.getInstance(context).dismiss();
    }

    //LoginMemberDialog110
    public static void showLoginMemberDialog(android.app.FragmentManager fm, Context context, String version) {
        // Applies the device-derived language to the context's resources before the dialog is
        // fetched and shown, so resources read through this context afterwards use that locale.
        LocaleSetter.applyLanguage(context);
        LoginMemberDialog110 mDialog = LoginMemberDialog110.getInstance(context);
        mDialog.show(fm, "loginDialog");
    }

    public static void dismissLoginMemberDialog(Context context) {
        LoginMemberDialog110.getInstance(context).dismiss();
    }

    public static void dismissLoginOrSignUpDialog(Context mContext) {
        // Checks the login dialog first. If it is visible, only it is dismissed, even when the
        // sign-up dialog is also visible; if neither is visible, nothing happens.
        if (LoginMemberDialog110.getInstance(mContext).isVisible()) {
            LoginMemberDialog110.getInstance(mContext).dismiss();
        } else if (NewUserSignUpDialog111.getInstance(mContext).isVisible()) {
            NewUserSignUpDialog111.getInstance(mContext).dismiss();
        }

    }

    // ModifyPasswordDialog110
    public static void showModifyPasswordDialog(android.app.FragmentManager fm, Context context, String version) {
        ModifyPasswordDialog110 mDialog = ModifyPasswordDialog110.getInstance(context);
        mDialog.show(fm, "loginDialog");
    }

    public static void dismissModifyPasswordDialog(Context context) {
        ModifyPasswordDialog110.getInstance(context).dismiss();
    }

    // UserAgreementDialog111
    public static void showUserAgreementDialog(android.app.FragmentManager fm, Context context, String version) {
        UserAgreementDialog111 mDialog = UserAgreementDialog111.getInstance(context);
        mDialog.show(fm, "loginDialog");
    }

    public static void dismissUserAgreementDialog(Context context) {
        UserAgreementDialog111.getInstance(context).dismiss();
    }

    // NewUserSignUpDialog111
    public static void showNewUserSignUpDialog(android.app.FragmentManager fm, Context context, String version) {
        // Same language step as the login dialog, so moving between login and sign-up keeps one
        // locale.
        LocaleSetter.applyLanguage(context);
        NewUserSignUpDialog111 mDialog = NewUserSignUpDialog111.getInstance(context);
        mDialog.show(fm, "loginDialog");
    }

    public static void dismissNewUserSignUpDialog(Context context) {
        NewUserSignUpDialog111.getInstance(context).dismiss();
    }

    // CustomServiceDialog110
    public static void showCustomServiceDialog(android.app.FragmentManager fm, Context context, String version, int state) {
        CustomServiceDialog110 mDialog = CustomServiceDialog110.getInstance(context, state);
        mDialog.show(fm, "loginDialog");
    }

    //消息-帐号绑定选择
    public static void showAccountBindDialog(Activity activity, String version) {
        AccountBundleChoiceDialog dlg = AccountBundleChoiceDialog.getInstance(activity);
        // The dialog is shown before it is registered with DialogManager, in the same order as the
        // other two binding dialogs below.
        dlg.show();
        DialogManager.getInstance().addDialog(dlg);
    }

    //消息-平台帐号绑定
    public static void showMgAccountBindDialog(Activity activity, UserInfo userInfo) {
        BindAccountDialog dlg = BindAccountDialog.getInstance(activity);
        // The user info is attached before show, so it is in place before the dialog is displayed.
        dlg.setUserInfo(userInfo);
        dlg.show();
        DialogManager.getInstance().addDialog(dlg);
    }

    //消息-绑定成功
    public static void showAccountBindingSuccessDialog(Activity activity, int type, UserInfo userInfo) {
        AccountBundleSuccessDialog dlg = AccountBundleSuccessDialog.getInstance(activity);
        // Login type and user info are both set before show.
        dlg.setLoginType(type);
        dlg.setUserInfo(userInfo);
        dlg.show();
        DialogManager.getInstance().addDialog(dlg);
    }

}
