// Stand-in for the app's backend: routes still to come.
package server;

final class QuestionRoutes {
    private QuestionRoutes() {
    }

    static void register(StubServer srv) {
    }
}
