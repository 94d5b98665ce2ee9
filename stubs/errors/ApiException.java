// Stand-in for nend's request errors (ApiException): a failed ad API request, from a client-side error or from an
// HTTP status code and response body.
package errors;

import net.nend.android.internal.utilities.video.NendVideoAdClientError;

public class ApiException extends Exception {

    public ApiException(NendVideoAdClientError error) {
        super("client error " + error);
    }

    public ApiException(int statusCode, String body) {
        super("HTTP status " + statusCode + ": " + body);
    }
}
