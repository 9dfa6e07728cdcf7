// Stand-in for Firebase encoders' ValueEncoderContext: the single value being written.
package encoders;

import java.io.IOException;

public interface ValueEncoderContext {
    ValueEncoderContext writeBoolean(boolean value) throws IOException;

    ValueEncoderContext writeString(String value) throws IOException;
}
