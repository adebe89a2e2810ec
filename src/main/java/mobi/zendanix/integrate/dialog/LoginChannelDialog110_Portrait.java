/*
 * Builds a borderless login picker entirely in code: a fixed-size panel, centered on a black
 * screen, holds a logo, a row of three image buttons with captions, and an underlined guest link.
 * Each click calls one public method, and that method forwards to the host's guest, Facebook or
 * Google listener, or closes this dialog and opens the member login dialog. The guest and Facebook
 * paths first read a saved username and password from the "config" preferences, and whether both
 * are empty decides which callback runs. One static instance is shared, and the public no-arg
 * constructor passes its listeners on to a copy the framework makes. The back key closes the
 * dialog and then reports cancellation to the game login listener.
 */
package mobi.zendanix.integrate.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.listener.FacebookLoginListener;
import mobi.zendanix.integrate.listener.GoogleLoginListener;
import mobi.zendanix.integrate.listener.GuestLoginListener;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.helper.DebugLog;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DialogLauncher;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.ResourceUtil;
import mobi.zendanix.integrate.httputil.bean.Guest;

public class LoginChannelDialog110_Portrait extends DialogFragment {
    /**
     * Receives onLoginCancel after the back key closes the dialog; it is set through
     * setLoginListener, and the no-arg constructor copies it to a recreated dialog.
     */
    private GameSDKLoginListener loginListener;
    private GuestLoginListener guestLoginListener;
    private FacebookLoginListener facebookLoginListener;
    private GoogleLoginListener googleLoginListener;
    /**
     * Always an application context, never the activity: the private constructor converts its
     * argument, and onCreateView fills it in when a framework-made copy left it null.
     */
    private Context context;
    /**
     * Shared across the whole process; getInstance returns it, and every no-arg construction
     * overwrites it, so it refers to the most recently created dialog.
     */
    protected static LoginChannelDialog110_Portrait instance = null;
    private static int screenWidth;
    private static int screenHeight;
    DrawableLoader drawableLoader;
    Button jiuWanButton;
    Button facebookButton;
    Button googleButton;
    TextView saveProgressView;
    /**
     * Set only by loadSavedCredentials and null until that runs; loginAsGuest and
     * loginWithFacebook call it before reading these two fields.
     */
    String savedUsername;
    String savedPassword;

