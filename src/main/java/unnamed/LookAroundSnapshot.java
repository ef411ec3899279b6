package unnamed;

/**
 * Snapshot taken when the look-around mode starts, so that play resumes from the same player and camera state.
 */
public final class LookAroundSnapshot {
    public boolean saved;
    public int savedX;
    public int savedY;
    public Point[] savedAnchors = new Point[Constants.anchorCount];
    public int savedMoveDirection;

    public LookAroundSnapshot() {
        for (int i = 0; i < Constants.anchorCount; i++) savedAnchors[i] = new Point();
    }
}
