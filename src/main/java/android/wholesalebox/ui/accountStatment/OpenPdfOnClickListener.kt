/*
 * Dialog button listener that opens the download task's file through its activity's openPDF; the
 * task and its file must be non-null when clicked.
 */
package android.wholesalebox.ui.accountStatment

import android.content.DialogInterface

class OpenPdfOnClickListener(private val downloadTask: AccountStatmentActivity.DownloadStatementTask?) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        this.downloadTask!!.activity.openPDF(this.downloadTask.file!!)
    }
}
