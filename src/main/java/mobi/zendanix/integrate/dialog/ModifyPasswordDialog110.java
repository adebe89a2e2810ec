/*
 * Builds a full-window change-password form entirely in code: an account field, old and new
 * password fields each with a show/hide toggle, a confirm button and a back button. A single
 * shared instance is handed out by getInstance, and a listener is attached to it through
 * setListener. onCreateView builds the view tree and wires the click handlers. onStart then
 * reloads saved preferences, prefills the account field and sets up the dialog window. Confirm
 * checks the three fields in order and reports through notifyResult, either as a
 * ModifyPasswordBean or as an error string. Back dismisses this dialog and opens the settings
 * dialog.
 */
package mobi.zendanix.integrate.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.listener.ModifyPasswordListener;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DialogLauncher;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.ResourceUtil;
import mobi.zendanix.integrate.httputil.bean.ModifyPasswordBean;

public class ModifyPasswordDialog110 extends DialogFragment {
    /**
     * Shared dialog returned by getInstance. The public constructor replaces it, so it always
     * points at the most recently created object.
     */
    protected static ModifyPasswordDialog110 instance;
    DrawableLoader drawableLoader;
    EditText userNameInput, oldPasswordInput, newPasswordInput;
    Button confirmButton;
    /**
     * Static, so every instance shares it. loadPreferences overwrites it on each onStart with the
     * integer stored under the key "choose".
     */
    public static int chooseValue = 0;
    /**
     * The text "0" means no saved account. fillSavedAccount leaves the account field empty while
     * userNameCode still holds it, and it is also the default loadPreferences uses when a key is
     * absent.
     */
    String userNameCode = "0", passwordCode = "0", textValue;
    private Context context;
    int dialogWidth, dialogHeight;
    ImageView oldPasswordToggle, newPasswordToggle;
    /**
     * Each toggle holds 0 while its field is masked and 1 while the text is shown. onCreateView
     * resets both to 0 so they match the masked input type it sets.
     */
    int oldPasswordToggleState = 0, newPasswordToggleState = 0;
    /**
     * Receives the form result. It is carried over to re-created instances by the public
     * constructor.
     */
    private ModifyPasswordListener listener;

