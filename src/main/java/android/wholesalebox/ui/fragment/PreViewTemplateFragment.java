/*
 * Shows a fixed preview text in a dialog titled "Preview" with a single OK button that closes it.
 * The text goes into the fragment arguments in newInstance and is read back in onCreateView, so it
 * is kept when the framework recreates the fragment.
 */
package android.wholesalebox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * This Dialog Fragment class is responsible for the preview text fragment.  
 */
public class PreViewTemplateFragment extends AppCompatDialogFragment {

	/**
	 * Bundle key that newInstance writes and onCreateView reads; both must use this same constant.
	 */
	private static final String ARG_TEMPLATE_TEXT = "preview_txt";
	/**
	 * Stays empty when there are no arguments, so the TextView gets an empty string rather than
	 * null.
	 */
	private String mTemplateText = "";

	public PreViewTemplateFragment() {
	}

	/**
	 * Creates and return the instance of {@link PreViewTemplateFragment}
	 */
	public static PreViewTemplateFragment newInstance(String previewTxt) {
		Bundle args = new Bundle();
		PreViewTemplateFragment preViewTemplateFragment = new PreViewTemplateFragment();
		args.putString(ARG_TEMPLATE_TEXT, previewTxt);
		preViewTemplateFragment.setArguments(args);
		return preViewTemplateFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_template_preview, container, false);
		getDialog().setTitle("Preview");
		// Both a missing bundle and a missing or null value leave the text empty, because
		// getString(key, "") falls back to the default in either case.
		if (getArguments() != null)
			mTemplateText = getArguments().getString(ARG_TEMPLATE_TEXT, "");

		((TextView)rootView.findViewById(R.id.tv_template_preview)).setText(mTemplateText);
		Button button = rootView.findViewById(R.id.btn_ok);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return rootView;
	}
}
