package unnamed;

/**
 * Stage-1 tutorial cells: their positions and which of them have already shown their hint.
 */
public final class TutorialHints {
    public int count;
    public int[][] cells = new int[8][2];
    public boolean[] hintShown = new boolean[8];
    public boolean[] cellFlags = new boolean[8];
    public int currentCell;

}
