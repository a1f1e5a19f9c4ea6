// Stand-in for the androidx data-binding runtime (not served in this build's registry).
package androidx.databinding;

public interface DataBindingComponent {
}
