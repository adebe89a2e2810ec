/*
 * Shows a tip panel over a half-transparent black backdrop, with one button for guest login and
 * one for registering, and passes each click to a GuestLoginTipListener. getInstance keeps one
 * dialog per Context, so the layout built in onCreate is reused until a caller passes a different
 * Context. onCreate sets up the window before building the views, because the title feature must
 * be requested before setContentView. Tapping the backdrop or pressing back dismisses the dialog,
 * while taps on the panel itself are swallowed.
 */
package mobi.zendanix.integrate.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.listener.GuestLoginTipListener;
import mobi.zendanix.integrate.helper.DebugLog;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.LocaleSetter;
import mobi.zendanix.integrate.helper.ResourceUtil;

public class GuestLoginTipDialog extends Dialog {
    
    DrawableLoader drawableLoader;
    int dialogWidth,dialogHeight;
    /**
     * Kept from the constructor; getInstance compares it by reference, and buildLayout uses it for
     * drawables and strings.
     */
    public Context context;
    Button registerButton;
    Button guestLoginButton;
    /**
     * The last dialog made by getInstance; it is replaced whenever a different Context asks for
     * one.
     */
    protected static GuestLoginTipDialog instance;
    /**
     * Read only when a button is clicked, so it may be set before or after the dialog is shown.
     */
    private GuestLoginTipListener tipListener;

    public void setTipsListener(GuestLoginTipListener tipListener) {
        this.tipListener = tipListener;
    }

    private GuestLoginTipDialog(Context pContext) {
        super(pContext);
        this.context=pContext;
    }

    /**
     * One shared instance per Context: another Context, such as a new activity, gets a new dialog.
     * Dialog.onCreate runs once per Dialog object, so the layout is built on the first show and
     * reused afterwards.
     */
    public static GuestLoginTipDialog getInstance(Context pContext){
        // This is a reference comparison, so two distinct Context objects never share a dialog,
        // even if they belong to the same activity class.
        if(instance==null || instance.context != pContext){
            instance = new GuestLoginTipDialog(pContext);
            return instance;
        }else{
            return instance;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // configureWindow calls requestFeature, which Android rejects once content has been set,
        // so it must run before the setContentView in buildLayout.
        configureWindow();
        buildLayout();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    private void buildLayout() {
        drawableLoader = new DrawableLoader(context);
        DebugLog.logDebug("GuestLoginTipsDialod    onCreateView");
        dialogWidth =DialogActivity.screenWidth;
        dialogHeight =DialogActivity.screenHeight;

        RelativeLayout ll = new RelativeLayout(getContext());
        // The backdrop is black at alpha 128 of 255, which leaves it roughly half transparent over
        // what lies beneath.
        ll.setBackgroundColor(Color.parseColor("#000000"));
        ll.getBackground().setAlpha(128); //0~255透明度值
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Any tap that reaches the backdrop closes the dialog; the panel's own empty click handler
        // keeps taps on the panel from getting here.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        llp.gravity = Gravity.CENTER;
        ll.setLayoutParams(llp);


        LinearLayout llt1 = new LinearLayout(getContext());
        llt1.setBackground(drawableLoader.loadDrawable("bg.png"));
        llt1.setOrientation(LinearLayout.VERTICAL);
        llt1.setPadding(DensityUtil.dpToPx(getContext(), 10), DensityUtil.dpToPx(getContext(), 10),
                        DensityUtil.dpToPx(getContext(), 10), DensityUtil.dpToPx(getContext(), 10));
        RelativeLayout.LayoutParams llpt = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llpt.addRule(RelativeLayout.CENTER_IN_PARENT);
        llpt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llt1.setGravity(Gravity.CENTER_HORIZONTAL);
        // The panel is a fixed 300 by 150 dp, centred in the backdrop whatever the screen size.
        llpt.height = DensityUtil.dpToPx(getContext(), 150);
        llpt.width = DensityUtil.dpToPx(getContext(), 300);
        llt1.setLayoutParams(llpt);
        // consumes clicks so that tapping the panel does not dismiss the dialog
        llt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll.addView(llt1);

        TextView tvTip1 = new TextView(getContext());
        tvTip1.setText(ResourceUtil.getString(context, "guest_login_tip1"));
        tvTip1.setTextColor(Color.parseColor("#EC8D4D"));
        tvTip1.setTextSize(12);
        LinearLayout.LayoutParams tvTip1Param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvTip1Param.topMargin = DensityUtil.dpToPx(getContext(), 10);
        tvTip1.setLayoutParams(tvTip1Param);

        TextView tvTip2 = new TextView(getContext());
        tvTip2.setText(ResourceUtil.getString(context, "guest_login_tip2"));
        tvTip2.setTextColor(Color.parseColor("#EC8D4D"));
        tvTip2.setTextSize(12);
        LinearLayout.LayoutParams tvTip2Param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvTip2.setLayoutParams(tvTip2Param);

        llt1.addView(tvTip1);
        llt1.addView(tvTip2);

        LinearLayout buttonBar = new LinearLayout(getContext());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // Zero height with weight 1 gives the button bar all the vertical space left in the panel
        // after the two tip lines, for example 150 dp minus 20 dp of padding, the 10 dp top margin
        // and the two lines' heights.
        LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(
                DensityUtil.dpToPx(getContext(), 300), 0, 1.0f);
        buttonBar.setGravity(Gravity.CENTER_VERTICAL);
        buttonBar.setLayoutParams(buttonBarParams);

        guestLoginButton = new Button(getContext());
        guestLoginButton.setPadding(3, 3, 3, 3);
        guestLoginButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams btnGuestLoginParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The row widths add up to the bar's 300 dp: a 30 dp left margin, the 100 dp guest button,
        // a 40 dp gap, the 100 dp register button and a 30 dp right margin.
        btnGuestLoginParams.height = DensityUtil.dpToPx(getContext(), 32);
        btnGuestLoginParams.width = DensityUtil.dpToPx(getContext(), 100);
        btnGuestLoginParams.rightMargin = DensityUtil.dpToPx(getContext(), 40);
        btnGuestLoginParams.leftMargin = DensityUtil.dpToPx(getContext(),30);
        guestLoginButton.setLayoutParams(btnGuestLoginParams);
        guestLoginButton.setBackground(drawableLoader.loadDrawable("bottom1.png"));
        guestLoginButton.setTextColor(Color.parseColor("#F8F8F8"));
        guestLoginButton.setText(ResourceUtil.getString(context, "guest_login"));
        guestLoginButton.setTextColor(Color.parseColor("#FFFFFF"));
        guestLoginButton.setTextSize(14);

        guestLoginButton.setAllCaps(false);//設定為應該按照通常的模式（而不是大寫）映射字符。
        guestLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setTipsListener must have been called before either button is tapped, because
                // tipListener is used here without a check; the click itself does not dismiss the
                // dialog.
                tipListener.guestLogin();
            }
        });

