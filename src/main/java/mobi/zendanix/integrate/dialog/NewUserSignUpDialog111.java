/*
 * Builds and runs a full-screen sign-up dialog entirely in code, with no layout resources.
 * onCreateView fills the account field with "G" plus a random string and the password field with
 * another random string. It then wires the reset, register, password-toggle, back, agreement,
 * Facebook, Google and guest handlers. Each handler routes to a public method (submitSignUp,
 * facebookLogin, googleLogin, guestLogin) that hands the result to a listener set through a
 * setter, and does nothing if that listener is null. A static instance shared by getInstance and
 * the no-argument constructor carries the listeners across re-creation. The guest and Facebook
 * paths first read stored credentials from the "config" preferences through loadSavedCredentials.
 */
package mobi.zendanix.integrate.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.listener.FacebookLoginListener;
import mobi.zendanix.integrate.listener.GoogleLoginListener;
import mobi.zendanix.integrate.listener.GuestLoginListener;
import mobi.zendanix.integrate.listener.GuestLoginTipListener;
import mobi.zendanix.integrate.listener.NewUserSignUpListener;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DialogLauncher;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.RandomStringUtil;
import mobi.zendanix.integrate.helper.ResourceUtil;
import mobi.zendanix.integrate.httputil.bean.Guest;
import mobi.zendanix.integrate.httputil.bean.Member;

/**
 * The dialog's state lives in the view fields assigned in onCreateView. Every click handler
 * dereferences those fields, so the handlers rely on onCreateView having run first.
 */
public class NewUserSignUpDialog111 extends DialogFragment {

    int loginState = 0;
    /**
     * 1 pairs with the visible password type and icon xianshi1.png, 0 with the hidden one and
     * xianshi.png. onCreateView and reset show the password and set it to 1.
     */
    int passwordHiddenState = 1;
    /**
     * Assigned in onCreateView. The reset handler, the register handler and submitSignUp all read
     * or rewrite it.
     */
    EditText usernameEdit;
    EditText passwordEdit;
    /**
     * Its icon is kept in step with passwordHiddenState by onCreateView, the toggle handler and
     * the reset handler.
     */
    ImageView passwordToggle;
    Button resetButton;
    Button registerButton;
    /**
     * Filled only by loadSavedCredentials from the "UN" key. It is an empty string, not null, when
     * nothing is stored, so the equals checks in guestLogin and facebookLogin can call methods on
     * it.
     */
    String savedUsername;
    /**
     * Filled only by loadSavedCredentials from the "PW" key, with the same empty-string default as
     * savedUsername.
     */
    String savedPassword;
    /**
     * Copied from DialogActivity's static field in onCreateView and not read again in this class.
     */
    int screenWidth;
    int screenHeight;
    ImageView imageView;
    EditText inputField;
    /**
     * Created fresh on each onCreateView with the current context. The toggle and reset handlers
     * reuse it to swap icons.
     */
    DrawableLoader drawableLoader;
    /**
     * Always an application context. It comes from the private constructor or, for framework-made
     * copies, from the fallback at the top of onCreateView.
     */
    private Context context;
    private FacebookLoginListener facebookListener;
    private GoogleLoginListener googleListener;
    private GuestLoginListener guestListener;
    /**
     * Receives the result of the register button: a Member on success, or a localized error string
     * through onWrongSend.
     */
    private NewUserSignUpListener newUserSignUpListener;
    /**
     * Shared instance handed out by getInstance. It keeps the application context of the Context
     * it was first built with.
     */
    protected static NewUserSignUpDialog111 instance;

