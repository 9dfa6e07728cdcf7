// Stand-in for the Google Play services Tasks API's success listener (given the value of a
// ReviewTask that succeeded).
package results;

public interface ResultConsumer {
    void publish(Object value);
}
