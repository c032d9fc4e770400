/*
 * Room row for the contact table, holding a name and a phone number with persisted reported and
 * enabled flags. Selection state and the display color live only in memory because they are marked
 * @Ignore.
 */
package android.wholesalebox.util.dbHelper.table.contact

import android.graphics.Color
import android.wholesalebox.util.Utils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.Random

@Entity(tableName = "contact")
class Contact(
        @SerializedName("contact_name")
        @ColumnInfo(name = "name")
        val name: String,

        @SerializedName("contact_number")
        @ColumnInfo(name = "number")
        val number: String = ""
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "contact_id")
    var contactID: Long = 0

    @ColumnInfo(name = "is_reported")
    var isReported: Boolean = false

    @Ignore
    var isSelected: Boolean = false

    @Ignore
    private var mColorsSelected : Int? = null

    @ColumnInfo(name = "enabled")
    var isEnabled: Boolean = true

    fun getRandomMaterialColor(): Int {
        if (mColorsSelected == null) {
            // Picks one of the first 18 entries of Utils.mColors once per instance and caches it,
            // so the same object always shows the same color while a fresh instance may get
            // another.
            mColorsSelected = Color.parseColor("#" + Utils.mColors[Random().nextInt(18)])
        }
        return mColorsSelected!!
    }

    fun isContactValidIndianNumber(): Boolean {
        val tnumber = Utils.convertNumberToIndianTeleFormattedNumber(this.number)
        // Valid only when the formatted number has exactly 10 characters and the raw number has no
        // '+'.
        return tnumber.length == 10 && !this.number.contains("+")
    }

}
