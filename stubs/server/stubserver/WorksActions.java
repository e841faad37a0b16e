package stubserver;

/**
 * Part of the replacement server for saved works and the whole-box designer's data: collection/list, collection/remove and the work zips.
 */
class WorksActions {
    private final AppServer server;

    WorksActions(AppServer server) {
        this.server = server;
    }
}
