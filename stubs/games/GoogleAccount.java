// Stand-in for Play Games' Player (the signed-in player; getId() is the player id).
package games;

public final class GoogleAccount {
    private final String id;
    private final String displayName;

    public GoogleAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Player{" + id + ", " + displayName + "}";
    }
}
