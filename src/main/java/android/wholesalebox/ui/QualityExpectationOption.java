/*
 * Screen that fetches a list of quality-expectation options from the server and posts the user's
 * chosen keys back. onCreate sets up the layout and toolbar and calls initLayout, which wires the
 * buttons and list and starts the fetch. A fetch with status "1" builds the list adapter. Chosen
 * keys live in the public qoValueSet, which nothing in this class adds to. Apply joins that set
 * into one string and posts it, while Clear unselects each row and empties the set.
 */
package android.wholesalebox.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.GetQualityExpResponse;
import android.wholesalebox.rest.model.qualtiyexp.QualityExpRequest;
import android.wholesalebox.rest.model.sort.Option;
import android.wholesalebox.ui.adapter.QualityExpAdapter;
import android.wholesalebox.util.Utils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QualityExpectationOption extends AppCompatActivity implements View.OnClickListener{

    private ProgressBar mProgress;
    private Toolbar mToolbar;
    private LinearLayoutManager mLayoutManager;
    private Button btnApply, btnClear;

    QualityExpAdapter mAdapter;
    List<Option> mValues;

    String getQualityExpKey = "";
    RecyclerView mRvQualityExpOption;

    /**
     * Chosen option keys. Being a HashSet, it drops duplicate keys and keeps no order, so the
     * order of keys sent by Apply is not fixed.
     */
    public HashSet<String> qoValueSet = new HashSet<>();

    // Selected keys as a comma-separated list, without the set's brackets
    private String getQExpKeyString() {
        String units = "";
        if (qoValueSet.size() > 0)
            units = qoValueSet.toString().replace("[", "").replace("]", "");
        return units;
    }

    private void getQualityExpOptions () {
        mProgress.setVisibility(View.VISIBLE);
        final QualityExpRequest request = new QualityExpRequest();
        request.setAccess_token(Utils.getSharedPreferenceStringData(this, "token"));
        request.setUser_id(Utils.getSharedPreferenceStringData(this, "customerID"));
        request.setVersion("2");

        App.getRestClient(this).getApis().getQualityExpOptions(request, new Callback<GetQualityExpResponse>() {
            @Override
            public void success(GetQualityExpResponse response, Response response2) {
                mProgress.setVisibility(View.GONE);
                // Only status "1" fills the list. Any other status, or a null response, just hides
                // the progress bar and shows nothing.
                if (response != null && response.getStatus().equalsIgnoreCase("1")) {
                    mValues = response.getData();
                    setAdapter();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgress.setVisibility(View.GONE);
                // The request is serialized to JSON and handed over with the error, so the failure
                // handler gets the exact payload that was sent.
                Utils.onFailure(error, QualityExpectationOption.this, new Gson().toJson(request));
            }
        });
    }

    private void initLayout() {
        mRvQualityExpOption = (RecyclerView) findViewById(R.id.rv_quality_exp);
        mProgress = (ProgressBar) findViewById(in.wholesalebox.R.id.progress);
        btnApply = (Button) findViewById(R.id.btn_apply);
        btnClear = (Button) findViewById(R.id.btn_clear);

        btnApply.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvQualityExpOption.setLayoutManager(mLayoutManager);

        // Called last, because the fetch shows mProgress and its callback sets the adapter on the
        // RecyclerView. Both must already be found and configured here.
        getQualityExpOptions();
    }

    private void setAdapter() {
        // The adapter is built only once. A later fetch with new data would not replace it, and
        // null or empty data leaves the list without an adapter.
        if (mValues != null && mValues.size() > 0 && mAdapter == null) {
            mAdapter = new QualityExpAdapter(this, mValues);
            mRvQualityExpOption.setAdapter(mAdapter);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's locale so that resources loaded by this screen use
        // that locale.
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_expectation_option);

        Utils.setLocale(this);

        mToolbar = (Toolbar) findViewById(in.wholesalebox.R.id.tb_plain);

        setSupportActionBar(mToolbar);

        // initLayout starts the network fetch before the action bar is configured. The result
        // arrives asynchronously, so this order does not block the toolbar setup.
        initLayout();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.quality_exep));
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }

        qoValueSet.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so only the home button is shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home closes the screen without sending the current selection. Every item is reported as
        // handled.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void clearOptions() {
        if (mValues != null && mAdapter != null) {
            // Visits each row index from 0 to size-1 and asks the adapter to unselect it. This
            // does nothing when no adapter exists yet.
            for (int i=0; i<=mValues.size()-1; i++) {
                mAdapter.unSelectAll(i);
            }
        }

        // Emptied even when there is no adapter, so a later Apply sends an empty string.
        qoValueSet.clear();
    }

    public void getQualityExpKey (String key) {
        getQualityExpKey = key;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply:
                updateQualityExpectations();
                break;

            case R.id.btn_clear:
                clearOptions();
                break;
        }
    }

    public void updateQualityExpectations() {
        mProgress.setVisibility(View.VISIBLE);
        final QualityExpRequest request = new QualityExpRequest();
        request.setAccess_token(Utils.getSharedPreferenceStringData(this, "token"));
        request.setUser_id(Utils.getSharedPreferenceStringData(this, "customerID"));
        // The joined keys from getQExpKeyString. With nothing selected, this sends "".
        request.setQuality_expectations(getQExpKeyString());
        request.setVersion("2");

        App.getRestClient(this).getApis().updateQualityExpectations(request, new Callback<GetQualityExpResponse>() {
            @Override
            public void success(GetQualityExpResponse response, Response response2) {
                mProgress.setVisibility(View.GONE);
                // The server's message is shown whatever status it carries. The set is left
                // unchanged either way.
                if (response != null) {
                    Toast.makeText(QualityExpectationOption.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgress.setVisibility(View.GONE);
                Utils.onFailure(error, QualityExpectationOption.this, new Gson().toJson(request));
            }
        });
    }
}
