/*
 * Holds device and app values in static fields and writes them as the shared base parameters of a
 * JSON body. Build and locale values are fixed when the class loads. The other static fields are
 * assigned from outside and read by fillBaseParams each time it runs.
 */
package com.ixtatix.platform.libnet;

import android.annotation.SuppressLint;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParams {
    public static final int PLATFORM = 2;
    public static final String META_KEY_APP_ID = "APP_ID";
    public static final String BRAND = Build.BRAND;
    public static final String MODEL = Build.MODEL;
    public static final String PRODUCT_ID = Build.PRODUCT;
    /**
     * Read once at class load, so a later change of device language is not reflected.
     */
    public static final String SYSTEM_LANGUAGE = Locale.getDefault().getLanguage();
    public static String RESOLUTION;
    public static String ANDROID_ID;
    static String REFERRER;
    public static String CHANNEL;
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat sFormatFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static String VERSION_NAME = "";
    public static int VERSION_CODE;
    static String IMEI;
    static String MNC;
    static String MCC;
    public static int APP_ID;




    /**
     * JSON key names that fillBaseParams writes.
     */
    static class Key {
        static final String PLATFORM = "platform_type";
        static final String BRAND = "brand";
        static final String MODEL = "model";
        static final String SYSTEM_LANGUAGE = "cl";
        static final String CREATE_TIME = "create_time";
        static final String ID = "device_id";

        static final String RESOLUTION = "capi";
        static final String ADID = "advert_identifier";
        static final String VERSION = "version";//app版本
        static final String TIME = "time";//时间戳
        static final String APP_ID = "app_id";
    }

    /**
     * A second set of key names kept apart from Key, though some share the same text, such as
     * brand and cl.
     */
    static class ParamKey {
        static final String BRAND = "brand";
        static final String MODEL = "model";
        public static final String SYSTEM_LANGUAGE = "cl";
        public static final String COUNTRY = "country";
        static final String IMEI = "uuid";

        public static final String USER_ID = "userId";
        public static final String TOKEN = "tocken";
        public static final String PLATFORM = "platformType";
        static final String ANDROID_ID = "xaid";
        static final String UPDATE_TIME = "upTime";

        static final String VERSION = "version";
    }

    public static void fillBaseParams(JSONObject json) {
        try {
            // Fields that were never assigned are still null. org.json's put with a null value
            // removes the key, so such a field is simply absent from the output.
            json.put(Key.ID, ANDROID_ID);
            json.put(Key.MODEL, MODEL);
            json.put(Key.PLATFORM, PLATFORM);
            // The version key gets the numeric VERSION_CODE, not the version name.
            json.put(Key.VERSION, VERSION_CODE);
            json.put(Key.SYSTEM_LANGUAGE, SYSTEM_LANGUAGE);
            json.put(Key.BRAND, BRAND);
            // create_time is local wall-clock text such as "yyyy-MM-dd HH:mm:ss", while time is
            // epoch milliseconds. Each reads the clock separately, so the two can differ slightly.
            // The formatter is shared and not thread-safe, so requests take turns with it.
            synchronized (sFormatFull) {
                json.put(Key.CREATE_TIME, sFormatFull.format(new Date()));
            }
            json.put(Key.TIME, System.currentTimeMillis());
            json.put(Key.RESOLUTION, RESOLUTION);
            json.put(Key.APP_ID, APP_ID);
            // The advert_identifier key carries the REFERRER value.
            json.put(Key.ADID, REFERRER);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
