package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil creates, as the data binding compiler generates it for
 * the app: it starts from the app module's mapper, which brings in every module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixveno.pdf.converter.DataBinderMapperImpl());
    }
}
