/*
 * Connects a game to account login, Google Play billing and analytics on Android by filling in the
 * hooks of DefaultGameMethod. The private constructor registers listener objects on singleton
 * login dialogs. Those callbacks record a pending login type and a user type, then call the
 * inherited zendanixLogin or zendanixRegister, or start Facebook or Google sign-in; sign-in
 * results return through the Facebook token listener or onActivityResult and end in verifyLogin or
 * verifyBundle. Payment runs pay, then the inherited flow, then onPayStarted and
 * onPayOrderCreated, then payWithGoogle; that launches the billing flow, reports analytics and
 * sends the purchase to server verification, and a verified purchase is consumed. The logger,
 * Google client, Facebook helper and billing helper are all created in onCreateInit through
 * initAll, so login and payment depend on it having run.
 */
package mobi.zendanix.integrate.game.method;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.integrate.listener.AdjustTracker;
import mobi.zendanix.integrate.listener.CustomServiceListener;
import mobi.zendanix.integrate.listener.EmailBindingListener;
import mobi.zendanix.integrate.listener.FacebookBundleListener;
import mobi.zendanix.integrate.listener.FacebookLoginListener;
import mobi.zendanix.integrate.listener.GoogleBundleListener;
import mobi.zendanix.integrate.listener.GoogleLoginListener;
import mobi.zendanix.integrate.listener.GuestLoginListener;
import mobi.zendanix.integrate.listener.JiuWanLoginListener;
import mobi.zendanix.integrate.listener.LoginSuccessListener;
import mobi.zendanix.integrate.listener.ModifyPasswordListener;
import mobi.zendanix.integrate.listener.NewUserSignUpListener;
import mobi.zendanix.integrate.listener.RetrievePasswordListener;
import mobi.zendanix.integrate.listener.ZendanixBundleListener;
import mobi.zendanix.integrate.dialog.AccountBundleChoiceDialog;
import mobi.zendanix.integrate.dialog.AccountBundleSuccessDialog;
import mobi.zendanix.integrate.dialog.BindAccountDialog;
import mobi.zendanix.integrate.dialog.BundleEmailDialog110;
import mobi.zendanix.integrate.dialog.CustomServiceDialog110;
import mobi.zendanix.integrate.dialog.GetBackPasswordDialog110;
import mobi.zendanix.integrate.dialog.LoginChannelDialog110_Portrait;
import mobi.zendanix.integrate.dialog.LoginMemberDialog110;
import mobi.zendanix.integrate.dialog.MessageBundleDialog110;
import mobi.zendanix.integrate.dialog.ModifyPasswordDialog110;
import mobi.zendanix.integrate.dialog.NewUserSignUpDialog111;
import mobi.zendanix.integrate.model.Account;
import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.helper.AccountStorage;
import mobi.zendanix.integrate.helper.DeviceInfo;
import mobi.zendanix.integrate.helper.DialogLauncher;
import mobi.zendanix.integrate.helper.LocaleSetter;
import mobi.zendanix.integrate.helper.PackageUtil;
import mobi.zendanix.integrate.helper.PreferenceStore;
import mobi.zendanix.integrate.helper.ResourceUtil;
import mobi.zendanix.integrate.httputil.bean.FacebookShareBean;
import mobi.zendanix.integrate.httputil.bean.Guest;
import mobi.zendanix.integrate.httputil.bean.Member;
import mobi.zendanix.integrate.httputil.bean.MemberEmail;
import mobi.zendanix.integrate.httputil.bean.ModifyPasswordBean;
import mobi.zendanix.integrate.integration.facebook.login.FacebookLoginHelper;
import mobi.zendanix.integrate.integration.facebook.login.LoginStateListener;
import mobi.zendanix.integrate.integration.pay.iab.IabBroadcastReceiver;
import mobi.zendanix.integrate.integration.pay.iab.IabHelper;
import mobi.zendanix.integrate.integration.pay.iab.IabResult;
import mobi.zendanix.integrate.integration.pay.iab.Inventory;
import mobi.zendanix.integrate.integration.pay.iab.Purchase;
import mobi.zendanix.sdk.update.UpdateService;

import org.json.JSONException;

