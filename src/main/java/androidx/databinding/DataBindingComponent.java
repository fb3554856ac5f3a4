package androidx.databinding;

/**
 * Every binding adapter of the app is static, so the component has no members.
 */
public interface DataBindingComponent {
}
