package unnamed;

/**
 * A name and its points in a score table.
 */
public final class ScoreEntry {

    public String playerName;
    public int points;

    public void reset() {
        playerName = "";
        points = 0;
    }
}
