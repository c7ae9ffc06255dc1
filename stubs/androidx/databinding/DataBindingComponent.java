// Stands in for androidx.databinding.DataBindingComponent from the androidx data-binding runtime
// (databinding-runtime), which Maven Central does not serve. The app's binding adapters are all
// static, so the component carries no getters.
package androidx.databinding;

/** Passed through inflate/bind to the binding classes; the app's adapters need no instance. */
public interface DataBindingComponent {
}
