/*
 * Shows a full-screen dialog that offers to bind the current account to Facebook or Google, and
 * hands the choice to listeners the caller supplies. getInstance keeps one static dialog per
 * activity; the caller sets the three listeners, and the first show runs onCreate, which prepares
 * the window and then builds the views. A Facebook click reads the saved user name and password
 * from the "config" preferences and passes them as a Guest to the Facebook listener. A Google
 * click only calls the Google listener. The back icon and the system back key both call
 * loginSuccess and then dismiss the dialog.
 */
package mobi.zendanix.integrate.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.listener.FacebookBundleListener;
import mobi.zendanix.integrate.listener.GoogleBundleListener;
import mobi.zendanix.integrate.listener.LoginSuccessListener;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.ResourceUtil;
import mobi.zendanix.integrate.httputil.bean.Guest;

/**
 * <p>Description: the dialog widget shows when user chooses how to bundle his account</p>
 */
public class AccountBundleChoiceDialog extends CommonDialog {

    /**
     * instance of the choice dialog
     */
    private static AccountBundleChoiceDialog instance;

    /**
     * the screen width
     */
    int screenWidth;

    /**
     * the screen height
     */
    int screenHeight;


    /**
     * The click handlers call these listeners directly, so each one must be set before the user
     * can press its button.
     */
    public void setFacebookBundleListener(FacebookBundleListener facebookBundleListener) {
        this.facebookBundleListener = facebookBundleListener;
    }

    public void setGoogleBundleListener(GoogleBundleListener googleBundleListener) {
        this.googleBundleListener = googleBundleListener;
    }

    public void setLoginSuccessListener(LoginSuccessListener loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
    }

    /**
     * the user name
     */
    private String userName;

    /**
     * the password
     */
    private String password;

    /**
     * the listener fb button clicked
     */
    private FacebookBundleListener facebookBundleListener;

    /**
     * listener callback when google bundle clicked
     */
    private GoogleBundleListener googleBundleListener;

    /**
     * listener callback when close and login start
     */
    private LoginSuccessListener loginSuccessListener;

    /**
     * Drawable loader instance
     */
    private DrawableLoader drawableLoader;

    /**
     * referrence widget for facebook bundle button
     */
    private  Button fbButton;

    /**
     * referrence widget for google bundle button
     */
    private  Button googleButton;

    /**
     * the activity
     */
    private Activity activity;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private AccountBundleChoiceDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * getInstance
     */
    public static AccountBundleChoiceDialog getInstance(Activity activity) {
        // A new activity gets a new dialog, which keeps the listeners given to the one before.
        if (instance == null || instance.activity != activity) {
            // Example: a dialog made for activity A is asked for by activity B. A new dialog bound
            // to B replaces the static instance, and the three listeners are copied from A's
            // dialog so callers need not set them again.
            AccountBundleChoiceDialog previous = instance;
            instance = new AccountBundleChoiceDialog(activity);
            if (previous != null) {
                instance.facebookBundleListener = previous.facebookBundleListener;
                instance.googleBundleListener = previous.googleBundleListener;
                instance.loginSuccessListener = previous.loginSuccessListener;
            }
        }
        // A repeated call with the same activity returns the same object, so setters applied
        // earlier still hold.
        return instance;
    }


