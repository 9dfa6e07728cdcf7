// Stand-in for Play In-App Review's ReviewInfo (a granted review request, needed to launch the
// review flow).
package review;

public final class ReviewInfo {
    final long requestedAtMillis;
    boolean launched;

    ReviewInfo(long requestedAtMillis) {
        this.requestedAtMillis = requestedAtMillis;
    }
}
