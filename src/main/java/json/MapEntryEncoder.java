/*
 * Either encodes a Map.Entry or rejects the object, depending on the variant. Variant 1 writes a
 * Map.Entry as two fields, its key and its value, through the object context's add method. Variant
 * 0 and any other value throw EncodingException with the object's canonical class name, which
 * suits use as a last-resort encoder.
 */
package json;

import encoders.EncodingException;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoding.MapEntryFields;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoder {
    public final int variant;

    public MapEntryEncoder(int variant) {
        this.variant = variant;
    }

    @Override // encoders.Encoder
    public final void encode(Object obj, Object context) throws IOException {
        switch (this.variant) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1:
                // A value that is not a Map.Entry, or a context that is not an
                // ObjectEncoderContext, fails here with ClassCastException.
                Map.Entry entry = (Map.Entry) obj;
                ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
                // Both go through add, so null keys or values follow the context's own null rules,
                // e.g. ignoreNulls in JsonEncoderContext.
                objectEncoderContext.add(MapEntryFields.KEY, entry.getKey());
                objectEncoderContext.add(MapEntryFields.VALUE, entry.getValue());
                return;
            default:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
