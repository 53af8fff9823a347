/*
 * Part of the app-server stand-in (see AppServer): the paths of the personal centre, account, assets and community (jobs #85-#101).
 */
package appserver;

import appserver.AppServer.Reply;
import appserver.AppServer.Request;

final class AccountRoutes {

    private AccountRoutes() {
    }

    /** The answer to r, or null when the path is not one of this area's. */
    static Reply answer(AppServer s, Request r) {
        return null;
    }
}
