/*
 * Persists small pieces of app and user state as key-value pairs in one private preferences file,
 * each exposed as a static setter and getter pair bound to a fixed key string. Every call opens
 * the file through the given Context, so the class itself holds no state. Writes use commit, which
 * updates the in-memory copy and saves to disk synchronously before returning. Getters return a
 * default when a key was never written: the empty string for most text keys, true for the
 * first-login flag, "0" for the update flag and 1 for the payment style. A setter and its getter
 * must use the identical key string, or the saved value becomes unreachable.
 */
package com.ixlaren.abb.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sharedPreference存储和获取工具类
 */
public class SharedPreferencesUtils {

    /**
     * The one file every method here reads and writes; MODE_PRIVATE keeps it readable only by this
     * app, and renaming it would leave earlier saved values in the old file unread.
     */
    private static final String PREFERENCENAME = "PREFERENCE_loveBaby";

    /**
     * Writes the flag that getFistLogin reads; the key string isFirstLoginApp must match there
     * exactly.
     */
    public static void setFistLogin(Context context, boolean isFirst) {
        SharedPreferences mSharedPreferences = context
                .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isFirstLoginApp", isFirst);
        // commit applies the change in memory and writes it to disk before returning, so the call
        // blocks the calling thread for the disk write.
        editor.commit();
    }

    /**
     * Returns an empty string until setVersion has run, so on first use it compares unequal to any
     * non-empty version string.
     */
    public static String getVersion(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        String version = sharedPreferences.getString("version", "");
        return version;
    }


    /**
     * Passing null as version removes the key, as putString documents, after which getVersion
     * falls back to the empty string again.
     */
    public static void setVersion(Context context, String version) {
        SharedPreferences mSharedPreferences = context
                .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("version", version);
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install or cleared app data reads as a first login; example:
     * nothing saved gives true, and after setFistLogin(context, false) it returns false until true
     * is written back or data is cleared.
     */
    public static boolean getFistLogin(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        boolean isFirst = sharedPreferences.getBoolean("isFirstLoginApp", true);
        return isFirst;
    }

    /**
     * Uses key now_day, which is separate from the date, signDate, taskDate and messageTime keys
     * below, so setting one never changes what the others return.
     */
    public static void setDay(Context context, String time) {
        SharedPreferences mSharedPreferences = context
                .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("now_day", time);
        editor.commit();
    }

    /**
     * Empty string when nothing was saved under now_day.
     */
    public static String getDay(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        String date = sharedPreferences.getString("now_day", "");
        return date;
    }

    /**
     * The update flag is stored as text rather than a boolean, so readers compare string values.
     */
    public static void setIsUpdate(Context context, String isUpdate) {
        SharedPreferences mSharedPreferences = context
                .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("is_update", isUpdate);
        editor.commit();
    }

    /**
     * Falls back to "0" rather than the empty string the other text getters use; example: before
     * any setIsUpdate call this returns "0", and after setIsUpdate(context, "1") it returns "1".
     */
    public static String getIsUpdate(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        String isUpdate = sharedPreferences.getString("is_update", "0");
        return isUpdate;
    }


    /**
     * This and every later setter catches any exception and only prints its stack trace, so with a
     * null context the value is simply not saved and the caller gets no signal.
     */
    public static void saveLoginInfo(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("login_info", value);
            editor.commit();
        } catch (Exception e) {
            // The try covers the lookup, the edit and the commit, and commit is the last step, so
            // it runs only if the earlier steps succeeded.
            e.printStackTrace();
        }
    }

    /**
     * Any exception, such as a NullPointerException from a null context or a ClassCastException if
     * login_info was stored as a non-string, is printed and turned into the empty string, so a
     * failure looks the same as an unset key; every later string getter follows this pattern.
     */
    public static String getLoginInfo(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("login_info", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Overwrites any earlier user name; passing null removes the key, so getUserName then returns
     * the empty string.
     */
    public static void saveUserName(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("user_name", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserName(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("user_name", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Writes key passwd, which getPassword reads back.
     */
    public static void savePasswrod(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("passwd", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPassword(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("passwd", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Status is kept as free text; nothing here checks its value.
     */
    public static void saveStatus(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("status", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStatus(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("status", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Key date is distinct from now_day used by setDay and getDay, so the two dates are stored and
     * read independently.
     */
    public static void saveDate(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("date", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDate(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("date", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }


    /**
     * Key sex is separate from sexuser written by saveSexUser, so the two values can differ and
     * each getter sees only its own.
     */
    public static void saveSex(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("sex", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSex(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("sex", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Key nickName is separate from nicknameuser used by saveNickNameUser; preference keys are
     * case-sensitive, so a caller must pick the matching pair of methods.
     */
    public static void saveNickName(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("nickName", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getNickName(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("nickName", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Stores whatever string the caller passes under headpic, with no format check.
     */
    public static void saveHeadPic(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("headpic", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the string saveHeadPic stored, or the empty string if none was saved.
     */
    public static String getHeadPic(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("headpic", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Writes nicknameuser, an entry distinct from nickName above.
     */
    public static void saveNickNameUser(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("nicknameuser", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getNickNameUser(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("nicknameuser", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Key sexuser, independent of the sex entry.
     */
    public static void saveSexUser(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("sexuser", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSexUser(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("sexuser", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Key signuser, read back only by getSignUser.
     */
    public static void saveSignUser(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("signuser", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSignUser(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("signuser", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * The address is stored whole as one string; nothing splits or checks it.
     */
    public static void saveAddress(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("address", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAddress(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("address", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * signDate is its own key, independent of date, now_day, taskDate and messageTime.
     */
    public static void saveSignDate(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("signDate", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSignDate(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("signDate", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * taskDate has its own key, so saving it leaves signDate and the other date entries untouched.
     */
    public static void saveTaskDate(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("taskDate", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty string until saveTaskDate has run on this app's data.
     */
    public static String getTaskDate(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("taskDate", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }


    /**
     * The stored key is messageTime although the method names say Date; getMessageDate reads the
     * same key, so any direct reader of this preferences file must use messageTime.
     */
    public static void saveMessageDate(Context context, String value) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("messageTime", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getMessageDate(Context context) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            value = sharedPreferences.getString("messageTime", "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Stored with putInt, so the value can be read back only with getInt as getPayStyle does;
     * reading payStyle through getString would throw ClassCastException.
     */
    public static void savePayStyle(Context context, int payStyle) {
        try {
            SharedPreferences mSharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt("payStyle", payStyle);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts at 1 so that both an unset key and a failure yield 1; example: nothing saved returns
     * 1, and savePayStyle(context, 2) makes it return 2. The catch leaves payStyle at 1 because
     * the assignment runs only if getInt succeeds.
     */
    public static int getPayStyle(Context context) {
        int payStyle = 1;
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            payStyle = sharedPreferences.getInt("payStyle", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payStyle;
    }

}
