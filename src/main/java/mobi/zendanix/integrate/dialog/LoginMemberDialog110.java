/*
 * Builds a login dialog entirely in code and hands each user action either to a caller-supplied
 * listener or to another dialog opened through DialogLauncher. The dialog is a centered panel with
 * account and password fields, sign-up and sign-in buttons, a remember toggle, a retrieve-password
 * link, and third-party and guest entries. A static field holds one shared dialog. getInstance
 * creates it with an application context, and the public no-argument constructor lets a
 * framework-made copy take over the listeners and become the shared dialog. onCreateView builds
 * and wires the views, and onStart then fills the fields from the "menber" preferences and styles
 * the window. Leaving for another dialog writes the typed account back to those preferences,
 * keeping the password only while Constants.choose is 1.
 */
package mobi.zendanix.integrate.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.adapter.AccountAdapter;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.helper.AccountStorage;
import mobi.zendanix.integrate.helper.DebugLog;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DialogLauncher;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.ResourceUtil;
import mobi.zendanix.integrate.httputil.bean.Guest;
import mobi.zendanix.integrate.httputil.bean.Member;
import mobi.zendanix.integrate.listener.FacebookLoginListener;
import mobi.zendanix.integrate.listener.GoogleLoginListener;
import mobi.zendanix.integrate.listener.GuestLoginListener;
import mobi.zendanix.integrate.listener.GuestLoginTipListener;
import mobi.zendanix.integrate.listener.JiuWanLoginListener;
import mobi.zendanix.integrate.model.Account;

/**
 * Listeners are meant to be set on the shared dialog before it is shown, because handlers read
 * them at click time; a null listener skips only that callback, and other steps of the same
 * handler, such as dismissing on back, still run.
 */
public class LoginMemberDialog110 extends DialogFragment {

	/**
	 * Application context, not the Activity; it is used for preferences, string resources and
	 * DrawableLoader, while every view is built with getActivity().
	 */
	public Context context;

	DrawableLoader drawableLoader;

	/**
	 * The string "0" means nothing is saved. It is the default when a preference key is missing,
	 * saveAccount writes it in place of the password when remember is off, and restoreInputs skips
	 * any field still equal to it.
	 */
	String savedUserName = "0";
	String savedPassword = "0";

	private GuestLoginListener guestLoginListener;
	Button signUpButton;
	Button signInButton;
	EditText accountEdit;
	EditText passwordEdit;
	int screenWidth;
	int screenHeight;
	int tag;
	/**
	 * Filled by loadGuestAccount from the "config" preferences, with an empty string for a missing
	 * key; both being empty means no guest account is stored.
	 */
	String guestUserName;
	String guestPassword;
	/**
	 * An ImageView used as a toggle: its background image shows the remember state, and
	 * Constants.choose holds that state.
	 */
	ImageView rememberCheckBox;
	private GoogleLoginListener googleLoginListener;
	/**
	 * Drop-down of stored accounts under accountEdit; it is created in onCreateView, so it exists
	 * only after the view has been built.
	 */
	private ListPopupWindow accountPopup;
	private FacebookLoginListener facebookLoginListener;
	private JiuWanLoginListener memberLoginListener;// 会员登入接口
	private GameSDKLoginListener gameLoginListener;// 登入接口

