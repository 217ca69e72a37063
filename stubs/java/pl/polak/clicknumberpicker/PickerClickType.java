// Stand-in for com.github.polok:clicknumberpicker (no registry serves it): which button changed
// the value.
package pl.polak.clicknumberpicker;

public enum PickerClickType {
    LEFT, RIGHT
}
