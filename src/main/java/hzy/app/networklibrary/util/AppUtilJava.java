/*
 * Small standalone helpers: heap figures from the JVM Runtime, a launcher badge broadcast, a
 * drawable built from a bitmap, a check for a handler of the "alipays" scheme, and parsing
 * "yyyy-MM-dd HH:mm:ss" into epoch milliseconds. Each method is static and keeps no state;
 * memoryData reuses the two memory getters and logs the result through LogUtil.
 */
package hzy.app.networklibrary.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtilJava {

    /**
     * Bytes per MB. The getters divide by it with integer division, so 1.5 MB reads as 1.
     */
    private static final long MB = 1024 * 1024;

    /**
     * 虚拟机已占用的内存(MB)
     */
    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory() / MB;
    }

    /**
     * 已占用内存中空闲的部分(MB)
     */
    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory() / MB;
    }

    public static void memoryData() {
        Runtime runtime = Runtime.getRuntime();
        // maxMemory is the ceiling the heap may grow to, while the other two figures describe the
        // heap already reserved.
        LogUtil.INSTANCE.show("maxMemory:" + runtime.maxMemory() / MB + "MB totalMemory:" + getTotalMemory()
                + "MB freeMemory:" + getFreeMemory() + "MB", "memoryData");
    }

    /**
     * 桌面图标角标(支持角标广播的桌面)
     */
    public static void setBadgeNum(Context context, int num) {
        // The broadcast needs the launcher activity's class name, so nothing is sent when there is
        // no launch intent or component.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are clamped, so -3 is sent as 0.
        intent.putExtra("badge_count", Math.max(0, num));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    /**
     * 点九图(带 chunk)转为可拉伸的背景, 普通图片原样
     */
    public static Drawable getNinePatchDrawable(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        // Only bitmaps decoded from compiled nine-patch resources carry a chunk; every other
        // bitmap is wrapped as a plain BitmapDrawable.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, new android.graphics.Rect(), null);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static boolean checkAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        // True when at least one installed activity resolves the scheme URI.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒, 解析不了为0
     */
    public static long getTimeLong(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            // A new formatter is built on each call, so no SimpleDateFormat is shared between
            // threads. Parsing uses the default time zone, and a malformed string ends in the
            // catch and returns 0.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
