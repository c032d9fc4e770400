package androidx.databinding;

/**
 * Written per app by the data binding compiler: one getter per class that holds instance
 * binding adapters. This app's adapters (util/CustomDataBindingUtils.kt) are static, so it has
 * none.
 */
public interface DataBindingComponent {
}
