package backend;

/** Stand-in server paths of the user part (see BackendServer). */
final class UserRoutes {

    private UserRoutes() {
    }

    static void register(BackendServer s) {
    }
}
