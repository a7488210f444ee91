// Stand-in for ExoPlayer 2 (MediaSource): media a player can be prepared with.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {
    /** Opens the media and reads its first bytes; throws when it cannot be read. */
    void checkOpens() throws IOException;
}
