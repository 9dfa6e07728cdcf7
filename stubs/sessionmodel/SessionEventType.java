// Stand-in for Firebase Sessions' EventType: what a session event reports.
package sessionmodel;

import json.IntEnum;

public enum SessionEventType implements IntEnum {
    EVENT_TYPE_UNKNOWN(0),
    SESSION_START(1);

    private final int number;

    SessionEventType(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
