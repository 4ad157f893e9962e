// Stand-in for the app's backend: one route; returns the envelope's data or throws ApiError.
package server;

public interface Route {
    Object handle(Req r) throws Exception;
}