    /**
     * Reached only through getInstance; the framework uses the public no-arg constructor instead.
     */
    private LoginChannelDialog110_Portrait(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The framework re-creates a shown dialog with this after a rotation or a process restore. The
     * copy takes the shared dialog's place and listeners; onCreateView gives it its context.
     */
    public LoginChannelDialog110_Portrait() {
        if (instance != null) {
            loginListener = instance.loginListener;
            guestLoginListener = instance.guestLoginListener;
            facebookLoginListener = instance.facebookLoginListener;
            googleLoginListener = instance.googleLoginListener;
        }
        // Assigned even when there was no earlier instance, so a later getInstance returns this
        // copy instead of building another.
        instance = this;
    }

    /**
     * Creates the shared instance on the first call only. Later calls return that same instance
     * and ignore their argument, so the application context of the first call is the one used
     * for drawables, strings and preferences.
     */
    public static LoginChannelDialog110_Portrait getInstance(Context context) {
        if (instance == null) {
            instance = new LoginChannelDialog110_Portrait(context);
            return instance;
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Only the private constructor sets the context, so a copy built by the framework arrives
        // here with none; the activity exists while the view is being created, so its application
        // context is used.
        if (this.context == null) {
            this.context = getActivity().getApplicationContext();
        }
        // Rebuilt on every view creation; images are loaded by asset-style file names such as
        // "bg.png" rather than resource ids.
        drawableLoader = new DrawableLoader(this.context);
        screenWidth = DialogActivity.screenWidth;
        screenHeight = DialogActivity.screenHeight;

        // Root fills the whole window in black; alpha 255 keeps it fully opaque, so the panel
        // below is the only visible content.
        RelativeLayout ll = new RelativeLayout(this.getActivity());
        ll.setBackgroundColor(Color.parseColor("#000000"));
        ll.getBackground().setAlpha(255);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        llp.gravity = Gravity.CENTER;
        ll.setLayoutParams(llp);

        LinearLayout llt1 = new LinearLayout(this.getActivity());
        llt1.setBackground(drawableLoader.loadDrawable("bg.png"));
        llt1.setOrientation(LinearLayout.VERTICAL);
        llt1.setPadding(0, 10, 0, 10);
        RelativeLayout.LayoutParams llpt = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        llpt.addRule(RelativeLayout.CENTER_IN_PARENT);
        llpt.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The panel has a fixed size of 360 by 300 dp, converted through DensityUtil.dpToPx. It
        // does not scale with the screen, and the 20 dp side margins below add space around it.
        llpt.height = DensityUtil.dpToPx(this.getActivity(), 300.0F);
        llpt.width = DensityUtil.dpToPx(this.getActivity(), 360.0F);
        llpt.setMargins(DensityUtil.dpToPx(this.getActivity(), 20.0F), 0,
                DensityUtil.dpToPx(this.getActivity(), 20.0F), 0);
        llt1.setLayoutParams(llpt);

        ImageView app910 = new ImageView(this.getActivity());
        app910.setBackground(drawableLoader.loadDrawable("910app.png"));
        LinearLayout.LayoutParams app910Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        app910Params.gravity = Gravity.CENTER;
        app910Params.height = DensityUtil.dpToPx(this.getActivity(), 30.0F);
        app910Params.width = DensityUtil.dpToPx(this.getActivity(), 150.0F);
        app910Params.topMargin = DensityUtil.dpToPx(this.getActivity(), 10.0F);
        app910Params.bottomMargin = DensityUtil.dpToPx(this.getActivity(), 10.0F);
        app910.setLayoutParams(app910Params);

        LinearLayout buttonRow = new LinearLayout(this.getActivity());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonRowParams.gravity = Gravity.CENTER;
        buttonRowParams.topMargin = DensityUtil.dpToPx(this.getActivity(), 45.0F);
        buttonRowParams.bottomMargin = DensityUtil.dpToPx(this.getActivity(), 15.0F);
        // The row is 320 dp wide, so three columns of width 0 and weight 1 each get 320 / 3, about
        // 106.7 dp, just enough for the 105 dp square buttons.
        buttonRowParams.height = DensityUtil.dpToPx(this.getActivity(), 120.0F);
        buttonRowParams.width = DensityUtil.dpToPx(this.getActivity(), 320.0F);
        buttonRow.setLayoutParams(buttonRowParams);


        // jiuwan with hint
        LinearLayout llJiuWan = new LinearLayout(this.context);
        llJiuWan.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llJiuWanParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Width 0 plus weight 1 makes the row divide its width evenly instead of measuring each
        // column's content.
        llJiuWanParams.weight = 1;
        llJiuWanParams.gravity = Gravity.CENTER;
        llJiuWan.setLayoutParams(llJiuWanParams);

        jiuWanButton = new Button(this.getActivity());
        LinearLayout.LayoutParams btnJiuWanParams = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(this.getActivity(), 105.0F),
                DensityUtil.dpToPx(this.getActivity(), 105.0F));
        jiuWanButton.setLayoutParams(btnJiuWanParams);
        jiuWanButton.setBackground(drawableLoader.loadDrawable("jiuwan.png"));

        TextView tvJiuWan = new TextView(this.getActivity());
        LinearLayout.LayoutParams tvJiuWanParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvJiuWanParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The negative 12 dp top margin pulls the caption up into the lower edge of the 105 dp
        // button image above it.
        tvJiuWanParams.setMargins(0, DensityUtil.dpToPx(this.getActivity(), -12.0F), 0, 0);
        tvJiuWan.setGravity(Gravity.CENTER_HORIZONTAL);
        tvJiuWan.setLayoutParams(tvJiuWanParams);
        tvJiuWan.setTextColor(Color.parseColor("#7B7B7B"));
        tvJiuWan.setText(ResourceUtil.getString(this.context, "jiuwan_login"));
        // The single-argument setTextSize takes scaled pixels, so the captions follow the user's
        // font size setting.
        tvJiuWan.setTextSize(13);
        llJiuWan.addView(jiuWanButton);
        llJiuWan.addView(tvJiuWan);


        // facebook with hint
        LinearLayout llFacebook = new LinearLayout(this.context);
        llFacebook.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llFacebookParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llFacebookParams.weight = 1;
        llFacebook.setLayoutParams(llFacebookParams);

        facebookButton = new Button(this.getActivity());
        LinearLayout.LayoutParams btnFacebookParams = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(this.getActivity(), 105.0F),
                DensityUtil.dpToPx(this.getActivity(), 105.0F));
        // Centers the square button horizontally inside its weighted column; the first column
        // instead sets center gravity on its own column layout.
        btnFacebookParams.gravity = Gravity.CENTER;
        facebookButton.setLayoutParams(btnFacebookParams);
        facebookButton.setBackground(drawableLoader.loadDrawable("facebook.png"));

        TextView tvFacebook = new TextView(this.getActivity());
        LinearLayout.LayoutParams tvFacebookParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvFacebookParams.gravity = Gravity.CENTER;
        tvFacebook.setGravity(Gravity.CENTER);
        tvFacebookParams.setMargins(0, DensityUtil.dpToPx(this.getActivity(), -12.0F), 0, 0);
        tvFacebook.setLayoutParams(tvFacebookParams);
        tvFacebook.setTextColor(Color.parseColor("#7B7B7B"));
        tvFacebook.setText(ResourceUtil.getString(this.context, "facebook_login"));
        tvFacebook.setTextSize(13);
        llFacebook.addView(facebookButton);
        llFacebook.addView(tvFacebook);


        // google with hint
        LinearLayout llGoogle = new LinearLayout(this.context);
        llGoogle.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llGoogleParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llGoogleParams.weight = 1;
        llGoogle.setLayoutParams(llGoogleParams);

        googleButton = new Button(this.getActivity());
        LinearLayout.LayoutParams btnGoogleParams = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(this.getActivity(), 105.0F),
                DensityUtil.dpToPx(this.getActivity(), 105.0F));
        btnGoogleParams.gravity = Gravity.CENTER;
        googleButton.setLayoutParams(btnGoogleParams);

