/*
 * Builds a read-only dialog that lists shipping option groups, each with a bold title followed by
 * disabled radio buttons. The data arrives as parallel lists in the fragment arguments. The option
 * texts form one flat list, and optionCountList.get(i) says how many consecutive entries belong to
 * title i. onCreateView walks the titles in order and consumes options through the shared count
 * index. The OK button empties the lists and dismisses the dialog.
 */
package android.wholesalebox.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.interfaces.OnApplyShippingListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.ArrayList;

public class DialogMoreShippingOptionsFragment extends AppCompatDialogFragment
        implements View.OnClickListener {

    /**
     * Bundle keys that newInstance writes and onCreateView reads back, so both sides must use
     * these same constants.
     */
    private static final String ARG_TTITLELIST = "titlelist";
    private static final String ARG_OPTIONLIST = "optionlist";
    private static final String ARG_CODELIST = "codelist";
    private static final String ARG_OPTIONCOUNTLIST = "countlist";

    private ArrayList<String> tilteList;
    private ArrayList<String> otionList;
    private ArrayList<String> codeList;
    private ArrayList<Integer> optionCountList;
    private LinearLayout mLinearLayout;
    private OnApplyShippingListener mOnApplyShippingListener = null;

    // Running index into the flat option list, shared across all titles
    private int count = 0;
    private String checkCount = "-1";

    public DialogMoreShippingOptionsFragment() {
        // Required empty public constructor
    }

    /**
     * Empties all four lists, and is called only from the OK click before dismiss. It needs
     * onCreateView to have run with arguments, because that is where these fields are assigned.
     */
    private void clearAllList() {

        tilteList.clear();
        otionList.clear();
        codeList.clear();
        optionCountList.clear();
    }

    /**
     * The options list must hold at least the sum of optionCount entries, in title order. For
     * example, titles [A, B], counts [2, 1] and options [x, y, z] give A: x, y and B: z. The
     * listener is set directly on the field, not placed in the Bundle.
     */
    public static DialogMoreShippingOptionsFragment newInstance(ArrayList<String> tilte,
                                                                ArrayList<String> options,
                                                                ArrayList<String> codes,
                                                                ArrayList<Integer> optionCount,
                                                                OnApplyShippingListener listener) {
        DialogMoreShippingOptionsFragment fragment = new DialogMoreShippingOptionsFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_TTITLELIST, tilte);
        args.putStringArrayList(ARG_OPTIONLIST, options);
        args.putStringArrayList(ARG_CODELIST, codes);
        args.putIntegerArrayList(ARG_OPTIONCOUNTLIST, optionCount);
        fragment.mOnApplyShippingListener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only okTV has a handler here; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.okTV:
                clearAllList();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_select_more_shipping_options, container, false);
        mLinearLayout = view.findViewById(R.id.ll_shipping);
        TextView mOkTV = view.findViewById(R.id.okTV);
        mOkTV.setOnClickListener(this);
        if (getArguments() != null) {
            tilteList = getArguments().getStringArrayList(ARG_TTITLELIST);
            otionList = getArguments().getStringArrayList(ARG_OPTIONLIST);
            codeList = getArguments().getStringArrayList(ARG_CODELIST);
            optionCountList = getArguments().getIntegerArrayList(ARG_OPTIONCOUNTLIST);
        }
        // Clears any earlier children so the groups are built only from the current arguments.
        mLinearLayout.removeAllViews();

        // For the example titles [A, B] with counts [2, 1], A gets buttons with ids 0 and 1, and B
        // gets id 2. This works because count keeps advancing across titles.
        for (int i = 0; i < tilteList.size(); i++) {
            TextView mTextView = new TextView(getActivity());
            mTextView.setText(tilteList.get(i));
            mTextView.setTextSize(12);
            mTextView.setTypeface(Typeface.DEFAULT_BOLD);
            mTextView.setTextColor(getResources().getColor(R.color.black));
            mTextView.setGravity(Gravity.LEFT);
            mTextView.setPadding(12, 24, 12, 24);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(layoutParams);
            mLinearLayout.addView(mTextView);
            // Each group reuses a fresh ten-slot array indexed by j, so each entry of
            // optionCountList must be at most 10.
            RadioButton[] rb = new RadioButton[10];
            for (int j = 0; j < optionCountList.get(i); j++) {
                rb[j] = new RadioButton(getActivity());
                rb[j].setText(otionList.get(count));
                // Tag and id both hold the flat index into otionList, so a button can be mapped
                // back to its option position.
                rb[j].setTag(count);
                rb[j].setId(count);
                rb[j].setTextColor(Color.parseColor("#636363"));
                // Disabled buttons make the list display-only; nothing in this dialog can be
                // selected.
                rb[j].setEnabled(false);
                count++;
                mLinearLayout.addView(rb[j]);
            }
        }
        return view;
    }

}
