package unnamed;

/**
 * Snapshot taken when the look-around mode starts, so that play resumes from the same player and camera state.
 */
public final class LookAroundSnapshot {
    public boolean saved;
    public int savedX;
    public int savedY;
    public Point[] savedPoints = new Point[Constants.anchorCount];
    public int savedValue;

    public LookAroundSnapshot() {
        for (int i = 0; i < Constants.anchorCount; i++) savedPoints[i] = new Point();
    }
}
