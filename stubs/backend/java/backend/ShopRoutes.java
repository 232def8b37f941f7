package backend;

/** Stand-in server paths of the shop part (see BackendServer). */
final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(BackendServer s) {
    }
}
