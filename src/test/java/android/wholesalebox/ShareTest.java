package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.wholesalebox.ui.CreateTemplateActivity;
import android.wholesalebox.ui.FacebookSharingActivity;
import android.wholesalebox.ui.FacebookSharingPreviewActivity;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.ShareImageActivity;
import android.wholesalebox.ui.SharePreview;
import android.wholesalebox.ui.ShareTemplatesActivity;
import android.wholesalebox.util.FacebookShareService2;
import android.wholesalebox.util.FileUtils;
import android.wholesalebox.util.Utils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Sharing product images and text, share templates, Facebook sharing. Native graphics: the
 * share screens decode the served images and draw them into the files they share.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends ShoppingTestBase {

    @Before
    public void freshServerAndFileRoots() throws Exception {
        ShopServer.reset();
        // FileProvider keeps the folders of the first app it served; each test has its own app folders.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** The product page's share button opens the share preview of the product. */
    static SharePreview sharePreview(String product) {
        return sharePreview(signInHavingSeenTutorials(), product);
    }

    static SharePreview sharePreview(MainActivity home, String product) {
        android.wholesalebox.ui.ProductDetailsActivity p = openProduct(home, "Women", product);
        shadowOf(p).clickMenuItem(R.id.action_share_whatsapp);
        return (SharePreview) next(p);
    }

    /** Waits for the screen that the activity starts and takes it off the list. */
    static Intent started(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void productImageWithCodeAndMessageGoesToWhatsApp() {
        SharePreview s = sharePreview("Cotton Printed Kurti");
        assertEquals("SKU-KT-101", ((TextView) s.findViewById(R.id.product_code)).getText().toString());
        EditText message = s.findViewById(R.id.et_share_text);
        assertEquals("Cotton Printed Kurti at just Rs.250.00", message.getText().toString());

        s.findViewById(R.id.ll_share).performClick();
        Intent send = started(s);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());
        File[] saved = FileUtils.getWSBTempFolder(s).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertTrue(images.get(0).toString().endsWith(Uri.encode(saved[0].getName())));
    }

    @Test
    public void nothingIsSharedWithoutAnImageChosen() {
        SharePreview s = sharePreview("Cotton Printed Kurti");
        RecyclerView images = s.findViewById(R.id.imageRV);
        HomeAreaTestBase.row(images, 0).performClick();
        s.findViewById(R.id.ll_share).performClick();
        assertEquals(s.getString(R.string.select_alteast_one_image_to_share), ShadowToast.getTextOfLatestToast());
        settle(500);
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void orderProductsAreDrawnAsShareCardsAndGoToWhatsApp() {
        MainActivity home = signIn();
        String suborder = BackOfficeSteps.placeBankTransferOrder().get("order_id").getAsString() + "1";
        Activity orders = BackOfficeSteps.openFromDrawer(home, "My orders");
        RecyclerView list = orders.findViewById(R.id.orderHistoryRV);
        waitFor(() -> BackOfficeSteps.findText(list, suborder) != null);
        View row = BackOfficeSteps.findText(list, suborder);
        while (row.findViewById(R.id.shareOnWhatsAppLL) == null) row = (View) row.getParent();
        row.findViewById(R.id.shareOnWhatsAppLL).performClick();
        ShareImageActivity cards = (ShareImageActivity) next(orders);
        Intent send = started(cards);
        assertEquals("com.whatsapp", send.getPackage());
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());
        assertTrue(images.get(0).toString().endsWith("SR-201_0.jpg"));
        File card = new File(FileUtils.getWSBTempFolder(cards), "SR-201_0.jpg");
        assertTrue(card.length() > 0);
        assertTrue(cards.isFinishing());
    }

    // ------------------------------------------------------------------ templates

    /** The signed-in user opens "Sharing templates" from the drawer and waits for the list. */
    static ShareTemplatesActivity templates(MainActivity main) {
        RecyclerView home = main.findViewById(R.id.categoryRV);
        waitFor(() -> home.getAdapter() != null && !main.isLatestProductAPIRunning());
        main.findViewById(R.id.leftDrawerIV).performClick();
        HomeAreaTestBase.slideDrawer(main.findViewById(R.id.drawerLayoutP));
        HomeAreaTestBase.rowWithText(main.findViewById(R.id.drawerList), R.id.button1, "Sharing templates").findViewById(R.id.mainLL).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ShareTemplatesActivity t = (ShareTemplatesActivity) next(main);
        RecyclerView rv = t.findViewById(R.id.rv_temp);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return t;
    }

    static List<String> titles(ShareTemplatesActivity t) {
        RecyclerView rv = t.findViewById(R.id.rv_temp);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) HomeAreaTestBase.row(rv, i).findViewById(R.id.temp_title)).getText().toString());
        }
        return out;
    }

    static View templateRow(ShareTemplatesActivity t, String title) {
        return HomeAreaTestBase.rowWithText(t.findViewById(R.id.rv_temp), R.id.temp_title, title);
    }

    /** The templates that the shop server keeps for the customer: title to [text, status]. */
    static JsonObject serverTemplates() {
        JsonObject out = new JsonObject();
        for (JsonElement e : HomeAreaTestBase.customerCall("restapi/restapi/getUserTemplates/", new JsonObject()).getAsJsonArray("data")) {
            JsonObject o = e.getAsJsonObject();
            out.addProperty(o.get("template_title").getAsString(), o.get("template_text").getAsString() + "|" + o.get("template_status").getAsString());
        }
        return out;
    }

    static void tapTag(CreateTemplateActivity c, String tag) {
        RecyclerView tags = c.findViewById(R.id.rv_short_tags);
        View v = scrollTo(tags, x -> x.getId() == R.id.tv_short_Tags && tag.contentEquals(((TextView) x).getText()));
        v.performClick();
    }

    @Test
    public void templateMadeFromTagsIsSavedShownAndMadeTheDefault() {
        ShareTemplatesActivity t = templates(HomeAreaTestBase.home());
        assertEquals(List.of("Simple", "Detailed"), titles(t));
        assertTrue(((android.widget.CheckBox) templateRow(t, "Simple").findViewById(R.id.cbox_template)).isChecked());

        t.findViewById(R.id.btn_create_new_template).performClick();
        CreateTemplateActivity c = (CreateTemplateActivity) next(t);
        ((EditText) c.findViewById(R.id.et_create_template)).setText("New in");
        tapTag(c, "{product_name}");
        tapTag(c, "{price}");
        c.findViewById(R.id.tv_reset).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment preview = (DialogFragment) c.getSupportFragmentManager().findFragmentByTag("fragment");
        assertEquals("New in Cotton Printed Kurti  Rs.300",
                ((TextView) preview.getDialog().findViewById(R.id.tv_template_preview)).getText().toString());
        preview.dismiss();

        ((EditText) c.findViewById(R.id.et_template_name)).setText("Festive");
        shadowOf(c).clickMenuItem(R.id.action_done);
        waitFor(c::isFinishing);
        deliverResult(t, c);
        waitFor(() -> titles(t).contains("Festive"));
        assertEquals("New in {product_name}  {price}|0", serverTemplates().get("Festive").getAsString());

        ShadowToast.reset();
        templateRow(t, "Festive").findViewById(R.id.cbox_template).performClick();
        waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("New in {product_name}  {price}|1", serverTemplates().get("Festive").getAsString());
        assertEquals("New in {product_name}  {price}", Utils.getSharedPreferenceStringData(t, "SAVED_TEMPLATE_TEXT_PREF"));
        assertFalse(((android.widget.CheckBox) templateRow(t, "Simple").findViewById(R.id.cbox_template)).isChecked());
    }

    @Test
    public void systemTemplatesStayWhileOwnOnesAreEditedAndDeleted() {
        signIn();
        saveTemplate("Weekend", "Sale: {product_name}");
        ShareTemplatesActivity t = templates((MainActivity) follow(launcher(MAIN)));
        templateRow(t, "Simple").findViewById(R.id.tvEdit).performClick();
        assertEquals(t.getString(R.string.you_cannot_edit_system_defined_template), ShadowToast.getTextOfLatestToast());
        templateRow(t, "Simple").findViewById(R.id.tvDelete).performClick();
        assertEquals(t.getString(R.string.you_cannot_delete_system_defined_template), ShadowToast.getTextOfLatestToast());
        templateRow(t, "Detailed").findViewById(R.id.tvDelete).performClick();
        assertEquals(List.of("Simple", "Detailed", "Weekend"), titles(t));

        templateRow(t, "Weekend").findViewById(R.id.tvEdit).performClick();
        CreateTemplateActivity c = (CreateTemplateActivity) next(t);
        EditText text = c.findViewById(R.id.et_create_template);
        assertEquals("Sale: {product_name}", text.getText().toString());
        text.setText(" ");
        shadowOf(c).clickMenuItem(R.id.action_done);
        assertEquals(c.getString(R.string.please_enter_short_tags), text.getError().toString());
        assertFalse(c.isFinishing());
        text.setText("Weekend sale: {product_name} {price}");
        shadowOf(c).clickMenuItem(R.id.action_done);
        waitFor(c::isFinishing);
        deliverResult(t, c);
        waitFor(() -> "Weekend sale: {product_name} {price}".contentEquals(((TextView) templateRow(t, "Weekend").findViewById(R.id.temp_text)).getText()));
        assertEquals(3, serverTemplates().size());

        ShadowToast.reset();
        templateRow(t, "Weekend").findViewById(R.id.tvDelete).performClick();
        waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Simple", "Detailed"), titles(t));
        assertFalse(serverTemplates().has("Weekend"));
    }

    /** Ticks the template as the default and waits for the server to keep it. */
    static void makeDefault(ShareTemplatesActivity t, String title) {
        ShadowToast.reset();
        templateRow(t, title).findViewById(R.id.cbox_template).performClick();
        waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A template the customer saved earlier (on the shop's website). */
    static void saveTemplate(String title, String text) {
        HomeAreaTestBase.customerCall("restapi/restapi/saveUserTemplate/", HomeAreaTestBase.json("template_id", "", "template_title", title, "template_text", text));
    }

    @Test
    public void tickingATemplateAfterDeletingOneAboveTheDefault() {
        MainActivity home = signIn();
        saveTemplate("Weekend", "Sale: {product_name}");
        saveTemplate("Bulk rate", "Wholesale rate: {model} {set} {price}");
        ShareTemplatesActivity t = templates(home);
        makeDefault(t, "Bulk rate");
        templateRow(t, "Weekend").findViewById(R.id.tvDelete).performClick();
        templateRow(t, "Simple").findViewById(R.id.cbox_template).performClick();
        assertTrue(((android.widget.CheckBox) templateRow(t, "Simple").findViewById(R.id.cbox_template)).isChecked());
        assertFalse(((android.widget.CheckBox) templateRow(t, "Bulk rate").findViewById(R.id.cbox_template)).isChecked());
    }

    @Test
    public void theDefaultTemplateMakesTheSharedText() {
        MainActivity home = signInHavingSeenTutorials();
        saveTemplate("Bulk rate", "Wholesale rate: {model} {set} {price}");
        ShareTemplatesActivity t = templates(home);
        makeDefault(t, "Bulk rate");
        SharePreview s = sharePreview(home, "Cotton Printed Kurti");
        assertEquals("Wholesale rate: KT-101 S, M, L, XL Rs.250.00", ((EditText) s.findViewById(R.id.et_share_text)).getText().toString());
    }

    // ------------------------------------------------------------------ Facebook

    @Test
    public void facebookShareAsksForSignInAndStopsWhenNotSignedIn() {
        SharePreview s = sharePreview("Cotton Printed Kurti");
        s.findViewById(R.id.ll_fb_share).performClick();
        FacebookSharingPreviewActivity p = (FacebookSharingPreviewActivity) next(s);
        assertEquals("1 / 1", ((TextView) p.findViewById(R.id.productCountTV)).getText().toString());
        EditText caption = p.findViewById(R.id.captionET);
        assertEquals("Cotton Printed Kurti at just Rs.250.00", caption.getText().toString());
        caption.setText("Festive offer");
        p.findViewById(R.id.shareBtn).performClick();
        Intent toFacebook = started(p);
        assertEquals(List.of("Festive offer"), toFacebook.getStringArrayListExtra("captionArray"));
        assertEquals("me", toFacebook.getStringExtra("faceBookIDToPost"));

        FacebookSharingActivity f = (FacebookSharingActivity) start(FacebookSharingActivity.class, toFacebook);
        Intent signIn = started(f);
        assertEquals("com.facebook.FacebookActivity", signIn.getComponent().getClassName());
        shadowOf(f).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        settle(300);
        assertEquals("", Utils.getSharedPreferenceStringData(f, "isPermissionToPublishPage"));
        for (Intent service : shadowOf(f.getApplication()).getAllStartedServices()) {
            assertFalse(FacebookShareService2.class.getName().equals(service.getComponent() == null ? "" : service.getComponent().getClassName()));
        }
    }
}
