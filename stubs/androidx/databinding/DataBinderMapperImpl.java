// Stand-in for the androidx data-binding runtime: the app-level merged mapper the build normally
// generates. It starts from the app's own mapper; the module mappers come in through
// collectDependencies.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixtatix.platform.DataBinderMapperImpl());
    }
}
