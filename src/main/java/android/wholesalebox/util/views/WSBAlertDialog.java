package android.wholesalebox.util.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.wholesalebox.R;

/**
 * Builders for the app's alert dialogs, themed with R.style.AlertDialog where the platform
 * supports it.
 */
public class WSBAlertDialog {

    private final Context mContext;

    public WSBAlertDialog(Context context) {
        mContext = context;
    }

    public AlertDialog.Builder create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new AlertDialog.Builder(mContext, R.style.AlertDialog);
        }
        return new AlertDialog.Builder(mContext);
    }
}
