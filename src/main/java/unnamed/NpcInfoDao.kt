package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Room access to the local `npc_info` table (one row per NPC IM account). Writes replace a row
 * with the same IM account; [NpcInfoDaoImpl] is the implementation.
 */
@Dao
interface NpcInfoDao {
    /** Writes all rows in one transaction, replacing rows with the same IM account. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(npcInfos: List<NpcInfoEntity>)

    /** Writes one row (replacing a clash) and returns its SQLite row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAndReturnId(npcInfoEntity: NpcInfoEntity): Long?

    /** Empties the table. */
    @Query("DELETE FROM npc_info")
    fun deleteAll()

    /** Every stored row. */
    @Query("SELECT * FROM npc_info")
    fun getAll(): List<NpcInfoEntity>

    /** The first row of the NPC with this id, or null. */
    @Query("SELECT * FROM npc_info WHERE npc_id = ?")
    fun findByNpcId(npcId: Long): NpcInfoEntity?

    /** The row of this IM account, or null. */
    @Query("SELECT * FROM npc_info WHERE npc_im_account = ?")
    fun findByImAccount(imAccount: String): NpcInfoEntity?

    /** The row of this IM account whose validity equals [isValid], or null. */
    @Query("SELECT * FROM npc_info WHERE npc_im_account = ? AND is_valid = ?")
    fun findByImAccountAndValid(imAccount: String, isValid: Boolean): NpcInfoEntity?

    /** Observes the row of this IM account; emits null while there is none. */
    @Query("SELECT * FROM npc_info WHERE npc_im_account = ?")
    fun findLiveDataByImAccount(imAccount: String): LiveData<NpcInfoEntity?>

    /** Observes the row of this IM account with the given validity. */
    @Query("SELECT * FROM npc_info WHERE npc_im_account = ? AND is_valid = ?")
    fun findLiveDataByImAccountAndValid(imAccount: String, isValid: Boolean): LiveData<NpcInfoEntity?>

    /** Flow of the row of this IM account; re-emits on every table change. */
    @Query("SELECT * FROM npc_info WHERE npc_im_account = ?")
    fun findFlowByImAccount(imAccount: String): Flow<NpcInfoEntity?>

    /** Flow of the first row of the NPC with this id; re-emits on every table change. */
    @Query("SELECT * FROM npc_info WHERE npc_id = ?")
    fun findFlowByNpcId(npcId: Long): Flow<NpcInfoEntity?>
}
