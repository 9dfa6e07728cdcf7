// Stand-in for the failure listener that a crash-reporting settings fetch reports its error to
// (the Tasks API's failure listener under the name that caller uses).
package tasks;

public interface ErrorListener {
    void logSettingsError(Exception exception);
}
