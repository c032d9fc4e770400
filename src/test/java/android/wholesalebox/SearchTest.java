package android.wholesalebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.wholesalebox.ui.MainActivity;
import android.wholesalebox.ui.MainPageSearchActivity;
import android.wholesalebox.ui.fragment.ProductListingFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Search with suggestions and recent searches. */
@RunWith(AppTestRunner.class)
public class SearchTest extends ShoppingTestBase {

    /** The signed-in user taps the search icon of the home screen. */
    static MainPageSearchActivity openSearch(MainActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_search_main);
        MainPageSearchActivity s = (MainPageSearchActivity) follow(home);
        waitFor(() -> s.getSearchFragment() != null && s.getSearchFragment().getView() != null);
        return s;
    }

    /** The suggestion rows that the search screen shows. */
    static List<String> suggestions(MainPageSearchActivity s) {
        return texts(s.findViewById(R.id.searchRV), R.id.nameTV);
    }

    /** Types the words and presses the keyboard's search key. */
    static void submit(MainPageSearchActivity s, String words) {
        EditText et = s.findViewById(R.id.searchET);
        et.setText(words);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void typedWordShowsSuggestionsAndATappedOneListsItsProducts() {
        MainPageSearchActivity s = openSearch(signInHavingSeenTutorials());
        ((EditText) s.findViewById(R.id.searchET)).setText("kur");
        waitFor(() -> suggestions(s).contains("cotton printed kurti"));
        assertTrue(suggestions(s).contains("kurti"));

        View row = (View) text(s.findViewById(R.id.searchRV), "cotton printed kurti").getParent();
        row.performClick();
        ProductListingFragment f = loaded(s.getProductListingFragment());
        assertEquals(List.of("Cotton Printed Kurti"), names(f));
        assertNotNull(text(root(s), "Cotton Printed Kurti"));
    }

    @Test
    public void emptySearchShowsTrendingWordsAndTheLastSearchAsRecent() {
        MainPageSearchActivity s = openSearch(signInHavingSeenTutorials());
        waitFor(() -> suggestions(s).contains("saree"));
        assertNotNull(text(s.findViewById(R.id.searchRV), s.getString(R.string.trending)));

        submit(s, "denim");
        ProductListingFragment f = loaded(s.getProductListingFragment());
        assertEquals(List.of("Stretch Denim Jeans"), names(f));

        shadowOf(s).clickMenuItem(R.id.action_search_item);
        waitFor(() -> s.getSearchFragment() != null && s.getSearchFragment().getView() != null);
        waitFor(() -> !suggestions(s).isEmpty());
        assertEquals("denim", suggestions(s).get(0));
    }

    @Test
    public void blankSearchStaysOnTheSearchScreen() {
        MainPageSearchActivity s = openSearch(signInHavingSeenTutorials());
        submit(s, "   ");
        settle(300);
        assertEquals("search", s.getCurrentFrag());
        assertEquals(null, s.getProductListingFragment());
    }

    @Test
    public void wordsThatMatchNothingShowTheServersMessage() {
        MainPageSearchActivity s = openSearch(signInHavingSeenTutorials());
        submit(s, "zzzz");
        ProductListingFragment f = loaded(s.getProductListingFragment());
        assertEquals(0, realProducts(f));
        TextView message = f.getView().findViewById(R.id.mTvNoProduct);
        assertTrue(message.isShown());
        assertEquals("No products match your search.", message.getText().toString());
    }
}
