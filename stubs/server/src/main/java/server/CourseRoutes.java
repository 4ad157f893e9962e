// Stand-in for the app's backend: routes still to come.
package server;

final class CourseRoutes {
    private CourseRoutes() {
    }

    static void register(StubServer srv) {
    }
}
