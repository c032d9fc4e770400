/*
 * A TextView that takes a font name from the Fonts styleable and loads "fonts/<name>.ttf" from
 * assets. The shorter constructors chain to the three-argument one, which applies the typeface,
 * and each of them applies it again with the same attributes.
 */
package android.wholesalebox.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.wholesalebox.R;

import androidx.appcompat.widget.AppCompatTextView;

public class FontTextView extends AppCompatTextView {

	public FontTextView(Context context) {

		this(context, null);
		applyTypeface(null);

	}

	public FontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
		applyTypeface(attrs);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyTypeface(attrs);
	}

	public void applyTypeface(AttributeSet attrs) {
		String TTFNamePath = "";
		if (attrs != null) {
			final TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.Fonts);
			// Index 1 of the Fonts styleable holds the font name. When it is absent, no typeface
			// is set here.
			TTFNamePath = a.getString(1);
			if (TTFNamePath != null) {
				final Typeface myTypeface = Typeface.createFromAsset(
						getContext().getAssets(), "fonts/" + TTFNamePath + ".ttf");
				setTypeface(myTypeface);
			}
			a.recycle();
		}

		// Outside the layout editor, the name is tried again as a bare asset path. Any failure,
		// including an empty or null name, is caught and the current typeface is kept.
		if (!isInEditMode()) {
			try {

				setTypeface(Typeface.createFromAsset(getContext().getAssets(),
						TTFNamePath));
			} catch (Exception e) {

				e.getStackTrace();
			}
		}
	}
}