	/**
	 * Keeps only the application context, so the instance held in the static field does not hold
	 * the passed Activity itself.
	 */
	private LoginMemberDialog110(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The framework re-creates a shown dialog with this after a rotation or a process restore. The
	 * copy takes the shared dialog's place and listeners; onCreateView gives it its context.
	 */
	public LoginMemberDialog110() {
		// The framework-made copy starts with no listeners, so it takes them from the shared
		// dialog before replacing it.
		if (instance != null) {
			guestLoginListener = instance.guestLoginListener;
			googleLoginListener = instance.googleLoginListener;
			facebookLoginListener = instance.facebookLoginListener;
			memberLoginListener = instance.memberLoginListener;
			gameLoginListener = instance.gameLoginListener;
		}
		// From here on getInstance returns this copy.
		instance = this;
	}

	/**
	 * Its onLoginCancel is called after the back key closes the dialog.
	 */
	public void setGameLoginListener(GameSDKLoginListener gameLoginListener) {
		this.gameLoginListener = gameLoginListener;
	}

	public void setFacebookLoginListener(
			FacebookLoginListener facebookLoginListener) {
		// Read by facebookLogin, which the Facebook button calls with state 1.
		this.facebookLoginListener = facebookLoginListener;
	}

	public void setGoogleLoginListener(GoogleLoginListener googleLoginListener) {
		this.googleLoginListener = googleLoginListener;
	}

	public void setGuestLoginListener(GuestLoginListener guestLoginListener) {
		// Read by guestLogin, which runs only after the guest tip dialog calls back.
		this.guestLoginListener = guestLoginListener;
	}

	private String[] accountNames;
	/**
	 * Reloaded on each popup item click and indexed by the clicked position, which assumes storage
	 * still holds the same accounts, in the same order, as when the popup adapter was built.
	 */
	List<Account> accountList = new ArrayList<Account>();

	/**
	 * Shared dialog, set by getInstance on first use and by every call of the public constructor.
	 */
	protected static LoginMemberDialog110 instance;

	/**
	 * The context is used only on the first call; later calls ignore it and return the existing
	 * dialog.
	 */
	public static LoginMemberDialog110 getInstance(Context context) {
		if (instance == null) {
			instance = new LoginMemberDialog110(context);
			return instance;
		} else {
			return instance;
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each new view starts with remember off, matching the unchecked image given to
		// rememberCheckBox below; because the field is static, this also resets what getChoose
		// reports.
		Constants.choose = 0;
		if (context == null) {
			// A copy made through the no-argument constructor has no context until this point, so
			// it takes one from the hosting Activity.
			context = getActivity().getApplicationContext();
		}
		drawableLoader = new DrawableLoader(context);
		screenWidth = DialogActivity.screenWidth;
		screenHeight = DialogActivity.screenHeight;

		RelativeLayout rootLayout = new RelativeLayout(getActivity());

		rootLayout
				.setBackgroundColor(android.graphics.Color.parseColor("#000000"));
		// An alpha of 255 makes the black backdrop fully opaque.
		rootLayout.getBackground().setAlpha(255);// 设置背景透明度 范围0-255
		android.widget.FrameLayout.LayoutParams rootLayoutParams = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
		rootLayoutParams.gravity = Gravity.CENTER;
		rootLayout.setLayoutParams(rootLayoutParams);

		LinearLayout mainLinearLayout = new LinearLayout(getActivity());
		mainLinearLayout.setBackground(drawableLoader.loadDrawable("bg.png"));
		mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mainLinearLayout.setPadding(0, DensityUtil.dpToPx(getActivity(), 10),
				0, DensityUtil.dpToPx(getActivity(), 10));
		RelativeLayout.LayoutParams linearLayoutLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		linearLayoutLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mainLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The panel has a fixed size of 400 by 300 dp, converted to pixels for the current screen
		// by DensityUtil.dpToPx.
		linearLayoutLayoutParams.height = DensityUtil.dpToPx(getActivity(), 300);
		linearLayoutLayoutParams.width = DensityUtil.dpToPx(getActivity(), 400);
		linearLayoutLayoutParams.setMargins(
				DensityUtil.dpToPx(getActivity(), 20), 0,
				DensityUtil.dpToPx(getActivity(), 20), 0);
		mainLinearLayout.setLayoutParams(linearLayoutLayoutParams);
		
		//TITLE样式
		RelativeLayout titleRelativeLayout = new RelativeLayout(getActivity());
		titleRelativeLayout.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams titleRelativeLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The title takes weight 1 and the input block weight 3, so the height the panel has left
		// over after its fixed-height rows is shared 1:3 between them.
		titleRelativeLayoutParams.weight = 1.0f;
		titleRelativeLayoutParams.gravity = Gravity.CENTER;
		titleRelativeLayoutParams.height = DensityUtil.dpToPx(getActivity(), 50);
		titleRelativeLayoutParams.width = DensityUtil.dpToPx(getActivity(), 180);

		ImageView titleImageView = new ImageView(getActivity());
		titleImageView.setBackground(drawableLoader.loadDrawable("910app.png"));
		RelativeLayout.LayoutParams titleImageViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		titleImageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleImageViewParams.topMargin = DensityUtil.dpToPx(getActivity(), 10);
		titleImageViewParams.height = DensityUtil.dpToPx(getActivity(), 30);
		titleImageViewParams.width = DensityUtil.dpToPx(getActivity(), 150);
		titleImageView.setLayoutParams(titleImageViewParams);
		
		//添加设置按钮
		ImageView settingImageView = new ImageView(getActivity());
		settingImageView.setBackground(drawableLoader.loadDrawable("shezhi.png"));
		
		RelativeLayout.LayoutParams settingImageViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		settingImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		settingImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		settingImageViewParams.height = DensityUtil.dpToPx(getActivity(), 55);
		settingImageViewParams.width = DensityUtil.dpToPx(getActivity(), 55);
		settingImageView.setLayoutParams(settingImageViewParams);
		
		titleRelativeLayout.addView(titleImageView);
		titleRelativeLayout.addView(settingImageView);
		//titleRelativeLayout 添加控件完成
		
		//INPUT STYLE
		LinearLayout inputLinearLayout = new LinearLayout(getActivity());
		inputLinearLayout.setPadding(0, 0, 0, 0);
		inputLinearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams inputLinearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		inputLinearLayoutParams.weight = 3.0f;
		inputLinearLayoutParams.gravity = Gravity.CENTER;
		inputLinearLayoutParams.height = DensityUtil.dpToPx(getActivity(), 10);
		inputLinearLayoutParams.width = DensityUtil.dpToPx(getActivity(), 200);

		accountEdit = new EditText(getActivity());
		accountEdit.setPadding(DensityUtil.dpToPx(getActivity(), 4),
				DensityUtil.dpToPx(getActivity(), 2),
				DensityUtil.dpToPx(getActivity(), 4),
				DensityUtil.dpToPx(getActivity(), 2));
		Drawable userNameLeftDraw = drawableLoader.loadDrawable("user1.png");
		userNameLeftDraw.setBounds(0, 0,
				DensityUtil.dpToPx(getActivity(), 30),
				DensityUtil.dpToPx(getActivity(), 30));
		// These bounds set the width of the right-hand drawable, which accountTouchListener uses
		// to tell a tap on the arrow from a tap on the text.
		Drawable userNameRightDraw = drawableLoader.loadDrawable("xiala.png");
		userNameRightDraw.setBounds(DensityUtil.dpToPx(getActivity(), 2),
				DensityUtil.dpToPx(getActivity(), 2),
				DensityUtil.dpToPx(getActivity(), 20),
				DensityUtil.dpToPx(getActivity(), 10));
		accountEdit.setCompoundDrawables(userNameLeftDraw, null,
				userNameRightDraw, null);
		accountEdit.setHint(ResourceUtil.getString(context, "login_account"));
		accountEdit.setTextSize(16);
		accountEdit.setBackground(drawableLoader.loadDrawable("line.png"));

		LinearLayout.LayoutParams editTextUserNameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		editTextUserNameParams.setMargins(0,
				DensityUtil.dpToPx(getActivity(), 4), 0,
				DensityUtil.dpToPx(getActivity(), 10));
		editTextUserNameParams.gravity = Gravity.CENTER;
		editTextUserNameParams.weight = 1.0f;
		editTextUserNameParams.height = DensityUtil.dpToPx(getActivity(), 40);
		editTextUserNameParams.width = DensityUtil.dpToPx(getActivity(), 300);
		accountEdit.setLayoutParams(editTextUserNameParams);
		accountPopup = new ListPopupWindow(getActivity());
		// The adapter gets the stored account list once, when the view is built; accounts saved
		// later appear only in a new view.
		accountPopup.setAdapter(new AccountAdapter(getActivity(),
				AccountStorage.loadAccounts(context)));

		accountPopup.setAnchorView(accountEdit);
		// Modal, so the popup takes touches until it is dismissed, either by an item click or by a
		// tap outside it.
		accountPopup.setModal(true);
		accountPopup.setBackgroundDrawable(drawableLoader.loadDrawable("bg.png"));
		accountPopup.setHeight(DensityUtil.dpToPx(getActivity(), 160));

		passwordEdit = new EditText(getActivity());
		passwordEdit.setPadding(DensityUtil.dpToPx(getActivity(), 4),
				DensityUtil.dpToPx(getActivity(), 2),
				DensityUtil.dpToPx(getActivity(), 4),
				DensityUtil.dpToPx(getActivity(), 2));
		passwordEdit.setHint(ResourceUtil.getString(context, "login_password"));
		passwordEdit.setTextSize(16);

		// The password variation masks the typed characters.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Drawable passwordLeftDraw = drawableLoader.loadDrawable("lock.png");
		passwordLeftDraw.setBounds(0, 0,
				DensityUtil.dpToPx(getActivity(), 30),
				DensityUtil.dpToPx(getActivity(), 30));
		passwordEdit.setCompoundDrawables(passwordLeftDraw, null, null, null);
		passwordEdit.setBackground(drawableLoader.loadDrawable("line.png"));
		LinearLayout.LayoutParams editTextPassWordParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		editTextPassWordParams.setMargins(0,
				DensityUtil.dpToPx(getActivity(), 4), 0,
				DensityUtil.dpToPx(getActivity(), 10));
		editTextPassWordParams.gravity = Gravity.CENTER;
		editTextPassWordParams.weight = 1.0f;
		editTextPassWordParams.height = DensityUtil.dpToPx(getActivity(), 40);
		editTextPassWordParams.width = DensityUtil.dpToPx(getActivity(), 300);
		passwordEdit.setLayoutParams(editTextPassWordParams);

		inputLinearLayout.addView(accountEdit);
		inputLinearLayout.addView(passwordEdit);
		//INPUT结尾

		//BUTTON STYLE
		LinearLayout buttonLinearLayout = new LinearLayout(getActivity());
		buttonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonLinearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		buttonLinearLayoutParams.setMargins(DensityUtil.dpToPx(getActivity(),
				50), DensityUtil.dpToPx(getActivity(), 4), DensityUtil.dpToPx(
				getActivity(), 50), DensityUtil.dpToPx(getActivity(), 4));
		buttonLinearLayoutParams.gravity = Gravity.CENTER;
		buttonLinearLayoutParams.height = DensityUtil.dpToPx(getActivity(), 40);
		buttonLinearLayoutParams.width = DensityUtil.dpToPx(getActivity(), 300);
		buttonLinearLayout.setLayoutParams(buttonLinearLayoutParams);
		signUpButton = new Button(getActivity());
		signUpButton.setPadding(0, 0, 0, 0);
		signUpButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams buttonSignUpLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonSignUpLayoutParams.height = DensityUtil.dpToPx(getActivity(), 40);
		buttonSignUpLayoutParams.width = DensityUtil.dpToPx(getActivity(), 130);
		// Unlike most sizes here, this margin is in raw pixels, not dp.
		buttonSignUpLayoutParams.rightMargin = 60;
		buttonSignUpLayoutParams.weight = 1.0f;
		signUpButton.setLayoutParams(buttonSignUpLayoutParams);
		signUpButton.setBackground(drawableLoader.loadDrawable("bottom1.png"));
		signUpButton.setTextColor(Color.parseColor("#F8F8F8"));
		signUpButton.setText(ResourceUtil.getString(context, "sign_up"));
		signUpButton.setTextColor(Color.parseColor("#FFFFFF"));
		signUpButton.setTextSize(20);
		signUpButton.setAllCaps(false);

		signInButton = new Button(getActivity());
		signInButton.setPadding(0, 0, 0, 0);
		signInButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams buttonSignInLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonSignInLayoutParams.height = DensityUtil.dpToPx(getActivity(), 40);
		buttonSignInLayoutParams.width = DensityUtil.dpToPx(getActivity(), 130);
		buttonSignInLayoutParams.weight = 1.0f;
		signInButton.setLayoutParams(buttonSignInLayoutParams);
		signInButton.setBackground(drawableLoader.loadDrawable("bottom2.png"));
		signInButton.setText(ResourceUtil.getString(context, "sign_in"));
		signInButton.setTextColor(Color.parseColor("#FFFFFF"));
		signInButton.setTextSize(20);
		signInButton.setAllCaps(false);

		buttonLinearLayout.addView(signUpButton);
		buttonLinearLayout.addView(signInButton);
		//BUTTON结尾
		
		//MESSAGE STYLE
		RelativeLayout messageLayout = new RelativeLayout(getActivity());
		LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		messageLayoutParams.height = DensityUtil.dpToPx(getActivity(), 30);
		messageLayoutParams.width = DensityUtil.dpToPx(getActivity(), 300);
		messageLayoutParams.gravity = Gravity.CENTER;
		messageLayout.setPadding(0, DensityUtil.dpToPx(getActivity(), 8), 0, 0);
		messageLayout.setLayoutParams(messageLayoutParams);

		LinearLayout rememberLinearLayout = new LinearLayout(getActivity());
		android.widget.RelativeLayout.LayoutParams rememberLinearLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rememberLinearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rememberLinearLayout.setLayoutParams(rememberLinearLayoutParams);
		
		rememberCheckBox = new ImageView(getActivity());
		rememberCheckBox.setPadding(0, 0, 0, 0);
		// fankuan_2.png is the image the toggle shows while Constants.choose is 0, which matches
		// the reset at the top of this method.
		rememberCheckBox.setBackground(drawableLoader.loadDrawable("fankuan_2.png"));
		LinearLayout.LayoutParams rememberCheckBoxParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		rememberCheckBoxParams.height = DensityUtil.dpToPx(getActivity(), 23);
		rememberCheckBoxParams.width = DensityUtil.dpToPx(getActivity(), 23);
		rememberCheckBox.setLayoutParams(rememberCheckBoxParams);
		
		TextView rememberMeTextView = new TextView(getActivity());
		rememberMeTextView.setText(ResourceUtil.getString(context, "remember_me"));
		rememberMeTextView.setTextColor(Color.parseColor("#858585"));
		rememberMeTextView.setTextSize(15);
		LinearLayout.LayoutParams rememberTextViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Raw pixels, not dp.
		rememberTextViewParams.rightMargin = 10;
		rememberMeTextView.setLayoutParams(rememberTextViewParams);
		
		rememberLinearLayout.addView(rememberCheckBox);
		rememberLinearLayout.addView(rememberMeTextView);

		TextView getPasswordTextView = new TextView(getActivity());
		getPasswordTextView.setTextSize(15);
		getPasswordTextView.setTextColor(Color.parseColor("#278de1"));
		getPasswordTextView.setText(ResourceUtil.getString(context, "retrieve_password"));
		RelativeLayout.LayoutParams getPasswordParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		getPasswordParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getPasswordTextView.setLayoutParams(getPasswordParams);
		
		messageLayout.addView(rememberLinearLayout);
		messageLayout.addView(getPasswordTextView);
		//MESSAGE END
		
		//OTHER STYLE
		LinearLayout otherLinearLayout = new LinearLayout(getActivity());
		otherLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams otherLinearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		otherLinearLayoutParams.height = DensityUtil.dpToPx(getActivity(), 45);
		otherLinearLayoutParams.width = DensityUtil.dpToPx(getActivity(), 300);
		otherLinearLayoutParams.gravity = Gravity.CENTER;
		otherLinearLayout.setLayoutParams(otherLinearLayoutParams);

		Button facebookButton = new Button(getActivity());
		LinearLayout.LayoutParams facebookButtonLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(getActivity(), 45),
				DensityUtil.dpToPx(getActivity(), 45));
		facebookButtonLayoutParams.gravity = Gravity.CENTER;
		facebookButton.setLayoutParams(facebookButtonLayoutParams);
		facebookButton.setBackground(drawableLoader.loadDrawable("facebook_new.png"));

		Button googleButton = new Button(getActivity());
		LinearLayout.LayoutParams googleButtonLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(getActivity(), 45),
				DensityUtil.dpToPx(getActivity(), 45));
		googleButtonLayoutParams.gravity = Gravity.CENTER;
		googleButton.setLayoutParams(googleButtonLayoutParams);
		googleButton.setBackground(drawableLoader.loadDrawable("google_new.png"));
		googleButton.setTextColor(Color.parseColor("#F8F8F8"));

		TextView guestTextView = new TextView(getActivity());
		LinearLayout.LayoutParams guestTextViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 lets the guest text fill the width left after the two 45 dp buttons, and its
		// gravity pushes the text to the right edge.
		guestTextViewParams.weight = 1.0f;
		guestTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		guestTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		guestTextView.setLayoutParams(guestTextViewParams);
		guestTextView.setTextColor(Color.parseColor("#7B7B7B"));
		guestTextView.setText(ResourceUtil.getString(context, "guest_login"));
		guestTextView.setTextSize(13);

		otherLinearLayout.addView(facebookButton);
		otherLinearLayout.addView(googleButton);
		otherLinearLayout.addView(guestTextView);
		//OTHER 结尾
		
		mainLinearLayout.addView(titleRelativeLayout);
		// The order of these addView calls sets the top-to-bottom order of the rows.
		mainLinearLayout.addView(inputLinearLayout);
		mainLinearLayout.addView(buttonLinearLayout);
		mainLinearLayout.addView(messageLayout);
		mainLinearLayout.addView(otherLinearLayout);
		rootLayout.addView(mainLinearLayout);

		settingImageView.setOnClickListener(settingClickListener);

		signUpButton.setOnClickListener(signUpClickListener);
		signInButton.setOnClickListener(signInClickListener);

		rememberCheckBox.setOnClickListener(rememberClickListener);
		rememberMeTextView.setOnClickListener(rememberClickListener);

		getPasswordTextView.setOnClickListener(forgotPasswordClickListener);

		// Opens the account popup only for taps on the arrow drawable; other touches go on to
		// normal text editing.
		accountEdit.setOnTouchListener(accountTouchListener);
		accountPopup.setOnItemClickListener(accountItemClickListener);
		facebookButton.setOnClickListener(facebookClickListener);
		googleButton.setOnClickListener(googleClickListener);
		guestTextView.setOnClickListener(guestTipsClickListener);
		// 账号输入框只接受资源中配置的字符
		accountEdit.setKeyListener(new DigitsKeyListener() {
			@Override
			public int getInputType() {
				// Reports a text-password input type for the account field.
				return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars() {
				// The resource is read on each call, so the accepted set is the text of that
				// string and nothing else.
				return ResourceUtil.getString(context, "restrictions")
						.toCharArray();
			}
		});
		return rootLayout;
	}

	/**
	 * Only shows GuestLoginTipDialog; the guest login itself happens only when that dialog calls
	 * tipsListener back.
	 */
	private OnClickListener guestTipsClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			GuestLoginTipDialog guestLoginTipDialog = GuestLoginTipDialog
					.getInstance(getActivity());
			guestLoginTipDialog.setTipsListener(tipsListener);
			guestLoginTipDialog.show();
		}
	};

	/**
	 * Both callbacks close the tip dialog first, so it is not left over this dialog or over the
	 * dialog opened next.
	 */
	GuestLoginTipListener tipsListener = new GuestLoginTipListener() {

		@Override
		public void guestLogin() {
			GuestLoginTipDialog.getInstance(getActivity()).dismiss();
			// The qualified call is needed because guestLogin here would otherwise resolve to this
			// listener's own method.
			LoginMemberDialog110.this.guestLogin();
		}

		@Override
		public void register() {
			GuestLoginTipDialog.getInstance(getActivity()).dismiss();
			// Follows the same steps as signUpClickListener. The fields can still be read after
			// dismiss because this object keeps references to them.
			dismiss();
			DialogLauncher.showNewUserSignUpDialog(getFragmentManager(),
					context, DefaultGameMethod.getInstance().getVersion());
			saveAccount(context, "menber", accountEdit.getEditableText()
					.toString(), passwordEdit.getEditableText().toString(), 1);
		}

	};

	private OnClickListener googleClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			googleLogin();
		}
	};

	private OnClickListener facebookClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			Log.e("clickListenerFaceBook", "clickListenerFaceBook");
			// The button sends only an empty Guest; state 2, which checks the saved guest account,
			// is for callers outside this class.
			facebookLogin(1);
		}
	};

	/**
	 * Runs only with a listener. If both stored values are empty it asks for a guest sign-up;
	 * otherwise it logs in with whatever is stored, so UN="abc" with an empty PW still calls
	 * onGuestLogin("abc", "").
	 */
	public void guestLogin() {
		if (guestLoginListener != null) {
			loadGuestAccount();
			if (guestUserName.equals("") && guestPassword.equals("")) {
				guestLoginListener.onGuestSignUp();
			} else {
				guestLoginListener.onGuestLogin(new Guest(guestUserName,
						guestPassword));
			}
		}
	}

	public void googleLogin() {
		if (googleLoginListener != null) {
			googleLoginListener.onGoogleLogin();
		}
	}

	public void facebookLogin(int state) {
		// The guest account is read even when no listener is set.
		loadGuestAccount();
		if (facebookLoginListener != null) {
			// State 1 sends an empty Guest. State 2 sends the stored guest, or onWrongSend(1) when
			// none is stored. Any other state does nothing.
			if (state == 1) {
				facebookLoginListener.onFacebookLogin(new Guest("", ""));
			} else if (state == 2) {
				if (guestUserName.equals("") && guestPassword.equals("")) {
					facebookLoginListener.onWrongSend(1);
				} else {
					facebookLoginListener.onFacebookLogin(new Guest(
							guestUserName, guestPassword));
				}
			}
		}
	}
	//设置JiuWanLoginListener
	public void setMemberLoginListener(
			JiuWanLoginListener jiuWanLoginListener) {
		this.memberLoginListener = jiuWanLoginListener;
	}
	//登入触发
	public void memberLogin(int state) {
		// The state comes from signInClickListener: 0 logs in with the typed text, 1 reports a
		// blank account, 2 reports a blank password, and any other value does nothing. State 0
		// needs onCreateView to have run first.
		if (memberLoginListener != null) {
			if (state == 0) {
				memberLoginListener.onMemberLogin(new Member(accountEdit
						.getEditableText().toString(), passwordEdit
						.getEditableText().toString()));
			} else if (state == 1) {
				memberLoginListener.onWrongSend(ResourceUtil.getString(context,
						"account_unable_blank"));
			} else if (state == 2) {
				memberLoginListener.onWrongSend(ResourceUtil.getString(context,
						"password_unable_blank"));
			}
		}
	}

	private OnTouchListener accountTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// The check runs on release only. Index 2 of getCompoundDrawables is the right-hand
			// drawable, and 20 px of slack widens the target. With a 600 px wide field and a 36 px
			// wide drawable, any release at x >= 544 opens the popup and consumes the event.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (event.getX() >= view.getWidth()
						- ((EditText) view).getCompoundDrawables()[2]
								.getBounds().width() - 20) {
					accountPopup.show();
					return true;
				}
			}
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A frameless translucent dialog, so only the views built in onCreateView are visible.
		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreateView, so the fields exist; it runs again each time the dialog
		// restarts, which resets both fields to the saved values.
		loadSavedState();
		restoreInputs();
		// Outside taps do not close the dialog; back is the only way out without using a button.
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams param = getDialog().getWindow().getAttributes();
		param.gravity = Gravity.CENTER; // 居中
		// OR keeps the window's other flags; FLAG_DIM_BEHIND together with dimAmount 0.5 darkens
		// whatever is behind the dialog to half.
		param.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		param.dimAmount = 0.5f;
		getDialog().getWindow().setAttributes(param);

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					DebugLog.logDebug("LoginMemberDialog110 OnKeyListener onKey()");
					// The dialog closes first. The cancel callback is posted with zero delay, so
					// it runs on this thread's looper after the key event has been handled.
					LoginMemberDialog110.this.dismiss();
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(gameLoginListener != null) {
								gameLoginListener.onLoginCancel();
							}
						}
					}, 0);
					// Consuming the key stops the dialog's default back handling from running as
					// well.
					return true;
				} else
					return false;
			}
		});

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void restoreInputs() {
		if (!savedUserName.equals("0")) {
			accountEdit.setText(savedUserName);
		}
		if (!savedPassword.equals("0")) {
			passwordEdit.setText(savedPassword);
		}
		Log.e("initView", "userNameCode = " + savedUserName);
	}

	public void loadSavedState() {
		loadSavedAccount();
	}

	public void loadSavedAccount() {
		// Uses the "menber" file that saveAccount writes with state 1; a missing key gives "0".
		SharedPreferences config = context.getSharedPreferences("menber",
				Context.MODE_PRIVATE);
		if (config != null) {
			savedUserName = config.getString("userNameCode", "0");
			savedPassword = config.getString("passwordCode", "0");
			Log.e("getPreferencesValue", "userNameCode = " + savedUserName);
		}
	}

	public void loadGuestAccount() {
		// Reads the "config" file, whose UN and PW keys are not written by any call in this class;
		// a missing key gives an empty string.
		SharedPreferences config = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		guestUserName = config.getString("UN", "");
		guestPassword = config.getString("PW", "");
	}

	/**
	 * Leaving for another dialog closes this one and then saves the typed account. The setting,
	 * sign-up, guest-register and retrieve-password paths all do the same.
	 */
	private OnClickListener settingClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			dismiss();
			DialogLauncher.showSettingDialog(getFragmentManager(), context,
					DefaultGameMethod.getInstance().getVersion());
			saveAccount(context, "menber", accountEdit.getEditableText()
					.toString(), passwordEdit.getEditableText().toString(), 1);
		}
	};

	private OnClickListener signUpClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			dismiss();
			DialogLauncher.showNewUserSignUpDialog(getFragmentManager(),
					context, DefaultGameMethod.getInstance().getVersion());
			saveAccount(context, "menber", accountEdit.getEditableText()
					.toString(), passwordEdit.getEditableText().toString(), 1);
		}
	};

	private OnClickListener signInClickListener = new OnClickListener() {
		// The account is checked first, so when both fields are blank only the account error is
		// reported. Only an empty string counts as blank, since no trimming is done here.
		@Override
		public void onClick(View view) {
			if(accountEdit.getEditableText().toString().equals("")) {
				memberLogin(1);
			}else {
				if (passwordEdit.getEditableText().toString().equals("")) {
					memberLogin(2);
				} else {
					memberLogin(0);// 登入
				}
			}
		}
	};

	private OnClickListener rememberClickListener = new OnClickListener() {
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void onClick(View view) {
			if (Constants.choose == 0) {
				rememberCheckBox.setBackground(drawableLoader
						.loadDrawable("fankuan.png"));
				Constants.choose = 1;
			} else if (Constants.choose == 1) {
				rememberCheckBox.setBackground(drawableLoader
						.loadDrawable("fankuan_2.png"));
				Constants.choose = 0;
			}
		}
	};

	private OnClickListener forgotPasswordClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Closes this dialog, opens the retrieve-password dialog, then saves the typed
			// account.
			dismiss();
			DialogLauncher.showGetBackPasswordDialog(getFragmentManager(),
					context, DefaultGameMethod.getInstance().getVersion(), 1);
			saveAccount(context, "menber", accountEdit.getEditableText()
					.toString(), passwordEdit.getEditableText().toString(), 1);
		}
	};

	/**
	 * 1 means remember is on, which is when saveAccount keeps the typed password.
	 */
	public static int getChoose() {
		return Constants.choose;
	}

	/**
	 * State 0 writes UN and PW, state 1 writes userNameCode and passwordCode, and any other state
	 * commits no changes. For example, with choose 0 and "amy"/"pw1" typed, state 1 stores "amy"
	 * and "0", so the next onStart restores only the name.
	 */
	private void saveAccount(Context context, String xml, String userName,
			String passWord, int state) {
		SharedPreferences sp = context.getSharedPreferences(xml,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (state == 0) {
			editor.putString("UN", userName);
			editor.putString("PW", passWord);
		} else if (state == 1) {
			// the typed password is kept only with "remember me"
			editor.putString("userNameCode", userName);
			editor.putString("passwordCode", Constants.choose == 1 ? passWord : "0");
		}
		// commit writes to disk synchronously, so the values are stored before the next dialog
		// reads them.
		editor.commit();
	}

	/**
	 * Fills both fields from the stored account at the clicked position and then closes the popup.
	 */
	private AdapterView.OnItemClickListener accountItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			accountList = AccountStorage.loadAccounts(context);
			Log.e("i.getAccounts()", "datas.get(i).getAccounts() = "
					+ accountList.get(position).getAccount());
			Log.e("i.getAccounts()", "datas.get(i).getAccounts() = "
					+ accountList.get(position).getDisplayName());
			accountEdit.setText(accountList.get(position).getAccount());
			passwordEdit.setText(accountList.get(position).getPassword());
			accountPopup.dismiss();
		}
	};

}
