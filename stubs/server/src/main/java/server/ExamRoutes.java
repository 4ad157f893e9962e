// Stand-in for the app's backend: routes still to come.
package server;

final class ExamRoutes {
    private ExamRoutes() {
    }

    static void register(StubServer srv) {
    }
}
