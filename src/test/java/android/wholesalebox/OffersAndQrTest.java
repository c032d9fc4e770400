package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.wholesalebox.ui.CategoryTabsActivity;
import android.wholesalebox.ui.MSwipeQRCodeActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.fragment.OfferListFragment;
import android.wholesalebox.util.Utils;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** K4 the offers list; K5 the payment QR codes (the shop's QR to pay, the locally made QR to receive). */
@RunWith(AppTestRunner.class)
public class OffersAndQrTest extends BackOfficeSteps {

    private static MainActivity home(String... drawer) {
        drawerMenu(drawer);
        return signIn();
    }

    @Test
    public void offersFromTheDrawerListTheShopsOffersAndATapOpensItsCategory() {
        MainActivity home = home("offers");
        tapInDrawer(home, "offers");
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.activityContainer) instanceof OfferListFragment);
        OfferListFragment f = (OfferListFragment) home.getSupportFragmentManager().findFragmentById(R.id.activityContainer);
        RecyclerView offers = f.getView().findViewById(R.id.offersRV);
        assertEquals(2, offers.getAdapter().getItemCount());

        row(offers, 1).findViewById(R.id.imageView).performClick();
        Intent kids = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryTabsActivity.class.getName(), kids.getComponent().getClassName());
        assertEquals("31", kids.getStringExtra("categoryID"));
    }

    @Test
    public void backClosesTheOffersList() {
        MainActivity home = home("offers");
        tapInDrawer(home, "offers");
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.activityContainer) != null);
        home.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.activityContainer));
        assertTrue(!home.isFinishing());
    }

    @Test
    public void payByQrWithoutAQrClosesWithAnError() {
        MainActivity home = home("paytm_qr");
        Utils.setSharedPreferenceStringData(home, "PAYTM_QR_CODE_URL_STRING_PREF", "");
        Activity a = openFromDrawer(home, "paytm_qr");
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.default_error), latestToast());
    }

    @Test
    public void receiveByQrShowsALocallyMadeQrAndSharesIt() {
        MSwipeQRCodeActivity a = (MSwipeQRCodeActivity) openFromDrawer(home("mswipe_qr"), "mswipe_qr");
        Drawable qr = ((ImageView) a.findViewById(R.id.qrCodeSDV)).getDrawable();
        assertEquals(512, qr.getIntrinsicWidth());

        a.findViewById(R.id.shareNowButton).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://in.wholesalebox/"));
    }
}
