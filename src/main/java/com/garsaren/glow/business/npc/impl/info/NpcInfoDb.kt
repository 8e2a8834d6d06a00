/*
 * One Room database file named npc_info holds NpcInfoEntity rows at schema version 1, and callers
 * reach its NpcInfoDao through the shared instance.
 */
package com.garsaren.glow.business.npc.impl.info

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.AppHolder
import unnamed.NpcInfoDao
import unnamed.NpcInfoEntity

/**
 * NPC 数据表数据库
 */
@Database(entities = [NpcInfoEntity::class], version = 1, exportSchema = false)
abstract class NpcInfoDb : RoomDatabase() {
    abstract fun getInfoDao(): NpcInfoDao

    companion object {
        /**
         * Built once when the companion is first used, with the context from AppHolder, so every
         * read of instance returns this same object.
         */
        private val INSTANCE = Room.databaseBuilder(
            AppHolder.instance.context,
            NpcInfoDb::class.java,
            "npc_info"
        ).build()

        @JvmStatic
        val instance: NpcInfoDb get() = INSTANCE
    }
}
