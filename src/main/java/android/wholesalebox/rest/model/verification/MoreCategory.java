package android.wholesalebox.rest.model.verification;

import android.wholesalebox.rest.model.categories.Category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The "data" payload of {@link CategoriesData}: the shop's categories, which
 * CustomerProfileResponse.checkAndSetVariable hands to App as the category list.
 */
public class MoreCategory {
	@Expose
	@SerializedName("categories")
	private ArrayList<Category> categories;

	/**
	 * May be null when the profile carries no categories.
	 */
	public ArrayList<Category> getCategories() {
		return categories;
	}
}
