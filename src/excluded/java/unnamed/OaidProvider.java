/*
 * Reads a device advertising identifier from a content provider and reports support from a system
 * property. getOaid queries a fixed URI, takes the "value" column of the first row, and returns it
 * in an OaidResult. The result's oaid is null when the query returns no cursor, returns no rows,
 * or throws. isSupported and isOaidSupported both read the shared oaidSupported LazyValue, whose
 * check reads the property through getSystemProperty.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

public final class OaidProvider implements OaidSource {

    /**
     * Only the property value "1" counts as supported; a missing property falls back to "0", so it
     * reads as unsupported.
     */
    public static final LazyValue<Boolean> oaidSupported = new LazyValue<Boolean>() {
        @Override
        public Boolean create(Object... args) {
            return "1".equals(getSystemProperty("persist.sys.identifierid.supported", "0"));
        }
    };

    @Override
    public OaidResult getOaid(Context context) {
        OaidResult oaidResult = new OaidResult();
        // Uri需要匹配Content Provider
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");

        String oaid = null;
        if (uri != null) {
            Cursor cursor = null;
            // Any failure here, including getColumnIndex returning -1 for a missing column and
            // getString then throwing, is logged and leaves oaid null.
            try {
                cursor = context.getContentResolver()
                        .query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    oaid = cursor.getString(cursor.getColumnIndex("value"));
                }
            } catch (Throwable t) {
                Logger.error("", t);
            } finally {
                // Runs after both success and failure, so the cursor is released even when the
                // query or read throws.
                CommonUtils.closeQuietly(cursor);
            }
        }
        oaidResult.oaid = oaid;

        return oaidResult;
    }

    @Override
    public boolean isSupported(Context context) {
        return OaidProvider.isOaidSupported();
    }

    public static boolean isOaidSupported() {
        // 判断设备是否支持OAID
        // 0：不支持OAID， 1：支持OAID
        return oaidSupported.get();
    }

    // 获取系统属性的方法
    public static String getSystemProperty(String key, String defValue) {
        // SystemProperties is a hidden platform API; any Throwable, such as a linkage error where
        // it is unavailable, falls through to return defValue.
        try {
            return SystemProperties.get(key, defValue);
        } catch (Throwable ignore) {
        }

        return defValue;
    }

}
