/*
 * Part of the app-server stand-in (see AppServer): the paths of the campaign screens of the home page (jobs #102-#107).
 */
package appserver;

import appserver.AppServer.Reply;
import appserver.AppServer.Request;

final class CampaignRoutes {

    private CampaignRoutes() {
    }

    /** The answer to r, or null when the path is not one of this area's. */
    static Reply answer(AppServer s, Request r) {
        return null;
    }
}