    /**
     * Keeps the application context rather than the passed one, so the stored reference is not
     * tied to a single activity's lifetime.
     */
    private ModifyPasswordDialog110(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The framework re-creates a shown dialog with this after a rotation or a process restore. The
     * copy takes the shared dialog's place and listeners; onCreateView gives it its context.
     */
    public ModifyPasswordDialog110() {
        // Copies the listener from the previous shared instance so callbacks registered through
        // setListener still reach the re-created dialog.
        if (instance != null) {
            listener = instance.listener;
        }
        // The new object becomes the shared instance, so later getInstance calls return it rather
        // than the one it replaced.
        instance = this;
    }

    /**
     * Only the first call creates the dialog, so the application context of the context passed
     * then is kept and later context arguments are ignored.
     */
    public static ModifyPasswordDialog110 getInstance(Context context) {
        // Lazy creation on first use. Every later call returns the same object whatever context is
        // passed.
        if (instance == null) {
            instance = new ModifyPasswordDialog110(context);
            return instance;
        } else {
            return instance;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is null when the framework built this object through the public constructor.
        // Falling back to the activity's application context keeps ResourceUtil and preference
        // lookups working.
        if (context == null) {
            context = getActivity().getApplicationContext();
        }
        drawableLoader = new DrawableLoader(context);
        dialogWidth = DialogActivity.screenWidth;
        dialogHeight = DialogActivity.screenHeight;

        /**
         * Layout utama back ground hitam  transparent dan berada ditengah layar
         */
        RelativeLayout ll = new RelativeLayout(getActivity());
        // Root view filling the window with opaque black. An alpha of 255 is fully opaque, so
        // nothing behind the dialog shows through this view.
        ll.setBackgroundColor(Color.parseColor("#000000"));
        ll.getBackground().setAlpha(255);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        llp.gravity = Gravity.CENTER;
        ll.setLayoutParams(llp);

        /**
         * Jalur utama layout adalah 400*300 dp dengan latar belakang bg.png.
         */
        LinearLayout llt1 = new LinearLayout(getActivity());
        llt1.setBackground(DrawableLoader.loadDrawable("bg.png"));
        llt1.setOrientation(LinearLayout.VERTICAL);
        llt1.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams llpt = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centers the fixed-size form panel inside the full-window root in both directions.
        llpt.addRule(RelativeLayout.CENTER_IN_PARENT);
        llpt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Height and width are given in dp and converted to pixels. The side margins just below
        // are converted the same way, unlike the raw-pixel paddings used elsewhere.
        llpt.height = DensityUtil.dpToPx(getActivity(), 300);
        llpt.width = DensityUtil.dpToPx(getActivity(), 400);
        llpt.setMargins(DensityUtil.dpToPx(getActivity(), 20), 0,
                DensityUtil.dpToPx(getActivity(), 20), 0);
        llt1.setLayoutParams(llpt);

        /**
         * Judul atas
         */
        RelativeLayout topBar = new RelativeLayout(getActivity());
        topBar.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topBarParams.weight = 1;
        topBarParams.setMargins(0, 0, 0, 10);
        topBarParams.gravity = Gravity.CENTER;
        topBarParams.height = DensityUtil.dpToPx(getActivity(), 10);
        topBarParams.width = DensityUtil.dpToPx(getActivity(), 180);

        /**
         * Edit area secara keseluruhan
         */
        LinearLayout input = new LinearLayout(getActivity());
        // Padding values are raw pixels, not dp, so their visual size varies with screen density.
        input.setPadding(20, 0, 20, 30);
        input.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.weight = 8;
        inputParams.gravity = Gravity.CENTER;
        inputParams.height = DensityUtil.dpToPx(getActivity(), 10);
        inputParams.width = DensityUtil.dpToPx(getActivity(), 200);

        /**
         * Tombol kembali, 55dp x 55dp di kiri atas
         */
        ImageView textViewBack = new ImageView(getActivity());
        textViewBack.setBackground(DrawableLoader.loadDrawable("back1.png"));
        RelativeLayout.LayoutParams textViewBackParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the back button to the top-left corner of topBar. The title below is centered
        // horizontally in the same RelativeLayout.
        textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textViewBackParam.height = DensityUtil.dpToPx(getActivity(), 55);
        textViewBackParam.width = DensityUtil.dpToPx(getActivity(), 55);
        textViewBack.setLayoutParams(textViewBackParam);

        /**
         * Judul ubah kata sandi
         */
        TextView titleText = new TextView(getActivity());
        // Text is looked up through ResourceUtil by the key "change_password". The same key-based
        // lookup is used for the other hints and messages in this dialog.
        titleText.setText(ResourceUtil.getString(context, "change_password"));
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.parseColor("#ee934d"));
        titleText.setTextSize(25);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin is in raw pixels, while the title's height and width are converted from
        // dp.
        titleParams.setMargins(0, 20, 0, 0);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.height = DensityUtil.dpToPx(getActivity(), 40);
        titleParams.width = DensityUtil.dpToPx(getActivity(), 250);
        titleText.setLayoutParams(titleParams);

        topBar.addView(textViewBack);
        topBar.addView(titleText);


        /**
         * EditText akun, lebar 300dp, tinggi 40dp,
         * ukuran font 16sp,
         */
        userNameInput = new EditText(getActivity());
        userNameInput.setPadding(10, 6, 10, 6);
        userNameInput.setHint(ResourceUtil.getString(context, "login_account"));
        userNameInput.setTextSize(16);
        // setCompoundDrawables draws a drawable only within the bounds already set on it, so
        // setBounds must run first or the icon would not appear. Here the icon spans from 1 to 30
        // dp on each side.
        Drawable left = DrawableLoader.loadDrawable("user1.png");
        left.setBounds(1, 1, DensityUtil.dpToPx(getActivity(), 30),
                DensityUtil.dpToPx(getActivity(), 30));
        userNameInput.setCompoundDrawables(left, null, null, null);
        // The line drawable replaces the default EditText background. The same drawable is reused
        // on all three input fields.
        userNameInput.setBackground(DrawableLoader.loadDrawable("line.png"));
        LinearLayout.LayoutParams editTextUserNameParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        editTextUserNameParams.setMargins(0, 0, 0, 0);
        editTextUserNameParams.gravity = Gravity.CENTER;
        editTextUserNameParams.height = DensityUtil.dpToPx(getActivity(), 40);
        editTextUserNameParams.width = DensityUtil.dpToPx(getActivity(), 300);
        userNameInput.setLayoutParams(editTextUserNameParams);
        /**
         * Kata sandi lama
         */
        RelativeLayout editTextOldPassWordFather = new RelativeLayout(getActivity());
        editTextOldPassWordFather.setPadding(0, 0, 0, 0);
        // The old-password field and its toggle share a RelativeLayout wrapper, which lets the
        // toggle sit over the right end of the field. The wrapper gets the row's LinearLayout
        // params, while its children use RelativeLayout params.
        LinearLayout.LayoutParams editTextOldPassWordFatherParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        editTextOldPassWordFatherParams.setMargins(0, 10, 0, 0);
        editTextOldPassWordFatherParams.gravity = Gravity.CENTER;
        editTextOldPassWordFatherParams.height = DensityUtil.dpToPx(getActivity(), 40);
        editTextOldPassWordFatherParams.width = DensityUtil.dpToPx(getActivity(), 300);
        editTextOldPassWordFather.setLayoutParams(editTextOldPassWordFatherParams);
        oldPasswordInput = new EditText(getActivity());
        oldPasswordInput.setPadding(10, 6, 10, 6);
        oldPasswordInput.setTextSize(16);
        // Text class with the password variation shows masked dots. The toggle listener switches
        // this flag pair back and forth.
        oldPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_TEXT);
        // The local variable is reused for each field's left icon. Bounds are set again after each
        // load because each setCompoundDrawables call draws with its own drawable's bounds.
        left = DrawableLoader.loadDrawable("lock.png");
        left.setBounds(1, 1, DensityUtil.dpToPx(getActivity(), 30),
                DensityUtil.dpToPx(getActivity(), 30));
        oldPasswordInput.setCompoundDrawables(left, null, null, null);
        oldPasswordInput.setHint(ResourceUtil.getString(context, "old_password"));
        oldPasswordInput.setBackground(DrawableLoader.loadDrawable("line.png"));
        RelativeLayout.LayoutParams oldPasswordInputParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        oldPasswordInputParams.setMargins(0, 0, 0, 0);
        oldPasswordInputParams.height = DensityUtil.dpToPx(getActivity(), 40);
        oldPasswordInputParams.width = DensityUtil.dpToPx(getActivity(), 300);
        oldPasswordInput.setLayoutParams(oldPasswordInputParams);


        // ---------Show and hide password toggle
        oldPasswordToggle = new ImageView(getActivity());
        // The toggle starts with the masked-state icon, matching the password input type set on
        // the field above.
        oldPasswordToggle.setBackground(DrawableLoader.loadDrawable("xianshi.png"));
        oldPasswordToggleState = 0;
        RelativeLayout.LayoutParams hideOldPassWordParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // The right margin is 15 raw pixels. Together with ALIGN_PARENT_RIGHT and CENTER_VERTICAL
        // it places the 30 dp icon inside the right edge of the 40 dp tall field.
        hideOldPassWordParams.setMargins(0, 0, 15, 0);
        hideOldPassWordParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hideOldPassWordParams.addRule(RelativeLayout.CENTER_VERTICAL);
        hideOldPassWordParams.height = DensityUtil.dpToPx(getActivity(), 30);
        hideOldPassWordParams.width = DensityUtil.dpToPx(getActivity(), 30);
        oldPasswordToggle.setLayoutParams(hideOldPassWordParams);

        // The field is added before the toggle so the toggle is drawn on top of it and receives
        // taps within its area.
        editTextOldPassWordFather.addView(oldPasswordInput);
        editTextOldPassWordFather.addView(oldPasswordToggle);

        /**
         * Kata sandi baru
         */
        RelativeLayout editTextNewPassWordFather = new RelativeLayout(getActivity());
        editTextNewPassWordFather.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams editTextNewPassWordFatherParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        editTextNewPassWordFatherParams.setMargins(0, 10, 0, 0);
        editTextNewPassWordFatherParams.gravity = Gravity.CENTER;
        editTextNewPassWordFatherParams.height = DensityUtil.dpToPx(getActivity(), 40);
        editTextNewPassWordFatherParams.width = DensityUtil.dpToPx(getActivity(), 300);
        editTextNewPassWordFather.setLayoutParams(editTextNewPassWordFatherParams);
        // Built the same way as the old-password row, with a masked input type, lock icon and line
        // background, but with its own toggle state and listener.
        newPasswordInput = new EditText(getActivity());
        newPasswordInput.setPadding(10, 6, 10, 6);
        newPasswordInput.setTextSize(16);
        newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_TEXT);
        left = DrawableLoader.loadDrawable("lock.png");
        left.setBounds(1, 1, DensityUtil.dpToPx(getActivity(), 30),
                DensityUtil.dpToPx(getActivity(), 30));
        newPasswordInput.setCompoundDrawables(left, null, null, null);
        newPasswordInput.setHint(ResourceUtil.getString(context, "new_password"));
        newPasswordInput.setBackground(DrawableLoader.loadDrawable("line.png"));
        RelativeLayout.LayoutParams newPasswordInputParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        newPasswordInputParams.setMargins(0, 0, 0, 0);
        newPasswordInputParams.height = DensityUtil.dpToPx(getActivity(), 40);
        newPasswordInputParams.width = DensityUtil.dpToPx(getActivity(), 300);
        newPasswordInput.setLayoutParams(newPasswordInputParams);


