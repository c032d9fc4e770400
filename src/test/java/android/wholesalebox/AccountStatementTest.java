package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.accountStatment.AccountStatmentActivity;
import android.wholesalebox.ui.accountStatment.OrderBreakupStatmentActivity;
import android.wholesalebox.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account statement, its filters, the CSV download and one order's breakup. */
@RunWith(AppTestRunner.class)
public class AccountStatementTest extends BackOfficeSteps {

    @Before
    public void drawerAndFiles() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Signs in with a new bank-transfer order and opens the statement; returns the order number. */
    static AccountStatmentActivity statement(String[] number) {
        MainActivity home = signIn();
        number[0] = placeBankTransferOrder().get("order_number").getAsString();
        Activity a = openFromDrawer(home, "account_statement_page");
        assertTrue(a instanceof AccountStatmentActivity);
        return (AccountStatmentActivity) a;
    }

    @Test
    public void statementListsTheOrderAndOpensItsBreakupAndTheCsv() throws Exception {
        String[] number = new String[1];
        AccountStatmentActivity a = statement(number);
        View row = OrdersTest.waitForRow(a, R.id.orderRV, number[0]);
        String debit = ((TextView) row.findViewById(R.id.totalDebitTV)).getText().toString();
        assertTrue(debit, debit.matches(".*[1-9].*"));

        a.findViewById(R.id.downloadReportLL).performClick();
        waitFor(() -> latestDialogMessage() != null && latestDialogMessage().startsWith("CSV saved"));
        File[] csv = FileUtils.getWSBFolder(a).listFiles((d, n) -> n.startsWith("WSB_Statement_"));
        assertEquals(1, csv.length);
        assertTrue(new String(Files.readAllBytes(csv[0].toPath())).contains(number[0]));

        row.findViewById(R.id.breakupTV).performClick();
        OrderBreakupStatmentActivity breakup = (OrderBreakupStatmentActivity) follow(a);
        waitFor(() -> ((TextView) breakup.findViewById(R.id.totalDebitTV)).getText().toString().equals(debit));
        String invoice = "INV-" + number[0].substring(3);
        OrdersTest.waitForRow(breakup, R.id.orderBreakupRV, invoice).findViewById(R.id.downloadInvoiceLL).performClick();
        File pdf = new File(FileUtils.getWSBFolder(a), invoice + ".pdf");
        waitFor(() -> pdf.exists() && pdf.length() > 0);
    }

    @Test
    public void filterByAnotherOrderNumberShowsNoOrders() {
        String[] number = new String[1];
        AccountStatmentActivity a = statement(number);
        OrdersTest.waitForRow(a, R.id.orderRV, number[0]);
        a.findViewById(R.id.filterLL).performClick();
        ((EditText) a.findViewById(R.id.orderNumberET)).setText("WSB0");
        a.findViewById(R.id.applyTV).performClick();
        waitFor(() -> a.findViewById(R.id.noOrderFoundLL).isShown());
        assertEquals("No orders match the filters.", ((TextView) a.findViewById(R.id.messageTV)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.filterSelectedIV).getVisibility());
    }

    @Test
    public void anOrderDateRangeNeedsBothEnds() {
        String[] number = new String[1];
        AccountStatmentActivity a = statement(number);
        a.findViewById(R.id.filterLL).performClick();
        ((TextView) a.findViewById(R.id.orderFromTV)).setText("2024-04-01");
        a.findViewById(R.id.applyTV).performClick();
        assertEquals(a.getString(R.string.invalid_order_date), ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.filterRL).isShown());
    }

    @Test
    public void theCurrentFinancialYearIsOfferedFirst() {
        AccountStatmentActivity a = statement(new String[1]);
        a.findViewById(R.id.filterLL).performClick();
        LocalDate today = LocalDate.now();
        int start = today.getMonthValue() < 4 ? today.getYear() - 1 : today.getYear();
        Spinner years = a.findViewById(R.id.financialYearSpinner);
        years.setSelection(1);
        assertEquals(start + "-" + (start + 1), years.getSelectedItem());
    }
}
