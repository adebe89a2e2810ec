/*
 * Builds, entirely in code, a frameless dialog fragment with a customer-care panel: a title with a
 * back icon, an underlined Facebook link row, and a service-hours row. getInstance hands out one
 * shared static instance and records the caller's mode in the static state field. The back icon
 * passes that state to the password-recovery dialog through DialogLauncher and then dismisses this
 * one. Tapping the link text forwards to the registered CustomServiceListener, if any. Sizes are
 * converted from dp with DensityUtil, and onStart makes the window centred, dimmed and not
 * cancelable.
 */
package mobi.zendanix.integrate.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.listener.CustomServiceListener;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DialogLauncher;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.ResourceUtil;

/**
 * 显示联系客服的信息
 */
public class CustomServiceDialog110 extends DialogFragment {
	/**
	 * Shared instance returned by getInstance; the public constructor also replaces it with each
	 * framework-created copy.
	 */
	protected static CustomServiceDialog110 instance;
	DrawableLoader resourceLoader;
	int screenWidth;
	int screenHeight;
	/**
	 * Holds an application context, set by the private constructor or lazily in onCreateView; the
	 * views themselves are built with getActivity().
	 */
	private Context context;
	/**
	 * May stay null, so openFaceBookService checks it before use.
	 */
	private CustomServiceListener customServiceListener;
	Button firstButton;
	Button secondButton;

