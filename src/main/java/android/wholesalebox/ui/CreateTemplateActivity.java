/*
 * Lets a user write or edit a message template, insert tag keys into it, preview it with sample
 * values and save it to the server. The launching intent sets the mode: an intent_from_shareTemple
 * of 1 starts a new template with an empty id, and 0 loads an existing id, title and text. Both
 * modes supply the tag list for the grid and the key/value pairs used by the preview. Tapping a
 * tag appends it to the text through OnProductClick, the preview button opens a
 * PreViewTemplateFragment dialog, and the done menu item checks both fields before saveTemplate
 * posts them. A successful save stores the text in shared preferences, returns RESULT_OK and
 * finishes.
 */
package android.wholesalebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.GetSaveTemplateResponse;
import android.wholesalebox.rest.model.templates.OptionKeyValueTemplate;
import android.wholesalebox.rest.model.templates.SaveTemplatesRequest;
import android.wholesalebox.ui.adapter.SortTagsAdapter;
import android.wholesalebox.ui.fragment.PreViewTemplateFragment;
import android.wholesalebox.ui.interfaces.OnProductClickListener;
import android.wholesalebox.util.Utils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateTemplateActivity extends AppCompatActivity implements OnProductClickListener {
    private Toolbar mToolbar;
    private EditText mEtCreateTemp, mEtTempateName;
    private TextView mTvPreview;
    private RecyclerView mRvShortTags;
    private GridLayoutManager mLayoutManager;
    private SortTagsAdapter mAdapter;
    /**
     * Pairs of tag key and sample value, and the preview replaces each key found in the text with
     * its value.
     */
    private ArrayList<OptionKeyValueTemplate> mDummyTags;
    private ArrayList<String> mValues;
    /**
     * Scratch buffer reused on each tag tap to build the new text.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * Used only to show the preview dialog.
     */
    FragmentManager fm = getSupportFragmentManager();
    /**
     * tempId stays empty for a new template and is sent with the save request in both modes.
     */
    private String tempId, tempName, tempTxt;


    private void initLayout() {
        mEtCreateTemp = (EditText) findViewById(R.id.et_create_template);
        mEtTempateName = (EditText) findViewById(R.id.et_template_name);
        mRvShortTags = (RecyclerView) findViewById(R.id.rv_short_tags);
        mTvPreview = (TextView) findViewById(R.id.tv_reset);


        // Lays the tags out in three columns that scroll vertically.
        mLayoutManager = new GridLayoutManager(CreateTemplateActivity.this, 3, RecyclerView.VERTICAL, false);
        mRvShortTags.setLayoutManager(mLayoutManager);
        // The intent_from_shareTemple extra must be present, because a missing one makes
        // getStringExtra return null and this call throw.
        if (getIntent().getStringExtra("intent_from_shareTemple").equalsIgnoreCase("1")) {
            mValues = getIntent().getStringArrayListExtra("shortags");
            mDummyTags = (ArrayList<OptionKeyValueTemplate>) getIntent().getSerializableExtra("dummytags");
            tempId = "";
        } else if (getIntent().getStringExtra("intent_from_shareTemple").equalsIgnoreCase("0")) {

            Intent mIntent = getIntent();
            tempId = mIntent.getStringExtra("template_id");
            tempName = mIntent.getStringExtra("template_name");
            tempTxt = mIntent.getStringExtra("template_txt");
            mValues = mIntent.getStringArrayListExtra("short_tages");
            // Edit mode reads the tag list from short_tages while new mode reads shortags, so each
            // caller must use the key that matches its mode.
            mDummyTags = (ArrayList<OptionKeyValueTemplate>) getIntent().getSerializableExtra("dummytags");
            mEtTempateName.setText(tempName);
            mEtCreateTemp.setText(tempTxt);
        }
        mAdapter = new SortTagsAdapter(CreateTemplateActivity.this, mValues);
        mRvShortTags.setAdapter(mAdapter);

        mAdapter.setOnProductClickListener(this);

        mEtCreateTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The preview button shows only while the template text has focus, and INVISIBLE
                // keeps its space in the layout.
                if (hasFocus){
                    mTvPreview.setVisibility(View.VISIBLE);
                }else
                {
                    mTvPreview.setVisibility(View.INVISIBLE);
                }
            }
        });

        mTvPreview.setOnClickListener(view -> {
            String strCreateTemp = mEtCreateTemp.getText().toString().trim();
            String strShowPreview = "";
            String key;
            // Each key is replaced in the text left by the earlier keys, so every matching key
            // ends up substituted: for text 'Hi K' with the pair (K, V) the preview is 'Hi V'.
            for (int i = 0; i < mDummyTags.size(); i++) {
                if (strCreateTemp.contains(mDummyTags.get(i).getKey())) {
                    key = mDummyTags.get(i).getKey();
                    strShowPreview = strCreateTemp.replace(key, mDummyTags.get(i).getValue());
                    strCreateTemp = strShowPreview;
                }
            }
            if (!mEtCreateTemp.getText().toString().trim().equals("")) {
                // strShowPreview stays empty when no key matched, so the plain trimmed text is
                // previewed instead.
                if (strShowPreview.equals("")) {
                    PreViewTemplateFragment.newInstance(mEtCreateTemp.getText().toString().trim()).show(fm, "fragment");
                } else {
                    PreViewTemplateFragment.newInstance(strShowPreview).show(fm, "fragment");
                }
            } else {
                // With empty text no dialog opens and the cursor only moves to the end.
                mEtCreateTemp.setSelection(mEtCreateTemp.getText().length());
            }


        });

    }

    @Override
    public void OnProductClick(int pos) {

    }

    @Override
    public void OnProductClick(String str, int pos, String type) {
        // The builder is emptied on each tap, so it holds only the current text plus one tag
        // wrapped in spaces: text 'Hi' and tag T give 'Hi T '.
        if (!sb.equals("")) {
            sb.setLength(0);
        }
        sb.append(mEtCreateTemp.getText().toString());
        sb.append(" " + str + " ");

        mEtCreateTemp.setText(sb);
        // Moves the cursor after the inserted tag so typing continues from there.
        mEtCreateTemp.setSelection(mEtCreateTemp.getText().length());
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Utils.setLocale, as the account screen does, so this
        // activity's resources use that context.
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, since a theme must be in place before the views are
        // inflated.
        Utils.setThemeIfNeeded(this);
        setContentView(R.layout.acitvity_create_template);
        Utils.setLocale(this);
        mToolbar = (Toolbar) findViewById(in.wholesalebox.R.id.tb_plain);
        setSupportActionBar(mToolbar);
        // Activate Home to show it in ActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.create_new_template));
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }

        initLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar
        getMenuInflater().inflate(R.menu.menu_create_template_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up acts as cancel: it clears both fields and the buffer, then closes the screen
            // without setting a result.
            mEtCreateTemp.setText("");
            mEtTempateName.setText("");
            sb.setLength(0);
            finish();
        } else if (id == R.id.action_done) {
            // Template text is checked before the title, so only the first empty field shows an
            // error at a time.
            if (mEtCreateTemp.getText().toString().trim().equals(""))
                mEtCreateTemp.setError(getString(R.string.please_enter_short_tags));
            else if (mEtTempateName.getText().toString().trim().equals("")) {
                mEtTempateName.setError(getString(R.string.please_enter_template_name));
            } else {
                saveTemplate();
            }
        }


        return super.onOptionsItemSelected(item);
    }

    public void saveTemplate() {
        String templateText = mEtCreateTemp.getText().toString().trim();

        SaveTemplatesRequest saveTemplatesRequest = new SaveTemplatesRequest(this);

        // The progress dialog is dismissed in both the success and failure callbacks.
        Utils.showProDialog(this, this.getResources().getString(R.string.processing));
        String customerId = Utils.getSharedPreferenceStringData(this, "customerID");
        String token = Utils.getSharedPreferenceStringData(this, "token");

        saveTemplatesRequest.setUser_id(customerId);
        saveTemplatesRequest.setAccess_token(token);
        saveTemplatesRequest.setTemplate_title(mEtTempateName.getText().toString().trim());
        saveTemplatesRequest.setTemplate_id(tempId);
        saveTemplatesRequest.setVersion("2");

        // Line breaks are dropped with no space put in their place, so 'a\nb' becomes 'ab', and
        // this same text is later stored in preferences.
        final String finalTemplateText = templateText.replace("\n", "");
        saveTemplatesRequest.setTemplate_text(finalTemplateText);


        App.getRestClient(this).getApis().saveTemplate(saveTemplatesRequest, new Callback<GetSaveTemplateResponse>() {
            @Override
            public void success(GetSaveTemplateResponse templateResponse, Response response) {
                Utils.dismissProDialog();
                if (templateResponse != null) {
                    // Only a status of 1 stores the text, shows the server message and finishes
                    // with RESULT_OK, while any other status or a null body just closes the dialog
                    // and leaves the screen open.
                    if (templateResponse.getStatus().equalsIgnoreCase("1")) {
                        Utils.setSharedPreferenceStringData(CreateTemplateActivity.this, "SAVED_TEMPLATE_TEXT_PREF", finalTemplateText);
                        Toast.makeText(CreateTemplateActivity.this, templateResponse.getStatusText(), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }


            @Override
            public void failure(RetrofitError error) {
                // The request is serialized to JSON and passed to Utils.onFailure together with
                // the error.
                Utils.onFailure(error, CreateTemplateActivity.this, new Gson().toJson(saveTemplatesRequest));
                Utils.dismissProDialog();
            }
        });
    }

}
