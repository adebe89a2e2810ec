/*
 * Builds, entirely in code, a full-screen dialog where the player enters an account, a password
 * and an email address and asks to bind the email. getInstance hands out one shared instance, and
 * the framework's no-argument constructor replaces it while keeping its listener. onCreateView
 * builds the view tree and wires the back, bind and eye-icon click listeners; onStart then reloads
 * saved preferences, prefills the account field and sets the window flags. A bind click checks the
 * three fields in order and reports either an error string or a MemberEmail through the
 * EmailBindingListener, and a Handler-driven 30-second countdown turns away repeated sends.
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
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.Toast;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DialogLauncher;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.ResourceUtil;
import mobi.zendanix.integrate.httputil.bean.MemberEmail;
import mobi.zendanix.integrate.listener.EmailBindingListener;

public class BundleEmailDialog110 extends DialogFragment {

	/**
	 * 0 means the password field is masked and 1 means it shows plain text. eyeToggleListener
	 * flips it, and onCreateView resets it to 0 because the rebuilt field always starts masked.
	 */
	int passwordVisibleState = 0;
	int unusedFlag = 0;
	/**
	 * Shared between getInstance and the public constructor. Because the same object is reused,
	 * its countdown and first-send state carry over from one showing to the next.
	 */
	protected static BundleEmailDialog110 instance;
	/**
	 * Always holds an application context, never the passed activity. It stays null for a
	 * framework-created copy until onCreateView fills it from getActivity().
	 */
	private Context context;
	DrawableLoader resourceHelper;
	int screenWidth;
	int screenHeight;
	EditText usernameInput;
	EditText passwordInput;
	EditText emailInput;
	Button bindButton;
	ImageView eyeToggleView;
	ImageView extraImageView;
	/**
	 * "0" is the "nothing saved" marker. It matches the defaults loadPreferences passes to
	 * getString, and fillSavedAccount skips prefilling when it sees it, so an account literally
	 * named "0" is not prefilled.
	 */
	String savedUserName = "0";
	String savedPassword = "0";
	private EmailBindingListener bindingListener;
	/**
	 * Static, so every instance shares the value parsed from the "choose" preference.
	 * Integer.parseInt throws NumberFormatException if that stored string is not a decimal
	 * integer.
	 */
	public static int chosenIndex = 0;

	private BundleEmailDialog110(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The framework re-creates a shown dialog with this after a rotation or a process restore. The
	 * copy takes the shared dialog's place and listeners; onCreateView gives it its context.
	 */
	public BundleEmailDialog110() {
		if (instance != null) {
			bindingListener = instance.bindingListener;
		}
		instance = this;
	}

	/**
	 * The context argument is used only when no instance exists yet; later calls ignore it and
	 * return whatever instance is current, including one the framework constructor installed.
	 */
	public static BundleEmailDialog110 getInstance(Context context) {
		if (instance == null) {
			instance = new BundleEmailDialog110(context);
			return instance;
		} else
			return instance;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Null only when the framework built this object through the no-argument constructor,
		// which sets no context.
		if (context == null) {
			context = getActivity().getApplicationContext();
		}
		resourceHelper = new DrawableLoader(context);
		screenWidth = DialogActivity.screenWidth;
		screenHeight = DialogActivity.screenHeight;
		// 外层面板
		RelativeLayout ll = new RelativeLayout(getActivity());
		// An opaque black backdrop fills the whole window behind the centered inner panel.
		ll.setBackgroundColor(Color.parseColor("#000000"));
		ll.getBackground().setAlpha(255);
		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		llp.gravity = Gravity.CENTER;
		ll.setLayoutParams(llp);
		// 内层面板
		LinearLayout llt1 = new LinearLayout(getActivity());
		llt1.setBackground(resourceHelper.loadDrawable("bg.png"));
		llt1.setOrientation(LinearLayout.VERTICAL);
		llt1.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams llpt = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llpt.addRule(RelativeLayout.CENTER_IN_PARENT);
		llpt.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The inner panel gets a fixed 400 by 300 dp size from DensityUtil.dpToPx. The
		// WRAP_CONTENT values passed to the constructor are overwritten, and the same pattern
		// repeats for every LayoutParams below.
		llpt.height = DensityUtil.dpToPx(getActivity(), 300);
		llpt.width = DensityUtil.dpToPx(getActivity(), 400);
		llpt.setMargins(DensityUtil.dpToPx(getActivity(), 20), 0,
				DensityUtil.dpToPx(getActivity(), 20), 0); // 设置参数设置子控件的位置
		llt1.setLayoutParams(llpt);
		// 按钮层面板
		RelativeLayout topBar = new RelativeLayout(getActivity());
		topBar.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Inside the vertical inner panel, the top bar (weight 1) and the input panel (weight 8)
		// share the space left over after their fixed heights.
		topBarParams.weight = 1;
		topBarParams.setMargins(0, 0, 0, 10);
		topBarParams.gravity = Gravity.CENTER;
		topBarParams.height = DensityUtil.dpToPx(getActivity(), 10);
		topBarParams.width = DensityUtil.dpToPx(getActivity(), 180);
		// 自定义的返回按钮
		ImageView textViewBack = new ImageView(getActivity());
		textViewBack.setBackground(resourceHelper.loadDrawable("back1.png"));
		RelativeLayout.LayoutParams textViewBackParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		textViewBackParam.height = DensityUtil.dpToPx(getActivity(), 55);
		textViewBackParam.width = DensityUtil.dpToPx(getActivity(), 55);
		textViewBack.setLayoutParams(textViewBackParam);
		// 标题
		TextView titleText = new TextView(getActivity());
		titleText.setText(ResourceUtil.getString(context, "update_email"));
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.parseColor("#ee934d"));
		titleText.setTextSize(25);
		// 动态设置textview控件的margin
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Raw pixels, unlike the dp-converted sizes, so this 20 px top margin looks smaller on
		// denser screens. The same holds for every setMargins and setPadding call here.
		titleParams.setMargins(0, 20, 0, 0);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleParams.height = DensityUtil.dpToPx(getActivity(), 40);
		titleParams.width = DensityUtil.dpToPx(getActivity(), 250);
		titleText.setLayoutParams(titleParams);
		// 设置组织层面的按钮
		topBar.addView(textViewBack);
		topBar.addView(titleText);
		// 输入层面的面板
		LinearLayout input = new LinearLayout(getActivity());
		// Padding in raw pixels: 20 px on the sides and 30 px below the input column.
		input.setPadding(20, 0, 20, 30);
		input.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		inputParams.weight = 8;
		inputParams.gravity = Gravity.CENTER;
		inputParams.height = DensityUtil.dpToPx(getActivity(), 10);
		inputParams.width = DensityUtil.dpToPx(getActivity(), 200);
		// 用户名输入框
		usernameInput = new EditText(getActivity());
		usernameInput.setPadding(10, 6, 10, 6);
		usernameInput.setHint(ResourceUtil.getString(context, "login_account"));
		usernameInput.setTextSize(16);
		// 设置usernameInput左侧显示的图片
		Drawable accountIcon = resourceHelper.loadDrawable("user1.png");
		// setCompoundDrawables draws a drawable using only its current bounds, so without this
		// setBounds the icon would not appear. The bounds form a square of about 30 dp starting at
		// 1 px.
		accountIcon.setBounds(1, 1, DensityUtil.dpToPx(getActivity(), 30),
				DensityUtil.dpToPx(getActivity(), 30));
		usernameInput.setCompoundDrawables(accountIcon, null, null, null);
		usernameInput.setBackground(resourceHelper.loadDrawable("line.png"));
		// 动态设置输用户名入框的margin
		LinearLayout.LayoutParams editTextUserNameParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		editTextUserNameParams.setMargins(0, 0, 0, 0);
		editTextUserNameParams.gravity = Gravity.CENTER;
		editTextUserNameParams.height = DensityUtil.dpToPx(getActivity(), 40);
		editTextUserNameParams.width = DensityUtil.dpToPx(getActivity(), 300);
		usernameInput.setLayoutParams(editTextUserNameParams);
		// 密码输入框的父容器
		RelativeLayout passwordLayout = new RelativeLayout(
				getActivity());
		passwordLayout.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		passwordLayoutParams.setMargins(0, 10, 0, 0);
		passwordLayoutParams.gravity = Gravity.CENTER;
		passwordLayoutParams.height = DensityUtil.dpToPx(
				getActivity(), 40);
		passwordLayoutParams.width = DensityUtil.dpToPx(
				getActivity(), 300);
		passwordLayout.setLayoutParams(passwordLayoutParams);
		// 密码
		passwordInput = new EditText(getActivity());
		passwordInput.setPadding(10, 6, 10, 6);
		passwordInput.setTextSize(16);
		// 设置输入类型为密码 隐藏字符
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// 设置图片
		Drawable lockIcon = resourceHelper.loadDrawable("lock.png");
		lockIcon.setBounds(1, 1,
				DensityUtil.dpToPx(getActivity(), 30),
				DensityUtil.dpToPx(getActivity(), 30));
		passwordInput.setCompoundDrawables(lockIcon, null, null,
				null);
		passwordInput.setHint(ResourceUtil.getString(context, "login_password"));
		passwordInput.setBackground(resourceHelper.loadDrawable("line.png"));
		// 动态设置输入密码框的margin
		RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		passwordInputParams.setMargins(0, 0, 0, 0);
		passwordInputParams.height = DensityUtil.dpToPx(getActivity(), 40);
		passwordInputParams.width = DensityUtil.dpToPx(getActivity(), 300);
		passwordInput.setLayoutParams(passwordInputParams);
		// 眼睛图标，切换密码显示
		eyeToggleView = new ImageView(getActivity());
		eyeToggleView.setBackground(resourceHelper.loadDrawable("xianshi.png"));
		passwordVisibleState = 0;
		RelativeLayout.LayoutParams eyeToggleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		eyeToggleParams.setMargins(0, 0, 15, 0);
		// The eye icon sits at the right edge of the same RelativeLayout as the password field,
		// centered vertically and 15 px in from the edge, so it overlaps the field's right end.
		eyeToggleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		eyeToggleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		eyeToggleParams.height = DensityUtil.dpToPx(getActivity(), 30);
		eyeToggleParams.width = DensityUtil.dpToPx(getActivity(), 30);
		eyeToggleView.setLayoutParams(eyeToggleParams);
		// The eye is added after the password field, so it is drawn above the field and receives
		// taps in the overlapping area.
		passwordLayout.addView(passwordInput);
		passwordLayout.addView(eyeToggleView);
		// 邮箱输入框的父容器
		RelativeLayout emailLayout = new RelativeLayout(
				getActivity());
		emailLayout.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams emailLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		emailLayoutParams.setMargins(0, 10, 0, 0);
		emailLayoutParams.gravity = Gravity.CENTER;
		emailLayoutParams.height = DensityUtil.dpToPx(
				getActivity(), 40);
		emailLayoutParams.width = DensityUtil.dpToPx(
				getActivity(), 300);
		emailLayout.setLayoutParams(emailLayoutParams);
		// 邮箱输入框
		emailInput = new EditText(getActivity());
		emailInput.setPadding(10, 6, 10, 6);
		emailInput.setTextSize(16);
		// 设置输入类型为邮箱
		emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// 设置邮箱图标
		Drawable drawable = resourceHelper.loadDrawable("youxiang.png");
		drawable.setBounds(1, 1, DensityUtil.dpToPx(getActivity(), 30),
				DensityUtil.dpToPx(getActivity(), 30));
		emailInput.setCompoundDrawables(drawable, null, null, null);
		emailInput.setHint(ResourceUtil.getString(context, "email"));
		emailInput.setBackground(resourceHelper.loadDrawable("line.png"));
		// 动态设置邮箱输入框的margin
		RelativeLayout.LayoutParams editTextEmailParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		editTextEmailParams.setMargins(0, 0, 0, 0);
		editTextEmailParams.height = DensityUtil.dpToPx(getActivity(), 40);
		editTextEmailParams.width = DensityUtil.dpToPx(getActivity(), 300);
		emailInput.setLayoutParams(editTextEmailParams);
		emailLayout.addView(emailInput);
		// 按钮栏
		LinearLayout buttonBar = new LinearLayout(getActivity());
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		buttonBarParams.setMargins(40, 40, 40, 20);
		buttonBarParams.weight = 1;
		buttonBarParams.gravity = Gravity.CENTER;
		buttonBarParams.height = DensityUtil.dpToPx(getActivity(), 40);
		buttonBarParams.width = DensityUtil.dpToPx(getActivity(), 300);
		buttonBar.setLayoutParams(buttonBarParams);
		bindButton = new Button(getActivity());
		bindButton.setPadding(3, 3, 3, 3);
		bindButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams bindButtonParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bindButtonParams.setMargins(0, 0, 0, 0);
		bindButtonParams.height = DensityUtil.dpToPx(getActivity(), 40);
		bindButtonParams.width = DensityUtil.dpToPx(getActivity(), 300);
		bindButtonParams.gravity = Gravity.CENTER;
		bindButton.setLayoutParams(bindButtonParams);
		bindButton.setBackground(resourceHelper.loadDrawable("bottom3.png"));
		bindButton.setTextColor(Color.parseColor("#F8F8F8"));
		bindButton.setTextColor(Color.parseColor("#F8F8F8"));
		bindButton.setText(ResourceUtil.getString(context, "binding_now"));
		// The last setTextColor call wins, so the button text ends up white.
		bindButton.setTextColor(Color.parseColor("#FFFFFF"));// 设置白色
		bindButton.setTextSize(20);
		bindButton.setAllCaps(false);
		buttonBar.addView(bindButton);
		// 用来放置消息的linearLayout
		LinearLayout buttonMessage = new LinearLayout(getActivity());
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonMessageParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		buttonMessageParam.setMargins(80, 20, 80, 20);
		buttonMessageParam.weight = 1;
		buttonMessageParam.gravity = Gravity.CENTER;
		buttonMessageParam.height = DensityUtil.dpToPx(getActivity(), 30);
		buttonMessageParam.width = DensityUtil.dpToPx(getActivity(), 250);
		buttonMessage.setLayoutParams(buttonMessageParam);
		// Children stack top to bottom in this order: account field, password row, email row, bind
		// button.
		input.addView(usernameInput);
		input.addView(passwordLayout);
		input.addView(emailLayout);
		input.addView(buttonBar);
		llt1.addView(topBar);
		llt1.addView(input);
		ll.addView(llt1);
		// 点击返回按钮
		textViewBack.setOnClickListener(backClickListener);
		// 点击提交邮箱的按钮
		bindButton.setOnClickListener(sendClickListener);
		// 点击图片改变输入框内密码显示隐藏
		eyeToggleView.setOnClickListener(eyeToggleListener);
		// The three listeners wired above are instance fields, initialized before any constructor
		// body runs, so they exist by the time the views are built.
		return ll;
	}

	/**
	 * Toggles between two states. Each click swaps the eye icon and switches the input type
	 * between the visible-password and password variations, which shows or masks the characters
	 * already typed.
	 */
	private OnClickListener eyeToggleListener = new OnClickListener() {

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onClick(View v) {
			if (passwordVisibleState == 0) {
				// 改变图片显示为睁开眼睛的
				eyeToggleView.setBackground(resourceHelper.loadDrawable("xianshi1.png"));
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordVisibleState = 1;
			} else if (passwordVisibleState == 1) {
				// 改变图片显示为闭眼
				eyeToggleView.setBackground(resourceHelper.loadDrawable("xianshi.png"));
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordVisibleState = 0;
			}
		}
	};

	/**
	 * Closes this dialog first and then opens the settings dialog through DialogLauncher, passing
	 * the version reported by DefaultGameMethod.
	 */
	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			BundleEmailDialog110.this.dismiss();
			DialogLauncher.showSettingDialog(getFragmentManager(), context,
					DefaultGameMethod.getInstance().getVersion());
		}
	};
	/**
	 * Seconds left before another send is allowed. It starts at 30, and sendClickListener only
	 * resets it to 30 after a later send.
	 */
	private int countdownSeconds = 30;
	/**
	 * True until the first accepted send. That first send goes through without checking
	 * countdownSeconds.
	 */
	private boolean firstSend = true;
	// 每秒递减一次，直到倒计时结束
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (countdownSeconds > 0) {
				countdownSeconds--;
				countdownHandler.sendEmptyMessageDelayed(1, 1000);
			} else {
				countdownHandler.removeMessages(1);
			}
		}
	};
	/**
	 * The account, password and email fields are checked in that order, and only the first empty
	 * one is reported before returning. A field holding only spaces is not equal to "" and passes.
	 */
	private OnClickListener sendClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (usernameInput.getEditableText().toString().equals("")) {
				notifyState(1);
				return;
			}
			if (passwordInput.getEditableText().toString().equals("")) {
				notifyState(2);
				return;
			}
			if (emailInput.getEditableText().toString().equals("")) {
				notifyState(3);
				return;
			}
			Log.e("TAG", "remainTime==" + countdownSeconds);
			// The first send goes out at once and starts the countdown from its initial 30.
			// Calling removeMessages before each sendEmptyMessageDelayed keeps a single message
			// chain, since two chains would take off two seconds per second.
			if (firstSend) {
				Log.e("TAG", "isFirstSendEmail");
				notifyState(0);
				countdownHandler.removeMessages(1);
				countdownHandler.sendEmptyMessageDelayed(1, 1000);
				firstSend = false;
			} else {
				// Later sends are accepted only once the countdown has reached 0, which also
				// restarts it at 30. Any earlier tap just shows the cant_repeat toast and does not
				// call the listener.
				if (countdownSeconds == 0) {
					// 允许发送
					notifyState(0);
					countdownSeconds = 30;
					countdownHandler.removeMessages(1);
					countdownHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					// 发送了，但是需要等待
					Toast.makeText(context,
							ResourceUtil.getString(context, "cant_repeat"), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * The framework constructor copies this listener into a re-created copy, so a listener set
	 * before rotation still receives events.
	 */
	public void setEmailBindingListener(EmailBindingListener emailBindingListener) {
		this.bindingListener = emailBindingListener;
	}

	/**
	 * Code 0 sends a MemberEmail built from the current texts of the three fields, and codes 1 to
	 * 3 send the matching error string through onWrongSend. Other codes do nothing, and with no
	 * listener set every code is dropped, although sendClickListener still starts the countdown
	 * for code 0.
	 */
	public void notifyState(int state) {
		if (bindingListener != null) {
			switch (state) {
			case 0:
				bindingListener
						.onBindingEmail(new MemberEmail(usernameInput
								.getEditableText().toString(), passwordInput
								.getEditableText().toString(), emailInput
								.getEditableText().toString()));
				break;
			case 1:
				bindingListener.onWrongSend(ResourceUtil.getString(context,
						"account_unable_blank"));
				break;
			case 2:
				bindingListener.onWrongSend(ResourceUtil.getString(context,
						"password_nonstandard"));
				break;
			case 3:
				bindingListener.onWrongSend(ResourceUtil.getString(context,
						"email_unable_blank"));
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run before the dialog is created, which is why it is in onCreate. The
		// translucent, frameless theme leaves the window look to the code in onCreateView and
		// onStart.
		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public void onStart() {
		// onStart runs every time the dialog becomes visible, so the preferences are reread and
		// the account field is refilled on each showing. By then onCreateView has already created
		// usernameInput.
		super.onStart();
		// 加载取得记住的账户和密码
		loadSavedData();
		fillSavedAccount();
		// Together with setCancelable(false) below, neither a touch outside nor the system back
		// key closes the dialog; only the back image or calling code dismisses it.
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		params.gravity = Gravity.CENTER;
		// FLAG_DIM_BEHIND makes the dim amount take effect.
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// 0.5 darkens whatever lies behind the dialog window by half.
		params.dimAmount = 0.5f;
		getDialog().getWindow().setAttributes(params);
		getDialog().setCancelable(false);

	}

	/**
	 * Must run after onCreateView, because it writes into usernameInput. Only the account is
	 * prefilled; the password field is left untouched.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void fillSavedAccount() {
		if (!savedUserName.equals("0")) {
			usernameInput.setText(savedUserName);
		}
		Log.e("initView", "userNameCode loaded");
	}

	public void loadSavedData() {
		loadPreferences();
	}

	/**
	 * Reads the private preferences file named here. The three keys default to "0", which matches
	 * the markers used for the saved fields and makes chosenIndex 0 when "choose" is absent.
	 */
	public void loadPreferences() {
		SharedPreferences config = context.getSharedPreferences("menber",
				Context.MODE_PRIVATE);
		if (config != null) {
			chosenIndex = Integer.parseInt(config.getString("choose", "0"));
			savedUserName = config.getString("userNameCode", "0");
			savedPassword = config.getString("passwordCode", "0");
			Log.e("getPreferencesValue",
					"userNameCode loaded");
		}
	}

}
