package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.wholesalebox.gcm.MyFcmListenerService;
import android.wholesalebox.ui.CallNotificationService;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.SupportHelpDeskActivity;
import android.wholesalebox.ui.SupportTypeChooserActivity;
import android.wholesalebox.ui.fragment.FragmentCreateTicket;
import android.wholesalebox.ui.fragment.FragmentTicketType;
import android.wholesalebox.ui.fragment.FragmentViewTicket;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** Help-desk tickets, the support chooser and the notification call buttons. */
@RunWith(AppTestRunner.class)
public class SupportTest extends BackOfficeSteps {

    /** Opens the floating support menu of a drawer screen and taps the row with this label. */
    static void tapSupportMenu(Activity home, int label) {
        ViewGroup menu = home.findViewById(R.id.relativeLayout);
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        View labelView = findText(menu, home.getString(label));
        assertNotNull(labelView);
        ((View) labelView.getParent()).performClick();
    }

    /** Signs in and opens the help desk from the support button; returns the ticket screen. */
    static SupportHelpDeskActivity helpDesk() {
        MainActivity home = signIn();
        tapSupportMenu(home, R.string.support);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        SupportHelpDeskActivity a = (SupportHelpDeskActivity) follow(home);
        View progress = a.findViewById(R.id.progressBar);
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        return a;
    }

    static Fragment fragment(SupportHelpDeskActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) return f;
        }
        return null;
    }

    /** From the help desk, chooses the first ticket type and returns the new-ticket form. */
    static View newTicketForm(SupportHelpDeskActivity a) {
        if (fragment(a, FragmentTicketType.class) == null) a.findViewById(R.id.createNewTicktenButton).performClick();
        View types = fragment(a, FragmentTicketType.class).getView();
        row(types.findViewById(R.id.rvTicketSubjects), 0).performClick();
        return fragment(a, FragmentCreateTicket.class).getView();
    }

    @Test
    public void ticketWithAttachmentIsCreatedAndAnswered() throws Exception {
        SupportHelpDeskActivity a = helpDesk();
        View form = newTicketForm(a);
        String subject = "Parcel not received " + System.nanoTime();
        ((EditText) form.findViewById(R.id.et_subject)).setText(subject);
        ((EditText) form.findViewById(R.id.et_description)).setText("Order placed last week, no tracking yet.");
        form.findViewById(R.id.tv_attach).performClick();
        form.findViewById(R.id.galleryTV).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(a))));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_file_name).getVisibility());
        form.findViewById(R.id.btn_submit).performClick();
        RecyclerView tickets = a.findViewById(R.id.rv_tickets);
        waitFor(() -> tickets.getAdapter().getItemCount() > 0 && findText(row(tickets, 0), subject) != null);
        assertTrue(latestToast().matches("Ticket T\\d+ created\\."));
        String ticket = latestToast().replaceAll("Ticket (T\\d+) created\\.", "$1");
        // open the ticket and reply to it
        row(tickets, 0).performClick();
        waitFor(() -> fragment(a, FragmentViewTicket.class) != null);
        View thread = fragment(a, FragmentViewTicket.class).getView();
        RecyclerView conversation = thread.findViewById(R.id.rv_conversations);
        waitFor(() -> conversation.getAdapter() != null && conversation.getAdapter().getItemCount() > 0);
        // a reply with a photo first; the next reply, without one, reaches the shop without the photo
        thread.findViewById(R.id.iv_attachehment).performClick();
        thread.findViewById(R.id.galleryTV).performClick();
        pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(a))));
        ((EditText) thread.findViewById(R.id.et_reply)).setText("Photo of the parcel label");
        thread.findViewById(R.id.img_reply).performClick();
        waitFor(() -> a.getString(R.string.the_reply_has_been_added_to_your_tickete).equals(latestToast()));
        ShadowToast.reset();
        int before = conversation.getAdapter().getItemCount();
        ((EditText) thread.findViewById(R.id.et_reply)).setText("Any update please?");
        thread.findViewById(R.id.img_reply).performClick();
        waitFor(() -> a.getString(R.string.the_reply_has_been_added_to_your_tickete).equals(latestToast()));
        assertEquals(before + 1, conversation.getAdapter().getItemCount());
        JsonArray sent = shopCall("helpdesk/api/api/ticket/getticket", "ticket_id", ticket).getAsJsonObject("data")
                .getAsJsonArray("conversation");
        assertEquals(1, sent.get(sent.size() - 2).getAsJsonObject().getAsJsonArray("attachment").size());
        assertEquals(0, sent.get(sent.size() - 1).getAsJsonObject().getAsJsonArray("attachment").size());
    }

    @Test
    public void ticketWithoutSubjectIsNotSent() {
        SupportHelpDeskActivity a = helpDesk();
        View form = newTicketForm(a);
        ((EditText) form.findViewById(R.id.et_description)).setText("No subject given");
        form.findViewById(R.id.btn_submit).performClick();
        assertTrue(((TextInputLayout) form.findViewById(R.id.inpunt_layout_subject)).isErrorEnabled());
        assertNotNull(fragment(a, FragmentCreateTicket.class));
    }

    /** The app's remote setting push: a data message that stores one app preference. */
    static void pushPreference(String key, String value) {
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("pref_key", key).addData("pref_value", value).build());
    }

    @Test
    public void callSupportChooserDialsTheChosenNumber() {
        pushPreference("CALL_SUPPORT_TYPE_NUMBER_LIST_JSON_PREF",
                "[{\"name\":\"Order support\",\"description\":\"Orders and returns\",\"number\":\"+918000000001\",\"is_on_call\":\"1\"}]");
        MainActivity home = signIn();
        tapSupportMenu(home, R.string.call_us);
        SupportTypeChooserActivity chooser = (SupportTypeChooserActivity) follow(home);
        assertEquals("Support", chooser.getSupportActionBar().getTitle());
        RecyclerView list = chooser.findViewById(R.id.typeListRV);
        View first = row(list, 0);
        assertNotNull(findText(first, "Order support"));
        first.performClick();
        Intent dial = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+918000000001", dial.getData().toString());
    }

    @Test
    public void notificationCallButtonDialsAndClearsTheNotification() throws Exception {
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("message", "Your order is packed")
                .addData("title", "Order update")
                .addData("msg_type", "1")
                .addData("show_instantly", "1")
                .addData("mobile", "9812345678")
                .addData("notification_id", "" + (System.nanoTime() % 100000))
                .build());
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        android.app.Notification n = titled(nm, "Order update");
        assertNotNull(n);
        android.app.Notification.Action call = null;
        for (android.app.Notification.Action action : n.actions) if ("Call".contentEquals(action.title)) call = action;
        assertNotNull(call);
        call.actionIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CallNotificationService.class.getName(), started.getComponent().getClassName());
        CallNotificationService handler = Robolectric.buildService(CallNotificationService.class, started).create().startCommand(0, 1).get();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9812345678", dial.getData().toString());
        assertEquals(null, titled(nm, "Order update"));
        assertTrue("the service stops once the tap is handled", shadowOf(handler).isStoppedBySelf());
    }

    static android.app.Notification titled(ShadowNotificationManager nm, String title) {
        for (android.app.Notification n : nm.getAllNotifications()) {
            if (title.equals(n.extras.getString(android.app.Notification.EXTRA_TITLE))) return n;
        }
        return null;
    }
}
