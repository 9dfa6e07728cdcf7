// Stand-in for the Google Play services Tasks API's execution exception: thrown by
// ReviewTask.getResult() when the task failed; its cause is the task's failure.
package tasks;

public class TaskExecutionException extends RuntimeException {
    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