    /**
     * setupWindow must run first, because it calls requestFeature, and Android only accepts that
     * before content is set. buildLayout sets the content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        buildLayout();
    }


    private void setupWindow() {
        Window dialogWindow = getWindow();
        // MATCH_PARENT with a transparent window background lets the opaque black root layout
        // alone fill the screen.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL );
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The flags are assigned, not ORed, so FLAG_FULLSCREEN replaces every flag the window had.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标

        dialogWindow.setAttributes(lp);
        // A touch outside does not close the dialog. It can only be left by the back icon or the
        // back key, and both report loginSuccess.
        setCanceledOnTouchOutside(false);
    }

    /**
     * build the weight layouts
     */
    private void buildLayout() {
        drawableLoader = new DrawableLoader(activity);
        // Display size in pixels. It is used only for the root view's content params.
        Display display = activity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        ViewGroup.LayoutParams llContentParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        /**
         * the root layout
         */
        RelativeLayout ll = new RelativeLayout(activity);
        ll.setBackgroundColor(Color.parseColor("#000000"));
        // Alpha 255 is fully opaque, so nothing behind the dialog shows through.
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
        // The panel's height and width come from DensityUtil.dpToPx with 300 and 400. It is
        // centred in the root by the CENTER_IN_PARENT rule.
        llpt.height = DensityUtil.dpToPx(activity,300);
        llpt.width = DensityUtil.dpToPx(activity, 400);
        llpt.setMargins(DensityUtil.dpToPx(activity,20), 0, DensityUtil.dpToPx(activity,20), 0);
        llt1.setLayoutParams(llpt);
        // The root is set as content before its children exist. The panel and buttons are added
        // later, which still works because the views attach to the live hierarchy.
        setContentView(ll, llContentParams);

        /**
         * top bar
         */
        RelativeLayout topBar = new RelativeLayout(activity);
        topBar.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        topBarParams.gravity = Gravity.CENTER;
        // This bottom margin of 130 is raw pixels, while the bar's height and width go through
        // dpToPx.
        topBarParams.setMargins(0, 0, 0, 130);
        topBarParams.height = DensityUtil.dpToPx(activity,10);
        topBarParams.width = DensityUtil.dpToPx(activity, 180);

        /**
         * back button
         */
        ImageView textViewBack = new ImageView(activity);
        textViewBack.setBackground(drawableLoader.getDrawable("back1.png"));
        RelativeLayout.LayoutParams textViewBackParam = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back icon is pinned to the top-left corner of the bar.
        textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textViewBackParam.height = DensityUtil.dpToPx(activity,55);
        textViewBackParam.width =DensityUtil.dpToPx(activity,55);
        textViewBack.setLayoutParams(textViewBackParam);

        TextView titleText = new TextView(activity);
        titleText.setText(ResourceUtil.getString(activity, "choose_account_bundle_title"));
        titleText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        titleText.setTextColor(Color.parseColor("#ee934d"));
        titleText.setTextSize(25);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // These margins are raw pixels, not converted.
        titleParams.setMargins(0, 20, 0, 10);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.height = DensityUtil.dpToPx(activity,40);
        titleParams.width = DensityUtil.dpToPx(activity,250);
        titleText.setLayoutParams(titleParams);

        // The title is added after the icon, so where they overlap the title draws on top.
        topBar.addView(textViewBack);
        topBar.addView(titleText);
        /**
         * facebook bind button
         */
        fbButton = new Button(activity);
        fbButton.setPadding(3, 3, 3, 3);
        LinearLayout.LayoutParams buttonFbBindParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonFbBindParams.gravity = Gravity.CENTER;
        buttonFbBindParams.height=DensityUtil.dpToPx(activity,40);
        buttonFbBindParams.width=DensityUtil.dpToPx(activity,300);
        // The raw 60-pixel top and bottom margins on the Facebook button space it from the bar and
        // from the Google button, which has side margins only.
        buttonFbBindParams.setMargins(30,60,30,60);
        fbButton.setLayoutParams(buttonFbBindParams);
        fbButton.setBackground(drawableLoader.getDrawable("SDK1.0_03.png"));
        fbButton.setText(ResourceUtil.getString(activity, "choose_account_bundle_fb"));
        fbButton.setTextColor(Color.parseColor("#FFFFFF"));
        fbButton.setTextSize(16);
        fbButton.setAllCaps(false);

        /**
         * google bind button
         */
        googleButton = new Button(activity);
        googleButton.setPadding(3, 3, 3, 3);
        LinearLayout.LayoutParams buttonGoogleBindParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonGoogleBindParams.gravity = Gravity.CENTER;
        buttonGoogleBindParams.height=DensityUtil.dpToPx(activity,40);
        buttonGoogleBindParams.width=DensityUtil.dpToPx(activity,300);
        buttonGoogleBindParams.rightMargin = 30;
        buttonGoogleBindParams.leftMargin = 30;
        googleButton.setLayoutParams(buttonGoogleBindParams);
        googleButton.setBackground(drawableLoader.getDrawable("SDK1.0_03.png"));
        googleButton.setText(ResourceUtil.getString(activity, "choose_account_bundle_google"));
        googleButton.setTextColor(Color.parseColor("#FFFFFF"));
        googleButton.setTextSize(16);
        googleButton.setAllCaps(false);

        // Order in the vertical panel: bar, then Facebook button, then Google button.
        llt1.addView(topBar);
        llt1.addView(fbButton);
        llt1.addView(googleButton);
        ll.addView(llt1);

        /**
         * click listener
         */
        textViewBack.setOnClickListener(backClickListener);
        fbButton.setOnClickListener(fbClickListener);
        googleButton.setOnClickListener(googleClickListener);
    }

    /**
     * handle the click of the back button
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is told first and the dialog closes after.
            loginSuccessListener.loginSuccess();
            dismiss();
        }
    };

    /**
     * Click listener for Facebook bundle button
     */
    private View.OnClickListener fbClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The preferences are read again on every click, so the latest saved account is used.
            // Missing keys give empty strings in the Guest.
            loadSavedAccount();
            facebookBundleListener.onFacebookBundle(new Guest(userName,password));
        }
    };

    /**
     * click listener when google bundle button clicked
     */
    private View.OnClickListener googleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No credentials are passed, and the dialog stays open.
            googleBundleListener.onGoogleLogin();
        }
    };

    @Override
    public void onBackPressed() {
        // Same behaviour as the back icon.
        loginSuccessListener.loginSuccess();
        dismiss();
    }

    /**
     * loading saved user name and password
     */
    public void loadSavedAccount(){
        // Reads the private "config" preferences file. Keys "UN" and "PW" default to empty
        // strings.
        SharedPreferences config = activity.getSharedPreferences("config", Activity.MODE_PRIVATE);
        userName = config.getString("UN","");
        password = config.getString("PW","");
    }

}
