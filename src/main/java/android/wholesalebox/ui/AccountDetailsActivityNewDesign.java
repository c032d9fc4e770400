/*
 * Shows an account-details screen with a toolbar up arrow and three tappable text rows. onCreate
 * inflates the layout, stores the activity in mContext and runs initLayout, which binds the views
 * and registers this activity as their click listener, so onClick relies on both having run first.
 * Tapping the bank-details row pushes UpdateBankDetailsFragment into the activityContainer view
 * and onto the back stack, while the UPI and address rows only show a toast. Pressing up calls
 * onBackPressed, which pops that fragment first if it is on the back stack.
 */
package android.wholesalebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.wholesalebox.ui.fragment.UpdateBankDetailsFragment;
import android.wholesalebox.util.Utils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.wholesalebox.R;

public class AccountDetailsActivityNewDesign extends AppCompatActivity implements View.OnClickListener {


    /**
     * Passed as the back-stack entry name when the bank-details fragment is added.
     */
    private final String TAG = "AccountDetailsActivity";
    AccountDetailsActivityNewDesign mContext;
    Toolbar mToolBar;
    TextView tvBankDetails, tvUpiDetails, tvAddresses, tvGSTNumber;

    LinearLayout llMainLayout;

    /**
     * Callers start this screen with the returned intent, which carries no extras because the
     * activity reads none.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AccountDetailsActivityNewDesign.class);
        return intent;
    }

    /**
     * Must run after setContentView, since findViewById returns null before the layout is inflated
     * and the setOnClickListener calls would then throw.
     */
    private void initLayout() {
        mToolBar = findViewById(R.id.tb_plain);
        tvBankDetails = findViewById(android.wholesalebox.R.id.tvBankDetails);
        tvUpiDetails = findViewById(android.wholesalebox.R.id.tvUpiDetails);
        tvAddresses = findViewById(android.wholesalebox.R.id.tvAddressess);
        llMainLayout = findViewById(android.wholesalebox.R.id.ll_main_layout);
        tvBankDetails.setOnClickListener(this);
        tvUpiDetails.setOnClickListener(this);
        tvAddresses.setOnClickListener(this);
        llMainLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Utils.setLocale before attaching, so resources loaded by
        // this activity use the context that helper returns.
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.wholesalebox.R.id.tvBankDetails: {
                UpdateBankDetailsFragment bankDetailsFragment = UpdateBankDetailsFragment.newInstance();
                FragmentManager fm = mContext.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The fragment's simple class name becomes its tag for later lookup, and add
                // rather than replace leaves any view already in the container in place.
                ft.add(R.id.activityContainer, bankDetailsFragment, bankDetailsFragment.getClass().getSimpleName());
                ft.addToBackStack(TAG);
                ft.commit();
                Utils.executePendingTransaction(fm);
                break;
            }
            case android.wholesalebox.R.id.tvUpiDetails: {
                Toast.makeText(mContext, getString(android.wholesalebox.R.string.upi_details), Toast.LENGTH_SHORT).show();
                break;
            }
            case android.wholesalebox.R.id.tvAddressess: {
                Toast.makeText(mContext, getString(android.wholesalebox.R.string.address), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(android.wholesalebox.R.layout.activity_account_details_new_design);
        mContext = this;
        Utils.setLocale(this);
        initLayout();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        setSupportActionBar(mToolBar);
        // Activate Home to show it in ActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(android.wholesalebox.R.drawable.ic_arrow_back_white_24dp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so any menu selection counts as handled here.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the main layout again each time the activity returns to the foreground, for
        // example after an activity on top of it closes.
        llMainLayout.setVisibility(View.VISIBLE);
    }
}
