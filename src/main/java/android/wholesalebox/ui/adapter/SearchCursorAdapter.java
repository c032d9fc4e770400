/*
 * Binds search suggestion rows from a cursor, showing the display column as HTML and keeping the
 * key column's keyword for that row. Tapping the text calls searchByKeyWord with true, and tapping
 * the icon calls it with false. Both go through MainPageSearchActivity, and in any other context
 * the taps do nothing.
 */
package android.wholesalebox.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.wholesalebox.R;
import android.wholesalebox.ui.MainPageSearchActivity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

public class SearchCursorAdapter extends SimpleCursorAdapter {

    /**
     * Column names the cursor must contain, because bindView looks both up by name for every row.
     */
    public static final String SUGGESTION_KEY = "searchSuggestion";
    public static final String SUGGESTION_DISPLAY = "searchSuggestionDisplay";
    private LayoutInflater cursorInflater;

    public SearchCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        cursorInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return cursorInflater.inflate(R.layout.view_item_search_row, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {
        final TextView nameTextView = view.findViewById(R.id.tv_name);
        ImageView imageView = view.findViewById(R.id.img_text_paste);

        // Read once per bind and captured by both listeners, because the cursor will have moved on
        // by the time the row is clicked.
        final String keyword = cursor.getString(cursor.getColumnIndex(SUGGESTION_KEY));
        // The display text is parsed as HTML, so any markup in it is rendered rather than shown as
        // plain text.
        nameTextView.setText(Html.fromHtml(cursor.getString(cursor.getColumnIndex(SUGGESTION_DISPLAY))));

        nameTextView.setOnClickListener((v -> {
            if (context instanceof MainPageSearchActivity) {
                ((MainPageSearchActivity) context).searchByKeyWord(keyword, true);
            }
        }));

        imageView.setOnClickListener(v -> {
            if (context instanceof MainPageSearchActivity) {
                ((MainPageSearchActivity) context).searchByKeyWord(keyword, false);
            }
        });

    }

}
