package backend;

/** Stand-in server paths of the property part (see BackendServer). */
final class PropertyRoutes {

    private PropertyRoutes() {
    }

    static void register(BackendServer s) {
    }
}
