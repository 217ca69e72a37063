// Stand-in for com.google.android.gms:play-services-basement's Api (a device service): only names
// an API for GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
