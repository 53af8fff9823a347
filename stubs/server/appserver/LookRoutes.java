/*
 * Part of the app-server stand-in (see AppServer): the paths of look creation and editing (jobs #53-#65).
 */
package appserver;

import appserver.AppServer.Reply;
import appserver.AppServer.Request;

final class LookRoutes {

    private LookRoutes() {
    }

    /** The answer to r, or null when the path is not one of this area's. */
    static Reply answer(AppServer s, Request r) {
        return null;
    }
}
