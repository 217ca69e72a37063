// Stand-in for com.nightonke:boommenu (no registry serves it): the boom animation kinds (the
// stand-in's popup has no animation).
package com.nightonke.boommenu.Animation;

public enum BoomEnum {
    RANDOM
}
