// Stand-in for the Google Play services Tasks API's completion listener (called when a
// ReviewTask finishes, successful or not).
package tasks;

public interface ReviewCompleteListener {
    void onComplete(ReviewTask task);
}
