/*
 * Lists the user's sharing templates fetched from the server and lets the user create, delete or
 * set a default template. onCreate reads the isFromStore extra and sets up the toolbar, then
 * initLayout finds the views and calls getUserTemplates. A successful fetch refills mValues, keeps
 * the short tags and their sample values, and binds a SwipeRecyclerViewAdapter. The create button
 * opens CreateTemplateActivity for a result, and an OK result triggers a reload and bumps a local
 * template counter. setDefaultTemplate and deleteTemplate each post one request and report the
 * outcome with a toast.
 */
package android.wholesalebox.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.GetSaveTemplateResponse;
import android.wholesalebox.rest.model.GetShareTemplatesResponse;
import android.wholesalebox.rest.model.templates.Option;
import android.wholesalebox.rest.model.templates.OptionKeyValueTemplate;
import android.wholesalebox.rest.model.templates.SaveTemplatesRequest;
import android.wholesalebox.rest.model.templates.ShareTemplatesRequest;
import android.wholesalebox.ui.adapter.SwipeRecyclerViewAdapter;
import android.wholesalebox.util.CustomCallBack;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.analytics.EventTracker;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShareTemplatesActivity extends AppCompatActivity  {
    /**
     * Screen name sent to the event tracker each time onStart runs.
     */
    public static final String TAG = "image sharing template screen";

    //Screen Elements
    private Toolbar mToolbar;
    private LinearLayoutManager mLayoutManager;
    private Button mBtnCreateNewTemplate;
    private RecyclerView mRvTempOption;
    private TextView mTvMsgTemplate;
    private ProgressBar mProgress;

    //Globals
    boolean isFromStore;
    private SwipeRecyclerViewAdapter mAdapter;
    /**
     * The adapter holds this same list object, and getUserTemplates clears and refills it in
     * place, so an adapter that is already bound sees the new rows after notifyDataSetChanged.
     */
    List<Option> mValues=new ArrayList<>();
    /**
     * Id chosen in setDefaultTemplate and sent by saveSetDefaultTemplate; while it is empty, no
     * default request is made.
     */
    String defaultTemplate="";
    String templateId="";
    /**
     * Filled by the last successful fetch and null before then, which keeps the create button
     * inactive.
     */
    ArrayList<String> shortTagsList;
    /**
     * Sample values for the short tags, passed to the adapter and to the create screen along with
     * the tags.
     */
    ArrayList<OptionKeyValueTemplate> shortTagsDummyValues;
    /**
     * Request code that onActivityResult checks to recognise a result from the create screen.
     */
    int CREATE_NEW_TEMPLATE_RC=11;

    /**
     * Shows the progress bar and posts the token and customer id from shared preferences with
     * version "2"; it is called from initLayout and again after a template is created.
     */
    private void getUserTemplates(){
        mProgress.setVisibility(View.VISIBLE);

        final ShareTemplatesRequest request = new ShareTemplatesRequest(this);
        request.setAccess_token(Utils.getSharedPreferenceStringData(this, "token"));
        request.setUser_id(Utils.getSharedPreferenceStringData(this, "customerID"));
        request.setVersion("2");
        App.getRestClient(this).getApis().getUserTemplates(request, new Callback<GetShareTemplatesResponse>() {
            @Override
            public void success(GetShareTemplatesResponse getShareTemplatesResponse, Response response) {
                mProgress.setVisibility(View.GONE);
                // Only a status of "1" counts as success; any other status shows the server's
                // message, or the default error when that message is empty.
                if (getShareTemplatesResponse != null && getShareTemplatesResponse.getStatus().equalsIgnoreCase("1")) {
                    // This refills the same list object, which the bound adapter also holds, with
                    // the list from the response.
                    mValues.clear();
                    if (getShareTemplatesResponse.getData() != null) {
                        mValues.addAll(getShareTemplatesResponse.getData());
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Replaced on each successful fetch, so the create button and the next adapter
                    // both use the latest tags.
                    shortTagsList=getShareTemplatesResponse.getShortTags();
                    shortTagsDummyValues=getShareTemplatesResponse.getDummyTags();

                    // Builds a fresh adapter on each non-empty reload, so after a template is
                    // created the list is rebound with the current tags.
                    setAdapter();
                } else {
                    if (getShareTemplatesResponse != null && !getShareTemplatesResponse.getMessage().equals("")) {
                        Toast.makeText(ShareTemplatesActivity.this, getShareTemplatesResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ShareTemplatesActivity.this, getString(R.string.default_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgress.setVisibility(View.GONE);
                Utils.onFailure(error, ShareTemplatesActivity.this, new Gson().toJson(request));
            }
        });
    }

    private void initLayout() {
        mBtnCreateNewTemplate=findViewById(R.id.btn_create_new_template);
        mRvTempOption=findViewById(R.id.rv_temp);
        mProgress=(ProgressBar)findViewById(in.wholesalebox.R.id.progress);
        mTvMsgTemplate = findViewById(R.id.msg_template);
        mTvMsgTemplate.setText(Html.fromHtml(getString(R.string.msg_template)));
        mTvMsgTemplate.setTextSize(16);

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The fetch starts before the layout manager and click listener are set, and its result is
        // handled later in the callback.
        getUserTemplates();

        mRvTempOption.setItemAnimator(new DefaultItemAnimator());
        mRvTempOption.setLayoutManager(mLayoutManager);

        mBtnCreateNewTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create screen needs the short tags, so a click does nothing until a fetch
                // has succeeded.
                if (shortTagsList != null) {
                    Intent i = new Intent(ShareTemplatesActivity.this, CreateTemplateActivity.class);
                    i.putStringArrayListExtra("shortags", shortTagsList);
                    i.putExtra("dummytags", shortTagsDummyValues);
                    i.putExtra("intent_from_shareTemple", "1");
                    i.putExtra("isFromStore", isFromStore);
                    // The outcome comes back through onActivityResult under
                    // CREATE_NEW_TEMPLATE_RC.
                    startActivityForResult(i, CREATE_NEW_TEMPLATE_RC);
                }
            }
        });
    }

    private void setAdapter(){
      // When the list is empty, no adapter is created or attached, so mAdapter keeps its previous
      // value, which is null on the first load.
      if(mValues!=null && mValues.size()>0){
            mAdapter = new SwipeRecyclerViewAdapter(this, mValues,shortTagsList,shortTagsDummyValues,isFromStore);
            mRvTempOption.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale from Utils so resources load in the selected
        // language.
        super.attachBaseContext(Utils.setLocale(newBase));
    }


    /**
     * Keeps the id in the field and posts a delete request; on success it only shows the server's
     * status text and does not fetch the list again.
     */
    public void deleteTemplate(String templateId){
        this.templateId=templateId;
        mProgress.setVisibility(View.VISIBLE);
        final SaveTemplatesRequest request = new SaveTemplatesRequest(this);
        request.setUser_id(Utils.getSharedPreferenceStringData(this, "customerID"));
        request.setAccess_token(Utils.getSharedPreferenceStringData(this, "token"));
        request.setVersion("2");
        request.setTemplate_id(this.templateId);
        App.getRestClient(this).getApis().deleteTemplate(request, new Callback<GetSaveTemplateResponse>() {
            @Override
            public void success(GetSaveTemplateResponse getSaveTemplateResponse, Response response) {
               mProgress.setVisibility(View.INVISIBLE);
               if(getSaveTemplateResponse!=null && getSaveTemplateResponse.getStatus().equalsIgnoreCase("1")){
                   Toast.makeText(ShareTemplatesActivity.this, getSaveTemplateResponse.getStatusText(), Toast.LENGTH_SHORT).show();
               }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.onFailure(error, ShareTemplatesActivity.this, new Gson().toJson(request));
                mProgress.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Reads the integer counter from shared preferences and stores it plus one, so a stored 4
     * becomes 5.
     */
    public void increaseLocalTemplateID() {
        int templateId = Utils.getSharedPreferenceIntData(this, "TEMPLATE_LOCAL_ID_PREF");
        Utils.setSharedPreferenceIntegerData(this, "TEMPLATE_LOCAL_ID_PREF", templateId+1);
    }
    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the create screen reloads the list and bumps the counter; a
        // cancelled result changes nothing.
        if(requestCode == CREATE_NEW_TEMPLATE_RC && resultCode == Activity.RESULT_OK){
            getUserTemplates();
            increaseLocalTemplateID();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_templates);

        // isFromStore stays false when the extra is missing; it is passed to the adapter and to
        // the create screen.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("isFromStore")) {
            isFromStore = getIntent().getExtras().getBoolean("isFromStore");

        }

        Utils.setLocale(this);
        mToolbar = (Toolbar) findViewById(in.wholesalebox.R.id.tb_plain);
        setSupportActionBar(mToolbar);
        // Runs after setSupportActionBar, and it starts the first template fetch.
        initLayout();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.set_share_template));
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }

        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating any items, so only the toolbar's home button is active.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home button, shown with a close icon, finishes the screen; every item returns true.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Recorded on every start, including when the user comes back from the create screen.
        EventTracker.Companion.trackScreenNavigated(TAG);
    }

    /**
     * Shows a blocking progress dialog while it posts defaultTemplate as the new default template.
     */
    public void saveSetDefaultTemplate() {
        Utils.showProDialog(this, getResources().getString(R.string.processing));
        final SaveTemplatesRequest request = new SaveTemplatesRequest(this);
        request.setUser_id(Utils.getSharedPreferenceStringData(this, "customerID"));
        request.setAccess_token(Utils.getSharedPreferenceStringData(this, "token"));
        request.setTemplate_id(defaultTemplate);
        request.setVersion("2");
        App.getRestClient(this).getApis().makeDefalutTemplate(request, new Callback<GetSaveTemplateResponse>() {
            @Override
            public void success(GetSaveTemplateResponse getSaveTemplateResponse, Response response) {
                Utils.dismissProDialog();
                if (getSaveTemplateResponse != null && getSaveTemplateResponse.getStatus().equalsIgnoreCase("1")) {
                    Toast.makeText(ShareTemplatesActivity.this, getSaveTemplateResponse.getStatusText(), Toast.LENGTH_SHORT).show();
                    mAdapter.notifyDataSetChanged();
                    // After a successful change it clears the cached categories and products, and
                    // the local template counter goes up only if the clearing succeeds.
                    Utils.clearCategoryProductCache(ShareTemplatesActivity.this, new CustomCallBack() {
                        @Override
                        public void onSuccess(String responseObj) {
                            increaseLocalTemplateID();
                        }

                        @Override
                        public void onUnSuccess(String responseObj) {

                        }

                        @Override
                        public void onRetrofitFailure(RetrofitError responseObj) {

                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.onFailure(error, ShareTemplatesActivity.this,new Gson().toJson(request));
                Utils.dismissProDialog();
            }
        });
    }



   /**
    * Saves the template text to SAVED_TEMPLATE_TEXT_PREF before any request is sent, so the text
    * is stored even when the id is empty or the request fails.
    */
   public void setDefaultTemplate(Option option){
        defaultTemplate = option.getTemplateId();
        Utils.setSharedPreferenceStringData(this,
                "SAVED_TEMPLATE_TEXT_PREF", option.getTemplateText());
        // An empty template id skips the server call.
        if (!defaultTemplate.equalsIgnoreCase("")) {
            saveSetDefaultTemplate();
        }
    }


}
