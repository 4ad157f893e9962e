// Stand-in for the app's backend: routes still to come.
package server;

final class CircleRoutes {
    private CircleRoutes() {
    }

    static void register(StubServer srv) {
    }
}
