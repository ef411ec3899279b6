package unnamed;

/**
 * Checkpoint record of a stage: the checkpoint boxes, which of them were reached, and the player position and anchors saved at the last one.
 */
public final class Checkpoints {
    public boolean locked;
    public int count;
    public Bounds[] blocks = new Bounds[3];
    public boolean[] collected = new boolean[3];
    public int lastIndex;
    public int savedX;
    public int savedY;
    public Point[] savedPoints = new Point[Constants.anchorCount];
    public int[][] layout = new int[3][2];

    public Checkpoints() {
        // A stage has at most three checkpoints (loadCheckpoints); every entry is filled up front.
        for (int i = 0; i < blocks.length; i++) blocks[i] = new Bounds();
        for (int i = 0; i < Constants.anchorCount; i++) savedPoints[i] = new Point();
    }
}
