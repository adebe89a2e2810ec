/*
 * Shows a modal, full-screen account-binding prompt built entirely in code, with a close icon, a
 * bind button and a tick box for "don't show again". One static instance is kept: getInstance
 * creates it with a context, and the no-argument constructor, used when the framework re-creates
 * the fragment, copies the listeners over and takes its place. The static checkState is shared by
 * every instance and is reset to 1 whenever the view is built. The tick box toggles it, and the
 * close icon saves today's date under "guest" only while it is 0. The bind button reads stored
 * credentials from the "config" preferences and passes the result to the login listener, so
 * setLoginListener must be called before the user taps it.
 */
package mobi.zendanix.integrate.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.listener.CustomServiceListener;
import mobi.zendanix.integrate.listener.FacebookLoginListener;
import mobi.zendanix.integrate.helper.AccountStorage;
import mobi.zendanix.integrate.helper.DayUtil;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.DrawableLoader;
import mobi.zendanix.integrate.helper.ResourceUtil;
import mobi.zendanix.integrate.httputil.bean.Guest;

public class MessageBundleDialog110 extends DialogFragment {
	
	protected static MessageBundleDialog110 instance;
	/**
	 * Static, so every instance and any caller of getCheckState see the same value; onCreateView
	 * sets it to 1, and only 0 makes the close icon and saveTime store a date.
	 */
	public static int checkState=0;       //0 不提示
	DrawableLoader drawableLoader;
	Button bindButton;
	int screenWidth, screenHeight;
	ImageView checkImage;
	
