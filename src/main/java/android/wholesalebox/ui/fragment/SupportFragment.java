package android.wholesalebox.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the help-desk screens added over SupportHelpDeskActivity.
 */
public class SupportFragment extends Fragment {
}
