// Stand-in for the YouTube Android Player API (a video service, in no registry): why
// initialisation failed. The stand-in always answers SERVICE_MISSING.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
