// Stand-in for Play Games' snapshot metadata change (what a commit records besides the bytes:
// description, played time, cover image, progress).
package savedgames;

import android.graphics.Bitmap;
import android.net.Uri;

public final class SavedGameChange {
    public final String description;
    public final Long playedTimeMillis;
    public final Bitmap coverImage;
    public final Uri coverImageUri;
    public final Long progressValue;

    public SavedGameChange(String description, Long playedTimeMillis, Bitmap coverImage, Uri coverImageUri, Long progressValue) {
        this.description = description;
        this.playedTimeMillis = playedTimeMillis;
        this.coverImage = coverImage;
        this.coverImageUri = coverImageUri;
        this.progressValue = progressValue;
    }
}