    /**
     * Stores only the application context of the argument. getInstance is the only caller shown.
     */
    private NewUserSignUpDialog111(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The framework re-creates a shown dialog with this after a rotation or a process restore. The
     * copy takes the shared dialog's place and listeners; onCreateView gives it its context.
     */
    public NewUserSignUpDialog111() {
        // Copies the four listeners from the previous shared dialog before replacing it. Without
        // this, a copy built by the framework would lose the callbacks and every click would hit a
        // null check and do nothing.
        if (instance != null) {
            facebookListener = instance.facebookListener;
            googleListener = instance.googleListener;
            guestListener = instance.guestListener;
            newUserSignUpListener = instance.newUserSignUpListener;
        }
        // From here on, getInstance returns this object, so later setter calls reach the dialog
        // that is actually shown.
        instance = this;
    }

    public void setFacebookLoginListener(FacebookLoginListener facebookLoginListener) {
        this.facebookListener = facebookLoginListener;
    }

    public void setGoogleLoginListener(GoogleLoginListener googleLoginListener) {
        this.googleListener = googleLoginListener;
    }

    public void setGuestLoginListener(GuestLoginListener guestLoginListener) {
        this.guestListener = guestLoginListener;
    }

    /**
     * Creates the shared dialog lazily on the first call. On later calls the context argument is
     * ignored and the existing instance, with its earlier listeners, is returned.
     */
    public static NewUserSignUpDialog111 getInstance(Context context) {
        if (instance == null) {
            instance = new NewUserSignUpDialog111(context);
            return instance;
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A copy made through the public constructor has no context yet, so it takes the
        // application context of the hosting activity here.
        if (context == null) {
            context = getActivity().getApplicationContext();
        }
        // Built before any view, because every background, icon and button image below is loaded
        // through it.
        drawableLoader = new DrawableLoader(context);
        screenWidth = DialogActivity.screenWidth;
        screenHeight = DialogActivity.screenHeight;
        /**
         * 随机数
         */
        String username = generateRandomUsername();
        //父层
        RelativeLayout ll = new RelativeLayout(getActivity());
        //设置灰色透明度
        ll.setBackgroundColor(Color.parseColor("#000000"));
        // Alpha 255 keeps the black backdrop fully opaque. The 0.5 dim set in onStart therefore
        // only shows where this root does not cover.
        ll.getBackground().setAlpha(255);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llp.gravity = Gravity.CENTER;
        ll.setLayoutParams(llp);
        //第一个WindowsLayout
        LinearLayout llt1 = new LinearLayout(getActivity());
        llt1.setBackground(drawableLoader.loadDrawable("bg.png"));
        llt1.setOrientation(LinearLayout.VERTICAL);
        llt1.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams llpt = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llpt.addRule(RelativeLayout.CENTER_IN_PARENT);
        llpt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The card is fixed at 400 by 300 dp. It is centred by the two rules above and keeps 20 dp
        // on each side from the margins below.
        llpt.height = DensityUtil.dpToPx(getActivity(), 300);
        llpt.width = DensityUtil.dpToPx(getActivity(), 400);
        llpt.setMargins(DensityUtil.dpToPx(getActivity(), 20), 0, DensityUtil.dpToPx(getActivity(), 20), 0);
        llt1.setLayoutParams(llpt);


        final RelativeLayout topBar = new RelativeLayout(getActivity());
        topBar.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topBarParams.gravity = Gravity.CENTER;
        // This bottom margin of 130 is in raw pixels, unlike the dp-converted sizes around it, so
        // its on-screen size changes with screen density.
        topBarParams.setMargins(0, 0, 0, 130);
        topBarParams.height = DensityUtil.dpToPx(getActivity(), 10);
        topBarParams.width = DensityUtil.dpToPx(getActivity(), 180);
        //返回
        ImageView textViewBack = new ImageView(getActivity());
        textViewBack.setBackground(drawableLoader.loadDrawable("back1.png"));
        RelativeLayout.LayoutParams textViewBackParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textViewBackParam.height = DensityUtil.dpToPx(getActivity(), 55);
        textViewBackParam.width = DensityUtil.dpToPx(getActivity(), 55);
        textViewBack.setLayoutParams(textViewBackParam);
        //新用户注册
        TextView newUserSignUp = new TextView(getActivity());
        newUserSignUp.setText(ResourceUtil.getString(context, "user_sign_up"));
        newUserSignUp.setGravity(Gravity.CENTER);
        newUserSignUp.setTextColor(Color.parseColor("#ee934d"));
        newUserSignUp.setTextSize(25);
        RelativeLayout.LayoutParams newUserSignUpParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // These margins are also raw pixels, not dp.
        newUserSignUpParams.setMargins(0, 20, 0, 10);
        newUserSignUpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        newUserSignUpParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        newUserSignUpParams.height = DensityUtil.dpToPx(getActivity(), 40);
        newUserSignUpParams.width = DensityUtil.dpToPx(getActivity(), 250);
        newUserSignUp.setLayoutParams(newUserSignUpParams);
        //910app
        ImageView app910 = new ImageView(getActivity());
        app910.setBackground(drawableLoader.loadDrawable("910app_1.png"));
        RelativeLayout.LayoutParams app910Params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        app910Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        app910Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        app910Params.height = DensityUtil.dpToPx(getActivity(), 35);
        app910Params.width = DensityUtil.dpToPx(getActivity(), 180);
        app910.setLayoutParams(app910Params);

        //设置图标
        ImageView setting = new ImageView(getActivity());
        setting.setBackground(drawableLoader.loadDrawable("setting.png"));
        RelativeLayout.LayoutParams settingParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        settingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        settingParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        settingParams.height = DensityUtil.dpToPx(getActivity(), 25);
        settingParams.width = DensityUtil.dpToPx(getActivity(), 25);
        setting.setLayoutParams(settingParams);

        // Only the back icon and the title go into the top bar. The back icon sits at the top left
        // and the title is centred.
        topBar.addView(textViewBack);
        topBar.addView(newUserSignUp);

        //input
        LinearLayout input = new LinearLayout(getActivity());
        input.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inputParams.gravity = Gravity.CENTER;
        inputParams.height = DensityUtil.dpToPx(getActivity(), 10);
        inputParams.width = DensityUtil.dpToPx(getActivity(), 200);
        //账号
        usernameEdit=new EditText(getActivity());
        usernameEdit.setPadding(10, 6, 10, 6);
        usernameEdit.setHint(ResourceUtil.getString(context, "new_login_account"));
        // The account always starts with the letter G and is regenerated the same way by the reset
        // handler.
        usernameEdit.setText("G" + username);
        usernameEdit.setTextSize(16);
        Drawable drawableLeft1 = drawableLoader.loadDrawable("user1.png");
        // setCompoundDrawables draws a drawable only within bounds that were already set. Without
        // this call the user icon would not appear.
        drawableLeft1.setBounds(1,1,DensityUtil.dpToPx(getActivity(),30),DensityUtil.dpToPx(getActivity(),30));
        usernameEdit.setCompoundDrawables(drawableLeft1, null, null, null);
        usernameEdit.setBackground(drawableLoader.loadDrawable("line.png"));
        // Weight 1 plus the explicit 40 by 300 dp size. The bottom margin of 25 px separates the
        // account field from the password row.
        LinearLayout.LayoutParams  editTextUserNameParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        editTextUserNameParams.setMargins(0, 10, 0, 25);
        editTextUserNameParams.gravity = Gravity.CENTER;
        editTextUserNameParams.weight=1;
        editTextUserNameParams.height=DensityUtil.dpToPx(getActivity(), 40);
        editTextUserNameParams.width=DensityUtil.dpToPx(getActivity(), 300);
        usernameEdit.setLayoutParams(editTextUserNameParams);

        //一个控制布局
        RelativeLayout editTextNewPassWordFather = new RelativeLayout(getActivity());
        editTextNewPassWordFather.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams editTextNewPassWordFatherParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        editTextNewPassWordFatherParams.setMargins(0, 10, 0, 10);
        editTextNewPassWordFatherParams.gravity = Gravity.CENTER;
        editTextNewPassWordFatherParams.height = DensityUtil.dpToPx(getActivity(), 40);
        editTextNewPassWordFatherParams.width = DensityUtil.dpToPx(getActivity(), 300);
        editTextNewPassWordFather.setLayoutParams(editTextNewPassWordFatherParams);

        //密码
        passwordEdit = new EditText(getActivity());
        passwordEdit.setPadding(10, 6, 10, 6);
        // The visible password is the starting state that reset also restores. The toggle switches
        // between it and the hidden password.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordHiddenState = 1;
        passwordEdit.setHint(ResourceUtil.getString(context, "new_login_password"));
        passwordEdit.setTextSize(16);
        // Filled in visibly so the user can read the generated password before registering.
        passwordEdit.setText(generateRandomPassword());
        Drawable drawableLeft2 = drawableLoader.loadDrawable("lock.png");
        // Bounds are needed here for the same reason as the user icon above.
        drawableLeft2.setBounds(1,1,DensityUtil.dpToPx(getActivity(),30),DensityUtil.dpToPx(getActivity(),30));
        passwordEdit.setCompoundDrawables(drawableLeft2, null, null, null);
        passwordEdit.setBackground(drawableLoader.loadDrawable("line.png"));
        RelativeLayout.LayoutParams passwordEditParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        passwordEditParams.setMargins(0, 0, 0, 0);
        passwordEditParams.height=DensityUtil.dpToPx(getActivity(), 40);
        passwordEditParams.width=DensityUtil.dpToPx(getActivity(), 300);
        passwordEdit.setLayoutParams(passwordEditParams);

        passwordToggle = new ImageView(getActivity());
        // Starts on the icon paired with state 1, matching the visible input type set above.
        passwordToggle.setBackground(drawableLoader.loadDrawable("xianshi1.png"));
        RelativeLayout.LayoutParams passwordToggleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        passwordToggleParams.setMargins(0, 0, 15, 0);
        // Right-aligned and vertically centred in the same RelativeLayout as the password field,
        // so the toggle overlays the right end of the field.
        passwordToggleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        passwordToggleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        passwordToggleParams.height = DensityUtil.dpToPx(getActivity(), 30);
        passwordToggleParams.width = DensityUtil.dpToPx(getActivity(), 30);
        passwordToggle.setLayoutParams(passwordToggleParams);

        editTextNewPassWordFather.addView(passwordEdit);
        // Added after the password field, so the toggle draws on top of it and receives the taps
        // in that area.
        editTextNewPassWordFather.addView(passwordToggle);

        LinearLayout buttonBar = new LinearLayout(getActivity());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        final LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonBarParams.setMargins(0, DensityUtil.dpToPx(getActivity(), 14), 0, DensityUtil.dpToPx(getActivity(), 10));
        buttonBarParams.gravity = Gravity.CENTER;
        buttonBarParams.height=DensityUtil.dpToPx(getActivity(), 40);
        buttonBarParams.width=DensityUtil.dpToPx(getActivity(), 300);
        buttonBar.setLayoutParams(buttonBarParams);

        //重置
        resetButton = new Button(getActivity());
        resetButton.setPadding(3, 3, 3, 3);
        resetButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams resetButtonParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        resetButtonParams.height=DensityUtil.dpToPx(getActivity(), 40);
        resetButtonParams.width=DensityUtil.dpToPx(getActivity(), 130);
        // A 60 px right margin, not dp, is what separates the reset button from the register
        // button.
        resetButtonParams.rightMargin = 60;
        // Both buttons have weight 1, so together they split the 300 dp bar minus that margin.
        resetButtonParams.weight=1;
        resetButton.setLayoutParams(resetButtonParams);
        resetButton.setBackground(drawableLoader.loadDrawable("bottom1.png"));
        resetButton.setText(ResourceUtil.getString(context,"reset"));
        resetButton.setTextColor(Color.parseColor("#FFFFFF"));
        resetButton.setTextSize(20);
        resetButton.setAllCaps(false);

        //注册
        registerButton = new Button(getActivity());
        registerButton.setPadding(3, 3, 3, 3);
        registerButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams registerButtonParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        registerButtonParams.height=DensityUtil.dpToPx(getActivity(), 40);
        registerButtonParams.width=DensityUtil.dpToPx(getActivity(), 130);
        registerButtonParams.weight=1;
        registerButton.setLayoutParams(registerButtonParams);
        registerButton.setBackground(drawableLoader.loadDrawable("bottom2.png"));
        registerButton.setText(ResourceUtil.getString(context,"register"));
        registerButton.setTextColor(Color.parseColor("#FFFFFF"));
        registerButton.setTextSize(20);
        registerButton.setAllCaps(false);

        buttonBar.addView(resetButton);
        buttonBar.addView(registerButton);

        LinearLayout agreementLayout=new LinearLayout(getActivity());
        agreementLayout.setOrientation(LinearLayout.HORIZONTAL);
        agreementLayout.setGravity(Gravity.CENTER);
        // The row is full width at 30 dp high. Its centre gravity places the "agree" text and the
        // agreement link together in the middle.
        LinearLayout.LayoutParams agreementLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dpToPx(getActivity(),30));
        agreementLayout.setLayoutParams(agreementLayoutParams);
        TextView agreeTextView=new TextView(getActivity());
        agreeTextView.setText(ResourceUtil.getString(context,"agree_user_agreement"));
        agreeTextView.setTextColor(Color.parseColor("#0F0816"));
        agreeTextView.setTextSize(12);
        LinearLayout.LayoutParams  agreeTextViewParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        agreeTextViewParams.rightMargin=DensityUtil.dpToPx(getActivity(),6);
        agreeTextView.setLayoutParams(agreeTextViewParams);

        TextView userAgreementTextView=new TextView(getActivity());
        userAgreementTextView.setText(ResourceUtil.getString(context,"user_agreement"));
        userAgreementTextView.setTextColor(Color.parseColor("#278de1"));
        userAgreementTextView.setTextSize(12);
        // setFlags replaces the paint's existing flags with just the underline flag, so other
        // paint flags are dropped.
        userAgreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        LinearLayout.LayoutParams userAgreementTextViewParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        userAgreementTextView.setLayoutParams(userAgreementTextViewParams);

        agreementLayout.addView(agreeTextView);
        agreementLayout.addView(userAgreementTextView);

        LinearLayout otherLoginLayout=new LinearLayout(getActivity());
        otherLoginLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A fixed 300 by 45 dp row that holds two 45 dp square buttons followed by the guest text.
        LinearLayout.LayoutParams otherLoginLayoutParam=new LinearLayout.LayoutParams(DensityUtil.dpToPx(getActivity(), 300),DensityUtil.dpToPx(getActivity(), 45));
        otherLoginLayoutParam.gravity=Gravity.CENTER;
        otherLoginLayout.setLayoutParams(otherLoginLayoutParam);

        Button btnFacebook=new Button(getActivity());
        LinearLayout.LayoutParams btnFacebookParams=new LinearLayout.LayoutParams(DensityUtil.dpToPx(getActivity(), 45), DensityUtil.dpToPx(getActivity(), 45));
        btnFacebookParams.gravity=Gravity.CENTER;
        btnFacebook.setLayoutParams(btnFacebookParams);
        btnFacebook.setBackground(drawableLoader.loadDrawable( "facebook_new.png"));

        Button btnGoogle=new Button(getActivity());
        LinearLayout.LayoutParams btnGoogleParams=new LinearLayout.LayoutParams(DensityUtil.dpToPx(getActivity(), 45), DensityUtil.dpToPx(getActivity(), 45));
        btnGoogleParams.gravity=Gravity.CENTER;
        btnGoogle.setLayoutParams(btnGoogleParams);
        btnGoogle.setBackground(drawableLoader.loadDrawable( "google_new.png"));
        btnGoogle.setTextColor(Color.parseColor("#F8F8F8"));

        TextView tvGuest = new TextView(getActivity());
        LinearLayout.LayoutParams tvGuestParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the guest text take all the width the two icon buttons leave. The right
        // gravity pushes its text to the row's right edge.
        tvGuestParams.weight = 1;
        tvGuest.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tvGuest.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvGuest.setLayoutParams(tvGuestParams);

        tvGuest.setTextColor(Color.parseColor("#7B7B7B"));
        tvGuest.setText(ResourceUtil.getString(context, "guest_login"));
        tvGuest.setTextSize(13);

        otherLoginLayout.addView(btnFacebook);
        otherLoginLayout.addView(btnGoogle);
        otherLoginLayout.addView(tvGuest);

        input.addView(usernameEdit);
        input.addView(editTextNewPassWordFather);
        input.addView(buttonBar);
        input.addView(agreementLayout);
        input.addView(otherLoginLayout);

        llt1.addView(topBar);
        llt1.addView(input);
        ll.addView(llt1);

        // The handlers are instance fields set when the object is built, so they already exist
        // here and are shared by every view this method creates.
        textViewBack.setOnClickListener(backListener);
        resetButton.setOnClickListener(resetListener);
        registerButton.setOnClickListener(registerListener);
        userAgreementTextView.setOnClickListener(userAgreementListener);
        passwordToggle.setOnClickListener(passwordToggleListener);

        // Replaces the account field's key listener. Typed characters are limited to those in the
        // "restrictions" string resource, and the keyboard is asked for a password-style text
        // input.
        usernameEdit.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {

                // The resource is read again on every call, so the accepted set follows the
                // current locale's string.
                return ResourceUtil.getString(context,"restrictions").toCharArray();

            }
        });
        // These three handlers lead to the Facebook, Google and guest paths below.
        btnFacebook.setOnClickListener(facebookClickListener);
        btnGoogle.setOnClickListener(googleClickListener);
        tvGuest.setOnClickListener(guestTipsClickListener);
        return ll;
    }
    /**
     * Always uses state 1, which sends an empty Guest rather than stored credentials.
     */
    private View.OnClickListener facebookClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("clickListenerFaceBook","clickListenerFaceBook");
            facebookLogin(1);

        }
    };
    private View.OnClickListener googleClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            googleLogin();
        }
    };
    /**
     * Opens the tip dialog instead of logging in straight away. The actual guest login happens
     * only if the user confirms there, through guestTipsCallback.
     */
    private View.OnClickListener guestTipsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GuestLoginTipDialog guestLoginTipDialog = GuestLoginTipDialog.getInstance(getActivity());
            guestLoginTipDialog.setTipsListener(guestTipsCallback);
            guestLoginTipDialog.show();
        }
    };

    /**
     * Both choices close the tip dialog. Only guestLogin goes on to this dialog's guestLogin;
     * register leaves the sign-up form open for the user to continue.
     */
    GuestLoginTipListener guestTipsCallback = new GuestLoginTipListener() {
        @Override
        public void guestLogin() {
            GuestLoginTipDialog.getInstance(getActivity()).dismiss();
            NewUserSignUpDialog111.this.guestLogin();
        }

        @Override
        public void register() {
            GuestLoginTipDialog.getInstance(getActivity()).dismiss();
        }
    };

    /**
     * Does nothing without a guest listener. It reloads the stored pair on every call. Only when
     * both values are empty does it ask for a new guest account; otherwise it logs in with the
     * stored pair. For example, UN "G1" with an empty PW still goes to onGuestLogin.
     */
    public void guestLogin() {
        if (guestListener != null) {
            loadSavedCredentials();

            if (savedUsername.equals("") && savedPassword.equals("")) {
                guestListener.onGuestSignUp();
            } else {
                guestListener.onGuestLogin(new Guest(savedUsername, savedPassword));
            }
        }
    }

    /**
     * Forwards to the Google listener with no data of its own, and only if one is set.
     */
    public void googleLogin() {
        if (googleListener != null) {

            googleListener.onGoogleLogin();
        }
    }

    /**
     * State 1 always sends an empty Guest. State 2 sends the stored pair, or onWrongSend(1) when
     * both stored values are empty. Any other state, or a null listener, does nothing. The
     * preferences are read even when no listener is set.
     */
    public void facebookLogin(int state) {
        loadSavedCredentials();
        if (facebookListener != null) {
            if (state == 1) {
                facebookListener.onFacebookLogin(new Guest("", ""));
            } else if (state == 2) {
                if (savedUsername.equals("") && savedPassword.equals("")) {
                    facebookListener.onWrongSend(1);
                } else {
                    facebookListener.onFacebookLogin(new Guest(savedUsername, savedPassword));
                }
            }

        }
    }

    /**
     * Reads the private "config" preferences. Missing keys fall back to an empty string, so both
     * fields are non-null after this runs. guestLogin and facebookLogin depend on that for their
     * equals checks.
     */
    public void loadSavedCredentials(){
        SharedPreferences config = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        savedUsername = config.getString("UN","");
        savedPassword = config.getString("PW","");
    }


    /**
     * 用户协议
     */
    private View.OnClickListener userAgreementListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This dialog is dismissed before the agreement dialog is shown, so the two are never
            // on screen together. Going back to sign-up needs a new launch.
            NewUserSignUpDialog111.this.dismiss();
            DialogLauncher.showUserAgreementDialog(getFragmentManager(), context, DefaultGameMethod.getInstance().getVersion());
        }
    };
    /**
     * 是否显示密码
     */
    private View.OnClickListener passwordToggleListener = new View.OnClickListener() {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View v) {
            // Only 0 and 1 are ever assigned, so exactly one branch runs. Each branch sets the
            // icon, the input type and the state together to keep them in step.
            if (passwordHiddenState == 0) {


                passwordToggle.setBackground(drawableLoader.loadDrawable("xianshi1.png"));
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordHiddenState = 1;
            } else if (passwordHiddenState == 1) {

                passwordToggle.setBackground(drawableLoader.loadDrawable("xianshi.png"));
                // Switching the input type re-renders the current text masked; the field keeps its
                // contents.
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordHiddenState = 0;
            }
        }
    };
    /**
     * 返回键
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Leaves sign-up and opens the member login dialog through DialogLauncher, passing the
            // game version from DefaultGameMethod.
            NewUserSignUpDialog111.this.dismiss();
            DialogLauncher.showLoginMemberDialog(getFragmentManager(), context, DefaultGameMethod.getInstance().getVersion());
        }
    };

    private View.OnClickListener resetListener = new View.OnClickListener() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View view) {
            // Makes a fresh account and password, then forces the visible state. This undoes any
            // earlier toggle, so the icon, input type and state match onCreateView again.
            String username = generateRandomUsername();
            usernameEdit.setText("G" + username);
            passwordEdit.setText(generateRandomPassword());
            /**
             * 默认是未隐藏
             */
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordHiddenState = 1;
            passwordToggle.setBackground(drawableLoader.loadDrawable("xianshi1.png"));
        }
    };

    /**
     * 账户注册
     */
    private View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The account is checked first. When both fields are empty only the blank-account
            // error (state 1) is sent.
            if (usernameEdit.getEditableText().toString().equals("")) {
                submitSignUp(1);
            } else if (passwordEdit.getEditableText().toString().equals("")) {
                submitSignUp(2);
            } else {
                submitSignUp(0);
            }
        }
    };

    public void setNewUserSignUpListener(
            NewUserSignUpListener newUserSignUpListener) {
        this.newUserSignUpListener = newUserSignUpListener;
    }

    /**
     * State 0 builds a Member from the fields' current text. States 1 and 2 send localized
     * blank-field messages. Other states, or a null listener, do nothing. Called directly with
     * state 0, it does not check for empty fields.
     */
    public void submitSignUp(int state) {
        if (newUserSignUpListener != null) {
            if (state == 0) {
                newUserSignUpListener.onNewUserSignUp(new Member(usernameEdit.getEditableText()
                        .toString(), passwordEdit.getEditableText().toString()));
            } else if (state == 1) {
                newUserSignUpListener.onWrongSend(ResourceUtil.getString(context,"account_unable_blank"));
            } else if (state == 2) {
                newUserSignUpListener.onWrongSend(ResourceUtil.getString(context,"password_unable_blank"));
            }

        }
    }

    /*
     * 对话框样式
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame on a translucent, title-less theme, so the code-built root and its black
        // background make up the entire visible dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Together with setCancelable(false) below, neither an outside tap nor the back key closes
        // the dialog. It closes only through dismiss calls such as those in the back and agreement
        // handlers.
        getDialog().setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        android.view.WindowManager.LayoutParams params = getDialog()
                .getWindow().getAttributes();

        params.gravity = Gravity.CENTER;
        // FLAG_DIM_BEHIND makes the dim amount take effect.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5F;
        // The changed attributes take effect only once they are written back to the window here.
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);
    }

    /**
     * Public and static, so other code can make an account name the same way. Unlike onCreateView
     * and reset, it does not add the "G" prefix.
     */
    public static String generateRandomUsername() {
        return RandomStringUtil.randomString(8);
    }

    /**
     * Eight characters from the same helper as the username. onCreateView and the reset handler
     * are its callers.
     */
    private static String generateRandomPassword() {
        return RandomStringUtil.randomString(8);
    }

}
