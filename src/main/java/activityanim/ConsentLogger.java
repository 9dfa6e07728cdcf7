/*
 * Writes the outcome of a consent-form request to standard error: a success line when the error is
 * null, otherwise the error's code and message.
 */
package activityanim;

import client.ConsentError;

public final class ConsentLogger  {

    public static void logConsentResult(ConsentError error) {
        if (error == null) {
            System.err.println("loadAndShowConsentFormIfRequired success");
        } else {
            System.err.println("loadAndShowConsentFormIfRequired fail " + error.errorCode + ": " + error.message);
        }
    }
}
