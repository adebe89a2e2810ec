/*
 * Shows the service agreement as a web page inside a frameless DialogFragment, with a back icon
 * that closes it and returns to the new-user sign-up dialog. Which page variant loads depends on
 * Constants.LANGUAGE_TYPE. As in the settings dialog, getInstance keeps one process-wide instance
 * while the public no-argument constructor registers framework-made copies. onCreateView builds
 * the views in code, and onStart dims the screen and disables cancelling by back key or outside
 * touch, so the back icon is the exit this view offers.
 */
package mobi.zendanix.integrate.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DialogLauncher;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.LocaleSetter;
import mobi.zendanix.integrate.helper.ResourceUtil;

/**
 * 服務條款
 */
public class UserAgreementDialog111 extends DialogFragment {
    DrawableLoader drawableLoader;
    /**
     * Set by getInstance and by the no-argument constructor, whichever ran last.
     */
    protected static UserAgreementDialog111 instance;

    /**
     * 返回上一層
     */
    private View.OnClickListener agreementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dismissing first closes the agreement before the sign-up dialog opens; the language
            // is reapplied in between, before DialogLauncher is called.
            dismiss();
            LocaleSetter.applyLanguage(context);
            DialogLauncher.showNewUserSignUpDialog(getFragmentManager(),context,DefaultGameMethod.getInstance().getVersion());
        }
    };
    /**
     * Application context; null in framework-made copies until onCreateView sets it.
     */
    private Context context;

    private UserAgreementDialog111(Context pContext) {
        this.context=pContext.getApplicationContext();
    }

    /**
     * The framework re-creates a shown dialog with this after a rotation or a process restore. The
     * copy takes the shared dialog's place; onCreateView gives it its context.
     */
    public UserAgreementDialog111() {
        instance = this;
    }

    /**
     * One shared instance for the whole process. The application context of the first call is
     * kept for drawables, strings and the language call, and later arguments are ignored.
     */
    public static UserAgreementDialog111 getInstance(Context pContext){
        // Only a null check, so later callers get the first instance and its first context.
        if(instance==null){
            instance = new UserAgreementDialog111(pContext);
            return instance;
        }else{
            return instance;
        }
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A copy made through the no-argument constructor reaches here with no context, so the
        // activity's application context is taken.
        if (context == null) {
            context = getActivity().getApplicationContext();
        }
        // Drawables are loaded by file name through the stored context.
        drawableLoader = new DrawableLoader(context);

        RelativeLayout ll=new RelativeLayout(getActivity());
        ll.setBackgroundColor(Color.parseColor("#000000"));
        // Alpha 255 makes the black backdrop fully opaque.
        ll.getBackground().setAlpha(255); //0~255透明度值
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        llp.gravity= Gravity.CENTER;
        ll.setLayoutParams(llp);

        LinearLayout llt1=new LinearLayout(getActivity());
        llt1.setBackground(drawableLoader.loadDrawable("bg.png"));
        llt1.setOrientation(LinearLayout.VERTICAL);
        llt1.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams llpt = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llpt.addRule(RelativeLayout.CENTER_IN_PARENT);
        llpt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The same centred 400 by 300 dp panel with 20 dp side margins as the settings dialog.
        llpt.height = DensityUtil.dpToPx(getActivity(), 300);
        llpt.width = DensityUtil.dpToPx(getActivity(), 400);

        llpt.setMargins(DensityUtil.dpToPx(getActivity(), 20),0, DensityUtil.dpToPx(getActivity(), 20), 0);
        llt1.setLayoutParams(llpt);

        RelativeLayout topBar =new RelativeLayout(getActivity());
        topBar.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams topBarParams = new  LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        topBarParams.weight = 1.0f;
        topBarParams.setMargins(0, 0, 0, 50);
        topBarParams.gravity = Gravity.CENTER;
        topBarParams.height =  DensityUtil.dpToPx(getActivity(), 10);
        topBarParams.width = DensityUtil.dpToPx(getActivity(), 180);

        ImageView textViewBack = new ImageView(getActivity());
        // A 55 dp back icon pinned to the top-left, beside a centred title 250 dp wide and 40 dp
        // tall.
        textViewBack.setBackground(drawableLoader.loadDrawable("back1.png"));

        RelativeLayout.LayoutParams textViewBackParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textViewBackParam.height =  DensityUtil.dpToPx(getActivity(), 55);
        textViewBackParam.width = DensityUtil.dpToPx(getActivity(), 55);
        textViewBack.setLayoutParams(textViewBackParam);

        TextView titleText  = new TextView(getActivity());
        titleText.setText(ResourceUtil.getString(context, "user_agreement"));
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.parseColor("#ee934d"));
        titleText.setTextSize(25);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.setMargins(0, 20, 0, 0);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.height = DensityUtil.dpToPx(getActivity(), 40);
        titleParams.width = DensityUtil.dpToPx(getActivity(), 250);
        titleText.setLayoutParams(titleParams);

        topBar.addView(textViewBack);
        topBar.addView(titleText);

        LinearLayout input =new LinearLayout(getActivity());
        // Padding of 80 raw pixels on each side narrows the web view's area; it is not converted
        // through dpToPx.
        input.setPadding(80, 0, 80, 0);
        input.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams inputParams = new  LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        inputParams.weight = 8.0f;
        inputParams.gravity = Gravity.CENTER;
        inputParams.height =  DensityUtil.dpToPx(getActivity(), 610);
        inputParams.width = DensityUtil.dpToPx(getActivity(), 180);

        // The web view is created on the activity context, not the stored application context.
        WebView myWebView = new WebView(getActivity());
        LinearLayout.LayoutParams myWebViewParams = new  LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        myWebViewParams.gravity = Gravity.CENTER;
        myWebView.setLayoutParams(myWebViewParams);
        // The constant comes first in equals, so a null LANGUAGE_TYPE, like any value other than
        // "TW", loads the page with the English language parameter.
        if("TW".equals(Constants.LANGUAGE_TYPE)) {
            myWebView.loadUrl("https://passport.example/service/agreement");
        }else{
            myWebView.loadUrl("https://passport.example/service/agreement?lang=en");
        }
        // With a WebViewClient set, links tapped in the page load inside this web view instead of
        // being handed to another app.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.getSettings().setJavaScriptEnabled(true);


        input.addView(myWebView);

        llt1.addView(topBar);
        llt1.addView(input);

        ll.addView(llt1);

        // The back icon is the only view given a click listener; the web view handles its own
        // touches.
        textViewBack.setOnClickListener(agreementClickListener);
        return ll;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the frameless translucent style is set before the dialog is
        // created.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Cancelling by outside touch here, and by back key just below, is switched off each time
        // the dialog starts.
        getDialog().setCanceledOnTouchOutside(false);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params= getDialog().getWindow().getAttributes();
        params.gravity= Gravity.CENTER;
        // FLAG_DIM_BEHIND makes the dim amount take effect.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Half dim, on a scale from 0 for none to 1 for black; the flags are OR-ed in, so earlier
        // window flags stay set.
        params.dimAmount = 0.5f;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);
    }

}
