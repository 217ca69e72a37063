// Stand-in for android.databinding.DataBindingComponent, which the data binding compiler writes
// for each app (it is in no library): the app has no binding adapters, so it is empty.
package android.databinding;

public interface DataBindingComponent {
}
