// Stand-in for com.github.polok:clicknumberpicker (no registry serves it): a row of "-", the value
// and "+"; each click moves the value by 1 within 0..100 and tells the listener.
package pl.polak.clicknumberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fixes the range at 0 to 100 and the step at 1, whereas the library's view reads its limits and
 * step from the layout's attributes; this stub ignores those attributes.
 */
public class ClickNumberPickerView extends LinearLayout {

    private static final float MIN = 0, MAX = 100, STEP = 1;

    private final TextView valueView;
    private float value = MIN;
    private ClickNumberPickerListener listener;

    public ClickNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(button("-", PickerClickType.LEFT, -STEP));
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(button("+", PickerClickType.RIGHT, STEP));
        showValue();
    }

    private Button button(String text, final PickerClickType type, final float step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float next = value + step;
                if (next < MIN || next > MAX) return;
                float previous = value;
                value = next;
                showValue();
                if (listener != null) listener.onValueChange(previous, value, type);
            }
        });
        return button;
    }

    private void showValue() {
        valueView.setText(String.valueOf((int) value));
    }

    public void setClickNumberPickerListener(ClickNumberPickerListener listener) {
        this.listener = listener;
    }

    public float getValue() {
        return value;
    }

    public void setPickerValue(float value) {
        if (value < MIN || value > MAX) return;
        this.value = value;
        showValue();
    }
}
