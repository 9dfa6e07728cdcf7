// Stand-in for Firebase Sessions' SESSION_EVENT_ENCODER: session payloads to JSON text, written
// through json.JsonEncoderContext.
package sessionjson;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import encoders.EncodingException;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;
import json.JsonEncoderContext;
import json.MapEntryEncoder;
import sessionmodel.SessionPayload;

public final class PayloadEncoding {
    /** JsonEncoderContext has no branch of its own for these: Strings and Booleans are values. */
    public static final ValueEncoder STRING_ENCODER = new ValueEncoder() {
        @Override
        public void encode(Object obj, Object context) throws IOException {
            ((ValueEncoderContext) context).writeString((String) obj);
        }
    };
    public static final ValueEncoder BOOLEAN_ENCODER = new ValueEncoder() {
        @Override
        public void encode(Object obj, Object context) throws IOException {
            ((ValueEncoderContext) context).writeBoolean((Boolean) obj);
        }
    };

    /** Encodes SessionPayload objects; null fields are left out. */
    public static final PayloadEncoding encoder;

    static {
        HashMap objectEncoders = new HashMap();
        objectEncoders.put(SessionPayload.class, new SessionPayloadEncoder());
        encoder = new PayloadEncoding(objectEncoders, new HashMap(), true);
    }

    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final boolean ignoreNulls;

    /** String and Boolean get STRING_ENCODER and BOOLEAN_ENCODER unless valueEncoders has its own. */
    public PayloadEncoding(HashMap objectEncoders, HashMap valueEncoders, boolean ignoreNulls) {
        this.objectEncoders = objectEncoders;
        // JsonDataEncoderBuilder in firebase-encoders-json also presets Date; here only String and
        // Boolean are preset, so a Date has no encoder.
        this.valueEncoders = new HashMap();
        this.valueEncoders.put(String.class, STRING_ENCODER);
        this.valueEncoders.put(Boolean.class, BOOLEAN_ENCODER);
        this.valueEncoders.putAll(valueEncoders);
        this.ignoreNulls = ignoreNulls;
    }

    /** The JSON text of value. A type with no encoder throws EncodingException. */
    public final String encode(Object value) {
        StringWriter out = new StringWriter();
        JsonEncoderContext context = new JsonEncoderContext(out, this.objectEncoders, this.valueEncoders, new MapEntryEncoder(0), this.ignoreNulls);
        try {
            context.encodeValue(value);
            context.writer.flush();
        } catch (IOException e) {
            throw new EncodingException("Couldn't write " + value.getClass().getCanonicalName(), e);
        }
        return out.toString();
    }
}
