// Stand-in for Play Games' Snapshot (one opened saved game of a player: its name and contents).
package savedgames;

public final class SavedGame {
    public final String name;
    public final String ownerId;
    private final SavedGameContents contents;

    public SavedGame(String name, String ownerId, SavedGameContents contents) {
        this.name = name;
        this.ownerId = ownerId;
        this.contents = contents;
    }

    public SavedGameContents getContents() {
        return contents;
    }
}
