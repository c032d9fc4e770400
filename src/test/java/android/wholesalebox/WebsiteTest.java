package android.wholesalebox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.customerWebsite.EnquiriesListActivity;
import android.wholesalebox.ui.customerWebsite.ManageWebsiteActivity;
import android.wholesalebox.util.Utils;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** M2 and M4: the customer's own website, managed from the drawer, and its enquiries. */
@RunWith(AppTestRunner.class)
public class WebsiteTest extends BackOfficeSteps {

    /** Signs in and makes sure the customer has a website (created as the create screen sends it). */
    static MainActivity homeWithWebsite() {
        drawerMenu("fashcart_website");
        MainActivity home = signIn();
        shopCall("restapi/customerwebsite/createWebsiteForCustomer", "subdomain", "asha-fashions-" + (System.nanoTime() % 100000),
                "business_name", "Asha Fashions", "contact_number", "9876543210", "pin_code", "560001", "city", "Bengaluru");
        return home;
    }

    static ManageWebsiteActivity manage(MainActivity home) {
        Activity a = openFromDrawer(home, "fashcart_website");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || a instanceof ManageWebsiteActivity);
        Activity m = follow(a);
        assertTrue(m instanceof ManageWebsiteActivity);
        return (ManageWebsiteActivity) m;
    }

    @Test
    public void enquiryFromAVisitorIsListed() {
        MainActivity home = homeWithWebsite();
        String name = "Ravi " + (System.nanoTime() % 100000);
        ShopServer.addEnquiry(Utils.getSharedPreferenceStringData(RuntimeEnvironment.getApplication(), "customerID"), name, "9800000001");
        ManageWebsiteActivity m = manage(home);
        String enquiries = m.getString(R.string.enquiries);
        waitFor(() -> findText(m.getWindow().getDecorView(), enquiries) != null);
        View card = findText(m.getWindow().getDecorView(), enquiries);
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        EnquiriesListActivity list = (EnquiriesListActivity) follow(m);
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, name) != null || firstRowHas(list, name));
    }

    static boolean firstRowHas(Activity a, String text) {
        RecyclerView rv = findRecycler(a.getWindow().getDecorView());
        return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 && findText(row(rv, 0), text) != null;
    }

    static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
