package com.sysaria.sdk.thirdplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.sysaria.sdk.base.IAnalyticPlugin;
import com.sysaria.sdk.base.IApplication;
import com.sysaria.sdk.base.ILoginPlugin;
import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.callback.SZInviteCallback;
import com.sysaria.sdk.base.callback.SZShareCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZPayChannelInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;

import java.util.Map;

import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the GameMethod SDK to the plugin interfaces. Each request stores its callback in a
 * field, and the matching SDK listener later reports through it. 10000 means success and 10001
 * means failure or cancel. A second request of the same kind replaces the stored callback, so only
 * the latest caller hears the result.
 */
public class SMOverseaPlugin implements ILoginPlugin, IPayPlugin, IApplication, IAnalyticPlugin{
    private Activity activity;
    private IPluginCallback initCallback;
    private IPluginCallback loginCallback;
    private IPluginCallback logoutCallback;
    private IPluginCallback payCallback;
    private IPluginCallback exitCallback;

    private GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {
        public void onInitFailed(int resultCode, String errMsg) {
            SGameLog.i("onInitFailed:" + resultCode + ",msg:" + errMsg);
            onInitFinished(10001, errMsg);
        }

        public void onInitSuccess() {
            SGameLog.i("onInitSuccess");
            onInitFinished(10000, null);
        }
    };
    private GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
        public void onLoginFailed(int resultCode, String errMsg) {
            SGameLog.i("onLoginFailed:" + resultCode + ",msg:"+ errMsg);
            onLoginFinished(10001, errMsg);
        }

        public void onLoginSuccess(UserInfo user) {
            SGameLog.i("onLoginSuccess:" + user.toString());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", user.getLoginAccount());
                jsonObject.put("token", user.getSessionId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // On success the message is JSON like {"uid":..., "token":...}. A JSONException is
            // only logged, so the object may be incomplete.
            onLoginFinished(10000, jsonObject.toString());
        }

        @Override
        public void onLoginCancel() {
            SGameLog.i("onLoginCancel:");
            // A cancel is reported as a failure. Its fixed message is the only thing that tells it
            // apart from a real error.
            onLoginFinished(10001, "onLoginCancel");
        }

    };

    private GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {
        public void onLogoutFailed(int resultCode, String errMsg) {
            SGameLog.i("onLogoutFailed:" + resultCode + ",msg:"+ errMsg);
            onLogoutFinished(10001, errMsg);
        }

        public void onLogoutSuccess() {
            SGameLog.i("onLogoutSuccess:");
            onLogoutFinished(10000, null);
        }
    };

