package backend;

/** Stand-in server paths of the agent part (see BackendServer). */
final class AgentRoutes {

    private AgentRoutes() {
    }

    static void register(BackendServer s) {
    }
}
