/*
 * Builds a full-screen account-binding dialog in code and reports what the user does with it to
 * two listeners. getInstance keeps one dialog per activity. onCreate sets up the window, builds
 * the view tree, then fills the form with a random username and password. The bind button checks
 * which fields are empty and passes a state code to notifyBindResult, which forwards either a
 * Member or an error text to the bundle listener. The back icon and the back key both hand the
 * stored UserInfo to the login listener's success callback and close the dialog.
 */
package mobi.zendanix.integrate.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.RandomStringUtil;
import mobi.zendanix.integrate.helper.ResourceUtil;
import mobi.zendanix.integrate.httputil.bean.Member;
import mobi.zendanix.integrate.listener.ZendanixBundleListener;

public class BindAccountDialog extends CommonDialog {

    /**
     * Shared dialog, replaced whenever getInstance is called with a different activity than the
     * one this instance was built for.
     */
    public static BindAccountDialog instance;

    private DrawableLoader drawableLoader;
    private Button bindButton;

    private EditText usernameField;
    private EditText passwordField;

    /**
     * Default display size in pixels, read in initViews and used as the exact size of the content
     * view.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Receives bind results; when null, notifyBindResult does nothing for any state.
     */
    private ZendanixBundleListener bundleListener;
    /**
     * Called by both back handlers without a null check, so it must be set before the user can
     * close the dialog.
     */
    private GameSDKLoginListener loginListener;
    private UserInfo userInfo;

    public void setBundleListener( ZendanixBundleListener zendanixBundleListener ) {
        this.bundleListener = zendanixBundleListener;
    }

    public void setLoginListener( GameSDKLoginListener loginListener ) {
        this.loginListener = loginListener;
    }

    private Activity activity;

    /**
     * Private so that instances are created only through getInstance.
     */
    private BindAccountDialog( Activity activity ) {
        super( activity );
        this.activity = activity;
    }