        googleButton.setBackground(drawableLoader.loadDrawable("google.png"));
        // Text color has no effect while the button has no text; only the background image is
        // shown.
        googleButton.setTextColor(Color.parseColor("#F8F8F8"));

        TextView tvGoogle = new TextView(this.getActivity());
        LinearLayout.LayoutParams tvGoogleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvGoogleParams.gravity = Gravity.CENTER;
        tvGoogleParams.setMargins(0, DensityUtil.dpToPx(this.getActivity(), -12.0F), 0, 0);
        tvGoogle.setGravity(Gravity.CENTER);
        tvGoogle.setLayoutParams(tvGoogleParams);
        tvGoogle.setTextColor(Color.parseColor("#7B7B7B"));
        tvGoogle.setText(ResourceUtil.getString(this.context, "google_login"));
        tvGoogle.setTextSize(13);
        llGoogle.addView(googleButton);
        llGoogle.addView(tvGoogle);

        buttonRow.addView(llJiuWan);
        buttonRow.addView(llFacebook);
        buttonRow.addView(llGoogle);

        saveProgressView = new TextView(this.getActivity());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.height = DensityUtil.dpToPx(this.getActivity(), 36.0F);
        buttonParams.setMargins(DensityUtil.dpToPx(this.getActivity(), 20.0F), 0, 0,
                0);
        saveProgressView.setLayoutParams(buttonParams);
        saveProgressView.setGravity(Gravity.CENTER);
        saveProgressView.setTextColor(Color.parseColor("#278de1"));
        saveProgressView.setText("Save progress with Facebook");
        saveProgressView.setTextSize(15);



        // Weight 1 gives the guest strip the height left in the panel. Logo 30 + 10 + 10 dp and
        // button row 120 + 45 + 15 dp use 230 dp, so about 70 dp of the 300 dp remain, minus the
        // 10 px top and bottom padding.
        LinearLayout llguest = new LinearLayout(this.getActivity());
        llguest.setBackgroundColor(Color.parseColor("#E0E0E0"));
        llguest.setOrientation(LinearLayout.VERTICAL);
        llguest.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llguestParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        llguestParams.weight = 1;
        llguest.setLayoutParams(llguestParams);

        TextView tvGuest = new TextView(this.getActivity());
        LinearLayout.LayoutParams tvGuestParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvGuestParams.gravity = Gravity.CENTER;
        tvGuest.setGravity(Gravity.CENTER);
        // Underlines the caption so the plain text reads as a tappable link.
        tvGuest.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        tvGuest.setLayoutParams(tvGuestParams);
        tvGuest.setTextColor(Color.parseColor("#7B7B7B"));
        tvGuest.setText(ResourceUtil.getString(this.context, "guest_login"));
        tvGuest.setTextSize(13);

        llguest.addView(tvGuest);

        llt1.addView(app910);
        llt1.addView(buttonRow);
        llt1.addView(llguest);
        ll.addView(llt1);