/**
 * 方法类SDK接入
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GameMethod extends DefaultGameMethod {

    /**
     * Request code used for the Google sign-in activity. onActivityResult sends only this code to
     * the Google handler and every other code to the Facebook and billing path, so it must differ
     * from PAY_REQUEST_CODE and from the codes the Facebook SDK uses.
     */
    private final static int GOOGLE_SIGN_IN_REQUEST_CODE = 91000;

    private GoogleSignInClient googleSignInClient;

    /**
     * Public key handed to the IabHelper constructor in initGooglePay; nothing in this class
     * assigns it.
     */
    private static String iabPublicKey = "";

    /**
     * Configuration values read from dataJson in applicationInit. appsFlyerDevKey feeds
     * initAppsFlyer and googleClientId feeds the Google sign-in options, so applicationInit has to
     * run before onCreateInit for them to be filled.
     */
    private static String kochavaAppId = "";
    private static String appsFlyerDevKey = "";
    private static String gcmProjectNumber = "";
    private static String googleClientId = "";

    /**
     * Analytics switch: trackPaySuccess sends the AppsFlyer purchase event only when this is 2,
     * and onUserLoggedIn skips AppsFlyer entirely when it is 1. Nothing here reassigns it, so with
     * the value 2 both paths are active.
     */
    private static int appsFlyerMode = 2;

    private FacebookLoginHelper facebookLoginHelper;

    public FacebookLoginHelper getFacebookLogin() {
        return facebookLoginHelper;
    }

    public AppEventsLogger logger;

    /**
     * Which sign-in flow is in progress, as set by the callbacks below: 1 Facebook login, 2 a
     * guest binding Facebook, 3 Google login, 4 Facebook account bundle, 5 Google account bundle.
     * The Facebook token handler and the Google result handler read it to choose between
     * verifyLogin and verifyBundle and to pass it on as the state. It is static, so it survives a
     * new instance.
     */
    private static int pendingLoginType = 0;

    IabHelper iabHelper;
    IabBroadcastReceiver iabBroadcastReceiver;

    /**
     * Created by initGooglePay before the IabHelper exists, because the setup callback, the
     * purchases-updated receiver and onPayCodeReceived may query inventory right away.
     */
    IabHelper.OnQueryInventoryFinishedListener queryInventoryListener;
    IabHelper.OnConsumeFinishedListener consumeFinishedListener;
    IabHelper.OnConsumeMultiFinishedListener consumeMultiFinishedListener;

    /**
     * Request code for launchPurchaseFlow; its result reaches onActivityResult's non-Google
     * branch, where iabHelper.handleActivityResult claims it.
     */
    static final int PAY_REQUEST_CODE = 888001;

    /**
     * Times of the last accepted login and pay calls, used for a three-second throttle. Both start
     * at zero, so the first call always passes.
     */
    private long lastLoginTime;
    private long lastPayTime;

    Context appContext;

    /**
     * Account login from the member dialog: marks the user type as "3", stamps createTime and logs
     * in through the inherited zendanixLogin with mode 0. jiuWanAutoLogin also calls it with the
     * first saved account.
     */
    JiuWanLoginListener memberLoginCallback = new JiuWanLoginListener() {
        @Override
        public void onMemberLogin(Member member) {
            userType = "3";
            createTime = dateFormat.format(new Date(System.currentTimeMillis()));
            zendanixLogin(member, 0);
        }

        @Override
        public void onWrongSend(String state) {
            showToast(state);
        }
    };

    /**
     * Registration from the sign-up dialog. It differs from the bind callback below only in
     * leaving isBindingMode false, which the inherited zendanixRegister reads.
     */
    NewUserSignUpListener newUserSignUpCallback = new NewUserSignUpListener() {
        @Override
        public void onNewUserSignUp(Member member) {
            userType = "3";
            isBindingMode = false;
            zendanixRegister(member);
        }

        @Override
        public void onWrongSend(String message) {
            showToast(message);
        }
    };

    /**
     * Same registration as sign-up, but with isBindingMode set to true so the inherited
     * zendanixRegister treats the account as a binding.
     */
    ZendanixBundleListener zendanixLoginCallback = new ZendanixBundleListener() {
        @Override
        public void onZendanixLogin(Member member) {
            userType = "3";
            isBindingMode = true;
            zendanixRegister(member);
        }

        @Override
        public void onWrongSend(String state) {
            showToast(state);
        }
    };

    /**
     * When the guest carries both a user name and a password, the login is treated as binding that
     * guest to Facebook (type 2) and a guest_bind_fb event is recorded; otherwise it is a plain
     * Facebook login (type 1). For example, login() passes Guest("", "") on auto-login, which
     * gives type 1. The guest is stored on the instance before facebookLogin starts the SDK flow.
     */
    FacebookLoginListener facebookLoginCallback = new FacebookLoginListener() {

        @Override
        public void onFacebookLogin(Guest guest) {
            if (!guest.passWord.equals("") && !guest.userName.equals("")) {
                statisticsForFacebook("guest_bind_fb", 0, null);
                pendingLoginType = 2;
            } else {
                pendingLoginType = 1;
            }
            GameMethod.this.guest = guest;
            createTime = dateFormat.format(new Date(System.currentTimeMillis()));
            facebookLogin();
        }

        // Failure path: records both the bind attempt and the bind failure, reports the failed
        // binding with status "2" for the current login account, then shows the account-not-found
        // message.
        @Override
        public void onWrongSend(int state) {
            statisticsForFacebook("guest_bind_fb", 0, null);
            statisticsForFacebook("guest_bind_fb_failed", 0, null);
            guestBindFacebook(createTime, getLoginAccount(), "2");
            showToast(ResourceUtil.getString(appContext, "guest_account_not_exist"));
        }

    };

    /**
     * Bundle variant: type 4 makes onFacebookTokenChanged call verifyBundle instead of verifyLogin
     * once the Facebook token arrives.
     */
    FacebookBundleListener facebookBundleCallback = new FacebookBundleListener() {

        @Override
        public void onFacebookBundle(Guest guest) {
            pendingLoginType = 4;
            facebookLogin();
        }

        @Override
        public void onWrongSend(int state) {
            showToast(ResourceUtil.getString(appContext, "guest_account_not_exist"));
        }
    };

    /**
     * Starts Google sign-in as a login (type 3). The bundle callback below is identical except
     * that it sets type 5. googleSignInClient only exists after initGoogleSignIn, and the result
     * comes back through onActivityResult to handleGoogleSignInResult.
     */
    GoogleLoginListener googleLoginCallback = new GoogleLoginListener() {

        @Override
        public void onGoogleLogin() {
            debug("onGoogleLogin()");
            pendingLoginType = 3;
            Intent signInIntent = googleSignInClient.getSignInIntent();
            createTime = dateFormat.format(new Date(System.currentTimeMillis()));
            activity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN_REQUEST_CODE);
        }
    };
    GoogleBundleListener googleBundleCallback = new GoogleBundleListener() {
        @Override
        public void onGoogleLogin() {
            debug("onGoogleBundle()");
            pendingLoginType = 5;
            Intent signInIntent = googleSignInClient.getSignInIntent();
            createTime = dateFormat.format(new Date(System.currentTimeMillis()));
            activity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN_REQUEST_CODE);
        }
    };

    ModifyPasswordListener modifyPasswordCallback = new ModifyPasswordListener() {

        @Override
        public void onModifyPassword(ModifyPasswordBean member) {
            zendanixModifyPassword(member);
        }

        @Override
        public void onWrongSend(String message) {
            showToast(message);
        }
    };

    /**
     * Guest login turns the stored guest credentials into a Member, marks the user type as "1" and
     * logs in with mode 2. Guest sign-up leaves the account creation to the inherited guestSignUp.
     */
    GuestLoginListener guestLoginCallback = new GuestLoginListener() {

        @Override
        public void onGuestLogin(Guest guest) {
            debug("onGuestLogin()");
            userType = "1";
            createTime = dateFormat.format(new Date(System.currentTimeMillis()));
            Member member = new Member(guest.userName, guest.passWord);
            zendanixLogin(member, 2);
        }

        @Override
        public void onGuestSignUp() {
            debug("onGuestSignUp()");
            createTime = dateFormat.format(new Date(System.currentTimeMillis()));
            guestSignUp();
        }
    };

    EmailBindingListener bindingEmailCallback = new EmailBindingListener() {
        @Override
        public void onBindingEmail(MemberEmail member) {
            sendBindEmail(member);
        }

        @Override
        public void onWrongSend(String message) {
            showToast(message);
        }
    };

    RetrievePasswordListener rePasswordCallback = new RetrievePasswordListener() {

        @Override
        public void onRePassword(String account) {
            sendResetPasswordEmail(account);
        }
    };

    CustomServiceListener customServiceCallback = new CustomServiceListener() {

        @Override
        public void goToFaceBookService() {
            openFacebookMessenger();
        }
    };

    /**
     * The dialogs may call this off the main thread, so the login notification with code 1 is
     * posted to the activity's UI thread.
     */
    LoginSuccessListener loginSuccessCallback = new LoginSuccessListener() {
        @Override
        public void loginSuccess() {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    notifyDataSetChangeGameSDKLoginListener(1);
                }
            });
        }
    };

    /**
     * AppsFlyer requires a conversion listener at init; every callback here is intentionally
     * empty.
     */
    private AppsFlyerConversionListener appsFlyerListener = new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> map) {

        }

        @Override
        public void onInstallConversionFailure(String s) {

        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {

        }

        @Override
        public void onAttributionFailure(String s) {

        }
    };

    /**
     * Only the dialogs that can be reached through a Context are wired here. The dialogs keyed by
     * an Activity are wired later in registerLoginListeners, and the game's own login listener is
     * attached in onCreate.
     */
    private GameMethod(Context context) {
        this.appContext = context;
        LoginMemberDialog110.getInstance(context).setMemberLoginListener(memberLoginCallback);
        LoginMemberDialog110.getInstance(context).setFacebookLoginListener(facebookLoginCallback);
        LoginMemberDialog110.getInstance(context).setGoogleLoginListener(googleLoginCallback);
        LoginMemberDialog110.getInstance(context).setGuestLoginListener(guestLoginCallback);
        LoginChannelDialog110_Portrait.getInstance(context).setGuestLoginListener(guestLoginCallback);
        LoginChannelDialog110_Portrait.getInstance(context).setFacebookLoginListener(facebookLoginCallback);
        LoginChannelDialog110_Portrait.getInstance(context).setGoogleLoginListener(googleLoginCallback);
        NewUserSignUpDialog111.getInstance(context).setNewUserSignUpListener(newUserSignUpCallback);
        NewUserSignUpDialog111.getInstance(context).setFacebookLoginListener(facebookLoginCallback);
        NewUserSignUpDialog111.getInstance(context).setGoogleLoginListener(googleLoginCallback);
        NewUserSignUpDialog111.getInstance(context).setGuestLoginListener(guestLoginCallback);
        ModifyPasswordDialog110.getInstance(context).setListener(modifyPasswordCallback);
        CustomServiceDialog110.getInstance(context, 110).setCustomServiceListener(customServiceCallback);
        MessageBundleDialog110.getInstance(context).setLoginListener(facebookLoginCallback);
        GetBackPasswordDialog110.obtain(context, 110).setRetrievePasswordListener(rePasswordCallback);
        BundleEmailDialog110.getInstance(context).setEmailBindingListener(bindingEmailCallback);
    }

    /**
     * Lazy singleton: the first context passed is kept, and later calls return the same object
     * whatever context they pass.
     */
    public static DefaultGameMethod getInstance(Context context) {
        if (instance == null) {
            instance = new GameMethod(context);
        }
        return instance;
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        // Throttle: with lastPayTime at 10000, a call at 12500 differs by 2500, which is not above
        // 3000, so it only shows the overuse toast; a call at 13001 is accepted and becomes the
        // new reference time.
        long curTime = System.currentTimeMillis();
        if (curTime - lastPayTime > 3000L) {
            lastPayTime = curTime;
            smLog("pay");
            super.pay(activity, payInfo);
        } else {
            showToast(ResourceUtil.getString(appContext, "overuse"));
        }
    }

    @Override
    public void payssionResult(int resultCode, Intent data) {
        super.payssionResult(resultCode, data);
    }

    @Override
    public String getChannelLabel() {
        // Fixed channel label reported to the parent class.
        return "GooglePlay";
    }

    @Override
    public String getVersion() {
        // This version string also becomes the sdk_version event in onCreateInit and is passed to
        // the login dialogs.
        return "1.5.2";
    }

    /**
     * The language is applied first so that later resource lookups use it. The four keys are read
     * in order after super.applicationInit; a missing key throws JSONException, which is only
     * logged, so the keys before it are set and the ones after it keep their previous values.
     */
    @Override
    public void applicationInit(Context context) {
        smLog("applicationInit");
        smLog("context==" + context);

        LocaleSetter.applyLanguage(context);

        super.applicationInit(context);

        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);

        try {
            kochavaAppId = dataJson.getString("Android_Kochava_App_Id");
            appsFlyerDevKey = dataJson.getString("AppsFlyer_Dev_Key");
            gcmProjectNumber = dataJson.getString("GCM_Project_Number");
            googleClientId = dataJson.getString("GOOGLE_CLIENT_ID");

        } catch (JSONException e) {
            smLog("解析datasm异常");
            e.printStackTrace();
        }

    }

    /**
     * The activity is stored first because the logger, the helpers and initAll all use it. The
     * version event turns "1.5.2" into sdk_version_1_5_2 with value 0, which statisticsForFacebook
     * logs as a plain event.
     */
    @Override
    protected void onCreateInit(Activity activity) {
        this.activity = activity;

        //create logger
        logger = AppEventsLogger.newLogger(activity);

//      统计 SDK版本号
        statisticsForFacebook("sdk_version_" + getVersion().replace(".", "_"), 0, null);

        UpdateService.start(activity);

        initActivate(activity);

        initAll();
    }


    /**
     * AppsFlyer is started first, then the Facebook and Google login helpers, then billing. The
     * billing setup completes asynchronously, so the final log line does not mean billing is
     * ready.
     */
    private void initAll() {
        initAppsFlyer();
        initLogin();
        initPayment();

        smLog("初始化结束");
    }

    private void initPayment() {
        initGooglePay();
    }

    private void initLogin() {
        initFacebookLogin();
        initGoogleSignIn();
    }

    /**
     * requestIdToken with googleClientId is what makes account.getIdToken() return the token that
     * handleGoogleSignInResult sends to verifyLogin or verifyBundle.
     */
    private void initGoogleSignIn() {
        // Initialize sign in client
        // [START configure_signin]
        debug("初始化google登录GOOGLE_CLIENT_ID=" + googleClientId);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(googleClientId)
                .requestProfile()
                .build();
        // [END configure_signin]

        // Build a GoogleSignInClient with the options specified by gso.
        // [START build_client]
        googleSignInClient = GoogleSignIn.getClient(activity, gso);
        // [END build_client]
        debug("初始化google登录结束");
    }

    /**
     * Initialises AppsFlyer with the dev key read in applicationInit, starts tracking on the
     * Application object and passes any deep-link data from the launching activity.
     */
    private void initAppsFlyer() {
        AppsFlyerLib.getInstance().init(appsFlyerDevKey, appsFlyerListener, activity.getApplication());
        AppsFlyerLib.getInstance().startTracking(activity.getApplication());
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);

        new DeviceInfo();
    }

    /**
     * Every Facebook access-token change, including logout, is forwarded to
     * onFacebookTokenChanged, which decides whether to verify a login or a bundle.
     */
    private void initFacebookLogin() {
        facebookLoginHelper = new FacebookLoginHelper(activity, new LoginStateListener() {
            @Override
            public void onLoginStateChanged(AccessToken oldToken, AccessToken currentToken) {
                onFacebookTokenChanged(oldToken, currentToken);
            }
        });
    }

    /**
     * The listeners are created before setup starts because the setup callback may immediately
     * query inventory with queryInventoryListener. Debug logging is turned on for the helper.
     */
    private void initGooglePay() {
        smLog("initGooglePay()");
        initConsumeListeners();
        initInventoryListener();

        debug("Creating IAB helper.");
        iabHelper = new IabHelper(activity, iabPublicKey);

        iabHelper.enableDebugLogging(true);

        debug("Starting setup.");
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                debug("startSetup finished.");

                // On setup failure the error is shown and reported to initListener. The method
                // then returns before registering the receiver or calling requestInitSdkData.
                if (!result.isSuccess()) {
                    smLog("初始化IabHelper失败");
                    showErrorDialog("Problem setting up in-app billing: " + result.getMessage());
                    initListener.onInitFailed(result.getResponse(), result.getMessage());
                    return;
                }

                // iabHelper is null when destroyHelpers ran before this asynchronous setup
                // finished.
                if (iabHelper == null) {
                    return;
                }

                // Requeries inventory whenever the billing service broadcasts that purchases
                // changed, so purchases made outside the app also go through verification and
                // consumption.
                iabBroadcastReceiver = new IabBroadcastReceiver(
                        new IabBroadcastReceiver.BroadcastListener() {
                            @Override
                            public void receivedBroadcast() {
                                debug("Received broadcast notification. Querying inventory.");
                                if (queryInventoryListener == null) {
                                    smLog("mGotInventoryListener is null");
                                    return;
                                }
                                try {
                                    debug("initGooglePlay的IabBroadcastReceiver的queryInventoryAsync");
                                    iabHelper.queryInventoryAsync(queryInventoryListener);
                                } catch (Exception e1) {
                                    showErrorDialog("Error querying inventory. Another async operation in progress.");
                                }
                            }
                        });

                IntentFilter broadcastFilter = new IntentFilter(IabBroadcastReceiver.ACTION_PURCHASES_UPDATED);
                activity.registerReceiver(iabBroadcastReceiver, broadcastFilter);

                debug("Setup successful. Querying inventory.");
                // If the product codes are already known, inventory is queried now. If they are
                // not, isInventoryQueried is reset to false so that onPayCodeReceived runs the
                // query once the codes arrive. Querying with an empty code list would verify
                // nothing, because handleInventory loops over googlePayCodes.
                requestInitSdkData();

                isInventoryQueried = true;
                if (googlePayCodes != null && googlePayCodes.size() > 0) {

                    try {
                        debug("initGooglePlay的queryInventoryAsync");
                        iabHelper.queryInventoryAsync(queryInventoryListener);
                    } catch (Exception e1) {
                        showErrorDialog("Error querying inventory. Another async operation in progress.");
                    }
                } else {
                    isInventoryQueried = false;
                }
            }
        });
    }

    @Override
    protected void onPayCodeReceived() {

        if (isInventoryQueried) {
            return;
        } else {
            GameMethod.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        debug("getInitSdkData的queryInventoryAsync");
                        iabHelper.queryInventoryAsync(queryInventoryListener);
                    } catch (Exception e1) {
                        showErrorDialog("Error querying inventory. Another async operation in progress.");
                    }
                }
            });

        }
    }

    //消费商品的相关
    private void initConsumeListeners() {
        // When a re-order is pending and the inventory pass has finished, both flags are cleared,
        // the progress indicator is closed and onPayOrderCreated is called again with the stored
        // payInfo and orderInfo, so the purchase that failed as already owned is retried. This
        // check comes before the result is inspected, so the retry is issued whether or not
        // consumption succeeded.
        consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                debug("消费的回调方法Consumption finished. Purchase: " + purchase + ", result: " + result);

                // if we were disposed of in the meantime, quit.
                if (iabHelper == null) {
                    return;
                }

                if (isReorderPending && isInventoryHandled) {
                    smLog("消耗掉商品重新下单");
                    isReorderPending = false;
                    isInventoryHandled = false;
                    closeProgress();
                    onPayOrderCreated(activity, payInfo, orderInfo);
                }

                if (result.isSuccess()) {
                    debug("Consumption successful. Provisioning.");
                } else {
                    debug("Error while consuming: " + result);
                }
                debug("End consumption flow.");
            }
        };

        // Only logs each purchase with the result at the same index, which assumes both lists have
        // the same length.
        consumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
            @Override
            public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
                smLog("onConsumeMultiFinished()");
                if (purchases == null || purchases.size() <= 0) {
                } else {
                    for (int i = 0; i < purchases.size(); i++) {
                        smLog("Consumption finished. Purchase: " + purchases.get(i)
                                + ", result: " + results.get(i));

                    }
                }
            }
        };
    }

    /**
     * Logs the developer payload carried by the purchase and returns true.
     */
    boolean logPayload(Purchase purchase) {
        String payload = purchase.getPayload();
        debug("payload:" + payload);
        return true;
    }

    /**
     * 支付成功后的AppsFlyer统计
     */
    private void trackPaySuccess() {
        // Revenue is the price at googlePayIndex in googlePayPrices, and the currency is fixed to
        // USD whatever the product's real currency is.
        if (appsFlyerMode == 2) {
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_revenue", googlePayPrices.get(googlePayIndex));
            eventValue.put("af_currency", "USD");
            AppsFlyerLib.getInstance().trackEvent(appContext, "af_purchase", eventValue);
            smLog("paySuccessStatistics:appsflyer");
        }
    }

    /**
     * Hands the purchase's payload, SKU and signature to the inherited overload of the same name;
     * the server's answer comes back through onVerifyPurchaseResult.
     */
    private void verifyPurchaseWithServer(Purchase purchase) {
        debug("verifyPurchaseWithServer(),purchase=" + purchase);
        if (purchase != null) {
            debug(purchase.toString());
            debug("purchase.mSignature:" + purchase.getSignature());
            verifyPurchaseWithServer(
                    purchase,
                    purchase.getPayload(),
                    purchase.getSku(),
                    purchase.getSignature());


        } else {
            smLog("verifyPurchase:purchase is null");
        }
    }

    /**
     * 接口回调处理
     */
    @Override
    protected void onVerifyPurchaseResult(int code, String msg, final Purchase purchase) {
        // Runs on the UI thread. A code of 0 with a purchase consumes the item, and that
        // consumption can trigger the re-order in consumeFinishedListener. Any other code only
        // matters during a re-order, where it ends the payment with the server's code and message.
        smLog("verifyPurchase");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                debug("消费商品verifyPurchase  code===" + code);
                if (code == 0 && purchase != null) {
                    smLog("消费商品verifyPurchase  code == 0 && purchase != null");
                    try {
                        iabHelper.consumeAsync(purchase, consumeFinishedListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isReorderPending) {
                    // an owned item that is not verified is not consumed, so the new order fails
                    isReorderPending = false;
                    closeProgress();
                    paymentListener.onPayFailed(code, msg);
                }
            }
        });

    }

    private void initInventoryListener() {
        // Returns if the helper was disposed or the query failed; otherwise every owned product is
        // passed to handleInventory.
        queryInventoryListener = new IabHelper.OnQueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result,
                                                 Inventory inventory) {
                smLog("Query inventory finished.");

                // if we were disposed of in the meantime, quit.
                if (iabHelper == null) {
                    return;
                }

                // Is it a failure?
                if (result.isFailure()) {
                    showErrorDialog("Failed to query inventory: " + result);
                    return;
                }

                debug("Query inventory was successful.");

                handleInventory(inventory);
            }
        };
    }

    /**
     * 实现清空消耗
     */
    private void handleInventory(Inventory inventory) {

        // Nothing happens until the product codes are known.
        if (googlePayCodes == null) {
            return;
        }

        int sku_max = googlePayCodes.size();

        int i = 0;

        // isInventoryHandled is false during the loop and true afterwards, and onConsumeFinished
        // checks it before re-ordering. Verification is asynchronous, so true means every request
        // has been sent, not answered. For example, with codes a, b and c where only b is owned,
        // one verification is sent.
        isInventoryHandled = false;

        debug("googlePayCode size is " + sku_max);

        for (; i < sku_max; i++) {
            Purchase purchase = inventory.getPurchase(googlePayCodes.get(i));
            if (purchase != null) {

                verifyPurchaseWithServer(purchase);
            }
        }

        debug("已经执行完逐一消耗的for循环");
        isInventoryHandled = true;
    }

    /**
     * Posts to the UI thread because billing callbacks may arrive elsewhere. Concatenating with ""
     * turns a null message into the text "null" instead of failing.
     */
    void showErrorDialog(final String message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                debug("" + message);
                showAlertDialog("" + message);
            }
        });
    }

    void showAlertDialog(String message) {
        android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(activity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        debug("Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * The language is reapplied because the Facebook activity can change the locale. A null
     * current token, as after logout, triggers nothing. Otherwise type 4 calls verifyBundle and
     * every other pending type calls verifyLogin with that type.
     */
    private void onFacebookTokenChanged(AccessToken oldToken, AccessToken currentToken) {
        debug("onLoginStateChanged");
        LocaleSetter.applyLanguage(appContext);
        if (oldToken != null) {
            debug("oldToken get ApplicationId:" + oldToken.getApplicationId());
            debug("oldToken getUserId:" + oldToken.getUserId());
            debug("oldToken getPermissions:" + oldToken.getPermissions());
            debug("oldToken getDeclinedPermissions:" + oldToken.getDeclinedPermissions());
        }
        if (currentToken != null) {
            debug("currentToken getApplicationId:" + currentToken.getApplicationId());
            debug("currentToken getUserId:" + currentToken.getUserId());
            debug("currentToken getPermissions:" + currentToken.getPermissions());
            debug("currentToken getDeclinedPermissions:" + currentToken.getDeclinedPermissions());
        }

        if (currentToken != null && FacebookLoginHelper.isLoginAvailable() && pendingLoginType != 4) {
            verifyLogin(activity, currentToken.getUserId(), currentToken.getToken(), "", pendingLoginType);
            debug("UserId==" + currentToken.getUserId());
            debug("after loginVerify");
        }
        if (currentToken != null && FacebookLoginHelper.isLoginAvailable() && pendingLoginType == 4) {
            verifyBundle(activity, currentToken.getUserId(), currentToken.getToken(), pendingLoginType);
        }
    }

    @Override
    public void showFloatButton(Activity activity, boolean isShow) {
    }


    /**
     * Open facebook messenger
     */
    private void openFacebookMessenger() {
        // facebookId must be a numeric user id. Long.valueOf throws for anything else, and the
        // catch turns that into the retry toast. The Messenger app URI is used when the Messenger
        // package is installed; otherwise the mobile web thread URL is used, with the id appended
        // as the last path segment in both cases.
        if (TextUtils.isEmpty(facebookId)) {
            smLog("Service Facebook ID is null");
            return;
        }
        smLog("Service Facebook ID：" + facebookId);
        try {
            if (PackageUtil.isPackageInstalled(appContext, "com.facebook.orca")) {
                Uri uri = Uri.parse("fb-messenger://user/");
                uri = ContentUris.withAppendedId(uri, Long.valueOf(facebookId));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                debug("uri：" + uri.toString());
            } else {
                Uri uri = Uri.parse("https://m.facebook.com/messages/thread/");
                uri = ContentUris.withAppendedId(uri, Long.valueOf(facebookId));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                debug("uri:：" + uri.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Can't open Facebook messenger right now. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The game's login listener is set on the two context-keyed dialogs before super.onCreate.
     * registerLoginListeners reads the activity field rather than the parameter, so that field
     * must already hold this activity.
     */
    @Override
    public void onCreate(Activity activity) {
        LocaleSetter.applyLanguage(activity);
        LoginMemberDialog110.getInstance(appContext).setGameLoginListener(gameSDKLoginListener);
        LoginChannelDialog110_Portrait.getInstance(appContext).setLoginListener(gameSDKLoginListener);
        super.onCreate(activity);
        registerLoginListeners();

    }

    private void registerLoginListeners() {
        AccountBundleChoiceDialog.getInstance(activity).setFacebookBundleListener(facebookBundleCallback);
        AccountBundleChoiceDialog.getInstance(activity).setGoogleBundleListener(googleBundleCallback);
        AccountBundleChoiceDialog.getInstance(activity).setLoginSuccessListener(loginSuccessCallback);
        BindAccountDialog.getInstance(activity).setBundleListener(zendanixLoginCallback);
        BindAccountDialog.getInstance(activity).setLoginListener(gameSDKLoginListener);
        AccountBundleSuccessDialog.getInstance(activity).setGameLoginListener(gameSDKLoginListener);
        AccountBundleSuccessDialog.getInstance(activity).setLoginSuccessListener(loginSuccessCallback);
    }

    /**
     * Exceptions are only printed. If super.onDestroy throws, destroyHelpers is skipped.
     */
    @Override
    public void onDestroy(Activity activity) {
        try {
            super.onDestroy(activity);
            destroyHelpers(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The receiver is unregistered only if billing setup succeeded and created it. Setting
     * iabHelper to null after dispose is what the pending billing callbacks test for so they can
     * return early.
     */
    private void destroyHelpers(Activity activity) {
        facebookLoginHelper.stop();

        if (iabBroadcastReceiver != null) {
            activity.unregisterReceiver(iabBroadcastReceiver);
        }

        debug("Destroying helper.");
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    /**
     * Resumes the Facebook helper after the parent and then reapplies the language.
     */
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        resumeFacebook(activity);
        LocaleSetter.applyLanguage(appContext);
    }


    private void resumeFacebook(Activity activity) {
        facebookLoginHelper.resume();
    }

    /**
     * Pausing stops the Facebook helper, and onResume resumes it.
     */
    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        pauseFacebook(activity);
    }


    private void pauseFacebook(Activity activity) {
        facebookLoginHelper.stop();
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        super.onConfigurationChanged(activity, newConfig);
    }

    /**
     * Only the Google sign-in request code goes to the Google handler. Every other result,
     * including purchases, goes through the Facebook handler, which also passes results on to
     * billing.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        debug("界面的onActivityResult（）");
        LocaleSetter.applyLanguage(appContext);
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            debug("google的onActivityResult（）");
            handleGoogleActivityResult(activity, requestCode, resultCode, data);
        } else {
            debug("facebook的onActivityResult（）");
            handleFacebookActivityResult(activity, requestCode, resultCode, data);
        }
    }

    private void handleGoogleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        handleGoogleSignInResult(task);
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled, and that is reported as
     * a login failure with the status code. On success only pending types 3 and 5 act, so a stray
     * result with any other type is ignored.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String user_id = account.getId();
            String idToken = account.getIdToken();
            smLog("谷歌登录成功");
            if (pendingLoginType == 3) {
                verifyLogin(activity, user_id, idToken, "", 3);
            }
            if (pendingLoginType == 5) {
                verifyBundle(activity, user_id, idToken, 5);
            }
        } catch (ApiException e) {
            gameSDKLoginListener.onLoginFailed(e.getStatusCode(), ResourceUtil.getString(appContext, "login_failed"));
            smLog("signInResult:failed code=" + e.getStatusCode() + ",message=" + e.getMessage());

        }

    }

    /**
     * Facebook's callback manager sees every non-Google result first. The billing helper is then
     * given the chance to claim a purchase result; it is null when billing was never set up or was
     * disposed.
     */
    private void handleFacebookActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        smLog("facebook的activityResultMethod()执行");

        facebookLoginHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        debug("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (iabHelper == null) {
            // if in-app payment is not available on this device then return directly
            return;
        }

        // Pass on the activity result to the helper for handling
        if (iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            debug("onActivityResult handled by IABUtil.");
            return;
        }
    }

    /**
     * Throttled like pay. With auto_login set, last_login_type picks the flow: 1 account
     * auto-login, 2 Facebook through the callback with an empty Guest (giving pending type 1), 3
     * Google, 4 guest auto-login, and any other value shows the dialog. For example, auto_login
     * "true" with type 3 goes straight to the Google sign-in activity.
     */
    @Override
    public void login(Activity activity) {
        smLog("login");
        this.activity = activity;

        long curTime = System.currentTimeMillis();
        if (curTime - lastLoginTime > 3000L) {
            lastLoginTime = curTime;
            String auto = PreferenceStore.create(activity).getString("auto_login", "false");
            if ("false".equals(auto)) {
                showLoginDialog(activity);
            } else {
                int type = PreferenceStore.create(activity)
                        .getInt("last_login_type", 0);
                if (type == 1)
                    jiuWanAutoLogin(activity);
                else if (type == 2) {
                    facebookLoginCallback.onFacebookLogin(new Guest("", ""));
                } else if (type == 3) {
                    googleLoginCallback.onGoogleLogin();
                } else if (type == 4) {
                    guestAutoLogin(activity);
                } else
                    showLoginDialog(activity);
            }
        } else {
            showToast(ResourceUtil.getString(appContext, "overuse"));
        }
    }

    /**
     * Portrait mode (screenOrient 1) always uses the channel dialog. Otherwise saved accounts lead
     * to the member login dialog, and none lead to the sign-up dialog.
     */
    private void showLoginDialog(Activity activity) {
        if (screenOrient == 1) {
            LoginChannelDialog110_Portrait.getInstance(appContext).show(activity.getFragmentManager(), "loginDialog");
            return;
        }
        List<Account> accounts = AccountStorage.loadAccounts(appContext);
        if (accounts != null && accounts.size() > 0) {
            DialogLauncher.showLoginMemberDialog(activity.getFragmentManager(), activity, getVersion());
        } else {
            DialogLauncher.showNewUserSignUpDialog(activity.getFragmentManager(), activity, getVersion());
        }
    }

    /**
     * Only the first saved account is tried, and it needs both a user name and a password;
     * otherwise the login dialog is shown.
     */
    public void jiuWanAutoLogin(Activity activity) {
        List<Account> accounts = AccountStorage.loadAccounts(appContext);
        if (accounts != null && accounts.size() > 0) {
            if (!TextUtils.isEmpty(accounts.get(0).getUserName()) && !TextUtils.isEmpty(accounts.get(0).getPassword())) {
                memberLoginCallback.onMemberLogin(new Member(accounts.get(0).getUserName(), accounts.get(0).getPassword()));
            } else {
                showLoginDialog(activity);
            }
        } else {
            showLoginDialog(activity);
        }
    }

    /**
     * Guest credentials come from the UN and PW keys in the "config" preferences. If either is
     * empty, the login dialog is shown instead.
     */
    public void guestAutoLogin(Activity activity) {
        if (guestLoginCallback != null) {
            SharedPreferences config = activity.getSharedPreferences("config", Activity.MODE_PRIVATE);
            String guestNameCode = config.getString("UN", "");
            String guestPassWordCode = config.getString("PW", "");
            if (guestNameCode.equals("") || guestPassWordCode.equals("")) {
                showLoginDialog(activity);
            } else {
                guestLoginCallback.onGuestLogin(new Guest(guestNameCode, guestPassWordCode));
            }
        }
    }


    /**
     * 登录facebook
     */
    private void facebookLogin() {
        smLog("facebookLogin");
        facebookLoginHelper.logIn();
    }

    /**
     * 重写方法,如果需要统计可以在该方法里补充代码
     *
     * @param state 1,facebook登录 2,匿名登录 3,google登录
     */
    @Override
    protected void onUserLoggedIn(UserInfo userInfo, int state) {
        // Skipped entirely when appsFlyerMode is 1. The customer user id is set for every state,
        // but only state 1 (Facebook) and state 3 (Google) send a login event. Exceptions are
        // swallowed so that analytics cannot break the login.
        try {
            if (1 != appsFlyerMode) {

                //第三方登录方式的状态统计
                if (userInfo != null) {
                    debug("第三方登录方式的登录统计loginAccount=" + userInfo.getLoginAccount() + "state=" + state);
                    AppsFlyerLib.getInstance().setCustomerUserId(userInfo.getLoginAccount());
                }

                switch (state) {
                    case 1:
                        Map<String, Object> eventValue = new HashMap<>();
                        eventValue.put("af_login_facebook", "af_facebooklogin_success");
                        AppsFlyerLib.getInstance().trackEvent(appContext, "af_login_facebook", eventValue);
                        smLog("loginSuccessStatistics:appsflyer");
                        break;
                    case 3:
                        Map<String, Object> eventValue2 = new HashMap<>();
                        eventValue2.put("af_login_google", "af_googlelogin_success");
                        AppsFlyerLib.getInstance().trackEvent(appContext, "af_login_google", eventValue2);
                        smLog("loginSuccessStatistics:appsflyer");
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销
     */
    @Override
    public void logout(Activity activity) {
        // Facebook is signed out, then Google, then auto_login is reset to "false" so the next
        // login() shows the dialog. An exception in any step skips the rest, including
        // super.logout.
        try {
            facebookLogOut();
            googleSignOut();
            PreferenceStore.create(activity).putString("auto_login", "false");
            super.logout(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * google清空本地数据
     */
    private void googleSignOut() {
        // Access is revoked only after sign-out completes. The task result is not checked, so the
        // revoke runs even after a failed sign-out.
        googleSignInClient.signOut().addOnCompleteListener(activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        debug("谷歌登出成功");
                        googleRevokeAccess();
                    }
                });
    }

    /**
     * google完全断开链接
     */
    private void googleRevokeAccess() {
        googleSignInClient.revokeAccess().addOnCompleteListener(activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        debug("断开连接成功");
                    }
                });
    }


    /**
     * facebook注销
     */
    private void facebookLogOut() {
        debug("facebook logOut");
        LoginManager.getInstance().logOut();
    }

    /**
     * Pay-flow hooks called by the parent: this one requests the order id. onPayOrderCreated
     * launches Google billing and is also called again by the consume retry. The two Payssion
     * hooks request an order with channel "2" and then start that payment.
     */
    @Override
    protected void onPayStarted(Activity activity, PayInfo payInfo) {
        requestOrderId(activity, payInfo);
    }

    @Override
    protected void onPayOrderCreated(Activity activity, PayInfo payInfo, OrderInfo orderInfo) {
        debug("startGooglePay2()");
        payWithGoogle(activity, payInfo, orderInfo);
    }

    @Override
    protected void onPayChannelReady(Activity activity, PayInfo payInfo) {
        requestPayssionOrderId(activity, payInfo, "2");
    }

    @Override
    protected void onPayOrderReady(Activity activity, PayInfo payInfo, OrderInfo orderInfo) {
        startPayssionPay(activity, payInfo, orderInfo);
    }

    @Override
    protected void onFacebookShareReady(FacebookShareBean bean, Activity activity) {
        Log.e("startFacebookShare", "startFacebookShare");
        facebookLoginHelper.shareContent(bean, activity);
    }

    @Override
    protected void onFacebookInviteReady(FacebookShareBean bean, Activity activity) {
        debug("邀请开始startFacebookInvite()执行");
        facebookLoginHelper.inviteFriends(bean, activity);
    }

    @Override
    protected void onActivityResultHook(int requestCode, int resultCode, Intent data) {
        onFacebookActivityResult(requestCode, resultCode, data);
    }

    /**
     * google支付请求
     */
    private void payWithGoogle(final Activity activity, final PayInfo payInfo, OrderInfo orderInfo) {
        // The order's payload is sent with the purchase and comes back inside Purchase, where
        // verifyPurchaseWithServer forwards it to the server. The progress indicator is closed
        // before the billing UI opens.
        debug("payMethodForGoogle");
        final String productId = orderInfo.getProductId();

        final String payload = orderInfo.getPayload();
        smLog("productId==========" + productId);

        closeProgress();

        try {
            iabHelper.launchPurchaseFlow(activity, productId, PAY_REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                    debug("谷歌支付回调onIabPurchaseFinished");
                    debug("Purchase finished: " + result + ", purchase: " + purchase);

                    // if we were disposed of in the meantime, quit.
                    if (iabHelper == null) {
                        return;
                    }

                    // On failure, a user cancel calls onPayCancel. A result whose text exactly
                    // matches the item-already-owned message starts the re-order chain: inventory
                    // query, then verification, then consumption, then onPayOrderCreated again.
                    // Any other wording is treated as a generic failure.
                    if (result.isFailure()) {
                        if (IabHelper.IABHELPER_USER_CANCELLED != result.getResponse()) {
                            smLog("result=" + result);
                            if (result.toString().equals("IabResult: Unable to buy item (response: 7:Item Already Owned)")) {
                                debug("还有未消耗的商品不能进行购买");
                                showProgress();
                                isReorderPending = true;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            iabHelper.queryInventoryAsync(queryInventoryListener);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            closeProgress();

                                        }

                                    }
                                });
                            } else {
                                showErrorDialog("Error purchasing: " + result);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        debug("支付失败");
                                        // Generic failures are reported with code -1 and the
                                        // result text.
                                        paymentListener.onPayFailed(-1, String.valueOf(result));


                                    }
                                });
                            }
                        } else if (IabHelper.IABHELPER_USER_CANCELLED == result.getResponse()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    debug("支付取消");
                                    paymentListener.onPayCancel();

                                }
                            });

                        }
                        return;
                    }


                    debug("Purchase successful.");


                    // Listener and Adjust calls go to the UI thread, while the Facebook events run
                    // on the callback's thread. Dots in the channel order id become underscores,
                    // so a.b gives purchase_success_a_b.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            debug("支付成功");

                            paymentListener.onPaySuccess();
                            AdjustTracker.trackPurchase(payInfo.getTotalFee(), payInfo.getCurrency(), orderInfo.getPayload());
                        }
                    });

                    statisticsForFacebook("purchase", payInfo.getTotalFee(), null);
                    statisticsForFacebook("purchase_success_" + payInfo.getChannelOrderId().replace(".", "_"), 0, null);
                    Bundle parameters = new Bundle();
                    parameters.putString("fb_currency", "USD");
                    parameters.putString("fb_content_type", payInfo.getChannelOrderId());
                    parameters.putString("fb_content_id", payload);

                    // userType, set by the login callbacks, picks the per-account-type purchase
                    // event; any other value sends none.
                    if (userType.equals("1")) {
                        debug("游客充值");
                        statisticsForFacebook("purchase_guest", payInfo.getTotalFee(), parameters);
                    } else if (userType.equals("2")) {
                        debug("facebook充值");
                        statisticsForFacebook("purchase_facebook", payInfo.getTotalFee(), parameters);
                    } else if (userType.equals("3")) {
                        debug("910用户充值");
                        statisticsForFacebook("purchase_mgamestore", payInfo.getTotalFee(), parameters);
                    } else if (userType.equals("4")) {
                        debug("绑定游客用户充值");
                        statisticsForFacebook("purchase_guestbindfb", payInfo.getTotalFee(), parameters);
                    }

                    // The last argument concatenates the channel order id with the fee; for
                    // example, gem and 4.99 give gem4.99. Fixed placeholder role values are used
                    // when no role has been saved.
                    if (roleInfo != null) {

                        requestRecharge(roleInfo.getRoleName(), roleInfo.getArea(), roleInfo.getLevel(),
                                "USD", payInfo.getChannelOrderId() + payInfo.getTotalFee());
                    } else {
                        requestRecharge("无名", "11", "1",
                                "USD", payInfo.getChannelOrderId() + payInfo.getTotalFee());
                    }
                    // Verification must succeed before the purchase is consumed in
                    // onVerifyPurchaseResult, so an unverified item stays owned and shows up again
                    // in later inventory queries.
                    verifyPurchaseWithServer(purchase);

                    trackPaySuccess();

                }
            }, payload);
        } catch (Exception e) {
            // A failure to launch is shown as a toast and an error dialog; the payment listener is
            // not called.
            e.printStackTrace();
            smLog("谷歌支付请求异常");
            showToast(ResourceUtil.getString(appContext, "google_payment_is_abnormal"));
            showErrorDialog("Error launching purchase flow. Another async operation in progress.");
        }
    }

    @Override
    public void exit(Activity activity) {

        super.exit(activity);
    }

    @Override
    public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
        smLog("saveRoleInfo");

        super.saveRoleInfo(activity, roleInfo);
    }

    /**
     * Posted through the activity's UI thread but built with appContext, so the activity field
     * must already be set.
     */
    @Override
    protected void showToast(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, "" + text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void statisticsForFacebook(String param, double object, Bundle parameters) {
        super.statisticsForFacebook(param, object, parameters);
        if (logger != null) {
            if (object == 0) {
                debug("logger====" + logger);
                logger.logEvent(param);
            } else if ("purchase".equals(param)) {
                logger.logPurchase(BigDecimal.valueOf(object), Currency.getInstance("USD"));
            } else if (param.contains("purchase")) {
                logger.logEvent(param, object, parameters);
            } else {
                logger.logEvent(param, object);
            }
        }
    }

    /**
     * 创建游戏角色时
     */
    @Override
    public void createRole(String roleName, String serviceName) {
        // Passes the role creation straight to the parent; the overrides from here down add
        // nothing.
        super.createRole(roleName, serviceName);
    }

    /**
     * 请求充值时
     */
    @Override
    public void requestRecharge(String roleName, String serviceName, String level, String payMoneyType, String payInfo) {

        super.requestRecharge(roleName, serviceName, level, payMoneyType, payInfo);
    }

    /**
     * 获得游戏币时
     */
    @Override
    public void getGameMoney(String roleName, String serviceName, String coinCount, String level) {
        super.getGameMoney(roleName, serviceName, coinCount, level);
    }

    /**
     * 消耗游戏币时
     */
    @Override
    public void consumeGameMoney(String roleName, String serviceName, String coinCount, String level) {
        super.consumeGameMoney(roleName, serviceName, coinCount, level);
    }

    /**
     * 完成新手引导时
     */
    @Override
    public void completeNovicegGuidelines(String roleName, String serviceName, String level) {
        super.completeNovicegGuidelines(roleName, serviceName, level);
    }

    @Override
    public void appInit() {
        super.appInit();
    }

    @Override
    public void requestLogin(String createTime, String account, String isSuccess, String userType) {
        super.requestLogin(createTime, account, isSuccess, userType);
    }

    @Override
    public void requestRegister(String createTime, String account, String isSuccess, String userType) {
        super.requestRegister(createTime, account, isSuccess, userType);
    }

    @Override
    public void guestBindFacebook(String createTime, String account, String isSuccess) {
        super.guestBindFacebook(createTime, account, isSuccess);
    }


}
