// Stand-in for Google Play services' task API call (a call and its method key, the request code).
package apicall;

public final class TaskOptions {
    public final ApiCall call;
    public final int requestCode;

    TaskOptions(ApiCall call, int requestCode) {
        this.call = call;
        this.requestCode = requestCode;
    }
}
