/*
 * Shows an account settings panel as a DialogFragment, with a back icon and three buttons for
 * changing the password, updating the email and retrieving the password. Each click dismisses this
 * panel and opens the matching dialog through DialogLauncher or the shared
 * ModifyPasswordDialog110, passing the version from DefaultGameMethod. getInstance hands out one
 * process-wide instance, and the public no-argument constructor also registers itself as that
 * instance. onCreate sets the frameless translucent style, onCreateView builds the view tree in
 * code, and onStart dims the screen behind it and turns off cancelling by back key or outside
 * touch.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DialogLauncher;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.ResourceUtil;

public class SettingDialog110  extends DialogFragment {
    public static int dialogMode =0;
    DrawableLoader drawableLoader;
    EditText oldPasswordInput,newPasswordInput,confirmPasswordInput;
    Button modifyPasswordButton;
    Button updateEmailButton;
    Button retrievePasswordButton;
    int dialogWidth,dialogHeight;
    /**
     * Set by getInstance and by the no-argument constructor, so a framework-made copy replaces the
     * one getInstance created.
     */
    protected static SettingDialog110 instance;

    /**
     * 后退
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
                // Dismissing first takes this panel down before DialogLauncher shows the member
                // login dialog; context is read at click time, so it is the one onCreateView may
                // have filled in.
                dismiss();
                DialogLauncher.showLoginMemberDialog(getFragmentManager(),context,DefaultGameMethod.getInstance().getVersion());
        }
    };

    /**
     *  更新电子邮件点击
     */
    private View.OnClickListener updateEmailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same pattern as back: close first, then open the email dialog with the stored
            // application context and the game version.
            dismiss();
            DialogLauncher.showBundleEmailDialog(getFragmentManager(),context,DefaultGameMethod.getInstance().getVersion());
        }
    };

    /**
     *  重新找回密碼
     */
    private View.OnClickListener retrievePasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            // Same close-then-open pattern; the extra argument 2 is passed through to
            // DialogLauncher unchanged.
            DialogLauncher.showGetBackPasswordDialog(getFragmentManager(), context, DefaultGameMethod.getInstance().getVersion(), 2);
        }
    };

    /**
     * 更改密碼
     */
    private View.OnClickListener changePasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            // The password dialog comes from its own shared instance, built from this dialog's
            // stored application context.
            ModifyPasswordDialog110 channelDialog=ModifyPasswordDialog110.getInstance(context);
            channelDialog.show(getFragmentManager(), "loginDialog");
        }
    };

    /**
     * Holds the application context, not the caller's; it is null in a framework-made copy until
     * onCreateView fills it.
     */
    private Context context;

    private SettingDialog110(Context pContext) {
        // Only the application context is stored, so the long-lived shared instance does not keep
        // the first caller's activity as its context.
        this.context=pContext.getApplicationContext();
    }

    /**
     * The framework re-creates a shown dialog with this after a rotation or a process restore. The
     * copy takes the shared dialog's place; onCreateView gives it its context.
     */
    public SettingDialog110() {
        instance = this;
    }

    /**
     * Returns one shared instance for the whole process. The application context of the first call
     * is kept, and later arguments are ignored. That context supplies the drawables and strings on
     * every later show.
     */
    public static SettingDialog110 getInstance(Context pContext){
        // Only a null check: a second call from another activity gets the same dialog along with
        // its first context.
        if(instance==null){
            instance = new SettingDialog110(pContext);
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
        // Covers the framework-made copy, whose no-argument constructor leaves context null; the
        // activity's application context is used instead.
        if (context == null) {
            context = getActivity().getApplicationContext();
        }
        drawableLoader = new DrawableLoader(context);
        dialogWidth =DialogActivity.screenWidth;
        dialogHeight =DialogActivity.screenHeight;
        RelativeLayout ll=new RelativeLayout(getActivity());
        ll.setBackgroundColor(Color.parseColor("#000000"));
        // Alpha 255 makes this black backdrop fully opaque, unlike the half-transparent guest tip
        // dialog.
        ll.getBackground().setAlpha(255); //0~255透明度值
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        llp.gravity=Gravity.CENTER;
        ll.setLayoutParams(llp);


        LinearLayout llt1=new LinearLayout(getActivity());
        // Every image comes from DrawableLoader by file name, using the stored context.
        llt1.setBackground(drawableLoader.loadDrawable("bg.png"));
        llt1.setOrientation(LinearLayout.VERTICAL);
        llt1.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams llpt = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llpt.addRule(RelativeLayout.CENTER_IN_PARENT);
        llpt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The panel is fixed at 400 by 300 dp with 20 dp side margins, centred in the backdrop.
        llpt.height = DensityUtil.dpToPx(getActivity(), 300);
        llpt.width = DensityUtil.dpToPx(getActivity(), 400);

        llpt.setMargins(DensityUtil.dpToPx(getActivity(), 20),0, DensityUtil.dpToPx(getActivity(), 20), 0);
        llt1.setLayoutParams(llpt);

        RelativeLayout topBar =new RelativeLayout(getActivity());
        topBar.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams topBarParams = new  LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        topBarParams.weight = 1.0f;
        topBarParams.setMargins(0, 0, 0, 10);
        topBarParams.gravity = Gravity.CENTER;
        topBarParams.height =  DensityUtil.dpToPx(getActivity(), 10);
        topBarParams.width = DensityUtil.dpToPx(getActivity(), 180);

        // The back icon is a 55 dp square pinned to the top-left corner of the top bar, and the
        // title is centred across the same top edge.
        ImageView textViewBack = new ImageView(getActivity());
        textViewBack.setBackground(drawableLoader.loadDrawable("back1.png"));

        RelativeLayout.LayoutParams textViewBackParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textViewBackParam.height =  DensityUtil.dpToPx(getActivity(), 55);
        textViewBackParam.width = DensityUtil.dpToPx(getActivity(), 55);
        textViewBack.setLayoutParams(textViewBackParam);

        TextView titleText  = new TextView(getActivity());
        // Title and button texts come from ResourceUtil by string name and are resolved against
        // the stored application context, not the activity.
        titleText.setText(ResourceUtil.getString(context, "account_settings"));
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.parseColor("#ee934d"));
        titleText.setTextSize(20);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.setMargins(0, 10, 0, 0);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.height = DensityUtil.dpToPx(getActivity(), 40);
        titleParams.width = DensityUtil.dpToPx(getActivity(), 300);
        titleText.setLayoutParams(titleParams);

        topBar.addView(textViewBack);
        topBar.addView(titleText);

        LinearLayout input =new LinearLayout(getActivity());
        input.setPadding(20, 0, 20, 30);
        input.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams inputParams = new  LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        inputParams.weight = 8.0f;
        inputParams.gravity = Gravity.CENTER;
        inputParams.height =  DensityUtil.dpToPx(getActivity(), 10);
        inputParams.width = DensityUtil.dpToPx(getActivity(), 200);

        //更改密碼 按鈕
        modifyPasswordButton =new Button(getActivity());
        // setPadding and setMargins take raw pixels here, while height and width go through
        // dpToPx, so the 50-pixel left padding and top gap take up less of the button on denser
        // screens.
        modifyPasswordButton.setPadding(50, 3, 3, 3);
        modifyPasswordButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams modifyPasswordButtonParams = new  LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        modifyPasswordButtonParams.setMargins(0, 50, 0, 0);
        modifyPasswordButtonParams.height =  DensityUtil.dpToPx(getActivity(), 40);
        modifyPasswordButtonParams.width = DensityUtil.dpToPx(getActivity(), 310);
        modifyPasswordButtonParams.weight = 1.0f;
        modifyPasswordButtonParams.gravity = Gravity.CENTER;
        modifyPasswordButton.setLayoutParams(modifyPasswordButtonParams);
        modifyPasswordButton.setText(ResourceUtil.getString(context, "change_password"));
        modifyPasswordButton.setTextColor(Color.parseColor("#FFFFFF"));
        // The three buttons differ only in text, background image and click listener; their size
        // of 310 by 40 dp and their spacing are the same.
        modifyPasswordButton.setBackground(drawableLoader.loadDrawable("SDK1.0_03.png"));
        modifyPasswordButton.setAllCaps(false);//設定為應該按照通常的模式（而不是大寫）映射字符。

        //更新電子郵件 按鈕
        updateEmailButton =new Button(getActivity());
        updateEmailButton.setPadding(50, 3, 3, 3);
        updateEmailButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams bindingEmailButtonParams = new  LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        bindingEmailButtonParams.setMargins(0, 50, 0, 0);
        bindingEmailButtonParams.height =  DensityUtil.dpToPx(getActivity(), 40);
        bindingEmailButtonParams.width = DensityUtil.dpToPx(getActivity(), 310);
        bindingEmailButtonParams.weight = 1.0f;
        bindingEmailButtonParams.gravity = Gravity.CENTER;
        updateEmailButton.setLayoutParams(bindingEmailButtonParams);
        updateEmailButton.setText(ResourceUtil.getString(context, "update_email"));
        updateEmailButton.setTextColor(Color.parseColor("#FFFFFF"));
        updateEmailButton.setBackground(drawableLoader.loadDrawable("SDK1.0_06.png"));
        updateEmailButton.setAllCaps(false);//設定為應該按照通常的模式（而不是大寫）映射字符。

        //重新找回密碼 按鈕
        retrievePasswordButton =new Button(getActivity());
        retrievePasswordButton.setPadding(50, 3, 3, 3);
        retrievePasswordButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams findBackButtonParams = new  LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        findBackButtonParams.setMargins(0, 50, 0, 0);
        findBackButtonParams.height =  DensityUtil.dpToPx(getActivity(), 40);
        findBackButtonParams.width = DensityUtil.dpToPx(getActivity(), 310);
        findBackButtonParams.weight = 1.0f;
        findBackButtonParams.gravity = Gravity.CENTER;
        retrievePasswordButton.setLayoutParams(findBackButtonParams);
        retrievePasswordButton.setText(ResourceUtil.getString(context, "retrieve_password"));
        retrievePasswordButton.setTextColor(Color.parseColor("#FFFFFF"));
        retrievePasswordButton.setBackground(drawableLoader.loadDrawable("SDK1.0_08.png"));
        retrievePasswordButton.setAllCaps(false);//設定為應該按照通常的模式（而不是大寫）映射字符。


        // The buttons stack top to bottom in this order: change password, update email, retrieve
        // password.
        input.addView(modifyPasswordButton);
        input.addView(updateEmailButton);
        input.addView(retrievePasswordButton);

        llt1.addView(topBar);
        llt1.addView(input);

        ll.addView(llt1);

        // The listeners are fields built when the fragment object is created, so they are attached
        // here to the fresh views each time onCreateView runs.
        textViewBack.setOnClickListener(backClickListener);
        modifyPasswordButton.setOnClickListener(changePasswordClickListener);
        updateEmailButton.setOnClickListener(updateEmailClickListener);
        retrievePasswordButton.setOnClickListener(retrievePasswordClickListener);
        return ll;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, and onCreate runs before that.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }
    @Override
    public void onStart() {
        super.onStart();

        //点击对话框外部dialog不消失
        getDialog().setCanceledOnTouchOutside(false);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // getDialog is available here because DialogFragment creates its dialog before onStart;
        // the flags are OR-ed in, so the window's earlier flags stay set, and this runs on every
        // start.
        WindowManager.LayoutParams params= getDialog().getWindow().getAttributes();
        params.gravity= Gravity.CENTER;
        // FLAG_DIM_BEHIND makes the dim amount take effect.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Half dim, on a scale where 0 leaves the activity behind untouched and 1 blacks it out.
        params.dimAmount = 0.5f;
        // With cancelling switched off just below, the back icon and the three buttons are how the
        // user leaves this panel, and each of them dismisses it.
        getDialog().getWindow().setAttributes(params);

        //点击返回按钮dialog不消失
        getDialog().setCancelable(false);
    }



}
