/*
 * Fallbacks that report per-connection SQL as unsupported. Check the flag first, since the execute
 * call always throws.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

object SqliteDatabaseDefaults {

    @JvmStatic
    fun isExecPerConnectionSQLSupported(db: SupportSQLiteDatabase): Boolean {
        return false
    }

    @JvmStatic
    fun execPerConnectionSQL(db: SupportSQLiteDatabase, sql: String, bindArgs: Array<Any>?) {
        throw UnsupportedOperationException()
    }
}
