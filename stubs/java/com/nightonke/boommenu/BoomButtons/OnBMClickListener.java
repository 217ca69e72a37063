// Stand-in for com.nightonke:boommenu (no registry serves it): told the index of the clicked item.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {

    void onBoomButtonClick(int index);
}
