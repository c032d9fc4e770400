package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.wholesalebox.ui.LikeProductActivity;
import android.wholesalebox.ui.MainActivity;
import android.content.Intent;
import android.net.Uri;
import android.wholesalebox.ui.customerWebsite.AddEditStoreProductActivity;
import android.wholesalebox.ui.customerWebsite.AddYourStoreProductActivity;
import android.wholesalebox.ui.customerWebsite.CreateWebsiteActivity;
import android.wholesalebox.ui.customerWebsite.services.MultiProductImageUpload;
import android.wholesalebox.ui.customerWebsite.CustomerEngagmentActivity;
import android.wholesalebox.ui.customerWebsite.EnquiriesListActivity;
import android.wholesalebox.ui.customerWebsite.InventoryManagementActivity;
import android.wholesalebox.ui.customerWebsite.ManageWebsiteActivity;
import android.wholesalebox.ui.customerWebsite.ThemeChooserActivity;
import android.wholesalebox.ui.customerWebsite.UserManagerActivity;
import android.wholesalebox.app.App;
import android.wholesalebox.util.Utils;
import android.wholesalebox.util.dbHelper.table.AppDatabase;
import android.wholesalebox.util.dbHelper.table.contact.AutoSMSObject;
import android.wholesalebox.util.dbHelper.table.contact.Contact;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The customer's own website, created and managed from the drawer. */
@RunWith(AppTestRunner.class)
public class WebsiteTest extends BackOfficeSteps {

    /** The id of the seeded customer in stubs/shop-server/seed.json. */
    static final String SEEDED_ID = "101";

    static String customerId() {
        return Utils.getSharedPreferenceStringData(RuntimeEnvironment.getApplication(), "customerID");
    }

    /** Signs in and makes sure the customer has a website (created as the create screen sends it). */
    static MainActivity homeWithWebsite() {
        MainActivity home = signIn();
        ShopServer.closeWebsite(customerId());
        shopCall("restapi/customerwebsite/createWebsiteForCustomer", "subdomain", "asha-fashions-" + (System.nanoTime() % 100000),
                "business_name", "Asha Fashions", "contact_number", "9876543210", "pin_code", "560001", "city", "Bengaluru",
                "lat", "12.9716", "lng", "77.5946");
        return home;
    }