        // ---------Show and hide password toggle
        newPasswordToggle = new ImageView(getActivity());
        newPasswordToggle.setBackground(DrawableLoader.loadDrawable("xianshi.png"));
        newPasswordToggleState = 0;
        RelativeLayout.LayoutParams hideNewPassWordParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        hideNewPassWordParams.setMargins(0, 0, 15, 0);
        hideNewPassWordParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hideNewPassWordParams.addRule(RelativeLayout.CENTER_VERTICAL);
        hideNewPassWordParams.height = DensityUtil.dpToPx(getActivity(), 30);
        hideNewPassWordParams.width = DensityUtil.dpToPx(getActivity(), 30);
        newPasswordToggle.setLayoutParams(hideNewPassWordParams);

        // Same order as the old-password row, so this toggle also sits above its field.
        editTextNewPassWordFather.addView(newPasswordInput);
        editTextNewPassWordFather.addView(newPasswordToggle);

        /**
         * Bar tombol konfirmasi
         */
        LinearLayout buttonBar = new LinearLayout(getActivity());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity CENTER centers the single confirm button inside the horizontal bar.
        buttonBar.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        buttonBarParams.setMargins(40, 40, 40, 20);
        buttonBarParams.weight = 1;
        buttonBarParams.gravity = Gravity.CENTER;
        buttonBarParams.height = DensityUtil.dpToPx(getActivity(), 40);
        buttonBarParams.width = DensityUtil.dpToPx(getActivity(), 300);
        buttonBar.setLayoutParams(buttonBarParams);
        /**
         * Tombol konfirmasi
         */