        // The click listeners are field initializers, so they already exist when the constructor
        // runs, and each one calls exactly one of the public login methods.
        jiuWanButton.setOnClickListener(userNameClickListener);
        facebookButton.setOnClickListener(facebookClickListener);
        googleButton.setOnClickListener(googleClickListener);
        saveProgressView.setOnClickListener(bindClickListener);
        tvGuest.setOnClickListener(guestClickListener);
        return ll;
    }

    /**
     * The setters store the listener on this object only; set it on the instance from getInstance
     * so a recreated dialog can copy it.
     */
    public void setGuestLoginListener(
            GuestLoginListener guestListener) {
        this.guestLoginListener = guestListener;
    }

    /**
     * Nothing happens without a guest listener. Sign-up is chosen only when both saved values are
     * empty: UN "abc" with PW "" still calls onGuestLogin with that pair.
     */
    public void loginAsGuest() {
        if(this.guestLoginListener != null){
            this.loadSavedCredentials();
            // equals is safe on both fields because loadSavedCredentials defaults missing keys to
            // "".
            if(this.savedUsername.equals("") && this.savedPassword.equals("")){
                this.guestLoginListener.onGuestSignUp();
            }else{
                this.guestLoginListener.onGuestLogin(new Guest(this.savedUsername, this.savedPassword));
            }
        }
    }

    public void setFacebookLoginListener(
            FacebookLoginListener fbListener) {
        this.facebookLoginListener = fbListener;
    }

    public void setGoogleLoginListener(
            GoogleLoginListener gListener) {
        this.googleLoginListener = gListener;
    }

    /**
     * A state of 1 starts a plain Facebook login with an empty guest. A state of 2 sends the saved
     * guest account along, or reports onWrongSend(1) when no credentials are saved. Any other state
     * does nothing. Saved credentials are read before the listener check, so they are refreshed
     * even when no listener is set.
     */
    public void loginWithFacebook(int state) {
        this.loadSavedCredentials();
        if(this.facebookLoginListener != null) {
            if (state == 1) {
                this.facebookLoginListener.onFacebookLogin(new Guest("", ""));
            }else if(state == 2) {
                if(this.savedUsername.equals("") && this.savedPassword.equals("")){
                    this.facebookLoginListener.onWrongSend(1);
                }else{
                    this.facebookLoginListener.onFacebookLogin(new Guest(this.savedUsername, this.savedPassword));
                }
            }
        }
    }

    /**
     * Unlike the guest and Facebook paths, it reads no saved credentials; it only forwards the
     * request when a listener is set.
     */
    public void loginWithGoogle() {
        if(this.googleLoginListener != null) {
            this.googleLoginListener.onGoogleLogin();
        }
    }

    /**
     * Each click listener holds an implicit reference to this dialog, so its calls reach the
     * current instance's listener fields.
     */
    private View.OnClickListener guestClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.e("clickListenerGuest", "clickListenerGuest");
            loginAsGuest();
        }

    };

    private View.OnClickListener googleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loginWithGoogle();
        }

    };

    private View.OnClickListener facebookClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.e("clickListenerFaceBook", "clickListenerFaceBook");
            // State 1 is the plain Facebook login, which always passes an empty guest whatever
            // credentials are saved.
            loginWithFacebook(1);
        }

    };

    /**
     * Closes this dialog before opening the member login dialog. That dialog receives this
     * fragment's manager, the application context and the version reported by DefaultGameMethod.
     */
    private View.OnClickListener userNameClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.e("clickListenerUserName", "clickListenerUserName");
            LoginChannelDialog110_Portrait.this.dismiss();
            DialogLauncher.showLoginMemberDialog(LoginChannelDialog110_Portrait.this.getFragmentManager(), LoginChannelDialog110_Portrait.this.context, DefaultGameMethod.getInstance().getVersion());
        }

    };

    private View.OnClickListener bindClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.e("clickListenerBind", "clickListenerBind");
            // State 2 is the bind flow that sends the saved guest account with the Facebook login.
            loginWithFacebook(2);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, so it belongs in onCreate and not onStart.
        // No-frame style with the translucent, title-less theme removes the default dialog window
        // decoration.
        setStyle(DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Taps outside the panel do nothing, so a choice or the back key are the only ways out.
        getDialog().setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.gravity = Gravity.CENTER;
        // FLAG_DIM_BEHIND makes the dim amount take effect.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dims what lies behind the window to half brightness.
        params.dimAmount = 0.5F;
        getDialog().getWindow().setAttributes(params);
        // Replaced each time onStart runs, so only one key listener is ever attached to the
        // dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    DebugLog.logDebug("OnKeyListener onKey()");
                    LoginChannelDialog110_Portrait.this.dismiss();
                    (new Handler()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Read when the posted task runs, so a listener set before then is the
                            // one notified, and nothing is reported when it is null.
                            if(loginListener != null) {
                                loginListener.onLoginCancel();
                            }
                        }
                    }, 0L);
                    // Consuming the back key stops the dialog's own cancel handling from also
                    // running; every other key returns false and keeps its default handling.
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    /**
     * Both fields default to "" when a key is absent, so after this call they are non-null. The
     * equals checks in the login methods depend on that.
     */
    public void loadSavedCredentials(){
        // Uses the private "config" preferences of the shared application context, keys UN and PW,
        // so any code writing those keys decides between sign-up and login.
        SharedPreferences config = this.context.getSharedPreferences("config", Context.MODE_PRIVATE);
        this.savedUsername = config.getString("UN", "");
        this.savedPassword = config.getString("PW", "");
    }

    /**
     * Called by the host; a copy made by the no-arg constructor inherits this listener from the
     * shared instance.
     */
    public void setLoginListener(GameSDKLoginListener gameSDKLoginListener) {
        this.loginListener = gameSDKLoginListener;
    }
}
