/*
 * Reports game events to a log server. Each method builds a JSON object whose logType names the
 * event, adds that event's fields plus the shared packageId, deviceCode, gameVersion, sdkVersion
 * and lang values, and posts it with HttpClient.postJson to one common URL. gameVersion and
 * sdkVersion come from the static fields, so they must be assigned before reporting for the
 * payloads to carry them. Each method returns once the request is handed off, and its callback
 * only writes the outcome to the debug log, so no result or error reaches the caller.
 */
package mobi.zendanix.integrate.helper;

import android.util.Log;

import java.io.IOException;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.httputil.HttpClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 游戏日志上报处理类
 */
public class GameLogReporter {
      /**
       * Read by every report method. While it is null, JSONObject.put removes the key, so payloads
       * simply lack gameVersion.
       */
      public static String gameVersion ;
      /**
       * Behaves like gameVersion: an unset value leaves sdkVersion out of every payload.
       */
      public static String sdkVersion ;
      public static String channel ;

    /**
     * 游戏初始化
     *
     * @param requestTime 请求时间
     */
    public static void logGameInit(String requestTime) {
        DebugLog.logDebug("游戏初始化");
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("logType", "game_init");
            // The time string is forwarded as given, and its format is not checked here.
            jsonParam.put("dateTime", requestTime);
            // packageId, deviceCode and lang are read from Constants at the moment of each call,
            // so later changes there show up in later reports.
            jsonParam.put("packageId",  Constants.ZENDANIX_PACKET_ID);
            jsonParam.put("deviceCode",  Constants.DEVICE_ID);
            jsonParam.put("gameVersion", gameVersion);
            jsonParam.put("sdkVersion", sdkVersion);
            jsonParam.put("lang",  Constants.LANGUAGE_TYPE);
            // Every report posts to this same URL, and the server can tell events apart only by
            // logType.
            HttpClient.postJson("https://api.example/api/logs/init",
                    jsonParam.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A network failure is logged and the report is dropped. Nothing here
                            // retries it.
                            DebugLog.logDebug("appInit --- onFailure");
                        }

                        @Override
                        public void onResponse(Call call, Response response)
                                throws IOException {
                            if (response != null) {
                                // body().string() reads the whole body and closes it, so the body
                                // can be consumed only once. If reading fails, the IOException
                                // leaves onResponse.
                                DebugLog.logDebug("appInit onResponse = " + response.body().string());
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches JSONException from put and anything postJson throws while the call is being
            // set up. The report is then skipped, and only a stack trace is printed.
            e.printStackTrace();
        }

    }

    /**
     * 上报登录请求日志
     *
     * @param requestTime   请求时间
     * @param loginAccount  登录的账号
     * @param requestStatus 登录状态
     * @param regType       登录类型
     */
    public static void logLogin(String requestTime, String loginAccount,
                                String requestStatus, String regType) {
        DebugLog.logDebug("登录请求");
        // Builds the same payload shape as logGameInit, adding the account, the request status and
        // the login type.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("logType", "login");
            jsonParam.put("dateTime", requestTime);
            jsonParam.put("loginAccount", loginAccount);
            jsonParam.put("packageId",Constants.ZENDANIX_PACKET_ID);
            jsonParam.put("deviceCode", Constants.DEVICE_ID);
            jsonParam.put("requestStatus", requestStatus);
            jsonParam.put("regType", regType);
            jsonParam.put("gameVersion", gameVersion);
            jsonParam.put("sdkVersion", sdkVersion);
            jsonParam.put("lang",Constants.LANGUAGE_TYPE);
            // Writes the full payload, including the account, to the error-level log under the tag
            // "====" before sending.
            Log.e("====","requestLogin = "+jsonParam.toString());
            HttpClient.postJson("https://api.example/api/logs/init",
                    jsonParam.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            DebugLog.logDebug("requestLogin --- onFailure");
                        }

                        @Override
                        public void onResponse(Call call, Response response)
                                throws IOException {
                            if (response != null) {
                                // The debug text uses the label requestLogin, which is what to
                                // search for when tracing login reports.
                                DebugLog.logDebug("requestLogin onResponse = " + response.body().string());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上报注册请求日志
     *
     * @param requestTime   请求时间
     * @param loginAccount  注册的账号
     * @param requestStatus 注册状态
     * @param regType       注册类型
     */
    public static void logRegister(String requestTime, String loginAccount,
                                   String requestStatus, String regType) {
        DebugLog.logDebug("注册请求");
        JSONObject jsonParam = new JSONObject();
        try {
            // Sends the same fields as logLogin, so the server separates registration from login
            // only by the value "reg".
            jsonParam.put("logType", "reg");
            jsonParam.put("dateTime", requestTime);
            jsonParam.put("loginAccount", loginAccount);
            jsonParam.put("packageId", Constants.ZENDANIX_PACKET_ID);
            jsonParam.put("deviceCode",  Constants.DEVICE_ID);
            jsonParam.put("requestStatus", requestStatus);
            jsonParam.put("regType", regType);
            jsonParam.put("gameVersion", gameVersion);
            jsonParam.put("sdkVersion", sdkVersion);
            jsonParam.put("lang",Constants.LANGUAGE_TYPE);
            HttpClient.postJson("https://api.example/api/logs/init",
                    jsonParam.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Failures are logged under the label requestRegister and then
                            // dropped, just as for the other reports.
                            DebugLog.logDebug("requestRegister --- onFailure");
                        }

                        @Override
                        public void onResponse(Call call, Response response)
                                throws IOException {
                            if (response != null) {
                                DebugLog.logDebug("requestRegister onResponse = " + response.body().string());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports a guest account being bound. The same loginAccount value is sent twice, as
     * loginAccount and as bindAccount, and no regType is included.
     */
    public static void logGuestBindFacebook(String requestTime, String loginAccount,
                                            String requestStatus) {
        DebugLog.logDebug("游客绑定fb");
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("logType", "gs_bind_fb");
            jsonParam.put("dateTime", requestTime);
            jsonParam.put("loginAccount", loginAccount);
            jsonParam.put("packageId",  Constants.ZENDANIX_PACKET_ID);
            jsonParam.put("deviceCode",  Constants.DEVICE_ID);
            jsonParam.put("bindAccount", loginAccount);
            jsonParam.put("requestStatus", requestStatus);
            jsonParam.put("gameVersion", gameVersion);
            jsonParam.put("sdkVersion", sdkVersion);
            jsonParam.put("lang",Constants.LANGUAGE_TYPE);
            HttpClient.postJson("https://api.example/api/logs/init",
                    jsonParam.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            DebugLog.logDebug("guestBindFacebook --- onFailure");
                        }

                        @Override
                        public void onResponse(Call call, Response response)
                                throws IOException {
                            if (response != null) {
                                DebugLog.logDebug("guestBindFacebook onResponse = " + response.body().string());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成新手指引
     * param createTime 创建时间
     * param loginAccount 登陆账号
     * param roleName 游戏角色名称
     * param serverId 服务器ID
     * param level 角色等级
     */
    public static void logNoviceGuide(String createTime, String loginAccount,
                                   String roleName, String serverId,String level) {
        DebugLog.logDebug("完成新手指引");
        JSONObject jsonParam = new JSONObject();
        try {
            // Carries the role name, server id and level as plain strings, passed through
            // unchanged.
            jsonParam.put("logType", "greenhand");
            // createTime fills the same dateTime key that the other reports fill from requestTime.
            jsonParam.put("dateTime", createTime);
            jsonParam.put("loginAccount", loginAccount);
            jsonParam.put("packageId", Constants.ZENDANIX_PACKET_ID);
            jsonParam.put("deviceCode", Constants.DEVICE_ID);
            jsonParam.put("roleName", roleName);
            jsonParam.put("serverId", serverId);
            jsonParam.put("level", level);
            jsonParam.put("gameVersion", gameVersion);
            jsonParam.put("sdkVersion", sdkVersion);
            jsonParam.put("lang",Constants.LANGUAGE_TYPE);
            HttpClient.postJson("https://api.example/api/logs/init",
                    jsonParam.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            DebugLog.logDebug("completeNovicegGuidelines --- onFailure");
                        }

                        @Override
                        public void onResponse(Call call, Response response)
                                throws IOException {
                            if (response != null) {
                                DebugLog.logDebug("completeNovicegGuidelines onResponse = " + response.body().string());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得游戏币
     * param createTime 创建时间
     * param loginAccount 登陆账号
     * param roleName 游戏角色名称
     * param serverId 服务器ID
     * param level 角色等级
     * param coinCount 获得游戏币数量
     */
    public static void logAddGameCoin(String createTime, String loginAccount,
                                    String roleName, String serverId, String coinCount, String level) {
        // coinCount comes before level in this parameter list, unlike logNoviceGuide. Both are
        // Strings, so swapping them at a call site still compiles but sends the values under the
        // wrong keys.
        DebugLog.logDebug("获得游戏币日志");
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("logType", "add_game_coin");
            jsonParam.put("dateTime", createTime);
            jsonParam.put("loginAccount", loginAccount);
            jsonParam.put("packageId",  Constants.ZENDANIX_PACKET_ID);
            jsonParam.put("deviceCode",  Constants.DEVICE_ID);
            jsonParam.put("roleName", roleName);
            jsonParam.put("serverId", serverId);
            jsonParam.put("level", level);
            // The coin amount is sent as the string it arrives as, and no number is parsed or
            // checked.
            jsonParam.put("coinCount", coinCount);
            jsonParam.put("gameVersion", gameVersion);
            jsonParam.put("sdkVersion", sdkVersion);
            jsonParam.put("lang",Constants.LANGUAGE_TYPE);
            HttpClient.postJson("https://api.example/api/logs/init",
                    jsonParam.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            DebugLog.logDebug("getGameMoney --- onFailure");
                        }

                        @Override
                        public void onResponse(Call call, Response response)
                                throws IOException {
                            if (response != null) {
                                DebugLog.logDebug("getGameMoney onResponse = " + response.body().string());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报添加游戏币消耗日志
     * param createTime 创建时间
     * param loginAccount 登陆账号
     * param roleName 游戏角色名称
     * param serverId 服务器ID
     * param level 角色等级
     * param coinCount 消耗游戏币数量
     */
    public static void logDelGameCoin(String createTime, String loginAccount,
                                       String roleName, String serverId, String coinCount, String level) {
        DebugLog.logDebug("消耗游戏币日志");
        JSONObject jsonParam = new JSONObject();
        try {
            // Uses the same fields and parameter order as logAddGameCoin; only logType differs.
            jsonParam.put("logType", "del_game_coin");
            jsonParam.put("dateTime", createTime);
            jsonParam.put("loginAccount", loginAccount);
            jsonParam.put("packageId",  Constants.ZENDANIX_PACKET_ID);
            jsonParam.put("deviceCode",  Constants.DEVICE_ID);
            jsonParam.put("roleName", roleName);
            jsonParam.put("serverId", serverId);
            jsonParam.put("level", level);
            jsonParam.put("coinCount", coinCount);
            jsonParam.put("gameVersion", gameVersion);
            jsonParam.put("sdkVersion", sdkVersion);
            jsonParam.put("lang",Constants.LANGUAGE_TYPE);
            HttpClient.postJson("https://api.example/api/logs/init",
                    jsonParam.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            DebugLog.logDebug("consumeGameMoney --- onFailure");
                        }

                        @Override
                        public void onResponse(Call call, Response response)
                                throws IOException {
                            if (response != null) {
                                DebugLog.logDebug("consumeGameMoney onResponse = " + response.body().string());
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 上报游戏创建角色日志
     * param createTime 创建时间
     * param loginAccount 登陆账号
     * param roleName 游戏角色名称
     * param serverId 服务器ID
     */
    public static void logCreateRole(String createTime, String loginAccount,
                                      String roleName, String serverId) {
        DebugLog.logDebug("游戏角色创建日志");
        JSONObject jsonParam = new JSONObject();
        try {
            // A role-creation event carries no level field, only the role name and server id
            // alongside the shared fields.
            jsonParam.put("logType", "create_role");
            jsonParam.put("dateTime", createTime);
            jsonParam.put("loginAccount", loginAccount);
            jsonParam.put("packageId",  Constants.ZENDANIX_PACKET_ID);
            jsonParam.put("deviceCode",  Constants.DEVICE_ID);
            jsonParam.put("roleName", roleName);
            jsonParam.put("serverId", serverId);
            jsonParam.put("gameVersion", gameVersion);
            jsonParam.put("sdkVersion", sdkVersion);
            jsonParam.put("lang",Constants.LANGUAGE_TYPE);
            HttpClient.postJson("https://api.example/api/logs/init",
                    jsonParam.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Failures are logged under the label createRole and otherwise
                            // ignored.
                            DebugLog.logDebug("createRole --- onFailure");
                        }

                        @Override
                        public void onResponse(Call call, Response response)
                                throws IOException {
                            if (response != null) {
                                DebugLog.logDebug("createRole onResponse = " + response.body().string());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报请求充值日志
     * param requestTime 请求时间
     * param loginAccount  登录的账号
     * param roleName 游戏角色名称
     * param serverId 服务器ID
     * param level 游戏用户等级
     * param payMoneyType 充值类型
     * param payInfo 充值信息
     */
    public static void logPayment(String requestTime, String loginAccount, String roleName, String serverId, String level, String payMoneyType, String payInfo) {
        DebugLog.logDebug("请求充值日志");
        JSONObject jsonParam = new JSONObject();
        try {
            // A payment request carries the most fields of any report: the role context plus
            // payMoneyType and payInfo.
            jsonParam.put("logType", "payment");
            jsonParam.put("dateTime", requestTime);
            jsonParam.put("loginAccount", loginAccount);
            jsonParam.put("packageId",Constants.ZENDANIX_PACKET_ID);
            jsonParam.put("deviceCode",  Constants.DEVICE_ID);
            jsonParam.put("roleName", roleName);
            jsonParam.put("serverId", serverId);
            jsonParam.put("level", level);
            jsonParam.put("payMoneyType", payMoneyType);
            // payMoneyType and payInfo are forwarded as opaque strings, and their content is not
            // checked here.
            jsonParam.put("payInfo", payInfo);
            jsonParam.put("gameVersion", gameVersion);
            jsonParam.put("sdkVersion", sdkVersion);
            jsonParam.put("lang", Constants.LANGUAGE_TYPE);
            // Writes the whole payment payload to the error-level log under "TAG" before sending.
            Log.e("TAG",jsonParam.toString());
            HttpClient.postJson("https://api.example/api/logs/init",
                    jsonParam.toString(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            DebugLog.logDebug("requestRecharge --- onFailure");
                        }

                        @Override
                        public void onResponse(Call call, Response response)
                                throws IOException {
                            if (response != null) {
                                // The server's reply is only logged, so a rejected payment report
                                // looks the same to the caller as an accepted one.
                                DebugLog.logDebug("requestRecharge onResponse = " + response.body().string());
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
