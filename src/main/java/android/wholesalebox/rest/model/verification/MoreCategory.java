package android.wholesalebox.rest.model.verification;

/**
 * The "data" payload of {@link CategoriesData}. Nothing reads its fields.
 */
public class MoreCategory {
}
