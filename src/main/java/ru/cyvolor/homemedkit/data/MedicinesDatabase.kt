/*
 * Declares the Room database over six tables and three DAOs. The tables hold medicines with their
 * kit pins and numbered image rows, kits, and scheduled intakes with a per-day taken record. Flow
 * queries back the lists on screen and re-emit when their tables change, while suspend calls serve
 * one-off reads and the save and delete steps of the view models. Several queries treat an id of 0
 * as meaning no filter.
 */
package ru.cyvolor.homemedkit.data

import androidx.room.*
import androidx.room.OnConflictStrategy.Companion.REPLACE
import kotlinx.coroutines.flow.Flow
import ru.cyvolor.homemedkit.data.dto.*

@Database(
    entities = [Medicine::class, Kit::class, MedicineKit::class, Image::class, Intake::class, Taken::class],
    version = 1,
    exportSchema = false
)
abstract class MedicinesDatabase : RoomDatabase() {
    abstract fun medicineDAO(): MedicineDAO
    abstract fun kitDAO(): KitDAO
    abstract fun intakeDAO(): IntakeDAO
}

@Dao
interface MedicineDAO {
    /**
     * A kitId of 0 returns every medicine; any other value returns only medicines pinned to that
     * kit through medicines_kits. NOCASE sorts names alphabetically regardless of letter case.
     */
    @Query(
        "SELECT * FROM medicines WHERE :kitId = 0 OR id IN " +
                "(SELECT medicineId FROM medicines_kits WHERE kitId = :kitId) ORDER BY productName COLLATE NOCASE"
    )
    fun getFlow(kitId: Long = 0L): Flow<List<Medicine>>

    /**
     * Returns null for an unknown id, including 0, which callers use to mean not yet stored.
     */
    @Query("SELECT * FROM medicines WHERE id = :id")
    suspend fun getById(id: Long): Medicine?

    @Query("SELECT * FROM medicines WHERE cis = :cis LIMIT 1")
    suspend fun getByCis(cis: String): Medicine?

    @Query("SELECT * FROM medicines WHERE substr(cis, 1, 16) = :product LIMIT 1")
    suspend fun getByProduct(product: String): Medicine?

    @Insert
    suspend fun insert(medicine: Medicine): Long

    @Update
    suspend fun update(medicine: Medicine)

    @Delete
    suspend fun delete(medicine: Medicine)

    /**
     * Returns file names ordered by sequence, the second half of the images primary key.
     */
    @Query("SELECT image FROM images WHERE medicineId = :id ORDER BY sequence")
    suspend fun getImages(id: Long): List<String>

    @Query("DELETE FROM images WHERE medicineId = :id")
    suspend fun deleteImages(id: Long)

    /**
     * REPLACE overwrites a row that has the same medicineId and sequence pair instead of failing.
     */
    @Insert(onConflict = REPLACE)
    suspend fun updateImages(images: List<Image>)
}

@Dao
interface KitDAO {
    @Query("SELECT * FROM kits ORDER BY title COLLATE NOCASE")
    fun getFlow(): Flow<List<Kit>>

    /**
     * USING (kitId) works because kits and medicines_kits both name their key column kitId.
     */
    @Query("SELECT kits.* FROM kits JOIN medicines_kits USING (kitId) WHERE medicineId = :id")
    suspend fun getKits(id: Long): List<Kit>

    @Upsert
    suspend fun upsert(kit: Kit)

    /**
     * Removes every pin of one medicine; the kits themselves stay.
     */
    @Query("DELETE FROM medicines_kits WHERE medicineId = :id")
    suspend fun unpin(id: Long)

    @Insert(onConflict = REPLACE)
    suspend fun pinKit(pins: List<MedicineKit>)
}

@Dao
interface IntakeDAO {
    /**
     * The LEFT JOIN keeps intakes that have no taken row for the given date and leaves taken null
     * for them. An intakeId of 0 lists every intake. date must be in the same text form that is
     * stored in taken.
     */
    @Query(
        "SELECT intakes.intakeId, time, productName, taken FROM intakes " +
                "JOIN medicines ON medicines.id = intakes.medicineId " +
                "LEFT JOIN taken ON taken.intakeId = intakes.intakeId AND date = :date " +
                "WHERE :intakeId = 0 OR intakes.intakeId = :intakeId ORDER BY time"
    )
    fun getFlow(date: String, intakeId: Long = 0L): Flow<List<IntakeItem>>

    @Query("SELECT * FROM intakes")
    suspend fun getAll(): List<Intake>

    @Query("SELECT * FROM intakes WHERE intakeId = :id")
    suspend fun getById(id: Long): Intake?

    @Upsert
    suspend fun upsert(intake: Intake): Long

    /**
     * Deleting an intake also deletes its taken rows through the cascading foreign key.
     */
    @Delete
    suspend fun delete(intake: Intake)

    /**
     * The (intakeId, date) key combined with REPLACE gives one answer per intake per day, and the
     * last answer wins.
     */
    @Insert(onConflict = REPLACE)
    suspend fun setTaken(taken: Taken)
}
