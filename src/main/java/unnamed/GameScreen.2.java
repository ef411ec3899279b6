/*
 * Loads a level's two tile layers, draws the visible part of the first layer from a tile atlas,
 * and tests the player's anchor points against per-shape slope polygons. drawMap does both jobs in
 * one pass: each tile cell is drawn, and its shape is then checked with containsPoint. The result
 * is left in currentTile and may clear player.falling. Separate helpers draw the fixed HUD sprites
 * plus an overlay for the slot chosen by setVariant, and step the moving pieces of an actor slot.
 * The map arrays, tile size and HUD tables are static, so every instance shares them.
 */
package unnamed;

/*
 * Game-screen logic: tile map drawing, slope collision, HUD sprites and actor pieces.
 */
public final class GameScreen extends EventHub {

    /** Tile atlas the map tiles are cut from. */
    public static Bitmap2 statusBar;

    /** Selected HUD slot. */
    public static int variant;

    /** Sprite drawn over the selected HUD slot. */
    public static int layerSlot;

    /**
     * HUD sprite table. drawSprites uses entries 0, 2, 4, 6, 8, 9, 10 and 11 at fixed positions,
     * and setVariant can pick 1, 3, 5, 7 or 13 as the overlay; the array must be long enough for
     * all of these.
     */
    public static Sprite[] objectTypes;
    /**
     * Result of the last shape test. A positive value is the shape number that contained an
     * anchor, a negative value is the shape tested without a hit, and -1 means the shape code was
     * -1.
     */
    public int currentTile;
    /**
     * Anchor points in player-relative coordinates; drawMap reads the first
     * Constants.anchorCount entries. placeAnchors writes x and y of elements 0 and 1, so the array
     * must already hold two non-null Points before that method runs.
     */
    public Point[] anchors;
    /**
     * Map size in tiles, read by loadMap. It also caps the column and row loops in drawMap so they
     * never index past the layer arrays.
     */
    public int mapCols;
    public int mapRows;
    /**
     * Screen position of the tile cell drawMap processed last; the polygon vertices are built
     * relative to it.
     */
    public int drawX;
    public int drawY;

    /**
     * Draws the eight fixed HUD sprites, then the selection overlay, all at frame 0.
     */
    private static void drawSprites(final Graphics g2d) {
        // Runs before any lookup, so buttonX and buttonY are read only after initButtons has
        // run.
        initButtons();
        // Each sprite index is paired with its own position slot: sprite 10 goes to slot 4, 8 to
        // 6, 9 to 5, 2 to 0, 4 to 2, 0 to 1, 6 to 3 and 11 to 7.
        GameScreen.objectTypes[10].draw(g2d, GameScreen.buttonX[4], GameScreen.buttonY[4], 0);
        GameScreen.objectTypes[8].draw(g2d, GameScreen.buttonX[6], GameScreen.buttonY[6], 0);
        GameScreen.objectTypes[9].draw(g2d, GameScreen.buttonX[5], GameScreen.buttonY[5], 0);
        GameScreen.objectTypes[2].draw(g2d, GameScreen.buttonX[0], GameScreen.buttonY[0], 0);
        GameScreen.objectTypes[4].draw(g2d, GameScreen.buttonX[2], GameScreen.buttonY[2], 0);
        GameScreen.objectTypes[0].draw(g2d, GameScreen.buttonX[1], GameScreen.buttonY[1], 0);
        GameScreen.objectTypes[6].draw(g2d, GameScreen.buttonX[3], GameScreen.buttonY[3], 0);
        GameScreen.objectTypes[11].draw(g2d, GameScreen.buttonX[7], GameScreen.buttonY[7], 0);
        // The overlay is drawn last so it sits on top of the fixed sprites. It uses the sprite
        // chosen by setVariant and the position slot equal to variant, so variant must be a valid
        // index into buttonX and buttonY.
        if (GameView.variantSelected) {
            GameScreen.objectTypes[GameScreen.layerSlot]
                    .draw(g2d, GameScreen.buttonX[GameScreen.variant], GameScreen.buttonY[GameScreen.variant], 0);
        }
    }

