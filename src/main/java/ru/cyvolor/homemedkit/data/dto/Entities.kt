/*
 * Room entities for the medicine data: medicines, kits and the many-to-many pins between them,
 * numbered images per medicine, daily intake times and per-day taken answers. IntakeItem is the
 * row shape of the intake join query. Deleting a medicine cascades to its pins, images and
 * intakes, and deleting an intake cascades to its taken rows.
 */
package ru.cyvolor.homemedkit.data.dto

import androidx.room.*
import androidx.room.ForeignKey.Companion.CASCADE

@Entity(tableName = "medicines")
data class Medicine(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val cis: String = "",
    val productName: String = ""
)

@Entity(tableName = "kits")
data class Kit(
    @PrimaryKey(autoGenerate = true) val kitId: Long = 0L,
    val title: String = ""
)

@Entity(
    tableName = "medicines_kits",
    primaryKeys = ["medicineId", "kitId"],
    indices = [Index("kitId")],
    foreignKeys = [
        ForeignKey(Medicine::class, ["id"], ["medicineId"], onDelete = CASCADE),
        ForeignKey(Kit::class, ["kitId"], ["kitId"], onDelete = CASCADE)
    ]
)
/**
 * The composite key makes each pin unique, and the extra kitId index serves lookups and cascades
 * from the kit side.
 */
data class MedicineKit(val medicineId: Long, val kitId: Long)

@Entity(
    tableName = "images",
    primaryKeys = ["medicineId", "sequence"],
    foreignKeys = [ForeignKey(Medicine::class, ["id"], ["medicineId"], onDelete = CASCADE)]
)
data class Image(val medicineId: Long, val sequence: Int, val image: String)

@Entity(
    tableName = "intakes",
    indices = [Index("medicineId")],
    foreignKeys = [ForeignKey(Medicine::class, ["id"], ["medicineId"], onDelete = CASCADE)]
)
/**
 * time is HH:mm text. The intake editor splits it on the colon, so other forms break that screen.
 */
data class Intake(
    @PrimaryKey(autoGenerate = true) val intakeId: Long = 0L,
    val medicineId: Long = 0L,
    val time: String = "08:00"
)

@Entity(
    tableName = "taken",
    primaryKeys = ["intakeId", "date"],
    foreignKeys = [ForeignKey(Intake::class, ["intakeId"], ["intakeId"], onDelete = CASCADE)]
)
data class Taken(val intakeId: Long, val date: String, val taken: Boolean)

/**
 * taken is null when no taken row exists for the queried date.
 */
data class IntakeItem(val intakeId: Long, val time: String, val productName: String, val taken: Boolean?)