    private GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {
        @Override
        public void onPayFailed(final int resultCode, final String errMsg) {
            SGameLog.i("onPayFailed:" + resultCode + ",msg:"+ errMsg);
            // Pay results are posted to the UI thread of the activity stored by init, not the one
            // passed to pay, so init must have run before any payment finishes.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPayFinished(10001, errMsg);
                }
            });
        }

        @Override
        public void onPaySuccess() {
            SGameLog.i("onPaySuccess:");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPayFinished(10000, null);
                }
            });

        }

        @Override
        public void onPayCancel() {
            SGameLog.i("onPayCancel:");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPayFinished(10001, "onPayCancel");
                }
            });
        }

    };

    private GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {

        @Override
        public void onExit(int resultCode, String errMsg) {
            // Exit always counts as success, and the SDK's code and message are ignored.
            SGameLog.i("onExitSuccess:");
            onExitFinished(10000, null);
        }

        @Override
        public void onCancel(int resultCode, String errMsg) {
            SGameLog.i("onExitCancel:" + resultCode + ",msg:"+ errMsg);
            onExitFinished(10001, errMsg);
        }
    };



    /**
     * Application 当应用创建时候调用
     * @param app
     */
    @Override
    public void onCreate(Application app) {
        GameMethod.getInstance(app).applicationInit(app);
    }

    @Override
    public void init(Activity activity, IPluginCallback callback) {
        this.activity = activity;
        this.initCallback = callback;

        int orientation = activity.getResources().getConfiguration().orientation;
        // 按当前屏幕方向设置：横屏为2，竖屏为1
        boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
        // The orientation is read once at init: 2 for landscape, 1 for anything else.
        GameMethod.setScreentOrient(isLandscape ? 2 : 1);

        GameMethod.setDebug(false);
        GameMethod.getInstance().setGameName(getAppName(activity));
		// All listeners are registered before the SDK's onCreate, so the init result and later
		// events have somewhere to go.
		GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
        GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
        GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
        GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
        GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);
        // 初始化
        GameMethod.getInstance().onCreate(activity);
    }

    @Override
    public void login(Activity activity, IPluginCallback callback, SZRoleInfo delegate) {
        loginCallback = callback;
        GameMethod.getInstance().login(activity);
    }

    public void updateRoleInfo(Boolean isCreateRole, SZRoleInfo info, IPluginCallback callback) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(info.getRoleId());
        roleInfo.setRoleName(info.getRoleName());
        // The numeric server id is turned into text, e.g. 12 becomes "12".
        roleInfo.setAreaId(info.getRoleServerId()+"");
        roleInfo.setArea(info.getServerName());
        roleInfo.setSociaty("");
        roleInfo.setVip(info.getVipLevel());
        roleInfo.setLevel(info.getRoleLevel());
        roleInfo.setExtInfo(info.getRemark());
        GameMethod.getInstance().saveRoleInfo(activity, roleInfo);
    }

    @Override
    public void userLogin(Activity activity, IPluginCallback callback) {

    }

    @Override
    public void logout(Activity activity, IPluginCallback callback) {
        logoutCallback = callback;
        GameMethod.getInstance().logout(activity);
    }

    @Override
    public void switchAccount(Activity activity, IPluginCallback callback) {

    }

    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public int getServerLoginType() {
        return 0;
    }

    @Override
    public void pay(Activity activity, IPluginCallback callback, SZOrderInfo delegate) {
        payCallback = callback;
        // createPayReq returns null on any parse error, and then the SDK is never called. The
        // failure goes straight to this callback, which may be null.
        PayInfo payInfo = createPayReq(delegate, delegate.getItemJson());
        if(payInfo == null){
            if(callback != null){
                callback.onFinished(10001, "payInfo is null.");
            }
        }else{
            GameMethod.getInstance().pay(activity, payInfo);
        }
    }

    private PayInfo createPayReq(SZOrderInfo info, String orderInfo){
        PayInfo ret = null;
        try {
            // 解析
            JSONObject jsonObject = new JSONObject(orderInfo);

            // Every getString/getJSONObject here throws if its key is missing, which turns the
            // whole order into null.
            String cpOrderId = jsonObject.getString("order_id");
            String userId = jsonObject.getString("open_id");
            JSONObject jsonSign = jsonObject.getJSONObject("sign_resource");
            // The value is discarded, but a missing "ext" key still makes the order fail.
            jsonObject.getString("ext");
            String productIdStr = jsonSign.getString("product_id");
            String currencyName = jsonSign.getString("currency");
            String coinName = jsonObject.getString("product_name");

            String fee = jsonObject.getString("amount");
            // The amount arrives as a string, e.g. "4.99" becomes 4.99f. A non-numeric value
            // throws and is caught below.
            float totalFee = Float.valueOf(fee);

            // 1:美元 2：新台币 3：港币
            int currency = 1;
            // Only USD, TWD and HKD are mapped. Any other currency keeps the default 1.
            if("USD".equals(currencyName)){
                currency = 1;
            }else if("TWD".equals(currencyName)){
                currency = 2;
            }else if("HKD".equals(currencyName)){
                currency = 3;
            }
            ret = new PayInfo();

            // The game server id is always 1, whatever the order says.
            ret.setGameServerId(1);
            ret.setCpOrderId(cpOrderId);
            ret.setTotalFee(totalFee);
            ret.setCurrency(currency);
            ret.setCoinName(coinName);
            ret.setUserId(userId);
            // The product id, not an order id, is passed as the channel order id.
            ret.setChannelOrderId(productIdStr);

        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }

        return ret;
    }

    @Override
    public SZPayChannelInfo getPayChannelInfo() {
        return new SZPayChannelInfo();
    }

    @Override
    public boolean isSupportPay(Activity activity) {
        return true;
    }

    @Override
    public void trackEvent(String name, Map<String, Object> values) {
        SGameLog.i("trackEvent:" + name);
        // Only these two events forward role info to the SDK. Every other event is only logged.
        switch (name){
            case "enterGame":
            case "levelAchieved":
                if(values != null){
                    SZRoleInfo roleInfo = getRoleInfoFromMap(values);
                    // This passes no callback, so the role save reports nothing back.
                    updateRoleInfo(false, roleInfo, null);
                }
                break;
        }
    }

    private SZRoleInfo getRoleInfoFromMap(Map<String, Object> values){
        SZRoleInfo roleInfo = new SZRoleInfo();
        if(values != null){

            String gameServerId = formatStr(values.get("gameServerId"));
            String gameServerName = formatStr(values.get("gameServerName"));
            String gameRoleId = formatStr(values.get("gameRoleId"));
            String gameRoleName = formatStr(values.get("gameRoleName"));
            String levelCount = formatStr(values.get("levelCount"));

            // This writes snake_case copies of the values back into the caller's map, so the map
            // must accept put.
            values.put("game_service_id", gameServerId);
            values.put("game_service_name", gameServerName);
            values.put("role_id", gameRoleId);
            values.put("role_name", gameRoleName);
            values.put("level", levelCount);

            roleInfo.setRoleId(gameRoleId);
            roleInfo.setRoleName(gameRoleName);
            roleInfo.setServerName(gameServerName);
            roleInfo.setRoleLevel(levelCount);
            try {
                // A non-numeric or empty server id, e.g. "s1" or "", throws here. It is caught,
                // and the role's server id stays at its default.
                roleInfo.setRoleServerId(Integer.valueOf(gameServerId));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return roleInfo;
    }

    private String formatStr(Object ret){
        // A null becomes "" so that later puts and parses never see null.
        return ret == null ?  "" : ret.toString();
    }

    @Override
    public void exit(Activity activity, IPluginCallback callback) {
        exitCallback = callback;
        GameMethod.getInstance().exit(activity);
    }

    //================分享功能=================
    public void facebookShare(Activity act, SZShareCallback callback) {
        SGameLog.i("facebookShare");
		GameMethod.getInstance().facebookShare();
    }

    //================邀请功能=================
    public void facebookInvite(Activity act, SZInviteCallback callback) {
        SGameLog.i("facebookInvite");
		GameMethod.getInstance().facebookInvite();
    }

    //================like功能=================
    public void facebookLike(Activity act){
        SGameLog.i("facebookLike");
		 GameMethod.getInstance().facebookLike(act);
    }

    //=============跑生命周期====================
    public void onNewIntent(Intent intent) {
        SGameLog.i("onNewIntent");
        // The lifecycle forwards without an activity parameter use the activity stored by init.
        GameMethod.getInstance().onNewIntent(activity, intent);
    }

    public void onStart(Activity activity) {
        SGameLog.i("onStart");
        GameMethod.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        SGameLog.i("onPause");
        GameMethod.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        SGameLog.i("onResume");
        GameMethod.getInstance().onResume(activity);
    }

    public void onStop(Activity activity) {
        SGameLog.i("onStop");
        GameMethod.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        SGameLog.i("onDestroy");
        GameMethod.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        SGameLog.i("onRestart");
        GameMethod.getInstance().onRestart(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SGameLog.i("onActivityResult");
        GameMethod.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    //配置变化（如横竖屏切换）时转发给SDK
    public void onConfigurationChanged(Configuration newConfig) {
        SGameLog.i("onConfigurationChanged");
        GameMethod.getInstance().onConfigurationChanged(activity, newConfig);
    }

    /**
     * @param context
     * @return 当前应用的名称
     */
    private String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // This returns null if the lookup fails. loadLabel reads a label resource or a label
            // given as plain text.
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    private void onInitFinished(int errCode, String msg){
        onCallback(initCallback, errCode,  msg);
    }

    private void onLoginFinished(int errCode, String msg){
        onCallback(loginCallback, errCode, msg);
    }

    private void onLogoutFinished(int errCode, String msg){
        onCallback(logoutCallback, errCode,  msg);
    }

    private void onExitFinished(int errCode, String msg){
        onCallback(exitCallback, errCode, msg);
    }

    private void onPayFinished(int errCode, String msg){
        onCallback(payCallback, errCode, msg);
    }

    private void onCallback(IPluginCallback callback, int errCode,  String msg){
        // With no callback registered, the result is dropped silently.
        if(callback != null){
            callback.onFinished(errCode, msg);
        }
    }

}
