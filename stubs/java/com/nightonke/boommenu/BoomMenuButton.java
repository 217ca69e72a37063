// Stand-in for com.nightonke:boommenu (no registry serves it): a button that lists its items in a
// popup menu and calls the picked item's listener with its index. Place positions and margins are
// kept but not used.
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.nightonke.boommenu.Animation.BoomEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;

import java.util.ArrayList;

public class BoomMenuButton extends FrameLayout {

    private final ArrayList<TextInsideCircleButton.Builder> builders = new ArrayList<>();
    private final ArrayList<PointF> customButtonPlacePositions = new ArrayList<>();
    private final ArrayList<PointF> customPiecePlacePositions = new ArrayList<>();

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    private void boom() {
        PopupMenu popup = new PopupMenu(getContext(), this);
        for (int i = 0; i < builders.size(); i++) popup.getMenu().add(0, i, i, builders.get(i).getNormalText());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                OnBMClickListener listener = builders.get(item.getItemId()).getListener();
                if (listener != null) listener.onBoomButtonClick(item.getItemId());
                return true;
            }
        });
        popup.show();
    }

    /** The popup has no animation. */
    public void setBoomEnum(BoomEnum boomEnum) {
    }

    public void addBuilder(TextInsideCircleButton.Builder builder) {
        builders.add(builder);
    }

    public void clearBuilders() {
        builders.clear();
    }

    public ArrayList<PointF> getCustomButtonPlacePositions() {
        return customButtonPlacePositions;
    }

    public ArrayList<PointF> getCustomPiecePlacePositions() {
        return customPiecePlacePositions;
    }

    /**
     * Fixed at 8 dp, ignoring any margin set; the library returns the configured margin.
     */
    public float getButtonHorizontalMargin() {
        return Util.dp2px(8);
    }

    /**
     * Same fixed 8 dp as the horizontal margin.
     */
    public float getButtonVerticalMargin() {
        return Util.dp2px(8);
    }
}
