/*
 * Part of the app-server stand-in (see AppServer): the paths of outfit detail, similar items, cart, orders, addresses and buyers (jobs #33-#52).
 */
package appserver;

import appserver.AppServer.Reply;
import appserver.AppServer.Request;

final class ShopRoutes {

    private ShopRoutes() {
    }

    /** The answer to r, or null when the path is not one of this area's. */
    static Reply answer(AppServer s, Request r) {
        return null;
    }
}
