/*
 * Static helpers over one private SharedPreferences file named "share". Each save call applies its
 * edit asynchronously, and each getter returns a fixed default when the key is absent. Login state
 * (uid, type, head) and the stored shipment text are dropped together by clear. The search history
 * is kept as a single joined string.
 */
package com.galnorix.man.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class Share {

    private static SharedPreferences sp(Context c) {
        return c.getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    public static String getToken(Context c) {
        // Returns "" rather than null when no token has been saved.
        return sp(c).getString("token", "");
    }

    public static void saveToken(Context c, String token) {
        sp(c).edit().putString("token", token).apply();
    }

    public static int getUid(Context c) {
        // 0 means no saved uid, both before login and after clear.
        return sp(c).getInt("uid", 0);
    }

    public static void saveUid(Context c, int uid) {
        sp(c).edit().putInt("uid", uid).apply();
    }

    public static int getType(Context c) {
        return sp(c).getInt("type", 0);
    }

    public static void saveType(Context c, int type) {
        sp(c).edit().putInt("type", type).apply();
    }

    public static boolean getIsFirst(Context c) {
        // Defaults to true, so a fresh install reads as a first run until saveIsFirst(false) is
        // called.
        return sp(c).getBoolean("first", true);
    }

    public static void saveIsFirst(Context c, boolean first) {
        sp(c).edit().putBoolean("first", first).apply();
    }

    public static void saveCode(Context c, int code) {
        sp(c).edit().putInt("code", code).apply();
    }

    public static void saveHead(Context c, String head) {
        sp(c).edit().putString("head", head).apply();
    }

    /**
     * The search history as one "-"-joined string, null when there is none.
     */
    public static String getSearchName(Context c) {
        return sp(c).getString("search", null);
    }

    /**
     * Appends to the stored string: with nothing stored, "shoes" is saved as is; a later "hat"
     * makes it "shoes-hat". Duplicates are kept, and a name containing "-" splits when read back.
     */
    public static void saveSearchName(Context c, String name) {
        String old = getSearchName(c);
        sp(c).edit().putString("search", old == null ? name : old + "-" + name).apply();
    }

    public static void clearSearch(Context c) {
        sp(c).edit().remove("search").apply();
    }

    /**
     * Either value is null when saveWuLiu has not run since the last clear.
     */
    public static Map<String, String> getWuLiu(Context c) {
        Map<String, String> map = new HashMap<>();
        map.put("time", sp(c).getString("wtime", null));
        map.put("content", sp(c).getString("wcontent", null));
        return map;
    }

    public static void saveWuLiu(Context c, String time, String content) {
        sp(c).edit().putString("wtime", time).putString("wcontent", content).apply();
    }

    /**
     * Forgets the signed-in user (logout, frozen account); the token, first-run flag and history stay.
     */
    public static void clear(Context c) {
        sp(c).edit().remove("uid").remove("type").remove("head").remove("wtime").remove("wcontent").apply();
    }

    public static void showShare(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // Wraps the send intent in a system chooser titled with the given text, so the user picks
        // the target app.
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
