// Stand-in for Firebase Sessions' SessionEvent: one session event as it is sent.
package sessionmodel;

public final class SessionPayload {
    public final SessionEventType eventType;
    public final String sessionId;
    public final String firstSessionId;
    /** 0 for the installation's first session, then counting up. */
    public final int sessionIndex;
    public final long eventTimestampUs;

    public SessionPayload(SessionEventType eventType, String sessionId, String firstSessionId, int sessionIndex, long eventTimestampUs) {
        this.eventType = eventType;
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.eventTimestampUs = eventTimestampUs;
    }
}
