/*
 * catchException runs a block and, if it throws an Exception, prints the stack trace and returns
 * null. runTaskAfterTime runs a block once on a new Timer after a delay built with addSec and
 * addMin.
 */
package android.wholesalebox.util.extensions

import java.util.Timer
import java.util.TimerTask

fun <T> catchException(func: () -> T): T? {

    return try {

        func()
    } catch (e: Exception) {

        e.printStackTrace()
        null
    }
}

inline fun <T> runTaskAfterTime(afterSec: Int = 0, afterMin: Int = 0, crossinline func: () -> T) =

    Timer().schedule(object : TimerTask() {

        override fun run() {

            // If an exception escaped here, it would end the Timer's thread.
            catchException { func() }
        }
    }, 0L.addSec(afterSec).addMin(afterMin))
