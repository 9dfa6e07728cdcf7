// Stand-in for Firebase encoders' Encoder: writes one value into an encoder context.
package encoders;

import java.io.IOException;

public interface Encoder {
    /** Writes obj through context, an ObjectEncoderContext or a ValueEncoderContext. */
    void encode(Object obj, Object context) throws IOException;
}
