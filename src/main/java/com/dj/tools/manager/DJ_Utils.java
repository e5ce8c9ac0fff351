/*
 * Static helpers over three Android sources. The first is resource ids, looked up by name at run
 * time. The second is a properties file in assets, loaded once and cached. The third is a private
 * SharedPreferences file for small string and int values. Every config read goes through the
 * synchronized config method, so the first caller loads the file and later callers reuse the same
 * Properties object.
 */
package com.dj.tools.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dj.tools.utils.DJ_Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 资源 id（按名字从应用包里查）、assets 里的配置和本地保存的键值。
 */
public class DJ_Utils {
    /** assets 里的配置文件 */
    public static final String CONFIG_FILE = "dj_config.properties";
    /**
     * Name of the private SharedPreferences file behind storageData and getData.
     */
    private static final String DATA_FILE = "dj_data";

    /** 配置只读一次 */
    static Properties sConfig;

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getId(context, name, "id");
    }

    /**
     * getIdentifier returns 0 when the app's package has no resource of that name and type.
     */
    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 配置里 key 的值，没有时为空字符串。
     */
    public static String getConfig(Context context, String key) {
        return config(context).getProperty(key, "");
    }

    /**
     * Synchronized so two threads calling at once do not both load the file. A missing or
     * unreadable file still caches an empty Properties object. It is then never retried, and
     * getConfig returns its default for every key.
     */
    static synchronized Properties config(Context context) {
        if (sConfig == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                // Read as UTF-8 through a reader, so non-ASCII values load intact; Properties.load
                // on a raw stream would assume ISO-8859-1.
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                DJ_Log.e("配置读取失败:" + e.getMessage());
            }
            sConfig = properties;
        }
        return sConfig;
    }

    private static SharedPreferences data(Context context) {
        return context.getSharedPreferences(DATA_FILE, Context.MODE_PRIVATE);
    }

    public static void storageData(Context context, String key, String value) {
        // apply writes to disk asynchronously, but getData sees the new value in memory at once.
        data(context).edit().putString(key, value).apply();
    }

    public static void storageData(Context context, String key, int value) {
        data(context).edit().putInt(key, value).apply();
    }

    public static String getData(Context context, String key, String defValue) {
        return data(context).getString(key, defValue);
    }

    /**
     * Each key keeps its stored type, so reading a key stored as a string through this int
     * overload throws ClassCastException.
     */
    public static int getData(Context context, String key, int defValue) {
        return data(context).getInt(key, defValue);
    }
}
