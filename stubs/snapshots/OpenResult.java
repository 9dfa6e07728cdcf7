// Stand-in for Play Games' result of opening a saved game (the saved game, or a conflict).
package snapshots;

import savedgames.SavedGame;

public final class OpenResult {
    public final SavedGame snapshot;
    /** A conflicting copy. The stand-in keeps one copy per player, so it is always null. */
    public final SavedGame conflict;

    public OpenResult(SavedGame snapshot, SavedGame conflict) {
        this.snapshot = snapshot;
        this.conflict = conflict;
    }
}
