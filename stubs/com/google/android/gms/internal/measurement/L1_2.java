// Stand-in for Play Games' commit-and-close call of an opened saved game (stores its current
// bytes as the player's saved game, with the metadata change). The int is the call kind the
// caller passes.
package com.google.android.gms.internal.measurement;

import api.GoogleApi;
import apicall.ApiCall;
import gamesapi.GoogleApiImpl;
import savedgames.SavedGame;
import savedgames.SavedGameChange;

public final class L1_2 implements ApiCall {
    private final SavedGame savedGame;
    private final int kind;
    private final SavedGameChange change;

    public L1_2(SavedGame savedGame, int kind, SavedGameChange change) {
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