    /**
     * Walks the tile cells from one tile before the view's first visible tile to one past the
     * screen width and height. For each cell it draws the atlas tile and, when collision is
     * enabled, tests every anchor against that cell's shape polygon. The outer loops never stop
     * early, so currentTile ends up holding the outcome for the last cell scanned.
     */
    private void drawMap(final Graphics g, final int vx, final int vy) {
        int tx;
        int ty;

        new Bounds();
        final Point point = new Point();
        // A negative view offset scrolls the map left. Java division truncates toward zero, so vx
        // = -100 with tileWidth 24 gives -(-4) = 4 tiles scrolled past.
        if (vx < 0) {
            tx = -(vx / GameScreen.tileWidth);
        } else {
            tx = 0;
        }
        // Unlike tx, a non-negative vy starts ty at 1 rather than 0. The clamp below then forces
        // both to at least 1 anyway.
        if (vy < 0) {
            ty = -(vy / GameScreen.tileHeight);
        } else {
            ty = 1;
        }
        // Clamping to at least 1 keeps the loop start tx-1 and ty-1 at index 0 or more.
        if (tx < 1) {
            tx = 1;
        }
        if (ty < 1) {
            ty = 1;
        }
        // Number of tiles in one atlas row. For example, an atlas 240 pixels wide with tileWidth
        // 24 holds 10 tiles per row.
        final int tilesPerRow = GameScreen.statusBar.width / GameScreen.tileWidth;
        // Columns run from tx-1 through tx+1+screenWidth/tileWidth inclusive, which covers
        // partially visible edge tiles, and stop early at mapCols.
        for (int col = tx - 1; col <= tx + 1 + GameScreen2.screenWidth / GameScreen.tileWidth && col < this.mapCols; ++col) {
            int row = ty - 1;
            // Rows use the same range on the vertical axis and stop at mapRows. The row counter
            // advances at the bottom of the loop body.
            while (row <= ty + 1 + GameScreen2.screenHeight / GameScreen.tileHeight && row < this.mapRows) {
                // Converts the stored tile value to a zero-based atlas index; a stored 0 gives -1,
                // an empty cell.
                final int tile = GameScreen.mapLayerA[row][col] - 1;
                // Finds the atlas cell of the tile. With 10 tiles per row, tile 12 gives px = 2*24
                // = 48 and py = 1*tileWidth. px is also used later to place the collision polygon.
                final int px = tile % tilesPerRow * GameScreen.tileWidth;
                final int py = tile / tilesPerRow * GameScreen.tileWidth;
                // Screen position of this cell is its grid position plus the view offset: col 3
                // with vx -30 gives 24*3-30 = 42.
                this.drawX = GameScreen.tileWidth * col + vx;
                this.drawY = GameScreen.tileHeight * row + vy;
                // Empty cells are not drawn, but they still go through the hit test below.
                if (tile >= 0) {
                    // The clip is applied before every tile draw.
                    GameScreen2.setClipFull(g);
                    GameScreen2.viewport.drawClipped(g, GameScreen.statusBar, this.drawX, this.drawY, px, py, GameScreen.tileWidth, GameScreen.tileHeight, 0);
                }
                // Test each player anchor against the slope polygon of this tile's shape.
                if (this.recorder.saved == this.flagOff && this.camera.locked == this.flagOff) {
                    // Tests anchors in order until one lands inside the shape. A hit sets i to
                    // anchorCount and the currentTile check below breaks out as well.
                    for (int i = 0; i < Constants.anchorCount; ++i) {
                        // Moves the anchor into screen space with the current scroll offset.
                        point.x = this.anchors[i].x + this.offsetX;
                        point.y = this.anchors[i].y + this.offsetY;
                        // hitTestColumn returns the shape code that chooses which polygon to test.
                        // Codes outside -1 to 21 reach default and leave currentTile unchanged.
                        final int shape = this.hitTestColumn(this.drawX, this.drawY, px, i);
                        shapeTest:
                        {
                            switch (shape) {
                                // Code -1 records -1 without any polygon test.
                                case -1:
                                    this.currentTile = -1;
                                    break shapeTest;
                                // Shapes 0 and 1 count as a hit (currentTile 1) without a polygon
                                // test. The hit does not end the anchor loop through i, but the
                                // check after the switch breaks it.
                                case 0:
                                case 1:
                                    this.currentTile = 1;
                                    break shapeTest;
                                // Each polygon's x constants for shape n lie between 24n and
                                // 24n+24, the atlas column band of that shape. Subtracting px
                                // places the band on the drawn tile. For example, px 48, drawX
                                // 100, drawY 50 and py 0 give the quad (100,61), (124,50),
                                // (124,74), (100,74).
                                case 2: {
                                    int[][] trig = {
                                            {this.drawX - px + 48, this.drawY - py + 11},
                                            {this.drawX - px + 72, this.drawY - py + 0},
                                            {this.drawX - px + 72, this.drawY - py + 24},
                                            {this.drawX - px + 48, this.drawY - py + 24}};
                                    final Point[] pPool = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        pPool[j].set(trig[j][0], trig[j][1]);
                                    // A hit stores the positive shape number and sets i to
                                    // anchorCount, so no later anchor is tested for this cell. A
                                    // miss stores the negated number.
                                    if (this.containsPoint(pPool, 4, point)) {
                                        this.currentTile = 2;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -2;
                                        if (shape == -100) {
                                            this.currentTile = -2;
                                        }
                                    }
                                    break shapeTest;
                                }
                                case 3: {
                                    int[][] trig = {
                                            {this.drawX - px + 72, this.drawY - py + 0},
                                            {this.drawX - px + 96, this.drawY - py + 11},
                                            {this.drawX - px + 96, this.drawY - py + 24},
                                            {this.drawX - px + 72, this.drawY - py + 24}};
                                    final Point[] pPool = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 4, point)) {
                                        this.currentTile = 3;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -3;
                                        if (shape == -100) {
                                            this.currentTile = -3;
                                        }
                                    }
                                    break shapeTest;
                                }
                                // Shape 4 is a triangle: the pool holds cornerCount-1 points and
                                // containsPoint uses three of them.
                                case 4: {
                                    int[][] trig = {
                                            {this.drawX - px + 95, this.drawY - py + 12},
                                            {this.drawX - px + 120, this.drawY - py + 0},
                                            {this.drawX - px + 120, this.drawY - py + 24}};
                                    final Point[] pPool = new Point[Constants.cornerCount - 1];
                                    for (int j = 0; j < Constants.cornerCount - 1; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount - 1; ++j)
                                        pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 3, point)) {
                                        this.currentTile = 4;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -4;
                                        if (shape == -1) {
                                            this.currentTile = -4;
                                        }
                                    }
                                    break shapeTest;
                                }
                                case 5: {
                                    int[][] trig = {
                                            {this.drawX - px + 120, this.drawY - py + 0},
                                            {this.drawX - px + 144, this.drawY - py + 11},
                                            {this.drawX - px + 144, this.drawY - py + 13},
                                            {this.drawX - px + 120, this.drawY - py + 24}};
                                    final Point[] pPool = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 4, point)) {
                                        this.currentTile = 5;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -5;
                                        if (shape == -100) {
                                            this.currentTile = -5;
                                        }
                                    }
                                    break shapeTest;
                                }
                                // Shape 6 is a quad whose lower-left edge rises from mid-height at
                                // x 144 to the bottom-right corner.
                                case 6: {
                                                                int[][] trig = {
                                            {this.drawX - px + 144, this.drawY - py + 0},
                                            {this.drawX - px + 168, this.drawY - py + 0},
                                            {this.drawX - px + 168, this.drawY - py + 24},
                                            {this.drawX - px + 144, this.drawY - py + 12}};
                                    final Point[] pPool = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 4, point)) {
                                        this.currentTile = 6;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -6;
                                    }
                                    break shapeTest;
                                }
                                case 7: {
                                    int[][] trig = {
                                            {this.drawX - px + 168, this.drawY - py + 0},
                                            {this.drawX - px + 192, this.drawY - py + 0},
                                            {this.drawX - px + 192, this.drawY - py + 13},
                                            {this.drawX - px + 168, this.drawY - py + 24}};
                                    final Point[] pPool = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 4, point)) {
                                        this.currentTile = 7;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -7;
                                    }
                                    break shapeTest;
                                }
                                case 8: {
                                    int[][] trig = {
                                            {this.drawX - px + 192, this.drawY - py + 12},
                                            {this.drawX - px + 216, this.drawY - py + 0},
                                            {this.drawX - px + 216, this.drawY - py + 24}};
                                    final Point[] pPool = new Point[Constants.cornerCount - 1];
                                    for (int j = 0; j < Constants.cornerCount - 1; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount - 1; ++j) {
                                        pPool[j].set(trig[j][0], trig[j][1]);
                                        pPool[j].set(trig[j][0], trig[j][1]);
                                    }
                                    if (this.containsPoint(pPool, 3, point)) {
                                        this.currentTile = 8;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -8;
                                    }
                                    break shapeTest;
                                }
                                case 9: {
                                    int[][] trig = {
                                            {this.drawX - px + 216, this.drawY - py + 0},
                                            {this.drawX - px + 240, this.drawY - py + 11},
                                            {this.drawX - px + 240, this.drawY - py + 13},
                                            {this.drawX - px + 216, this.drawY - py + 24}};
                                    final Point[] pPool = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 4, point)) {
                                        this.currentTile = 9;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -9;
                                    }
                                    break shapeTest;
                                }
                                case 10: {
                                    int[][] trig = {
                                            {this.drawX - px + 240, this.drawY - py + 12},
                                            {this.drawX - px + 264, this.drawY - py + 0},
                                            {this.drawX - px + 264, this.drawY - py + 24},
                                            {this.drawX - px + 240, this.drawY - py + 24}};
                                    final Point[] pPool = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 4, point)) {
                                        this.currentTile = 10;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -10;
                                    }
                                    break shapeTest;
                                }
                                case 11: {
                                    int[][] trig = {
                                            {this.drawX - px + 264, this.drawY - py + 0},
                                            {this.drawX - px + 288, this.drawY - py + 12},
                                            {this.drawX - px + 288, this.drawY - py + 24},
                                            {this.drawX - px + 264, this.drawY - py + 24}};
                                    final Point[] pPool = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 4, point)) {
                                        this.currentTile = 11;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -11;
                                    }
                                    break shapeTest;
                                }
                                // Shape 12 is a six-vertex outline with a notch on its right side
                                // (312 to 290 and back), so it needs a larger point pool.
                                case 12: {
                                    int[][] trig = {
                                            {this.drawX - px + 288, this.drawY - py + 0},
                                            {this.drawX - px + 312, this.drawY - py + 0},
                                            {this.drawX - px + 290, this.drawY - py + 11},
                                            {this.drawX - px + 312, this.drawY - py + 24},
                                            {this.drawX - px + 288, this.drawY - py + 24},
                                            {this.drawX - px + 288, this.drawY - py + 12}};
                                    final Point[] pPool = new Point[6];
                                    for (int j = 0; j < 6; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < 6; ++j) pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 6, point)) {
                                        this.currentTile = 12;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -12;
                                    }
                                    break shapeTest;
                                }
                                // Shape 13 has five vertices. The last one, at x 334 and
                                // mid-height, closes the outline back to the first vertex through
                                // containsPoint's wraparound edge.
                                case 13: {
                                    int[][] trig = {
                                            {this.drawX - px + 312, this.drawY - py + 0},
                                            {this.drawX - px + 336, this.drawY - py + 0},
                                            {this.drawX - px + 336, this.drawY - py + 24},
                                            {this.drawX - px + 312, this.drawY - py + 24},
                                            {this.drawX - px + 334, this.drawY - py + 12}};
                                    final Point[] pPool = new Point[5];
                                    for (int j = 0; j < 5; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < 5; ++j) pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 5, point)) {
                                        this.currentTile = 13;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -13;
                                    }
                                    break shapeTest;
                                }
                                case 14: {
                                    int[][] trig = {
                                            {this.drawX - px + 336, this.drawY - py + 24},
                                            {this.drawX - px + 360, this.drawY - py + 12},
                                            {this.drawX - px + 360, this.drawY - py + 24}};
                                    final Point[] pPool = new Point[3];
                                    for (int j = 0; j < 3; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < 3; ++j) pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 2, point)) {
                                        this.currentTile = 14;
                                        i = Constants.anchorCount;
                                        // continues with the shape-15 test below
                                        break;
                                    }
                                    // A miss on shape 14 records -14 and skips the shape-15 test
                                    // below.
                                    this.currentTile = -14;
                                    break shapeTest;
                                }
                                case 15:
                                    break;
                                // Shape 16 is a thin triangle along the top of its atlas band.
                                case 16: {
                                    int[][] trig = {
                                            {this.drawX - px + 384, this.drawY - py + 0},
                                            {this.drawX - px + 408, this.drawY - py + 0},
                                            {this.drawX - px + 409, this.drawY - py + 11}};
                                    final Point[] pPool = new Point[3];
                                    for (int j = 0; j < 3; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < 3; ++j) pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 3, point)) {
                                        this.currentTile = 16;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -16;
                                    }
                                    break shapeTest;
                                }
                                // Shape code 17 uses a triangle in the 408 to 431 band; a hit
                                // stores 15 and a miss stores -15.
                                case 17: {
                                    int[][] trig = {
                                            {this.drawX - px + 408, this.drawY - py + 0},
                                            {this.drawX - px + 431, this.drawY - py + 0},
                                            {this.drawX - px + 408, this.drawY - py + 11}};
                                    final Point[] pPool = new Point[3];
                                    for (int j = 0; j < 3; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < 3; ++j) pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 3, point)) {
                                        this.currentTile = 15;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -15;
                                    }
                                    break shapeTest;
                                }
                                // Shapes 18 and 19 always record -18 with no polygon test, so they
                                // never count as a hit.
                                case 18:
                                case 19: {
                                    this.currentTile = -18;
                                    break shapeTest;
                                }
                                case 20: {
                                    int[][] trig = {
                                            {this.drawX - px + 480, this.drawY - py + 24},
                                            {this.drawX - px + 504, this.drawY - py + 12},
                                            {this.drawX - px + 504, this.drawY - py + 24}};
                                    final Point[] pPool = new Point[3];
                                    for (int j = 0; j < 3; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < 3; ++j) pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 3, point)) {
                                        this.currentTile = 20;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -20;
                                    }
                                    break shapeTest;
                                }
                                case 21: {
                                    int[][] trig = {
                                            {this.drawX - px + 504, this.drawY - py + 12},
                                            {this.drawX - px + 528, this.drawY - py + 24},
                                            {this.drawX - px + 504, this.drawY - py + 24}};
                                    final Point[] pPool = new Point[3];
                                    for (int j = 0; j < 3; ++j) pPool[j] = new Point();
                                    for (int j = 0; j < 3; ++j) pPool[j].set(trig[j][0], trig[j][1]);
                                    if (this.containsPoint(pPool, 3, point)) {
                                        this.currentTile = 21;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.currentTile = -21;
                                    }
                                    break shapeTest;
                                }
                                // Unknown shape codes leave currentTile as it was from the
                                // previous test.
                                default:
                                    break shapeTest;
                            }
                            // Shape 15
                            int[][] trig = {
                                    {this.drawX - px + 360, this.drawY - py + 12},
                                    {this.drawX - px + 384, this.drawY - py + 24},
                                    {this.drawX - px + 360, this.drawY - py + 24}};
                            // Reached from case 15 and from a case-14 hit. It overwrites
                            // currentTile with 15 or -15 based on the triangle in the 360 to 384
                            // band.
                            final Point[] pPool = new Point[3];
                            for (int j = 0; j < 3; ++j) pPool[j] = new Point();
                            for (int j = 0; j < 3; ++j) pPool[j].set(trig[j][0], trig[j][1]);
                            if (this.containsPoint(pPool, 3, point)) {
                                this.currentTile = 15;
                                i = Constants.anchorCount;
                            } else {
                                this.currentTile = -15;
                            }
                        }
                        // Any positive result means the anchor stands on ground, so the player is
                        // marked as not falling and the anchor loop ends. The shown code only ever
                        // clears falling here and never sets it.
                        if (this.currentTile > 0) {
                            this.player.falling = this.flagOff;
                            break;
                        }
                    }
                }
                // Advances the row counter that the while condition tests.
                ++row;
            }
        }
    }

    /**
     * Axis-aligned overlap test. Boxes that only touch on x do not count, but b1's bottom edge
     * touching b2's top (b1.y+height == b2.y) does count, because that comparison uses >=.
     */
    private static boolean rectsOverlap(Bounds b1, Bounds b2) {
        return b1.x + b1.width > b2.x && b1.x < b2.x + b2.width && b1.y + b1.height >= b2.y && b1.y < b2.y + b2.height;
    }

    /**
     * Even-odd ray cast over the first rows vertices, with each edge running from vertex i-1 to
     * i%rows. The polygon closes by wrapping back to vertex 0, and any vertices past rows are
     * ignored. Returns flagOn when the point is inside and flagOff otherwise.
     */
    private boolean containsPoint(Point[] pool2, int rows, Point point) {
        // Even-odd ray-cast hit test over the first rows vertices
        int rayCount = 0;
        new Point();
        new Point();
        // Starts the edge walk at vertex 0. The loop runs rows times, so the last edge returns to
        // this vertex.
        Point prev = pool2[0];
        int i = 1;
        // For a square (0,0), (10,0), (10,10), (0,10) and point (5,5), only the edge from (10,0)
        // to (10,10) is counted. That gives 1 crossing, which is odd, so the point is inside.
        while (i <= rows) {
            Point cur = pool2[i % rows];
            // The half-open y range (greater than min, at most max) counts a vertex shared by two
            // edges once. Horizontal edges are skipped, which also keeps the division below from
            // being by zero.
            if (point.y > min(prev.y, cur.y) && point.y <= max(prev.y, cur.y)
                    && point.x <= max(prev.x, cur.x) && prev.y != cur.y) {
                double t = (point.y - prev.y) * (cur.x - prev.x) / (cur.y - prev.y) + prev.x;
                // A vertical edge counts whenever the point is left of it; otherwise the point
                // must lie at or left of the edge's x at the point's height.
                if (prev.x == cur.x || point.x <= t) {
                    ++rayCount;
                }
            }
            i++;
            prev = cur;
        }
        // An odd number of crossings means inside; zero or an even count means outside.
        return rayCount % 2 == 0 ? this.flagOff : this.flagOn;
    }

    /** Loads the two tile layers of the given level. */
    private void loadMap(int levelId) {
        // Opens the level resource; the ByteReader calls below read from it in order. The layout
        // is column count, row count, one skipped int, then layer A and layer B as shorts.
        ImageLoader.prepare(levelId);
        // Both sizes must be read before the arrays are sized, and mapCols before mapRows.
        this.mapCols = ByteReader.readShort();
        this.mapRows = ByteReader.readShort();
        // Reads and discards one int so that the layer data starts at the right place.
        ByteReader.readInt();
        // Layer A gets one column more than mapCols; the fill loop never writes that extra column,
        // so it stays 0 (empty).
        GameScreen.mapLayerA = new short[this.mapRows][this.mapCols + 1];
        GameScreen.mapLayerB = new short[this.mapRows][this.mapCols];
        int idx;
        int row = 0;
        int col = 0;
        final int limit = this.mapCols * this.mapRows;
        // Reads mapCols*mapRows shorts in row-major order. With 3 columns and 2 rows, the 6 values
        // fill [0][0..2] then [1][0..2].
        for (idx = 0; idx < limit; ++idx) {
            GameScreen.mapLayerA[row][col] = ByteReader.readShort();
            if (++col >= this.mapCols) { ++row; col = 0; }
        }
        // Layer B follows right after layer A in the stream, so its fill starts again at [0][0].
        row = col = 0;
        for (idx = 0; idx < limit; ++idx) {
            GameScreen.mapLayerB[row][col] = ByteReader.readShort();
            if (++col >= this.mapCols) { ++row; col = 0; }
        }
    }

    /** Moves the active pieces of the actor in the given slot for a few ticks each. */
    private void updateActor(final int slot) {
        // Only a slot that is not dirty and is visible is updated. Only behavior 0 moves pieces;
        // other behaviors do nothing.
        if (this.enemies[slot].dirty == this.flagOff && this.enemies[slot].visible == this.flagOn) {
            switch (this.enemies[slot].behavior) {
                case 0:
                    // Each active piece moves only while its actor is dying, so pieces stay in
                    // place until dying is set.
                    for (int k = 0; k < Constants.slotCount; ++k) {
                        if (this.enemies[slot].slots[k].dirty == this.flagOn
                                && this.enemies[slot].dying == this.flagOn) {
                            switch (this.enemies[slot].slots[k].savedCount) {
                                case 1: // left and down
                                    // Each case uses the same tick cycle: ticks goes up by one and
                                    // wraps to 0 at 15 or when negative. Starting from 0, a piece
                                    // moves on ticks 1 to 4 and is deactivated on the fifth call,
                                    // when ticks reaches 5.
                                    this.enemies[slot].slots[k].ticks++;
                                    if (this.enemies[slot].slots[k].ticks >= 15
                                            || this.enemies[slot].slots[k].ticks < 0) {
                                        this.enemies[slot].slots[k].ticks = 0;
                                    }
                                    // Once deactivated, the piece is skipped by the active check,
                                    // so its ticks stops at 5.
                                    if (this.enemies[slot].slots[k].ticks >= 5) {
                                        this.enemies[slot].slots[k].dirty = this.flagOff;
                                    } else {
                                        // speedX and speedY are applied as magnitudes, and the case
                                        // chooses the sign: here x falls and y rises.
                                        this.enemies[slot].slots[k].saveState.x -= this.enemies[slot].slots[k].speedX;
                                        this.enemies[slot].slots[k].saveState.y += this.enemies[slot].slots[k].speedY;
                                    }
                                    break;
                                // The other cases repeat the same tick cycle and differ only in
                                // the signs used for x and y.
                                case 2: // right and up
                                    this.enemies[slot].slots[k].ticks++;
                                    if (this.enemies[slot].slots[k].ticks >= 15
                                            || this.enemies[slot].slots[k].ticks < 0) {
                                        this.enemies[slot].slots[k].ticks = 0;
                                    }
                                    if (this.enemies[slot].slots[k].ticks >= 5) {
                                        this.enemies[slot].slots[k].dirty = this.flagOff;
                                    } else {
                                        this.enemies[slot].slots[k].saveState.x += this.enemies[slot].slots[k].speedX;
                                        this.enemies[slot].slots[k].saveState.y -= this.enemies[slot].slots[k].speedY;
                                    }
                                    break;
                                case 3: // left and up
                                    this.enemies[slot].slots[k].ticks++;
                                    if (this.enemies[slot].slots[k].ticks >= 15
                                            || this.enemies[slot].slots[k].ticks < 0) {
                                        this.enemies[slot].slots[k].ticks = 0;
                                    }
                                    if (this.enemies[slot].slots[k].ticks >= 5) {
                                        this.enemies[slot].slots[k].dirty = this.flagOff;
                                    } else {
                                        this.enemies[slot].slots[k].saveState.x -= this.enemies[slot].slots[k].speedX;
                                        this.enemies[slot].slots[k].saveState.y -= this.enemies[slot].slots[k].speedY;
                                    }
                                    break;
                                case 4: // right and down
                                    this.enemies[slot].slots[k].ticks++;
                                    if (this.enemies[slot].slots[k].ticks >= 15
                                            || this.enemies[slot].slots[k].ticks < 0) {
                                        this.enemies[slot].slots[k].ticks = 0;
                                    }
                                    if (this.enemies[slot].slots[k].ticks >= 5) {
                                        this.enemies[slot].slots[k].dirty = this.flagOff;
                                    } else {
                                        this.enemies[slot].slots[k].saveState.x += this.enemies[slot].slots[k].speedX;
                                        this.enemies[slot].slots[k].saveState.y += this.enemies[slot].slots[k].speedY;
                                    }
                                    break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the negated scroll, so setScrollX(30) gives offsetX -30 and shifts every anchor 30
     * pixels left during hit testing.
     */
    private void setScrollX(final int i) {
        this.offsetX = -i;
    }

    private void setScrollY(final int i) {
        this.offsetY = -i;
    }

    /**
     * Records the selected slot and chooses the overlay sprite that drawSprites draws at that
     * slot's position. For example, setVariant(2) draws sprite 5 at buttonX[2], buttonY[2].
     */
    public static void setVariant(final int i) {
        GameScreen.variant = i;
        // Slots 4 to 6 share sprite 13. Any other value still sets variant but leaves layerSlot at
        // its previous sprite.
        switch (i) {
            case 0:
                GameScreen.layerSlot = 3;
                break;
            case 1:
                GameScreen.layerSlot = 1;
                break;
            case 2:
                GameScreen.layerSlot = 5;
                break;
            case 3:
                GameScreen.layerSlot = 7;
                break;
            case 4:
            case 5:
            case 6:
                GameScreen.layerSlot = 13;
                break;
        }
    }
}
