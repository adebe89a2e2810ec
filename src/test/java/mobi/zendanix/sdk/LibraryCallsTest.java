/*
 * Calls library helpers the way a host would, against an SdkServer started fresh for each test.
 * Set-up builds an update package in memory, a jar with a Main-Class manifest and random
 * classes.dex bytes. Tests hand it to the server with setUpdate and then fetch it with
 * FileDownloader, both synchronously and asynchronously, and through UpdateService after pointing
 * HttpClient at the server. Other tests cover PreferenceStore with empty keys and values,
 * JsonParser on truncated JSON, the language code LocaleSetter derives from resource qualifiers,
 * and DensityUtil conversions.
 */
package mobi.zendanix.sdk;

import static com.sysaria.sdk.thirdplugin.PluginTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.helper.DensityUtil;
import mobi.zendanix.integrate.helper.JsonParser;
import mobi.zendanix.integrate.helper.LocaleSetter;
import mobi.zendanix.integrate.helper.PreferenceStore;
import mobi.zendanix.integrate.httputil.HttpClient;
import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.android.net.FileDownloadListener;
import mobi.zendanix.sdk.android.net.FileDownloader;
import mobi.zendanix.sdk.update.UpdateService;
import standin.SdkServer;

/** The library calls of HANDBOOK section 2 not covered by LibraryRulesTest, called as a host would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private SdkServer server;
    private String url;
    /**
     * The package bytes from set-up; every download is compared against them byte for byte.
     */
    private byte[] jar;

    @Before
    public void startServer() throws Exception {
        // an update package: a jar naming its main class, with a (random) classes.dex
        byte[] dex = new byte[20000];
        // The fixed seed gives the same bytes on every run, so a failure repeats.
        new Random(7).nextBytes(dex);
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "x.Main");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream finishes the zip structure, so the byte array holds a complete jar.
        try (JarOutputStream out = new JarOutputStream(bytes, manifest)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(dex);
        }
        jar = bytes.toByteArray();
        server = new SdkServer().start();
        // Nothing is served at this path until setUpdate is called, which the first download
        // relies on for its 404.
        url = server.baseUrl() + "/update/package.jar";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void fileDownloaderUnzipsWhatItGetsAndKeepsNoFileOnAnError() throws Exception {
        File file = new File(app.getCacheDir(), "package.jar");
        // Before setUpdate the server answers 404: the result carries that code and no file, and
        // nothing is left at the target path.
        FileDownloader.FileDownloadResult missing = new FileDownloader(url, file).download();
        assertEquals(404, missing.code);
        assertNull(missing.file);
        assertFalse(file.exists());

        server.setUpdate(jar, "x.Main"); // sent gzip-encoded, as FileDownloader asks for gzip
        assertEquals(200, new FileDownloader(url, file).download().code);
        // The stored file must equal the original jar, so the gzip transfer encoding has been
        // undone.
        assertArrayEquals(jar, Files.readAllBytes(file.toPath()));

        File other = new File(app.getCacheDir(), "async.jar");
        List<Object> finished = new ArrayList<>();
        new FileDownloader(url, other, new FileDownloadListener() {
            @Override
            public void onDownloadFinished(File f) {
                // Records the file only when the success callback runs on the main thread;
                // otherwise it records a marker string, which fails the equality check below.
                finished.add(Looper.myLooper() == Looper.getMainLooper() ? f : "not on the main thread");
            }

            @Override
            public void onDownloadFail(int code, String message) {
                // A failure records its int code, which also fails that equality check.
                finished.add(code);
            }
        }).asyncDownload();
        // Waits until either callback has run.
        waitFor(() -> !finished.isEmpty());
        assertEquals(other, finished.get(0));
        assertArrayEquals(jar, Files.readAllBytes(other.toPath()));
    }

    @Test
    public void updateServiceDownloadsTheUpdateThatRobolectricCannotLoad() throws Exception {
        // Points HttpClient at this server, so UpdateService's request is sent here.
        HttpClient.setServer(server.baseUrl());
        server.setUpdate(jar, "x.Main");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateService.start(activity);
        // Waits for the log line that UpdateService writes when loading ends.
        waitFor(() -> ShadowLog.getLogsForTag(Logger.tag).stream().anyMatch(log -> log.msg.startsWith("update loaded")));
        // UpdateService saves the package as update.jar in the activity's cache directory.
        assertArrayEquals(jar, Files.readAllBytes(new File(activity.getCacheDir(), "update.jar").toPath()));
        // DexClassLoader finds no class in a package under Robolectric (a JVM, no ART): nothing is loaded
        assertTrue(ShadowLog.getLogsForTag(Logger.tag).stream().anyMatch(log -> log.msg.equals("update loaded: null")));
    }

    @Test
    public void preferenceStoreIgnoresEmptyKeysAndValuesAndJsonParserBadJson() {
        PreferenceStore store = PreferenceStore.create(app);
        store.putString("name", "first");
        store.putString("name", "");
        store.putString("", "second");
        // The put with an empty value left the stored "first" unchanged.
        assertEquals("first", store.getString("name"));
        assertNull(store.getString(""));
        store.putInt("", 5);
        store.putLong("", 5L);
        // Reads with an empty key return -1, not the default of 7 passed in.
        assertEquals(-1, store.getInt("", 7));
        assertEquals(-1L, store.getLong("", 7L));

        // Truncated JSON makes fromJson return null instead of throwing.
        assertNull(new JsonParser().fromJson("{\"code\": ", Map.class));
    }

    private String language(String qualifiers) {
        // Changing the qualifiers updates the configuration; applyLanguage then sets
        // Constants.LANGUAGE_TYPE, which is returned as the result.
        RuntimeEnvironment.setQualifiers(qualifiers);
        LocaleSetter.applyLanguage(app);
        return Constants.LANGUAGE_TYPE;
    }

    @Test
    public void localeAndDensityFollowTheConfiguration() {
        // zh with any country but CN is traditional Chinese; zh-CN and every other language English
        assertEquals(Arrays.asList("TW", "EN", "TW", "EN"),
                Stream.of("zh-rTW", "zh-rCN", "zh-rHK", "fr-rFR").map(this::language).collect(Collectors.toList()));

        RuntimeEnvironment.setQualifiers("hdpi");
        // hdpi scales by 1.5. 3 dp is 4.5 px and comes out as 5, while 1.5 dp is 2.25 px and comes
        // out as 2, so dpToPx rounds to the nearest integer with halves going up. 3 px converts
        // back to exactly 2 dp.
        assertEquals(5, DensityUtil.dpToPx(app, 3));
        assertEquals(2, DensityUtil.dpToPx(app, 1.5f));
        assertEquals(2f, DensityUtil.pxToDp(app, 3), 0f);
    }
}
