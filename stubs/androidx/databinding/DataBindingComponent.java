// Stands in for androidx.databinding's runtime (databinding-runtime), which no registry serves.
package androidx.databinding;

public interface DataBindingComponent {
}
