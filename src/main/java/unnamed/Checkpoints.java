package unnamed;

/**
 * Checkpoint record of a stage: the checkpoint boxes, which of them were reached, and the player position and anchors saved at the last one.
 */
public final class Checkpoints {
    public boolean locked;
    public int count;
    public Bounds[] zones = new Bounds[3];
    public boolean[] visited = new boolean[3];
    public int lastReached;
    public int savedX;
    public int savedY;
    public Point[] savedAnchors = new Point[Constants.anchorCount];
    public int[][] cells = new int[3][2];

    public Checkpoints() {
        // A stage has at most three checkpoints (loadCheckpoints); every entry is filled up front.
        for (int i = 0; i < zones.length; i++) zones[i] = new Bounds();
        for (int i = 0; i < Constants.anchorCount; i++) savedAnchors[i] = new Point();
    }
}
