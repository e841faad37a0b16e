package stubserver;

/**
 * Part of the replacement server for the customise screens: goods/info, mallgoods/info, the goods resource zips, goods/submitCustomInfo, goods/upload, collection/add and collection/modify.
 */
class DrinksActions {
    private final AppServer server;

    DrinksActions(AppServer server) {
        this.server = server;
    }
}
