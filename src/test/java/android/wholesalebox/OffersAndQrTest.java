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
import android.wholesalebox.ui.PayTMQRCodeActivity;
import android.wholesalebox.ui.MSwipeQRCodeActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.fragment.OfferListFragment;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.Utils;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The offers list; the payment QR codes (the shop's QR to pay, the locally made QR to receive). */
@RunWith(AppTestRunner.class)
public class OffersAndQrTest extends BackOfficeSteps {

    /** FileProvider keeps the folders of the first app it served; each test has its own app folders. */
    @org.junit.Before
    public void freshFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void offersFromTheDrawerListTheShopsOffersAndATapOpensItsCategory() {
        MainActivity home = signIn();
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
        MainActivity home = signIn();
        tapInDrawer(home, "offers");
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.activityContainer) != null);
        home.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.activityContainer));
        assertTrue(!home.isFinishing());
    }

    /** The shop's QR (a served PNG, decoded with native graphics) is shown, saved for the gallery and shared. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void payByQrShowsTheShopsQrSavesItAndSharesIt() throws Exception {
        MainActivity home = signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PayTMQRCodeActivity a = (PayTMQRCodeActivity) openFromDrawer(home, "paytm_qr");
        com.facebook.drawee.view.SimpleDraweeView qr = a.findViewById(R.id.qrCodeSDV);
        waitFor(() -> qr.getController() != null);
        assertTrue(!a.isFinishing());

        a.findViewById(R.id.downloadNowButton).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        java.io.File saved = new java.io.File(FileUtils.getDownloadFolder(a), "WholesaleBox PayTM QR Code.jpg");
        assertEquals(60, android.graphics.BitmapFactory.decodeFile(saved.getPath()).getHeight());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals("image/jpeg", gallery.getType());

        a.findViewById(R.id.shareNowButton).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (java.io.InputStream in = a.getContentResolver().openInputStream(image)) {
            assertEquals(40, android.graphics.BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void payByQrWithoutAQrClosesWithAnError() {
        MainActivity home = signIn();
        Utils.setSharedPreferenceStringData(home, "PAYTM_QR_CODE_URL_STRING_PREF", "");
        Activity a = openFromDrawer(home, "paytm_qr");
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.default_error), latestToast());
    }

    @Test
    public void receiveByQrShowsALocallyMadeQrAndSharesIt() {
        MSwipeQRCodeActivity a = (MSwipeQRCodeActivity) openFromDrawer(signIn(), "mswipe_qr");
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
