package android.wholesalebox.util.extensions

/**
 * All times are epoch milliseconds.
 */
fun nowMillis(): Long = System.currentTimeMillis()

fun Long.addDays(days: Int): Long = this + days * 86400000L

fun Long.addHours(hours: Int): Long = this + hours * 3600000L

fun Long.addMin(minutes: Int): Long = this + minutes * 60000L

fun Long.addSec(seconds: Int): Long = this + seconds * 1000L

/**
 * Negative while this time is still in the future.
 */
fun Long.subtractNow(): Long = this - nowMillis()

/**
 * True once the given duration has passed since this time. A time of 0 (never saved) is always
 * expired.
 */
fun Long.isExpiredNow(days: Int = 0, hours: Int = 0, minutes: Int = 0, seconds: Int = 0): Boolean =

    addDays(days).addHours(hours).addMin(minutes).addSec(seconds).subtractNow() < 0

fun Long.isNotExpiredNow(days: Int = 0, hours: Int = 0, minutes: Int = 0, seconds: Int = 0): Boolean =

    !isExpiredNow(days, hours, minutes, seconds)
