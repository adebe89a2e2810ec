/*
 * Collects a DeviceInfo snapshot from Android system services: the configured package id, Wi-Fi
 * MAC, telephony network class, Android ID, build serial, model, API level, connection state and
 * default display size. Each service is looked up and null-checked on its own, so a missing
 * service just leaves its fields at their defaults. Network type is written in several passes, and
 * the last write wins. Any exception discards the partial result and returns null.
 */
package mobi.zendanix.integrate.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * 设备信息提供器
 */
public class DeviceInfoProvider {

    // 包ID的配置键
    public final static String PACKAGE_ID_KEY = "ZENDANIX_PACKAGE_ID";

    /**
     * 获取终端信息
     */
    public static DeviceInfo getDeviceInfo(Context ctx) {
        // A null context yields null rather than a half-filled object.
        if (ctx == null) {
            return null;
        }
        Log.d("debug", "getDeviceInfo:context==null ");
        DeviceInfo deviceInfo = null;
        try {
            deviceInfo = new DeviceInfo();
            // Uses 0 when ZENDANIX_PACKAGE_ID is not configured.
            int packageId = ConfigUtil.getInt(ctx, PACKAGE_ID_KEY, 0);
            deviceInfo.setPackageId(packageId);
            // 平台：1 => Android
            deviceInfo.setPlatform(1);

            // The MAC is set only when Wi-Fi connection info is available; otherwise mac stays
            // null.
            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
            if (wi != null) {
                deviceInfo.setMac(wi.getMacAddress());
            }
            // First pass for network type uses the telephony class. UNKNOWN counts as 2 along with
            // the 2G types, and any type not listed, such as LTE, falls to 5.
            TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // 网络类型：2 => 2G，3 => 3G，5 => 其他
                switch (manager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        deviceInfo.setNetworkType(2);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        deviceInfo.setNetworkType(3);
                        break;
                    default:
                        deviceInfo.setNetworkType(5);
                        break;
                }
                // Second pass: any default proxy host overrides the telephony class with 4.
                String proxyHost = Proxy.getDefaultHost();
                //wap
                if (proxyHost != null) {
                    deviceInfo.setNetworkType(4);
                }
            }

            String androidId = null;
            // ANDROID_ID is only read from CUPCAKE on; below that androidId stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            deviceInfo.setAndroidId(androidId);
            // 设置手机串号
            deviceInfo.setSerialNumber(Build.SERIAL);
            deviceInfo.setModel(Build.MODEL);
            deviceInfo.setOsVersion(Build.VERSION.SDK_INT);

            // Final pass: a connected Wi-Fi network sets 1, and a present but unconnected network
            // sets 0, while a connected mobile network keeps the earlier value. Example: telephony
            // reports UMTS (3), a proxy exists (4), and the device is on Wi-Fi, so the result ends
            // at 1.
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    //并且是否wifi
                    if (networkInfo != null && networkInfo.isConnected()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            deviceInfo.setNetworkType(1);
                        }
                    } else {
                        // 网络未连接
                        deviceInfo.setNetworkType(0);
                    }
                }
            }

            WindowManager wmgr = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            if (wmgr != null) {
                Display display = wmgr.getDefaultDisplay();
                deviceInfo.setScreenWidth(display.getWidth());
                deviceInfo.setScreenHeight(display.getHeight());
            }
            return deviceInfo;

        } catch (Exception e) {
            // Any exception from the calls above returns null, so callers must handle a null
            // result even when they pass a valid context.
            Log.d("debug", "getDeviceInfo:异常");
            return null;
        }
    }
}