        confirmButton = new Button(getActivity());
        confirmButton.setPadding(3, 3, 3, 3);
        confirmButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmButtonParams.setMargins(0, 0, 0, 0);
        confirmButtonParams.height = DensityUtil.dpToPx(getActivity(), 40);
        confirmButtonParams.width = DensityUtil.dpToPx(getActivity(), 300);
        confirmButtonParams.gravity = Gravity.CENTER;

        confirmButton.setLayoutParams(confirmButtonParams);
        // The background image replaces the default button look. Text color and size are set on
        // top of it.
        confirmButton.setBackground(DrawableLoader.loadDrawable("bottom3.png"));
        confirmButton.setTextColor(Color.parseColor("#F8F8F8"));
        confirmButton.setTextColor(Color.parseColor("#F8F8F8"));
        confirmButton.setText(ResourceUtil.getString(context, "confirm_changes"));
        confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
        confirmButton.setTextSize(20);
        // Keeps the resource text's own casing instead of the uppercase that some button themes
        // apply.
        confirmButton.setAllCaps(false);


        buttonBar.addView(confirmButton);

        /**
         * Baris pesan (tidak ditambahkan ke layout)
         */
        LinearLayout buttonMessage = new LinearLayout(getActivity());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonMessageParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        buttonMessageParam.setMargins(80, 20, 80, 20);
        buttonMessageParam.weight = 1;
        buttonMessageParam.gravity = Gravity.CENTER;
        buttonMessageParam.height = DensityUtil.dpToPx(getActivity(), 30);
        buttonMessageParam.width = DensityUtil.dpToPx(getActivity(), 250);
        buttonMessage.setLayoutParams(buttonMessageParam);