	/**
	 * 返回按钮逻辑
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// state is read at click time, so the mode from the most recent getInstance call wins,
			// even if another caller set it after this dialog opened. The next dialog is requested
			// before this one is dismissed.
			DialogLauncher.showGetBackPasswordDialog(getFragmentManager(),
					context, DefaultGameMethod.getInstance().getVersion(),
					state);
			dismiss();
		}
	};

	/**
	 * FACEBOOK 功能
	 */
	private View.OnClickListener faceBookClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.e("111111", "进来了没？");
			// Only delegates; this dialog stays open after the link is tapped.
			openFaceBookService();

		}
	};

	/**
	 * Static and shared by every instance, and overwritten by each getInstance call; e.g.
	 * getInstance(ctx, 2) followed by getInstance(ctx, 3) leaves 3 for the back button.
	 */
	public static int state;

	/**
	 * Keeps only the application context, so the static instance does not hold on to the caller's
	 * activity.
	 */
	private CustomServiceDialog110(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The framework re-creates a shown dialog with this after a rotation or a process restore. The
	 * copy takes the shared dialog's place and listeners; onCreateView gives it its context.
	 */
	public CustomServiceDialog110() {
		if (instance != null) {
			customServiceListener = instance.customServiceListener;
		}
		instance = this;
	}

	/**
	 * Creates the instance on the first call only; later calls ignore the context argument and
	 * return the existing one, but they still update state.
	 */
	public static CustomServiceDialog110 getInstance(Context context,
			int mode) {
		state = mode;
		if (instance == null) {
			instance = new CustomServiceDialog110(context);
			return instance;
		}
		return instance;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// context is null when the framework built this fragment through the public constructor,
		// so it is taken from the host activity here.
		if (context == null) {
			context = getActivity().getApplicationContext();
		}
		resourceLoader = new DrawableLoader(context);
		// Copied from DialogActivity's static fields, which stay 0 until that activity has run
		// readScreenSize.
		screenWidth = DialogActivity.screenWidth;
		screenHeight = DialogActivity.screenHeight;

		// 1 加一个RelativeLayout 目的是为了实现半透明的功能
		RelativeLayout ll = new RelativeLayout(getActivity());
		ll.setBackgroundColor(Color.parseColor("#000000"));
		ll.getBackground().setAlpha(255);
		// The root fills the window so the fixed-size panel can be centred inside it.
		LayoutParams llp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		llp.gravity = Gravity.CENTER;
		ll.setLayoutParams(llp);

		LinearLayout llt1 = new LinearLayout(getActivity());
		llt1.setBackground(resourceLoader.getDrawable("bg.png"));
		llt1.setOrientation(LinearLayout.VERTICAL);
		llt1.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams llpt = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llpt.addRule(RelativeLayout.CENTER_IN_PARENT);
		llpt.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The panel is a fixed 400 x 300 dp, centred, with 20 dp side margins.
		llpt.height = DensityUtil.dpToPx(getActivity(), 300);
		llpt.width = DensityUtil.dpToPx(getActivity(), 400);
		llpt.setMargins(DensityUtil.dpToPx(getActivity(), 20), 0,
				DensityUtil.dpToPx(getActivity(), 20), 0);
		llt1.setLayoutParams(llpt);

		// 3 标题和返回键
		RelativeLayout topBar = new RelativeLayout(getActivity());
		topBar.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		topBarParams.weight = 1;
		// Unlike the dp sizes, this 50 margin is in raw pixels, so its visual size changes with
		// screen density.
		topBarParams.setMargins(0, 0, 0, 50);
		topBarParams.gravity = Gravity.CENTER;
		topBarParams.height = DensityUtil.dpToPx(getActivity(), 10);
		topBarParams.width = DensityUtil.dpToPx(getActivity(), 180);

		// 3.1 topbar 上的返回按钮
		ImageView textViewBack = new ImageView(getActivity());
		textViewBack.setBackground(resourceLoader.getDrawable("back1.png"));
		RelativeLayout.LayoutParams textViewBackParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		textViewBackParam.height = DensityUtil.dpToPx(getActivity(), 55);
		textViewBackParam.width = DensityUtil.dpToPx(getActivity(), 55);
		textViewBack.setLayoutParams(textViewBackParam);

		// 3.2
		// 标题 Customer care
		TextView customerCare = new TextView(getActivity());
		// The title is looked up by resource name through ResourceUtil.
		customerCare.setText(ResourceUtil.getString(context, "customer_care"));
		customerCare.setGravity(Gravity.CENTER);
		customerCare.setTextColor(Color.parseColor("#ee934d"));
		customerCare.setTextSize(25);
		RelativeLayout.LayoutParams customerCareParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		customerCareParams.setMargins(0, 20, 0, 0);
		customerCareParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		customerCareParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		customerCareParams.height = DensityUtil.dpToPx(getActivity(), 40);
		customerCareParams.width = DensityUtil.dpToPx(getActivity(), 250);
		customerCare.setLayoutParams(customerCareParams);

		topBar.addView(textViewBack);
		topBar.addView(customerCare);

		/********************************* 上半部分结束 *******************************/
		/********************************* 下半部分开始 *******************************/
		// 主要信息部分
		LinearLayout input = new LinearLayout(getActivity());
		// 设置(、、、、)空白距离
		input.setPadding(80, 0, 80, 0);
		input.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// In the vertical panel, height left over after the fixed sizes is shared by weight: 1 for
		// the top bar and 8 for this section.
		inputParams.weight = 8;
		inputParams.gravity = Gravity.CENTER;
		inputParams.height = DensityUtil.dpToPx(getActivity(), 200);
		inputParams.width = DensityUtil.dpToPx(getActivity(), 300);

		LinearLayout facebookLayout = new LinearLayout(getActivity());
		facebookLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams facebookLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		facebookLayoutParams.setMargins(0, 30, 0, 5);
		facebookLayoutParams.gravity = Gravity.CENTER;
		facebookLayoutParams.weight = 1;
		facebookLayoutParams.height = DensityUtil.dpToPx(getActivity(), 60);
		facebookLayout.setLayoutParams(facebookLayoutParams);

		ImageView facebookImageView = new ImageView(getActivity());
		facebookImageView.setBackground(resourceLoader.getDrawable("mv_1.png"));
		LinearLayout.LayoutParams facebookImageViewParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		facebookImageViewParams.setMargins(0, 0, 0, 0);
		facebookImageViewParams.gravity = Gravity.CENTER;
		facebookImageViewParams.height = DensityUtil.dpToPx(getActivity(), 35);
		facebookImageViewParams.width = DensityUtil.dpToPx(getActivity(), 35);
		facebookImageView.setLayoutParams(facebookImageViewParams);

		TextView facebookOfficialtextView = new TextView(getActivity());
		facebookOfficialtextView.setTextSize(15);
		facebookOfficialtextView.setGravity(Gravity.LEFT | Gravity.CENTER);
		String link = ResourceUtil.getString(context, "facebook_official_link");
		// Html.fromHtml renders the link text underlined; any markup already inside the resource
		// string is interpreted as well.
		facebookOfficialtextView.setText(Html.fromHtml("<u>" + link + "</u>"));
		facebookOfficialtextView.setTextColor(Color.parseColor("#868686"));
		LinearLayout.LayoutParams facebookOfficialtextViewParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		facebookOfficialtextViewParams.setMargins(15, 0, 0, 0);
		facebookOfficialtextViewParams.gravity = Gravity.CENTER;
		facebookOfficialtextView.setLayoutParams(facebookOfficialtextViewParams);

		facebookLayout.addView(facebookImageView);
		facebookLayout.addView(facebookOfficialtextView);
		/* facebook 结束 */

		/* TIME 样式 开始 */
		// 1,LinearLayout 包 image 和 text
		LinearLayout timeLayout = new LinearLayout(getActivity());
		timeLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		timeLayoutParams.setMargins(0, 0, 0, 0);
		timeLayoutParams.gravity = Gravity.CENTER;
		timeLayoutParams.weight = 1;
		timeLayoutParams.height = DensityUtil.dpToPx(getActivity(), 60);
		timeLayout.setLayoutParams(timeLayoutParams);

		// 2,ImageView
		ImageView timeImageView = new ImageView(getActivity());
		timeImageView.setBackground(resourceLoader.getDrawable("mv_3.png"));
		LinearLayout.LayoutParams timeImageViewParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		timeImageViewParams.setMargins(0, 0, 0, 0);
		timeImageViewParams.gravity = Gravity.CENTER;
		timeImageViewParams.height = DensityUtil.dpToPx(getActivity(), 35);
		timeImageViewParams.width = DensityUtil.dpToPx(getActivity(), 35);
		timeImageView.setLayoutParams(timeImageViewParams);
		// 3,TextView
		TextView timeTextView = new TextView(getActivity());
		timeTextView.setTextSize(15);
		timeTextView
				.setGravity(Gravity.LEFT | Gravity.CENTER);
		// The service hours are fixed text, not read from resources.
		timeTextView.setText("09:00-18:00");
		timeTextView.setTextColor(Color.parseColor("#868686"));
		LinearLayout.LayoutParams timeTextViewParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		timeTextViewParams.setMargins(15, 0, 0, 0);
		timeTextViewParams.gravity = Gravity.CENTER_VERTICAL;
		timeTextViewParams.height = DensityUtil.dpToPx(getActivity(), 60);
		timeTextViewParams.width = DensityUtil.dpToPx(getActivity(), 180);
		timeTextView.setLayoutParams(timeTextViewParams);
		// 4,add
		timeLayout.addView(timeImageView);
		timeLayout.addView(timeTextView);

		
		/* TIME 样式结束 */
		// add
		input.addView(facebookLayout);
		input.addView(timeLayout);
		llt1.addView(topBar);
		llt1.addView(input);
		ll.addView(llt1);
		// Listeners are attached only to the back image and the link text; the icons and the hours
		// row do not respond to taps.
		textViewBack.setOnClickListener(backClickListener);
		facebookOfficialtextView.setOnClickListener(faceBookClickListener);
		return ll;
	}

	public void setCustomServiceListener(
			CustomServiceListener customServiceListener) {
		this.customServiceListener = customServiceListener;
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	public void openFaceBookService() {
		if (customServiceListener != null) {
			customServiceListener.goToFaceBookService();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No frame plus a translucent theme lets the built RelativeLayout fill the window without
		// the default dialog decoration.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Window attributes are set here because the dialog window exists by onStart. Outside
		// touches and cancel are both disabled, so in this class only the back icon dismisses the
		// dialog.
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		// Centres the window; dimAmount 0.5 darkens what lies behind it by half.
		params.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
		// FLAG_DIM_BEHIND makes the dim amount take effect.
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		getDialog().getWindow().setAttributes(params);
		getDialog().setCancelable(false);
	}
}
