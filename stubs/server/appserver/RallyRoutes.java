/*
 * Part of the app-server stand-in (see AppServer): the paths of rallies, messages, advisers, designers and chat (jobs #67-#84).
 */
package appserver;

import appserver.AppServer.Reply;
import appserver.AppServer.Request;

final class RallyRoutes {

    private RallyRoutes() {
    }

    /** The answer to r, or null when the path is not one of this area's. */
    static Reply answer(AppServer s, Request r) {
        return null;
    }
}