    static ManageWebsiteActivity manage(MainActivity home) {
        Activity a = openFromDrawer(home, "fashcart_website");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || a instanceof ManageWebsiteActivity);
        Activity m = follow(a);
        assertTrue(m instanceof ManageWebsiteActivity);
        return (ManageWebsiteActivity) m;
    }

    /** Taps the card or row that shows this text; returns the screen it opens, if any. */
    static Activity tap(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        waitFor(() -> findText(root, text) != null);
        View v = findText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        return follow(a);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** What the Maps SDK hands to onMapReady: a map whose calls reach no map service. */
    static GoogleMap map() {
        InvocationHandler none = (proxy, method, args) -> {
            Class<?> t = method.getReturnType();
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == float.class) return 0f;
            if (t == double.class) return 0d;
            if (t == long.class) return 0L;
            return t == IObjectWrapper.class ? ObjectWrapper.wrap(new Object()) : null;
        };
        ClassLoader l = GoogleMap.class.getClassLoader();
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(l, new Class<?>[] {ICameraUpdateFactoryDelegate.class}, none));
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(l, new Class<?>[] {IGoogleMapDelegate.class}, none));
    }

    static CreateWebsiteActivity createScreen() {
        ShopServer.closeWebsite(SEEDED_ID);
        MainActivity home = signIn();
        CreateWebsiteActivity a = (CreateWebsiteActivity) openFromDrawer(home, "fashcart_website");
        waitFor(() -> shown(a, R.id.eligibleLL));
        return a;
    }

    @Test
    public void websiteIsCreatedStepByStep() throws Exception {
        CreateWebsiteActivity a = createScreen();
        String sub = "asha-" + (System.nanoTime() % 100000);
        type(a, R.id.subDomainNameET, sub);
        type(a, R.id.shopNameET, "Asha Fashions");
        a.findViewById(R.id.nextButton).performClick();
        waitFor(() -> shown(a, R.id.addressLL));
        type(a, R.id.shopNumberET, "12");
        type(a, R.id.addressET, "MG Road");
        type(a, R.id.cityET, "Bengaluru");
        type(a, R.id.stateET, "Karnataka");
        type(a, R.id.pincodeET, "560001");
        type(a, R.id.contactNumberET, "9876543210");
        a.findViewById(R.id.verifyMyShopButton).performClick();
        assertTrue(shown(a, R.id.mapsLL));
        a.onMapReady(map());
        a.findViewById(R.id.getMyWebsiteButton).performClick();
        waitFor(() -> shown(a, R.id.finalLL));
        assertTrue(((TextView) a.findViewById(R.id.visitDomainTV)).getText().toString().startsWith("https://" + sub + "."));
        assertTrue(Utils.getSharedPreferenceBooleanData(a, "IS_WEBSITE_BUILT_PREF"));
        JsonObject site = shopCall("restapi/customerwebsite/getWebsiteCoreCustumer").getAsJsonObject("customer_detail");
        assertEquals(sub, site.get("subdomain").getAsString());
        assertEquals("MG Road", site.get("address").getAsString());

        // a shop photo picked from the gallery is uploaded, and the user's own file stays
        grantStorage();
        a.findViewById(R.id.addStorePhotosButton).performClick();
        RecyclerView photos = a.findViewById(R.id.shopRV);
        row(photos, 0).performClick();
        java.io.File photo = jpeg(a);
        pickFromGallery(a, photo);
        waitFor(() -> photos.getAdapter().getItemCount() == 2);
        assertTrue(photo.exists());
    }

    @Test
    public void websiteNameMustBeLongEnoughAndFree() {
        CreateWebsiteActivity a = createScreen();
        EditText name = a.findViewById(R.id.subDomainNameET);
        name.setText("ab");
        a.findViewById(R.id.nextButton).performClick();
        assertNotNull(name.getError());
        name.setText("admin");
        a.findViewById(R.id.nextButton).performClick();
        waitFor(() -> String.valueOf(latestToast()).endsWith("is not available."));
        assertTrue(shown(a, R.id.eligibleLL));
    }

    @Test
    public void deletedLogoIsNotUploadedWhenTheDetailsAreSaved() throws Exception {
        ManageWebsiteActivity m = manage(homeWithWebsite());
        grantStorage();
        tap(m, m.getString(R.string.edit_details));
        m.findViewById(R.id.logoSelectedIV).performClick();
        pickFromGallery(m, jpeg(m));
        assertTrue(shown(m, R.id.deleteLogoTV));
        m.findViewById(R.id.deleteLogoTV).performClick();
        waitFor(() -> !shown(m, R.id.deleteLogoTV));
        type(m, R.id.shopNumberET, "12");
        type(m, R.id.addressET, "MG Road");
        type(m, R.id.stateET, "Karnataka");
        m.findViewById(R.id.verifyMyShopButton).performClick();
        m.onMapReady(map());
        m.findViewById(R.id.getMyWebsiteButton).performClick();
        waitFor(() -> shown(m, R.id.finalLL));
        assertEquals("", shopCall("restapi/customerwebsite/getWebsiteCoreCustumer").getAsJsonObject("customer_detail")
                .get("logo").getAsString());
    }

    @Test
    public void themeChosenForTheWebsiteIsSaved() {
        ManageWebsiteActivity m = manage(homeWithWebsite());
        ThemeChooserActivity t = (ThemeChooserActivity) tap(m, m.getString(R.string.choose_theme));
        tap(t, "Forest");
        t.findViewById(R.id.applyButton).performClick();
        waitFor(() -> "Website settings saved.".equals(latestToast()));
        assertEquals("3", Utils.getSharedPreferenceStringData(t, "CURRENT_THEME_ID_STRING_PREF"));
        assertEquals("3", shopCall("restapi/customerwebsite/getWebsiteCoreCustumer").getAsJsonObject("customer_detail")
                .get("theme_id").getAsString());
    }

    @Test
    public void recommendedDesignsAreSwitchedOff() {
        ManageWebsiteActivity m = manage(homeWithWebsite());
        tap(m, m.getString(R.string.manage_inventory));
        Activity s = tap(m, m.getString(R.string.upcoming_design_settings));
        android.widget.CompoundButton toggle = s.findViewById(R.id.autoRecommendationSwitch);
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        waitFor(() -> "Website settings saved.".equals(latestToast()));
        assertEquals("0", Utils.getSharedPreferenceStringData(s, "WSB_RECOMMENED_PRODUCT_STATUS_STRING_PREF"));
        assertEquals("0", shopCall("restapi/customerwebsite/getWebsiteCoreCustumer").getAsJsonObject("customer_detail")
                .get("should_show_wsb_recommended_product").getAsString());
    }

    /** Until the listing is linked, the first card leads to the Google business page. */
    @Test
    public void googleBusinessCardOpensTheListingPage() {
        ManageWebsiteActivity m = manage(homeWithWebsite());
        android.view.ViewGroup cards = m.findViewById(R.id.homeLL);
        waitFor(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).performClick();
        Activity g = follow(m);
        g.findViewById(R.id.promoteButton).performClick();
        android.content.Intent web = shadowOf(g).getNextStartedActivity();
        assertEquals("https://business.google.com", web.getStringExtra("url"));
    }

    /** The user-manager card is on the home list; an invite needs another 10-digit number. */
    @Test
    public void managerIsInvitedByMobileNumber() {
        ManageWebsiteActivity m = manage(homeWithWebsite());
        UserManagerActivity u = (UserManagerActivity) tap(m, m.getString(R.string.user_manager));
        RecyclerView list = u.findViewById(R.id.userRV);
        u.findViewById(R.id.addUserButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.mobileET)).setText(SEEDED_MOBILE);
        ((android.app.AlertDialog) d).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> String.valueOf(latestToast()).startsWith("Enter the 10-digit"));
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.mobileET)).setText("9800000002");
        ((android.app.AlertDialog) d).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNotNull(findText(row(list, 0), "9800000002"));
    }

    /** The website's list of designs from the shop, with one design added. */
    static RecyclerView websiteDesigns(MainActivity home) {
        shopCall("restapi/customerwebsite/addProduct", "product_id", "1003");
        ManageWebsiteActivity m = manage(home);
        tap(m, m.getString(R.string.manage_inventory));
        InventoryManagementActivity inv = (InventoryManagementActivity) tap(m, m.getString(R.string.designs_from_wholesalebox));
        RecyclerView list = inv.findViewById(R.id.productList);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && row(list, 0).findViewById(R.id.editProductIV) != null);
        return list;
    }

    /** In the feed that adds designs, undo after an add takes back the dislike before it, and only that. */
    @Test
    public void undoAfterAddingADesignTakesBackTheDislikeBeforeIt() {
        MainActivity home = homeWithWebsite();
        waitFor(() -> Utils.getSharedPreferenceStringData(home, "save_you_may_like_products").length() > 2);
        InventoryManagementActivity inv = (InventoryManagementActivity) websiteDesigns(home).getContext();
        shadowOf(inv).clickMenuItem(R.id.add);
        ActivityController<LikeProductActivity> c = Robolectric.buildActivity(LikeProductActivity.class, shadowOf(inv).getNextStartedActivity()).setup();
        String disliked = c.get().productList.get(0).getProductId();
        c.get().findViewById(R.id.ll_button_remove).performClick();
        c.get().findViewById(R.id.ll_button_wishlist).performClick();
        shadowOf(c.get()).clickMenuItem(R.id.action_undo);
        c.pause().stop().destroy();
        ShoppingTestBase.settle(500);
        assertTrue("the undone dislike is not sent", shopCall("restapi/restapi/youmaylike").toString().contains("\"" + disliked + "\""));
    }

    /** Taps the first design's edit button; returns the quick-edit dialog. */
    static Dialog editFirst(RecyclerView list) {
        row(list, 0).findViewById(R.id.editProductIV).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void websiteProductIsRenamedAndRepriced() {
        RecyclerView list = websiteDesigns(homeWithWebsite());
        Dialog d = editFirst(list);
        ((EditText) d.findViewById(R.id.nameET)).setText("Festive silk saree");
        ((EditText) d.findViewById(R.id.priceET)).setText("1499");
        d.findViewById(R.id.saveButton).performClick();
        waitFor(() -> findText(row(list, 0), "Festive silk saree") != null);
        JsonObject p = websiteProduct();
        assertEquals("Festive silk saree", p.get("name").getAsString());
        assertEquals(1499, p.get("price").getAsDouble(), 0.01);
    }

    /** The first of the website's designs from the shop, as the server holds it. */
    static JsonObject websiteProduct() {
        return shopCall("restapi/customerwebsite/getWebsiteProduct", "type", "2").getAsJsonArray("product").get(0).getAsJsonObject();
    }

    /** Outside India the quick edit has no price: a rename keeps the design's price, on the server and in the list. */
    @Test
    public void websiteProductRenamedOutsideIndiaKeepsItsPrice() {
        MainActivity home = homeWithWebsite();
        Utils.setSharedPreferenceStringDataImmediate(home, "country_code", Utils.countryCode = "ae");
        try {
            RecyclerView list = websiteDesigns(home);
            String served = websiteProduct().get("price").getAsString();
            Dialog d = editFirst(list);
            String price = ((EditText) d.findViewById(R.id.priceET)).getText().toString();
            assertEquals(View.GONE, d.findViewById(R.id.priceET).getVisibility());
            ((EditText) d.findViewById(R.id.nameET)).setText("Festive silk saree");
            d.findViewById(R.id.saveButton).performClick();
            waitFor(() -> findText(row(list, 0), "Festive silk saree") != null);
            assertEquals(price, ((EditText) editFirst(list).findViewById(R.id.priceET)).getText().toString());
            assertEquals("Festive silk saree", websiteProduct().get("name").getAsString());
            assertEquals(served, websiteProduct().get("price").getAsString());
        } finally {
            Utils.countryCode = null;
        }
    }

    /** Chooses the gallery in the open photo chooser and hands the photo back as the picked file. */
    private static void pickFromGallery(Activity a, java.io.File photo) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The storage permission that picking a photo from the gallery asks for. */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** An empty store-design list leads to the bulk upload; each photo becomes a store product. */
    @Test
    public void storePhotosBecomeStoreProducts() throws Exception {
        ManageWebsiteActivity m = manage(homeWithWebsite());
        grantStorage();
        tap(m, m.getString(R.string.manage_inventory));
        Activity inv = tap(m, m.getString(R.string.my_store_design));
        if (inv instanceof InventoryManagementActivity) {
            waitFor(() -> shadowOf(inv).peekNextStartedActivity() != null);
        }
        AddYourStoreProductActivity add = (AddYourStoreProductActivity) follow(inv);
        add.findViewById(R.id.bulkUploadButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(add))));
        Intent upload = shadowOf(add).getNextStartedService();
        assertEquals(MultiProductImageUpload.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(MultiProductImageUpload.class, upload).create().startCommand(0, 1);
        waitFor(() -> MultiProductImageUpload.Companion.getTotalFiles() > 0
                && Integer.valueOf(MultiProductImageUpload.Companion.getTotalFiles()).equals(MultiProductImageUpload.Companion.getFiledUploaded().getValue()));
        JsonObject p = shopCall("restapi/customerwebsite/getWebsiteProduct", "type", "3").getAsJsonArray("product").get(0).getAsJsonObject();
        assertTrue(p.get("image_url").getAsString().contains("/files/"));
        // the finished upload's notification opens the store designs, where the product is edited
        android.app.NotificationManager nm = (android.app.NotificationManager) add.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(nm).getNotification(13).contentIntent).getSavedIntent();
        InventoryManagementActivity list = (InventoryManagementActivity) start(InventoryManagementActivity.class, open);
        RecyclerView rv = list.findViewById(R.id.productList);
        waitFor(() -> rv.getAdapter().getItemCount() > 0 && row(rv, 0).findViewById(R.id.editProductIV) != null);
        row(rv, 0).findViewById(R.id.editProductIV).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AddEditStoreProductActivity edit = start(AddEditStoreProductActivity.class, shadowOf(list).getNextStartedActivity());
        type(edit, R.id.nameET, "Hand-block kurti");
        type(edit, R.id.priceET, "650");
        edit.findViewById(R.id.addToWebsiteButton).performClick();
        waitFor(edit::isFinishing);
        p = shopCall("restapi/customerwebsite/getWebsiteProduct", "type", "3").getAsJsonArray("product").get(0).getAsJsonObject();
        assertEquals("Hand-block kurti", p.get("name").getAsString());
        assertEquals(650, p.get("price").getAsDouble(), 0.01);
    }

    /** The drawer's SMS-marketing entry shows the popup, whose button opens the website at its customer engagement. */
    static CustomerEngagmentActivity engagement(MainActivity home) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS);
        tapInDrawer(home, "sms_marketing");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        Activity m = follow(home);
        if (m instanceof ManageWebsiteActivity) {
            // the website screen opens its customer engagement once its data is in
            waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        }
        return (CustomerEngagmentActivity) follow(m);
    }

    /** Runs a Room call off the main thread, as the app does. */
    static <T> T db(java.util.function.Supplier<T> call) throws InterruptedException {
        Object[] out = new Object[1];
        Thread t = new Thread(() -> out[0] = call.get());
        t.start();
        t.join();
        @SuppressWarnings("unchecked") T r = (T) out[0];
        return r;
    }

    /** A saved contact (as the contact sync stores it) is picked and the message queued for sending. */
    @Test
    public void promotionalSmsIsQueuedForAPickedContact() throws Exception {
        MainActivity home = homeWithWebsite();
        AppDatabase room = App.getRoomDatabase(home);
        db(() -> { room.contactDao().insertAll(new Contact("Meena", "9800000003")); return null; });
        CustomerEngagmentActivity e = engagement(home);
        e.findViewById(R.id.manuallyCV).performClick();
        type(e, R.id.promotionalMessageET, "New festive sarees are in. ");
        e.findViewById(R.id.selectContactButton).performClick();
        Activity chooser = follow(e);
        RecyclerView contacts = chooser.findViewById(R.id.contactsRV);
        waitFor(() -> contacts.getAdapter().getItemCount() > 0);
        row(contacts, 0).performClick();
        chooser.findViewById(R.id.sendFAB).performClick();
        waitFor(() -> shadowOf(chooser).peekNextStartedService() != null);
        java.util.List<AutoSMSObject> queued = db(() -> room.smsCampaignDao().getAllUnTriedSMS());
        assertTrue(queued.stream().anyMatch(m -> m.getNumber().equals("9800000003") && m.isManual()
                && m.getSmsText().startsWith("New festive sarees are in. ")));
    }

    /** With no saved contact the chooser closes its progress and says that none was found. */
    @Test
    public void contactChooserWithNoContactSaysSoAndClosesItsProgress() {
        CustomerEngagmentActivity e = engagement(homeWithWebsite());
        e.findViewById(R.id.manuallyCV).performClick();
        e.findViewById(R.id.selectContactButton).performClick();
        follow(e);
        waitFor(() -> e.getString(R.string.no_contacts_found).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** Without the SMS permission the sender stops at once and keeps the queued message for later. */
    @Test
    public void smsSenderWithoutThePermissionStopsAndKeepsTheMessage() throws Exception {
        MainActivity home = homeWithWebsite();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_SMS);
        AppDatabase room = App.getRoomDatabase(home);
        Thread worker = BackgroundTest.sendQueuedSms("9800000003", "New festive sarees are in.");
        worker.join(5_000);
        boolean stopped = !worker.isAlive();
        worker.interrupt();
        assertTrue(stopped);
        assertEquals(1, db(() -> room.smsCampaignDao().getAllUnTriedSMS()).size());
    }

    /** The daily SMS limit goes up to 100; a larger one is refused before any call. */
    @Test
    public void dailySmsLimitIsCappedAndSaved() {
        CustomerEngagmentActivity e = engagement(homeWithWebsite());
        e.findViewById(R.id.autoSMSCV).performClick();
        e.findViewById(R.id.dailySMSLimitCV).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.inputET)).setText("150");
        d.findViewById(R.id.positiveTV).performClick();
        assertEquals(e.getString(R.string.limit_too_large), latestToast());
        ((EditText) d.findViewById(R.id.inputET)).setText("40");
        d.findViewById(R.id.positiveTV).performClick();
        waitFor(() -> "40".contentEquals(((TextView) e.findViewById(R.id.limitTV)).getText()));
        assertEquals("40", shopCall("restapi/customerwebsite/getCampaignStatusAccordingDevice").get("daily_sms_limit").getAsString());
    }

    @Test
    public void autoSmsCampaignIsTurnedOn() {
        CustomerEngagmentActivity e = engagement(homeWithWebsite());
        e.findViewById(R.id.autoSMSCV).performClick();
        e.findViewById(R.id.turnONCampaignButton).performClick();
        waitFor(() -> "SMS campaign started.".equals(latestToast()));
        assertEquals("1", shopCall("restapi/customerwebsite/getCampaignStatusAccordingDevice")
                .get("is_auto_sms_campaign_active").getAsString());
    }

    @Test
    public void enquiryFromAVisitorIsListed() {
        MainActivity home = homeWithWebsite();
        String name = "Ravi " + (System.nanoTime() % 100000);
        ShopServer.addEnquiry(customerId(), name, "9800000001");
        ManageWebsiteActivity m = manage(home);
        EnquiriesListActivity list = (EnquiriesListActivity) tap(m, m.getString(R.string.enquiries));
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
