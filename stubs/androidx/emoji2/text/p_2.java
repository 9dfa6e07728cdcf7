// Stand-in for emoji2's FontRequestEmojiCompatConfig: an EmojiCompat configuration whose metadata
// comes from a downloadable font.
package androidx.emoji2.text;

public final class p_2 {
    public final o_2 metadataLoader;

    public p_2(o_2 metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
