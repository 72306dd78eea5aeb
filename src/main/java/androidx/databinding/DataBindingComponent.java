package androidx.databinding;

/**
 * The app's data binding component, as the data binding compiler generates it. The app binds no
 * instance adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
