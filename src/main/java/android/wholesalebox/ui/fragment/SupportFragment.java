package android.wholesalebox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Support dialog offering a call or a chat; its two rows call the host's callUs and chatWithUS.
 * Added to a container instead of shown, it acts as a plain fragment, as the help-desk screens do.
 */
public class SupportFragment extends AppCompatDialogFragment {

    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.support_dialog_fragment, container, false);
    }
}
