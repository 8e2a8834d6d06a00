package androidx.databinding;

/**
 * The app's data-binding component: the object that binding classes receive in their constructors
 * and pass to DataBindingUtil. It would hold a getter for every class whose binding adapters are
 * instance methods; all of the app's binding adapters are static (BindingAdapters,
 * AvatarBindingAdapters, ImageBindingAdapters and the androidx adapters), so it declares none, and
 * {@code null} is a valid component everywhere.
 */
public interface DataBindingComponent {
}
