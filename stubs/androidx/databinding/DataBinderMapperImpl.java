// Stand-in for the app-level mapper the data-binding compiler generates (not run here): merges tv.branerex's mapper
// and its dependencies.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new tv.branerex.DataBinderMapperImpl());
    }
}
