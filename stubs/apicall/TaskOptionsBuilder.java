// Stand-in for Google Play services' task API call builder (listener = the call to run,
// requestCode = its method key).
package apicall;

public final class TaskOptionsBuilder {
    public ApiCall listener;
    public int requestCode;

    private TaskOptionsBuilder() {
    }

    public static TaskOptionsBuilder create() {
        return new TaskOptionsBuilder();
    }

    public TaskOptions build() {
        if (listener == null) {
            throw new IllegalArgumentException("execute parameter required");
        }
        return new TaskOptions(listener, requestCode);
    }
}
