// Stand-in for Firebase Sessions' generated SessionEvent encoder: a SessionPayload's JSON fields.
package sessionjson;

import java.io.IOException;

import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import sessionmodel.SessionPayload;

/**
 * Writes a SessionPayload's five values as flat named JSON fields, with the index as an int and
 * the timestamp as a long.
 */
public final class SessionPayloadEncoder implements ObjectEncoder {
    public static final FieldDescriptor EVENT_TYPE = new FieldDescriptor("eventType");
    public static final FieldDescriptor SESSION_ID = new FieldDescriptor("sessionId");
    public static final FieldDescriptor FIRST_SESSION_ID = new FieldDescriptor("firstSessionId");
    public static final FieldDescriptor SESSION_INDEX = new FieldDescriptor("sessionIndex");
    public static final FieldDescriptor EVENT_TIMESTAMP_US = new FieldDescriptor("eventTimestampUs");

    @Override
    public final void encode(Object obj, Object context) throws IOException {
        SessionPayload payload = (SessionPayload) obj;
        ObjectEncoderContext fields = (ObjectEncoderContext) context;
        fields.add(EVENT_TYPE, payload.eventType);
        fields.add(SESSION_ID, payload.sessionId);
        fields.add(FIRST_SESSION_ID, payload.firstSessionId);
        fields.addInt(SESSION_INDEX, payload.sessionIndex);
        fields.addLong(EVENT_TIMESTAMP_US, payload.eventTimestampUs);
    }
}
