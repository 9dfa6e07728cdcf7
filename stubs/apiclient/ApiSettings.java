// Stand-in for Google Play services' API client settings (the exception mapper and the looper
// the client answers on).
package apiclient;

import android.os.Looper;

public final class ApiSettings {
    public final Object exceptionMapper;
    public final Looper looper;

    public ApiSettings(Object exceptionMapper, Looper looper) {
        if (looper == null) {
            throw new NullPointerException("Looper must not be null.");
        }
        this.exceptionMapper = exceptionMapper;
        this.looper = looper;
    }
}
