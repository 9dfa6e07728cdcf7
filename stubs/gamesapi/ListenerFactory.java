// Stand-in for Play Games' client calls, chosen by kind: 1 = load the signed-in player (result
// games.GoogleAccount); 2 = open the player's saved game, creating it if missing (result
// snapshots.OpenResult).
package gamesapi;

import api.GoogleApi;
import apicall.ApiCall;

public final class ListenerFactory implements ApiCall {
    /** The one saved game the app keeps per player. */
    static final String SAVED_GAME_NAME = "progress";

    public final int kind;

    public ListenerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object run(GoogleApi client) throws Exception {
        GoogleApiImpl games = (GoogleApiImpl) client;
        switch (kind) {
            case 1:
                return games.loadCurrentPlayer();
            case 2:
                return games.openSavedGame(SAVED_GAME_NAME);
            default:
                throw new IllegalArgumentException("Unknown games call kind " + kind);
        }
    }
}