    String userName,password; 
    private FacebookLoginListener loginListener;
    private CustomServiceListener customServiceListener;
    /**
     * Flips checkState between 1 and 0 and swaps the tick image to match: from 1, one tap shows
     * fankuan_2.png and sets 0, and a second tap shows fankuan.png and sets 1 again.
     */
    private OnClickListener checkClickListener = new OnClickListener() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void onClick(View v) {
            if (checkState == 0) {
                checkImage.setBackground(drawableLoader.loadDrawable("fankuan.png"));
                checkState = 1;

            } else if (checkState == 1) {
                checkImage.setBackground(drawableLoader.loadDrawable("fankuan_2.png"));
                checkState = 0;
            }
        }
    };
	/**
	 * Attached to the close icon: with checkState 0 it stores the current date under the "guest"
	 * key before dismissing, and with 1 it dismisses without storing anything.
	 */
	private OnClickListener saveAndDismissListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (checkState == 0) {
				AccountStorage
						.saveBirthDate(context, "guest",
								DayUtil.getDatePresent());
				Log.d("TAG", "saveData1(context, guest, DayUtil.getDatePresent()");
			}
			dismiss();
		}};
	
    /**
     * Always reports index 2, so the listener receives either the stored credentials or the
     * wrong-send callback; the dialog stays open.
     */
    private OnClickListener bindClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DayUtil.getDatePresent();
            notifyLoginResult(2);
        }
    };

	private Context context;

	private MessageBundleDialog110(Context context) {
		// Only the application context is kept, so the static instance never holds on to an
		// activity.
		this.context = context.getApplicationContext();

	}

	/**
	 * The framework re-creates a shown dialog with this after a rotation or a process restore. The
	 * copy takes the shared dialog's place and listeners; onCreateView gives it its context.
	 */
	public MessageBundleDialog110() {
		if (instance != null) {
			loginListener = instance.loginListener;
			customServiceListener = instance.customServiceListener;
		}
		instance = this;
	}

    /**
     * The application context of the first call is kept for the life of the instance. Contexts
     * passed on later calls are ignored.
     */
    public static MessageBundleDialog110 getInstance(Context context) {
        if (instance == null) {
            instance = new MessageBundleDialog110(context);
            return instance;
        } else {
            return instance;
        }
    }

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // Matches the fankuan.png image given to checkImage below, so closing at once without
        // touching the tick box stores no date.
        checkState = 1;
	    // Null when the framework built this fragment through the no-argument constructor;
	    // getActivity() is valid here because the fragment is attached.
	    if (context == null) {
	        context = getActivity().getApplicationContext();
	    }
	    drawableLoader = new DrawableLoader(context);
	    
		screenWidth = DialogActivity.screenWidth;
		screenHeight = DialogActivity.screenHeight;

		RelativeLayout ll = new RelativeLayout(getActivity());
		
		// Alpha 255 keeps the black root fully opaque and full-screen behind the centred panel.
		ll.setBackgroundColor(Color.parseColor("#000000"));
		ll.getBackground().setAlpha(255);
		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		llp.gravity = Gravity.CENTER;
		ll.setLayoutParams(llp);
		
		// 创建透明布局
		LinearLayout llt1 = new LinearLayout(getActivity());
		llt1.setBackground(drawableLoader.loadDrawable("bg.png"));
		llt1.setOrientation(LinearLayout.VERTICAL);
		llt1.setPadding(0, 0, 0, 0);

		RelativeLayout.LayoutParams llpt = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Fixes the panel at 400 x 300 dp, centred, with 20 dp side margins.
		llpt.addRule(RelativeLayout.CENTER_IN_PARENT);
		llpt.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llpt.height=(DensityUtil.dpToPx(getActivity(), 300));
		llpt.width=(DensityUtil.dpToPx(getActivity(), 400));
		llpt.setMargins(DensityUtil.dpToPx(getActivity(), 20), 0, DensityUtil.dpToPx(getActivity(), 20),0);
		llt1.setLayoutParams(llpt);
		
		//top bar
		RelativeLayout topBar = new RelativeLayout(getActivity());
		topBar.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The weights 1 here and 8 on the input block split any spare height in the vertical panel
		// in that ratio.
		topBarParams.weight = 1;
		// setMargins takes raw pixels, so this 50 and other plain numbers such as 40, 30, 15 and
		// 10 do not scale with density, unlike the dpToPx values.
		topBarParams.setMargins(0, 0, 0, 50);
		topBarParams.gravity=Gravity.CENTER;
		topBarParams.height=(DensityUtil.dpToPx(getActivity(), 10));
		topBarParams.width=(DensityUtil.dpToPx(getActivity(), 180));
		
		TextView titleText = new TextView(getActivity());
		titleText.setText(ResourceUtil.getString(context,"account_safety_tip"));
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.parseColor("#ee934d"));
		titleText.setTextSize(25);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		titleParams.setMargins(0, 40, 0, 0);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleParams.height = DensityUtil.dpToPx(getActivity(), 40);
		titleParams.width = DensityUtil.dpToPx(getActivity(), 250);
		titleText.setLayoutParams(titleParams);
		
		ImageView textViewBack = new ImageView(getActivity());
		// The close control: a 65 dp square pinned to the top-right corner of the top bar.
		textViewBack.setBackground(drawableLoader.loadDrawable("X.png"));
		RelativeLayout.LayoutParams textViewBackParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textViewBackParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		textViewBackParam.height = DensityUtil.dpToPx(getActivity(), 65);
		textViewBackParam.width = DensityUtil.dpToPx(getActivity(), 65);
		textViewBack.setLayoutParams(textViewBackParam);
		
		
		
		topBar.addView(titleText);
		topBar.addView(textViewBack);
		
		
		
		LinearLayout input = new LinearLayout(getActivity());
		input.setPadding(40, 0, 40, 0);
		input.setOrientation(LinearLayout.VERTICAL);			
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		inputParams.weight = 8;
		inputParams.gravity=Gravity.CENTER;
		
		inputParams.height=(DensityUtil.dpToPx(getActivity(), 630));
		inputParams.width=(DensityUtil.dpToPx(getActivity(), 330));
		
		// facebook layout
		LinearLayout facebookLayout = new LinearLayout(getActivity());
		facebookLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams facebookLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		facebookLayoutParams.setMargins(0, DensityUtil.dpToPx(getActivity(), 40), 0, 10);
		facebookLayoutParams.weight = 1;
		facebookLayoutParams.height=DensityUtil.dpToPx(getActivity(), 60);
		facebookLayout.setLayoutParams(facebookLayoutParams);

		ImageView facebookImageView = new ImageView(getActivity());
		facebookImageView.setBackground(drawableLoader.loadDrawable("quanquan.png"));
		LinearLayout.LayoutParams facebookImageViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		facebookImageViewParams.height = DensityUtil.dpToPx(getActivity(), 25);
		facebookImageViewParams.width = DensityUtil.dpToPx(getActivity(), 25);
		facebookImageView.setLayoutParams(facebookImageViewParams);

		TextView facebookOfficialtextView = new TextView(getActivity());
		facebookOfficialtextView.setTextSize(16);
		facebookOfficialtextView.setText(ResourceUtil.getString(context,"binding_tip"));
		facebookOfficialtextView.setTextColor(Color.parseColor("#868686"));
		LinearLayout.LayoutParams facebookOfficialtextViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		facebookOfficialtextViewParams.setMargins(15, 0, 0, 0);
		facebookOfficialtextView.setLayoutParams(facebookOfficialtextViewParams);

		facebookLayout.addView(facebookImageView);
		facebookLayout.addView(facebookOfficialtextView);

		// button spw-F
		bindButton = new Button(getActivity());
		bindButton.setPadding(3, 3, 3, 3);
		LinearLayout.LayoutParams bindButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		bindButtonParams.setMargins(DensityUtil.dpToPx(getActivity(), 3), DensityUtil.dpToPx(getActivity(), 40), 0, 0);
		bindButtonParams.height = DensityUtil.dpToPx(getActivity(), 40);
		bindButtonParams.weight = 1;
		// Replaces the padding set just above, leaving a 35 dp left padding and 0 on the other
		// sides.
		bindButton.setPadding(DensityUtil.dpToPx(getActivity(), 35), 0, 0, 0);
		bindButton.setLayoutParams(bindButtonParams);
		bindButton.setText(ResourceUtil.getString(context,"start_binding"));
		bindButton.setTextSize(16);
		bindButton.setTextColor(Color.parseColor("#ffffff"));
		bindButton.setBackground(drawableLoader.loadDrawable("binding_fb_bg.png"));
		bindButton.setAllCaps(false);

		// noMoreTipLayout
		// LinearLayout
		LinearLayout noMoreTipLayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams noMoreTipLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		noMoreTipLayoutParams.setMargins(0, 30, 0, 0);
		noMoreTipLayoutParams.weight = 1;
		noMoreTipLayoutParams.height = DensityUtil.dpToPx(getActivity(), 30);
		noMoreTipLayoutParams.width=DensityUtil.dpToPx(getActivity(), 500);
		noMoreTipLayout.setLayoutParams(noMoreTipLayoutParams);

		// image view
		checkImage = new ImageView(getActivity());
		checkImage.setPadding(0, 0, 0, 0);
		// The starting image stands for checkState 1, which is set at the top of this method.
		checkImage.setBackground(drawableLoader.loadDrawable("fankuan.png"));
		LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		imgParam.setMargins(0, 0, 0, 0);
		imgParam.height = DensityUtil.dpToPx(getActivity(), 25);
		imgParam.width=DensityUtil.dpToPx(getActivity(), 25);
		checkImage.setLayoutParams(imgParam);

		// textview
		TextView noMoreTipText = new TextView(getActivity());
		noMoreTipText.setText(ResourceUtil.getString(context,"no_more_tip"));
		noMoreTipText.setTextColor(Color.parseColor("#858585"));
		noMoreTipText.setTextSize(15);
		LinearLayout.LayoutParams noMoreTipTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		noMoreTipTextParams.rightMargin = 10;
		noMoreTipTextParams.height = DensityUtil.dpToPx(getActivity(), 20);
		noMoreTipTextParams.width=DensityUtil.dpToPx(getActivity(), 500);
		noMoreTipText.setLayoutParams(noMoreTipTextParams);

		noMoreTipLayout.addView(checkImage);
		noMoreTipLayout.addView(noMoreTipText);

		input.addView(facebookLayout);
		input.addView(bindButton);
		input.addView(noMoreTipLayout);

		llt1.addView(topBar);
		llt1.addView(input);

		ll.addView(llt1);
		
		// The close icon is the only control built here that calls dismiss; onStart turns off the
		// back key and outside-touch cancelling.
		textViewBack.setOnClickListener(saveAndDismissListener);
		bindButton.setOnClickListener(bindClickListener);
		checkImage.setOnClickListener(checkClickListener);
		// Both the tick image and its label toggle the same shared state.
		noMoreTipText.setOnClickListener(checkClickListener);
 
		return ll;

	}
    /**
     * Sets the listener for login events.
     * @param listener
     */
    public void setLoginListener(FacebookLoginListener listener) {
        loginListener = listener;
    }
    
    /**
     * call this method for login result
     * @param index
     */
    public void notifyLoginResult(int index) {
        /** get the credentials from SharedPreference */
        loadCredentials();
        if (loginListener != null) {
            if (index == 1) {
            	loginListener.onFacebookLogin(new Guest("",""));
            } else if(index == 2) {
                // Safe from null for missing keys because loadCredentials falls back to "".
                if (userName.equals("") && password.equals("")) {
                    loginListener.onWrongSend(1);
                } else {
                    loginListener.onFacebookLogin(new Guest(userName, password));
                }
            }
        }
    }
    
    /**
     * Sets the listener that opens the customer service.
     * @param listener
     */
    public void setCustomServiceListener(CustomServiceListener listener) {
        customServiceListener = listener;
    }
    
    public void openCustomService() {
        // Does nothing until a listener is set; nothing in this class calls it.
        if (customServiceListener != null) {
            customServiceListener.goToFaceBookService();
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No frame and a translucent theme, so only the view built in onCreateView is drawn.
		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Combined with setCancelable(false) below, neither the back key nor touches outside the
		// panel close the dialog.
		getDialog().setCanceledOnTouchOutside(false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		// getAttributes returns the window's parameters; setAttributes below writes the edited
		// copy back so the changes take effect.
		params.gravity = Gravity.CENTER;
		// FLAG_DIM_BEHIND makes the dim amount take effect.
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// With FLAG_DIM_BEHIND set, whatever lies behind the dialog window is darkened by half.
		params.dimAmount = 0.5f;
		this.getDialog().getWindow().setAttributes(params);
		getDialog().setCancelable(false);			
	}
	
    /**
     * Same check as the close icon, but the current date is stored under the "time" key and the
     * dialog is not dismissed.
     */
    public void saveTime() {
        if (checkState == 0) {
            String time = DayUtil.getDatePresent();
            AccountStorage.saveBirthDate(context, "time", time);
        }
    }
    
    /**
     * Needs context to be set already, by getInstance or onCreateView, and must run before
     * userName or password is read. Missing "UN" and "PW" keys come back as "".
     */
    public void loadCredentials() {
        SharedPreferences sp =  context.getSharedPreferences("config", Context.MODE_PRIVATE);
        userName = sp.getString("UN", "");
        password = sp.getString("PW",  "");
    }
    
    /**
     * Reads the static field, so the result reflects the last toggle by any instance.
     */
    public static int getCheckState() {
        return checkState;
    }
}
