/*
 * Shows a full-screen dialog saying that an account was bound to an outside account, with a title,
 * a tips text and a close icon. getInstance keeps one static dialog per activity; the caller sets
 * the listeners, user info and login type before the first show builds the views in onCreate.
 * Closing by the icon or the back key tells DialogManager to close and clear its dialogs, then
 * notifies one listener chosen by loginType. Type 0 calls the game login listener with the stored
 * user info. Type 1 calls loginSuccess, and any other value calls neither.
 */
package mobi.zendanix.integrate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.listener.LoginSuccessListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DialogManager;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.ResourceUtil;

/**
 * <p>
 * the dialog that shows when a user successful bundle his account with
 * a external one(google/facebook)
 * </p>
 */
public class AccountBundleSuccessDialog extends Dialog {

    /**
     * Used on close only when loginType is 0.
     */
    public void setGameLoginListener(GameSDKLoginListener gameLoginListener) {
        this.gameLoginListener = gameLoginListener;
    }

    /**
     * Used on close only when loginType is 1.
     */
    public void setLoginSuccessListener(LoginSuccessListener loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
    }

    /**
     * This value is not carried over when getInstance builds a dialog for a new activity, so it
     * must be set after that call.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * instance of the dialog
     */
    public static AccountBundleSuccessDialog instance;

    /**
     * screen Width
     */
    int screenWidth;

    /**
     * the screen height
     */
    int screenHeight;

    /**
     * drawable loader instance
     */
    private DrawableLoader drawableLoader;

    /**
     * the textView Tips
     */
    private TextView tipsText;

    /**
     * which listener is notified on close: 0 the game login listener, 1 the login success listener
     */
    private int loginType = 0;

    /**
     * The listener the login success
     */
    private GameSDKLoginListener gameLoginListener;

    /**
     * listener notified on close when loginType is 1
     */
    private LoginSuccessListener loginSuccessListener;

    /**
     * the user info
     */
    private UserInfo userInfo;

    /**
     * the current activity
     */
    private Activity activity;


    /**
     * Private, so instances come only from getInstance.
     */
    private AccountBundleSuccessDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * getInstance
     */
    public static AccountBundleSuccessDialog getInstance(Activity activity) {
        // A new activity gets a new dialog, which keeps the listeners given to the one before.
        if (instance == null || instance.activity != activity) {
            // Only the two listeners are copied to the new dialog. userInfo starts null and
            // loginType starts at 0.
            AccountBundleSuccessDialog previous = instance;
            instance = new AccountBundleSuccessDialog(activity);
            if (previous != null) {
                instance.gameLoginListener = previous.gameLoginListener;
                instance.loginSuccessListener = previous.loginSuccessListener;
            }
        }
        return instance;
    }

    /**
     * The window must be set up before buildLayout sets the content, because requestFeature is
     * refused after content exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        buildLayout();
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL );
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The flags are assigned, so FLAG_FULLSCREEN is the only flag left.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        // A touch outside the dialog does not close it. Only the close icon and the back key do.
        setCanceledOnTouchOutside(false);
    }

    /**
     * build the dialog layout
     */
    private void buildLayout() {
        drawableLoader = new DrawableLoader(activity);
        // Display size in pixels, used only for the root view's content params.
        Display display = activity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        ViewGroup.LayoutParams llContentParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        /**
         * the root layout
         */
        RelativeLayout ll = new RelativeLayout(activity);
        ll.setBackgroundColor(Color.parseColor("#000000"));
        ll.getBackground().setAlpha(255);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        llp.gravity = Gravity.CENTER;
        ll.setLayoutParams(llp);


        /**
         * content panel
         */
        LinearLayout llt1 = new LinearLayout(activity);
        llt1.setBackground(drawableLoader.getDrawable("bg.png"));
        llt1.setOrientation(LinearLayout.VERTICAL);
        llt1.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams llpt = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llpt.addRule(RelativeLayout.CENTER_IN_PARENT);
        llpt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llpt.height = DensityUtil.dpToPx(activity,300);
        llpt.width = DensityUtil.dpToPx(activity, 400);
        llpt.setMargins(DensityUtil.dpToPx(activity,20), 0, DensityUtil.dpToPx(activity,20), 0);
        llt1.setLayoutParams(llpt);
        setContentView(ll, llContentParams);

        /**
         * top bar
         */
        RelativeLayout topBar = new RelativeLayout(activity);
        topBar.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        topBarParams.gravity = Gravity.CENTER;
        topBarParams.setMargins(0, 0, 0, 130);
        topBarParams.height = DensityUtil.dpToPx(activity,10);
        topBarParams.width = DensityUtil.dpToPx(activity, 180);

        /*
         *  close button
         */
        ImageView textViewBack = new ImageView(activity);
        // A close icon at the top-right, where the choice dialog puts a back icon at the top-left.
        textViewBack.setBackground(drawableLoader.getDrawable("close.png"));
        RelativeLayout.LayoutParams textViewBackParam = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textViewBackParam.height = DensityUtil.dpToPx(activity,55);
        textViewBackParam.width =DensityUtil.dpToPx(activity,55);
        textViewBack.setLayoutParams(textViewBackParam);

        TextView titleText = new TextView(activity);
        titleText.setText(ResourceUtil.getString(activity, "account_bundle_success_title"));
        titleText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        titleText.setTextColor(Color.parseColor("#ee934d"));
        titleText.setTextSize(25);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleParams.setMargins(0, 20, 0, 10);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.height = DensityUtil.dpToPx(activity,40);
        titleParams.width = DensityUtil.dpToPx(activity,300);
        titleText.setLayoutParams(titleParams);

        // The title is added before the close icon, so the icon draws over the title where they
        // overlap.
        topBar.addView(titleText);
        topBar.addView(textViewBack);
        /**
         * tips text
         */

        tipsText = new TextView(activity);
        tipsText.setText(ResourceUtil.getString(activity, "account_bundle_success_tips"));
        tipsText.setTextColor(Color.parseColor("#000000"));
        tipsText.setTextSize(18);
        LinearLayout.LayoutParams tipsTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the top bar's raw 130, these margins go through dpToPx.
        tipsTextParams.setMargins(DensityUtil.dpToPx(activity, 40), DensityUtil.dpToPx(activity,30), DensityUtil.dpToPx(activity, 20), DensityUtil.dpToPx(activity,30));
        tipsText.setLayoutParams(tipsTextParams);
        llt1.addView(topBar);
        llt1.addView(tipsText);
        ll.addView(llt1);

        /**
         * click listener
         */
        textViewBack.setOnClickListener(clickListener);
    }

    /**
     * listener handler click event
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // DialogManager is told to close and clear before either listener runs. This dialog
            // never calls dismiss itself.
            DialogManager.getInstance().closeCurrentDialog();
            DialogManager.getInstance().clearDialogs();
            // For example, setLoginType(1) sends close to loginSuccess. setLoginType(2) notifies
            // no one.
            if (loginType == 0)
                gameLoginListener.onLoginSuccess(userInfo);
            else if (loginType == 1)
                loginSuccessListener.loginSuccess();
        }
    };


    @Override
    public void onBackPressed() {
        // Same path as the close icon, so the back key also reports success.
        DialogManager.getInstance().closeCurrentDialog();
        DialogManager.getInstance().clearDialogs();
        if (loginType == 0)
            gameLoginListener.onLoginSuccess(userInfo);
        else if (loginType == 1)
            loginSuccessListener.loginSuccess();
    }

    /**
     * Only 0 and 1 select a listener. The default is 0.
     */
    public void setLoginType(int type) {
        this.loginType = type;
    }
}
