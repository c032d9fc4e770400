package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.VisitingCardUploadActivity;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** From the home screen's "exclusive" tab, a customer sends a visiting card and a shop photo. */
@RunWith(AppTestRunner.class)
public class VisitingCardTest extends AccountTestBase {

    /** Home list: the exclusive tab of the switch bar, then the request card's button. */
    private static VisitingCardUploadActivity uploadScreen(MainActivity home) {
        RecyclerView list = home.findViewById(R.id.categoryRV);
        layOut(list);
        list.findViewById(R.id.exclusiveLL).performClick();
        layOut(list);
        list.findViewById(R.id.inviteRequestButton).performClick();
        return (VisitingCardUploadActivity) follow(home);
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    /** The upload options are open; the user picks the gallery and a photo. */
    private static void pickPhoto(VisitingCardUploadActivity v) throws IOException {
        v.findViewById(R.id.galleryTV).performClick();
        Intent chooser = shadowOf(v).getNextStartedActivity();
        File photo = File.createTempFile("card", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(v).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void visitingCardAndShopPhotoAreSent() throws IOException {
        VisitingCardUploadActivity v = uploadScreen(newCustomer(freshMobile(), "Asha@123"));
        pickPhoto(v);
        v.findViewById(R.id.banksLipLL2).performClick();
        pickPhoto(v);
        assertEquals(View.VISIBLE, v.findViewById(R.id.uploadNowButtonLL).getVisibility());

        v.findViewById(R.id.uploadNowButton).performClick();
        waitFor(() -> v.isFinishing() || ShadowToast.getLatestToast() != null);

        assertEquals(v.getString(R.string.thanks), lastToast());
        assertTrue(v.isFinishing());
    }

    @Test
    public void theShopPhotoIsAskedForWhenOnlyTheCardIsChosen() throws IOException {
        VisitingCardUploadActivity v = uploadScreen(newCustomer(freshMobile(), "Asha@123"));
        pickPhoto(v);
        v.findViewById(R.id.uploadNowButton).performClick();
        assertEquals(v.getString(R.string.shop_photo_is_must), lastToast());
        assertEquals(View.VISIBLE, v.findViewById(R.id.uploadPaySlipActionLay).getVisibility());
        assertFalse(v.isFinishing());
    }
}
