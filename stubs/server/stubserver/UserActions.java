package stubserver;

/**
 * Part of the replacement server for the user account: captcha/get, user/*, distributor/inputCode, version/doFeedback, version/getFeedbackList.
 */
class UserActions {
    private final AppServer server;

    UserActions(AppServer server) {
        this.server = server;
    }
}