    /**
     * A new activity gets a new dialog, which keeps the listeners given to the one before.
     */
    public static BindAccountDialog getInstance( Activity activity ) {
        // Activities are compared by reference. Calling getInstance(A) twice returns the same
        // dialog, while a later getInstance(B) builds a new one and copies both listeners from the
        // old one. userInfo is not copied, so setUserInfo must be called again on the new dialog.
        if ( instance == null || instance.activity != activity ) {
            BindAccountDialog previous = instance;
            instance = new BindAccountDialog( activity );
            if ( previous != null ) {
                instance.bundleListener = previous.bundleListener;
                instance.loginListener = previous.loginListener;
            }
        }
        return instance;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // initWindow must run before initViews, because requestFeature has to be called before
        // setContentView; Android throws if content is already set.
        initWindow();
        initViews();

        // Runs after initViews because the fields exist only then; the username is "G" plus 8
        // random characters, 9 in all, and the password is 8 random characters.
        usernameField.setText( "G" + generateUsername() );
        passwordField.setText( RandomStringUtil.randomString( 8 ) );
    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        // The window fills the screen and has a transparent background, so only the black root
        // layout is visible.
        dialogWindow.setLayout( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
        dialogWindow.setBackgroundDrawableResource( android.R.color.transparent );
        dialogWindow.requestFeature( Window.FEATURE_NO_TITLE );
        dialogWindow.setGravity( Gravity.CENTER_HORIZONTAL );

        LayoutParams lp = dialogWindow.getAttributes();
        // Assigning the field replaces any flags already set, leaving only the fullscreen flag.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;

        dialogWindow.setAttributes( lp );

        // With outside touches ignored, the dialog can be left only through the back icon or the
        // back key, and both report to loginListener.
        this.setCanceledOnTouchOutside( false );
    }

    private void initViews() {

        drawableLoader = new DrawableLoader(activity);
        generateUsername();
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();


        // Pixel sizes of the default display; these become the width and height of the root
        // content view.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        ViewGroup.LayoutParams llContentParams = new ViewGroup.LayoutParams (
                screenWidth,
                screenHeight
        );
        RelativeLayout ll = new RelativeLayout(activity);
        ll.setBackgroundColor(Color.parseColor("#000000"));
        // An alpha of 255 makes the black root fully opaque, hiding whatever is behind the dialog.
        ll.getBackground().setAlpha(255);


        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llp.gravity= Gravity.CENTER;
        ll.setLayoutParams(llp);



        // Centered card that holds the top bar and the input area, drawn over the bg.png image.
        LinearLayout llt1 = new LinearLayout(activity);
        llt1.setBackground(drawableLoader.loadDrawable("bg.png"));
        llt1.setOrientation(LinearLayout.VERTICAL);
        llt1.setPadding(0,0,0,0);

        RelativeLayout.LayoutParams llpt = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llpt.addRule(RelativeLayout.CENTER_IN_PARENT);
        llpt.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The fixed sizes override WRAP_CONTENT: a 400 by 300 dp card with 20 dp margins on the
        // left and right.
        llpt.height = DensityUtil.dpToPx( activity, 300 );
        llpt.width =  DensityUtil.dpToPx( activity, 400 );
        llpt.setMargins(DensityUtil.dpToPx( activity, 20 ),0,DensityUtil.dpToPx( activity, 20 ),0);
        llt1.setLayoutParams(llpt);


        // The root is set as content before its children are built; children added to ll later
        // still appear, because ll is the content view.
        setContentView(ll,llContentParams);

        // Top bar with the back icon pinned to the top left and the title centered horizontally,
        // both placed by RelativeLayout rules.
        RelativeLayout topBar = new RelativeLayout(activity);
        topBar.setPadding(0,0,0,0);
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        topBarParams.gravity = Gravity.CENTER;
        topBarParams.setMargins( 0, 0, 0, 130 );
        topBarParams.height = DensityUtil.dpToPx( activity, 10 );
        topBarParams.width = DensityUtil.dpToPx( activity, 180 );

        // back button in the top left corner
        ImageView textViewBack = new ImageView(activity);
        textViewBack.setBackground(drawableLoader.loadDrawable("back1.png"));
        RelativeLayout.LayoutParams textViewBackParam = new RelativeLayout.LayoutParams (
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textViewBackParam .addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The back icon is a 55 dp square.
        textViewBackParam.height = DensityUtil.dpToPx( activity, 55 );
        textViewBackParam.width = DensityUtil.dpToPx( activity, 55 );


        textViewBack.setLayoutParams ( textViewBackParam );




        // title
        TextView mgAccountBinding = new TextView( activity );
        // ResourceUtil looks up the title string by resource name.
        mgAccountBinding.setText( ResourceUtil.getString( activity,"mg_bundle_title" ) );
        mgAccountBinding.setGravity( Gravity.CENTER );
        mgAccountBinding.setTextColor(Color.parseColor( "#ee934d" ));
        // The single-argument setTextSize uses sp units.
        mgAccountBinding.setTextSize( 25  );

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // These margins are raw pixels, unlike the dp-converted sizes that follow.
        titleParams.setMargins( 0, 20, 0, 10 );
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.height = DensityUtil.dpToPx( activity, 40 );
        titleParams.width = DensityUtil.dpToPx( activity, 250 );
        mgAccountBinding.setLayoutParams(titleParams);



        topBar.addView(textViewBack);
        topBar.addView(mgAccountBinding);

        // input area: username, password and the button bar
        LinearLayout input = new LinearLayout( activity );
        input.setOrientation( LinearLayout.VERTICAL );
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inputParams.gravity = Gravity.CENTER;

        inputParams.height = DensityUtil.dpToPx( activity, 10 );
        inputParams.width = DensityUtil.dpToPx( activity, 200 );

        usernameField = new EditText( activity );
        usernameField.setPadding( 10, 6, 10, 6 );
        usernameField.setHint   (ResourceUtil.getString(activity,"mg_bundle_username")   );
        usernameField.setTextSize( 16  );
        Drawable usernameIcon = drawableLoader.loadDrawable("user1.png");
        // setCompoundDrawables draws a drawable at its own bounds, so the icon is given an
        // explicit 30 dp box here.
        usernameIcon.setBounds(1, 1, DensityUtil.dpToPx( activity, 30 ), DensityUtil.dpToPx(activity, 30 ));
        usernameField.setCompoundDrawables(usernameIcon, null, null, null);
        usernameField.setBackground(drawableLoader.loadDrawable("line.png"));


        LinearLayout.LayoutParams editTextUserNameParams = new LinearLayout.LayoutParams (
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        editTextUserNameParams.setMargins( 0, 10, 0, 25 );
        editTextUserNameParams.gravity = Gravity.CENTER;
        editTextUserNameParams.weight = 1;
        editTextUserNameParams.height =   DensityUtil.dpToPx( activity, 40 );
        editTextUserNameParams.width = DensityUtil.dpToPx( activity, 300 );
        usernameField.setLayoutParams ( editTextUserNameParams );



        passwordField = new EditText( activity );
        passwordField.setPadding( 10, 6, 10, 6 );
        passwordField.setHint(ResourceUtil.getString( activity, "mg_bundle_password" ) );
        // text password input
        passwordField.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
        passwordField.setTextSize( 16  );
        Drawable passwordUserIcon = drawableLoader.loadDrawable("lock.png");
        // The lock icon needs the same explicit bounds as the user icon in order to be drawn.
        passwordUserIcon.setBounds(1, 1, DensityUtil.dpToPx( activity, 30 ), DensityUtil.dpToPx(activity, 30 ));
        passwordField.setCompoundDrawables(passwordUserIcon, null, null, null);
        passwordField.setBackground(drawableLoader.loadDrawable("line.png"));


        LinearLayout.LayoutParams editTextPasswordParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        editTextPasswordParams.setMargins( 0, 10, 0, 25 );
        editTextPasswordParams.gravity = Gravity.CENTER;
        editTextPasswordParams.weight = 1;
        editTextPasswordParams.height = DensityUtil.dpToPx( activity, 40 );
        editTextPasswordParams.width = DensityUtil.dpToPx( activity, 300 );
        passwordField.setLayoutParams( editTextUserNameParams );



        //buttons
        LinearLayout buttonBar = new LinearLayout( activity );
        buttonBar.setOrientation( LinearLayout.HORIZONTAL );
        LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Vertical margins of 14 dp above and 10 dp below separate the button from the password
        // field.
        buttonBarParams.setMargins( 0, DensityUtil.dpToPx( activity, 14 ), 0, DensityUtil.dpToPx( activity, 10 ) );
        buttonBarParams.gravity = Gravity.CENTER;
        buttonBarParams.height = DensityUtil.dpToPx( activity, 40 );
        buttonBarParams.width =  DensityUtil.dpToPx( activity, 300 );
        buttonBar.setLayoutParams(buttonBarParams);

        bindButton = new Button( activity );
        bindButton.setPadding( 3, 3, 3, 3 );
        bindButton.setGravity( Gravity.CENTER );
        LinearLayout.LayoutParams bindButtonParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bindButtonParams.height =  DensityUtil.dpToPx( activity, 40 );
        bindButtonParams.width = DensityUtil.dpToPx( activity, 130 );
        // The right margin is 60 raw pixels, not dp.
        bindButtonParams.rightMargin = 60 ;
        bindButtonParams.weight = 1;
        bindButton.setLayoutParams( bindButtonParams );
        bindButton.setBackground( drawableLoader.loadDrawable( "bottom2.png" ) );
        bindButton.setText( ResourceUtil.getString( activity, "mg_bundle_bind_now" ) );
        bindButton.setTextColor( Color.parseColor("#FFFFFF" ));
        bindButton.setTextSize( 20 );
        // Keeps the button text in the case it has in the string resource instead of upper-casing
        // it.
        bindButton.setAllCaps( false );



        buttonBar.addView( bindButton );

        // The order of the addView calls sets the vertical order: username, then password, then
        // the button bar.
        input.addView(usernameField);
        input.addView(passwordField);
        input.addView(buttonBar);


        llt1.addView(topBar);
        llt1.addView(input);

        ll.addView(llt1);

        textViewBack.setOnClickListener( backClickListener );
        bindButton.setOnClickListener(bindClickListener);

        // only the characters of the "restrictions" resource may be typed into the username
        usernameField.setKeyListener( new DigitsKeyListener() {
            @Override
            public int getInputType() {
                // Reports a text-password input type to the soft keyboard for the username field.
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                // Read from the resource on every call; DigitsKeyListener ignores any typed
                // character missing from this array.
                return ResourceUtil.getString( activity, "restrictions" ).toCharArray();
            }
        } );
    }

    /**
     * Hands back the UserInfo set through setUserInfo (null if it was never set) as a login
     * success, then closes the dialog.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            loginListener.onLoginSuccess( userInfo );
            dismiss();
        }
    };

    /**
     * The back key does the same as the back icon, so both ways of leaving report to
     * loginListener.
     */
    @Override
    public void onBackPressed() {
        loginListener.onLoginSuccess( userInfo );
        dismiss();
    }

    /**
     * The username is checked first, so when both fields are empty only state 1 is reported. Only
     * an exact empty string counts as empty; a field holding a single space goes through as state
     * 0.
     */
    private View.OnClickListener bindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ( usernameField.getEditableText().toString().equals( "" ) ) {
                notifyBindResult( 1 );
            }else if ( passwordField.getEditableText().toString().equals( "" ) ) {
                notifyBindResult( 2 );
            } else {
                notifyBindResult( 0 );
            }
        }
    };

    /**
     * Reports the state of the bind form to the bundle listener.
     * @param state 0: submit the entered account, 1: account is empty, 2: password is empty
     */
    public void notifyBindResult( int state ) {
        // States other than 0, 1 and 2 fall through every branch and are ignored.
        if ( bundleListener != null ) {
            if ( state == 0 ) {
                // The Member is built from the fields' current text, which may still be the random
                // values filled in by onCreate.
                bundleListener.onZendanixLogin( new Member( usernameField.getText().toString(), passwordField.getText().toString() ) );
            } else if ( state == 1 ) {
                bundleListener.onWrongSend( ResourceUtil.getString( activity, "account_unable_blank" ) );
            } else if ( state == 2 ) {
                bundleListener.onWrongSend( ResourceUtil.getString( activity, "password_unable_blank" ) );
            }
        }
    }

    /**
     * Returns 8 random characters from RandomStringUtil; onCreate adds the "G" prefix.
     */
    public static String generateUsername() {
        return RandomStringUtil.randomString(8);
    }

    /**
     * Stored only on this instance; a dialog made by getInstance for another activity starts
     * without it.
     */
    public void setUserInfo( UserInfo userInfo ) {
        this.userInfo = userInfo;
    }
}
