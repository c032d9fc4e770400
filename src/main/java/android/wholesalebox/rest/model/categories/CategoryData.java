package android.wholesalebox.rest.model.categories;

/**
 * Payload type of CategoryResponse, which nothing in the app calls; no member of it is read.
 */
public class CategoryData {
}
