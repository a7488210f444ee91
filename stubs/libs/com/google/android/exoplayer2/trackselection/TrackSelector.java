// Stand-in for ExoPlayer 2 (TrackSelector): chooses the tracks a player renders (none here).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
