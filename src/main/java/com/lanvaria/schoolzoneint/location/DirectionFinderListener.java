package com.lanvaria.schoolzoneint.location;

import java.util.List;

/**
 * Told by DirectionFinder when a directions request starts and when its routes have arrived.
 */
public interface DirectionFinderListener {

    void onDirectionFinderStart();

    void onDirectionFinderSuccess(List<Route> routes);
}
