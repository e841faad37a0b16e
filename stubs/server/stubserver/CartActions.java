package stubserver;

/**
 * Part of the replacement server for cart, addresses, orders and payment: goods/goodsListInCar, mallgoods/goodsListInCar, address/*, order/*, payment/*.
 */
class CartActions {
    private final AppServer server;

    CartActions(AppServer server) {
        this.server = server;
    }
}
