/*
 * Shows a paged list of help-desk tickets filtered by status, and opens a ticket-type fragment so
 * the user can create a new ticket. Choosing an item in the spinner resets paging to the first
 * page and calls getHelpDeskAllTicket with the chosen status. Each successful response adds rows
 * to helpDeskTicketList, which backs the adapter, and stores the next page token and the total
 * count; the scroll listener uses those to ask for later pages. nextPage, canLoadMore and
 * ticketStatus are shared by the spinner handler, the request callbacks and the scroll listener.
 * When the server returns no tickets and no "1000" code, the create fragment opens at once and
 * isDirectBack makes back finish the activity.
 */
package android.wholesalebox.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.helpdesk.GetAllTicketResponse;
import android.wholesalebox.rest.model.helpdesk.NormalHelpDeskRequest;
import android.wholesalebox.rest.model.helpdesk.TicketData;
import android.wholesalebox.ui.adapter.HelpDeskTicketsAdapter;
import android.wholesalebox.ui.fragment.FragmentTicketType;
import android.wholesalebox.util.DividerItemDecoration;
import android.wholesalebox.util.Utils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SupportHelpDeskActivity extends AppCompatActivity {

    private Context mContext;
    private  Toolbar mToolbar;

    private RecyclerView mRvTickets;

    Button mCreateTicketButton;

    LinearLayout mLlMainSpinnerLayout;
    LinearLayout mLlNotItemFound;

    /**
     * Static, so the last chosen filter is held at class level; the scroll listener passes it on
     * so later pages keep the same filter.
     */
    public static String ticketStatus = "";
    /**
     * Ticket count reported by the server for the current filter; the scroll listener compares it
     * with the number of rows already loaded.
     */
    int totalTickets;
    boolean checkIsDataFetchFromAPI =false;
    /**
     * Page token sent with the next request. "1" marks a first page, whose response replaces the
     * list. After each non-empty response the server's next page value is stored here, and "" or
     * "1" stops further scroll loading.
     */
    public String nextPage = "1";
    /**
     * Set false while a request is in flight and true when it completes, so scrolling cannot start
     * overlapping requests.
     */
    boolean  canLoadMore= true;
    private ProgressBar mProgress = null;
    /**
     * The adapter gets this same list instance, so it is changed in place and notifyDataSetChanged
     * is enough to refresh the rows.
     */
    private ArrayList<TicketData> helpDeskTicketList = new ArrayList<>();
    private HelpDeskTicketsAdapter helpDeskTicketAdapter;
    private LinearLayoutManager linearLayoutManager;
    private final String TAG = "MainActivity";
    private Spinner mSpinnerSortBy;
    private ImageView imgSpinner;
    Snackbar snackbar;
    View rootView;

    //  setting Fragment
    FrameLayout activityContainer;
    LinearLayout retryLL;

    /**
     * True only when the create fragment was opened because the server had no tickets to show;
     * onBackPressed then finishes the activity instead of popping back to an empty list.
     */
    boolean isDirectBack =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_freshdesk_activity);
        mToolbar = findViewById(in.wholesalebox.R.id.tb_plain);
        mContext = this;
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setTitle(getResources().getString(R.string.support));
        }
        // The content root anchors every snackbar and is used to hide the keyboard on back.
        rootView = (View) findViewById(android.R.id.content);
        init();
        showSnackBar();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources and strings resolve through the context returned by Utils.setLocale, so every
        // getString in this screen follows that locale.
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    private void init() {
        mRvTickets = (RecyclerView) findViewById(R.id.rv_tickets);
        activityContainer = findViewById(in.wholesalebox.R.id.activityContainer);
        linearLayoutManager = new LinearLayoutManager(mContext);
        helpDeskTicketAdapter = new HelpDeskTicketsAdapter(mContext, helpDeskTicketList);
        mLlMainSpinnerLayout = findViewById(R.id.ll_main_Spinner);
        mLlNotItemFound = (LinearLayout) findViewById(R.id.noItemsFoundLL);
        mCreateTicketButton = findViewById(R.id.createNewTicktenButton);
        mProgress = findViewById(in.wholesalebox.R.id.progressBar);
        mSpinnerSortBy = findViewById(R.id.chooseSetSpinner);
        imgSpinner = findViewById(R.id.img_spinner);
        retryLL = findViewById(R.id.retryLLP);
        mRvTickets.setItemAnimator(new DefaultItemAnimator());
        mRvTickets.addItemDecoration(new DividerItemDecoration(this, 1));
        mRvTickets.setLayoutManager(linearLayoutManager);
        mRvTickets.setAdapter(helpDeskTicketAdapter);
        // The scroll listener drives paging; it reads totalTickets, nextPage and canLoadMore as
        // set by the request callbacks.
        mRvTickets.addOnScrollListener(new OnScrollListener());
        // The entry order matters: positions 0, 1 and 2 are mapped to all, "OPEN" and "CLOSED" in
        // onItemSelected below.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(getString(R.string.all_tickets));
        arrayList.add(getString(R.string.open));
        arrayList.add(getString(R.string.closed));
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(
                mContext, R.layout.freshdesk_layout_spinner_text_view2, arrayList);
        mSpinnerSortBy.setAdapter(sortAdapter);
        // A Spinner also reports its initial selection once it is laid out, so position 0 leads to
        // showAllTicket and the first load.
        mSpinnerSortBy.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                // For example, choosing the second entry gives i == 1, which sets "OPEN" and loads
                // page 1 with that filter.
                if(i == 1)
                {
                    ticketStatus ="OPEN";
                    showOpenTickets();
                }else if(i ==2){
                    ticketStatus ="CLOSED";
                    showCloseTickets();
                }
                else {
                    ticketStatus ="";
                    showAllTicket();
                }

            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

            }
        });

        // Retry hides itself and asks for the page in nextPage with no status filter.
        retryLL.setOnClickListener(v -> {
            retryLL.setVisibility(View.GONE);
            getHelpDeskAllTicket("");
        });

        // The arrow image and the surrounding layout both open the spinner's dropdown.
        imgSpinner.setOnClickListener(v -> mSpinnerSortBy.performClick());
        mLlMainSpinnerLayout.setOnClickListener(v -> mSpinnerSortBy.performClick());
        mCreateTicketButton.setOnClickListener(v -> openTicketTypeFragment());

    }

    /**
     * Requests the page in nextPage. An empty status sends no status filter. With no network
     * nothing is sent and canLoadMore is left unchanged.
     */
    public void getHelpDeskAllTicket(String status) {

        if (Utils.isNetworkAvailable(mContext)) {
            mProgress.setVisibility(View.VISIBLE);
            NormalHelpDeskRequest normalHelpDeskRequest = new NormalHelpDeskRequest(mContext);
            if (!status.equals(""))
                normalHelpDeskRequest.setTicketStatus(status);
            // Set before the call is made, so a scroll event during the request sees false and
            // does not send a second one.
            canLoadMore = false;
            normalHelpDeskRequest.setPage(nextPage);
            Utils.loge("getAllTicket", new Gson().toJson(normalHelpDeskRequest));
            // Cleared on every request; only the branch that opens the create fragment with no
            // tickets sets it again.
            isDirectBack = false;
            App.getRestClient(mContext).getApis().getAllTicket(normalHelpDeskRequest
                    , "YOUR_API_TOKEN"
                    , new Callback<GetAllTicketResponse>() {
                        @Override
                        public void success(GetAllTicketResponse getAllTicketResponse, Response response) {
                            // A null body skips all list changes but still falls through to hide
                            // the progress bar and allow loading again.
                            if (getAllTicketResponse != null) {
                                if (getAllTicketResponse.isSuccess()
                                        && getAllTicketResponse.getData() != null
                                        && getAllTicketResponse.getData().getDataRes() != null
                                        && getAllTicketResponse.getData().getDataRes().size() > 0) {

                                    // Old rows are dropped only when this request was for a first
                                    // page. For example, switching to Closed sets nextPage to "1",
                                    // so the open tickets are cleared before the closed ones are
                                    // appended, while page "2" is appended to the existing rows.
                                    if (helpDeskTicketList != null && helpDeskTicketList.size() > 0) {
                                        if (nextPage.equalsIgnoreCase("1")||nextPage.equals("")) {
                                            helpDeskTicketList.clear();
                                        }
                                    }
                                    // The stored token decides whether the scroll listener asks
                                    // for more; a value of "" or "1" ends paging.
                                    nextPage = getAllTicketResponse.getData().getPagination().getNextpage();
                                    totalTickets = getAllTicketResponse.getData().getDataCount();
                                    helpDeskTicketList.addAll(getAllTicketResponse.getData().getDataRes());
                                    helpDeskTicketAdapter.notifyDataSetChanged();
                                    mLlNotItemFound.setVisibility(View.GONE);
                                    checkIsDataFetchFromAPI= true;
                                    mLlMainSpinnerLayout.setVisibility(View.VISIBLE);
                                } else if (getAllTicketResponse.getStausCode().equalsIgnoreCase("1000")) {
                                    helpDeskTicketList.clear();
                                    helpDeskTicketAdapter.notifyDataSetChanged();
                                    Toast.makeText(mContext, getAllTicketResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (helpDeskTicketList != null && helpDeskTicketList.size() > 0) {
                                        helpDeskTicketList.clear();
                                        helpDeskTicketAdapter.notifyDataSetChanged();
                                    }
                                    isDirectBack = true;
                                    openTicketTypeFragment();

                                }
                            }
                            // These two run for every success callback, including a null body.
                            mProgress.setVisibility(View.GONE);
                            canLoadMore = true;
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Failure reports the endpoint path through Utils.onFailure and leaves
                            // the current rows in place; canLoadMore is reset so a later scroll
                            // can request again.
                            Utils.onFailure(mContext, "", "", "", "/helpdesk/api/api/ticket/getAllTickets");
                            Toast.makeText(mContext, getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                            mProgress.setVisibility(View.GONE);
                            canLoadMore = true;
                            checkIsDataFetchFromAPI =false;
                        }
                    });
        } else {
            // With no network no request is sent and only the retry view appears.
            retryLL.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Builds a snackbar with size filled into the downloading text, but does not show it; the
     * caller must call show.
     */
    public Snackbar showDownloading(Integer size) {
        return Snackbar.make(rootView, String.format(mContext.getString(R.string.downloading_placeholder), size), Snackbar.LENGTH_LONG);
    }

    /**
     * Adds the fragment over activityContainer with a back stack entry, then has Utils execute
     * pending transactions so the fragment is attached before this method returns.
     */
    public void openTicketTypeFragment() {
        FragmentTicketType fragmentTicketType = FragmentTicketType.newInstance();
        FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(in.wholesalebox.R.id.activityContainer, fragmentTicketType, fragmentTicketType.getClass().getSimpleName());
        fragmentTransaction.addToBackStack("MainActivity");
        fragmentTransaction.commit();
        Utils.executePendingTransaction(((AppCompatActivity) mContext).getSupportFragmentManager());
    }

    public void setToolbarTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.support));
        }
    }

    public void setToolbarTitleCreateTicket() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.create_ticket));
        }
    }

    /**
     * Makes a new indefinite snackbar on each call and keeps only the latest one in snackbar,
     * which is the one hideSnakBar can dismiss.
     */
    public void showSnackBar()
    {
        snackbar = Snackbar.make(rootView, this.getString(R.string.create_new_ticket), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.create, v -> openTicketTypeFragment())
                .setActionTextColor(Color.CYAN)
                .show();
    }
    public void hideSnakBar()
    {
        if(snackbar!=null)
        {
            snackbar.dismiss();
        }

    }

    // open tickets
    public void showOpenTickets() {
       // Resetting nextPage to "1" makes the response replace the rows instead of appending to
       // them.
       nextPage ="1";
       ticketStatus ="OPEN";
       getHelpDeskAllTicket(ticketStatus);
    }

    // close tickets
    public void showCloseTickets() {
        nextPage ="1";
        ticketStatus ="CLOSED";
        getHelpDeskAllTicket(ticketStatus);
    }

    // all tickets
    public void showAllTicket() {
        nextPage ="1";
        ticketStatus ="";
        getHelpDeskAllTicket("");
        // When opened from a notification with a non-empty ticket_id, the adapter is asked for
        // that ticket right after the list request is sent, without waiting for its response.
        if(getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().getBoolean("isFromNotification")&&!getIntent().getExtras().getString("ticket_id").equals("")){
            helpDeskTicketAdapter.getTicket(getIntent().getExtras().getString("ticket_id"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The snackbar is shown again on each back press before the back stack is checked; only the
     * two-entry branch hides it again.
     */
    @Override
    public void onBackPressed() {
        Utils.hideKeyboard(mContext, rootView);
        showSnackBar();
        // With one entry, back either closes the screen, when the fragment came from an empty
        // response, or pops the fragment back to the list. With two entries it pops one level,
        // restores the Support title and hides the snackbar. With any other count the default back
        // handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            FragmentTicketType fragmentTicketType;
            if(isDirectBack)
            {
                finish();
            }
            else {
                fragmentTicketType = (FragmentTicketType) getSupportFragmentManager()
                        .findFragmentByTag("FragmentTicketType");
                getSupportFragmentManager().popBackStack();
            }
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
           if(isDirectBack)
           {
               finish();
           }
           else {
               getSupportFragmentManager().popBackStack();
               setToolbarTitle();
               hideSnakBar();
           }

        } else {
            super.onBackPressed();
        }

    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return super.checkPermission(permission, pid, uid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private class OnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // load the next page when nearing the end of the list
            if (totalTickets > 7) {
                if (totalTickets > linearLayoutManager.getItemCount()) {
                    if (linearLayoutManager.findLastVisibleItemPosition() + 5 > helpDeskTicketAdapter.getItemCount()) {
                        if (canLoadMore && !nextPage.equals("") && !nextPage.equals("1")) {
                            getHelpDeskAllTicket(ticketStatus);
                        }
                    }
                }
            }

        }


    }

}
