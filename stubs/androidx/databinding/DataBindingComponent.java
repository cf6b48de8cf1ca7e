// Stand-in for the androidx data-binding runtime: the per-app component interface. The build
// normally generates it with one getter per class holding binding adapters; this project has none,
// so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
