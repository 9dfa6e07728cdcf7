// Stand-in for Google Play services' remote call (the work one GoogleApi.execute runs against
// the client; set as TaskOptionsBuilder.listener).
package apicall;

import api.GoogleApi;

public interface ApiCall {
    Object run(GoogleApi client) throws Exception;
}
