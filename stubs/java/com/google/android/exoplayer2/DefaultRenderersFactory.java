// Stand-in for com.google.android.exoplayer 2.8-era API (a video player; only 2.14+, with another API, is served):
// the renderers; none exist.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
