/*
 * Shows a grid of purchasing-preference categories loaded from the customer preferences API and
 * lets the user pick one before opening the requirement form. The choice lives in static fields on
 * PostRequirementCategoryAdapter; the Next button checks them and passes them to
 * FragmentPostRequirement, and onDestroy resets them so the next visit starts with nothing
 * selected. Next is shown once categories load, hidden while the form fragment is on top, and
 * shown again when Back pops that fragment.
 */
package android.wholesalebox.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.purchasingPreference.PPCategoryModel;
import android.wholesalebox.rest.model.purchasingPreference.PPGETRequest;
import android.wholesalebox.rest.model.purchasingPreference.PPResponse;
import android.wholesalebox.ui.adapter.PostRequirementCategoryAdapter;
import android.wholesalebox.ui.fragment.FragmentPostRequirement;
import android.wholesalebox.util.BaseActivity;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PostRequirementActivity extends BaseActivity {

    private Toolbar mToolbar;
    private ProgressBar mProgress = null;
    private RecyclerView mRvCategory;
    /**
     * The adapter is built with this list; the API response appends into it and then notifies the
     * adapter.
     */
    ArrayList<PPCategoryModel> dataList = new ArrayList<>();
    private PostRequirementCategoryAdapter postRequirementCategoryAdapter;
    private StaggeredGridLayoutManager linearLayoutManager;
    private TextView mTvTitleText;
    private Button mBtnNext;
    private final String TAG = "post your requirement screen";
    public static File file;
    public static String fileName = "";
    public int PICKFILE_REQUEST_CODE = 200;
    public int REQUEST_CAMERA = 100;
    private String title = "";

    /**
     * Sets up a three-column vertical staggered grid; the list starts empty and is filled by
     * getPrefCategory.
     */
    private void init() {

        mProgress = (ProgressBar) findViewById(in.wholesalebox.R.id.progressBar);
        mRvCategory = (RecyclerView) findViewById(R.id.rv_category);
        mBtnNext = (Button) findViewById(R.id.btn_next);

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // mContext is already assigned here, because onCreate sets it before calling init.
        postRequirementCategoryAdapter = new PostRequirementCategoryAdapter(mContext, dataList);
        mRvCategory.setLayoutManager(manager);
        mRvCategory.setAdapter(postRequirementCategoryAdapter);

        mTvTitleText = (TextView) findViewById(R.id.tv_title_text);


        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty categoryId means no category is picked; onDestroy resets it to an empty
                // string, which keeps this equals call from being made on null.
                if (!PostRequirementCategoryAdapter.categoryId.equals(""))
                    openPostRequirementFaragment();
                else
                    Toast.makeText(mContext, getResources().getString(R.string.please_select_your_category), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    /**
     * Shows the progress bar and requests the customer's purchasing preferences; on status "1" the
     * categories are appended, the title is set from the response and Next is shown, otherwise the
     * default error toast appears.
     */
    public void getPrefCategory() {

        mProgress.setVisibility(View.VISIBLE);

        /*
         * API Request Object
         * */
        final PPGETRequest request = new PPGETRequest(this);

        /*
         * Create a Retrofit Rest Client
         * */
        App.getRestClient(this)
                .getApis()
                .getCustomerPreferences(
                        request,
                        new Callback<PPResponse>() {
                            @Override
                            public void success(PPResponse ppResponse, Response response) {
                                // When the response requires a compulsory update,
                                // isCompulsoryUpdate handles it and nothing below runs.
                                if (ppResponse != null && ppResponse.isCompulsoryUpdate(mContext))
                                    return;

                                if (ppResponse != null && ppResponse.getStatus().equalsIgnoreCase("1")) {

                                    // Appends without clearing first; in this class the method is
                                    // called once, from onCreate.
                                    dataList.addAll(ppResponse.getPurchasingPreferenceResponseData().getPurchasingPreferenceCategoryModelArrayList());
                                    postRequirementCategoryAdapter.notifyDataSetChanged();
                                    mTvTitleText.setText(ppResponse.getPostRequirementTitleText());

                                    showButton();


                                } else {
                                    Toast.makeText(
                                            mContext,
                                            getResources().getString(R.string.default_error),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }

                                mProgress.setVisibility(View.GONE);
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                mProgress.setVisibility(View.GONE);
                                // A fixed label is passed to the failure handler instead of a
                                // serialized request.
                                Utils.onFailure(
                                        retrofitError,
                                        mContext,
                                        "purchasing_preference"
                                );
                                Log.e("error", retrofitError.toString());
                            }
                        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.post_requirement_activity);
        mToolbar = (Toolbar) findViewById(in.wholesalebox.R.id.tb_plain);
        // Assigned before init and getPrefCategory, which both use mContext.
        mContext = this;
        setSupportActionBar(mToolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setTitle(getResources().getString(R.string.post_your_requirement));
        }

        // init must run before the request, because the callback uses the adapter, the progress
        // bar, the title view and the Next button.
        init();

        getPrefCategory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // Home goes through onBackPressed, so an open form fragment is popped before the activity
        // closes.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static selection so a later visit does not start with a stale category.
        PostRequirementCategoryAdapter.categoryName = "";
        PostRequirementCategoryAdapter.categoryId = "";
    }


    /**
     * Hides Next and adds the form fragment over the activity container; add keeps the category
     * grid underneath, and addToBackStack lets Back remove it.
     */
    public void openPostRequirementFaragment() {
        hideButton();
        FragmentPostRequirement fragment = FragmentPostRequirement.newInstance(PostRequirementCategoryAdapter.categoryId, PostRequirementCategoryAdapter.categoryName);
        FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
        transaction.add(in.wholesalebox.R.id.activityContainer, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(TAG);
        transaction.commit();
        Utils.executePendingTransaction(mContext.getSupportFragmentManager());
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventTracker.Companion.trackScreenNavigated(TAG);
    }

    @Override
    public void onBackPressed() {
        // A count of 1 means the form fragment is the only back stack entry: popping it and
        // showing Next returns to the grid instead of leaving the activity. Any other count uses
        // the default Back behaviour.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            showButton();
            FragmentPostRequirement fragmentPostRequirement = ((FragmentPostRequirement) getSupportFragmentManager().findFragmentByTag("FragmentTicketType"));
            getSupportFragmentManager().popBackStack();
        } else
            super.onBackPressed();
    }

    public void hideButton() {
        // The null check allows calls before init has bound the button.
        if (mBtnNext != null) mBtnNext.setVisibility(View.GONE);
    }

    public void showButton() {
        if (mBtnNext != null) mBtnNext.setVisibility(View.VISIBLE);
    }

    /**
     * BaseActivity hooks that this screen does not react to.
     */
    @Override
    public void onStoreTypeChanged() {

    }

    @Override
    public void onInternetConnected() {

    }

    @Override
    public void onStoreMarginSharingTemplateCurrencyCodeChanged() {

    }
}
