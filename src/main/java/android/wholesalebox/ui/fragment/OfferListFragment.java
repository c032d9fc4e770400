/*
 * Shows a vertical list of offers and switches its header between a text title and a logo,
 * depending on a flag. newInstance stores the isFromStore flag in the arguments, and onCreateView
 * reads it before inflating the layout. initLayout then binds the views, caches the title-cased
 * customer name from shared preferences and installs the adapter. Each onResume re-reads the
 * stored business name and applies the title or the logo based on the flag.
 */
package android.wholesalebox.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.adapter.OfferRVAdapter;
import android.wholesalebox.util.Utils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OfferListFragment extends Fragment {

    private RecyclerView offersRV;
    Context mContext;
    TextView mTvTitle;
    ImageView mIVBack;
    ImageView mIVLogo;
    /**
     * Read once in initLayout. It is the title fallback when no business name is stored.
     */
    String customerName;
    /**
     * Stays false unless the arguments carry the key; onCreateView sets it.
     */
    boolean isFromStore;

    public static OfferListFragment newInstance(boolean isFromStore) {
        OfferListFragment fragment = new OfferListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromStore",isFromStore);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing before the superclass call leaves this fragment with no options items,
        // including any items already in the menu.
        menu.clear();
       super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Required so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            if (getArguments().containsKey("isFromStore"))
                isFromStore = getArguments().getBoolean("isFromStore");
        }
        View viewRoot = inflater.inflate(R.layout.offers_fragment, container, false);
        initLayout(viewRoot);
        return viewRoot;
    }

    private void initLayout(View viewRoot) {
        mTvTitle = (TextView) viewRoot.findViewById(R.id.tv_title);
        mIVBack = (ImageView) viewRoot.findViewById(R.id.iv_back_icon);
        mIVLogo = (ImageView) viewRoot.findViewById(R.id.iv_logo);
        offersRV = (RecyclerView) viewRoot.findViewById(R.id.offersRV);
        // Read from the "name" preference key and converted to title case for the title fallback.
        customerName = Utils.toTitleCase(Utils.getSharedPreferenceStringData(getActivity(), "name"));

           LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.canScrollVertically();
        offersRV.setLayoutManager(linearLayoutManager);
        // The adapter receives only the hosting activity, not a data list.
        OfferRVAdapter offerRVAdapter = new OfferRVAdapter((AppCompatActivity)getActivity());
        offersRV.setAdapter(offerRVAdapter);

        // The home icon is shown and the action bar title is blanked; the layout's own title view
        // carries any visible title.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(actionBar!=null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (isFromStore) {
            mTvTitle.setVisibility(View.VISIBLE);
            mIVLogo.setVisibility(View.GONE);
            // A non-empty stored business name becomes the title. An empty string falls back to
            // the cached customerName. The preference is read twice, once for the test and once
            // for the text.
            if (!Utils.getSharedPreferenceStringData(mContext, "businessName").equals(""))
                mTvTitle.setText(Utils.getSharedPreferenceStringData(mContext, "businessName"));
            else mTvTitle.setText(customerName);

        } else {
            // The default path when not opened from a store: the logo is visible and the text
            // title is hidden.
            mIVLogo.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
        }

    }


}
