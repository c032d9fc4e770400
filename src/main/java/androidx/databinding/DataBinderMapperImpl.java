package androidx.databinding;

/**
 * DataBindingUtil creates this class by name; it hands every layout to the app module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new android.wholesalebox.DataBinderMapperImpl());
  }
}
