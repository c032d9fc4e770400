/*
 * Shows the grid's RecyclerView, then runs performOnResume, on the UI thread.
 */
package android.wholesalebox.ui.fragment

internal class ShowRvRunnable(private val outer: ResumeTimerTask) : Runnable {
    override fun run() {
        outer.grid.showRV()
        outer.grid.performOnResume()
    }
}