        LinearLayout rememberMe = new LinearLayout(getActivity());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rememberMeParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rememberMeParam.rightMargin = 30;
        rememberMeParam.height = DensityUtil.dpToPx(getActivity(), 30);
        rememberMeParam.width = DensityUtil.dpToPx(getActivity(), 130);
        rememberMe.setLayoutParams(rememberMeParam);

        ImageView img = new ImageView(getActivity());
        img.setPadding(0, 0, 0, 0);
        img.setBackground(DrawableLoader.loadDrawable("fankuan.png"));
        LinearLayout.LayoutParams imgParam = new
                LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imgParam.setMargins(0, 0, 0, 0);
        imgParam.height = DensityUtil.dpToPx(getActivity(), 29);
        imgParam.width = DensityUtil.dpToPx(getActivity(), 30);
        img.setLayoutParams(imgParam);

        TextView rememberMeText = new TextView(getActivity());
        rememberMeText.setText("Remember Me");
        rememberMeText.setTextColor(Color.parseColor("#0F0816"));
        rememberMeText.setTextSize(16);
        LinearLayout.LayoutParams rememberMeTextParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        rememberMeTextParams.rightMargin = 90;
        rememberMeTextParams.gravity = Gravity.CENTER_VERTICAL;
        rememberMeTextParams.height = DensityUtil.dpToPx(getActivity(), 20);
        rememberMeTextParams.width = DensityUtil.dpToPx(getActivity(), 80);
        rememberMeText.setLayoutParams(rememberMeTextParams);


        rememberMe.addView(img);
        rememberMe.addView(rememberMeText);


        /**
         * Forgot Password?
         */
        TextView forgotPassword = new TextView(getActivity());
        forgotPassword.setTextSize(12);
        // The u tag renders the text underlined, making it look like a link. No click handler is
        // attached to this view.
        forgotPassword.setText(Html.fromHtml("<u>Forgot Password?</u>"));
        LinearLayout.LayoutParams forgotPasswordParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        forgotPasswordParam.rightMargin = 30;
        forgotPasswordParam.gravity = Gravity.CENTER_VERTICAL;
        forgotPasswordParam.height = DensityUtil.dpToPx(getActivity(), 20);
        forgotPasswordParam.width = DensityUtil.dpToPx(getActivity(), 120);
        forgotPassword.setLayoutParams(forgotPasswordParam);

        buttonMessage.addView(rememberMe);
        buttonMessage.addView(forgotPassword);


        /**
         * Susun layout
         */

        input.addView(userNameInput);
        input.addView(editTextOldPassWordFather);
        input.addView(editTextNewPassWordFather);
        input.addView(buttonBar);
        llt1.addView(topBar);
        llt1.addView(input);
        ll.addView(llt1);

        // These listener fields are set by field initializers, which run when the object is
        // constructed. They are therefore non-null by the time onCreateView attaches them.
        textViewBack.setOnClickListener(backListener);

        confirmButton.setOnClickListener(confirmListener);

        oldPasswordToggle.setOnClickListener(oldPasswordToggleListener);

        newPasswordToggle.setOnClickListener(newPasswordToggleListener);


