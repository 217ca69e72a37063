// Stand-in for com.github.polok:clicknumberpicker (no registry serves it): told of every click
// that changes the value.
package pl.polak.clicknumberpicker;

public interface ClickNumberPickerListener {

    void onValueChange(float previousValue, float currentValue, PickerClickType pickerClickType);
}
