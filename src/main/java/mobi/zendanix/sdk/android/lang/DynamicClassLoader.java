package mobi.zendanix.sdk.android.lang;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import mobi.zendanix.sdk.update.util.FileUtils;
import mobi.zendanix.sdk.update.util.StringUtils;

/**
 * 动态装载器
 */
public class DynamicClassLoader {
    private <E> E loadFromStream(Context context, InputStream is, String
            className) {
        if (context == null || is == null) {
            return null;
        }

        E obj = null;

        File dclDir = context.getDir("dcl" + StringUtils
                .getRandomString(4), Context.MODE_PRIVATE);

        try {
            File dexOutputDir = FileUtils.makeDir(dclDir, "dex");
            File odexOutputDir = FileUtils.makeDir(dclDir, "odex");
            File libOutputDir = FileUtils.makeDir(dclDir, "lib");
            File outputJar = new File(dclDir, "dcl.jar");

            FileUtils.copy(is, new FileOutputStream(outputJar));
            obj = loadFromDexFile(outputJar, odexOutputDir, libOutputDir,
                    className);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.delete(dclDir);
        }
        return obj;
    }

    @SuppressWarnings("unchecked")
    private <E> E loadFromDexFile(File file, File dexOutputDir,
                                  File libOutputDir,
                                  String className) throws IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException {
        E obj = null;
        String strcpuABI = Build.CPU_ABI;

        Manifest manifest = null;
        ZipFile jar = new ZipFile(file, ZipFile.OPEN_READ);
        try {
            Enumeration<? extends ZipEntry> enumeration = jar.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = enumeration.nextElement();
                String name = entry.getName();
                if (name.equals("META-INF/MANIFEST.MF")) {
                    manifest = new Manifest(jar.getInputStream(entry));
                } else if (name.contains(strcpuABI) && name.endsWith(".so")) {
                    // 解压
                    int pos = name.lastIndexOf("/");
                    if (pos != -1) {
                        String libName = name.substring(pos + 1);
                        InputStream libIs = jar.getInputStream(entry);
                        File libFile = new File(libOutputDir, libName);
                        FileUtils.copy(libIs, new FileOutputStream
                                (libFile));
                    }
                }
            }
        } finally {
            jar.close();
        }

        String mainCls = className;
        if (mainCls == null && (manifest != null)) {
            Attributes attributes = manifest
                    .getMainAttributes();
            if (attributes != null) {
                mainCls = attributes.getValue("Main-Class");
            }
        }

        if (mainCls == null) {
            throw new IllegalArgumentException("className is null");
        }

        DexClassLoader loader = new DexClassLoader(file
                .getAbsolutePath(), dexOutputDir.getAbsolutePath(),
                libOutputDir.getAbsolutePath(), DynamicClassLoader
                .class.getClassLoader());

        Class<?> cls = loader.loadClass(mainCls);
        obj = (E) cls.newInstance();

        return obj;
    }

    public <E> E loadObjectFromAsset(Context context, String asset, String
            className) {
        InputStream is = null;
        AssetManager assetManager = context.getAssets();

        try {
            is = assetManager.open(asset);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return loadFromStream(context, is, className);
    }

    public <E> E loadObjectFromFile(Context context, File file, String
            className) {
        E obj = null;
        try {
            FileInputStream is = new FileInputStream(file);
            obj = loadFromStream(context, is, className);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        return obj;
    }

    public <E> E loadPackageFromFile(Context context, File file) {
        return loadObjectFromFile(context, file, null);
    }
}
