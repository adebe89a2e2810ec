/*
 * Holds one device's identification, network and screen values as plain fields. The values are
 * filled through setters and serialized by toJson into a flat JSON string whose keys match the
 * field names. DeviceInfoProvider fills most fields from system services. gameId and the channel
 * fields are not set there, so they keep 0 or null unless a caller sets them.
 */
package mobi.zendanix.integrate.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 */
public class DeviceInfo {
    private int gameId;             // 游戏id
    private int packageId;          // 渠道id
    private int platform;           // 平台（1=>Android）
    private String mac;             // mac地址
    private String model;           // 手机型号
    /**
     * Holds Build.VERSION.SDK_INT, the numeric API level (for example 28), not a release name.
     */
    private int osVersion;          // os版本号
    /**
     * DeviceInfoProvider sets 0 for not connected, 1 for Wi-Fi, 2, 3 or 5 from the mobile network
     * class, and 4 when a default proxy host exists; it stays 0 when no service supplied a value.
     */
    private int networkType;        // 网络类型
    /**
     * Stored in pixels, as the default display reports them in DeviceInfoProvider.
     */
    private int screenWidth;        // 屏幕分辨率宽度
    private int screenHeight;       // 屏幕分辨率高度
    private String channelId;       // 自定义渠道id
    private String channelParam1;   // 自定义渠道一参数
    private String channelParam2;   // 自定义渠道二参数
    private String channelParam3;   // 自定义渠道三参数
    private String channelParam4;   // 自定义渠道四参数
    private String androidId;		// android设备id
    /**
     * DeviceInfoProvider fills this from Build.SERIAL.
     */
    private String serialNumber;	// 手机串号

    /**
     * 构造方法
     */
    public DeviceInfo() {
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelParam1() {
        return channelParam1;
    }

    public void setChannelParam1(String channelParam1) {
        this.channelParam1 = channelParam1;
    }

    public String getChannelParam2() {
        return channelParam2;
    }

    public void setChannelParam2(String channelParam2) {
        this.channelParam2 = channelParam2;
    }

    public String getChannelParam3() {
        return channelParam3;
    }

    public void setChannelParam3(String channelParam3) {
        this.channelParam3 = channelParam3;
    }

    public String getChannelParam4() {
        return channelParam4;
    }

    public void setChannelParam4(String channelParam4) {
        this.channelParam4 = channelParam4;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Builds a new JSONObject on each call, so the result reflects the fields at that moment.
     * org.json's put removes a key whose value is null, so unset string fields such as mac or
     * channelId are absent from the output rather than written as null.
     */
    public String toJson() {
        JSONObject jso = new JSONObject();
        try {
            jso.put("gameId", this.gameId);
            jso.put("packageId", this.packageId);
            jso.put("platform", this.platform);
            jso.put("mac", this.mac);
            jso.put("model", this.model);
            jso.put("osVersion", this.osVersion);
            jso.put("networkType", this.networkType);
            jso.put("screenWidth", this.screenWidth);
            jso.put("screenHeight", this.screenHeight);
            jso.put("channelId", this.channelId);
            jso.put("channelParam1", this.channelParam1);
            jso.put("channelParam2", this.channelParam2);
            jso.put("channelParam3", this.channelParam3);
            jso.put("channelParam4", this.channelParam4);
            jso.put("androidId", this.androidId);
            jso.put("serialNumber", this.serialNumber);
        } catch (JSONException e) {

        }
        // A JSONException from any put is swallowed, so the returned string holds only the keys
        // added before the failure.
        return jso.toString();
    }
}
