// Stand-in for the app's backend: a failure answered in the envelope with a non-200 code and a message.
package server;

public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
