package com.sysaria.sdk.thirdplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;

import com.facebook.FacebookSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.helper.ConfigUtil;
import mobi.zendanix.integrate.helper.DeviceInfoProvider;
import standin.SdkServer;

/** App create and init through the plug-in. */
@RunWith(Enclosed.class)
public class InitTest {

    @RunWith(RobolectricTestRunner.class)
    public static class WithBilling extends PluginTestSupport {

        @Test
        public void createAndInitReachTheServerAndSucceed() {
            assertEquals(Integer.valueOf(10000), init.last());
            assertTrue(FacebookSdk.isInitialized());
            waitFor(() -> !server.activations().isEmpty() && !Constants.DEVICE_ID.isEmpty());
            assertEquals("game_init", server.logs().get(0).get("logType"));
            assertEquals("1001", Constants.ZENDANIX_PACKET_ID);
            assertEquals(1001L, ((Number) server.activations().get(0).get("packageId")).longValue());
        }

        @Test
        public void deviceInfoAndSettingsAreRead() throws Exception {
            JSONObject device = new JSONObject(DeviceInfoProvider.getDeviceInfo(activity).toJson());
            assertEquals(1001, device.getInt("packageId"));
            assertEquals(1, device.getInt("platform"));
            assertEquals(server.baseUrl(), ConfigUtil.getString(app, "ZENDANIX_SERVER_URL", null));
            assertEquals(7, ConfigUtil.getInt(app, "NOT_SET", 7));
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class WithoutBilling extends PluginTestSupport {

        @Override
        protected IBinder billing() {
            return null;
        }

        @Test
        public void initFailsWithoutBillingService() {
            assertEquals(Integer.valueOf(10001), init.last());
            assertTrue(init.messages.get(0).contains("Billing service unavailable"));
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class ServerRefuses extends PluginTestSupport {

        @Override
        protected void configure(SdkServer server) {
            server.setRefuseInit(true);
        }

        @Test
        public void initFailsWithTheServersReason() {
            assertEquals(Integer.valueOf(10001), init.last());
            assertEquals("init refused", init.messages.get(0));
        }
    }
}
