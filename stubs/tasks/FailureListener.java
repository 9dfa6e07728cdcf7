// Stand-in for the Google Play services Tasks API's failure listener (called with the failure of
// a ReviewTask that failed).
package tasks;

public interface FailureListener {
    void onFailure(Exception exception);
}