        registerButton = new Button(getContext());
        registerButton.setPadding(3, 3, 3, 3);
        registerButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams btnRegisterParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnRegisterParams.height = DensityUtil.dpToPx(getContext(), 32);
        btnRegisterParams.width = DensityUtil.dpToPx(getContext(), 100);
        btnRegisterParams.rightMargin = DensityUtil.dpToPx(getContext(), 30);
        registerButton.setLayoutParams(btnRegisterParams);
        registerButton.setBackground(drawableLoader.loadDrawable("bottom2.png"));
        registerButton.setText(ResourceUtil.getString(context, "register"));
        registerButton.setTextColor(Color.parseColor("#FFFFFF"));
        registerButton.setTextSize(14);
        registerButton.setAllCaps(false);//設定為應該按照通常的模式（而不是大寫）映射字符。
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipListener.register();
            }
        });

        buttonBar.addView(guestLoginButton);
        buttonBar.addView(registerButton);
        llt1.addView(buttonBar);
        setContentView(ll);
    }

    private void configureWindow() {
        Window dialogWindow = getWindow();

        // A wrap-content window with a transparent background, so only the views from buildLayout
        // are drawn.
        dialogWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Plain assignment leaves FLAG_FULLSCREEN as the only flag in these attributes.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(true);
        // This runs inside onCreate ahead of buildLayout, so the language is applied before the
        // tip and button strings are looked up.
        LocaleSetter.applyLanguage(getContext());
    }

    /**
     * Calls dismiss instead of the default cancel, so back closes the dialog whatever the
     * cancelable setting is, and no cancel listener is told.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }
}
