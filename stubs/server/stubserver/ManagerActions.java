package stubserver;

/**
 * Part of the replacement server for the messages tab and the distributor tools: notice/*, distributor/*, bank/*.
 */
class ManagerActions {
    private final AppServer server;

    ManagerActions(AppServer server) {
        this.server = server;
    }
}
