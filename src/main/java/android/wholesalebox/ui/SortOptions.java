/*
 * Declares an activity that has no members of its own, so it behaves like the base class.
 */
package android.wholesalebox.ui;

import androidx.appcompat.app.AppCompatActivity;

public class SortOptions extends AppCompatActivity {
}
