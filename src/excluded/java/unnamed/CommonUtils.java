/*
 * Static helpers that format the OS release string, copy and rewrite JSON objects, end SQLite
 * transactions and close streams without throwing, and check ID-like strings. The methods do not
 * depend on each other, except that addOaid uses merge. JSON and database failures are passed to
 * ErrorLogger rather than thrown.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    public static String cachedVersion;

    public static String getSystemVersion() {
        String version = Build.VERSION.RELEASE;
        // A release with no dot, such as "12", becomes "12.0"; "13.1" is returned unchanged, and a
        // null release is returned as null.
        if (version != null && !version.contains(".")) {
            return version + ".0";
        }

        return version;
    }


    public static JSONObject addOaid(JSONObject json) {
        if (json == null) {
            return null;
        }

        // The entries are copied into a new object, so the put below changes only the returned
        // object and not the caller's argument.
        json = merge(new JSONObject(), json);

        String oaid;
        try {
            // The nested "oaid" object is reduced to a string. Any exception is logged and treated
            // as no value, which leaves the copied "oaid" entry as it was.
            oaid = OaidHelper.extractOaid(json.optJSONObject("oaid"));
        } catch (Exception e) {
            ErrorLogger.log(e);
            oaid = null;
        }

        if (!TextUtils.isEmpty(oaid)) {
            try {
                json.put("oaid", oaid);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return json;
    }

    /**
     * Copies every key of from into to, replacing existing keys, and returns to. A JSONException
     * ends the loop early and is only logged, so to may hold only part of the entries.
     */
    public static JSONObject merge(JSONObject to, JSONObject from) {
        try {
            Iterator<String> keys = from.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                to.put(key, from.opt(key));
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return to;
    }

    /**
     * Ends the transaction on a non-null database and logs any Throwable, so cleanup code can call
     * it without throwing.
     */
    public static void endTransactionSafely(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Closes a non-null Closeable and discards an IOException; other exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns true only for a non-empty value that is not "unknown" or "null" in any case and has
     * at least one character other than '0'. For example, "000" gives false and "0a0" gives true.
     */
    public static boolean isNotAllZeros(String s) {
        if (TextUtils.isEmpty(s) || "unknown".equalsIgnoreCase(s) || "Null".equalsIgnoreCase(s)) {
            return false;
        }
        boolean isAllZeros = true;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != '0') {
                isAllZeros = false;
                break;
            }
        }
        return !isAllZeros;
    }

    /**
     * 判断两个字符串是否相同，相同的条件有：
     * - 相同字符串
     * - 两个都是空字符串
     */
    public static boolean isEqualOrBothEmpty(String v1, String v2) {
        // Null and "" count as equal to each other; otherwise equals decides, so two nulls match
        // while null and "x" do not.
        return (TextUtils.isEmpty(v1) && TextUtils.isEmpty(v2)) || (v1 != null && v1.equals(v2));
    }

    /** 判断是否为 13 到 128 位、由 0-9、a-f、A-F 或 - 组成的 id */
    public static boolean isHexIdentifier(String id) {
        // A null id counts as length 0 and so fails the 13-character minimum.
        int length = id != null ? id.length() : 0;
        if (length < 13 || length > 128) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char c = id.charAt(i);
            // Any character outside 0-9, a-f, A-F and '-' rejects the id. The 13-character
            // "abc-123-DEF-0" passes, but the same string with a 'g' in it fails.
            if ((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F') && c != '-') {
                return false;
            }
        }
        return true;
    }

}
