/*
 * Displays a list of product sort options in a RecyclerView and forwards the user's pick to
 * whichever host activity was handed to newInstance. initLayout picks the source: with nothing
 * stored under SORT_RESULT_PREF it asks the server, otherwise loadSortOptionsFromCache parses the
 * stored JSON and falls back to the server when parsing throws or yields no items. Both server
 * paths write a non-empty list back to that preference, and setAdapter binds a list only once. A
 * tap on the outer layout, or a failed server load, pops the back stack through closeFragment. The
 * list views are made visible only when an animation on this fragment ends.
 */
package android.wholesalebox.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.rest.model.GetSortOptionResponse;
import android.wholesalebox.rest.model.sort.Option;
import android.wholesalebox.rest.model.sort.SortRequest;
import android.wholesalebox.ui.CategoryTabsActivity;
import android.wholesalebox.ui.MainPageSearchActivity;
import android.wholesalebox.ui.RecentlyViewProductsActivity;
import android.wholesalebox.ui.WishListActivity;
import android.wholesalebox.ui.adapter.SortOptionsAdapter;
import android.wholesalebox.util.DrawerBaseActivity;
import android.wholesalebox.util.Utils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SortByFragment extends Fragment {
    /**
     * Set from newInstance's "from" argument and passed unchanged to the adapter alongside the
     * options.
     */
    String previousCheck;
    RecyclerView sortRV;
    ProgressBar progressBar;
    SortOptionsAdapter mAdapter;
    List<Option> mOptionList;
    LinearLayout outerLayout;
    RelativeLayout mainLL;
    /**
     * Assigned in onAttach and null before it, so initLayout and every callback rely on the
     * fragment already being attached.
     */
    Context mContext = null;
    /**
     * Set only by newInstance and not kept in the arguments bundle, so a fragment rebuilt by the
     * framework has both as null and onClicking then does nothing.
     */
    CategoryTabsActivity categoryTabsActivity = null;
    MainPageSearchActivity mainPageSearchActivity = null;

    /**
     * Pops from the first back-stack entry upward, inclusive, so every entry on that manager goes,
     * not only this fragment. A parent fragment's child manager takes priority over the activity's
     * manager, and an empty back stack leaves everything as it is.
     */
    private void closeFragment() {
        if (getParentFragment() != null) {
            getParentFragment().getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_zero_to_below, R.anim.anim_zero_to_below_s);
            FragmentManager fm = getParentFragment().getChildFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(0);
                fm.popBackStack(backEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(0);
                fm.popBackStack(backEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    // Shows the cached sort options, then refreshes the cache in the background.
    private void loadSortOptionsFromCache() {
        String result = Utils.getSharedPreferenceStringData(mContext, "SORT_RESULT_PREF");
        try {
            // If the stored text cannot be turned into a list, the exception lands in the catch
            // below, which falls back to a server load.
            mOptionList = Utils.stringToArray(result, Option[].class);
            // A stored list with zero items is handled like a missing cache.
            if (mOptionList.size() == 0) {
                loadSortOptionsFromServer();
            } else {
                setAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadSortOptionsFromServer();
        }

        // This refresh runs whatever the cache outcome was. It only rewrites the cache, so a newer
        // list appears the next time the fragment opens. When the cache was unusable, it runs
        // alongside loadSortOptionsFromServer, so two identical requests are in flight.
        SortRequest request = new SortRequest(mContext);
        // Built the same way as in loadSortOptionsFromServer: stored token and customer ID,
        // version "2".
        request.setAccess_token(Utils.getSharedPreferenceStringData(mContext, "token"));
        request.setUser_id(Utils.getSharedPreferenceStringData(mContext, "customerID"));
        request.setVersion("2");
        App.getRestClient(mContext).getApis().getSortOptions(request, new Callback<GetSortOptionResponse>() {
            @Override
            public void success(GetSortOptionResponse getSortOptionResponse, Response response) {
                // Only status "1" (any case) with a non-empty list is written; a failure or other
                // status leaves the stored list as it was.
                if (getSortOptionResponse != null && getSortOptionResponse.getStatus().equalsIgnoreCase("1")) {
                    // Replacing the field does not change the screen: setAdapter builds the
                    // adapter once, and the adapter keeps the list it was first given.
                    mOptionList = getSortOptionResponse.getOptions();
                    if (mOptionList != null && mOptionList.size() > 0) {
                        Utils.setSharedPreferenceStringDataImmediate(mContext, "SORT_RESULT_PREF", new Gson().toJson(mOptionList));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    /**
     * Shows the progress bar, then on status "1" caches a non-empty list and binds it. Any other
     * status closes the fragment. A network failure also closes it and passes the request as JSON
     * to Utils.onFailure.
     */
    private void loadSortOptionsFromServer() {
        progressBar.setVisibility(View.VISIBLE);
        SortRequest request = new SortRequest(mContext);
        request.setAccess_token(Utils.getSharedPreferenceStringData(mContext, "token"));
        request.setUser_id(Utils.getSharedPreferenceStringData(mContext, "customerID"));
        request.setVersion("2");

        App.getRestClient(mContext).getApis().getSortOptions(request, new Callback<GetSortOptionResponse>() {
            @Override
            public void success(GetSortOptionResponse getSortOptionResponse, Response response) {
                if (getSortOptionResponse != null && getSortOptionResponse.getStatus().equals("1")) {
                    mOptionList = getSortOptionResponse.getOptions();
                    if (mOptionList != null && mOptionList.size() > 0) {
                        Utils.setSharedPreferenceStringDataImmediate(mContext, "SORT_RESULT_PREF", new Gson().toJson(mOptionList));
                    }
                    // Runs even for an empty or null list; setAdapter then only hides the progress
                    // bar and no rows appear.
                    setAdapter();
                    progressBar.setVisibility(View.GONE);
                } else {
                    closeFragment();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                closeFragment();
                Utils.onFailure(error, mContext, new Gson().toJson(request));
            }
        });
    }


    /**
     * Without a network only the alert is shown and no view is looked up, so sortRV, outerLayout
     * and progressBar stay null. onCreateView and onAnimationEnd check for that case.
     */
    private void initLayout(View view) {
        if (!Utils.isNetworkAvailable(mContext)) {
            Utils.showNetworkAlert(mContext);
        } else {
            sortRV = (RecyclerView) view.findViewById(R.id.sortRV);
            mainLL = (RelativeLayout) view.findViewById(in.wholesalebox.R.id.mainLL);
            outerLayout = (LinearLayout) view.findViewById(in.wholesalebox.R.id.outerLayout);
            progressBar = (ProgressBar) view.findViewById(in.wholesalebox.R.id.progressBar);
            LinearLayoutManager layout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            sortRV.setLayoutManager(layout);
            String result = Utils.getSharedPreferenceStringData(mContext, "SORT_RESULT_PREF");
            // Nothing stored means going straight to the server with the progress bar; anything
            // stored takes the cache path, which can render at once.
            if (result.equals("")) {
                loadSortOptionsFromServer();
            } else {
                loadSortOptionsFromCache();
            }
        }
    }

    /**
     * Either activity may be null; onClicking uses categoryTabsActivity first and
     * mainPageSearchActivity only when the first is null.
     */
    public static SortByFragment newInstance(String from, CategoryTabsActivity categoryTabsActivity, MainPageSearchActivity mMainPageSearchActivity) {
        SortByFragment fragment = new SortByFragment();
        fragment.previousCheck = from;
        fragment.categoryTabsActivity = categoryTabsActivity;
        fragment.mainPageSearchActivity = mMainPageSearchActivity;
        return fragment;
    }

    /**
     * Does nothing besides hiding the progress bar when the list is null or empty. Once an adapter
     * exists, later calls with a new mOptionList leave it unchanged.
     */
    private void setAdapter() {
        progressBar.setVisibility(View.GONE);
        if (mOptionList != null && mOptionList.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new SortOptionsAdapter(mContext, this, mOptionList, previousCheck);
                sortRV.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    /**
     * With neither host set, the selection is dropped.
     */
    public void onClicking(String selectedFilter) {
        if (categoryTabsActivity != null) {
            categoryTabsActivity.onSorting(selectedFilter);
        } else if (mainPageSearchActivity != null) {
            mainPageSearchActivity.onSorting(selectedFilter);
        }

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        Animation animation = null;
        try {
            // If loading or the listener setup throws, the catch leaves animation null and no
            // custom animation is returned.
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Views are not bound when there was no network
                    if (sortRV == null) {
                        return;
                    }
                    // The listener is attached to whatever animation nextAnim names, so this
                    // reveal runs at the end of that animation.
                    sortRV.setVisibility(View.VISIBLE);
                    outerLayout.setVisibility(View.VISIBLE);
                    String result = Utils.getSharedPreferenceStringData(mContext, "SORT_RESULT_PREF");
                    // Only when options are cached does mainLL switch to full width and wrapped
                    // height.
                    if (!result.equals("")) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mainLL.setLayoutParams(params);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return animation;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records the opening of the sort screen as an app event before any view exists.
        App.registerEvent("SET_SORT", "ACTIVITY_OPENED");
        View view = inflater.inflate(R.layout.fragment_sort_by, container, false);
        initLayout(view);
        if (outerLayout != null) {
            // The layout is hidden first so it disappears before the back stack is popped.
            outerLayout.setOnClickListener(v -> {
                outerLayout.setVisibility(View.INVISIBLE);
                closeFragment();
            });
        }


        // Only these four host types get the drawer indicator height change and the hidden
        // floating menu; the cast requires each of them to extend DrawerBaseActivity.
        if (getActivity() != null && (getActivity() instanceof CategoryTabsActivity || getActivity() instanceof WishListActivity
                || getActivity() instanceof RecentlyViewProductsActivity || getActivity() instanceof MainPageSearchActivity)) {
            ((DrawerBaseActivity) getActivity()).checkAndDrawerIndicatorHeight(false);
            ((DrawerBaseActivity) getActivity()).hideMenuFB();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Hides the outer layout if it was bound.
        super.onDestroyView();
        if (outerLayout != null) {
            outerLayout.setVisibility(View.GONE);
        }
        // Restores the drawer indicator and floating menu for any DrawerBaseActivity host, a wider
        // check than the four classes in onCreateView.
        if (getActivity() != null && getActivity() instanceof DrawerBaseActivity) {
            ((DrawerBaseActivity) getActivity()).checkAndDrawerIndicatorHeight(true);
            ((DrawerBaseActivity) getActivity()).showMenuFB();
        }
    }
}
