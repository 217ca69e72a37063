// Stand-in for android.databinding.DataBinderMapperImpl, which the data binding compiler writes
// for each app (it is in no library) and DataBindingUtil creates: it hands over to the app's
// mapper, com.lanvaria.schoolzoneint.DataBinderMapperImpl.
package android.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.lanvaria.schoolzoneint.DataBinderMapperImpl());
    }
}