        // The returned root becomes the dialog's content view. onStart later reads the fields
        // built here, so it depends on this method having run.
        return ll;
    }

    /**
     * Flips between the two states on each tap. For example, from state 0 a tap shows the text in
     * plain form, swaps to the xianshi1 icon and stores 1. The next tap restores the masked type
     * and the xianshi icon and stores 0. No other state value is ever written, so the two branches
     * cover every tap.
     */
    private View.OnClickListener oldPasswordToggleListener = new View.OnClickListener() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onClick(View v) {
            if (oldPasswordToggleState == 0) {
                oldPasswordToggle.setBackground(DrawableLoader.loadDrawable("xianshi1.png"));
                oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                oldPasswordToggleState = 1;
            } else if (oldPasswordToggleState == 1) {
                oldPasswordToggle.setBackground(DrawableLoader.loadDrawable("xianshi.png"));
                oldPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                oldPasswordToggleState = 0;
            }
        }
    };

    /**
     * Same two-state flip as the old-password toggle, applied to the new-password field and its
     * own state.
     */
    private View.OnClickListener newPasswordToggleListener = new View.OnClickListener() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onClick(View v) {
            if (newPasswordToggleState == 0) {
                newPasswordToggle.setBackground(DrawableLoader.loadDrawable("xianshi1.png"));
                newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                newPasswordToggleState = 1;
            } else if (newPasswordToggleState == 1) {
                newPasswordToggle.setBackground(DrawableLoader.loadDrawable("xianshi.png"));
                newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                newPasswordToggleState = 0;
            }
        }
    };

    /**
     * Closes this dialog, then asks DialogLauncher to show the settings dialog. It passes the
     * fragment manager, the stored context and the version taken from DefaultGameMethod.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            DialogLauncher.showSettingDialog(getFragmentManager(), context, DefaultGameMethod.getInstance().getVersion());
        }
    };

    /**
     * Checks the fields in order, and the first empty one decides the result. For example, account
     * "a" with both passwords empty gives state 2, the old-password message. Only exactly empty
     * text counts, so a field holding just spaces passes the check.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (userNameInput.getEditableText().toString().equals("")) {
                notifyResult(1);
            } else if (oldPasswordInput.getEditableText().toString().equals("")) {
                notifyResult(2);
            } else if (newPasswordInput.getEditableText().toString().equals("")) {
                notifyResult(3);
            } else {
                notifyResult(0);
            }
        }
    };

    /**
     * Usually called on the shared instance from getInstance. A re-created instance picks the
     * listener up from the previous shared instance through the public constructor.
     */
    public void setListener(ModifyPasswordListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set. State 0 sends the current account, old and new
     * password texts in that order as a ModifyPasswordBean. States 1 to 3 send the matching error
     * string, and any other value is ignored. It reads the EditTexts, so it needs onCreateView to
     * have run first.
     */
    public void notifyResult(int state) {
        if (this.listener != null) {
            if (state == 0) {
                this.listener.onModifyPassword(new ModifyPasswordBean(
                        userNameInput.getEditableText().toString(),
                        oldPasswordInput.getEditableText().toString(),
                        newPasswordInput.getEditableText().toString()));
            } else if (state == 1) {
                this.listener.onWrongSend(ResourceUtil.getString(context,
                        "account_unable_blank"));
            } else if (state == 2) {
                this.listener.onWrongSend(ResourceUtil.getString(context,
                        "old_password_unable_blank"));
            } else if (state == 3) {
                this.listener.onWrongSend(ResourceUtil.getString(context,
                        "new_password_unable_blank"));
            }
        }
    }


    /**
     * setStyle must run in onCreate, before the dialog is created, for the no-frame translucent
     * style to apply.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Atur jendela dialog
     */
    @Override
    public void onStart() {
        // Runs each time the dialog becomes visible, so saved preferences are re-read and the
        // account field refilled on every show. loadPreferences must run before fillSavedAccount,
        // which reads the userNameCode it sets.
        super.onStart();
        initData();
        fillSavedAccount();
        // Together with setCancelable(false) below, neither an outside tap nor the system Back key
        // closes the dialog. The on-screen back button is the only way out.
        getDialog().setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.gravity = Gravity.CENTER;
        // FLAG_DIM_BEHIND makes the dim amount take effect.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // A dim amount of 0.5 darkens the window behind to half brightness.
        params.dimAmount = 0.5f;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void fillSavedAccount() {
        if (!userNameCode.equals("0")) {
            userNameInput.setText(userNameCode);
        }
        Log.e("initView", "userNameCode = " + userNameCode);
    }

    public void initData() {
        // The only step is the preference load, so the fields it sets are refreshed on each
        // onStart.
        loadPreferences();
    }


    /**
     * Informasi Data SharedPreference
     */
    public void loadPreferences() {
        // Reads the private preferences file named "menber", using the same key names as written
        // here.
        SharedPreferences config = context.getSharedPreferences("menber", Context.MODE_PRIVATE);
        if (config != null) {
            // The choice is stored as text and parsed. A missing key gives "0" and so 0, while
            // non-numeric text would make parseInt throw NumberFormatException.
            chooseValue = Integer.parseInt(config.getString("choose", "0"));
            // A missing key yields "0", which fillSavedAccount treats as no saved account.
            userNameCode = config.getString("userNameCode", "0");
            passwordCode = config.getString("passwordCode", "0");
            Log.e("getPreferencesValue", "userNameCode = " + userNameCode);
        }
    }
}
