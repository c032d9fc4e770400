/*
 * Shows the help-desk ticket types as a vertical, divided list, read from JSON cached in shared
 * preferences rather than fetched here. onAttach keeps the activity as context and hides its
 * snackbar, and onCreateView sets the toolbar title before initLayout builds the list.
 */
package android.wholesalebox.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.rest.model.helpdesk.TicketTypeData;
import android.wholesalebox.ui.SupportHelpDeskActivity;
import android.wholesalebox.ui.adapter.TicketTypeAdapter;
import android.wholesalebox.util.DividerItemDecoration;
import android.wholesalebox.util.Utils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FragmentTicketType extends Fragment {

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView mRvTicketSubject;
    private Activity mContext;
    /**
     * Filled in initLayout and handed to the adapter.
     */
    private ArrayList<TicketTypeData> ticketTypeList = new ArrayList<>();
    private TicketTypeAdapter ticketSubjectAdapter;


    /**
     * The list is parsed from the JSON stored under HELP_DESK_TICKET_TYPE_LIST. If parsing throws,
     * the error is printed and the list stays empty, which means an empty screen.
     */
    private void initLayout(View rootView) {
        // Clearing first keeps entries from doubling when the view is rebuilt, since the list
        // outlives the view.
        ticketTypeList.clear();
        try {
            ticketTypeList.addAll(Utils.stringToArray(Utils.getSharedPreferenceStringData(mContext, "HELP_DESK_TICKET_TYPE_LIST"), TicketTypeData[].class));
        }catch (Exception e){
            e.printStackTrace();
        }
        mRvTicketSubject = rootView.findViewById(R.id.rvTicketSubjects);
        linearLayoutManager = new LinearLayoutManager(mContext);
        ticketSubjectAdapter = new TicketTypeAdapter(mContext, ticketTypeList);
        mRvTicketSubject.setItemAnimator(new DefaultItemAnimator());
        mRvTicketSubject.addItemDecoration(new DividerItemDecoration(mContext, 1));
        mRvTicketSubject.setLayoutManager(linearLayoutManager);
        mRvTicketSubject.setAdapter(ticketSubjectAdapter);
    }


    public static FragmentTicketType newInstance() {
        return new FragmentTicketType();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as context for the adapter and for the preference read.
        mContext = activity;
        // The snackbar is hidden only when the host is SupportHelpDeskActivity.
        if (activity instanceof SupportHelpDeskActivity) {
            ((SupportHelpDeskActivity) activity).hideSnakBar();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set before the list is built, and the cast expects this fragment to sit in
        // SupportHelpDeskActivity.
        View view = inflater.inflate(R.layout.ticket_subject_layout, container, false);
        ((SupportHelpDeskActivity) getActivity()).setToolbarTitle();
        initLayout(view);
        return view;
    }


}
