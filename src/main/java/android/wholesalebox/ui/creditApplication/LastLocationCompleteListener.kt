/*
 * A completion listener for a Task<Location> logs a warning under the tag "location" when the task
 * fails or gives no location.
 */
package android.wholesalebox.ui.creditApplication

import android.location.Location
import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

object LastLocationCompleteListener : OnCompleteListener<Location> {

    override fun onComplete(task: Task<Location>) {
        // isSuccessful is tested first because reading result from a failed Task throws instead of
        // returning null.
        if (task.isSuccessful && task.result != null) {
            task.result
        } else {
            Log.w("location", "Failed to get location.")
        }
    }
}
