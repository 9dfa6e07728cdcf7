// Stand-in for Play Games' commit-and-close call of an opened saved game (stores its current
// bytes as the player's saved game, with the metadata change). The int is the call kind the
// caller passes.
package gamesapi;

import api.GoogleApi;
import apicall.ApiCall;
import savedgames.SavedGame;
import savedgames.SavedGameChange;

public final class CommitAndCloseCall implements ApiCall {
    private final SavedGame savedGame;
    private final int kind;
    private final SavedGameChange change;

    public CommitAndCloseCall(SavedGame savedGame, int kind, SavedGameChange change) {
        if (savedGame == null) {
            throw new NullPointerException("Snapshot must not be null");
        }
        this.savedGame = savedGame;
        this.kind = kind;
        this.change = change;
    }

    @Override
    public Object run(GoogleApi client) throws Exception {
        return ((GoogleApiImpl) client).commitSavedGame(savedGame, change);
    }
}
