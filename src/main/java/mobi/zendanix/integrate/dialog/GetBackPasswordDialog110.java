/*
 * Builds, in code, a full-screen dialog where a player enters an account name to ask for a
 * password retrieval, and passes that name to a RetrievePasswordListener when the retrieve button
 * is tapped. A static instance with obtain gives callers one shared dialog, and the static
 * retrieveMode set in obtain decides which dialog the back icon reopens and is handed on to the
 * customer service dialog. onCreateView builds the view tree and attaches the click listeners.
 * onStart then reads the stored user name from shared preferences and, when one exists, writes it
 * into the account field. The view must exist before onStart or submit runs, since both use
 * accountField.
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
import android.text.Editable;
import android.text.TextWatcher;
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

import mobi.zendanix.integrate.listener.RetrievePasswordListener;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DialogLauncher;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.ResourceUtil;

public class GetBackPasswordDialog110 extends DialogFragment {
	/**
	 * Shared dialog returned by obtain and replaced by the public constructor; being static, every
	 * caller and every re-created copy see the same reference.
	 */
	protected static GetBackPasswordDialog110 instance = null;
	/**
	 * Static, so the latest obtain call decides it for whichever instance is showing: 1 makes the
	 * back icon reopen the login member dialog, 2 the settings dialog, and any other value makes
	 * it only dismiss.
	 */
	public static int retrieveMode;
	private RetrievePasswordListener retrievePasswordListener;
	/**
	 * "0" marks that no name is stored: loadSavedUserName falls back to it, and restoreUserName
	 * leaves the field alone while the value equals it.
	 */
	String savedUserName = "0";
	/**
	 * Holds 0 or 1 and is set back to 0 each time onCreateView builds a new view.
	 */
	public static int imageToggle = 0;
	public static int getImageToggle() {
		return imageToggle;
	}
	
	/**
	 * Only rereads the stored name into savedUserName; restoreUserName is what copies it into the
	 * field.
	 */
	public void refreshSavedAccount() {
		loadSavedUserName();
	}

	EditText accountField, emailField;
	Button extraButton, closeButton, retrieveButton;
	ImageView toggleImage;
	public Context context;
	/**
	 * screenWidth and screenHeight are copied from DialogActivity's static fields in onCreateView.
	 */
	int screenWidth, screenHeight, spareValue;

	DrawableLoader imageLoader;
	/**
	 * Private: obtain makes the shared instance.
	 */
	private GetBackPasswordDialog110(Context context) {
		// Keeps the application context rather than the caller's, so the long-lived static
		// instance does not hold a reference to an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * The framework re-creates a shown dialog with this after a rotation or a process restore. The
	 * copy takes the shared dialog's place and listeners; onCreateView gives it its context.
	 */
	public GetBackPasswordDialog110() {
		// Copies the listener from the previous shared dialog so a re-created dialog still reports
		// to it; context stays null here and is filled in by onCreateView.
		if (instance != null) {
			retrievePasswordListener = instance.retrievePasswordListener;
		}
		instance = this;
	}

	/**
	 * The mode is stored on every call, even when the existing instance is reused; the context
	 * argument is used only when the first instance is created, so later contexts are ignored.
	 */
	public static GetBackPasswordDialog110 obtain(Context context,
			int mode) {
		retrieveMode = mode;

		if (instance == null) {
			instance = new GetBackPasswordDialog110(context);
			return instance;
		} else {
			return instance;
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		imageToggle = 0;
		// Null only for a dialog built by the no-argument constructor; it then takes the hosting
		// activity's application context.
		if (context == null) {
			context = getActivity().getApplicationContext();
		}
		imageLoader = new DrawableLoader(context);
		screenWidth = DialogActivity.screenWidth;
		screenHeight = DialogActivity.screenHeight;

		RelativeLayout rootLayout = new RelativeLayout(
				getActivity());

		rootLayout.setBackgroundColor(Color.parseColor("#000000"));
		// Alpha 255 keeps the black backdrop fully opaque.
		rootLayout.getBackground().setAlpha(255);

		// The black backdrop fills the dialog window.
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		rootParams.gravity = Gravity.CENTER;
		rootLayout.setLayoutParams(rootParams);

		LinearLayout backgroundLinearLayout = new LinearLayout(getActivity());
		backgroundLinearLayout.setBackground(imageLoader
				.loadDrawable("bg.png"));
		backgroundLinearLayout.setOrientation(LinearLayout.VERTICAL);
		backgroundLinearLayout.setPadding(0, 10, 0, 10);
		// The content panel is fixed at 400 by 300 dp with 20 dp side margins and centred;
		// DensityUtil.dpToPx turns dp into pixels for this screen, while plain numbers given to
		// setPadding and setMargins are raw pixels.
		RelativeLayout.LayoutParams backgroundLinearLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		backgroundLinearLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		backgroundLinearLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		backgroundLinearLayoutParams.height = DensityUtil
				.dpToPx(getActivity(), 300);
		backgroundLinearLayoutParams.width = DensityUtil.dpToPx(getActivity(),
				400);
		backgroundLinearLayoutParams.setMargins(DensityUtil.dpToPx(
				getActivity(), 20), 0, DensityUtil.dpToPx(getActivity(), 20), 0);
		backgroundLinearLayout.setLayoutParams(backgroundLinearLayoutParams);

		RelativeLayout topRelativeLayout = new RelativeLayout(getActivity());
		topRelativeLayout.setPadding(0, 0, 0, 0);
		// Header row, 180 by 50 dp, holding the back icon at its top-left and the title centred.
		LinearLayout.LayoutParams topRelativeLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		topRelativeLayoutParams.weight = 1;
		topRelativeLayoutParams.gravity = Gravity.CENTER;
		topRelativeLayoutParams.height = DensityUtil.dpToPx(getActivity(), 50);
		topRelativeLayoutParams.width = DensityUtil.dpToPx(getActivity(), 180);

		ImageView textViewBack = new ImageView(getActivity());
		textViewBack.setBackground(imageLoader.loadDrawable("back1.png"));
		RelativeLayout.LayoutParams textViewBackParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		textViewBackParam.height = DensityUtil.dpToPx(getActivity(), 55);
		textViewBackParam.width = DensityUtil.dpToPx(getActivity(), 55);
		textViewBack.setLayoutParams(textViewBackParam);

		TextView getBackPassword = new TextView(getActivity());

		// Visible texts are looked up through ResourceUtil by key rather than written in this
		// class.
		getBackPassword.setText(ResourceUtil.getString(context,
				"retrieve_password"));
		getBackPassword.setGravity(Gravity.CENTER);
		getBackPassword.setTextColor(Color.parseColor("#ee934d"));
		getBackPassword.setTextSize(25.0f);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		titleParams.setMargins(0, 20, 0, 0);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleParams.height = DensityUtil.dpToPx(getActivity(), 40);
		titleParams.width = DensityUtil.dpToPx(getActivity(), 250);
		getBackPassword.setLayoutParams(titleParams);
		topRelativeLayout.addView(textViewBack);
		topRelativeLayout.addView(getBackPassword);

		LinearLayout input = new LinearLayout(getActivity());
		input.setPadding(0, 20, 0, 25);
		input.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		inputParams.weight = 4;
		inputParams.gravity = Gravity.CENTER;
		inputParams.height = DensityUtil.dpToPx(getActivity(), 10);
		inputParams.width = DensityUtil.dpToPx(getActivity(), 200);

		LinearLayout messageLayout = new LinearLayout(getActivity());
		// The icon sits to the left of the explanation text.
		messageLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		messageLayoutParams.setMargins(0, 0, 0, 0);
		messageLayoutParams.gravity = Gravity.CENTER;
		messageLayoutParams.weight = 1;
		messageLayoutParams.height = DensityUtil.dpToPx(getActivity(), 60);
		messageLayout.setLayoutParams(messageLayoutParams);

		ImageView messageIcon = new ImageView(getActivity());
		messageIcon.setBackground(imageLoader.loadDrawable("quanquan.png"));

		LinearLayout.LayoutParams messageIconParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		messageIconParams.height = DensityUtil.dpToPx(getActivity(), 25);
		messageIconParams.width = DensityUtil.dpToPx(getActivity(), 25);
		messageIcon.setLayoutParams(messageIconParams);

		TextView messageTextView = new TextView(getActivity());
		messageTextView.setTextSize(15);
		messageTextView.setText(ResourceUtil.getString(context,
				"retrieve_password_explain"));
		messageTextView.setTextColor(Color.parseColor("#868686"));
		LinearLayout.LayoutParams messageTextViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		messageTextViewParams.setMargins(15, 0, 0, 0);
		messageTextViewParams.width = DensityUtil.dpToPx(
				getActivity(), 280);
		messageTextView.setLayoutParams(messageTextViewParams);

		messageLayout.addView(messageIcon);
		messageLayout.addView(messageTextView);

		// 账户
		int paddingValue = 10;
		accountField = new EditText(getActivity());
		accountField.setPadding(paddingValue, 6, paddingValue, 6);
		Drawable accountIcon = imageLoader
				.loadDrawable("user1.png");
		// setCompoundDrawables draws only within bounds set beforehand, unlike the
		// WithIntrinsicBounds variant, so the icon is given a 30 dp square here.
		accountIcon.setBounds(1, 1, DensityUtil.dpToPx(getActivity(), 30),
				DensityUtil.dpToPx(getActivity(), 30));
		accountField.setCompoundDrawables(accountIcon, null, null, null);

		accountField.setHint(ResourceUtil.getString(context, "login_account"));
		accountField.setTextSize(16);
		accountField.setSingleLine();
		accountField.setBackground(imageLoader.loadDrawable("line.png"));
		LinearLayout.LayoutParams editTextUserNameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		editTextUserNameParams.setMargins(0, 10, 0, 21);
		editTextUserNameParams.gravity = Gravity.CENTER;
		editTextUserNameParams.weight = 1;
		editTextUserNameParams.height = DensityUtil.dpToPx(getActivity(), 40);
		editTextUserNameParams.width = DensityUtil.dpToPx(getActivity(), 300);
		accountField.setLayoutParams(editTextUserNameParams);

		// Email field, built but not added to the layout
		emailField = new EditText(getActivity());
		emailField.setPadding(10, 6, 10, 6);
		emailField.setHint("email");
		emailField.setTextSize(16);
		Drawable emailIcon = imageLoader
				.loadDrawable("youxiang.png");
		emailIcon.setBounds(1, 1,
				DensityUtil.dpToPx(getActivity(), 30),
				DensityUtil.dpToPx(getActivity(), 30));
		emailField.setCompoundDrawables(emailIcon, null, null, null);

		emailField.setBackground(imageLoader.loadDrawable("line.png"));
		LinearLayout.LayoutParams emailFieldParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		emailFieldParams.setMargins(0, 10, 0, 10);
		emailFieldParams.gravity = Gravity.CENTER;
		emailFieldParams.weight = 1;
		emailFieldParams.height = DensityUtil.dpToPx(getActivity(), 40);
		emailFieldParams.width = DensityUtil.dpToPx(getActivity(), 300);
		emailField.setLayoutParams(emailFieldParams);

		// The input block holds just the explanation row and the account field.
		input.addView(messageLayout);
		input.addView(accountField);

		LinearLayout buttonBar = new LinearLayout(getActivity());
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The button bar carries 70 px side margins and holds only the retrieve button, 300 by 40
		// dp.
		buttonBarParams.setMargins(70, 20, 70, 10);
		buttonBarParams.weight = 1;
		buttonBarParams.gravity = Gravity.CENTER;
		buttonBarParams.height = DensityUtil.dpToPx(getActivity(), 40);
		buttonBarParams.width = DensityUtil.dpToPx(getActivity(), 300);
		buttonBar.setLayoutParams(buttonBarParams);

		retrieveButton = new Button(getActivity());
		retrieveButton.setPadding(3, 3, 3, 3);
		retrieveButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams retrieveButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		retrieveButtonParams.setMargins(0, 0, 0, 0);
		retrieveButtonParams.height = DensityUtil.dpToPx(getActivity(), 40);
		retrieveButtonParams.width = DensityUtil.dpToPx(getActivity(), 300);
		retrieveButtonParams.gravity = Gravity.CENTER;
		retrieveButton.setLayoutParams(retrieveButtonParams);
		retrieveButton.setBackground(imageLoader.loadDrawable("bottom3.png"));
		retrieveButton.setTextColor(Color.parseColor("#F8F8F8"));
		retrieveButton.setTextColor(Color.parseColor("#F8F8F8"));
		retrieveButton.setText(ResourceUtil.getString(context, "retrieve_now"));
		// The last setTextColor call decides the colour, so the button text shows white.
		retrieveButton.setTextColor(Color.parseColor("#FFFFFF"));
		retrieveButton.setTextSize(20.0f);
		retrieveButton.setAllCaps(false);
		buttonBar.addView(retrieveButton);

		LinearLayout buttonMessage = new LinearLayout(getActivity());
		buttonMessage.setGravity(Gravity.CENTER);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonMessageParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		buttonMessageParam.setMargins(0, 0, 0, 10);
		buttonMessageParam.weight = 1;
		buttonMessageParam.gravity = Gravity.CENTER;
		buttonMessageParam.height = DensityUtil.dpToPx(getActivity(), 31);
		buttonMessageParam.width = DensityUtil.dpToPx(getActivity(), 300);
		buttonMessage.setLayoutParams(buttonMessageParam);

		// Blue help text; tapping it opens the customer service dialog.
		TextView needHelp = new TextView(getActivity());
		needHelp.setTextSize(15);
		needHelp.setTextColor(Color.parseColor("#278de1"));
		needHelp.setText(ResourceUtil.getString(context, "need_help"));
		needHelp.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams needHelpParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		needHelpParam.gravity = Gravity.CENTER;
		needHelpParam.height = DensityUtil.dpToPx(getActivity(), 20);
		needHelpParam.width = DensityUtil.dpToPx(getActivity(), 90);
		needHelp.setLayoutParams(needHelpParam);

		buttonMessage.addView(needHelp);

		backgroundLinearLayout.addView(topRelativeLayout);
		backgroundLinearLayout.addView(input);
		backgroundLinearLayout.addView(buttonBar);
		backgroundLinearLayout.addView(buttonMessage);
		rootLayout.addView(backgroundLinearLayout);

		// Listeners are attached only after the whole tree is built, and these three are the only
		// ones attached here.
		textViewBack.setOnClickListener(backClickListener);
		this.retrieveButton.setOnClickListener(retrieveClickListener);
		needHelp.setOnClickListener(helpClickListener);
		return rootLayout;
	}

	/**
	 * Dismisses first, then uses this fragment's manager and the stored context to open the dialog
	 * matching retrieveMode; for a mode of 3, for example, nothing else opens.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GetBackPasswordDialog110.this.dismiss();
			if (retrieveMode == 1)
				DialogLauncher.showLoginMemberDialog(
						GetBackPasswordDialog110.this.getFragmentManager(),
						GetBackPasswordDialog110.this.context,
						DefaultGameMethod.getInstance().getVersion());
			else if (retrieveMode == 2)
				DialogLauncher.showSettingDialog(
						GetBackPasswordDialog110.this.getFragmentManager(),
						GetBackPasswordDialog110.this.context,
						DefaultGameMethod.getInstance().getVersion());
		}
	};

	/**
	 * Passes retrieveMode on so the customer service dialog receives the same mode this dialog was
	 * opened with.
	 */
	private View.OnClickListener helpClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GetBackPasswordDialog110.this.dismiss();
			DialogLauncher.showCustomServiceDialog(
					GetBackPasswordDialog110.this.getFragmentManager(),
					GetBackPasswordDialog110.this.context, DefaultGameMethod
							.getInstance().getVersion(), retrieveMode);
		}
	};

	/**
	 * Hands the typed account to the listener through submit.
	 */
	private View.OnClickListener retrieveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submit();
		}
	};

	// Strips characters that are not allowed in the account name
	private TextWatcher accountTextWatcher = new TextWatcher() {
		String previousText = "";

		// Slash, backslash, colon, star, question mark, angle brackets, pipe, double quote,
		// newline and tab.
		String invalidChars = "/\\:*?<>|\"\n\t";

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
			String text = s.toString();

			// Stops the re-entry that the setText below causes once the text is already clean.
			if (text.equals(previousText)) {
				return;
			}

			// Rebuilds the text keeping only characters absent from invalidChars; for example
			// "ab/c" becomes "abc".
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < text.length(); i++) {
				if (invalidChars.indexOf(text.charAt(i)) < 0) {
					buffer.append(text.charAt(i));
				}
			}

			previousText = buffer.toString();

			// setText fires this watcher again: beforeTextChanged stores "ab/c", the clean "abc"
			// differs, so "abc" is set once more; on that pass beforeTextChanged stores "abc" and
			// the equality check returns.
			accountField.setText(previousText);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
			// Records the text as it was before each change, which the check in afterTextChanged
			// compares with.
			previousText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("TAG", "onTextChanged--------------->");
			// Keeps the cursor at the end after each change, including changes made by setText.
			accountField.setSelection(s.length());
		}

	};

	private View.OnClickListener toggleClickListener = new View.OnClickListener() {

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onClick(View v) {

			if (imageToggle == 0) {
				toggleImage.setBackground(imageLoader.loadDrawable("fankuan.png"));
				imageToggle = 1;
			} else if (imageToggle == 1) {
				toggleImage.setBackground(imageLoader.loadDrawable("fankuan_2.png"));
				imageToggle = 0;
			}
		}
	};

	private View.OnClickListener dismissClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GetBackPasswordDialog110.this.dismiss();
			DialogLauncher.showCustomServiceDialog(
					GetBackPasswordDialog110.this.getFragmentManager(),
					GetBackPasswordDialog110.this.context, DefaultGameMethod
							.getInstance().getVersion(), retrieveMode);
		}
	};

	/**
	 * submit calls the listener directly, so it must be set before the retrieve button can be
	 * tapped; a re-created dialog inherits it from the previous instance.
	 */
	public void setRetrievePasswordListener(
			RetrievePasswordListener retrievePasswordListener) {
		this.retrievePasswordListener = retrievePasswordListener;
	}

	/**
	 * Refreshes savedUserName, but the value sent is the field's current text, passed on as typed,
	 * even when it is empty.
	 */
	public void submit() {
		this.loadSavedUserName();
		String account = this.accountField.getText().toString();
		this.retrievePasswordListener.onRePassword(account);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No frame plus a translucent theme, so only the built view appears over the activity.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reads the stored name before writing it into the field; this runs on every start, so a
		// stored name replaces whatever the field held.
		refreshSavedAccount();
		restoreUserName();
		// Together with setCancelable(false) below, neither an outside tap nor the back key closes
		// the dialog; the back icon and help text dismiss it.
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		// FLAG_DIM_BEHIND makes the dim amount take effect.
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		getDialog().getWindow().setAttributes(params);
		getDialog().setCancelable(false);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void restoreUserName() {

		// Compares with the "0" fallback, so only a name actually found in preferences reaches the
		// field.
		if (!this.savedUserName.equals("0")) {
			this.accountField.setText(this.savedUserName);
		}
	}
	
	public void loadSavedUserName() {
		// Opened through the stored context; the string read from the "userNameCode" key replaces
		// savedUserName, or "0" when the key is absent.
		SharedPreferences config = context
				.getSharedPreferences("menber", Context.MODE_PRIVATE);
		if (config != null)
			this.savedUserName = config.getString(
					"userNameCode", "0");
	}
	
}
