package unnamed;

import java.util.Vector;

/*
 * Drives one in-game screen: it builds its tables and helper objects in the constructor, then
 * draws the title and level captions, the HUD energy and ammo bars and banner panels, and the
 * board sprites, movers, enemies and enemy shots that fall inside an enlarged view window. World
 * coordinates become screen coordinates by adding offsetX/offsetY, which setViewOffset stores as
 * the negated view origin. drawVisibleEnemies sets each enemy's visible flag, and aimAtTarget and
 * drawEnemyShots then read that flag. aimEnemyShot fills in an enemy shot slot's start point
 * and per-axis speed, and drawEnemyShots later draws that slot as a line or image.
 */
public final class GameScreen extends EventHub {
  /**
   * Recreated with setCounts(7, 4) on every restart path, so no earlier manager state carries
   * across a restart.
   */
  public static ScrollMenu gameMenu;
  public static int menuSelection;
  public static int explosionCount;
  public static int explosionIndex;
  /**
   * Drawn tile layer, indexed [row][col], filled row-major by loadMap with one spare column per
   * row. A stored value v selects atlas tile v-1, so 0 means an empty cell.
   */
  public static short[][] tileLayer;
  /**
   * Second tile layer, filled by loadMap with the same row-major order but exactly mapCols
   * columns per row.
   */
  public static short[][] secondTileLayer;
  /**
   * Static, so every GameScreen shares it; the stage switches handle only 1 to 12, and any other
   * value leaves the affected fields unchanged.
   *
   * Read by loadTileMap to pick the map, by state 6 (stage 1 goes to state 24), by state 7 (stage
   * 12 ends the run) and by state 12 (stage 9 always reloads); state 25 sets it from
   * StateCommonData.savedStage.
   *
   * Shared by all instances; selects the exit position in placeStageExit and the final-stage branch
   * in handleStageTransition.
   *
   * Static, so one value is shared by every GameScreen, even though spawnEnemies reads it through
   * this. Values 1 to 12 each have a case. Any other value falls to default, where the switch
   * assigns nothing, so only the grid clearing takes effect.
   */
  public static int stage;
  /**
   * Tile size in pixels. drawMap uses both values to place tiles on screen and to work out which
   * tiles are visible, so they must be non-zero before it runs.
   *
   * tileWidth, tileHeight: pixel size of one grid cell; every table coordinate in this class is
   * multiplied by it.
   *
   * tileWidth, tileHeight: static pixel sizes of one tile, read at build time to turn tile counts
   * in the tables into pixels. With tileWidth 16 and tileHeight 16, the stage 1 enemy at
   * (tileWidth * 4, tileHeight * 10) gets bounds x 64 and y 160. Changing these after a build does not move
   * enemies already built, because the products are stored as plain ints.
   */
  public static int tileWidth;
  public static int tileHeight;
  /**
   * Camera tuning: scrollMargin is the dead zone and the decay floor for scrollCount,
   * scrollSpeedLimit is the overshoot that speeds scrolling up, and scrollStep is how much
   * scrollCount grows each time.
   */
  public static int scrollMargin;
  public static int scrollSpeedLimit;
  public static int scrollStep;
  /** HUD sprite x positions. */
  public static int[] buttonX;
  /** HUD sprite y positions. */
  public static int[] buttonY;
  public int frameCount;
  public int waveIndex;
  public int stageTitleTextId;
  public int waveTimer;
  public boolean waveActive;
  /**
   * Player whose falling flag drawMap clears when an anchor lands inside a slope polygon.
   */
  public Player player;
  public int playerFrame;
  public boolean heldLeft;
  public boolean heldRight;
  public boolean heldUp;
  public boolean heldDown;
  public int score;
  public int bonusScore;
  /**
   * Number of leading blockStates rows that belong to the current stage. It ranges from 2 (stage
   * 3) to 21 (stage 2).
   */
  public int blockCount;
  /**
   * Sized 20 by spawnPieces, so pieceCount must not exceed 20.
   */
  public ItemSlot[] pieces;
  public SpriteRenderer playerSheet;
  public int killCount;
  public boolean levelComplete;
  public ItemState[] levelBlocks;
  public int towerCount;
  /**
   * Number of leading enemies entries scanned in handlePlayerInput.
   *
   * Number of enemies in the current stage and the upper bound of the decoding loop. It must equal
   * the number of blocks in the stage's table, because the loop reads indexes up to
   * enemyCount * 34 - 1. For stage 2, 6 enemies need 204 values.
   */
  public int enemyCount;
  /**
   * Each stage case that has enemies swaps in a new array of exactly enemyCount fresh Enemy
   * objects. Entry l receives the l-th 34-value block, so an enemy's index is its position in the
   * stage's table.
   */
  public Enemy[] enemies;
  public SpriteRenderer typeZeroSprites;
  public FrameRect touchRect;
  private boolean initialized;
  /**
   * Filled from ResourceLoader only when stage 3 is built and the field is still null. The load
   * therefore happens at most once per GameScreen, and later builds of any stage keep the same
   * image.
   */
  public Image typeTwoShotImage;
  public boolean touchActive;
  public boolean dragging;
  public int fireX;
  public int fireY;
  public byte gameState;
  public Image frameCornerImage;
  public int groupTitleTextId;
  public int timeLeft;
  public boolean timerRunning;
  public ItemState[] movers;
  public boolean shaking;
  public Image hudImage;
  public Image iconImage;
  public boolean bossActive;
  public boolean bossDefeated;
  /**
   * Negated view origin, set by setViewOffset; adding it to a world position gives a screen
   * position.
   */
  public int offsetX;
  public int offsetY;
  public int cameraX;
  public int cameraY;
  public int targetCameraX;
  public int targetCameraY;
  public int shakeTimer;
  public boolean cameraLocked;
  public int touchX;
  public int touchY;
  public int touchTime;
  public SpriteRenderer explosionSheet;
  public int explosionFrame;
  public SpriteRenderer itemSheet;
  public SpriteRenderer typeThreeSprites;
  public SpriteRenderer typeFourSprites;
  public SpriteRenderer effectSheet;
  public SpriteRenderer hudSheet;
  /**
   * Each case that builds enemies resets it to 0. Stage 9 and the default branch leave whatever
   * value it had before the build.
   */
  public int enemyShotDrawCount;
  public int bulletCount;
  public Image arrowImage;
  public Image cursorImage;
  public int cursorFrame;
  /**
   * Set to the index of each overlapping enemy in scan order, so after a scan it holds the last
   * overlapping enemy.
   */
  public int hitEnemyIndex;
  public Image playerShotImage;
  /**
   * deltaX, deltaY: step vector set by aimAtTarget, and by handlePlayerInput only on branches
   * that start a move or jump; on other branches deltaX and deltaY keep their previous values.
   */
  public int deltaX;
  public int deltaY;
  public int moverCount;
  public Image pauseImage;
  public int pauseSelection;
  public int menuX;
  public int menuY;
  public int menuHeight;
  public Bounds viewBounds;
  public int boardWidth;
  public int boardHeight;
  public Image leftBannerImage;
  public Image bottomBannerImage;
  public Image rightBannerImage;
  public SpriteRenderer bannerSprites;
  public int bannerFrame;
  public int bottomBannerOffsetX;
  public int bottomBannerOffsetY;
  public int countdown;
  public boolean gameOver;
  public int deathTimer;
  /**
   * Set when stage 12 completes in state 7; while it stays true, the step-25 branch of
   * runLoadingStep cannot take the advance path to state 25.
   */
  public boolean gameWon;
  /**
   * Each row receives three ints from a loadLevel stage table; pieceCount tells how many leading
   * rows belong to the current stage (6 for stage 6 up to 20 for stage 7). The array needs at
   * least 20 rows of length 3 so that stage 7 fits, or the copy throws
   * ArrayIndexOutOfBoundsException.
   *
   * piecePlacements, blockStates, moverStartCells, moverEndCells: rows have at least 3 columns
   * here, blockStates 5, and moverStartCells and moverEndCells 4, matching the widths
   * resetLevelState clears.
   *
   * Each row holds grid row, grid column and slot id of one piece, in that order.
   */
  public int[][] piecePlacements;
  /**
   * Each row receives five ints. The array needs at least 21 rows of length 5 so that stage 2
   * fits. Rows past blockCount can still hold an earlier stage's values, so readers should stop
   * at blockCount.
   *
   * Each row holds grid row and grid column of one block.
   */
  public int[][] blockStates;
  /**
   * Every build sets every cell in the first Constants.gridSize rows and columns to zero. The array
   * therefore needs at least that many rows, each at least that long, or the clearing loop throws
   * ArrayIndexOutOfBoundsException.
   */
  public int[][] grid;
  /**
   * One entry per mover, all set to flagOff on respawn.
   */
  public boolean[] moverGrabbed;
  /**
   * Each row holds four ints: index 0 is scaled into the sprite's y, index 1 into its x, index 2
   * becomes the mover's index and picks the y offset, and index 3 (0 or 1) decides whether that
   * offset applies.
   */
  public int[][] moverStartCells;
  /**
   * Uses the same row layout as moverStartCells and is filled for each stage, but the spawnMovers
   * positioning loop reads only moverStartCells.
   */
  public int[][] moverEndCells;
  /**
   * Used as true/false constants in == tests on the flags of enemies, slots and sprites;
   * vibrationEnabled is copied from flagOff.
   */
  public boolean flagOn;
  /**
   * Supplies every Boolean value in the enemy tables. All boolean fields a new enemy receives
   * (enabled, locked, hidden and both shots' inFlight flags) therefore take whatever this field holds
   * at the moment spawnEnemies runs.
   */
  public boolean flagOff;
  public int hitCount;
  public int missCount;
  public boolean soundEnabled;
  public boolean vibrationEnabled;
  public GameView gameCanvas;
  /**
   * Its stageScore collects a bonus that state 7 moves into totalScore, and states 9/10 copy totalScore back
   * into stageScore for the menu.
   */
  public StateCommonData game;
  public ImpactEffect impactEffect;
  /**
   * drawMap skips all hit testing unless lookAroundSnapshot.saved equals flagOff.
   *
   * Snapshot of player position, last move direction and anchors that state 23 restores.
   */
  public LookAroundSnapshot lookAroundSnapshot;
  public TutorialHints tutorialHints;
  public Puck puck;
  /**
   * drawMap also skips hit testing unless stageCheckpoints.locked equals flagOff.
   *
   * Source of respawn position, per-checkpoint flags and anchor positions used by state 12.
   */
  public Checkpoints stageCheckpoints;
  public AnimationState typeFourShot;
  public AnimationState typeFourSecondShot;
  public ConnectingTask scoreSubmitTask;

  static {
    tileWidth = 24;
    tileHeight = 24;
    scrollMargin = 8;
    scrollSpeedLimit = 8;
    scrollStep = 2;
    // Both button arrays hold 16 entries; indexes outside 0..15 throw.
    buttonX = new int[16];
    buttonY = new int[16];
  }

  public GameScreen() {
    piecePlacements = new int[20][4];
    blockStates = new int[22][5];
    grid = new int[Constants.gridSize][Constants.gridSize];
    moverGrabbed = new boolean[Constants.maxFlags];
    moverStartCells = new int[20][5];
    moverEndCells = new int[20][5];
    flagOn = true;
    flagOff = false;
    hitCount = 0;
    missCount = 0;
    soundEnabled = true;
    vibrationEnabled = flagOff;

    // Taken from the shared GameView instance, so the font renderer and game engine used by the
    // draw methods belong to that view.
    gameCanvas = GameView.instance;

    // settings.limitFrameRate is set before getSharedData() is read, and the result must be a StateCommonData
    // or the cast throws ClassCastException.
    settings.limitFrameRate = true;
    game = (StateCommonData) getSharedData();
    impactEffect = new ImpactEffect();
    lookAroundSnapshot = new LookAroundSnapshot();
    tutorialHints = new TutorialHints();
    puck = new Puck();
    stageCheckpoints = new Checkpoints();
    typeFourShot = new AnimationState();
    typeFourSecondShot = new AnimationState();
    // The starting stage is copied from StateCommonData.savedStage; later drawing branches on
    // this value, for example stage 1, 6 and 12.
    stage = StateCommonData.savedStage;

    // A zero savedControlLayout leaves controlLayout as it was.
    if (StateCommonData.savedControlLayout != 0) {
      StateCommonData.controlLayout = StateCommonData.savedControlLayout;
    }

    // Built last because it receives game, which is only assigned a few lines above.
    scoreSubmitTask = new ConnectingTask(game);
  }

  /**
   * Stores the negated origin so that drawing code can write bounds.x + offsetX; with x = 100,
   * offsetX = -100, and a sprite at world x 130 is drawn at screen x 30.
   */
  private void setViewOffset(int x, int y) {
    offsetX = -x;
    offsetY = -y;
  }

  /**
   * Draws the background, then the upper-cased title text centred on half the menu viewport width,
   * then the engine layer at ScrollMenu.baseY, then the numbers with full clipping restored.
   */
  private void drawTitle(Graphics g) {
    StateCommonData.drawBackground(g);

    gameCanvas.font.setGlyphs(GameView.bigImages);

    // A groupTitleTextId of -1 means no title text, and the rest of the screen is still drawn.
    if (groupTitleTextId != -1) {
      gameCanvas.font.drawString(g,
          GameView.textResources.getString(groupTitleTextId).toUpperCase(), gameMenu.viewport.width >> 1,
          Constants.HINT_Y, 17);
    } // end if

    gameCanvas.scrollableText.paint(g, ScrollMenu.baseY);

    StateCommonData.setClipFull(g);

    // Stage 12 passes -1 as the second drawSoftKeys argument instead of 26, the same value
    // drawLevelNumber always uses.
    if (stage == 12) {
      game.drawSoftKeys(32, -1, g);
    } //
    else {
      game.drawSoftKeys(32, 26, g);
    } // end if
  }

  /**
   * Sets deltaX/deltaY to the per-axis speed toward a point for the enemy at hitEnemyIndex, if
   * that enemy is on screen and the player is in mode 1; other player types leave the deltas
   * unchanged.
   */
  private void aimAtTarget(int x, int y) {
    switch (player.type) {
      case 0:
      case 1:
        // Only the loop index equal to hitEnemyIndex passes the test, so at most one enemy sets
        // the deltas.
        for (int i = 0; i < enemyCount; i++) {
          if (enemies[i].visible == flagOn && player.mode == 1 && hitEnemyIndex == i) {
            double displacementX = getTargetX() - (enemies[i].bounds.x + offsetX);
            double displacementY = getTargetY() - (enemies[i].bounds.y + offsetY);
            double targetDistance = Math.sqrt(displacementX * displacementX + displacementY * displacementY);
            double speed = Constants.moveSpeed;
            // The displacement is scaled to length moveSpeed: for a displacement of (30, 40) the
            // distance is 50, and with a speed of 10 the result is deltaX 6, deltaY 8. Math.abs
            // drops the sign, so both deltas are never negative.
            deltaX = (int) (Math.abs(displacementX) * speed / targetDistance);
            deltaY = (int) (Constants.moveSpeed * Math.abs(displacementY) / targetDistance);
          } // end if
        } // end for
        break;

      // Types 3 and 4 aim at the given x, y rather than getTargetX/getTargetY, and only when at
      // least one hold slot is in flight; every in-flight slot writes the same values.
      case 3:
      case 4:
        for (int i = 0; i < enemyCount; i++) {
          if (enemies[i].visible == flagOn && player.mode == 1 && hitEnemyIndex == i) {
            for (int k = 0; k < Constants.projectileCount; k++) {
              if (player.projectiles[k].inFlight == flagOn) {
                double displacementX = x - (enemies[i].bounds.x + offsetX);
                double displacementY = y - (enemies[i].bounds.y + offsetY);
                // With a zero distance the double division gives NaN, and the int cast turns it
                // into 0.
                double targetDistance = Math.sqrt(displacementX * displacementX + displacementY * displacementY);
                double speed = Constants.moveSpeed;
                deltaX = (int) (Math.abs(displacementX) * speed / targetDistance);
                deltaY = (int) (Constants.moveSpeed * Math.abs(displacementY) / targetDistance);
              } // end if
            } // end for
          } // end if
        } // end for
        break;

      default:
        break;
    } // end switch
  }

  /**
   * Same layout as drawTitle, except the caption always comes from stageTitleTextId and drawSoftKeys always
   * gets -1.
   */
  private void drawLevelNumber(Graphics g) {
    StateCommonData.drawBackground(g);

    gameCanvas.font.setGlyphs(GameView.bigImages);

    gameCanvas.font.drawString(g, GameView.textResources.getString(
            stageTitleTextId), gameMenu.viewport.width >> 1,
        Constants.HINT_Y, 17);

    gameCanvas.scrollableText.paint(g, ScrollMenu.baseY);

    StateCommonData.setClipFull(g);

    game.drawSoftKeys(32, -1, g);
  }

  /**
   * Prepares shot slot slotIndex of an enemy, only while the shot is not in flight and the enemy is
   * armed. Types 0 and 3 set the slot's start point and speed; type 4 sets the screen fields
   * fireX/fireY instead.
   */
  private void aimEnemyShot(int enemyIndex, int slotIndex) {
    switch (enemies[enemyIndex].type) {
      case 0:
        if (enemies[enemyIndex].shots[slotIndex].inFlight == flagOff && enemies[enemyIndex].enabled == flagOn) {
          int startX;
          int stepY;
          int stepX;
          int startY;
          // Where the shot leaves the sprite depends on the side it faces
          switch (enemies[enemyIndex].shots[slotIndex].direction) {
            case 1:
              startY = typeZeroSprites.frameGroups[enemies[enemyIndex].kind].groupHeight / 2 + 12;
              startX = 0;
              stepY = 8;
              stepX = 16;
              break;
            case 2:
              startX = typeZeroSprites.frameGroups[enemies[enemyIndex].kind].groupWidth;
              startY = typeZeroSprites.frameGroups[enemies[enemyIndex].kind].groupHeight / 2;
              stepY = -8;
              stepX = -8;
              break;
            case 3:
              startX = typeZeroSprites.frameGroups[enemies[enemyIndex].kind].groupWidth / 2;
              stepY = 8;
              stepX = -16;
              startY = 0;
              break;
            case 4:
              startX = typeZeroSprites.frameGroups[enemies[enemyIndex].kind].groupWidth / 2;
              startY = typeZeroSprites.frameGroups[enemies[enemyIndex].kind].groupHeight;
              stepY = -8;
              stepX = 16;
              break;
            default:
              startX = 0;
              stepY = 0;
              stepX = 0;
              startY = 0;
              break;
          } // end switch
          double displacementX = getTargetX() - (enemies[enemyIndex].bounds.x + offsetX + startX);
          // The target point is lowered by three quarters of the player's height using integer
          // steps: a height of 30 gives 30 / 4 * 3 = 21, not 22.
          double displacementY = getTargetY() + player.bounds.height / 4 * 3
              - (enemies[enemyIndex].bounds.y + offsetY + startY);
          double targetDistance = Math.sqrt(displacementX * displacementX + displacementY * displacementY);
          Shot slot = enemies[enemyIndex].shots[slotIndex];
          double speed = Constants.shotSpeed;
          // Like aimAtTarget, the speed is the unsigned displacement scaled to shotSpeed per axis.
          slot.speedX = (int) (Math.abs(displacementX) * speed / targetDistance);
          slot.speedY = (int) (Math.abs(displacementY) * speed / targetDistance);
          // Only slots 0 and 1 get a start point and are marked in flight; slot 1 starts one step
          // (stepX, stepY) past slot 0. Other slot indexes get speeds but stay not in flight, so the
          // same check runs again on the next call.
          if (slotIndex == 0) {
            slot.bounds.x = startX;
            slot.bounds.y = startY;
            slot.launchX[0] = startX;
            slot.launchY[0] = startY;
            slot.inFlight = flagOn;
            return;
          } // end if
          if (slotIndex == 1) {
            slot.bounds.x = startX + stepX;
            slot.bounds.y = startY + stepY;
            slot.launchX[1] = stepX + startX;
            slot.launchY[1] = stepY + startY;
            slot.inFlight = flagOn;
            return;
          } // end if
        } // end if
        // Type 0 returns here, so the bounds reset after the switch never runs for it.
        return;

      case 3:
        // Each branch below uses the frame rectangle returned by typeThreeSprites.
        if (enemies[enemyIndex].shots[slotIndex].inFlight == flagOff && enemies[enemyIndex].enabled == flagOn) {
          double displacementX = getTargetX() - (enemies[enemyIndex].bounds.x + offsetX);
          double displacementY = getTargetY() - (enemies[enemyIndex].bounds.y + offsetY);
          double targetDistance = Math.sqrt(displacementX * displacementX + displacementY * displacementY);
          // Type 3 shots use a fixed speed of 10 instead of a constant from Constants.
          enemies[enemyIndex].shots[slotIndex].speedX = (int) (Math.abs(displacementX) * 10.0 / targetDistance);
          enemies[enemyIndex].shots[slotIndex].speedY = (int) (Math.abs(displacementY) * 10.0 / targetDistance);
          enemies[enemyIndex].shots[slotIndex].inFlight = flagOn;
          if (enemies[enemyIndex].shots[slotIndex].direction == 1) {
            FrameRect frame = typeThreeSprites.getFrameRect(2, 0, Constants.sideFireFrame);
            // Unlike type 0, the start is stored in absolute world coordinates (bounds plus frame
            // offset) at the array entry matching slotIndex, which is how drawEnemyShots reads
            // it for type 3.
            enemies[enemyIndex].shots[slotIndex].launchX[slotIndex] = enemies[enemyIndex].bounds.x;
            enemies[enemyIndex].shots[slotIndex].launchY[slotIndex] =
                frame.height + enemies[enemyIndex].bounds.y + frame.y;
            // break goes to the end of the method, where bounds is zeroed, so the drawn line
            // starts with zero length at this point.
            break;
          } // end if
          if (enemies[enemyIndex].shots[slotIndex].direction == 4) {
            FrameRect frame = typeThreeSprites.getFrameRect(2, 0, Constants.sideFireFrame);
            enemies[enemyIndex].shots[slotIndex].launchX[slotIndex] =
                enemies[enemyIndex].bounds.x + frame.x + frame.width;
            enemies[enemyIndex].shots[slotIndex].launchY[slotIndex] =
                frame.height + enemies[enemyIndex].bounds.y + frame.y;
            break;
          } // end if
          if (enemies[enemyIndex].shots[slotIndex].direction == 3) {
            FrameRect frame = typeThreeSprites.getFrameRect(0, 0, Constants.verticalFireFrame);
            enemies[enemyIndex].shots[slotIndex].launchX[slotIndex] = enemies[enemyIndex].bounds.x + frame.x;
            enemies[enemyIndex].shots[slotIndex].launchY[slotIndex] = frame.y + enemies[enemyIndex].bounds.y;
            break;
          } // end if
          if (enemies[enemyIndex].shots[slotIndex].direction == 2) {
            FrameRect frame = typeThreeSprites.getFrameRect(0, 0, Constants.verticalFireFrame);
            enemies[enemyIndex].shots[slotIndex].launchX[slotIndex] =
                enemies[enemyIndex].bounds.x + frame.x + frame.width;
            enemies[enemyIndex].shots[slotIndex].launchY[slotIndex] = frame.y + enemies[enemyIndex].bounds.y;
            break;
          } // end if
        } // end if
        return;

      case 4:
        if (enemies[enemyIndex].shots[slotIndex].inFlight == flagOff && enemies[enemyIndex].enabled == flagOn) {
          // The slot is only marked in flight when typeFourShot.state is 1; otherwise the check passes
          // again on every call, and each call marks typeFourShot as visible.
          if (typeFourShot.state == 1) {
            enemies[enemyIndex].shots[slotIndex].inFlight = flagOn;
          } // end if
          typeFourShot.visible = flagOn;
          if (enemies[enemyIndex].shots[slotIndex].direction == 1) {
            FrameRect frame = typeFourSprites.getFrameRect(3, 0, 10);
            // Type 4 writes the muzzle position into fireX/fireY, which hold a single point for
            // the whole screen, so each call overwrites the last.
            fireX = enemies[enemyIndex].bounds.x - frame.x - frame.width;
            fireY = enemies[enemyIndex].bounds.y - frame.y;
            break;
          } // end if
          if (enemies[enemyIndex].shots[slotIndex].direction == 4) {
            FrameRect frame = typeFourSprites.getFrameRect(3, 0, 10);
            fireX = enemies[enemyIndex].bounds.x + frame.x + frame.width / 2;
            fireY = frame.height / 2 + enemies[enemyIndex].bounds.y;
            break;
          } // end if
          if (enemies[enemyIndex].shots[slotIndex].direction == 3) {
            if (typeFourShot.state == 1) {
              FrameRect frame = typeFourSprites.getFrameRect(2, 5, 10);
              fireX = enemies[enemyIndex].bounds.x - frame.x - frame.height;
              fireY = enemies[enemyIndex].bounds.y - frame.x - frame.height;
              // direction 3 returns in both branches, skipping the bounds reset that the other
              // type 4 cases reach through break.
              return;
            } // end if
            FrameRect frame = typeFourSprites.getFrameRect(10, 2, 10);
            fireX = enemies[enemyIndex].bounds.x - frame.x - frame.width;
            fireY = enemies[enemyIndex].bounds.y;
            return;
          } // end if
          if (enemies[enemyIndex].shots[slotIndex].direction == 2) {
            if (typeFourShot.state == 1) {
              FrameRect frame = typeFourSprites.getFrameRect(2, 5, 10);
              fireX = enemies[enemyIndex].bounds.x + frame.x;
              fireY = enemies[enemyIndex].bounds.y - frame.height - frame.x;
              break;
            } // end if
            FrameRect frame = typeFourSprites.getFrameRect(10, 2, 10);
            fireX = frame.width / 2 + enemies[enemyIndex].bounds.x + frame.x;
            fireY = enemies[enemyIndex].bounds.y;
            break;
          } // end if
        } // end if
        return;

      default:
        return;
    } // end switch
    // Reached only through a break in cases 3 and 4; this restarts the slot's travelled offset at
    // zero.
    enemies[enemyIndex].shots[slotIndex].bounds.x = 0;
    enemies[enemyIndex].shots[slotIndex].bounds.y = 0;
  }

  /**
   * Draws a marker at each in-flight hold slot's bounds, used directly as a screen position, and
   * only for player type 3.
   */
  private void drawPlayerShots(Graphics g) {
    for (int k = 0; k < Constants.projectileCount; k++) {
      if (player.type == 3 && player.projectiles[k].inFlight == flagOn) {
        EngineCanvas.drawImage(g, playerShotImage, player.projectiles[k].bounds.x,
            player.projectiles[k].bounds.y, 20);
      } // end if
    } // end for
  }

  /**
   * Each call replaces player.renderer with a new renderer. The sprite set must be loaded
   * before the image, and type 1 players load their image through loadImageAlt.
   */
  private void loadPlayerSprites(int dataId, int imageId) {
    player.renderer = new SpriteRenderer();

    player.renderer.load(dataId);

    if (player.type == 1) {
      player.renderer.loadImageAlt(imageId);
    } //
    else {
      player.renderer.loadImage(imageId);
    } // end if
  }

  /**
   * Draws the energy bar (red background with a filled part), the ammo bar, the left and right
   * banner panels, one panel per player.collected, an animated frame when all panels are present,
   * and the bottom banner.
   */
  private void drawStatusBars(Graphics g) {
    FrameRect energyBar = new FrameRect();
    FrameRect ammoBar = new FrameRect();
    // clip x, clip y, clip width, clip height, image offset x, image offset y
    int[][] clips = {
        {Constants.clipX0, Constants.clipY0, Constants.clipW, Constants.clipH, Constants.offsetX0, Constants.offsetY0},
        {Constants.clipX1, Constants.clipY1, Constants.clipW, Constants.clipH, Constants.offsetX1, Constants.offsetY1},
        {Constants.clipX2, Constants.clipY2, Constants.clipW, Constants.clipH, Constants.offsetX2, Constants.offsetY2},
        {Constants.clipX3, Constants.clipY3, Constants.clipW, Constants.clipH, Constants.offsetX3, Constants.offsetY3}};

    if (player.energy >= Constants.minEnergy) {
      energyBar.set(Constants.barX, Constants.barY, Constants.barWidth, Constants.barHeight);
      g.setColor(250, 0, 0);
      StateCommonData.setClipFull(g);
      g.fillRect(energyBar.x, energyBar.y, energyBar.width, energyBar.height);

      // The filled width is multiplied before it is divided to keep integer precision: a width of
      // 60 with energy 25 of 100 gives 1500 / 100 = 15 pixels.
      energyBar.set(Constants.barX, Constants.barY, Constants.barWidth * player.energy / Constants.maxEnergy,
          Constants.barHeight);
      g.setColor(8837676);
      StateCommonData.setClipFull(g);
      g.fillRect(energyBar.x, energyBar.y, energyBar.width, energyBar.height);
    } //
    else {
      energyBar.set(Constants.barX, Constants.barY, Constants.barWidth, Constants.barHeight);
      g.setColor(250, 0, 0);
      StateCommonData.setClipFull(g);
      g.fillRect(energyBar.x, energyBar.y, energyBar.width, energyBar.height);

      // Energy below minEnergy shows only the red background and is then raised to minEnergy, so
      // later frames take the first branch.
      player.energy = Constants.minEnergy;
    } // end if

    if (player.ammo >= Constants.minAmmo) {
      // On stage 1, while pieces[1] is type 0 and not hidden, the ammo bar is drawn with zero
      // width.
      if (stage == 1 && pieces[1].type == 0 && !pieces[1].visible) {
        ammoBar.set(Constants.ammoBarX, Constants.ammoBarY, 0, Constants.ammoBarHeight);
      } //
      else {
        ammoBar.set(Constants.ammoBarX, Constants.ammoBarY,
            Constants.ammoBarWidth * player.ammo / Constants.maxAmmo, Constants.ammoBarHeight);
      } // end if

      g.setColor(2925278);
      StateCommonData.setClipFull(g);
      g.fillRect(ammoBar.x, ammoBar.y, ammoBar.width, ammoBar.height);
    } //
    else {
      // Ammo below minAmmo draws no bar on this frame and is raised to minAmmo.
      player.ammo = Constants.minAmmo;
    } // end if

    g.setClip(Constants.leftClipX, Constants.leftClipY, Constants.leftClipW, Constants.leftClipH);
    EngineCanvas.drawImage(g, leftBannerImage, Constants.leftClipX, Constants.leftClipY, 20);

    g.setClip(Constants.rightClipX, Constants.rightClipY, Constants.rightClipW, Constants.rightClipH);
    EngineCanvas.drawImage(g, rightBannerImage, Constants.rightClipX - Constants.rightOffsetX,
        Constants.rightClipY - Constants.rightOffsetY, 20);

    for (int k = 0; k < player.collected; k++) {
      // Each clip rectangle shows one region of rightBannerImage; subtracting the image offset moves
      // the wanted part of the image under the clip.
      g.setClip(clips[k][0], clips[k][1], clips[k][2], clips[k][3]);
      EngineCanvas.drawImage(g, rightBannerImage, clips[k][0] - clips[k][4],
          clips[k][1] - clips[k][5], 20);
    } // end for

    if (player.collected == Constants.fullPanelCount) {
      // The frame counter wraps to 0 when it reaches the group's frame count, so it stays within
      // 0..frameCount-1 and only advances while all panels are shown.
      bannerFrame++;
      if (bannerFrame == bannerSprites.frameGroups[0].frameCount) {
        bannerFrame = 0;
      } // end if
      bannerSprites.drawFrame(g, StateCommonData.viewport, false, 0, bannerFrame,
          Constants.frameX, Constants.frameY, 0);
    } // end if

    g.setClip(Constants.bottomClipX, Constants.bottomClipY, Constants.bottomClipW, Constants.bottomClipH);
    // bottomBannerOffsetX and bottomBannerOffsetY shift bottomBannerImage inside the fixed bottom clip.
    EngineCanvas.drawImage(g, bottomBannerImage, Constants.bottomClipX - bottomBannerOffsetX,
        Constants.bottomClipY - bottomBannerOffsetY, 20);
  }

  private static int min(int a, int b) {
    return a < b ? a : b;
  }

  /**
   * Marks each board sprite visible or not by testing it against a window starting at the view
   * origin and twice the screen size, and draws only the visible ones.
   */
  private void drawVisibleBlocks(Graphics g) {
    Bounds viewport = new Bounds();
    Bounds spriteBounds = new Bounds();
    // Negating the stored offset gives back the world position of the view's top-left corner.
    viewport.x = -offsetX;
    viewport.y = -offsetY;
    viewport.width = StateCommonData.screenWidth * 2;
    viewport.height = StateCommonData.screenHeight * 2;

    for (int k = 0; k < blockCount; k++) {
      spriteBounds.x = levelBlocks[k].bounds.x;
      spriteBounds.y = levelBlocks[k].bounds.y;

      // Enlarged bounds keep partly visible sprites on screen
      if (stage != 6) {
        spriteBounds.width = levelBlocks[k].bounds.width * 4;
        spriteBounds.height = levelBlocks[k].bounds.height * 4;
      } //
      else {
        spriteBounds.width = levelBlocks[k].bounds.width * 8;
        spriteBounds.height = levelBlocks[k].bounds.height * 8;
      } // end if

      // On a match, a screen width of exactly 533 draws the sprite with drawBlockWide and any
      // other width uses drawBlock.
      if (rectsOverlap(viewport, spriteBounds)) {
        levelBlocks[k].visible = flagOn;

        if (StateCommonData.screenWidth == 533) {
          drawBlockWide(g, k);
        } //
        else {
          drawBlock(g, k);
        } // end if
      } //
      else {
        levelBlocks[k].visible = flagOff;
      } // end if
    } // end for
  }

  private static int max(int a, int b) {
    return a > b ? a : b;
  }

  /**
   * Does the same visibility pass for movers with a larger window, three times the screen size,
   * and sprite bounds enlarged eight times, then draws visible movers through drawMover.
   */
  private void drawVisibleMovers(Graphics g) {
    Bounds viewport = new Bounds();
    Bounds spriteBounds = new Bounds();

    viewport.x = -offsetX;
    viewport.y = -offsetY;

    viewport.width = StateCommonData.screenWidth * 3;
    viewport.height = StateCommonData.screenHeight * 3;

    for (int index = 0; index < moverCount; index++) {
      spriteBounds.x = movers[index].bounds.x;
      spriteBounds.y = movers[index].bounds.y;

      spriteBounds.width = movers[index].bounds.width * 8;
      spriteBounds.height = movers[index].bounds.height * 8;

      if (rectsOverlap(viewport, spriteBounds)) {
        movers[index].visible = flagOn;

        drawMover(g, index);
      } //
      else {
        movers[index].visible = flagOff;
      } // end if
    } // end for
  }

  /**
   * Uses each enemy's own bounds without enlarging them. The visible flags written here are what
   * aimAtTarget and drawEnemyShots test, so those read whatever this pass last stored.
   */
  private void drawVisibleEnemies(Graphics g) {
    Bounds viewport = new Bounds();
    viewport.x = -offsetX;
    viewport.y = -offsetY;
    viewport.width = StateCommonData.screenWidth * 2;
    viewport.height = StateCommonData.screenHeight * 2;

    for (int k = 0; k < enemyCount; k++) {
      if (rectsOverlap(viewport, enemies[k].bounds)) {
        enemies[k].visible = flagOn;
        drawEnemy(g, k);
        drawBlinkingEnemy(g, k);
      } //
      else {
        enemies[k].visible = flagOff;
      } // end if
    } // end for
  }

  /**
   * Draws the active shots of on-screen, unhidden enemies whose delay is 0; enemyShotDrawCount is
   * incremented on every call, whether or not anything is drawn.
   */
  private void drawEnemyShots(Graphics g) {
    enemyShotDrawCount++;
    for (int i = 0; i < enemyCount; i++) {
      if (enemies[i].visible == flagOn && enemies[i].hidden == flagOff && enemies[i].delay == 0) {
        switch (enemies[i].type) {
          case 0:
            // && binds tighter than ||, so kind 3 passes this test on its own.
            if (enemies[i].delay == 0 && enemies[i].kind == 2 || enemies[i].kind == 3) {
              for (int j = 0; j < Constants.firstSlotCount; j++) {
                if (enemies[i].shots[j].inFlight == flagOn) {
                  switch (enemies[i].shots[j].direction) {
                    case 1:
                      // Type 0 slot points are relative to the enemy: the line runs from the
                      // slot's start point to its current bounds, both moved by the enemy
                      // bounds and the view offset. All four facings draw the same way.
                      drawLine(g, enemies[i].shots[j].launchX[j] + enemies[i].bounds.x + offsetX,
                          enemies[i].shots[j].launchY[j] + enemies[i].bounds.y + offsetY,
                          enemies[i].shots[j].bounds.x + enemies[i].bounds.x + offsetX,
                          enemies[i].shots[j].bounds.y + enemies[i].bounds.y + offsetY, 2);
                      break;

                    case 2:
                      drawLine(g, enemies[i].shots[j].launchX[j] + enemies[i].bounds.x + offsetX,
                          enemies[i].shots[j].launchY[j] + enemies[i].bounds.y + offsetY,
                          enemies[i].shots[j].bounds.x + enemies[i].bounds.x + offsetX,
                          enemies[i].shots[j].bounds.y + enemies[i].bounds.y + offsetY, 2);
                      break;

                    case 3:
                      drawLine(g, enemies[i].shots[j].launchX[j] + enemies[i].bounds.x + offsetX,
                          enemies[i].shots[j].launchY[j] + enemies[i].bounds.y + offsetY,
                          enemies[i].shots[j].bounds.x + enemies[i].bounds.x + offsetX,
                          enemies[i].shots[j].bounds.y + enemies[i].bounds.y + offsetY, 2);
                      break;

                    case 4:
                      drawLine(g, enemies[i].shots[j].launchX[j] + enemies[i].bounds.x + offsetX,
                          enemies[i].shots[j].launchY[j] + enemies[i].bounds.y + offsetY,
                          enemies[i].shots[j].bounds.x + enemies[i].bounds.x + offsetX,
                          enemies[i].shots[j].bounds.y + enemies[i].bounds.y + offsetY, 2);
                      break;

                    default:
                      break;
                  } // end switch
                } // end if
              } // end for
            } // end if
            break;

          case 2:
            for (int j = 0; j < Constants.slotCount; j++) {
              if (enemies[i].shots[j].inFlight == flagOn) {
                StateCommonData.setClipFull(g);
                // Type 2 slots are drawn as the typeTwoShotImage at bounds, with no enemy or view offset
                // added.
                EngineCanvas.drawImage(g, typeTwoShotImage, enemies[i].shots[j].bounds.x, enemies[i].shots[j].bounds.y, 20);
              } // end if
            } // end for
            break;

          case 3:
            // Type 3 starts are already absolute, as stored by aimEnemyShot, so only the view
            // offset is added, and bounds is an offset from that start. With a start x of 200,
            // offsetX of -150 and bounds.x of 40, the line runs from x 50 to x 90.
            if (enemies[i].delay == 0 && enemies[i].kind == 2 || enemies[i].kind == 0) {
              for (int j = 0; j < Constants.slotCount; j++) {
                if (enemies[i].shots[j].inFlight == flagOn) {
                  drawLine(g, offsetX + enemies[i].shots[j].launchX[j],
                      offsetY + enemies[i].shots[j].launchY[j],
                      (enemies[i].shots[j].launchX[j] + offsetX) + enemies[i].shots[j].bounds.x,
                      (enemies[i].shots[j].launchY[j] + offsetY) + enemies[i].shots[j].bounds.y, 2);
                } // end if
              } // end for
            } // end if
            break;

          default:
            break;
        } // end switch
      } // end if
    } // end for
  }
/*
 * Loads a level's two tile layers, draws the visible part of the first layer from a tile atlas,
 * and tests the player's anchor points against per-shape slope polygons. drawMap does both jobs in
 * one pass: each tile cell is drawn, and its shape is then checked with containsPoint. The result
 * is left in shapeTestResult and may clear player.falling. Separate helpers draw the fixed HUD sprites
 * plus an overlay for the slot chosen by setVariant, and step the moving pieces of an actor slot.
 * The map arrays, tile size and HUD tables are static, so every instance shares them.
 */

    /**
     * Tile atlas the map tiles are cut from, replaced with a fresh instance on every loadTileMap
     * call.
     */
    public static ImageResource tileAtlas;

    /** Selected HUD slot. */
    public static int pressedButton;

    /** Sprite drawn over the selected HUD slot. */
    public static int pressedButtonSprite;

    /**
     * HUD sprite table. drawSprites uses entries 0, 2, 4, 6, 8, 9, 10 and 11 at fixed positions,
     * and setVariant can pick 1, 3, 5, 7 or 13 as the overlay; the array must be long enough for
     * all of these.
     *
     * Loaded once, on the first step-5 pass that finds it null; later passes reuse it.
     */
    public static Sprite[] buttonSprites;
    /**
     * Result of the last shape test. A positive value is the shape number that contained an
     * anchor, a negative value is the shape tested without a hit, and -1 means the shape code was
     * -1.
     */
    public int shapeTestResult;
    /**
     * Anchor points in player-relative coordinates; drawMap reads the first
     * Constants.anchorCount entries. placeAnchors writes x and y of elements 0 and 1, so the array
     * must already hold two non-null Points before that method runs.
     *
     * Constants.anchorCount entries whose x and y are overwritten from the stageCheckpoints on
     * respawn and from the lookAroundSnapshot on restore.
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
    private static void drawSprites(final Graphics g) {
        // Runs before any lookup, so buttonX and buttonY are read only after initButtons has
        // run.
        initButtons();
        // Each sprite index is paired with its own position slot: sprite 10 goes to slot 4, 8 to
        // 6, 9 to 5, 2 to 0, 4 to 2, 0 to 1, 6 to 3 and 11 to 7.
        GameScreen.buttonSprites[10].draw(g, GameScreen.buttonX[4], GameScreen.buttonY[4], 0);
        GameScreen.buttonSprites[8].draw(g, GameScreen.buttonX[6], GameScreen.buttonY[6], 0);
        GameScreen.buttonSprites[9].draw(g, GameScreen.buttonX[5], GameScreen.buttonY[5], 0);
        GameScreen.buttonSprites[2].draw(g, GameScreen.buttonX[0], GameScreen.buttonY[0], 0);
        GameScreen.buttonSprites[4].draw(g, GameScreen.buttonX[2], GameScreen.buttonY[2], 0);
        GameScreen.buttonSprites[0].draw(g, GameScreen.buttonX[1], GameScreen.buttonY[1], 0);
        GameScreen.buttonSprites[6].draw(g, GameScreen.buttonX[3], GameScreen.buttonY[3], 0);
        GameScreen.buttonSprites[11].draw(g, GameScreen.buttonX[7], GameScreen.buttonY[7], 0);
        // The overlay is drawn last so it sits on top of the fixed sprites. It uses the sprite
        // chosen by setVariant and the position slot equal to pressedButton, so pressedButton must be a valid
        // index into buttonX and buttonY.
        if (GameView.variantSelected) {
            GameScreen.buttonSprites[GameScreen.pressedButtonSprite]
                    .draw(g, GameScreen.buttonX[GameScreen.pressedButton], GameScreen.buttonY[GameScreen.pressedButton], 0);
        }
    }

    /**
     * Walks the tile cells from one tile before the view's first visible tile to one past the
     * screen width and height. For each cell it draws the atlas tile and, when collision is
     * enabled, tests every anchor against that cell's shape polygon. The outer loops never stop
     * early, so shapeTestResult ends up holding the outcome for the last cell scanned.
     */
    private void drawMap(final Graphics g, final int vx, final int vy) {
        int firstCol;
        int firstRow;

        final Point point = new Point();
        // A negative view offset scrolls the map left. Java division truncates toward zero, so vx
        // = -100 with tileWidth 24 gives -(-4) = 4 tiles scrolled past.
        if (vx < 0) {
            firstCol = -(vx / GameScreen.tileWidth);
        } else {
            firstCol = 0;
        }
        // Unlike firstCol, a non-negative vy starts firstRow at 1 rather than 0. The clamp below then forces
        // both to at least 1 anyway.
        if (vy < 0) {
            firstRow = -(vy / GameScreen.tileHeight);
        } else {
            firstRow = 1;
        }
        // Clamping to at least 1 keeps the loop start firstCol-1 and firstRow-1 at index 0 or more.
        if (firstCol < 1) {
            firstCol = 1;
        }
        if (firstRow < 1) {
            firstRow = 1;
        }
        // Number of tiles in one atlas row. For example, an atlas 240 pixels wide with tileWidth
        // 24 holds 10 tiles per row.
        final int tilesPerRow = GameScreen.tileAtlas.width / GameScreen.tileWidth;
        // Columns run from firstCol-1 through firstCol+1+screenWidth/tileWidth inclusive, which covers
        // partially visible edge tiles, and stop early at mapCols.
        for (int col = firstCol - 1; col <= firstCol + 1 + StateCommonData.screenWidth / GameScreen.tileWidth && col < this.mapCols; ++col) {
            int row = firstRow - 1;
            // Rows use the same range on the vertical axis and stop at mapRows. The row counter
            // advances at the bottom of the loop body.
            while (row <= firstRow + 1 + StateCommonData.screenHeight / GameScreen.tileHeight && row < this.mapRows) {
                // Converts the stored tile value to a zero-based atlas index; a stored 0 gives -1,
                // an empty cell.
                final int tile = GameScreen.tileLayer[row][col] - 1;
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
                    StateCommonData.setClipFull(g);
                    StateCommonData.viewport.drawClipped(g, GameScreen.tileAtlas, this.drawX, this.drawY, px, py, GameScreen.tileWidth, GameScreen.tileHeight, 0);
                }
                // Test each player anchor against the slope polygon of this tile's shape.
                if (this.lookAroundSnapshot.saved == this.flagOff && this.stageCheckpoints.locked == this.flagOff) {
                    // Tests anchors in order until one lands inside the shape. A hit sets i to
                    // anchorCount and the shapeTestResult check below breaks out as well.
                    for (int i = 0; i < Constants.anchorCount; ++i) {
                        // Moves the anchor into screen space with the current scroll offset.
                        point.x = this.anchors[i].x + this.offsetX;
                        point.y = this.anchors[i].y + this.offsetY;
                        // getAnchorTileShape returns the shape code that chooses which polygon to test.
                        // Codes outside -1 to 21 reach default and leave shapeTestResult unchanged.
                        final int shape = this.getAnchorTileShape(this.drawX, this.drawY, px, i);
                        shapeTest:
                        {
                            switch (shape) {
                                // Code -1 records -1 without any polygon test.
                                case -1:
                                    this.shapeTestResult = -1;
                                    break shapeTest;
                                // Shapes 0 and 1 count as a hit (shapeTestResult 1) without a polygon
                                // test. The hit does not end the anchor loop through i, but the
                                // check after the switch breaks it.
                                case 0:
                                case 1:
                                    this.shapeTestResult = 1;
                                    break shapeTest;
                                // Each polygon's x constants for shape n lie between 24n and
                                // 24n+24, the atlas column band of that shape. Subtracting px
                                // places the band on the drawn tile. For example, px 48, drawX
                                // 100, drawY 50 and py 0 give the quad (100,61), (124,50),
                                // (124,74), (100,74).
                                case 2: {
                                    int[][] corners = {
                                            {this.drawX - px + 48, this.drawY - py + 11},
                                            {this.drawX - px + 72, this.drawY - py + 0},
                                            {this.drawX - px + 72, this.drawY - py + 24},
                                            {this.drawX - px + 48, this.drawY - py + 24}};
                                    final Point[] cornerPoints = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    // A hit stores the positive shape number and sets i to
                                    // anchorCount, so no later anchor is tested for this cell. A
                                    // miss stores the negated number.
                                    if (this.containsPoint(cornerPoints, 4, point)) {
                                        this.shapeTestResult = 2;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -2;
                                        if (shape == -100) {
                                            this.shapeTestResult = -2;
                                        }
                                    }
                                    break shapeTest;
                                }
                                case 3: {
                                    int[][] corners = {
                                            {this.drawX - px + 72, this.drawY - py + 0},
                                            {this.drawX - px + 96, this.drawY - py + 11},
                                            {this.drawX - px + 96, this.drawY - py + 24},
                                            {this.drawX - px + 72, this.drawY - py + 24}};
                                    final Point[] cornerPoints = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 4, point)) {
                                        this.shapeTestResult = 3;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -3;
                                        if (shape == -100) {
                                            this.shapeTestResult = -3;
                                        }
                                    }
                                    break shapeTest;
                                }
                                // Shape 4 is a triangle: the pool holds cornerCount-1 points and
                                // containsPoint uses three of them.
                                case 4: {
                                    int[][] corners = {
                                            {this.drawX - px + 95, this.drawY - py + 12},
                                            {this.drawX - px + 120, this.drawY - py + 0},
                                            {this.drawX - px + 120, this.drawY - py + 24}};
                                    final Point[] cornerPoints = new Point[Constants.cornerCount - 1];
                                    for (int j = 0; j < Constants.cornerCount - 1; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount - 1; ++j)
                                        cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 3, point)) {
                                        this.shapeTestResult = 4;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -4;
                                        if (shape == -1) {
                                            this.shapeTestResult = -4;
                                        }
                                    }
                                    break shapeTest;
                                }
                                case 5: {
                                    int[][] corners = {
                                            {this.drawX - px + 120, this.drawY - py + 0},
                                            {this.drawX - px + 144, this.drawY - py + 11},
                                            {this.drawX - px + 144, this.drawY - py + 13},
                                            {this.drawX - px + 120, this.drawY - py + 24}};
                                    final Point[] cornerPoints = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 4, point)) {
                                        this.shapeTestResult = 5;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -5;
                                        if (shape == -100) {
                                            this.shapeTestResult = -5;
                                        }
                                    }
                                    break shapeTest;
                                }
                                // Shape 6 is a quad whose lower-left edge rises from mid-height at
                                // x 144 to the bottom-right corner.
                                case 6: {
                                                                int[][] corners = {
                                            {this.drawX - px + 144, this.drawY - py + 0},
                                            {this.drawX - px + 168, this.drawY - py + 0},
                                            {this.drawX - px + 168, this.drawY - py + 24},
                                            {this.drawX - px + 144, this.drawY - py + 12}};
                                    final Point[] cornerPoints = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 4, point)) {
                                        this.shapeTestResult = 6;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -6;
                                    }
                                    break shapeTest;
                                }
                                case 7: {
                                    int[][] corners = {
                                            {this.drawX - px + 168, this.drawY - py + 0},
                                            {this.drawX - px + 192, this.drawY - py + 0},
                                            {this.drawX - px + 192, this.drawY - py + 13},
                                            {this.drawX - px + 168, this.drawY - py + 24}};
                                    final Point[] cornerPoints = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 4, point)) {
                                        this.shapeTestResult = 7;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -7;
                                    }
                                    break shapeTest;
                                }
                                case 8: {
                                    int[][] corners = {
                                            {this.drawX - px + 192, this.drawY - py + 12},
                                            {this.drawX - px + 216, this.drawY - py + 0},
                                            {this.drawX - px + 216, this.drawY - py + 24}};
                                    final Point[] cornerPoints = new Point[Constants.cornerCount - 1];
                                    for (int j = 0; j < Constants.cornerCount - 1; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount - 1; ++j) {
                                        cornerPoints[j].set(corners[j][0], corners[j][1]);
                                        cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    }
                                    if (this.containsPoint(cornerPoints, 3, point)) {
                                        this.shapeTestResult = 8;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -8;
                                    }
                                    break shapeTest;
                                }
                                case 9: {
                                    int[][] corners = {
                                            {this.drawX - px + 216, this.drawY - py + 0},
                                            {this.drawX - px + 240, this.drawY - py + 11},
                                            {this.drawX - px + 240, this.drawY - py + 13},
                                            {this.drawX - px + 216, this.drawY - py + 24}};
                                    final Point[] cornerPoints = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 4, point)) {
                                        this.shapeTestResult = 9;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -9;
                                    }
                                    break shapeTest;
                                }
                                case 10: {
                                    int[][] corners = {
                                            {this.drawX - px + 240, this.drawY - py + 12},
                                            {this.drawX - px + 264, this.drawY - py + 0},
                                            {this.drawX - px + 264, this.drawY - py + 24},
                                            {this.drawX - px + 240, this.drawY - py + 24}};
                                    final Point[] cornerPoints = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 4, point)) {
                                        this.shapeTestResult = 10;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -10;
                                    }
                                    break shapeTest;
                                }
                                case 11: {
                                    int[][] corners = {
                                            {this.drawX - px + 264, this.drawY - py + 0},
                                            {this.drawX - px + 288, this.drawY - py + 12},
                                            {this.drawX - px + 288, this.drawY - py + 24},
                                            {this.drawX - px + 264, this.drawY - py + 24}};
                                    final Point[] cornerPoints = new Point[Constants.cornerCount];
                                    for (int j = 0; j < Constants.cornerCount; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < Constants.cornerCount; ++j)
                                        cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 4, point)) {
                                        this.shapeTestResult = 11;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -11;
                                    }
                                    break shapeTest;
                                }
                                // Shape 12 is a six-vertex outline with a notch on its right side
                                // (312 to 290 and back), so it needs a larger point pool.
                                case 12: {
                                    int[][] corners = {
                                            {this.drawX - px + 288, this.drawY - py + 0},
                                            {this.drawX - px + 312, this.drawY - py + 0},
                                            {this.drawX - px + 290, this.drawY - py + 11},
                                            {this.drawX - px + 312, this.drawY - py + 24},
                                            {this.drawX - px + 288, this.drawY - py + 24},
                                            {this.drawX - px + 288, this.drawY - py + 12}};
                                    final Point[] cornerPoints = new Point[6];
                                    for (int j = 0; j < 6; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < 6; ++j) cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 6, point)) {
                                        this.shapeTestResult = 12;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -12;
                                    }
                                    break shapeTest;
                                }
                                // Shape 13 has five vertices. The last one, at x 334 and
                                // mid-height, closes the outline back to the first vertex through
                                // containsPoint's wraparound edge.
                                case 13: {
                                    int[][] corners = {
                                            {this.drawX - px + 312, this.drawY - py + 0},
                                            {this.drawX - px + 336, this.drawY - py + 0},
                                            {this.drawX - px + 336, this.drawY - py + 24},
                                            {this.drawX - px + 312, this.drawY - py + 24},
                                            {this.drawX - px + 334, this.drawY - py + 12}};
                                    final Point[] cornerPoints = new Point[5];
                                    for (int j = 0; j < 5; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < 5; ++j) cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 5, point)) {
                                        this.shapeTestResult = 13;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -13;
                                    }
                                    break shapeTest;
                                }
                                case 14: {
                                    int[][] corners = {
                                            {this.drawX - px + 336, this.drawY - py + 24},
                                            {this.drawX - px + 360, this.drawY - py + 12},
                                            {this.drawX - px + 360, this.drawY - py + 24}};
                                    final Point[] cornerPoints = new Point[3];
                                    for (int j = 0; j < 3; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < 3; ++j) cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 3, point)) {
                                        this.shapeTestResult = 14;
                                        i = Constants.anchorCount;
                                        break shapeTest;
                                    }
                                    this.shapeTestResult = -14;
                                    break shapeTest;
                                }
                                case 15:
                                    break;
                                // Shape 16 is a thin triangle along the top of its atlas band.
                                case 16: {
                                    int[][] corners = {
                                            {this.drawX - px + 384, this.drawY - py + 0},
                                            {this.drawX - px + 408, this.drawY - py + 0},
                                            {this.drawX - px + 409, this.drawY - py + 11}};
                                    final Point[] cornerPoints = new Point[3];
                                    for (int j = 0; j < 3; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < 3; ++j) cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 3, point)) {
                                        this.shapeTestResult = 16;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -16;
                                    }
                                    break shapeTest;
                                }
                                // Shape code 17 uses a triangle in the 408 to 431 band; a hit
                                // stores 15 and a miss stores -15.
                                case 17: {
                                    int[][] corners = {
                                            {this.drawX - px + 408, this.drawY - py + 0},
                                            {this.drawX - px + 431, this.drawY - py + 0},
                                            {this.drawX - px + 408, this.drawY - py + 11}};
                                    final Point[] cornerPoints = new Point[3];
                                    for (int j = 0; j < 3; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < 3; ++j) cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 3, point)) {
                                        this.shapeTestResult = 15;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -15;
                                    }
                                    break shapeTest;
                                }
                                // Shapes 18 and 19 always record -18 with no polygon test, so they
                                // never count as a hit.
                                case 18:
                                case 19: {
                                    this.shapeTestResult = -18;
                                    break shapeTest;
                                }
                                case 20: {
                                    int[][] corners = {
                                            {this.drawX - px + 480, this.drawY - py + 24},
                                            {this.drawX - px + 504, this.drawY - py + 12},
                                            {this.drawX - px + 504, this.drawY - py + 24}};
                                    final Point[] cornerPoints = new Point[3];
                                    for (int j = 0; j < 3; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < 3; ++j) cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 3, point)) {
                                        this.shapeTestResult = 20;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -20;
                                    }
                                    break shapeTest;
                                }
                                case 21: {
                                    int[][] corners = {
                                            {this.drawX - px + 504, this.drawY - py + 12},
                                            {this.drawX - px + 528, this.drawY - py + 24},
                                            {this.drawX - px + 504, this.drawY - py + 24}};
                                    final Point[] cornerPoints = new Point[3];
                                    for (int j = 0; j < 3; ++j) cornerPoints[j] = new Point();
                                    for (int j = 0; j < 3; ++j) cornerPoints[j].set(corners[j][0], corners[j][1]);
                                    if (this.containsPoint(cornerPoints, 3, point)) {
                                        this.shapeTestResult = 21;
                                        i = Constants.anchorCount;
                                    } else {
                                        this.shapeTestResult = -21;
                                    }
                                    break shapeTest;
                                }
                                // Unknown shape codes leave shapeTestResult as it was from the
                                // previous test.
                                default:
                                    break shapeTest;
                            }
                            // Shape 15
                            int[][] corners = {
                                    {this.drawX - px + 360, this.drawY - py + 12},
                                    {this.drawX - px + 384, this.drawY - py + 24},
                                    {this.drawX - px + 360, this.drawY - py + 24}};
                            // Reached from case 15. It sets shapeTestResult to 15 or -15 based on
                            // the triangle in the 360 to 384 band.
                            final Point[] cornerPoints = new Point[3];
                            for (int j = 0; j < 3; ++j) cornerPoints[j] = new Point();
                            for (int j = 0; j < 3; ++j) cornerPoints[j].set(corners[j][0], corners[j][1]);
                            if (this.containsPoint(cornerPoints, 3, point)) {
                                this.shapeTestResult = 15;
                                i = Constants.anchorCount;
                            } else {
                                this.shapeTestResult = -15;
                            }
                        }
                        // Any positive result means the anchor stands on ground, so the player is
                        // marked as not falling and the anchor loop ends. The shown code only ever
                        // clears falling here and never sets it.
                        if (this.shapeTestResult > 0) {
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
     * Even-odd ray cast over the first vertexCount vertices, with each edge running from vertex i-1 to
     * i%vertexCount. The polygon closes by wrapping back to vertex 0, and any vertices past vertexCount are
     * ignored. Returns flagOn when the point is inside and flagOff otherwise.
     */
    private boolean containsPoint(Point[] polygon, int vertexCount, Point point) {
        // Even-odd ray-cast hit test over the first vertexCount vertices
        int rayCount = 0;
        // Starts the edge walk at vertex 0. The loop runs vertexCount times, so the last edge returns to
        // this vertex.
        Point prev = polygon[0];
        int i = 1;
        // For a square (0,0), (10,0), (10,10), (0,10) and point (5,5), only the edge from (10,0)
        // to (10,10) is counted. That gives 1 crossing, which is odd, so the point is inside.
        while (i <= vertexCount) {
            Point cur = polygon[i % vertexCount];
            // The half-open y range (greater than min, at most max) counts a vertex shared by two
            // edges once. Horizontal edges are skipped, which also keeps the division below from
            // being by zero.
            if (point.y > min(prev.y, cur.y) && point.y <= max(prev.y, cur.y)
                    && point.x <= max(prev.x, cur.x) && prev.y != cur.y) {
                double edgeX = (point.y - prev.y) * (cur.x - prev.x) / (cur.y - prev.y) + prev.x;
                // A vertical edge counts whenever the point is left of it; otherwise the point
                // must lie at or left of the edge's x at the point's height.
                if (prev.x == cur.x || point.x <= edgeX) {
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
        ResourceLoader.prepare(levelId);
        // Both sizes must be read before the arrays are sized, and mapCols before mapRows.
        this.mapCols = ByteReader.readShort();
        this.mapRows = ByteReader.readShort();
        // Reads and discards one int so that the layer data starts at the right place.
        ByteReader.readInt();
        // Layer A gets one column more than mapCols; the fill loop never writes that extra column,
        // so it stays 0 (empty).
        GameScreen.tileLayer = new short[this.mapRows][this.mapCols + 1];
        GameScreen.secondTileLayer = new short[this.mapRows][this.mapCols];
        int idx;
        int row = 0;
        int col = 0;
        final int limit = this.mapCols * this.mapRows;
        // Reads mapCols*mapRows shorts in row-major order. With 3 columns and 2 rows, the 6 values
        // fill [0][0..2] then [1][0..2].
        for (idx = 0; idx < limit; ++idx) {
            GameScreen.tileLayer[row][col] = ByteReader.readShort();
            if (++col >= this.mapCols) { ++row; col = 0; }
        }
        // Layer B follows right after layer A in the stream, so its fill starts again at [0][0].
        row = col = 0;
        for (idx = 0; idx < limit; ++idx) {
            GameScreen.secondTileLayer[row][col] = ByteReader.readShort();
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
                        if (this.enemies[slot].shots[k].inFlight == this.flagOn
                                && this.enemies[slot].dying == this.flagOn) {
                            switch (this.enemies[slot].shots[k].direction) {
                                case 1: // left and down
                                    // Each case uses the same tick cycle: ticks goes up by one and
                                    // wraps to 0 at 15 or when negative. Starting from 0, a piece
                                    // moves on ticks 1 to 4 and is deactivated on the fifth call,
                                    // when ticks reaches 5.
                                    this.enemies[slot].shots[k].ticks++;
                                    if (this.enemies[slot].shots[k].ticks >= 15
                                            || this.enemies[slot].shots[k].ticks < 0) {
                                        this.enemies[slot].shots[k].ticks = 0;
                                    }
                                    // Once deactivated, the piece is skipped by the active check,
                                    // so its ticks stops at 5.
                                    if (this.enemies[slot].shots[k].ticks >= 5) {
                                        this.enemies[slot].shots[k].inFlight = this.flagOff;
                                    } else {
                                        // speedX and speedY are applied as magnitudes, and the case
                                        // chooses the sign: here x falls and y rises.
                                        this.enemies[slot].shots[k].bounds.x -= this.enemies[slot].shots[k].speedX;
                                        this.enemies[slot].shots[k].bounds.y += this.enemies[slot].shots[k].speedY;
                                    }
                                    break;
                                // The other cases repeat the same tick cycle and differ only in
                                // the signs used for x and y.
                                case 2: // right and up
                                    this.enemies[slot].shots[k].ticks++;
                                    if (this.enemies[slot].shots[k].ticks >= 15
                                            || this.enemies[slot].shots[k].ticks < 0) {
                                        this.enemies[slot].shots[k].ticks = 0;
                                    }
                                    if (this.enemies[slot].shots[k].ticks >= 5) {
                                        this.enemies[slot].shots[k].inFlight = this.flagOff;
                                    } else {
                                        this.enemies[slot].shots[k].bounds.x += this.enemies[slot].shots[k].speedX;
                                        this.enemies[slot].shots[k].bounds.y -= this.enemies[slot].shots[k].speedY;
                                    }
                                    break;
                                case 3: // left and up
                                    this.enemies[slot].shots[k].ticks++;
                                    if (this.enemies[slot].shots[k].ticks >= 15
                                            || this.enemies[slot].shots[k].ticks < 0) {
                                        this.enemies[slot].shots[k].ticks = 0;
                                    }
                                    if (this.enemies[slot].shots[k].ticks >= 5) {
                                        this.enemies[slot].shots[k].inFlight = this.flagOff;
                                    } else {
                                        this.enemies[slot].shots[k].bounds.x -= this.enemies[slot].shots[k].speedX;
                                        this.enemies[slot].shots[k].bounds.y -= this.enemies[slot].shots[k].speedY;
                                    }
                                    break;
                                case 4: // right and down
                                    this.enemies[slot].shots[k].ticks++;
                                    if (this.enemies[slot].shots[k].ticks >= 15
                                            || this.enemies[slot].shots[k].ticks < 0) {
                                        this.enemies[slot].shots[k].ticks = 0;
                                    }
                                    if (this.enemies[slot].shots[k].ticks >= 5) {
                                        this.enemies[slot].shots[k].inFlight = this.flagOff;
                                    } else {
                                        this.enemies[slot].shots[k].bounds.x += this.enemies[slot].shots[k].speedX;
                                        this.enemies[slot].shots[k].bounds.y += this.enemies[slot].shots[k].speedY;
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
    private void setScrollX(final int scrollX) {
        this.offsetX = -scrollX;
    }

    private void setScrollY(final int scrollY) {
        this.offsetY = -scrollY;
    }

    /**
     * Records the selected slot and chooses the overlay sprite that drawSprites draws at that
     * slot's position. For example, setVariant(2) draws sprite 5 at buttonX[2], buttonY[2].
     */
    public static void setVariant(final int selectedSlot) {
        GameScreen.pressedButton = selectedSlot;
        // Slots 4 to 6 share sprite 13. Any other value still sets pressedButton but leaves pressedButtonSprite at
        // its previous sprite.
        switch (selectedSlot) {
            case 0:
                GameScreen.pressedButtonSprite = 3;
                break;
            case 1:
                GameScreen.pressedButtonSprite = 1;
                break;
            case 2:
                GameScreen.pressedButtonSprite = 5;
                break;
            case 3:
                GameScreen.pressedButtonSprite = 7;
                break;
            case 4:
            case 5:
            case 6:
                GameScreen.pressedButtonSprite = 13;
                break;
        }
    }
/*
 * Runs one gameplay screen. Static fields hold the stage number, map layers and sprite tables
 * shared by every instance, while instance fields hold the player, enemies, render buffers and
 * flags. StateCommonData.playLoadStep picks setup steps in runLoadingStep, and StateCommonData.playState drives
 * handleConfirmKey through respawn, restore, stage-complete and restart states, usually calling
 * enterState with the new code. Each step, handlePlayerInput turns player.direction and type
 * into an animation index and a step vector in deltaX/deltaY and probes nearby enemies;
 * updateHeroAnimation then advances frames and chains one animation state into the next. Many
 * boolean writes and tests copy flagOn and flagOff instead of literals.
 */


    public static Sprite[] images;
    /**
     * Parallel to buttonSprites: entry i is buttonSprites[i].copyFlipped(160), so both arrays have the
     * same length and order.
     */
    public static Sprite[] flippedButtonSprites;


    public int loadProgress;
    public boolean showGroupIntro;

    /**
     * Index into enemies whose blinkState is cleared on respawn; when it is greater than
     * enemyCount, enemies[0] is used instead.
     */
    public int blinkingEnemyIndex;
    public int lastMoveDirection;
    /**
     * Number of leading piecePlacements rows that resetLevelState clears; later rows keep their
     * values.
     */
    public int pieceCount;
    public SpriteRenderer pieceSprites;
    public byte hintIndex;
    /**
     * Counts completed cycles of animation 4/20; once it passes 10, startLevel() is called on each
     * further completion.
     */
    public int loopCount;
    public Image moverImage;
    public Image blockImage;
    public boolean actionDone;
    public boolean busy;
    public boolean facingRight;
    public SpriteRenderer typeOneSprites;
    public SpriteRenderer typeTwoSprites;
    public SpriteRenderer typeFourShotSprites;
    public SpriteRenderer typeFourSecondShotSprites;
    public Image victoryImage;
    public Image gameOverImage;
    public Image exitImage;
    /**
     * Takes the player's position at the start of each walk step in player type 0 or 1.
     */
    public Bounds stepStart;

    // state tracking
    public boolean inputBlocked;

    public boolean canAdvance;
    /**
     * Cleared on every tick of animation 11/27.
     */
    public boolean grounded;


    /**
     * Builds a new tile atlas from the image id in game.tileAtlasImageIds at StateCommonData.tileAtlasIndex, then loads the
     * current stage's map.
     */
    private void loadTileMap() {
        tileAtlas = new ImageResource();
        tileAtlas.loadResource(game.tileAtlasImageIds[StateCommonData.tileAtlasIndex]);
        // Stage n from 1 to 12 loads map id 6144 + 1024 * n, for example stage 3 gives 9216; any
        // other stage loads nothing and leaves the map layers as they were.
        switch (stage) {
            case 1: loadMap(7168); break;
            case 2: loadMap(8192); break;
            case 3: loadMap(9216); break;
            case 4: loadMap(10240); break;
            case 5: loadMap(11264); break;
            case 6: loadMap(12288); break;
            case 7: loadMap(13312); break;
            case 8: loadMap(14336); break;
            case 9: loadMap(15360); break;
            case 10: loadMap(16384); break;
            case 11: loadMap(17408); break;

            case 12: loadMap(18432); break;

        }
    }

    /**
     * Static, so dropping the layers affects every screen instance until a map is loaded again.
     */
    private static void clearMapLayers() {
        tileLayer = null;
        secondTileLayer = null;
    }

    /**
     * Runs setup for StateCommonData.playLoadStep 5, 10, 15 or 25; any other step does nothing.
     */
    private void runLoadingStep() {
        if (StateCommonData.playLoadStep == 5) {
            gameMenu = new ScrollMenu(game);
            gameMenu.setCounts(7, 4);
            enterState(0, true);
            // The null test makes the sprite load and the flipped copies a one-time cost, since
            // the arrays are static.
            if (buttonSprites == null) {
                buttonSprites = ResourceLoader.loadSprites(40960);
                flippedButtonSprites = new Sprite[buttonSprites.length];
                for (int i = 0; i < buttonSprites.length; i++) {
                    flippedButtonSprites[i] = buttonSprites[i].copyFlipped(160);
                }
            }
        } else if (StateCommonData.playLoadStep == 10) {
            loadImages();
        } else if (StateCommonData.playLoadStep == 15) {
            setStageTextIds();
        } else if (StateCommonData.playLoadStep == 25) {
            // The order of tests matters: advancing (savedStage above 1, game not won,
            // canAdvance set) wins over the shown-menu state 26, and only when neither holds
            // does the game restart directly.
            if (StateCommonData.savedStage > 1 && !gameWon && canAdvance) {
                StateCommonData.playState = 25;
            } else if (game.highScores.shown) {
                StateCommonData.playState = 26;
            } else if (showGroupIntro) {
                StateCommonData.playState = 7;
                gameMenu = new ScrollMenu(game);
                gameMenu.setCounts(7, 4);
                enterState(0, true);
                enterState(StateCommonData.playState, false);
            } else {
                StateCommonData.playState = 6;
                gameMenu = new ScrollMenu(game);
                gameMenu.setCounts(7, 4);
                enterState(0, true);
                enterState(StateCommonData.playState, false);
            }
        }
    }

    /**
     * Tears down a level in a fixed order (player, buffers, tile map, banners), then
     * drops images so loadImages reloads them on the next step-10 pass; images is static, so this
     * affects every instance.
     */
    private void resetLevelState() {
        releasePlayerSprites();
        resetBuffers();
        unloadTileMap();
        resetBanners();
        images = null;
        moverImage = null;
        blockImage = null;
        exitImage = null;

        // Clears only the counted rows, column by column; the arrays must be at least pieceCount,
        // blockCount and moverCount rows long.
        for (int i = 0; i < pieceCount; ++i) {
            for (int v = 0; v < 3; ++v) piecePlacements[i][v] = 0;
        }
        for (int i = 0; i < blockCount; ++i) {
            for (int v = 0; v < 5; ++v) blockStates[i][v] = 0;
        }
        for (int i = 0; i < moverCount; ++i) {
            for (int v = 0; v < 4; ++v) moverStartCells[i][v] = 0;
        }
        for (int i = 0; i < moverCount; ++i) {
            for (int v = 0; v < 4; ++v) moverEndCells[i][v] = 0;
        }

        // pieceSprites is reset here rather than in resetBuffers, so resetBuffers alone leaves it
        // untouched.
        pieceSprites.clearData();
        pieceSprites.releaseImages();
        if (gameOverImage != null) gameOverImage = null;
        if (victoryImage != null) victoryImage = null;
        if (frameCornerImage != null) frameCornerImage = null;

        // Zeroes both columns of every hint cell and rewinds currentCell, so state 24 next
        // writes hintShown[0].
        for (int i = 0; i < tutorialHints.count; ++i) {
            for (int v = 0; v < 2; ++v) tutorialHints.cells[i][v] = 0;
        }
        tutorialHints.currentCell = 0;
    }

    /**
     * Each of the seven buffers, the impactEffect's renderer included, has its data cleared before
     * its images are released.
     */
    private void resetBuffers() {
        typeZeroSprites.clearData();
        typeZeroSprites.releaseImages();
        typeOneSprites.clearData();
        typeOneSprites.releaseImages();
        impactEffect.renderer.clearData();
        impactEffect.renderer.releaseImages();
        typeTwoSprites.clearData();
        typeTwoSprites.releaseImages();
        typeThreeSprites.clearData();
        typeThreeSprites.releaseImages();
        typeFourSprites.clearData();
        typeFourSprites.releaseImages();
        typeFourShotSprites.clearData();
        typeFourShotSprites.releaseImages();
        typeFourSecondShotSprites.clearData();
        typeFourSecondShotSprites.releaseImages();
    }

    /**
     * Drops all three banner images and empties the banner buffer with the same clear-then-release
     * order as resetBuffers.
     */
    private void resetBanners() {
        leftBannerImage = null;
        bottomBannerImage = null;
        rightBannerImage = null;
        bannerSprites.clearData();
        bannerSprites.releaseImages();
    }

    /**
     * Copies the current animation frame's size into the player's bounds; call it after animIndex
     * changes, with animIndex a valid index into renderer.frameGroups.
     */
    private void syncHeroSize() {
        player.bounds.width = player.renderer.frameGroups[player.animIndex].groupWidth;
        player.bounds.height = player.renderer.frameGroups[player.animIndex].groupHeight;
    }

    /**
     * Two phases: first pick an animation and step from direction and type, then scan enemies
     * for a hit in front of the player.
     */
    private void handlePlayerInput() {
        Bounds probeBox = new Bounds();

        // Directions 1 to 4 are handled; any other value skips movement but still runs the enemy
        // scan and leaves facing unchanged.
        switch (player.direction) {
            case 1:
                // In type 3 the jump animation (8 here) starts only if not already playing, so
                // holding a direction does not restart it or reset the step.
                if (player.type == 3) {
                    if (player.animIndex != 8) {
                        player.flipped = flagOn;
                        player.animIndex = 8;
                        // Step signs by direction: 1 is (-x, +y), 2 is (+x, -y), 3 is (-x, -y), 4
                        // is (+x, +y), using jumpStep values in type 3 and step values in
                        // types 0 and 1.
                        deltaX = -Constants.jumpStepX;
                        deltaY = Constants.jumpStepY;
                    }
                } else if (player.type == 0 || player.type == 1) {
                    actionDone = flagOff;
                    stepStart.x = player.bounds.x;
                    stepStart.y = player.bounds.y;
                    player.flipped = flagOff;
                    player.animIndex = 6;
                    deltaX = -Constants.stepX;
                    deltaY = Constants.stepY;
                } else if (player.type == 4) {
                    player.flipped = flagOn;
                    player.animIndex = 22;
                }
                player.facing = 1;
                break;

            case 2:
                if (player.type == 3) {
                    if (player.animIndex != 2) {
                        player.flipped = flagOn;
                        player.animIndex = 2;
                        deltaX = Constants.jumpStepX;
                        deltaY = -Constants.jumpStepY;
                    }
                } else if (player.type == 0 || player.type == 1) {
                    actionDone = flagOff;
                    stepStart.x = player.bounds.x;
                    stepStart.y = player.bounds.y;
                    player.flipped = flagOff;
                    player.animIndex = 6;
                    deltaX = Constants.stepX;
                    deltaY = -Constants.stepY;
                } else if (player.type == 4) {
                    player.flipped = flagOn;
                    player.frame = 0;
                    player.animIndex = 23;
                }
                player.facing = 2;
                break;

            case 3:
                if (player.type == 3) {
                    if (player.animIndex != 2) {
                        player.flipped = flagOff;
                        player.animIndex = 2;
                        deltaX = -Constants.jumpStepX;
                        deltaY = -Constants.jumpStepY;
                    }
                } else if (player.type == 0 || player.type == 1) {
                    actionDone = flagOff;
                    stepStart.x = player.bounds.x;
                    stepStart.y = player.bounds.y;
                    // This walk branch leaves flipped as it was, unlike the other three
                    // directions.
                    player.animIndex = 6;
                    deltaX = -Constants.stepX;
                    deltaY = -Constants.stepY;
                } else if (player.type == 4) {
                    player.flipped = flagOff;
                    player.frame = 0;
                    player.animIndex = 23;
                }
                player.facing = 3;
                break;

            case 4:
                if (player.type == 3) {
                    if (player.animIndex != 8) {
                        player.flipped = flagOff;
                        player.animIndex = 8;
                        deltaX = Constants.jumpStepX;
                        deltaY = Constants.jumpStepY;
                    }
                } else if (player.type == 0 || player.type == 1) {
                    actionDone = flagOff;
                    stepStart.x = player.bounds.x;
                    stepStart.y = player.bounds.y;
                    player.flipped = flagOn;
                    player.animIndex = 6;
                    deltaX = Constants.stepX;
                    deltaY = Constants.stepY;
                } else if (player.type == 4) {
                    player.flipped = flagOff;
                    player.animIndex = 22;
                }
                player.facing = 4;
                break;

            default:
                break;
        }

        // Cleared before the scan, so it stays 0 when no enemy overlaps the probe.
        player.mode = 0;
        for (int i = 0; i < enemyCount; ++i) {

            // Only enemies that are enabled and not hidden are tested.
            if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff) {
                switch (player.direction) {
                    case 1:
                        // The probe is a cornerWidth by cornerHeight box at one corner of the
                        // player: top-right for direction 1, bottom-left for 2, bottom-right for
                        // 3, top-left for 4; for example, x 100 with width 32 and cornerWidth 8
                        // puts a direction-1 probe at x 124.
                        probeBox.x = player.bounds.x + player.bounds.width - Constants.cornerWidth;
                        probeBox.y = player.bounds.y;
                        probeBox.width = Constants.cornerWidth;
                        probeBox.height = Constants.cornerHeight;
                        if (rectsOverlap(probeBox, enemies[i].bounds)) {
                            player.mode = 1;
                            hitEnemyIndex = i;
                            // In types 0 and 1 a hit switches to animation 0 for directions 1 and
                            // 4 or 1 for directions 2 and 3, and aims at the player's position; a
                            // later hit in the same scan repeats this.
                            if (player.type == 0 || player.type == 1) {
                                player.animIndex = 0;
                                aimAtTarget(player.bounds.x, player.bounds.y);
                            }
                        }
                        break;

                    case 2:
                        probeBox.x = player.bounds.x;
                        probeBox.y = player.bounds.y + player.bounds.height - Constants.cornerHeight;
                        probeBox.width = Constants.cornerWidth;
                        probeBox.height = Constants.cornerHeight;
                        if (rectsOverlap(probeBox, enemies[i].bounds)) {
                            player.mode = 1;
                            hitEnemyIndex = i;
                            if (player.type == 0 || player.type == 1) {
                                player.animIndex = 1;
                                aimAtTarget(player.bounds.x, player.bounds.y);
                            }
                        }
                        break;

                    case 3:
                        probeBox.x = player.bounds.x + player.bounds.width - Constants.cornerWidth;
                        probeBox.y = player.bounds.y + player.bounds.height - Constants.cornerHeight;
                        probeBox.width = Constants.cornerWidth;
                        probeBox.height = Constants.cornerHeight;
                        if (rectsOverlap(probeBox, enemies[i].bounds)) {
                            player.mode = 1;
                            hitEnemyIndex = i;
                            if (player.type == 0 || player.type == 1) {
                                player.animIndex = 1;
                                aimAtTarget(player.bounds.x, player.bounds.y);
                            }
                        }
                        break;

                    case 4:
                        probeBox.x = player.bounds.x;
                        probeBox.y = player.bounds.y;
                        probeBox.width = Constants.cornerWidth;
                        probeBox.height = Constants.cornerHeight;
                        if (rectsOverlap(probeBox, enemies[i].bounds)) {
                            player.mode = 1;
                            hitEnemyIndex = i;
                            if (player.type == 0 || player.type == 1) {
                                player.animIndex = 0;
                                aimAtTarget(player.bounds.x, player.bounds.y);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Handles one step of the state code in StateCommonData.playState; codes without a case are left
     * unchanged.
     */
    private void handleConfirmKey() {
        switch (StateCommonData.playState) {
            case 4:
                StateCommonData.playState = 18;
                enterState(0, true);
                break;

            // Clears failCount, then stage 1 goes to state 24 and every other stage goes to state
            // 4.
            case 6:
                game.failCount = 0;
                if (stage == 1) {
                    StateCommonData.playState = 24;
                } else {
                    StateCommonData.playState = 4;
                }
                break;

            case 7:
                // On the last stage the bonus is energy * 100 (energy 3 adds 300), folded
                // into game.totalScore before game.stageScore is zeroed; stopEffects and playSound follow the
                // switch to state 10.
                if (stage == 12) {
                    game.stageScore += player.energy * 100;
                    game.totalScore += game.stageScore;
                    game.stageScore = 0;
                    StateCommonData.playState = 10;
                    gameWon = true;
                    gameCanvas.stopEffects();
                    gameCanvas.playSound((byte) 3);
                } else {
                    // Clearing gameWon on other stages lets the step-25 advance test pass again.
                    if (gameWon) gameWon = false;
                    StateCommonData.playState = 6;
                    enterState(StateCommonData.playState, false);
                }
                break;

            case 9:
            case 10:
                // States 9 and 10 tear down the level, start the menu's name entry for game.totalScore
                // and load assets; the name entry (15) adds the score to the table.
                resetLevelState();
                game.stageScore = game.totalScore;
                game.highScores.start(game.stageScore);
                StateCommonData.playState = 15;
                gameMenu.loadAssets();
                break;

            case 12:
                // Respawns at the stored checkpoint point only when the current checkpoint flag
                // equals flagOn and the stage is not 9; otherwise the level is reloaded.
                if (stage != 9) {
                    if (stageCheckpoints.visited[stageCheckpoints.lastReached] == flagOn) {
                        player.bounds.x = stageCheckpoints.savedX;
                        player.bounds.y = stageCheckpoints.savedY;
                    } else {
                        loadLevel();
                    }
                } else {
                    loadLevel();
                }
                // After placement the player restarts with full energy in type 2
                // with animation 6; updateHeroAnimation does not advance frames in mode 2.
                player.energy = Constants.maxEnergy;
                releasePlayerSprites();
                player.type = 2;
                player.animIndex = 6;
                bottomBannerOffsetX = 22;
                bottomBannerOffsetY = 0;

                updatePlayerView();
                if (blinkingEnemyIndex > enemyCount) {
                    enemies[0].blinkState = 0;
                } else {
                    enemies[blinkingEnemyIndex].blinkState = 0;
                }
                shapeTestResult = 1;
                // Copies anchor coordinates one by one, so the anchors keep their own objects and
                // later camera changes do not move them.
                for (int i = 0; i < Constants.anchorCount; ++i) {
                    anchors[i].x = stageCheckpoints.savedAnchors[i].x;
                    anchors[i].y = stageCheckpoints.savedAnchors[i].y;
                }
                for (int i = 0; i < moverCount; ++i) {
                    moverGrabbed[i] = flagOff;
                }
                // The camera is updated only after position and anchors are final, then busy and
                // actionDone are cleared and play resumes in state 4.
                updateCamera();
                actionDone = flagOff;
                busy = flagOff;
                StateCommonData.playState = 4;

                break;

            case 23:
                // Restores position, last move direction and anchors from the lookAroundSnapshot; updateCamera
                // runs before scrollView so the scroll uses the restored camera.
                lookAroundSnapshot.saved = flagOff;
                player.bounds.x = lookAroundSnapshot.savedX;
                player.bounds.y = lookAroundSnapshot.savedY;
                lastMoveDirection = lookAroundSnapshot.savedMoveDirection;
                for (int i = 0; i < Constants.anchorCount; ++i) {
                    anchors[i].x = lookAroundSnapshot.savedAnchors[i].x;
                    anchors[i].y = lookAroundSnapshot.savedAnchors[i].y;
                }
                updateCamera();
                scrollView();
                StateCommonData.playState = 4;
                break;

            case 24:
                // Any hintIndex from 0 to 7 leaves state 24 for 4, sets the current grid flag and
                // resets slideCount; other hintIndex values stay in state 24.
                switch (hintIndex) {
                    case 0: case 1: case 2: case 3:
                    case 4: case 5: case 6: case 7:
                        StateCommonData.playState = 4;
                        tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;
                        game.slideCount = 0;
                        break;
                    default:
                        break;
                }
                break;

            case 25:
                // Takes the stage from savedStage, then restarts exactly as state 26 does.
                stage = StateCommonData.savedStage;
                if (showGroupIntro) {
                    StateCommonData.playState = 7;
                    gameMenu = new ScrollMenu(game);
                    gameMenu.setCounts(7, 4);
                    enterState(0, true);
                    enterState(StateCommonData.playState, false);
                } else {
                    StateCommonData.playState = 6;
                    gameMenu = new ScrollMenu(game);
                    gameMenu.setCounts(7, 4);
                    enterState(0, true);
                    enterState(StateCommonData.playState, false);
                }
                break;

            case 26:
                if (showGroupIntro) {
                    StateCommonData.playState = 7;
                    gameMenu = new ScrollMenu(game);
                    gameMenu.setCounts(7, 4);
                    enterState(0, true);
                    enterState(StateCommonData.playState, false);
                } else {
                    StateCommonData.playState = 6;
                    gameMenu = new ScrollMenu(game);
                    gameMenu.setCounts(7, 4);
                    enterState(0, true);
                    enterState(StateCommonData.playState, false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Advances the player's frame once per call, only in type 0 or 1; when frame reaches
     * the current state's frameCount it wraps and may switch animIndex, picking the lower-numbered
     * target in mode 0 and the higher one in mode 1.
     */
    private void updateHeroAnimation() {
        if (this.player.type == 0 || this.player.type == 1) {
            switch (this.player.animIndex) {
                case 0: 
                case 16:
                    this.player.frame++;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        this.player.frame = 0;
                        // Animations 0/16 and 1/17 loop from frame 0 and clear busy at each end.
                        busy = flagOff;
                    }
                    break;

                case 1: 
                case 17:
                    this.player.frame++;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        this.player.frame = 0;
                        busy = flagOff;
                    }
                    break;

                case 2: 
                case 18:
                    this.player.frame++;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        // Animations 2/18 and 3/19 restart at frame 10, not 0, so with frameCount
                        // 14 frames 10 to 13 repeat; the state is also switched to the variant
                        // matching type.
                        this.player.frame = 10;
                        if (this.player.type == 0) {
                            this.player.animIndex = 2;
                        } else if (this.player.type == 1) {
                            this.player.animIndex = 18;
                        }
                    }
                    break;

                case 3: 
                case 19:
                    this.player.frame++;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        this.player.frame = 10;
                        if (this.player.type == 0) {
                            this.player.animIndex = 3;
                        } else if (this.player.type == 1) {
                            this.player.animIndex = 19;
                        }
                    }
                    break;

                case 4: 
                case 20:
                    this.player.frame++;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        // Each finished cycle moves the player down 2 and sets facingRight; the
                        // eleventh and later completions call startLevel().
                        loopCount++;
                        this.player.frame = 0;
                        this.player.bounds.y += 2;
                        facingRight = flagOn;
                        if (loopCount > 10) {
                            startLevel();
                        }
                    }
                    break;

                case 5: 
                case 21:
                    this.player.frame++;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        this.player.frame = 0;
                        // Directions 1 to 4 go to state 11; any other direction replays this
                        // animation from frame 0.
                        switch(this.player.direction) {
                            case 1: case 4: this.player.animIndex = 11; break;
                            case 2: case 3: this.player.animIndex = 11; break;
                        }
                    }
                    break;

                case 6: 
                case 22:
                    this.player.frame++;
                    // busy stays on for the whole walk and is cleared only at its end, before
                    // falling back to idle state 11 or 27.
                    busy = flagOn;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        busy = flagOff;
                        this.player.frame = 0;
                        if (this.player.type == 0) {
                            this.player.animIndex = 11;
                        } else if (this.player.type == 1) {
                            this.player.animIndex = 27;
                        }
                    }
                    break;

                case 7:
                case 23:
                    this.player.frame++;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        this.player.frame = 0;
                        if (this.player.type == 0) {
                            this.player.animIndex = 9;
                        } else if (this.player.type == 1) {
                            this.player.animIndex = 25;
                        }
                    }
                    break;

                case 8: 
                case 24:
                    this.player.frame++;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        this.player.frame = 0;
                        // Both types chain into state 26.
                        if (this.player.type == 0) {
                            this.player.animIndex = 26;
                        } else if (this.player.type == 1) {
                            this.player.animIndex = 26;
                        }
                    }
                    break;

                case 9: 
                case 25:
                    this.player.frame++;
                    // States 9/25 ignore frameCount and wrap after one frame, re-entering
                    // themselves each tick.
                    if (this.player.frame >= 1) {
                        this.player.frame = 0;
                        if (this.player.type == 0) {
                            this.player.animIndex = 9;
                        } else if (this.player.type == 1) {
                            this.player.animIndex = 25;
                        }
                    }
                    break;

                case 10: 
                case 26:
                    this.player.frame++;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        this.player.frame = 0;
                        if (this.player.type == 0) {
                            this.player.animIndex = 10;
                        } else if (this.player.type == 1) {
                            this.player.animIndex = 26;
                        }
                    }
                    break;

                case 11: 
                case 27:
                    this.player.frame++;
                    // Every tick in states 11/27 clears grounded and inputBlocked, and busy is
                    // cleared when the single frame wraps.
                    grounded = flagOff;
                    inputBlocked = false;
                    if (this.player.frame >= 1) {
                        this.player.frame = 0;
                        busy = flagOff;
                        if (this.player.type == 0) {
                            this.player.animIndex = 11;
                        } else if (this.player.type == 1) {
                            this.player.animIndex = 27;
                        }
                    }
                    break;

                case 12: 
                case 29:
                    this.player.frame++;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        this.player.frame = 0;
                        // States 12/29 and 13/28 return to 11 whatever the type.
                        this.player.animIndex = 11;
                    }
                    break;

                case 13: 
                case 28:
                    this.player.frame++;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        this.player.frame = 0;
                        this.player.animIndex = 11;
                    }
                    break;

                case 14: 
                case 30:
                    this.player.frame++;
                    // States 14/30 and 15/31 hold inputBlocked on for their whole length and
                    // release it when the animation ends.
                    inputBlocked = flagOn;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        this.player.frame = 0;
                        inputBlocked = flagOff;
                        if (this.player.type == 0) {
                            this.player.animIndex = 11;
                        } else if (this.player.type == 1) {
                            this.player.animIndex = 27;
                        }
                    }
                    break;

                case 15: 
                case 31:
                    this.player.frame++;
                    inputBlocked = flagOn;
                    if (this.player.frame >= this.player.renderer.frameGroups[this.player.animIndex].frameCount) {
                        inputBlocked = false;
                        this.player.frame = 0;
                        if (this.player.type == 0) {
                            this.player.animIndex = 11;
                        } else if (this.player.type == 1) {
                            this.player.animIndex = 27;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Loads each of the three images only when null, so repeated step-10 passes reuse them until
     * resetLevelState drops them; loadAnimations runs before startLevel().
     */
    private void loadImages() {
        if (moverImage == null) {
            moverImage = ResourceLoader.getImage(44033);
        }
        if (blockImage == null) {
            blockImage = ResourceLoader.getImage(44032);
        }
        if (frameCornerImage == null) {
            frameCornerImage = ResourceLoader.getImage(63488);
        }
        loadAnimations();
        startLevel();
    }
/*
 * Holds the state of one play screen and recomputes parts of it from the static stage number and
 * the player's pose. placeAnchors turns the player's position and a pose-specific sprite frame
 * into two anchor points. loadTopBarSprites fills the shared static image set for the current group of
 * three stages, picking a variant by screen width. advanceStage increments stage, folds the
 * pending score into the game's offsets and resets the screen and menu. setStageTextIds and
 * initTutorialCells then switch on that same stage value to choose the stage text ids and the hint cells.
 */
    /**
     * Scratch rectangle that placeAnchors overwrites; after the call it holds the last frame
     * fetched.
     */
    public FrameRect spriteFrame;
    public int stageTextId;
    public int groupTextId;

    // Positions the two anchor points on the player's current frame, depending on its pose.
    private void placeAnchors()
    {
        // Each pose reads its own frame, and poses 3 and 4 use a separate frame for each anchor;
        // any pose other than 0 to 4 leaves both anchors as they were. For example, a frame at x
        // 2, y 4 with width 40 and height 60 puts pose 3's first anchor at bounds.x + 2 + 5 and
        // bounds.y + 4 + 50.
        if (player.type == 3)
        {
            spriteFrame = player.renderer.getFrameRect(5, 0, Constants.POSE3_ANCHOR0);
            anchors[0].x = player.bounds.x + spriteFrame.x + spriteFrame.width/8;
            anchors[0].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height/6;
            spriteFrame = player.renderer.getFrameRect(5, 0, Constants.POSE3_ANCHOR1);
            anchors[1].x = player.bounds.x + spriteFrame.x + spriteFrame.width - spriteFrame.width/2;
            anchors[1].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height/2;
        }
        else if ((player.type == 0) || (player.type == 1))
        {
            spriteFrame = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);
            anchors[0].x = player.bounds.x + spriteFrame.x + spriteFrame.width/8;
            anchors[0].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height/4;
            anchors[1].x = player.bounds.x + spriteFrame.x + spriteFrame.width;
            // height minus height is always 0, so for poses 0 and 1 the second anchor sits on the
            // frame's top edge at its right side.
            anchors[1].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height;
        }
        else if (player.type == 2)
        {
            spriteFrame = player.renderer.getFrameRect(14, 0, Constants.POSE2_ANCHOR);
            anchors[0].x = player.bounds.x + spriteFrame.x + spriteFrame.width/4;
            // For pose 2 the first anchor lies on the frame's bottom edge, a quarter of the width
            // in from the left.
            anchors[0].y = player.bounds.y + spriteFrame.y + spriteFrame.height;
            anchors[1].x = player.bounds.x + spriteFrame.x + spriteFrame.width;
            anchors[1].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height/8;
        }
        else if (player.type == 4)
        {
            spriteFrame = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_A);
            anchors[0].x = player.bounds.x + spriteFrame.x + spriteFrame.width/4;
            anchors[0].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height/2;
            spriteFrame = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_B);
            anchors[1].x = player.bounds.x + spriteFrame.x + spriteFrame.width - spriteFrame.width/2;
            anchors[1].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height/4;
        }

    }

    // Loads the image set for the current stage group, matching the screen width.
    private static void loadTopBarSprites()
    {
        // images is a static cache shared by all instances.
        // Stages 1-3, 4-6, 7-9 and 10-12 each share one set, and widths 427, 480, 533 and 569 pick
        // among four variants. Any other width falls back to the first variant. Because loading
        // happens only when images is null, a set already loaded is kept even after stage moves
        // into another group.
        switch(stage)
        {
            case 1:
            case 2:
            case 3:
                if (images == null)
                {
                    if (StateCommonData.screenWidth == 427)
                        images = ResourceLoader.loadSprites(0xE000);
                    else if (StateCommonData.screenWidth == 480)
                        images = ResourceLoader.loadSprites(0xE001);
                    else if (StateCommonData.screenWidth == 533)
                        images = ResourceLoader.loadSprites(0xE002);
                    else if (StateCommonData.screenWidth == 569)
                        images = ResourceLoader.loadSprites(0xE003);
                    else
                        images = ResourceLoader.loadSprites(0xE000);
                }
                break;
            case 4:
            case 5:
            case 6:
                if (images == null)
                {
                    if (StateCommonData.screenWidth == 427)
                        images = ResourceLoader.loadSprites(0xE400);
                    else if (StateCommonData.screenWidth == 480)
                        images = ResourceLoader.loadSprites(0xE401);
                    else if (StateCommonData.screenWidth == 533)
                        images = ResourceLoader.loadSprites(0xE402);
                    else if (StateCommonData.screenWidth == 569)
                        images = ResourceLoader.loadSprites(0xE403);
                    else
                        images = ResourceLoader.loadSprites(0xE400);
                }
                break;
            case 7:
            case 8:
            case 9:
                if (images == null)
                {
                    if (StateCommonData.screenWidth == 427)
                        images = ResourceLoader.loadSprites(0xE800);
                    else if (StateCommonData.screenWidth == 480)
                        images = ResourceLoader.loadSprites(0xE801);
                    else if (StateCommonData.screenWidth == 533)
                        images = ResourceLoader.loadSprites(0xE802);
                    else if (StateCommonData.screenWidth == 569)
                        images = ResourceLoader.loadSprites(0xE803);
                    else
                        images = ResourceLoader.loadSprites(0xE800);
                }
                break;
            case 10:
            case 11:
            case 12:
                if (images == null)
                {
                    if (StateCommonData.screenWidth == 427)
                        images = ResourceLoader.loadSprites(0xEC00);
                    else if (StateCommonData.screenWidth == 480)
                        images = ResourceLoader.loadSprites(0xEC01);
                    else if (StateCommonData.screenWidth == 533)
                        images = ResourceLoader.loadSprites(0xEC02);
                    else if (StateCommonData.screenWidth == 569)
                        images = ResourceLoader.loadSprites(0xEC03);
                    else
                        images = ResourceLoader.loadSprites(0xEC00);
                }
                break;
            default:
                break;
        }
    }

    private void advanceStage()
    {
        // stage is raised before anything else, so methods that later switch on it see the new
        // stage.
        stage++;
        // Scales the held stageScore by 100 and adds energy times ten times the room left,
        // maxFails minus failCount. With stageScore 3, energy 2 and 5 units left, this gives
        // 300 + 100 = 400, which the next line adds to totalScore.
        game.stageScore = game.stageScore * 100 + player.energy* ((Constants.maxFails - game.failCount) *10);
        game.totalScore += game.stageScore;
        // stageScore and failCount are cleared right after being counted, so a second call does not
        // add the same amount again.
        game.stageScore = 0;

        game.failCount = 0;
        gameCanvas.stopEffects();
        game.highScores.saveScores();
        loadProgress = 0;
        StateCommonData.playLoadStep = 0;
        canAdvance = false;
        StateCommonData.playState = 0x10;
    }

    private void setStageTextIds()
    {
        // Only the first stage of each group (1, 4, 7, 10) and stage 12 assign groupTitleTextId and
        // groupTextId. The other stages keep whatever values were set before, and only the group's
        // first stage sets showGroupIntro from flagOn. stageTitleTextId and stageTextId rise by one per stage, from 49
        // and 61 at stage 1.
        switch (stage)
        {
            case 1:
                groupTitleTextId = 74;
                groupTextId = 79;
                stageTitleTextId = 49;
                stageTextId = 61;
                showGroupIntro = flagOn;
                break;
            case 2:
                stageTitleTextId = 50;
                stageTextId = 62;
                showGroupIntro = flagOff;
                break;
            case 3:
                stageTitleTextId = 51;
                stageTextId = 63;
                showGroupIntro = flagOff;
                break;
            case 4:
                groupTitleTextId = 75;
                groupTextId = 80;
                stageTitleTextId = 52;
                stageTextId = 64;
                showGroupIntro = flagOn;
                break;
            case 5:
                stageTitleTextId = 53;
                stageTextId = 65;
                showGroupIntro = flagOff;
                break;
            case 6:
                stageTitleTextId = 54;
                stageTextId = 66;
                showGroupIntro = flagOff;
                break;
            case 7:
                groupTitleTextId = 76;
                groupTextId = 81;
                stageTitleTextId = 55;
                stageTextId = 67;
                showGroupIntro = flagOn;
                break;
            case 8:
                stageTitleTextId = 56;
                stageTextId = 68;
                showGroupIntro = flagOff;
                break;
            case 9:
                stageTitleTextId = 57;
                stageTextId = 69;
                showGroupIntro = flagOff;
                break;
            case 10:
                groupTitleTextId = 77;
                groupTextId = 82;
                stageTitleTextId = 58;
                stageTextId = 70;
                showGroupIntro = flagOn;
                break;
            case 11:
                stageTitleTextId = 59;
                stageTextId = 71;
                showGroupIntro = flagOff;
                break;
            case 12:
                stageTitleTextId = 60;
                stageTextId = 72;
                // Stage 12 alone sets groupTitleTextId to -1 while still setting groupTextId.
                groupTitleTextId = -1;
                groupTextId = 83;
                showGroupIntro = flagOff;
                break;
        }
    }

    private void initTutorialCells()
    {
        int i, j;
        int[][] tiles;
        // Only stage 1 has a layout; for every other stage the grid, its count and hintIndex stay
        // unchanged.
        switch (stage)
        {
            case 1:
                // count bounds both loops below, so cells needs at least 8 rows of two entries and
                // both flag arrays at least 8 slots.
                tutorialHints.count = 8;
                tiles = new int[][]{{35, 26}, {21, 37}, {1, 18}, {13, 18}, {11, 17}, {10, 4}, {10, 4}, {2, 17}};
                for (i = 0; i < tutorialHints.count; ++i)
                    for (j = 0; j < 2; ++j)
                        tutorialHints.cells[i][j] = tiles[i][j];
                for (i = 0; i < tutorialHints.count; ++i)
                {
                    // Every one of the count cells starts with both its flag and its mark set to
                    // flagOff.
                    tutorialHints.cellFlags[i] = flagOff;
                    tutorialHints.hintShown[i] = flagOff;
                }
                hintIndex = 0;
                break;
        }
    }

/*
 * Places the player and fills the piece and block tables for the stage picked by the shared static
 * stage number, using data hard-coded for each stage. loadLevel reads stage, writes
 * player.bounds, pieceCount and blockCount, then copies rows of literal tables into the existing
 * piecePlacements and blockStates arrays. The counts tell how many leading rows of each array belong
 * to the current stage. Nothing here creates player or the arrays, so they must be set before
 * loadLevel runs.
 */

	// Sets the player's start position and copies the chosen stage's piece and block data.
	private void loadLevel() {

		// A static int starts at 0, so calling this before stage is set, or with any value outside
		// 1 to 12, reaches default. That leaves the position, the counts and the arrays exactly as
		// they were.
		switch (stage) {
			case 1:
				// Each stage writes its start position as a product. Here x = 28 * 30 = 840 and y
				// = 20 * 30 + 8 = 608.
				player.bounds.x = 28 * 30;
				player.bounds.y = 20 * 30 + 8;
				pieceCount = 8;
				blockCount = 4;
				// The literal table is copied element by element rather than assigned by
				// reference. This keeps the same array object in piecePlacements across stages, and
				// the temporary table goes out of scope when the case ends.
				int[][] stage1PiecePlacements = {{21, 37, 2}, {11, 16, 0}, {2, 18, 1}, {8, 34, 1}, {10, 30, 0}, {14, 39, 2}, {12, 44, 2}, {10, 2, 2}};
				// The loop is bounded by pieceCount, which is set just above, so the count must
				// equal the literal's row count. A larger count would read past the temporary
				// table and throw.
				for (int i = 0; i < pieceCount; i++) {
					for (int j = 0; j < 3; j++) {
						piecePlacements[i][j] = stage1PiecePlacements[i][j];
					}
				}
				// Only blockCount rows are written, so with 4 rows here, rows 4 and up keep
				// whatever a previous load left in them.
				int[][] stage1BlockStates = {{6, 12, 2, 5, 1}, {5, 11, 2, 5, 2}, {4, 24, 2, 6, 1}, {5, 23, 2, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = stage1BlockStates[i][j];
					}
				}
				break;
			case 2:
				player.bounds.x = 24 * 30 + 24;
				player.bounds.y = 24 * 30 + 24;
				// From this case on, blockCount is set only after the piece copy. Order does not
				// matter, because each loop reads only its own count.
				pieceCount = 12;
				int[][] stage2PiecePlacements = {{21, 37, 1}, {23, 16, 1}, {17, 2, 1}, {13, 9, 1}, {7, 25, 1}, {18, 4, 0}, {4, 27, 0}, {10, 43, 0}, {18, 49, 2}, {20, 10, 2}, {13, 23, 2}, {10, 40, 2}};
				for (int i = 0; i < pieceCount; i++) {
					for (int j = 0; j < 3; j++) {
						piecePlacements[i][j] = stage2PiecePlacements[i][j];
					}
				}
				// Stage 2 has the most blocks, 21, and this sets the minimum number of rows
				// blockStates must have.
				blockCount = 21;
				int[][] stage2BlockStates = {{29, 37, 2, 5, 1}, {26, 31, 2, 5, 1}, {25, 30, 2, 5, 2}, {25, 29, 2, 5, 1}, {27, 22, 2, 5, 2}, {18, 50, 2, 5, 1}, {14, 42, 2, 5, 1}, {13, 41, 2, 5, 2}, {18, 51, 2, 5, 2}, {26, 17, 2, 6, 1}, {26, 18, 2, 6, 2}, {19, 23, 3, 6, 2}, {19, 22, 3, 6, 1}, {23, 14, 3, 6, 1}, {23, 15, 3, 6, 2}, {19, 8, 2, 6, 1}, {20, 7, 2, 6, 2}, {16, 44, 3, 6, 1}, {16, 45, 3, 6, 2}, {9, 41, 2, 6, 2}, {8, 42, 2, 6, 1}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = stage2BlockStates[i][j];
					}
				}
				break;
			case 3:
				player.bounds.x = 5 * 30;
				// Here y is a bare 24 rather than a product, so the start point is x = 5 * 30 =
				// 150, y = 24.
				player.bounds.y = 24;
				pieceCount = 7;
				int[][] stage3PiecePlacements = {{13, 14, 1}, {7, 28, 1}, {7, 13, 0}, {17, 34, 2}, {14, 29, 2}, {4, 9, 2}, {11, 13, 2}};
				for (int i = 0; i < pieceCount; i++) {
					for (int j = 0; j < 3; j++) {
						piecePlacements[i][j] = stage3PiecePlacements[i][j];
					}
				}
				blockCount = 2;
				int[][] stage3BlockStates = {{16, 34, 3, 6, 1}, {17, 33, 3, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = stage3BlockStates[i][j];
					}
				}
				break;
			case 4:
				player.bounds.x = 24 * 6;
				player.bounds.y = 24 * 15;
				pieceCount = 12;
				int[][] stage4PiecePlacements = {{9, 22, 1}, {20, 14, 1}, {25, 34, 1}, {9, 44, 1}, {13, 50, 1}, {23, 38, 0}, {16, 41, 0}, {9, 46, 0}, {19, 29, 2}, {13, 28, 2}, {6, 31, 2}, {12, 52, 2}};
				for (int i = 0; i < pieceCount; i++) {
					for (int j = 0; j < 3; j++) {
						piecePlacements[i][j] = stage4PiecePlacements[i][j];
					}
				}
				blockCount = 19;
				int[][] stage4BlockStates = {{14, 11, 4, 5, 1}, {14, 12, 4, 5, 2}, {11, 19, 2, 5, 1}, {10, 18, 2, 5, 2}, {9, 23, 2, 5, 1}, {8, 22, 2, 5, 2}, {7, 27, 2, 5, 1}, {6, 26, 2, 5, 2}, {19, 31, 2, 5, 1}, {18, 30, 2, 5, 2}, {17, 35, 4, 5, 1}, {16, 34, 4, 5, 2}, {17, 12, 2, 6, 2}, {17, 11, 2, 6, 1}, {22, 32, 3, 6, 1}, {22, 33, 3, 6, 2}, {12, 50, 3, 6, 1}, {12, 51, 3, 6, 2}, {16, 33, 5, 6, 1}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = stage4BlockStates[i][j];
					}
				}
				break;
			case 5:
				player.bounds.x = 24 * 28;
				player.bounds.y = 24 * 27;
				pieceCount = 13;
				int[][] stage5PiecePlacements = {{20, 12, 1}, {12, 18, 1}, {30, 38, 1}, {25, 50, 1}, {32, 47, 1}, {19, 29, 1}, {5, 31, 0}, {34, 38, 0}, {23, 44, 0}, {9, 30, 2}, {24, 65, 2}, {36, 47, 2}, {28, 41, 2}};
				for (int i = 0; i < pieceCount; i++) {
					for (int j = 0; j < 3; j++) {
						piecePlacements[i][j] = stage5PiecePlacements[i][j];
					}
				}
				blockCount = 9;
				int[][] stage5BlockStates = {{17, 12, 4, 5, 1}, {25, 41, 3, 5, 2}, {25, 40, 3, 5, 1}, {26, 62, 2, 5, 1}, {28, 58, 2, 5, 1}, {24, 48, 2, 6, 1}, {25, 47, 2, 6, 2}, {28, 54, 2, 6, 1}, {28, 55, 2, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = stage5BlockStates[i][j];
					}
				}
				break;
			case 6:
				player.bounds.x = 24 * 3;
				player.bounds.y = 24 * 10 + 4;
				pieceCount = 6;
				int[][] stage6PiecePlacements = {{8, 15, 1}, {9, 33, 1}, {14, 26, 2}, {3, 23, 2}, {6, 21, 2}, {5, 43, 2}};
				for (int i = 0; i < pieceCount; i++) {
					for (int j = 0; j < 3; j++) {
						piecePlacements[i][j] = stage6PiecePlacements[i][j];
					}
				}
				blockCount = 6;
				int[][] stage6BlockStates = {{12, 7, 6, 5, 2}, {12, 6, 6, 5, 1}, {11, 5, 6, 5, 2}, {8, 36, 5, 5, 1}, {9, 38, 5, 5, 1}, {8, 37, 5, 5, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = stage6BlockStates[i][j];
					}
				}
				break;
			case 7:
				player.bounds.x = 24 * 32;
				player.bounds.y = 24 * 21;
				// Stage 7 has the most enemies, 20, and this sets the minimum number of rows
				// piecePlacements must have.
				pieceCount = 20;
				int[][] stage7PiecePlacements = {{17, 40, 1}, {14, 48, 1}, {25, 13, 1}, {21, 21, 1}, {15, 31, 1}, {19, 7, 1}, {13, 18, 1}, {7, 34, 1}, {32, 25, 1}, {26, 55, 1}, {31, 17, 0}, {14, 32, 0}, {18, 9, 0}, {6, 31, 0}, {28, 39, 0}, {22, 47, 0}, {34, 34, 2}, {21, 5, 2}, {19, 59, 2}, {30, 45, 2}};
				for (int i = 0; i < pieceCount; i++) {
					for (int j = 0; j < 3; j++) {
						piecePlacements[i][j] = stage7PiecePlacements[i][j];
					}
				}
				blockCount = 14;
				int[][] stage7BlockStates = {{25, 27, 2, 5, 1}, {27, 22, 2, 5, 2}, {19, 24, 2, 5, 2}, {18, 27, 2, 5, 1}, {18, 11, 3, 5, 1}, {17, 10, 2, 5, 2}, {16, 15, 2, 5, 1}, {15, 14, 2, 5, 2}, {27, 41, 3, 5, 1}, {22, 14, 4, 6, 2}, {35, 31, 3, 6, 2}, {35, 32, 2, 6, 1}, {26, 47, 2, 6, 1}, {26, 48, 2, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = stage7BlockStates[i][j];
					}
				}
				break;
			case 8:
				// Stage 8 starts at x = 24 * 35 = 840 and y = 24 * 27 + 7 = 655.
				player.bounds.x = 24 * 35;
				player.bounds.y = 24 * 27 + 7;
				pieceCount = 17;
				int[][] stage8PiecePlacements = {{17, 8, 1}, {20, 23, 1}, {20, 40, 1}, {14, 37, 1}, {15, 16, 1}, {9, 13, 1}, {9, 24, 1}, {16, 56, 1}, {8, 47, 1}, {18, 16, 0}, {8, 17, 0}, {2, 27, 0}, {8, 50, 0}, {25, 18, 2}, {8, 31, 2}, {10, 43, 2}, {15, 59, 2}};
				for (int i = 0; i < pieceCount; i++) {
					for (int j = 0; j < 3; j++) {
						piecePlacements[i][j] = stage8PiecePlacements[i][j];
					}
				}
				blockCount = 8;
				int[][] stage8BlockStates = {{18, 48, 2, 5, 1}, {16, 51, 3, 5, 2}, {21, 20, 2, 6, 1}, {21, 21, 2, 6, 2}, {23, 24, 2, 6, 1}, {23, 25, 2, 6, 2}, {24, 14, 3, 6, 1}, {24, 15, 3, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = stage8BlockStates[i][j];
					}
				}
				break;
			case 9:
				player.bounds.x = 24 * 3;
				player.bounds.y = 24 * 6 + 4;
				pieceCount = 8;
				int[][] stage9PiecePlacements = {{13, 24, 1}, {2, 25, 1}, {8, 14, 0}, {8, 35, 0}, {12, 22, 2}, {3, 23, 2}, {8, 9, 2}, {8, 29, 2}};
				for (int i = 0; i < pieceCount; i++) {
					for (int j = 0; j < 3; j++) {
						piecePlacements[i][j] = stage9PiecePlacements[i][j];
					}
				}
				blockCount = 13;
				int[][] stage9BlockStates = {{5, 17, 2, 5, 1}, {4, 16, 2, 5, 2}, {12, 27, 2, 5, 1}, {11, 26, 2, 5, 2}, {7, 45, 1, 5, 1}, {9, 49, 2, 5, 1}, {7, 38, 2, 5, 2}, {7, 7, 2, 6, 1}, {11, 20, 2, 6, 2}, {11, 19, 2, 6, 1}, {5, 27, 2, 6, 1}, {5, 28, 2, 6, 2}, {9, 46, 1, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = stage9BlockStates[i][j];
					}
				}
				break;
			case 10:
				player.bounds.x = 24 * 15;
				player.bounds.y = 24 * 27 + 4;
				pieceCount = 17;
				int[][] stage10PiecePlacements = {{9, 19, 1}, {23, 4, 1}, {20, 12, 1}, {18, 17, 1}, {16, 20, 1}, {14, 26, 1}, {9, 32, 1}, {29, 21, 1}, {25, 28, 1}, {20, 31, 1}, {14, 10, 0}, {10, 25, 0}, {15, 22, 0}, {6, 26, 2}, {11, 40, 2}, {16, 23, 2}, {19, 8, 2}};
				for (int i = 0; i < pieceCount; i++) {
					for (int j = 0; j < 3; j++) {
						piecePlacements[i][j] = stage10PiecePlacements[i][j];
					}
				}
				blockCount = 15;
				int[][] stage10BlockStates = {{14, 12, 2, 5, 1}, {13, 11, 2, 5, 2}, {26, 22, 2, 5, 1}, {26, 23, 2, 5, 2}, {11, 16, 2, 5, 1}, {11, 17, 2, 5, 2}, {8, 21, 2, 5, 2}, {9, 22, 2, 5, 1}, {17, 26, 3, 5, 1}, {11, 32, 1, 5, 1}, {10, 31, 1, 5, 2}, {13, 44, 2, 6, 1}, {16, 49, 2, 6, 2}, {18, 46, 2, 6, 1}, {18, 47, 2, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = stage10BlockStates[i][j];
					}
				}
				break;
			case 11:
				player.bounds.x = 24 * 27;
				player.bounds.y = 24 * 12 + 12;
				pieceCount = 17;
				int[][] stage11PiecePlacements = {{27, 27, 1}, {13, 4, 1}, {13, 14, 1}, {20, 25, 1}, {10, 19, 1}, {12, 32, 1}, {9, 30, 1}, {5, 31, 1}, {17, 13, 0}, {24, 38, 0}, {17, 46, 0}, {11, 24, 0}, {7, 33, 0}, {2, 25, 2}, {15, 44, 2}, {12, 8, 2}, {25, 16, 2}};
				for (int i = 0; i < pieceCount; i++) {
					for (int j = 0; j < 3; j++) {
						piecePlacements[i][j] = stage11PiecePlacements[i][j];
					}
				}
				blockCount = 10;
				int[][] stage11BlockStates = {{23, 39, 2, 5, 1}, {14, 29, 2, 5, 1}, {15, 37, 2, 5, 1}, {10, 26, 2, 5, 2}, {18, 29, 1, 5, 1}, {24, 23, 1, 5, 1}, {18, 7, 3, 6, 1}, {10, 25, 1, 6, 1}, {14, 50, 2, 6, 2}, {11, 45, 1, 6, 1}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = stage11BlockStates[i][j];
					}
				}
				break;
			case 12:
				// Stage 12 mixes factors: x = 25 * 30 = 750, while y = 24 * 6 + 16 = 160.
				player.bounds.x = 25 * 30;
				player.bounds.y = 24 * 6 + 16;
				pieceCount = 8;
				int[][] stage12PiecePlacements = {{18, 3, 1}, {10, 48, 1}, {3, 24, 0}, {25, 27, 0}, {19, 44, 2}, {3, 33, 2}, {13, 3, 2}, {25, 18, 2}};
				for (int i = 0; i < pieceCount; i++) {
					for (int j = 0; j < 3; j++) {
						piecePlacements[i][j] = stage12PiecePlacements[i][j];
					}
				}
				blockCount = 8;
				int[][] stage12BlockStates = {{25, 19, 3, 5, 1}, {24, 18, 3, 5, 2}, {5, 30, 3, 5, 2}, {5, 29, 3, 5, 1}, {15, 7, 3, 6, 1}, {15, 8, 3, 6, 2}, {15, 46, 3, 6, 2}, {14, 47, 3, 6, 1}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = stage12BlockStates[i][j];
					}
				}
				break;
			// No case exists beyond 12, so an unset or out-of-range stage loads nothing and raises
			// no error. A caller cannot tell this apart from a successful load except by checking
			// the counts it had before.
			default:
				break;
		}
	}

/*
 * Runs one play screen of a grid-based stage game: it places blocks and pickups from per-stage
 * tables of cell coordinates, keeps the view near the player, drains and refills player energy,
 * counts collected pieces and leaves the stage once enough are collected and the player touches
 * the exit. Grid cells become pixels by multiplying with the static tileWidth and tileHeight,
 * while collision boxes are built in screen space from offsetX/offsetY and getTargetX/getTargetY.
 * Several calls depend on earlier ones: placeStageExit loads exitImage, which
 * handleStageTransition reads; initPlayer sizes player.bounds, which every collision box uses;
 * spawnPieces fills pieces before updatePieces and animatePieces walk them. Each frame,
 * updatePieces marks a pickup through kind and triggered, and animatePieces plays that pickup
 * animation and clears triggered.
 */
    public int phase;
    /**
     * Frames since the last energy drain, wrapping at 30 in updatePieces.
     */
    public int frameCounter;
    /**
     * Set when a piece is picked up and reset once a pickup animation finishes, so it gates all
     * pickup animations at once.
     */
    public boolean triggered;
    public int scrollMarginX;
    /**
     * Exit position in pixels relative to offsetX/offsetY, derived per stage by placeStageExit.
     */
    public int exitX;
    public int exitY;
    /**
     * Half of exitImage's width while the collect target is met, otherwise 0.
     */
    public int exitFrameOffset;
    public int exitFrameOffsetY;

    private void reloadTileMap() {
        // Map layers are cleared before loadTileMap builds the current stage.
        unloadTileMap();
        switch (stage) {
            case 1:
                stage = 1;
                break;
            case 2:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
                stage = 4;
                break;
            case 5:
                stage = 5;
                break;
            case 6:
                stage = 6;
                break;
            case 7:
                stage = 7;
                break;
            case 8:
                stage = 8;
                break;
            case 9:
                stage = 9;
                break;
            case 10:
                stage = 10;
                break;
            case 11:
                stage = 11;
                break;
            case 12:
                stage = 12;
                break;
            default:
                break;
        }
        loadTileMap();
    }

    private void unloadTileMap() {
        clearMapLayers();
    }

    // Places the stage exit; each stage stores its position in cells.
    private void placeStageExit() {
        // Loaded once and reused; handleStageTransition reads its width, so this method must run
        // first.
        if (exitImage == null) {
            exitImage = ResourceLoader.getImage(43008);
        }
        switch (stage) {
            case 1: {
                int[][] exitCell = {{46, 15}};
                // Example: with a cell width of 16, stage 1 puts the exit 46 * 16 = 736 pixels
                // across.
                exitX = exitCell[0][0] * tileWidth;
                exitY = exitCell[0][1] * tileHeight;
                break;
            }
            case 2: {
                int[][] exitCell = {{55, 17}};
                exitX = exitCell[0][0] * tileWidth;
                exitY = exitCell[0][1] * tileHeight;
                break;
            }
            case 3: {
                int[][] exitCell = {{37, 18}};
                exitX = exitCell[0][0] * tileWidth;
                exitY = exitCell[0][1] * tileHeight;
                break;
            }
            case 4: {
                int[][] exitCell = {{35, 5}};
                exitX = exitCell[0][0] * tileWidth;
                exitY = exitCell[0][1] * tileHeight;
                break;
            }
            case 5: {
                int[][] exitCell = {{50, 14}};
                exitX = exitCell[0][0] * tileWidth;
                exitY = exitCell[0][1] * tileHeight;
                break;
            }
            case 6: {
                int[][] exitCell = {{47, 3}};
                exitX = exitCell[0][0] * tileWidth;
                exitY = exitCell[0][1] * tileHeight;
                break;
            }
            case 7: {
                int[][] exitCell = {{33, 35}};
                exitX = exitCell[0][0] * tileWidth;
                exitY = exitCell[0][1] * tileHeight;
                break;
            }
            case 8: {
                int[][] exitCell = {{30, 30}};
                exitX = exitCell[0][0] * tileWidth;
                exitY = exitCell[0][1] * tileHeight;
                break;
            }
            case 9: {
                int[][] exitCell = {{53, 7}};
                exitX = exitCell[0][0] * tileWidth;
                exitY = exitCell[0][1] * tileHeight;
                break;
            }
            case 10: {
                int[][] exitCell = {{31, 22}};
                exitX = exitCell[0][0] * tileWidth;
                exitY = exitCell[0][1] * tileHeight;
                break;
            }
            case 11: {
                int[][] exitCell = {{8, 21}};
                exitX = exitCell[0][0] * tileWidth;
                exitY = exitCell[0][1] * tileHeight;
                break;
            }
            case 12: {
                int[][] exitCell = {{48, 14}};
                exitX = exitCell[0][0] * tileWidth;
                // Stage 12 alone adds 10 pixels below its cell position.
                exitY = exitCell[0][1] * tileHeight + 10;
                break;
            }
            // Stages outside 1 to 12 leave the previous exit position in place.
            default:
                break;
        }
    }

    private void handleStageTransition() {
        Bounds playerBox = new Bounds();
        Bounds exitBox = new Bounds();
        // The exit only reacts after the player holds at least the target number of collected
        // pieces.
        if (player.collected >= Constants.fullPanelCount) {
            exitFrameOffset = exitImage.getWidth() / 2;
            // A 10 by 10 box sits 25 pixels right of and 10 pixels below the stored exit point.
            exitBox.x = offsetX + exitX + 25;
            exitBox.y = offsetY + exitY + 10;
            exitBox.width = 10;
            exitBox.height = 10;
            // Only the lower quarter of the player counts as touching the exit.
            playerBox.x = getTargetX();
            playerBox.y = getTargetY() + player.bounds.height * 3 / 4;
            playerBox.width = player.bounds.width;
            playerBox.height = player.bounds.height / 4;
            if (rectsOverlap(playerBox, exitBox)) {
                // Stage 12 is the last: it sets the stage text ids and switches the screen to state 7
                // instead of loading another stage.
                if (stage == 12) {
                    setStageTextIds();
                    StateCommonData.playState = 7;
                    enterState(StateCommonData.playState, false);
                } else {
                    advanceStage();
                }
            }
        } else {
            exitFrameOffset = 0;
        }
        // Reset on every call, whichever branch ran.
        exitFrameOffsetY = 0;
    }

    private void loadBanners() {
        // Each banner is loaded only while its field is null, so repeated calls reuse the same
        // images.
        if (leftBannerImage == null) {
            leftBannerImage = ResourceLoader.getImage(33793);
        }
        if (bottomBannerImage == null) {
            bottomBannerImage = ResourceLoader.getImage(33794);
        }
        if (rightBannerImage == null) {
            rightBannerImage = ResourceLoader.getImage(33795);
        }
        loadBannerSprites(33792, 33795);
    }

    private void initPlayer() {
        // The view is updated before the player sizes below are read from the animation groups.
        updatePlayerView();
        if (playerShotImage == null) {
            playerShotImage = ResourceLoader.getImage(47104);
        }
        // Set to -1 whenever the player is initialized.
        lastMoveDirection = -1;
        player.altBounds.x = player.bounds.x;
        player.altBounds.y = player.bounds.y;
        // The alternate bounds always take the size of animation group 11, whatever the player's
        // animIndex.
        player.altBounds.width = player.renderer.frameGroups[11].groupWidth;
        player.altBounds.height = player.renderer.frameGroups[11].groupHeight;
        player.frameBounds.x = player.bounds.x;
        player.frameBounds.y = player.bounds.y;
        player.frameBounds.width = player.renderer.frameGroups[player.animIndex].groupWidth;
        player.frameBounds.height = player.renderer.frameGroups[player.animIndex].groupHeight;
        // Collision code uses bounds.width and bounds.height, so they take the size of the player's
        // current animation group.
        player.bounds.width = player.renderer.frameGroups[player.animIndex].groupWidth;
        player.bounds.height = player.renderer.frameGroups[player.animIndex].groupHeight;
        // player.projectiles must hold at least Constants.projectileCount entries, each sized to
        // playerShotImage, which is loaded just above.
        for (int i = 0; i < Constants.projectileCount; i++) {
            player.projectiles[i].bounds.x = player.bounds.x;
            player.projectiles[i].bounds.y = player.bounds.y;
            player.projectiles[i].bounds.width = playerShotImage.getWidth();
            player.projectiles[i].bounds.height = playerShotImage.getHeight();
            player.projectiles[i].inFlight = flagOff;
        }
    }

    private void updateCamera() {
        // Vertical scrolling snaps to whole rows: with tileHeight 16 and y 70, the row is 4 and
        // the view top is 64 minus scrollMarginY, clamped at 0.
        int playerRow = player.bounds.y / tileHeight;
        // Horizontal scrolling follows the player pixel by pixel, keeping scrollMarginX pixels to
        // the left and never going below 0.
        setViewOffset(player.bounds.x - scrollMarginX > 0 ? player.bounds.x - scrollMarginX : 0, playerRow * tileHeight - StateCommonData.scrollMarginY > 0 ? playerRow * tileHeight - StateCommonData.scrollMarginY : 0);
        scrollView();
    }

    private void spawnItems() {
        // All 22 slots are created, but only the first blockCount are placed, so blockCount must
        // not exceed 22.
        levelBlocks = new ItemState[22];
        for (int i = 0; i < 22; i++) {
            levelBlocks[i] = new ItemState();
        }
        for (int i = 0; i < blockCount; i++) {
            levelBlocks[i].bounds.x = blockStates[i][1] * tileWidth;
            levelBlocks[i].bounds.y = blockStates[i][0] * tileWidth;
            levelBlocks[i].bounds.width = tileWidth;
            levelBlocks[i].bounds.height = tileHeight;
        }
    }

    private void spawnPieces() {
        setEntitySprites(38912, 38913);
        pieces = new ItemSlot[20];
        for (int i = 0; i < 20; i++) {
            pieces[i] = new ItemSlot();
        }
        // Slot id 0 becomes an energy item (kind 2), 1 a charge item (kind 0) and 2 a collectible
        // (kind 4); any other id keeps the slot's default kind and size.
        for (int i = 0; i < pieceCount; i++) {
            pieces[i].bounds.x = piecePlacements[i][1] * tileWidth;
            pieces[i].bounds.y = piecePlacements[i][0] * tileWidth;
            pieces[i].enabled = flagOff;
            pieces[i].visible = flagOff;
            pieces[i].type = piecePlacements[i][2];
            if (pieces[i].type == 0) {
                pieces[i].kind = 2;
                pieces[i].bounds.width = Constants.energyItemWidth;
                pieces[i].bounds.height = Constants.energyItemHeight;
            }
            if (pieces[i].type == 1) {
                pieces[i].kind = 0;
                pieces[i].bounds.width = Constants.chargeItemWidth;
                pieces[i].bounds.height = Constants.chargeItemHeight;
            }
            if (pieces[i].type == 2) {
                pieces[i].kind = 4;
                pieces[i].bounds.width = Constants.collectItemWidth;
                pieces[i].bounds.height = Constants.collectItemHeight;
            }
        }
        // Spawning also resets the player to full energy and charge with nothing collected.
        player.energy = Constants.maxEnergy;
        player.ammo = Constants.maxAmmo;
        player.collected = 0;
    }

    private void updatePieces() {
        Bounds playerBox = new Bounds();
        Bounds pieceBox = new Bounds();
        // Energy drains every 30 frames in these player modes.
        switch (player.type) {
            // The drain runs only while player.type is 1 or 4; in other modes frameCounter keeps
            // its value.
            case 1:
                frameCounter++;
                if (frameCounter == 30) {
                    frameCounter = 0;
                    player.energy = player.energy - Constants.energyDrain;
                }
                // Checked every frame, not just on drain frames, so energy that is already below
                // the power form's threshold (the energyCost it needs) reverts the form at once.
                if (player.energy < Constants.energyCost) {
                    revertForm();
                }
                break;
            case 4:
                frameCounter++;
                if (frameCounter == 30) {
                    frameCounter = 0;
                    player.energy = player.energy - Constants.energyDrain;
                }
                if (player.energy < Constants.energyCost) {
                    revertForm();
                }
                break;
            default:
                break;
        }
        for (int i = 0; i < pieceCount; i++) {
            // The piece box is shifted right by one and a fifth cells and trimmed: for a
            // 20-pixel-high piece it starts 4 pixels down and is 10 pixels high.
            pieceBox.x = offsetX + pieces[i].bounds.x + tileWidth + tileWidth / 5;
            pieceBox.y = offsetY + pieces[i].bounds.y + pieces[i].bounds.height / 5;
            pieceBox.width = pieces[i].bounds.width - tileWidth / 4;
            pieceBox.height = pieces[i].bounds.height - pieces[i].bounds.height / 2;
            // The player box is the middle half of its width and the bottom quarter of its height,
            // so only the feet can pick things up.
            playerBox.x = getTargetX() + player.bounds.width / 4;
            playerBox.y = getTargetY() + player.bounds.height * 3 / 4;
            playerBox.width = player.bounds.width / 2;
            playerBox.height = player.bounds.height / 4;
            // Overlap alone is not enough; the piece must still be enabled.
            if (rectsOverlap(playerBox, pieceBox) && pieces[i].enabled) {
                pieces[i].visible = flagOn;
                triggered = flagOn;
                if (pieces[i].type == 0) {
                    pieces[i].kind = 3;
                    pieces[i].frame = 0;
                    // Energy is only raised, never lowered, by an energy pickup.
                    if (player.energy < Constants.maxEnergy) {
                        player.energy = Constants.maxEnergy;
                    }
                }
                if (pieces[i].type == 1) {
                    player.ammo = Constants.maxAmmo;
                    // Each pickup switches the piece to its pickup animation (1, 3 or 5) from
                    // frame 0, which animatePieces then plays.
                    pieces[i].kind = 1;
                    pieces[i].frame = 0;
                }
                if (pieces[i].type == 2) {
                    pieces[i].kind = 5;
                    pieces[i].frame = 0;
                    player.collected++;
                }
            }
        }
    }

    private void animatePieces() {
        // Idle animations loop.
        for (int i = 0; i < pieceCount; i++) {
            // kind doubles as the index into pieceSprites.frameGroups, so those groups must exist
            // for every kind used.
            switch (pieces[i].kind) {
                case 0:
                    pieces[i].frame++;
                    if (pieces[i].frame >= pieceSprites.frameGroups[pieces[i].kind].frameCount) {
                        pieces[i].frame = 0;
                    }
                    break;
                case 2:
                    pieces[i].frame++;
                    if (pieces[i].frame >= pieceSprites.frameGroups[pieces[i].kind].frameCount) {
                        pieces[i].frame = 0;
                    }
                    break;
                case 4:
                    pieces[i].frame++;
                    if (pieces[i].frame >= pieceSprites.frameGroups[pieces[i].kind].frameCount) {
                        pieces[i].frame = 0;
                    }
                    break;
                default:
                    break;
            }
        }
        // Pickup animations play once, then switch to animation 6.
        for (int i = 0; i < pieceCount; i++) {
            // Pickup animations advance only while triggered is set; the first one to finish
            // resets it, which also halts any other pickup animation in progress.
            if (triggered) {
                switch (pieces[i].kind) {
                    case 1:
                        pieces[i].frame++;
                        if (pieces[i].frame >= pieceSprites.frameGroups[pieces[i].kind].frameCount) {
                            pieces[i].frame = 0;
                            // Animation 6 has no case in either loop, so a finished pickup stays
                            // on it without advancing.
                            pieces[i].kind = 6;
                            triggered = flagOff;
                        }
                        break;
                    case 3:
                        pieces[i].frame++;
                        if (pieces[i].frame >= pieceSprites.frameGroups[pieces[i].kind].frameCount) {
                            pieces[i].frame = 0;
                            pieces[i].kind = 6;
                            triggered = flagOff;
                        }
                        break;
                    case 5:
                        pieces[i].frame++;
                        if (pieces[i].frame >= pieceSprites.frameGroups[pieces[i].kind].frameCount) {
                            pieces[i].frame = 0;
                            pieces[i].kind = 6;
                            triggered = flagOff;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
/*
 * Builds one level screen. spawnMovers fills a fixed pool of movers from per-stage tables and
 * places each mover's sprite on the tile grid. updatePlayerView picks path and sprite ids and a
 * sprite size from player.type, and releasePlayerSprites clears the player's and the puck's renderer
 * data and images. loadAnimations loads the remaining sprite sets through the load*Sprites
 * methods. The statics stage, tileWidth and tileHeight must be set before spawnMovers runs,
 * and moverStartCells and moverEndCells must already hold at least moverCount rows of four ints each.
 */
	/**
	 * spawnMovers always allocates this many movers whatever the stage; the largest stage table
	 * here fills seven of them.
	 */
	private static final int MAX_MOVERS = 20;
	/**
	 * Compared against player.type in updatePlayerView; a mode outside 0 to 4 leaves the player's
	 * path and size unchanged.
	 */
	private static final int MODE_BASIC = 0;
	private static final int MODE_HELPER_A = 1;
	private static final int MODE_HELPER_B = 2;
	private static final int MODE_COMPANION = 3;
	private static final int MODE_PAIR = 4;
	/**
	 * These ids are only forwarded in pairs to the inherited setters; nothing here reads their
	 * values.
	 */
	private static final int PATH_BASIC = 25600;
	private static final int SPRITE_BASIC = 25601;
	private static final int TYPE_ZERO_SPRITE = 28673;
	private static final int PATH_HELPER_B = 23552;
	private static final int SPRITE_HELPER_B = 23553;
	private static final int PATH_COMPANION = 30720;
	private static final int SPRITE_COMPANION = 30721;
	private static final int PUCK_PATH = 32770;
	private static final int TYPE_ZERO_PATH = 28672;
	private static final int TYPE_ONE_SPRITE = 26625;
	private static final int TYPE_ONE_PATH = 26624;
	private static final int TYPE_THREE_PATH = 29696;
	private static final int TYPE_THREE_SPRITE = 29697;
	private static final int TYPE_TWO_PATH = 27648;
	private static final int TYPE_TWO_SPRITE = 27649;
	private static final int TYPE_FOUR_PATH = 31744;
	private static final int TYPE_FOUR_SPRITE = 31745;
	private static final int TYPE_FOUR_SHOT_PATH = 32768;
	private static final int TYPE_FOUR_SECOND_SHOT_PATH = 32769;
	private static final int IMPACT_PATH = 39936;

	private void spawnMovers() {
		// A fresh set of movers is created on every call, so state from an earlier level is
		// dropped.
		movers = new ItemState[MAX_MOVERS];
		for (int i = 0; i < MAX_MOVERS; i++)
			movers[i] = new ItemState();

		// Each case copies its local tables cell by cell into the existing bound arrays instead of
		// replacing them, which is why those arrays need enough rows in advance.
		switch (stage) {
		case 0x01:
			moverCount = 2;
			int[][] moverBoundsTempA = {{15, 40, 6, 0}, {10, 4, 5, 0}};
			int[][] moverBoundsTempB = {{17, 44, 6, 1}, {7, 9, 5, 0}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverStartCells[i][j] = moverBoundsTempA[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverEndCells[i][j] = moverBoundsTempB[i][j];
			break;

		case 0x02:
			moverCount = 1;
			int[][] moverBoundsTempA2 = {{14, 26, 5, 0}};
			int[][] moverBoundsTempB2 = {{12, 30, 5, 0}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverStartCells[i][j] = moverBoundsTempA2[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverEndCells[i][j] = moverBoundsTempB2[i][j];
			break;

		case 0x03:
			// Stages 3, 6 and 9 have no movers, so the positioning loop below does nothing.
			moverCount = 0;
			break;

		case 0x04:
			moverCount = 2;
			int[][] moverBoundsTempA3 = {{5, 37, 6, 0}, {16, 43, 5, 1}};
			int[][] moverBoundsTempB3 = {{8, 42, 6, 0}, {14, 48, 5, 1}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverStartCells[i][j] = moverBoundsTempA3[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverEndCells[i][j] = moverBoundsTempB3[i][j];
			break;

		case 0x05:
			moverCount = 6;
			int[][] moverBoundsTempA4 = {{30, 41, 6, 1}, {14, 19, 6, 1}, {17, 55, 6, 1},
					{35, 47, 5, 1}, {32, 49, 5, 1}, {11, 18, 5, 0}};
			int[][] moverBoundsTempB4 = {{32, 46, 6, 1}, {17, 26, 6, 1}, {23, 66, 6, 0},
					{31, 56, 5, 0}, {30, 54, 5, 0}, {5, 30, 5, 0}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverStartCells[i][j] = moverBoundsTempA4[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverEndCells[i][j] = moverBoundsTempB4[i][j];
			break;

		case 0x06:
			moverCount = 0;
			break;

		case 0x07:
			moverCount = 7;
			int[][] moverBoundsTempA5 = {{14, 19, 6, 0}, {9, 36, 6, 1}, {16, 50, 6, 1},
					{20, 59, 6, 0}, {20, 42, 6, 1}, {30, 22, 6, 1}, {23, 33, 6, 0}};
			int[][] moverBoundsTempB5 = {{18, 26, 6, 0}, {14, 46, 6, 0}, {19, 57, 6, 1},
					{23, 62, 6, 0}, {21, 45, 6, 1}, {31, 25, 6, 1}, {27, 39, 6, 0}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverStartCells[i][j] = moverBoundsTempA5[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverEndCells[i][j] = moverBoundsTempB5[i][j];
			break;

		case 0x08:
			moverCount = 3;
			int[][] moverBoundsTempA6 = {{13, 6, 5, 0}, {22, 28, 5, 0}, {23, 32, 6, 0}};
			int[][] moverBoundsTempB6 = {{10, 12, 5, 0}, {18, 37, 5, 0}, {26, 35, 6, 0}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverStartCells[i][j] = moverBoundsTempA6[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverEndCells[i][j] = moverBoundsTempB6[i][j];
			break;

		case 0x09:
			moverCount = 0;
			break;

		case 0x0A:
			moverCount = 4;
			int[][] moverBoundsTempA7 = {{26, 11, 5, 1}, {21, 22, 5, 0}, {20, 33, 5, 1}, {15, 11, 6, 1}};
			int[][] moverBoundsTempB7 = {{23, 17, 5, 0}, {16, 31, 5, 0}, {19, 36, 5, 1}, {16, 12, 6, 0}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverStartCells[i][j] = moverBoundsTempA7[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverEndCells[i][j] = moverBoundsTempB7[i][j];
			break;

		case 0x0B:
			moverCount = 6;
			int[][] moverBoundsTempA8 = {{18, 43, 5, 0}, {13, 5, 5, 0}, {19, 17, 5, 0}, {22, 12, 6, 1}, {16, 28, 6, 1}, {13, 17, 6, 0}};
			int[][] moverBoundsTempB8 = {{15, 49, 5, 0}, {3, 23, 5, 0}, {15, 24, 5, 0}, {28, 25, 6, 1}, {17, 30, 6, 0}, {18, 27, 6, 1}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverStartCells[i][j] = moverBoundsTempA8[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverEndCells[i][j] = moverBoundsTempB8[i][j];
			break;

		case 0x0C:
			moverCount = 5;
			int[][] moverBoundsTempA9 = {{17, 4, 5, 1}, {12, 44, 5, 1}, {4, 24, 6, 1}, {23, 24, 6, 1}, {20, 30, 6, 1}};
			int[][] moverBoundsTempB9 = {{16, 7, 5, 1}, {11, 47, 5, 1}, {5, 27, 6, 1}, {24, 27, 6, 1}, {21, 33, 6, 1}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverStartCells[i][j] = moverBoundsTempA9[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverEndCells[i][j] = moverBoundsTempB9[i][j];
			break;

		// The default branch leaves moverCount and the bound rows as a previous call left them, so
		// the loop below places new movers from those old rows.
		default:
			break;
		}

		// Example with stage 1, row {15, 40, 6, 0} and tileWidth = tileHeight = 16: x = 40*16 + 16
		// = 656; index 6 is not 5 and the flag is 0, so y = 15*16 + 8 = 248.
		for (int i = 0; i < moverCount; i++) {
			// Index 5 with flag 0 shifts the sprite up by half a tileWidth; any other index with
			// flag 0 shifts it down by half a tileHeight.
			if (moverStartCells[i][2] == 0x05) {
				if (moverStartCells[i][3] == 0x01) {
					// With flag 1 there is no offset: y sits exactly at the row times tileWidth,
					// and x is always one tileWidth past the scaled column.
					movers[i].bounds.x = moverStartCells[i][1] * tileWidth + tileWidth;
					movers[i].bounds.y = moverStartCells[i][0] * tileWidth;
				} else {
					movers[i].bounds.x = moverStartCells[i][1] * tileWidth + tileWidth;
					movers[i].bounds.y = moverStartCells[i][0] * tileWidth - tileWidth / 2;
				}
			} else {
				if (moverStartCells[i][3] == 0x01) {
					movers[i].bounds.x = moverStartCells[i][1] * tileWidth + tileWidth;
					movers[i].bounds.y = moverStartCells[i][0] * tileWidth;
				} else {
					movers[i].bounds.x = moverStartCells[i][1] * tileWidth + tileWidth;
					movers[i].bounds.y = moverStartCells[i][0] * tileWidth + tileHeight / 2;
				}
			}
			movers[i].bounds.width = tileWidth;
			movers[i].bounds.height = tileHeight;
			// The mover takes the row's pathType value; pauseTimer starts at -1, and both visible2 and
			// returning copy flagOff.
			movers[i].pathType = moverStartCells[i][2];
			movers[i].visible2 = flagOff;
			movers[i].pauseTimer = -1;
			movers[i].returning = flagOff;
		}
	}

	private void updatePlayerView() {
		// Modes 0 and 1 take identical steps: the basic path and sprite, sized from renderer group
		// 11.
		if (player.type == MODE_BASIC || player.type == MODE_HELPER_A) {
			if (player.type == MODE_HELPER_A) {
				loadPlayerSprites(PATH_BASIC, SPRITE_BASIC);
				player.bounds.width = player.renderer.frameGroups[11].groupWidth;
				player.bounds.height = player.renderer.frameGroups[11].groupHeight;
			} else {
				loadPlayerSprites(PATH_BASIC, SPRITE_BASIC);
				player.bounds.width = player.renderer.frameGroups[11].groupWidth;
				player.bounds.height = player.renderer.frameGroups[11].groupHeight;
			}
		} else if (player.type == MODE_HELPER_B) {
			// This branch sizes the sprite from the group at animIndex, so animIndex must be a
			// valid index into renderer.frameGroups.
			loadPlayerSprites(PATH_HELPER_B, SPRITE_HELPER_B);
			player.bounds.width = player.renderer.frameGroups[player.animIndex].groupWidth;
			player.bounds.height = player.renderer.frameGroups[player.animIndex].groupHeight;
		} else if (player.type == MODE_COMPANION) {
			loadPlayerSprites(PATH_COMPANION, SPRITE_COMPANION);
			player.bounds.width = player.renderer.frameGroups[10].groupWidth;
			player.bounds.height = player.renderer.frameGroups[10].groupHeight;
		} else if (player.type == MODE_PAIR) {
			// The pair mode also sets up puck, sized from its renderer's group at
			// puck.kind, while the player is sized from its own animIndex group.
			loadPlayerSprites(PATH_COMPANION, SPRITE_COMPANION);
			loadPuckSprites(PUCK_PATH, SPRITE_COMPANION);
			puck.bounds.width = puck.renderer.frameGroups[puck.kind].groupWidth;
			puck.bounds.height = puck.renderer.frameGroups[puck.kind].groupHeight;
			player.bounds.width = player.renderer.frameGroups[player.animIndex].groupWidth;
			player.bounds.height = player.renderer.frameGroups[player.animIndex].groupHeight;
		}
	}

	private void releasePlayerSprites() {
		// A renderer that is null is skipped; otherwise clearData runs before releaseImages.
		if (player.renderer != null) {
			player.renderer.clearData();
			player.renderer.releaseImages();
		}
		if (puck.renderer != null) {
			puck.renderer.clearData();
			puck.renderer.releaseImages();
		}
	}

	private void loadAnimations() {
		// Each call hands a data id and an image id to a sprite loader, in a fixed order: the enemy
		// sprite sets first, then the impact effect.
		loadTypeZeroSprites(TYPE_ZERO_PATH, TYPE_ZERO_SPRITE);
		loadTypeOneSprites(TYPE_ONE_PATH, TYPE_ONE_SPRITE);
		loadTypeThreeSprites(TYPE_THREE_PATH, TYPE_THREE_SPRITE);
		loadTypeTwoSprites(TYPE_TWO_PATH, TYPE_TWO_SPRITE);
		loadImpactSprites(IMPACT_PATH, TYPE_TWO_SPRITE);

		// The type-4 enemy comes last: its sprite set, then its two shot sets, each paired with
		// TYPE_FOUR_SPRITE.
		loadTypeFourSprites(TYPE_FOUR_PATH, TYPE_FOUR_SPRITE);
		loadTypeFourShotSprites(TYPE_FOUR_SHOT_PATH, TYPE_FOUR_SPRITE);
		loadTypeFourSecondShotSprites(TYPE_FOUR_SECOND_SHOT_PATH, TYPE_FOUR_SPRITE);
	}
/*
 * Builds the enemy set for the stage number held in the static stage field and clears the square
 * grid before each build. Each stage case sets enemyCount, makes that many new Enemy objects
 * and fills a flat Object table with one 34-value block per enemy. The table is copied into a
 * local Vector. One loop after the switch then reads the Vector in steps of 34 and writes each
 * value into fields of the matching Enemy. The order of values inside a block is the only link
 * between the tables and that loop, so a value moved in one must move in the other. tileWidth and
 * tileHeight must be set before a build, because every position is a tile count multiplied by
 * them.
 */







	public int holdFrameCount;



	/**
	 * Clears the grid and loads the enemy layout of the current stage.
	 * Each enemy is described by 34 consecutive values.
	 */
	private void spawnEnemies ( ) {
		// l serves the grid rows, each case's allocation loop and the decoding loop. c serves the
		// grid columns, and i serves each table copy. Every loop sets its own counter back to 0,
		// so reusing the variables across the method is harmless.
		int l, c, i;

		// Runs before the switch, for every stage value including 9 and unknown ones. No cell
		// value from the previous stage survives into the new one.
		for ( l=0; l<Constants.gridSize; l++ )
			for ( c=0; c<Constants.gridSize; c++ )
				this.grid[l][c] = 0;
		// A new, empty Vector on every call. Element 0 is therefore always the first value of
		// enemy 0's block, which is what the l * 34 offsets in the decoding loop assume. Holding
		// Integer and Boolean objects together lets one sequence carry both kinds of value.
		Vector enemyValues = new Vector ( );

		// Every populated case repeats the same steps: set enemyCount, allocate that many
		// Enemy objects, build stageTable with enemyCount * 34 values, append stageTable to enemyValues, and
		// reset enemyShotDrawCount. The decoding after the switch is shared by all of them. A new stage
		// needs only a new case that keeps this pattern.
		switch ( this.stage ) {
			// Stage 1 has a single kind 0 enemy, so stageTable holds exactly 34 values and the decoding
			// loop runs once.
			case 1:
				this.enemyCount = 1;
				// Allocating the array here replaces the previous stage's enemies. Every slot of
				// the new array must be filled before decoding, because the decoding loop writes
				// into enemies[l] directly.
				this.enemies = new Enemy[this.enemyCount];
				for ( l = 0; l < this.enemyCount; l++ ) {
					// The decoding loop writes into bounds, shots[0], shots[1] and each shot's
					// bounds on this object. A new Enemy must therefore already hold those
					// objects, with at least two slots entries, or the field writes throw.
					this.enemies[l] = new Enemy ( );
				}
				// Layout of a kind 0 block as the decoding loop reads it. Index 0 is the kind (type), 1
				// and 2 are x and y in pixels, and 3 and 4 are the size from the kind0 constants.
				// 5 is enabled, 6 the animation group kind (1 here), 7 the frame level, 8 locked, 9
				// the score from Constants.kind0Score, 11 the delay and 12 hidden. 14 is pendingCount (0 here),
				// 15 activeCount (-1), 16 onward shots[0], and 25 onward shots[1].
				Object[] stageTable = new Object[]{
						new Integer ( 0 ), new Integer ( tileWidth * 4 ),
						new Integer ( tileHeight * 10 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ) };
				// Appends in array order. The block for enemy l therefore occupies indexes l * 34
				// through l * 34 + 33 of enemyValues, the range the decoding loop reads.
				for ( i = 0; i < stageTable.length; i++ ) {
					enemyValues.addElement ( stageTable[i] );
				}
				// Each stage that builds enemies starts with enemyShotDrawCount back at 0, whatever it held
				// for the previous stage.
				this.enemyShotDrawCount = 0;
				break;
			// Stage 2 has six enemies: four kind 1 blocks followed by two kind 0 blocks. stageTable holds 6
			// * 34 = 204 values, and enemies[4] and enemies[5] become the kind 0 ones.
			case 2:
				this.enemyCount = 6;
				// A fresh array of six replaces whatever array the previous stage left, so no
				// enemy state from that stage carries over into stage 2.
				this.enemies = new Enemy[this.enemyCount];
				for ( l = 0; l < this.enemyCount; l++ ) {
					this.enemies[l] = new Enemy ( );
				}
				// A kind 1 block differs from a kind 0 block only at index 0 (kind 1), indexes 3,
				// 4 and 9 (the kind1 size and score constants), index 6 (level 3) and index 14
				// (pendingCount 4). The first enemy sits at tile column 36, row 23, so its bounds
				// become x = tileWidth * 36 and y = tileHeight * 23.
				stageTable = new Object[]{
						new Integer ( 1 ),
						new Integer ( tileWidth * 36 ),
						new Integer ( tileHeight * 23 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 20 ),
						new Integer ( tileHeight * 10 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 35 ),
						new Integer ( tileHeight * 53 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 47 ),
						new Integer ( tileHeight * 16 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 25 ),
						new Integer ( tileHeight * 29 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 49 ),
						new Integer ( tileHeight * 13 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )

				};
				// Same copy as in stage 1. With 204 elements, the last value of the sixth enemy
				// lands at index 5 * 34 + 33 = 203, the final element.
				for ( i = 0; i < stageTable.length; i++ ) {
					enemyValues.addElement ( stageTable[i] );
				}
				// enemyShotDrawCount restarts at 0 for stage 2 as well.
				this.enemyShotDrawCount = 0;
				break;
			// Stage 3 has two enemies, a kind 2 block then a kind 1 block. It is the only case
			// that touches typeTwoShotImage.
			case 3:
				this.enemyCount = 2;
				// Two fresh Enemy objects, one for each block in the table below.
				this.enemies = new Enemy[this.enemyCount];
				for ( l = 0; l < this.enemyCount; l++ ) {
					this.enemies[l] = new Enemy ( );
				}
				// The null check keeps an image loaded by an earlier build, so ResourceLoader is
				// called at most once. Nothing in spawnEnemies clears the field, so the typeTwoShotImage also
				// stays held after other stages are built.
				if ( this.typeTwoShotImage == null ) {
					this.typeTwoShotImage = ResourceLoader.getImage ( 39937 );
				}
				// The kind 2 block uses the kind2 size and score constants, level 10 at index 6
				// and pendingCount 4 at index 14. Level is later decoded with Byte.parseByte, so
				// any level placed in a table must stay within -128 to 127. The kind 1 block that
				// follows at tile (26, 12) becomes enemies[1].
				stageTable = new Object[]{
						new Integer ( 2 ),
						new Integer ( tileWidth * 21 ),
						new Integer ( tileHeight * 9 ),
						new Integer ( Constants.kind2Width ),
						new Integer ( Constants.kind2Height ),
						new Boolean ( this.flagOff ), new Integer ( 10 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind2Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 26 ),
						new Integer ( tileHeight * 12 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )};
				// Copies 2 * 34 = 68 values, so indexes 0 to 33 belong to the kind 2 enemy and 34
				// to 67 to the kind 1 enemy.
				for ( i = 0; i < stageTable.length; i++ ) {
					enemyValues.addElement ( stageTable[i] );
				}
				// enemyShotDrawCount is reset here as in every populated case.
				this.enemyShotDrawCount = 0;
				break;
			// Stage 4 has seven enemies: five of kind 0, then two of kind 1 at tiles (34, 22) and
			// (46, 8). The table holds 7 * 34 = 238 values.
			case 4:
				this.enemyCount = 7;

				// Allocation must match the seven blocks below. A count lower than the number of
				// blocks would silently ignore the trailing enemies, and a higher one would run
				// past the end of enemyValues.
				this.enemies = new Enemy[this.enemyCount];
				for ( l = 0; l < this.enemyCount; l++ ) {
					this.enemies[l] = new Enemy ( );
				}
				// Order in this table fixes each enemy's index. The kind 0 block at tile (9, 18)
				// becomes enemies[0], and the kind 1 block at tile (46, 8) becomes enemies[6],
				// decoded from index 6 * 34 = 204.
				stageTable = new Object[]{
						new Integer ( 0 ),
						new Integer ( tileWidth * 9 ),
						new Integer ( tileHeight * 18 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 19 ),
						new Integer ( tileHeight * 19 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 38 ),
						new Integer ( tileHeight * 11 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 26 ),
						new Integer ( tileHeight * 6 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 29 ),
						new Integer ( tileHeight * 19 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 34 ),
						new Integer ( tileHeight * 22 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 46 ),
						new Integer ( tileHeight * 8 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )};
				// After this copy, enemyValues holds 238 elements, the last at 237 = 6 * 34 + 33.
				for ( i = 0; i < stageTable.length; i++ ) {
					enemyValues.addElement ( stageTable[i] );
				}
				this.enemyShotDrawCount = 0;
				break;
			// Stage 5 has five enemies: four of kind 0, then one of kind 1 at tile (56, 27), which
			// becomes enemies[4]. The table holds 170 values.
			case 5:
				this.enemyCount = 5;
				this.enemies = new Enemy[this.enemyCount];
				for ( l = 0; l < this.enemyCount; l++ ) {
					this.enemies[l] = new Enemy ( );
				}
				// With tileWidth 20 and tileHeight 20, the first block puts enemies[0] at x 280
				// (20 * 14) and y 360 (20 * 18). The product is computed once, here, when the
				// table is built, not each time the enemy is used.
				stageTable = new Object[]{
						new Integer ( 0 ),
						new Integer ( tileWidth * 14 ),
						new Integer ( tileHeight * 18 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 53 ),
						new Integer ( tileHeight * 15 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 46 ),
						new Integer ( tileHeight * 35 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 34 ),
						new Integer ( tileHeight * 24 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 56 ),
						new Integer ( tileHeight * 27 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )};
				// Copies 170 values. enemies[4] is decoded from indexes 136 to 169.
				for ( i = 0; i < stageTable.length; i++ ) {
					enemyValues.addElement ( stageTable[i] );
				}
				this.enemyShotDrawCount = 0;
				break;
			// Stage 6 has two enemies, both of kind 3, at tiles (17, 8) and (26, 3).
			case 6:
				this.enemyCount = 2;
				this.enemies = new Enemy[this.enemyCount];
				for ( l = 0; l < this.enemyCount; l++ ) {
					this.enemies[l] = new Enemy ( );
				}
				// A kind 3 block uses the kind3 size and score constants, level 3 at index 6 and
				// pendingCount 4 at index 14. Apart from those, it matches the kind 1 layout value
				// for value.
				stageTable = new Object[]{
						new Integer ( 3 ),
						new Integer ( tileWidth * 17 ),
						new Integer ( tileHeight * 8 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 26 ),
						new Integer ( tileHeight * 3 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )};
				// Copies 68 values, the same total as stage 3.
				for ( i = 0; i < stageTable.length; i++ ) {
					enemyValues.addElement ( stageTable[i] );
				}
				this.enemyShotDrawCount = 0;
				break;
			// Stage 7 has five enemies: four of kind 0, then one of kind 1 at tile (49, 25), which
			// becomes enemies[4].
			case 7:
				this.enemyCount = 5;
				this.enemies = new Enemy[this.enemyCount];
				for ( l = 0; l < this.enemyCount; l++ ) {
					this.enemies[l] = new Enemy ( );
				}
				// The first two kind 0 blocks share tile row 14, at columns 30 and 43. They get
				// the same y, tileHeight * 14, and x values 13 tiles apart.
				stageTable = new Object[]{
						new Integer ( 0 ),
						new Integer ( tileWidth * 30 ),
						new Integer ( tileHeight * 14 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 43 ),
						new Integer ( tileHeight * 14 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 35 ),
						new Integer ( tileHeight * 29 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 48 ),
						new Integer ( tileHeight * 20 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 49 ),
						new Integer ( tileHeight * 25 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )

				};
				// Copies 170 values, as in stage 5.
				for ( i = 0; i < stageTable.length; i++ ) {
					enemyValues.addElement ( stageTable[i] );
				}
				this.enemyShotDrawCount = 0;
				break;
			// Stage 8 has five enemies, all of kind 3. enemies[1] at tile (18, 13) and enemies[4]
			// at tile (38, 13) share a row.
			case 8:
				this.enemyCount = 5;
				this.enemies = new Enemy[this.enemyCount];
				for ( l = 0; l < this.enemyCount; l++ ) {
					this.enemies[l] = new Enemy ( );
				}
				// Every block here uses the kind3 constants, so the five enemies differ only in
				// position. Their score comes from Constants.kind3Score at index 9 of each block.
				stageTable = new Object[]{
						new Integer ( 3 ),
						new Integer ( tileWidth * 5 ),
						new Integer ( tileHeight * 14 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 18 ),
						new Integer ( tileHeight * 13 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 39 ),
						new Integer ( tileHeight * 17 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 54 ),
						new Integer ( tileHeight * 12 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 38 ),
						new Integer ( tileHeight * 13 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )

				};
				// Copies 5 * 34 = 170 values for the five kind 3 enemies.
				for ( i = 0; i < stageTable.length; i++ ) {
					enemyValues.addElement ( stageTable[i] );
				}
				this.enemyShotDrawCount = 0;
				break;
			// Stage 9 builds no enemies. The count becomes 0, so the decoding loop after the
			// switch runs zero times, enemyValues stays empty, and enemies and enemyShotDrawCount keep the
			// values they had before.
			case 9:
				this.enemyCount = 0;
				break;
			// Stage 10 has ten enemies: six of kind 0, then two of kind 1, then two of kind 3. The
			// kind 3 at tile (15, 15) is enemies[8], whose block starts at index 8 * 34 = 272.
			case 10:
				this.enemyCount = 10;
				// A fresh array of ten, the second-largest stage after stage 11.
				this.enemies = new Enemy[this.enemyCount];
				for ( l = 0; l < this.enemyCount; l++ ) {
					this.enemies[l] = new Enemy ( );
				}
				// Mixed kinds sit in one table. Because each block carries its own kind, size,
				// level, score and pendingCount, the decoding loop needs no per-kind branches. The
				// kind at index 0 and the constants at 3, 4 and 9 must still be kept in agreement
				// by hand.
				stageTable = new Object[]{
						new Integer ( 0 ),
						new Integer ( tileWidth * 22 ),
						new Integer ( tileHeight * 17 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 35 ),
						new Integer ( tileHeight * 11 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 30 ),
						new Integer ( tileHeight * 19 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 25 ),
						new Integer ( tileHeight * 6 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 51 ),
						new Integer ( tileHeight * 16 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 8 ),
						new Integer ( tileHeight * 27 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 19 ),
						new Integer ( tileHeight * 23 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 4 ),
						new Integer ( tileHeight * 21 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 15 ),
						new Integer ( tileHeight * 15 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 34 ),
						new Integer ( tileHeight * 15 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )

				};
				// Copies 10 * 34 = 340 values. The last one sits at index 339, read as
				// shots[1].speedX of enemies[9].
				for ( i = 0; i < stageTable.length; i++ ) {
					enemyValues.addElement ( stageTable[i] );
				}
				this.enemyShotDrawCount = 0;
				break;
			// Stage 11 is the largest, with thirteen enemies: nine of kind 0, two of kind 1 and
			// two of kind 3, for 13 * 34 = 442 values.
			case 11:
				this.enemyCount = 13;
				this.enemies = new Enemy[this.enemyCount];
				for ( l = 0; l < this.enemyCount; l++ ) {
					// All thirteen Enemy objects are made before any value is decoded, so the
					// decoding loop can index any of them.
					this.enemies[l] = new Enemy ( );
				}
				// The initialiser ends with a comma after the last value. Java accepts that
				// without adding an element, so stageTable.length stays 442 and the last block is still
				// complete.
				stageTable = new Object[]{
						new Integer ( 0 ),
						new Integer ( tileWidth * 21 ),
						new Integer ( tileHeight * 5 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 25 ),
						new Integer ( tileHeight * 2 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 17 ),
						new Integer ( tileHeight * 7 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 15 ),
						new Integer ( tileHeight * 11 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 45 ),
						new Integer ( tileHeight * 19 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 10 ),
						new Integer ( tileHeight * 11 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 3 ),
						new Integer ( tileHeight * 14 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 42 ),
						new Integer ( tileHeight * 14 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 48 ),
						new Integer ( tileHeight * 16 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 18 ),
						new Integer ( tileHeight * 20 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 31 ),
						new Integer ( tileHeight * 3 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 27 ),
						new Integer ( tileHeight * 22 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 21 ),
						new Integer ( tileHeight * 6 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),

				};
				// Copies 442 values. The final enemy, l = 12, reads indexes 408 to 441.
				for ( i = 0; i < stageTable.length; i++ ) {
					enemyValues.addElement ( stageTable[i] );
				}
				this.enemyShotDrawCount = 0;
				break;
			// Stage 12 has eight enemies in this order: kind 4, kind 1, kind 1, kind 3, kind 3,
			// kind 3, kind 1, kind 3.
			case 12:
				this.enemyCount = 8;
				this.enemies = new Enemy[this.enemyCount];
				for ( l = 0; l < this.enemyCount; l++ ) {
					this.enemies[l] = new Enemy ( );
				}
				// The kind 4 block uses the kind4 size and score constants, level 6 at index 6 and
				// pendingCount 2 at index 14. It sits at tile column 34, row 1, so its y is a
				// single tileHeight.
				stageTable = new Object[]{
						new Integer ( 4 ),
						new Integer ( tileWidth * 34 ),
						new Integer ( tileHeight * 1 ),
						new Integer ( Constants.kind4Width ),
						new Integer ( Constants.kind4Height ),
						new Boolean ( this.flagOff ), new Integer ( 6 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind4Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 2 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 29 ),
						new Integer ( tileHeight * 5 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 10 ),
						new Integer ( tileHeight * 14 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 38 ),
						new Integer ( tileHeight * 10 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 25 ),
						new Integer ( tileHeight * 10 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 20 ),
						new Integer ( tileHeight * 10 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 27 ),
						new Integer ( tileHeight * 16 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 20 ),
						new Integer ( tileHeight * 19 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )};
				// Copies 8 * 34 = 272 values. enemies[7], the kind 3 at tile (20, 19), reads
				// indexes 238 to 271.
				for ( i = 0; i < stageTable.length; i++ ) {
					enemyValues.addElement ( stageTable[i] );
				}
				this.enemyShotDrawCount = 0;
				break;
			// A stage number outside 1 to 12 makes no changes in the switch. enemyCount, enemies
			// and enemyShotDrawCount keep their earlier values, and enemyValues stays empty.
			default:
				break;
		}
		// Decodes the Vector: field k of enemy l sits at index l * 34 + k. For stage 2 and l = 3,
		// the kind is read from index 102, x from 103 and the score from 111. Each read needs
		// enemyValues to hold at least enemyCount * 34 elements, or elementAt throws
		// ArrayIndexOutOfBoundsException.
		for ( l = 0; l < this.enemyCount; l++ ) {
			// Integer values pass through toString and Integer.parseInt, which yields the same int
			// that was boxed in the table. If a Boolean sat at an integer index instead, parseInt
			// would get "true" or "false" and throw NumberFormatException.
			this.enemies[l].type = Integer.parseInt ( enemyValues.elementAt ( l
					* 34 ).toString ( ) );
			// state receives x, y, width and height from indexes 1 to 4. These are already pixel
			// values, because the table multiplied tile counts by tileWidth and tileHeight.
			this.enemies[l].bounds.x = Integer.parseInt ( enemyValues
					.elementAt ( l * 34 + 1 ).toString ( ) );
			this.enemies[l].bounds.y = Integer.parseInt ( enemyValues
					.elementAt ( l * 34 + 2 ).toString ( ) );
			this.enemies[l].bounds.width = Integer.parseInt ( enemyValues
					.elementAt ( l * 34 + 3 ).toString ( ) );
			this.enemies[l].bounds.height = Integer.parseInt ( enemyValues
					.elementAt ( l * 34 + 4 ).toString ( ) );

			// Boolean indexes are cast directly rather than parsed. Indexes 5, 8, 12, 16 and 25
			// must therefore hold Boolean objects, or the cast throws ClassCastException. All of
			// them carry flagOff. Every enemy starts alive, so enabled takes the inverse of index 5.
			this.enemies[l].enabled = ! ( ( Boolean ) enemyValues.elementAt ( l
					* 34 + 5 ) ).booleanValue ( );

			// Byte.parseByte takes the kind (animation group) from index 6, so the value must fit in -128 to 127.
			// The tables use 1 for kind 0, 3 for kinds 1 and 3, 6 for kind 4 and 10 for kind 2.
			this.enemies[l].kind = Byte.parseByte ( enemyValues.elementAt (
					l * 34 + 6 ).toString ( ) );
			// level comes from index 7, which is 0 in every table, so every enemy starts on the
			// same frame whatever its kind.
			this.enemies[l].frame = Integer.parseInt ( enemyValues.elementAt (
					l * 34 + 7 ).toString ( ) );
			// locked comes from index 8, another flagOff copy.
			this.enemies[l].locked = ( ( Boolean ) enemyValues.elementAt ( l
					* 34 + 8 ) ).booleanValue ( );
			// score comes from index 9, the per-kind score constant. A kind 1 block, for example,
			// yields Constants.kind1Score.
			this.enemies[l].score = Integer.parseInt ( enemyValues.elementAt (
					l * 34 + 9 ).toString ( ) );
			Integer.parseInt ( enemyValues.elementAt ( l * 34 + 10 )
					.toString ( ) );
			// delay comes from index 11, which is 0 in every table.
			this.enemies[l].delay = Integer.parseInt ( enemyValues.elementAt (
					l * 34 + 11 ).toString ( ) );
			// hidden comes from index 12 and carries flagOff like the other enemy-level flags.
			this.enemies[l].hidden = ( ( Boolean ) enemyValues.elementAt ( l
					* 34 + 12 ) ).booleanValue ( );
			this.enemies[l].shots[0].hp = Integer.parseInt ( enemyValues
					.elementAt ( l * 34 + 13 ).toString ( ) );
			// pendingCount comes from index 14: 0 for kind 0, 2 for kind 4, and 4 for kinds 1, 2
			// and 3.
			this.enemies[l].pendingCount = Integer.parseInt ( enemyValues
					.elementAt ( l * 34 + 14 ).toString ( ) );

			// activeCount comes from index 15, which is -1 for every enemy in every stage.
			this.enemies[l].activeCount = Integer.parseInt ( enemyValues
					.elementAt ( l * 34 + 15 ).toString ( ) );
			// The shots[0] group starts here with its inFlight flag at index 16.
			this.enemies[l].shots[0].inFlight = ( ( Boolean ) enemyValues
					.elementAt ( l * 34 + 16 ) ).booleanValue ( );
			( ( Boolean ) enemyValues.elementAt ( l * 34 + 17 ) )
					.booleanValue ( );
			( ( Boolean ) enemyValues.elementAt ( l * 34 + 18 ) )
					.booleanValue ( );
			// shots[0].bounds takes x, y, width and height from indexes 19 to 22. Every table gives
			// 0, 0, 2 and 2, so each enemy starts with a 2 by 2 area at the origin.
			this.enemies[l].shots[0].bounds.x = Integer
					.parseInt ( enemyValues.elementAt (
							l * 34 + 19 ).toString ( ) );
			this.enemies[l].shots[0].bounds.y = Integer
					.parseInt ( enemyValues.elementAt (
							l * 34 + 20 ).toString ( ) );
			this.enemies[l].shots[0].bounds.width = Integer
					.parseInt ( enemyValues.elementAt (
							l * 34 + 21 ).toString ( ) );
			this.enemies[l].shots[0].bounds.height = Integer
					.parseInt ( enemyValues.elementAt (
							l * 34 + 22 ).toString ( ) );
			this.enemies[l].shots[0].hp = Integer.parseInt ( enemyValues
					.elementAt ( l * 34 + 23 ).toString ( ) );
			// shots[0].speedX comes from index 24, which is 0 in every table.
			this.enemies[l].shots[0].speedX = Integer.parseInt ( enemyValues
					.elementAt ( l * 34 + 24 ).toString ( ) );
			// The shots[1] group mirrors the shots[0] layout shifted by 9 indexes: inFlight at 25
			// instead of 16, bounds at 28 to 31 instead of 19 to 22, hp at 32 and speedX at 33.
			this.enemies[l].shots[1].inFlight = ( ( Boolean ) enemyValues
					.elementAt ( l * 34 + 25 ) ).booleanValue ( );
			( ( Boolean ) enemyValues.elementAt ( l * 34 + 26 ) )
					.booleanValue ( );
			( ( Boolean ) enemyValues.elementAt ( l * 34 + 27 ) )
					.booleanValue ( );
			// shots[1].bounds gets the same 0, 0, 2, 2 as shots[0].bounds, from indexes 28 to 31.
			this.enemies[l].shots[1].bounds.x = Integer
					.parseInt ( enemyValues.elementAt (
							l * 34 + 28 ).toString ( ) );
			this.enemies[l].shots[1].bounds.y = Integer
					.parseInt ( enemyValues.elementAt (
							l * 34 + 29 ).toString ( ) );
			this.enemies[l].shots[1].bounds.width = Integer
					.parseInt ( enemyValues.elementAt (
							l * 34 + 30 ).toString ( ) );
			this.enemies[l].shots[1].bounds.height = Integer
					.parseInt ( enemyValues.elementAt (
							l * 34 + 31 ).toString ( ) );
			// shots[1].hp comes from index 32, which is 0 in every table.
			this.enemies[l].shots[1].hp = Integer.parseInt ( enemyValues
					.elementAt ( l * 34 + 32 ).toString ( ) );
			// Index l * 34 + 33 is the last value of each block. For the last enemy of stage 11 (l
			// = 12) that is index 441, the final element of its 442-value table.
			this.enemies[l].shots[1].speedX = Integer.parseInt ( enemyValues
					.elementAt ( l * 34 + 33 ).toString ( ) );
		}
	}
/*
 * Runs the per-tick play logic for one screen. It turns the four direction flags into turns and
 * steps, picks the player's stance and sprite index, steps the enemy and impactEffect animations,
 * moves enemy shots, records item pickups and advances the shared StateCommonData.playState state
 * machine. All methods read and write the same public fields, chiefly player, enemies, the block
 * flags and the AnimationState objects, and every boolean test compares against flagOn or flagOff
 * rather than a literal. A stance change (chooseMotion, changeStance) sets player.type,
 * player.flipped and player.animIndex before calling updatePlayerView, while advanceRoute and
 * updateJump only adjust the index for the current state.
 */
    public int storedValue;
    public boolean typeTwoShotExpired;
    public boolean typeTwoShotHit;
    public boolean active;
    public boolean dirty;
    public int nextStance;

    /**
     * The counter lives in the shared typeFourShot, not in the enemy, so it advances once for each
     * enabled, unfinished enemy in state 4 in a call: by two per call with two such enemies.
     */
    private void animateTypeFourShot() {
        for (int i = 0; i < enemyCount; i++) {

                if (enemies[i].type == 4
                && enemies[i].enabled == flagOn
                && enemies[i].hidden == flagOff) {
                
                if (typeFourShot.state == 1) {                    
                    switch (typeFourShot.kind) {

                        case 0:
                            typeFourShot.frame++;
                            // Example: with a frame count of 5 and the counter at 4, the increment
                            // makes 5, which wraps it to 0 and switches off the enemy's first
                            // slot; the index stays 0, so the same group repeats. Any animIndex
                            // other than 0 or 1 is never advanced.
                            if (typeFourShot.frame >= typeFourShotSprites.frameGroups[typeFourShot.kind].frameCount) {
                                typeFourShot.frame = 0;
                                typeFourShot.kind = 0;
                                enemies[i].shots[0].inFlight = flagOff;
                                enemies[i].shots[0].inFlight = flagOff;

                            }                                    
                        break;
                            
                        case 1:
                            typeFourShot.frame++;
                            if (typeFourShot.frame >= typeFourShotSprites.frameGroups[typeFourShot.kind].frameCount) {
                                typeFourShot.frame = 0;
                                typeFourShot.kind = 1;
                                enemies[i].shots[0].inFlight = flagOff;
                                enemies[i].shots[0].inFlight = flagOff;
                            }
                        break;
                }
            }
            }
        }
    } 
    
    /**
     * Mirror of animateTypeFourShot for the typeFourSecondShot animation and typeFourSecondShotSprites's frame groups; it
     * runs only while typeFourShot.state, not typeFourSecondShot.state, is 2.
     */
    private void animateTypeFourSecondShot() {
        for (int i = 0; i < enemyCount; i++) {
            if (enemies[i].type == 4
                &&  
                    enemies[i].enabled == flagOn) {
                
                if (enemies[i].hidden == flagOff) { 
                if (typeFourShot.state == 2) {                   
                    switch (typeFourSecondShot.kind) {

                        case 0:
                            typeFourSecondShot.frame++;
                            // Example: counter 7 with a frame count of 8 becomes 8 and resets to
                            // 0, switching off the current enemy's first slot; animIndex keeps its
                            // value of 0 or 1.
                            if (typeFourSecondShot.frame >= typeFourSecondShotSprites.frameGroups[typeFourSecondShot.kind].frameCount) {
                                typeFourSecondShot.frame = 0;
                                typeFourSecondShot.kind = 0;
                                enemies[i].shots[0].inFlight = flagOff;
                            }
                            break;

                        case 1:
                            typeFourSecondShot.frame++;
                            if (typeFourSecondShot.frame >= typeFourSecondShotSprites.frameGroups[typeFourSecondShot.kind].frameCount) {
                                typeFourSecondShot.frame = 0;
                                typeFourSecondShot.kind = 1;
                                enemies[i].shots[0].inFlight = flagOff;
                            }
                            break;

                }
            }
            }
            }
        }
    } 

    /**
     * Each case does its work once per call and most move playState on, while any value not listed
     * here leaves everything unchanged.
     */
    private void handleBackKey() {
        
                switch (StateCommonData.playState) {
                    
                    // Look-around: moves to state 23 and records the player's position,
                    // lastMoveDirection and every segment point in lookAroundSnapshot, then flags it as saved,
                    // which stops checkCheckpoints from then on.
                    case 4:
                        StateCommonData.playState = 23;
                        lookAroundSnapshot.saved = flagOn;
                        lookAroundSnapshot.savedY = player.bounds.y;
                        lookAroundSnapshot.savedX = player.bounds.x;
                        lookAroundSnapshot.savedMoveDirection = lastMoveDirection;
                            // Copies coordinates rather than Point references, so
                            // lookAroundSnapshot.savedAnchors must already hold Constants.anchorCount
                            // existing Point objects.
                            for (int i = 0; i< Constants.anchorCount; i++) {
                                lookAroundSnapshot.savedAnchors[i].x = anchors[i].x;
                                lookAroundSnapshot.savedAnchors[i].y = anchors[i].y;
                            }


                    break;
                    
                    
                    case 7: 
                        // Stage 12 leaves playState at 7, so this case repeats every call until the
                        // stage changes; stage 1 goes to 24 and any other stage to 4, both after
                        // failCount is cleared.
                        if (stage != 12) {
                            game.failCount = 0;
                            if (stage == 1) { 
                                StateCommonData.playState = 24;
                            } else
                                StateCommonData.playState = 4;
                        }                                          
                    break;

                    // Return to the main menu: reloads the menu assets, resets the level, zeroes
                    // the menu state and frame counter, switches to screen 1 and sets currentScreen to
                    // 1; playState itself is left unchanged.
                    case 12:
                            gameMenu.loadAssets();
                            resetLevelState();
                            MainMenuScreen.menuState = 0;
                            StateCommonData.savedCursor = 0;
                            switchToScreen(1, true);
                            StateCommonData.currentScreen = 1;                   
                            
                    break;

                    // No break: state 10 falls through into state 9 and runs the same
                    // return-to-menu steps as state 12.
                    case 10:

                    case 9: 
                        gameMenu.loadAssets();
                        resetLevelState();
                        MainMenuScreen.menuState = 0;
                        StateCommonData.savedCursor = 0;
                        switchToScreen(1, true);
                        StateCommonData.currentScreen = 1;
                    break;
                    // Starts a level at stage 1: savedStage, savedScore and
                    // game.totalScore are reset and images and stage text ids loaded before any menu is
                    // built.
                    case 25:
                        stage = 1;
                        StateCommonData.savedStage = 1;
                        StateCommonData.savedScore = 0;
                        game.totalScore = 0;
                        loadImages();
                        setStageTextIds();
                        // showGroupIntro picks the first state, 7 or 6. playState has to be set before the
                        // enterState calls, which read its current value, and state 0 is entered
                        // with true before the chosen state is entered with false.
                        if (showGroupIntro) {
                            StateCommonData.playState = 7;
                            gameMenu = new ScrollMenu(game);
                            gameMenu.setCounts(7, 4);
                            enterState(0, true);
                            enterState(StateCommonData.playState, false);
                          
                        } else {
                             StateCommonData.playState = 6;
                             gameMenu = new ScrollMenu(game);
                             gameMenu.setCounts(7, 4);
                             enterState(0, true);
                             enterState(StateCommonData.playState, false);
                         
                                
                        }                    
                        // Runs after either branch, on the menu held by game rather than on the
                        // new gameMenu.
                        game.highScores.saveScores();     
                    break;
                }
    }
    /**
     * Cycles the player's stance when no mover is grabbed: state 2 becomes 0, 3 becomes 2 and 0
     * becomes 3, each with its own bottomBannerOffsetX and sprite index.
     */
    private void chooseMotion() {

        // Turns flagOn if any of the first moverCount entries of moverGrabbed is flagOn; with
        // moverCount 0 nothing can block.
        boolean anyMoverGrabbed = flagOff;
        for (int i = 0; i < moverCount; i++) {
            if (moverGrabbed[i] == flagOn) {
                anyMoverGrabbed = flagOn;
            }
        }

        // Written before the grab check, so actionMode is 3 even when the change is blocked.
        player.actionMode = 3;
        if (anyMoverGrabbed == flagOff) {
            actionDone = flagOn;
            releasePlayerSprites();
            // These three tests read player.type, which is not changed until the blocks below, so
            // at most one fires; for states 1 and 4 none fires and nextStance keeps its value from
            // the last call, which then drives the blocks below.
            if (player.type == 2) {
                nextStance = 0;
            }

            if (player.type == 3) {
                nextStance = 2;
            }

            if (player.type == 0) {
                nextStance = 3;
            }

            // bottomBannerOffsetX follows the chosen stance: ANIM_OFFSET for 2, twice ANIM_OFFSET for 0 and 0
            // for 3, with bottomBannerOffsetY restarted at 0 each time.
            if (nextStance == 2) {
                bottomBannerOffsetX = Constants.ANIM_OFFSET;
                bottomBannerOffsetY = 0;
                nextStance = 2;
            }

            if (nextStance == 0) {
                bottomBannerOffsetX = Constants.ANIM_OFFSET * 2;
                bottomBannerOffsetY = 0;
                nextStance = 0;
            }

            if (nextStance == 3) {
                bottomBannerOffsetX = 0;
                bottomBannerOffsetY = 0;
                nextStance = 3;
            }

            if (anyMoverGrabbed == flagOff) {

                // Directions 1 and 2 set flipped to flagOn and 3 and 4 to flagOff; a direction
                // outside 1 to 4 leaves player untouched, though bottomBannerOffsetX has already been set.
                if (nextStance == 0) {

                    switch (player.direction) {

                        case 1:
                            player.type = 0;
                            player.flipped = flagOn;
                            player.animIndex = 11;
                            break;
                        case 2:
                            player.type = 0;
                            player.flipped = flagOn;
                            player.animIndex = 11;
                            break;

                        case 3:
                            player.type = 0;
                            player.flipped = flagOff;
                            player.animIndex = 11;
                            break;
                        case 4:
                            player.type = 0;
                            player.flipped = flagOff;
                            player.animIndex = 11;

                    }
                }

                // Example: state 3 facing direction 2 gives nextStance 2 and bottomBannerOffsetX ANIM_OFFSET,
                // then state 2, flipped flagOn and animIndex 7; directions 1 and 4 use index 6
                // instead.
                if (nextStance == 2) {

                    switch (player.direction) {

                        case 1:
                            player.type = 2;
                            player.flipped = flagOn;
                            player.animIndex = 6;
                            break;
                        case 2:
                            player.type = 2;
                            player.flipped = flagOn;
                            player.animIndex = 7;
                            break;

                        case 3:
                            player.type = 2;
                            player.flipped = flagOff;
                            player.animIndex = 7;
                            break;
                        case 4:
                            player.type = 2;
                            player.flipped = flagOff;
                            player.animIndex = 6;

                    }
                }

                // Directions 1 and 4 use sprite index 10 and directions 2 and 3 index 4.
                if (nextStance == 3) {

                    switch (player.direction) {

                        case 1:
                            player.type = 3;
                            player.flipped = flagOn;
                            player.animIndex = 10;
                            break;
                        case 2:
                            player.type = 3;
                            player.flipped = flagOn;
                            player.animIndex = 4;
                            break;

                        case 3:
                            player.type = 3;
                            player.flipped = flagOff;
                            player.animIndex = 4;
                            break;
                        case 4:
                            player.type = 3;
                            player.flipped = flagOff;
                            player.animIndex = 10;

                    }
                }
            }
            // Reached only when no mover blocked the change, after player.type, flipped and
            // animIndex are all final.
            updatePlayerView();
        }
    }
     /**
      * Switches the player into a second stance: state 3 becomes 4 and state 0 becomes 1, and any
      * other state stays as it is; the projectiles are always switched off and the view always
      * refreshed.
      */
     private void changeStance() {
       
        releasePlayerSprites();

        // Clears Constants.anchorCount projectiles before the stance change, so player.projectiles
        // must hold at least that many entries.
        for (int i = 0; i < Constants.anchorCount; i++) {
            player.projectiles[i].inFlight = flagOff;
        }

        // Tested before the state 0 check; since this sets state 4, that check cannot also fire in
        // the same call. Directions 1 and 4 pick index 13, 2 and 3 pick 12, and flipped is flagOn
        // only for 1 and 2.
        if (player.type == 3) {

            switch (player.direction) {

                case 1:
                    player.type = 4;
                    player.flipped = flagOn;
                    player.animIndex = 13;
                    break;
                case 2:
                    player.type = 4;
                    player.flipped = flagOn;
                    player.animIndex = 12;
                    break;

                case 3:
                    player.type = 4;
                    player.flipped = flagOff;
                    player.animIndex = 12;
                    break;
                case 4:
                    player.type = 4;
                    player.flipped = flagOff;
                    player.animIndex = 13;

            }

        }

        // Here direction 1 is the only one left unflipped; directions 1 and 4 use index 14, and 2
        // and 3 use 15.
        if (player.type == 0) {

            switch (player.direction) {

                case 1:
                    player.type = 1;
                    player.flipped = flagOff;
                    player.animIndex = 14;
                    break;
                case 2:
                    player.type = 1;
                    player.flipped = flagOn;
                    player.animIndex = 15;
                    break;

                case 3:
                    player.type = 1;
                    player.flipped = flagOn;
                    player.animIndex = 15;
                    break;
                case 4:
                    player.type = 1;
                    player.flipped = flagOn;
                    player.animIndex = 14;

            }
        }
        updatePlayerView();
       
    }               
     /**
      * Chooses the sprite index for the current direction without changing player.type: state 3
      * uses 6 or 0, states 0 and 1 use 3 or 2, state 4 uses 19 or 18, with the first of each pair
      * for directions 1 and 4; state 2 only gets its flip set.
      */
     private void updateJump() {

        switch (player.direction) {

            case 1:

                player.flipped = flagOn;

                if (player.type == 3) {
                    player.animIndex = 6;
                } else
                if (player.type == 0 || player.type == 1) {
                    // For states 0 and 1 the counter is set to 10 and the flip is the opposite of
                    // the direction's usual one, e.g. direction 1 ends with flipped flagOff and
                    // index 3.
                    player.frame = 10;
                    player.flipped = flagOff;
                    player.animIndex = 3;
                } else
                if (player.type == 4) {
                    player.animIndex = 19;
                }                                  
            break;

            case 2:
                player.flipped = flagOn;

                if (player.type == 3) {
                    player.animIndex = 0;
                } else
                if (player.type == 0 || player.type == 1) {
                    player.frame = 10;
                    player.flipped = flagOff;
                    player.animIndex = 2;
                } else
                if (player.type == 4) {
                    player.animIndex = 18;
                }                                   
            break;

            case 3:
                player.flipped = flagOff;

                if (player.type == 3) {
                    player.animIndex = 0;
                } else
                if (player.type == 0 || player.type == 1) {
                    player.frame = 10;
                    player.flipped = flagOn;
                    player.animIndex = 2;
                } else
                if (player.type == 4) {
                    player.animIndex = 18;
                }
            break;

            case 4:
                player.flipped = flagOff;

                if (player.type == 3) {
                    player.animIndex = 6;
                } else 
                if (player.type == 0 || player.type == 1) {
                    player.frame = 10;
                    player.flipped = flagOn;
                    player.animIndex = 3;
                } else 
                if (player.type == 4) {
                    player.animIndex = 19;
                }                                  
            break;
        }
    }

    // Resizes the player to the current frame, keeping it centred horizontally and anchored at the bottom
    private void alignSprite() {
       
        // Reads the new frame size from the group at animIndex, so animIndex must already be set
        // and within player.renderer.frameGroups.
        player.currentSize.width = player.renderer.frameGroups[player.animIndex].groupWidth;
        player.currentSize.height = player.renderer.frameGroups[player.animIndex].groupHeight;

        // Example: from 20x30 to 24x34, x drops by 2 and y by 4; an odd width change of 3 moves x
        // by 1 because integer division truncates. The previous size is the one syncHeroSize left
        // in the bounds.
        player.bounds.x -= ((player.currentSize.width - player.bounds.width) / 2);
        player.bounds.y -= (player.currentSize.height - player.bounds.height);
        dirty = flagOff;        
    }

    /**
     * Swaps a transitional sprite index for its settled one while the current direction's flag is
     * flagOff; directions 1 and 4 share one table and directions 2 and 3 another, and frame
     * is read but not reset.
     */
    private void advanceRoute() {
        
            switch (player.direction) {

                        case 1:

                            if (heldUp == flagOff) {
                                if (player.type == 2) {

                                    // States 2, 3 and 4 wait until frame reaches 3, e.g.
                                    // index 15 with counter 2 is kept and with counter 3 becomes
                                    // 6; states 0 and 1 swap at once.
                                    if (player.animIndex == 15 && player.frame >= 3) {
                                        player.animIndex = 6;
                                    }
                                } else
                                if (player.type == 3) {

                                    if (player.animIndex == 11 && player.frame >= 3) {
                                        player.animIndex = 10;
                                    }
                                } else 
                                if (player.type == 4) {

                                    if (player.animIndex == 30 && player.frame >= 3) {
                                        player.animIndex = 26;
                                    }
                                } else 
                                if (player.type == 0) {

                                    if (player.animIndex == 6) {
                                        player.animIndex = 11;
                                    }
                                } else 
                                if (player.type == 1) {

                                    if (player.animIndex == 22) {
                                        player.animIndex = 27;
                                    }
                            }
                        }
                        break;
                        case 2:

                            if (heldDown == flagOff) {
                                if (player.type == 2) {

                                    // Directions 2 and 3 use the other set of pairs: 14 to 7, 5 to
                                    // 4 and 31 to 27, while states 0 and 1 keep the same 6 to 11
                                    // and 22 to 27 swaps.
                                    if (player.animIndex == 14 && player.frame >= 3) {
                                        player.animIndex = 7;
                                    }
                                } else 
                                if (player.type == 3) {

                                    if (player.animIndex == 5 && player.frame >= 3) {
                                        player.animIndex = 4;
                                    }
                                } else 
                                if (player.type == 4) {

                                    if (player.animIndex == 31 && player.frame >= 3) {
                                        player.animIndex = 27;
                                    }
                                } else 
                                if (player.type == 1) {

                                    if (player.animIndex == 22) {
                                        player.animIndex = 27;
                                    }
                                } else
                                if (player.type == 0) {
                                    if (player.animIndex == 6) {
                                        player.animIndex = 11;
                                    }
                                }
                            }
                        break;
                        case 3:

                            if (heldLeft == flagOff) {
                                if (player.type == 2) {

                                    if (player.animIndex == 14 && player.frame >= 3) {
                                        player.animIndex = 7;
                                    }
                                } else 
                                if (player.type == 3) {

                                    if (player.animIndex == 5 && player.frame >= 3) {
                                        player.animIndex = 4;
                                    }
                                } else 
                                if (player.type == 4) {

                                    if (player.animIndex == 31 && player.frame >= 3) {
                                        player.animIndex = 27;
                                    }
                                } else 
                                if (player.type == 1) {

                                    if (player.animIndex == 22) {
                                        player.animIndex = 27;
                                    }
                                } else
                                if (player.type == 0) {

                                    if (player.animIndex == 6) {
                                        player.animIndex = 11;
                                    }
                                }
                        }
                        break;
                        case 4:

                            if (heldRight == flagOff) {
                                if (player.type == 2) {

                                    if (player.animIndex == 15 && player.frame >= 3 ) {
                                        player.animIndex = 6;
                                    }
                                } else 
                                if (player.type == 3) {

                                    if (player.animIndex == 11 && player.frame >= 3 ) {
                                        player.animIndex = 10;
                                    }
                                } else 
                                if (player.type == 4) {

                                    if (player.animIndex == 30 && player.frame >= 3 ) {
                                        player.animIndex = 26;
                                    }
                                } else 
                                if (player.type == 0) {
                                    if (player.animIndex == 6) {
                                        player.animIndex = 11;
                                    }
                                } else 
                                if (player.type == 1) {

                                    if (player.animIndex == 22) {
                                        player.animIndex = 27;
                                    }
                                }
                            }
                        break;
            }        
    }
    /**
     * Only the first set flag is handled, in the order left, right, up, down. The first call in a
     * new direction only turns; a step is taken only when the player already faces that way, so
     * moving needs the flag on two calls in a row.
     */
    private void updateDirection() {

        // active is set to flagOn right before it is tested, so the block below runs whenever
        // flagOn is true.
        active = flagOn;

        if (active) {
            

            // The left flag steps along y, decreasing it by stepY, and needs both x and y above
            // 0.
            if (heldLeft == flagOn) {
                if (player.bounds.y > 0
                    && player.bounds.x > 0) {

                    facingRight = flagOff;
                        if (player.direction == 3) {
                            player.bounds.y = player.bounds.y - Constants.stepY;
                        }

                        player.direction = 3;
                    }
               
            } else 
            if (heldRight == flagOn) {
                // The limits are tested on the position before the step, so the box can end up to
                // one step past them, e.g. boardHeight 100, height 10, y 89 and stepY 5 pass the
                // test and give y 94. facingRight is set here only when the player already faces
                // direction 4.
                if (player.bounds.y < boardHeight - player.bounds.height
                    && player.bounds.x < boardWidth - player.bounds.width) {
                        if (player.direction == 4) {
                            facingRight = flagOn;
                            player.bounds.y = player.bounds.y + Constants.stepY;
                        }

                        player.direction = 4;
                }
                
            } else 
            if (heldUp == flagOn) {
                // Up and down step along x by stepX, up decreasing it and down increasing it;
                // unlike the right flag, facingRight is set on every accepted turn.
                if (player.bounds.x > 0
                    && player.bounds.y < boardHeight - player.bounds.height) {
                        facingRight = flagOff;

                        if (player.direction == 1) {
                            player.bounds.x = player.bounds.x - Constants.stepX;
                        }

                        player.direction = 1;
                }
            } else
            if (heldDown == flagOn) {
                // Down needs room to the right and y above 0, and steps only when the player
                // already faces direction 2.
                if (player.bounds.x < boardWidth - player.bounds.width
                    && player.bounds.y > 0) {
                        facingRight = flagOn;

                        if (player.direction == 2) {
                            player.bounds.x = player.bounds.x + Constants.stepX;
                        }
                    
                    player.direction = 2;
                }
            }
        }
    }

    // Moves the active shots of shooting enemies and expires them after their lifetime
    private void moveProjectiles() {

        // A box of the player's size placed at getTargetX and getTargetY, built once per call for
        // the direction 4 case below.
        Bounds targetBox = new Bounds();
        targetBox.x = getTargetX();
        targetBox.y = getTargetY();
        targetBox.width = player.bounds.width;
        targetBox.height = player.bounds.height;

        
        // Only enemies in state 3 whose dirty flag equals flagOn move their active shots; enemies
        // in any other state are left alone.
        for (int i = 0; i < enemyCount; i++) {
            for (int j = 0; j < Constants.slotCount; j++) {
                switch (enemies[i].type) {
                    case 3:
                        if (enemies[i].shots[j].inFlight == flagOn && enemies[i].dirty == flagOn) {
                        
                            // Each direction adds or subtracts speedX and speedY on its own: 1
                            // moves x down and y up, 2 x up and y down, 3 both down, 4 both up.
                            switch (enemies[i].shots[j].direction) {
                            

                                case 1:
                                    enemies[i].shots[j].bounds.x -= enemies[i].shots[j].speedX;
                                    enemies[i].shots[j].bounds.y += enemies[i].shots[j].speedY;
                                    enemies[i].shots[j].ticks++;

                                    // age is raised before the test, so a shot lasts
                                    // Constants.SLOT_LIFETIME + 1 moves; with a lifetime of 30 it
                                    // is switched off on the 31st move and its age reset to 0.
                                    if (enemies[i].shots[j].ticks > Constants.SLOT_LIFETIME) {                                            
                                        enemies[i].shots[j].ticks = 0;
                                        enemies[i].shots[j].inFlight = flagOff;
                                    }
                                break;

                                case 2:
                                    enemies[i].shots[j].bounds.x += enemies[i].shots[j].speedX;
                                    enemies[i].shots[j].bounds.y -= enemies[i].shots[j].speedY;
                                    enemies[i].shots[j].ticks++;

                                    if (enemies[i].shots[j].ticks > Constants.SLOT_LIFETIME) {                                           
                                        enemies[i].shots[j].ticks = 0;
                                        enemies[i].shots[j].inFlight = flagOff;
                                    }
                                break;

                                case 3:
                                    enemies[i].shots[j].bounds.x -= enemies[i].shots[j].speedX;
                                    enemies[i].shots[j].bounds.y -= enemies[i].shots[j].speedY;
                                    enemies[i].shots[j].ticks++;

                                    if (enemies[i].shots[j].ticks > Constants.SLOT_LIFETIME) {                                            
                                        enemies[i].shots[j].ticks = 0;
                                        enemies[i].shots[j].inFlight = flagOff;
                                    }
                                break;

                                case 4:
                                    enemies[i].shots[j].bounds.x += enemies[i].shots[j].speedX;
                                    enemies[i].shots[j].bounds.y += enemies[i].shots[j].speedY;
                                    enemies[i].shots[j].ticks++;

                                        
                                    if (enemies[i].shots[j].ticks > Constants.SLOT_LIFETIME) {                                            
                                        enemies[i].shots[j].ticks = 0;
                                        enemies[i].shots[j].inFlight = flagOff;
                                    }
                                break;

                            }
                    }                                          
                break;

            }
                        
        }
        }

    }

    // Marks a touched item as collected and remembers where the player was
    private void checkCheckpoints() {


        // Only items not yet collected are tested, and none at all while lookAroundSnapshot.saved equals
        // flagOn, so a look-around snapshot taken in handleBackKey stops checkpoints for as long as that flag stays set.
        for (int i = 0; i < stageCheckpoints.count; i++) {
            if (stageCheckpoints.visited[i] == flagOff) {
                if (lookAroundSnapshot.saved == flagOff) {

                    // The overlap test compares stageCheckpoints.zones[i] with player.bounds directly,
                    // without offsetX or offsetY.
                    if (rectsOverlap(stageCheckpoints.zones[i], player.bounds)) {
                        // Several items overlapping in one call are all marked; lastReached ends on
                        // the highest such index, and each hit writes the same player position.
                        stageCheckpoints.lastReached = i;
                        stageCheckpoints.visited[stageCheckpoints.lastReached] = flagOn;

                        stageCheckpoints.savedX = player.bounds.x;
                        stageCheckpoints.savedY = player.bounds.y;

                        // Copies coordinates into existing Points, so stageCheckpoints.savedAnchors needs
                        // Constants.anchorCount entries.
                        for (int j = 0; j < Constants.anchorCount; j++) {
                            stageCheckpoints.savedAnchors[j].x = anchors[j].x;
                            stageCheckpoints.savedAnchors[j].y = anchors[j].y;
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays the impactEffect's animation group 0 once after typeTwoShotExpired or typeTwoShotHit is raised, then
     * clears both and disables the impactEffect; the counter advances once for each enemy in state 2
     * in a call.
     */
    private void animateImpact() {

        if (impactEffect.enabled == flagOn) {

            boolean hit = (typeTwoShotExpired == flagOn || typeTwoShotHit == flagOn);

            if (hit) {
                for (int i = 0; i < enemyCount; i++) {
                    // With no enemy in state 2 the animation does not advance and the pending
                    // flags stay set.
                    if (enemies[i].type == 2) {
                        
                        switch (impactEffect.kind) {

                            case 0:

                                impactEffect.frame++;

                                // Example: with three enemies in state 2 and a frame count of 6,
                                // two calls bring the counter to 6, which resets it, clears both
                                // pending flags and disables the impactEffect. Only animIndex 0 is
                                // handled; any other index leaves the counter still.
                                if (impactEffect.frame >= impactEffect.renderer.frameGroups[impactEffect.kind].frameCount) {

                                    impactEffect.frame = 0;
                                    typeTwoShotExpired = flagOff;
                                    typeTwoShotHit = flagOff;
                                    impactEffect.enabled = flagOff;
                                }      
                            break;       
                        }
                    }                         
                }
            }
        }                  
    }
/*
 * Checks whether the player's anchor points touch any visible block, and turns idle tower slots
 * toward the target. Both hit checks follow one path: for each segment of each visible block they
 * build a diamond twice a tile wide and one tile high, then pass it to containsPoint. Before that
 * test, the diamond and the anchors are both shifted by offsetX/offsetY, and the outcome is left
 * in player.hitFlag. The aiming pass reads the target from getTargetX/getTargetY and writes flipped
 * and slot directions on enemies. All three compare against the shared flagOn/flagOff pair instead
 * of literal booleans, so those fields must be set before any of them runs.
 */
   /**
    * Gates the hit checks: outside 62..250, or 62..800 for the wide check, the flag is forced off
    * without any geometry.
    */
   public int animFrame;

   // Sets the player's hit flag when an anchor point lies inside one of the diamond-shaped tile segments of a visible block.
   private void checkBlockHits() {
      // One Bounds is reused for every segment; its fields are overwritten before each diamond is
      // built.
      Bounds cell = new Bounds();
      // Inclusive window: frames 62 through 250 are checked, and any other frame clears the hit
      // without looking at blocks.
      if (this.animFrame < 62 || this.animFrame > 250) {
         this.player.hitFlag = this.flagOff;
      } else {
         // Setting block to blockCount below is how an inner hit ends this loop; the return
         // further down also leaves once a hit is recorded.
         for(int block = 0; block < this.blockCount; ++block) {
            // Hidden blocks are skipped entirely and leave hitFlag unchanged.
            if (this.levelBlocks[block].visible2 == this.flagOn) {
               // Rightward run: segment n sits n + 1 tiles right of the origin, stepping up half a
               // tile each time.
               if (this.blockStates[block][3] == 5) {
                  // A segment count of zero skips the block; if no visible block has segments,
                  // hitFlag keeps whatever value it had before the call.
                  for(int segment = 0; segment < this.blockStates[block][2]; ++segment) {
                     if (this.blockStates[block][4] == 2) {
                        // With tileWidth 32, tileHeight 16, origin (100, 200), zero offsets and
                        // segment 1, this gives x = 164 and y = 200 - 8 = 192, a 64 by 16 cell.
                        cell.x = this.offsetX + this.levelBlocks[block].bounds.x + this.tileWidth * (segment + 1);
                        cell.y = this.offsetY + this.levelBlocks[block].bounds.y - this.tileHeight / 2 * segment;
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        // Corners are the midpoints of the cell's four edges, which turns the cell
                        // into a diamond; for the example above they are (164, 200), (196, 192),
                        // (228, 200) and (196, 208).
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        // Order is left, top, right, bottom, a consistent walk around the outline.
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        // corners has exactly four rows, so the copy loops rely on
                        // Constants.cornerCount being at most four; containsPoint is told four
                        // vertices.
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        // Each miss writes flagOff, so after this loop the flag reflects only
                        // whether some anchor hit this diamond; a hit breaks out at once with
                        // flagOn set.
                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              // Pushes the block index past the end so the outer loop cannot
                              // continue after this break.
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     } else {
                        // Same rightward step as above, but the run starts half a tile higher:
                        // segment 0 has y = origin.y - tileHeight / 2.
                        cell.x = this.offsetX + this.levelBlocks[block].bounds.x + this.tileWidth * (segment + 1);
                        cell.y = this.offsetY + this.levelBlocks[block].bounds.y - this.tileHeight / 2 * (segment + 1);
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        // Same anchor test as the first branch; only the diamond's vertical start
                        // differs.
                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     }

                     // Carries a hit out of the segment loop; without this, the next segment's
                     // first miss would overwrite hitFlag with flagOff.
                     if (this.player.hitFlag == this.flagOn) {
                        block = this.blockCount;
                        break;
                     }
                  }
               } else {
                  // Leftward run: segment n sits n tiles left of the origin, so segment 0 starts
                  // at origin.x itself.
                  for(int segment = 0; segment < this.blockStates[block][2]; ++segment) {
                     if (this.blockStates[block][4] == 2) {
                        // Here index 4 equal to 2 starts half a tile up, the reverse of the
                        // rightward branch; for segment 0 and tileHeight 16, y = origin.y - 8.
                        cell.x = this.offsetX + this.levelBlocks[block].bounds.x - this.tileWidth * segment;
                        cell.y = this.offsetY + this.levelBlocks[block].bounds.y - this.tileHeight / 2 * (segment + 1);
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     } else {
                        // Other index-4 values start level with origin.y; segment 2 with tileWidth
                        // 32 and tileHeight 16 gives x = origin.x - 64 and y = origin.y - 16.
                        cell.x = this.offsetX + this.levelBlocks[block].bounds.x - this.tileWidth * segment;
                        cell.y = this.offsetY + this.levelBlocks[block].bounds.y - this.tileHeight / 2 * segment;
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     }

                     // Stops scanning further segments of this leftward run once a hit is found.
                     if (this.player.hitFlag == this.flagOn) {
                        block = this.blockCount;
                        break;
                     }
                  }
               }

               // Returns on the first hit so later blocks cannot clear the flag; after a miss the
               // next visible block is tested and writes hitFlag again.
               if (this.player.hitFlag == this.flagOn) {
                  return;
               }
            }
         }
      }

   }

   // Same check as checkBlockHits, over a longer frame range.
   private void checkBlockHitsWide() {
      // Reuses one Bounds for every segment, as checkBlockHits does.
      Bounds cell = new Bounds();
      // Window is frames 62 through 800 inclusive; only this bound differs from checkBlockHits, so
      // a geometry change must be made in both methods.
      if (this.animFrame < 62 || this.animFrame > 800) {
         this.player.hitFlag = this.flagOff;
      } else {
         // Block, segment and anchor loops mirror checkBlockHits: the first hit wins and ends every
         // loop.
         for(int block = 0; block < this.blockCount; ++block) {
            if (this.levelBlocks[block].visible2 == this.flagOn) {
               // Index 3 equal to 5 picks the rightward run, starting one tile right of origin.x.
               if (this.blockStates[block][3] == 5) {
                  for(int segment = 0; segment < this.blockStates[block][2]; ++segment) {
                     if (this.blockStates[block][4] == 2) {
                        // Starts level with origin.y: at tileWidth 32, segment 0 has x = origin.x
                        // + 32 and y = origin.y.
                        cell.x = this.offsetX + this.levelBlocks[block].bounds.x + this.tileWidth * (segment + 1);
                        cell.y = this.offsetY + this.levelBlocks[block].bounds.y - this.tileHeight / 2 * segment;
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        // Each anchor is shifted by the same offsets as the diamond before the
                        // containment test.
                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     } else {
                        cell.x = this.offsetX + this.levelBlocks[block].bounds.x + this.tileWidth * (segment + 1);
                        // Rightward run shifted half a tile up, matching the corresponding branch
                        // of checkBlockHits.
                        cell.y = this.offsetY + this.levelBlocks[block].bounds.y - this.tileHeight / 2 * (segment + 1);
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     }

                     // Without this check, the next segment's first miss would reset a hit found
                     // here.
                     if (this.player.hitFlag == this.flagOn) {
                        block = this.blockCount;
                        break;
                     }
                  }
               } else {
                  // Leftward run: x moves one tile left per segment, starting from origin.x.
                  for(int segment = 0; segment < this.blockStates[block][2]; ++segment) {
                     if (this.blockStates[block][4] == 2) {
                        cell.x = this.offsetX + this.levelBlocks[block].bounds.x - this.tileWidth * segment;
                        // In this direction, index 4 equal to 2 starts half a tile above origin.y.
                        cell.y = this.offsetY + this.levelBlocks[block].bounds.y - this.tileHeight / 2 * (segment + 1);
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     } else {
                        cell.x = this.offsetX + this.levelBlocks[block].bounds.x - this.tileWidth * segment;
                        // Starts level with origin.y and rises tileHeight / 2 per segment.
                        cell.y = this.offsetY + this.levelBlocks[block].bounds.y - this.tileHeight / 2 * segment;
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        // When nothing hits, each anchor writes flagOff, so the flag ends at
                        // flagOff for this diamond.
                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     }

                     if (this.player.hitFlag == this.flagOn) {
                        block = this.blockCount;
                        break;
                     }
                  }
               }

               // The first hit ends the whole check and keeps flagOn for the caller.
               if (this.player.hitFlag == this.flagOn) {
                  return;
               }
            }
         }
      }

   }

   // Turns every idle slot of each active tower toward the target, by quadrant.
   private void aimTowers() {
      // Extra vertical lift applied to the tower's reference point; nonzero only for player type 3
      // on stage 1.
      int heightOffset = 0;
      if (this.player.type == 3 && stage == 1) {
         heightOffset = 25;
      }

      // Scans the first enemyCount towers; only those with enabled equal to flagOn and hidden
      // equal to flagOff are aimed.
      for(int tower = 0; tower < this.enemyCount; ++tower) {
         boolean eligible = false;
         if (this.enemies[tower].enabled == this.flagOn && this.enemies[tower].hidden == this.flagOff) {
            eligible = true;
         }

         if (eligible) {
            // The tower position is shifted by offsetX and offsetY before the target coordinate is
            // subtracted from it.
            double dx = this.getTargetX() - (this.enemies[tower].bounds.x + this.offsetX);
            // Subtracting heightOffset from the tower's y adds 25 to dy. A target 20 pixels above
            // the tower's y then gives dy = 5 and counts as the greater-y half.
            double dy = this.getTargetY() - (this.enemies[tower].bounds.y + this.offsetY - heightOffset);
            // Repeats the eligibility test from above, so a tower reaches the switch only when
            // enabled is flagOn and hidden is flagOff.
            if (this.enemies[tower].hidden == this.flagOff && this.enemies[tower].enabled == this.flagOn) {
               // type sets how many slots are turned and, for kind 4, a reduced set of directions;
               // other kinds are left unchanged.
               switch(this.enemies[tower].type) {
               case 0:
                  // Kind 0 uses Constants.firstSlotCount slots; shots whose inFlight flag is on keep
                  // their direction.
                  for(int slot = 0; slot < Constants.firstSlotCount; ++slot) {
                     if (this.enemies[tower].shots[slot].inFlight == this.flagOff) {
                        // Quadrant to direction: greater x and greater y gives 4, lesser x and
                        // greater y gives 1, both lesser gives 3, greater x and lesser y gives 2.
                        // flipped is flagOn exactly when dx and dy have opposite signs.
                        if (dx > 0.0D && dy > 0.0D) {
                           this.enemies[tower].flipped = this.flagOff;
                           this.enemies[tower].shots[slot].direction = 4;
                        } else if (dx < 0.0D && dy > 0.0D) {
                           this.enemies[tower].flipped = this.flagOn;
                           this.enemies[tower].shots[slot].direction = 1;
                        } else if (dx < 0.0D && dy < 0.0D) {
                           this.enemies[tower].flipped = this.flagOff;
                           this.enemies[tower].shots[slot].direction = 3;
                        } else if (dx > 0.0D && dy < 0.0D) {
                           this.enemies[tower].flipped = this.flagOn;
                           this.enemies[tower].shots[slot].direction = 2;
                        }
                     }
                  }

                  break;
               // Kinds 1 to 3 share one path that turns Constants.slotCount slots with the same
               // four-way mapping as kind 0.
               case 3:
               case 2:
               case 1:
                  for(int slot = 0; slot < Constants.slotCount; ++slot) {
                     if (this.enemies[tower].shots[slot].inFlight == this.flagOff) {
                        if (dx > 0.0D && dy > 0.0D) {
                           // Every idle slot of a tower gets the same direction and flipped, since
                           // dx and dy are fixed per tower; if every shot is in flight, flipped is not
                           // touched.
                           this.enemies[tower].flipped = this.flagOff;
                           this.enemies[tower].shots[slot].direction = 4;
                        } else if (dx < 0.0D && dy > 0.0D) {
                           this.enemies[tower].flipped = this.flagOn;
                           this.enemies[tower].shots[slot].direction = 1;
                        } else if (dx < 0.0D && dy < 0.0D) {
                           this.enemies[tower].flipped = this.flagOff;
                           this.enemies[tower].shots[slot].direction = 3;
                        } else if (dx > 0.0D && dy < 0.0D) {
                           this.enemies[tower].flipped = this.flagOn;
                           this.enemies[tower].shots[slot].direction = 2;
                        }
                     }
                  }

                  break;
               // Kind 4 uses only directions 1 and 4: lesser x always maps to 1 and greater x to 4
               // whatever the sign of dy, while flipped still follows the four-way rule.
               case 4:
                  for(int slot = 0; slot < Constants.slotCount; ++slot) {
                     if (this.enemies[tower].shots[slot].inFlight == this.flagOff) {
                        if (dx > 0.0D && dy > 0.0D) {
                           this.enemies[tower].flipped = this.flagOff;
                           this.enemies[tower].shots[slot].direction = 4;
                        } else if (dx < 0.0D && dy > 0.0D) {
                           this.enemies[tower].flipped = this.flagOn;
                           this.enemies[tower].shots[slot].direction = 1;
                        } else if (dx < 0.0D && dy < 0.0D) {
                           this.enemies[tower].flipped = this.flagOff;
                           this.enemies[tower].shots[slot].direction = 1;
                        } else if (dx > 0.0D && dy < 0.0D) {
                           this.enemies[tower].flipped = this.flagOn;
                           this.enemies[tower].shots[slot].direction = 4;
                        }
                     }
                  }

                  break;
               // Kinds outside 0 to 4 are not aimed.
               default:
                  break;
               }
            }
         }
      }

   }
/*
 * Runs per-frame game logic for a screen that holds a player, a puck and an array of
 * enemies. triggerEnemyAttacks tests the player's bounds against a corner rectangle
 * of each live object and sets the object's state, facing and dirty flag. patrolEnemies then slides
 * only the objects left not dirty back and forth. damageEnemiesNearPuck and updatePuckState act
 * only while player kind 4 is in state 22 or 23: the puck wears down object health until its
 * animation sequence ends and moves the player to state 26 or 27. applyInput advances hold
 * counters, shots or puck aim, depending on player kind. Every boolean test compares against
 * the flagOn and flagOff fields rather than literals.
 */

	/**
	 * Copies the player's bounds into playerBox once, then reuses topHalfBox and cornerBox for every
	 * object. Corner codes map to rectangles of cornerWidth by cornerHeight: 1 is top-right, 2
	 * bottom-left, 3 bottom-right and 4 top-left. Setting dirty to flagOn here makes patrolEnemies
	 * skip that object.
	 */
	private void triggerEnemyAttacks()
	{
		Bounds playerBox = new Bounds();
		Bounds topHalfBox = new Bounds();
		Bounds cornerBox = new Bounds();
		playerBox.x = player.bounds.x;
		playerBox.y = player.bounds.y;
		playerBox.width = player.bounds.width;
		playerBox.height = player.bounds.height;
		// once set by a kind-2 object in state 4 or 5, every later object is skipped
		boolean flag = flagOff;
		for(int i = 0; i < enemyCount; i++)
		{
			switch (enemies[i].type)
			{
				// This test runs before the alive and destroyed filter, so even a dead kind-2
				// object in state 4 or 5 sets the flag. The object that sets it is itself skipped
				// as well.
				case 2:
					if (enemies[i].kind == 5 || enemies[i].kind == 4)
						flag = flagOn;
					break;
			}
			// Only objects that are alive, not destroyed and reached before any trigger get past
			// this point.
			if (enemies[i].enabled != flagOn || enemies[i].hidden != flagOff || flag != flagOff)
				continue;
			switch (enemies[i].type)
			{
			case 0:
				// Kind-0 objects walk Constants.firstSlotCount slots. A slot is handled only when
				// it is inactive and the object's delay is 0.
				for(int h = 0; h < Constants.firstSlotCount; h++)
				{
					if (enemies[i].shots[h].inFlight != flagOff || enemies[i].delay != 0)
						continue;
					// A corner value outside 1 to 4 leaves the object unchanged, but aimEnemyShot
					// still runs for that slot.
					switch (enemies[i].shots[h].direction)
					{
					case 1:
						// The top-right rectangle hugs the object's right edge: for bounds.x 100,
						// width 40 and cornerWidth 10, it starts at x 130.
						cornerBox.x = enemies[i].bounds.x + enemies[i].bounds.width - Constants.cornerWidth;
						cornerBox.y = enemies[i].bounds.y;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						// On overlap the object gets state 3 and dirty, so it holds still this
						// frame. Otherwise it gets state 0 and is free to move again.
						if (rectsOverlap(playerBox, cornerBox))
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 3;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 0;
							enemies[i].dirty = flagOff;
						}
						break;

					case 2:
						cornerBox.x = enemies[i].bounds.x;
						cornerBox.y = enemies[i].bounds.y + enemies[i].bounds.height - Constants.cornerHeight;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						if (rectsOverlap(playerBox, cornerBox))
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 2;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 1;
							enemies[i].dirty = flagOff;
						}
						break;

					case 3:
						cornerBox.x = enemies[i].bounds.x + enemies[i].bounds.width - Constants.cornerWidth;
						cornerBox.y = enemies[i].bounds.y + enemies[i].bounds.height - Constants.cornerHeight;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						if (rectsOverlap(playerBox, cornerBox))
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 2;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 1;
							enemies[i].dirty = flagOff;
						}
						break;

					case 4:
						cornerBox.x = enemies[i].bounds.x;
						cornerBox.y = enemies[i].bounds.y;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						if (rectsOverlap(playerBox, cornerBox))
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 3;
							enemies[i].kind = 3;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 1;
							enemies[i].dirty = flagOff;
						}
						break;
					}
					// Runs after the corner branch, so it sees the state and facing just chosen
					// for slot h.
					aimEnemyShot(i, h);
				}

				break;

			case 1:
				// Kind-1 objects use only their top half as the hit zone: a height of 30 gives a
				// zone 15 high at the object's top.
				topHalfBox.x = enemies[i].bounds.x;
				topHalfBox.y = enemies[i].bounds.y;
				topHalfBox.width = enemies[i].bounds.width;
				topHalfBox.height = enemies[i].bounds.height / 2;
				// The object turns dirty whenever it overlaps with delay 0. A moveDirection other
				// than 3 or 4 keeps its old state and facing.
				if (rectsOverlap(playerBox, topHalfBox) && enemies[i].delay == 0)
				{
					enemies[i].dirty = flagOn;
					switch (enemies[i].moveDirection)
					{
					case 3:
						enemies[i].flipped = flagOff;
						enemies[i].kind = 0;
						break;

					case 4:
						enemies[i].flipped = flagOff;
						enemies[i].kind = 1;
						break;
					}
				}
				else
				{
					// Clearing dirty whenever there is no overlap, or delay is nonzero, lets
					// patrolEnemies resume moving this object.
					enemies[i].dirty = flagOff;
				}
				break;

			case 2:
				// Kind-2 objects never touch dirty or call aimEnemyShot. Delay is checked inside
				// the overlap test, so a nonzero delay always lands in the state 9 or 10 branch.
				for(int h = 0; h < Constants.slotCount; h++)
				{
					if (enemies[i].shots[0].inFlight != flagOff)
						continue;
					// Corners 1 and 4 give state 7 on overlap and 10 otherwise. Corners 2 and 3
					// give 6 or 9. Corners 1 and 2 face flipped.
					switch (enemies[i].shots[h].direction)
					{
					case 1:
						cornerBox.x = enemies[i].bounds.x + enemies[i].bounds.width - Constants.cornerWidth;
						cornerBox.y = enemies[i].bounds.y;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						if (rectsOverlap(playerBox, cornerBox) && enemies[i].delay == 0)
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 7;
						}
						else
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 10;
						}
						break;

					case 2:
						cornerBox.x = enemies[i].bounds.x;
						cornerBox.y = enemies[i].bounds.y + enemies[i].bounds.height - Constants.cornerHeight;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						if (rectsOverlap(playerBox, cornerBox) && enemies[i].delay == 0)
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 6;
						}
						else
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 9;
						}
						break;

					case 3:
						cornerBox.x = enemies[i].bounds.x + enemies[i].bounds.width - Constants.cornerWidth;
						cornerBox.y = enemies[i].bounds.y + enemies[i].bounds.height - Constants.cornerHeight;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						if (rectsOverlap(playerBox, cornerBox) && enemies[i].delay == 0)
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 6;
						}
						else
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 9;
						}
						break;

					case 4:
						cornerBox.x = enemies[i].bounds.x;
						cornerBox.y = enemies[i].bounds.y;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						if (rectsOverlap(playerBox, cornerBox) && enemies[i].delay == 0)
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 7;
						}
						else
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 10;
						}
						break;
					}
				}

				break;

			case 3:
				// Kind 3 repeats the kind-0 slot and delay filter with its own states. Corners 1
				// and 4 give 2 on overlap and 3 otherwise; corners 2 and 3 give 0 or 1.
				for(int h = 0; h < Constants.slotCount; h++)
				{
					if (enemies[i].shots[h].inFlight != flagOff || enemies[i].delay != 0)
						continue;
					switch (enemies[i].shots[h].direction)
					{
					case 1:
						cornerBox.x = enemies[i].bounds.x + enemies[i].bounds.width - Constants.cornerWidth;
						cornerBox.y = enemies[i].bounds.y;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						if (rectsOverlap(playerBox, cornerBox))
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 2;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 3;
							enemies[i].dirty = flagOff;
						}
						break;

					case 2:
						cornerBox.x = enemies[i].bounds.x;
						cornerBox.y = enemies[i].bounds.y + enemies[i].bounds.height - Constants.cornerHeight;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						if (rectsOverlap(playerBox, cornerBox))
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 0;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 1;
							enemies[i].dirty = flagOff;
						}
						break;

					case 3:
						cornerBox.x = enemies[i].bounds.x + enemies[i].bounds.width - Constants.cornerWidth;
						cornerBox.y = enemies[i].bounds.y + enemies[i].bounds.height - Constants.cornerHeight;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						if (rectsOverlap(playerBox, cornerBox))
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 0;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 1;
							enemies[i].dirty = flagOff;
						}
						break;

					case 4:
						cornerBox.x = enemies[i].bounds.x;
						cornerBox.y = enemies[i].bounds.y;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						if (rectsOverlap(playerBox, cornerBox))
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 2;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].dirty = flagOff;
							enemies[i].flipped = flagOff;
							enemies[i].kind = 3;
						}
						break;
					}
					aimEnemyShot(i, h);
				}

				break;

			case 4:
				for(int h = 0; h < Constants.slotCount; h++)
				{
					if (enemies[i].shots[h].inFlight != flagOff || enemies[i].kind == 4 && enemies[i].kind == 5)
						continue;
					// Corners 1 and 3 share the top-right rectangle, and corners 2 and 4 share the
					// top-left one.
					switch (enemies[i].shots[h].direction)
					{
					case 1:
					case 3:
						cornerBox.x = enemies[i].bounds.x + enemies[i].bounds.width - Constants.cornerWidth;
						cornerBox.y = enemies[i].bounds.y;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						if (rectsOverlap(playerBox, cornerBox))
						{
							// A hit restarts the object's animation at frame 0 in state 3. It also
							// turns typeFourShot and typeFourSecondShot to the same facing and sets
							// typeFourShot's kind and state to 1.
							enemies[i].flipped = flagOn;
							enemies[i].frame = 0;
							enemies[i].kind = 3;
							typeFourShot.flipped = flagOn;
							typeFourSecondShot.flipped = flagOn;
							typeFourShot.kind = 1;
							typeFourShot.state = 1;
							enemies[i].dirty = flagOn;
						}
						else
						{
							// The miss branch for corners 1 and 3 leaves flipped as it was, while
							// the branch for 2 and 4 clears it.
							enemies[i].kind = 6;
							enemies[i].dirty = flagOff;
						}
						break;

					case 2:
					case 4:
						cornerBox.x = enemies[i].bounds.x;
						cornerBox.y = enemies[i].bounds.y;
						cornerBox.width = Constants.cornerWidth;
						cornerBox.height = Constants.cornerHeight;
						if (rectsOverlap(playerBox, cornerBox))
						{
							enemies[i].flipped = flagOff;
							enemies[i].frame = 0;
							enemies[i].kind = 3;
							typeFourShot.flipped = flagOff;
							typeFourSecondShot.flipped = flagOff;
							typeFourShot.kind = 1;
							typeFourShot.state = 1;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].dirty = flagOff;
							enemies[i].flipped = flagOff;
							enemies[i].kind = 6;
						}
						break;
					}
					aimEnemyShot(i, h);
				}

				break;
			}
		}

	}

	/**
	 * Moves only objects that are not dirty, alive, not destroyed and at delay 0. A moveDirection
	 * other than 3 or 4 moves nothing.
	 */
	private void patrolEnemies()
	{
		for(int i = 0; i < enemyCount; i++)
		{
			if (enemies[i].dirty != flagOff || enemies[i].enabled != flagOn || enemies[i].hidden != flagOff || enemies[i].delay != 0)
				continue;
			switch (enemies[i].type)
			{
			case 3:
				switch (enemies[i].moveDirection)
				{
				case 3:
					enemies[i].flipped = flagOff;
					// The step is incremented before the move, so a reset to -1 yields steps 0 to
					// 21. That is 22 moves of 4 px left and 2 px up, 88 by 44 in all, before the
					// direction flips on the frame step passes 20.
					enemies[i].moveStep++;
					enemies[i].kind = 1;
					enemies[i].bounds.y -= 2;
					enemies[i].bounds.x -= 4;
					if (enemies[i].moveStep > 20)
					{
						enemies[i].moveDirection = 4;
						enemies[i].moveStep = -1;
						enemies[i].kind = 3;
					}
					break;

				case 4:
					enemies[i].flipped = flagOff;
					enemies[i].moveStep++;
					enemies[i].kind = 3;
					// Direction 4 mirrors direction 3 with the same 22-step count, so the object
					// returns to where the leftward run began.
					enemies[i].bounds.x += 4;
					enemies[i].bounds.y += 2;
					if (enemies[i].moveStep > 20)
					{
						enemies[i].moveDirection = 3;
						enemies[i].moveStep = -1;
						enemies[i].kind = 1;
					}
					break;
				}
				break;

			case 1:
				switch (enemies[i].moveDirection)
				{
				case 3:
					enemies[i].flipped = flagOff;
					enemies[i].moveStep++;
					enemies[i].kind = 2;
					// Same back-and-forth as kind 3, but the per-frame distance and the run length
					// come from Constants.driftX, driftY and driftSteps. The states are 2 outward
					// and 3 back.
					enemies[i].bounds.y -= Constants.driftY;
					enemies[i].bounds.x -= Constants.driftX;
					if (enemies[i].moveStep > Constants.driftSteps)
					{
						enemies[i].moveDirection = 4;
						enemies[i].moveStep = -1;
						enemies[i].kind = 3;
					}
					break;

				case 4:
					enemies[i].flipped = flagOff;
					enemies[i].moveStep++;
					enemies[i].kind = 3;
					enemies[i].bounds.x += Constants.driftX;
					enemies[i].bounds.y += Constants.driftY;
					if (enemies[i].moveStep > Constants.driftSteps)
					{
						enemies[i].moveDirection = 3;
						enemies[i].moveStep = -1;
						enemies[i].kind = 2;
					}
					break;
				}
				break;
			}
		}

	}

	/**
	 * Applies only while the player is kind 4 in state 22 or 23, the same gate updatePuckState
	 * uses.
	 */
	private void damageEnemiesNearPuck()
	{
		Bounds puckBox = new Bounds();
		Bounds hitZone = new Bounds();
		if (player.type != 4 || player.animIndex != 23 && player.animIndex != 22)
			return;
		puckBox.x = puck.bounds.x;
		puckBox.y = puck.bounds.y;
		puckBox.width = puck.bounds.width;
		puckBox.height = puck.bounds.height;
		for(int i = 0; i < enemyCount; i++)
		{
			if (enemies[i].enabled != flagOn || enemies[i].hidden != flagOff)
				continue;
			// The hit zone is the top-left third of each object: a 60 by 45 object gives a 20 by
			// 15 zone. Integer division makes the zone 0 wide when the width is below 3.
			hitZone.x = enemies[i].bounds.x + offsetX;
			hitZone.y = enemies[i].bounds.y + offsetY;
			hitZone.width = enemies[i].bounds.width / 3;
			hitZone.height = enemies[i].bounds.height / 3;
			if (rectsOverlap(puckBox, hitZone))
			{
				// Damage repeats every frame the rectangles overlap. Once health reaches 0 or
				// less, the object is flagged destroyed and not alive, so all later loops skip it.
				enemies[i].health -= Constants.puckDamage;
				if (enemies[i].health <= 0)
				{
					enemies[i].hidden = flagOn;
					enemies[i].enabled = flagOff;
				}
			}
		}

	}

	/**
	 * Each player kind uses its own fields here. Kinds 0 and 1 do nothing while actionLock is
	 * nonzero.
	 */
	private void applyInput()
	{
		switch (player.type)
		{
		case 0:
		case 1:
			if (player.actionLock != 0 || player.actionLock != 0)
				return;
			// Each frame a direction 1 to 4 is held adds one to holdFrameCount. With holdFrames 10, the
			// tenth such frame clears the flag, sets actionLock to 3 and enters state 11; active
			// stays set, so the player can still walk afterwards. A direction outside 1 to 4
			// leaves holdFrameCount untouched.
			switch (player.direction)
			{
			case 1:
				heldUp = flagOn;
				active = flagOn;
				holdFrameCount++;
				if (holdFrameCount >= Constants.holdFrames)
				{
					heldUp = flagOff;
					player.actionLock = 3;
					holdFrameCount = 0;
					player.flipped = flagOff;
					player.animIndex = 11;
				}
				break;

			case 2:
				heldDown = flagOn;
				active = flagOn;
				holdFrameCount++;
				if (holdFrameCount >= Constants.holdFrames)
				{
					heldDown = flagOff;
					player.actionLock = 3;
					holdFrameCount = 0;
					player.flipped = flagOff;
					player.animIndex = 11;
					dirty = flagOn;
				}
				break;

			case 3:
				heldLeft = flagOn;
				active = flagOn;
				holdFrameCount++;
				if (holdFrameCount >= Constants.holdFrames)
				{
					heldLeft = flagOff;
					player.actionLock = 3;
					holdFrameCount = 0;
					// Left and right holds finish facing flipped, while up and down finish
					// unflipped. Only down and left also raise dirty.
					player.flipped = flagOn;
					player.animIndex = 11;
					dirty = flagOn;
				}
				break;

			case 4:
				heldRight = flagOn;
				active = flagOn;
				holdFrameCount++;
				if (holdFrameCount >= Constants.holdFrames)
				{
					heldRight = flagOff;
					holdFrameCount = 0;
					player.actionLock = 3;
					player.flipped = flagOn;
					player.animIndex = 11;
				}
				break;
			}
			break;

		case 3:
			// Shots move only while actionLock is 0. The screen bounds are inclusive, so a shot at
			// exactly x == screenWidth stays active.
			for(int i = 0; i < Constants.projectileCount; i++)
				if (player.projectiles[i].inFlight == flagOn && player.actionLock == 0)
				{
					player.projectiles[i].bounds.x += deltaX;
					player.projectiles[i].bounds.y += deltaY;
					if (player.projectiles[i].bounds.x > StateCommonData.screenWidth || player.projectiles[i].bounds.x < 0 || player.projectiles[i].bounds.y < 0 || player.projectiles[i].bounds.y > StateCommonData.screenHeight)
					{
						player.projectiles[i].inFlight = flagOff;
						player.actionLock = 0;
					}
				}

			break;

		case 4:
			if (player.actionLock != 0 || player.animIndex != 22 && player.animIndex != 23)
				return;
			// Aim 1 and 4 pick puck state 0, and aim 2 and 3 pick state 1. Aim 1 and 2 face
			// flipped. The chosen state decides which end state updatePuckState gives the player.
			switch (player.facing)
			{
			case 1:
				puck.flipped = flagOn;
				puck.kind = 0;
				break;

			case 2:
				puck.flipped = flagOn;
				puck.kind = 1;
				break;

			case 3:
				puck.flipped = flagOff;
				puck.kind = 1;
				break;

			case 4:
				puck.flipped = flagOff;
				puck.kind = 0;
				break;
			}
			break;
		}
	}

	/**
	 * Steps the puck one frame per call. When the frame count reaches the length of the
	 * sequence for its current state, the puck is retired and the player moves to state 26
	 * (from state 0) or 27 (from state 1). That leaves states 22 and 23, which stops this method
	 * and damageEnemiesNearPuck.
	 */
	private void updatePuckState()
	{
		if (player.type != 4 || player.animIndex != 23 && player.animIndex != 22)
			return;
		switch (puck.kind)
		{
		case 0:
			puck.frame++;
			// puck.kind indexes frameGroups directly, so it must be a valid index. Only
			// states 0 and 1 reach this point.
			if (puck.frame >= puck.renderer.frameGroups[puck.kind].frameCount)
			{
				puck.frame = 0;
				puck.enabled = flagOff;
				player.type = 4;
				player.animIndex = 26;
			}
			break;

		case 1:
			puck.frame++;
			if (puck.frame >= puck.renderer.frameGroups[puck.kind].frameCount)
			{
				puck.frame = 0;
				puck.enabled = flagOff;
				player.type = 4;
				player.animIndex = 27;
			}
			break;
		}
	}

/*
 * Runs the contact tests between the player-controlled actor and the enemies on the play screen,
 * and moves the actor between paired forms. checkEnemyHits first decides from the actor's form and
 * pose whether it can be hit at all. If it can, it walks the enemy array and builds one box per
 * live threat, positioned by offsetX and offsetY or by the bomb origin. For each box that overlaps
 * the actor it subtracts health, retires the projectile and sets a hurt pose chosen by facing and
 * form. revertForm is separate: it calls releasePlayerSprites, resets the actor's frame and phase, swaps form
 * 1 for form 0 or form 4 for form 3, and then calls updatePlayerView.
 */
    /**
     * Set when the beam overlaps the actor; checkEnemyHits only ever sets it, so whatever reads it
     * must also reset it.
     */
    public boolean beamHit;
    /**
     * The single beam shared by all kind-2 enemies: firing gates the test, and sprite with frame
     * supplies the hitbox.
     */
    public Beam beam = new Beam();

    // Tests the actor's hitbox against every active enemy and its projectiles,
    // applying damage and switching the actor to its hurt pose on contact.
    private void checkEnemyHits() {
        // The actor's box takes its position from getTargetX and getTargetY, and only its
        // width and height come from player.bounds.
        Bounds actorBox = new Bounds();
        // One box is refilled for every projectile and bomb slot instead of being created per
        // test; only the beam case builds its own pair.
        Bounds targetBox = new Bounds();
        actorBox.x = getTargetX();
        actorBox.y = getTargetY();
        actorBox.width = player.bounds.width;
        actorBox.height = player.bounds.height;
        // Some poses of each form make the actor immune to hits.
        boolean vulnerable = flagOn;
        // Poses that grant immunity, by form: form 0 poses 0, 2, 3, 14, 15; form 1 poses 16, 18,
        // 19, 30, 31; form 2 poses 10 to 13 and 16 to 19; form 3 poses 0, 2, 6, 8, 12, 13; form 4
        // poses 18, 19, 22, 23, 28, 29. For example, form 2 in pose 12 sets vulnerable to flagOff, so
        // nothing is tested this call.
        switch (player.type) {
            // Form 0's list includes poses 14 and 15, the poses revertForm gives when it turns
            // form 1 into form 0.
            case 0:
                if (player.animIndex != 0 && player.animIndex != 14 && player.animIndex != 2 && player.animIndex != 3 && player.animIndex != 15) {
                    break;
                }
                vulnerable = flagOff;
                break;
            case 1:
                if (player.animIndex != 16 && player.animIndex != 30 && player.animIndex != 18 && player.animIndex != 19 && player.animIndex != 31) {
                    break;
                }
                vulnerable = flagOff;
                break;
            case 2:
                if (player.animIndex != 10 && player.animIndex != 11 && player.animIndex != 12 && player.animIndex != 13 && player.animIndex != 16 && player.animIndex != 17
                        && player.animIndex != 18 && player.animIndex != 19) {
                    break;
                }
                vulnerable = flagOff;
                break;
            case 3:
                if (player.animIndex != 8 && player.animIndex != 2 && player.animIndex != 6 && player.animIndex != 0 && player.animIndex != 12 && player.animIndex != 13) {
                    break;
                }
                vulnerable = flagOff;
                break;
            case 4:
                if (player.animIndex != 22 && player.animIndex != 23 && player.animIndex != 18 && player.animIndex != 19 && player.animIndex != 28 && player.animIndex != 29) {
                    break;
                }
                vulnerable = flagOff;
                break;
            // A form outside 0 to 4 keeps vulnerable at flagOn, so it can always be hit.
            default:
                break;
        }
        // When the actor is immune the enemy scan is skipped completely, so no health is lost and
        // no projectile is retired; shots that overlap stay live and can still hit on a later
        // call.
        if (vulnerable == flagOn) {
            for (int i = 0; i < enemyCount; i++) {
                // Inactive or defeated enemies are skipped, so their leftover projectiles cannot
                // hurt the actor.
                if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff && vulnerable == flagOn) {
                    // The enemy kind selects the threat: 0 shots, 1 body contact, 2 the shared
                    // beam, 3 path-driven shots, 4 bombs; any other kind does no harm.
                    switch (enemies[i].type) {
                        case 0:
                            // Kind 0 checks each of the first Constants.firstSlotCount projectile slots,
                            // so the slots array must be at least that long.
                            for (int j = 0; j < Constants.firstSlotCount; j++) {
                                if (enemies[i].shots[j].inFlight == flagOn) {
                                    // A shot's box is the enemy position plus scroll plus the
                                    // projectile's bounds offset, e.g. bounds.x 100, offsetX -40
                                    // and the shot bounds.x 6 put the box's left edge at 66.
                                    targetBox.x = enemies[i].bounds.x + offsetX + enemies[i].shots[j].bounds.x;
                                    targetBox.y = enemies[i].bounds.y + offsetY + enemies[i].shots[j].bounds.y;
                                    targetBox.width = enemies[i].shots[j].bounds.width;
                                    targetBox.height = enemies[i].shots[j].bounds.height;
                                    if (rectsOverlap(targetBox, actorBox)) {
                                        // Each overlapping shot takes Constants.shotDamage, so two
                                        // shots hitting in the same call take it twice.
                                        player.energy -= Constants.shotDamage;
                                        // Retiring the shot right after the hit stops the same
                                        // projectile from hurting again on the next call.
                                        enemies[i].shots[j].inFlight = flagOff;
                                        // Hurt poses are set by facing: facings 1 and 4 share one
                                        // set and facings 2 and 3 share the other. Form 1 is left
                                        // as it is for shots, because none of these branches
                                        // handle it.
                                        switch (player.facing) {
                                            case 1:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    // Form 0 gets pose 5 for every facing.
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                // Form 3 gets pose 9 when facing 1 or 4 and pose 3
                                                // when facing 2 or 3.
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                // Form 2 gets pose 4 when facing 1 or 4 and pose 5
                                                // when facing 2 or 3; the pose is set even if the
                                                // actor is already in it.
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    break;
                                                }
                                                // Form 4 gets pose 24 when facing 1 or 4; facings 2
                                                // and 3 give 25.
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                }
                                                break;
                                            case 2:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                }
                                                break;
                                            case 3:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    // Facing 3 is the only facing where form 3 keeps its
                                                    // current pose when that pose is 0, 2, 6 or 8. Any
                                                    // other pose becomes 3.
                                                    if (player.animIndex != 2 && player.animIndex != 8 && player.animIndex != 0 && player.animIndex != 6) {
                                                        player.animIndex = 3;
                                                    }
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                }
                                                break;
                                            case 4:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                // Only facing 4 also rewinds form 2's frame to 0, so
                                                // for this facing pose 4 starts from its first
                                                // frame; for facing 1 the frame index carries over.
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    player.frame = 0;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            break;
                        case 1:
                            // Kind 1 has no projectile to retire, so Constants.shotDamage is
                            // subtracted on every call while dirty stays flagOn.
                            if (enemies[i].dirty == flagOn) {
                                player.energy -= Constants.shotDamage;
                                // Same facing and form table as for shots, but with no pose guard,
                                // so form 3 facing 3 always switches to pose 3.
                                switch (player.facing) {
                                    case 1:
                                        if (player.type == 0) {
                                            player.animIndex = 5;
                                            break;
                                        }
                                        if (player.type == 3) {
                                            player.animIndex = 9;
                                            break;
                                        }
                                        if (player.type == 2) {
                                            player.animIndex = 4;
                                            break;
                                        }
                                        if (player.type == 4) {
                                            player.animIndex = 24;
                                        }
                                        break;
                                    case 2:
                                        if (player.type == 0) {
                                            player.animIndex = 5;
                                            break;
                                        }
                                        if (player.type == 3) {
                                            player.animIndex = 3;
                                            break;
                                        }
                                        if (player.type == 2) {
                                            player.animIndex = 5;
                                            break;
                                        }
                                        if (player.type == 4) {
                                            player.animIndex = 25;
                                        }
                                        break;
                                    case 3:
                                        if (player.type == 0) {
                                            player.animIndex = 5;
                                            break;
                                        }
                                        if (player.type == 3) {
                                            player.animIndex = 3;
                                            break;
                                        }
                                        if (player.type == 2) {
                                            player.animIndex = 5;
                                            break;
                                        }
                                        if (player.type == 4) {
                                            player.animIndex = 25;
                                        }
                                        break;
                                    case 4:
                                        if (player.type == 0) {
                                            player.animIndex = 5;
                                            break;
                                        }
                                        if (player.type == 3) {
                                            player.animIndex = 9;
                                            break;
                                        }
                                        if (player.type == 2) {
                                            player.animIndex = 4;
                                            break;
                                        }
                                        if (player.type == 4) {
                                            player.animIndex = 24;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 2:
                            {
                                Bounds beamBox = new Bounds();
                                Bounds bodyBox = new Bounds();
                                // The beam is one shared object, so every active kind-2 enemy
                                // repeats this test against the same beam while it fires.
                                if (beam.firing == flagOn) {
                                    // Row 0 of the beam sprite at beam.frame gives the hit area,
                                    // so the box changes size and offset as the beam animates.
                                    FrameRect beamFrame = beam.sprite.getFrameRect(0, beam.frame, 0);
                                    // The beam box is the frame offset plus projectile slot 0's
                                    // hitbox offset, with no scroll added. The body box is shifted
                                    // by scroll instead, and uses player.bounds.x and .y rather
                                    // than getTargetX and getTargetY.
                                    beamBox.x = beamFrame.x + enemies[i].shots[0].bounds.x;
                                    beamBox.y = beamFrame.y + enemies[i].shots[0].bounds.y;
                                    beamBox.width = beamFrame.width;
                                    beamBox.height = beamFrame.height;
                                    bodyBox.x = player.bounds.x + offsetX;
                                    bodyBox.y = player.bounds.y + offsetY;
                                    bodyBox.width = player.bounds.width;
                                    bodyBox.height = player.bounds.height;
                                    if (rectsOverlap(beamBox, bodyBox)) {
                                        // Nothing is retired here, so an overlap costs
                                        // Constants.beamDamage on every call for as long as the beam
                                        // keeps firing and the boxes overlap.
                                        player.energy -= Constants.beamDamage;
                                        beamHit = flagOn;
                                        switch (player.facing) {
                                            case 1:
                                                if (player.type == 0) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                    break;
                                                }
                                                // Form 1 gets a hurt pose, 21, only from the beam,
                                                // for all four facings; shots, contact and bombs
                                                // leave its pose alone.
                                                if (player.type == 1) {
                                                    player.animIndex = 21;
                                                }
                                                break;
                                            case 2:
                                                if (player.type == 0) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                    break;
                                                }
                                                if (player.type == 1) {
                                                    player.animIndex = 21;
                                                }
                                                break;
                                            case 3:
                                                if (player.type == 0) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                    break;
                                                }
                                                if (player.type == 1) {
                                                    player.animIndex = 21;
                                                }
                                                break;
                                            case 4:
                                                if (player.type == 0) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                    break;
                                                }
                                                if (player.type == 1) {
                                                    player.animIndex = 21;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                // This break leaves the kind switch from inside the block, so the
                                // beam case does not fall through into kind 3.
                                break;
                            }
                        case 3:
                            // Kind 3 scans Constants.slotCount slots but takes Constants.shotDamage per
                            // hit, not Constants.bombDamage.
                            for (int j = 0; j < Constants.slotCount; j++) {
                                if (enemies[i].shots[j].inFlight == flagOn) {
                                    // The position is read from the projectile's launchX and launchY
                                    // at index j, the slot number, plus scroll and hitbox offset;
                                    // e.g. launchX[2] 80, offsetX 10 and bounds.x 4 give x 94 for
                                    // slot 2.
                                    targetBox.x = enemies[i].shots[j].launchX[j] + offsetX + enemies[i].shots[j].bounds.x;
                                    targetBox.y = enemies[i].shots[j].launchY[j] + offsetY + enemies[i].shots[j].bounds.y;
                                    targetBox.width = enemies[i].shots[j].bounds.width;
                                    targetBox.height = enemies[i].shots[j].bounds.height;
                                    if (rectsOverlap(targetBox, actorBox)) {
                                        player.energy -= Constants.shotDamage;
                                        // Retiring the path shot keeps one hit from draining
                                        // health on consecutive calls.
                                        enemies[i].shots[j].inFlight = flagOff;
                                        switch (player.facing) {
                                            case 1:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                }
                                                break;
                                            case 2:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                }
                                                break;
                                            case 3:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                }
                                                break;
                                            case 4:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    // As with shots, only facing 4 rewinds form 2's
                                                    // frame.
                                                    player.animIndex = 4;
                                                    player.frame = 0;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            break;
                        case 4:
                            // Kind 4 bombs all start from fireX and fireY, so what
                            // separates one slot's box from another's is only its heading.
                            for (int j = 0; j < Constants.slotCount; j++) {
                                if (enemies[i].shots[j].inFlight == flagOn) {
                                    // The frame comes from typeFourShotSprites row 1 at typeFourShot.frame;
                                    // its offsets and size move with the animation, so the hitbox
                                    // grows and shifts while the bomb animates.
                                    FrameRect bombFrame = typeFourShotSprites.getFrameRect(1, typeFourShot.frame, 0);
                                    // Heading 1 places the box below the frame: y = origin +
                                    // frame.y + frame.height + scroll, e.g. fireY 50,
                                    // frame.y -8, height 16 and offsetY 0 give 58, and x takes no
                                    // frame offset. Other headings use origin + frame offset on
                                    // both axes.
                                    if (enemies[i].shots[j].direction == 1) {
                                        targetBox.x = fireX + offsetX;
                                        targetBox.y = fireY + bombFrame.y + bombFrame.height + offsetY;
                                    } else {
                                        targetBox.x = fireX + bombFrame.x + offsetX;
                                        targetBox.y = fireY + bombFrame.y + offsetY;
                                    }
                                    targetBox.width = bombFrame.width;
                                    targetBox.height = bombFrame.height;
                                    if (rectsOverlap(targetBox, actorBox)) {
                                        // A bomb costs Constants.bombDamage and its slot is retired,
                                        // so each bomb hurts the actor once.
                                        player.energy -= Constants.bombDamage;
                                        enemies[i].shots[j].inFlight = flagOff;
                                        switch (player.facing) {
                                            case 1:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                }
                                                break;
                                            case 2:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                }
                                                break;
                                            case 3:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                }
                                                break;
                                            case 4:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    player.frame = 0;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // Returns once the scan has finished; health can go below zero here, since this method
            // does no clamping and no death check.
            return;
        }
    }

    // Turns form 1 back into form 0 and form 4 back into form 3,
    // picking the standing pose and mirroring from the facing.
    private void revertForm() {
        // releasePlayerSprites runs while player.type still holds the old form, before any field changes, so
        // it sees the form being left.
        releasePlayerSprites();
        player.frame = 0;
        // Every revert restarts at frame 0 with phase 3, even for forms that are not 1 or 4 and so
        // keep their form.
        player.phase = 3;
        // Form 1 becomes form 0: facings 1 and 2 are unmirrored and facings 3 and 4 are mirrored;
        // pose 14 is for facings 1 and 4 and 15 for facings 2 and 3. E.g. facing 3 gives form 0,
        // mirrored, pose 15.
        if (player.type == 1) {
            switch (player.facing) {
                case 1:
                    player.type = 0;
                    player.flipped = flagOff;
                    player.animIndex = 14;
                    break;
                case 2:
                    player.type = 0;
                    player.flipped = flagOff;
                    player.animIndex = 15;
                    break;
                case 3:
                    player.type = 0;
                    player.flipped = flagOn;
                    player.animIndex = 15;
                    break;
                case 4:
                    player.type = 0;
                    player.flipped = flagOn;
                    player.animIndex = 14;
                    break;
                // A facing outside 1 to 4 leaves form, pose and mirroring unchanged, while frame
                // and phase are still reset and updatePlayerView still runs.
                default:
                    break;
            }
        } else if (player.type == 4) {
            // Form 4 becomes form 3 with mirroring the reverse of the form 1 case: facings 1 and 2
            // are mirrored and 3 and 4 are not; pose 28 is for facings 1 and 4 and 29 for facings
            // 2 and 3. E.g. facing 1 gives form 3, mirrored, pose 28.
            switch (player.facing) {
                case 1:
                    player.type = 3;
                    player.flipped = flagOn;
                    player.animIndex = 28;
                    break;
                case 2:
                    player.type = 3;
                    player.flipped = flagOn;
                    player.animIndex = 29;
                    break;
                case 3:
                    player.type = 3;
                    player.flipped = flagOff;
                    player.animIndex = 29;
                    break;
                case 4:
                    player.type = 3;
                    player.flipped = flagOff;
                    player.animIndex = 28;
                    break;
                default:
                    break;
            }
        }
        // updatePlayerView runs last, after the new form, pose and mirroring are set, so it works with
        // the resulting state rather than the old one.
        updatePlayerView();
    }
/*
 * Runs the per-step gameplay logic for one player against a table of enemies. Everything works on
 * shared public fields rather than on parameters. Collision checks compare reduced hit boxes
 * shifted by offsetX and offsetY, subtract fixed Constants damage, mark enemies dead and add to
 * game.stageScore. Movement shifts the player, its anchors or its projectiles by deltaX and deltaY
 * along one of four diagonal directions, while player type 4 only steers puck. The level-end
 * check counts cleared stages and sets StateCommonData state codes, and the animation update steps
 * player frames, chains states and can switch the player to another type.
 */
	/**
	 * For each live enemy, builds its hit box and tests it against the player's current attack:
	 * melee types 0 and 1 compare bounds directly, while type 3 tests every projectile slot.
	 */
	private void checkCollisions() {
		int i;
		int i2;
		Bounds collisionBox;
		int i3;
		Bounds collisionBox2;
		Bounds enemyHitBox = new Bounds();
		for (i = 0; i < enemyCount; i++) {
			// Hit box of the enemy: a smaller box inside its bounds, shifted by the view offset
			enemyHitBox.width = enemies[i].bounds.width / 4;
			enemyHitBox.height = enemies[i].bounds.height / 2;
			enemyHitBox.x = (enemies[i].bounds.x + offsetX) + enemyHitBox.width;
			enemyHitBox.y = (enemies[i].bounds.y + offsetY) + enemies[i].bounds.height / 4;
			// Inactive or dead enemies are skipped entirely, so no damage or state change reaches
			// them.
			if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff) {
				switch (player.type) {
					case 0:
					case 1:
						// The player must be in action state 1; any other mode leaves every
						// enemy untouched this step.
						if (player.mode == 1) {
							for (i2 = 0; i2 < enemyCount; i2++) {
								// hitDone[0] is raised before the overlap test, so one swing tests
								// overlap only once, against the first enemy reached while the
								// flag is clear; the next swing lowers it again when it places projectile 0.
								if (player.hitDone[0] == flagOff) {
									player.hitDone[0] = flagOn;
									if (rectsOverlap(player.bounds, enemies[i2].bounds)) {
										if (player.type == 0) {
											// Example with primaryDamage 5: an enemy at health 3
											// drops to -2 and dies, but one at health 5 drops to 0
											// and survives, because only a negative result counts
											// as a kill in this method.
											enemies[i2].health -= Constants.primaryDamage;
										} else {
											enemies[i2].health -= Constants.secondaryDamage;
										}
										if (enemies[i2].health < 0) {
											if (enemies[i].type == 0) {
												game.stageScore += 10;
											} else if (enemies[i].type == 1) {
												game.stageScore += 20;
											} else if (enemies[i].type == 2) {
												game.stageScore += 50;
											} else if (enemies[i].type == 3) {
												game.stageScore += 100;
											} else if (enemies[i].type == 4) {
												game.stageScore += 500;
											}
											// The death of a type 4 enemy also switches off the
											// shared animation sprite.
											if (enemies[i2].type == 4) {
												typeFourShot.visible = flagOff;
											}
											// Both flags are set so that the liveness test above
											// rejects this enemy from then on.
											enemies[i2].hidden = flagOn;
											enemies[i2].enabled = flagOff;
										} else {
											switch (enemies[i2].type) {
												case 0:
												case 1:
												case 3:
													enemies[i].blinkState = 1;
													break;
												case 2:
													// Direction codes 1 and 3 select state 4 and codes 2
													// and 4 select state 5; only code 4 leaves the enemy
													// unflipped.
													switch (enemies[i2].shots[0].direction) {
														case 1:
															enemies[i2].flipped = flagOn;
															enemies[i2].kind = 4;
															break;
														case 2:
															enemies[i2].flipped = flagOn;
															enemies[i2].kind = 5;
															break;
														case 3:
															enemies[i2].flipped = flagOn;
															enemies[i2].kind = 4;
															break;
														case 4:
															enemies[i2].flipped = flagOff;
															enemies[i2].kind = 5;
															break;
														default:
															break;
													}
													break;
												case 4:
													// Uses the same mapping as the type 2 case, but also
													// resets the frame so the new state plays from its
													// start.
													switch (enemies[i2].shots[0].direction) {
														case 1:
															enemies[i2].frame = 0;
															enemies[i2].flipped = flagOn;
															enemies[i2].kind = 4;
															break;
														case 2:
															enemies[i2].frame = 0;
															enemies[i2].flipped = flagOn;
															enemies[i2].kind = 5;
															break;
														case 3:
															enemies[i2].frame = 0;
															enemies[i2].flipped = flagOn;
															enemies[i2].kind = 4;
															break;
														case 4:
															enemies[i2].frame = 0;
															enemies[i2].flipped = flagOff;
															enemies[i2].kind = 5;
															break;
													}
												default:
													break;
											}
										}
									}
								}
							}
						}
						break;
					case 3:
						if (player.mode == 1) {
							// Each projectile slot has its own hitDone entry, and the enemy has
							// its own slots entry for it, both indexed by i3.
							for (i3 = 0; i3 < Constants.projectileCount; i3++) {
								collisionBox = player.projectiles[i3].bounds;
								collisionBox2 = enemyHitBox;
								// The projectile's raw bounds are compared with the enemy hit box
								// built above, which already includes the view offset.
								if (player.hitDone[i3] == flagOff && rectsOverlap(collisionBox, collisionBox2)) {
									enemies[i].health -= Constants.primaryDamage;
									player.hitDone[i3] = flagOn;
									if (enemies[i].health < 0) {
										enemies[i].hidden = flagOn;
										enemies[i].enabled = flagOff;
										if (enemies[i].type == 0) {
											game.stageScore += 10;
										} else if (enemies[i].type == 1) {
											game.stageScore += 20;
										}
										if (enemies[i].type == 4) {
											typeFourShot.visible = flagOff;
										}
									} else {
										switch (enemies[i].type) {
											case 0:
											case 1:
											case 3:
												enemies[i].blinkState = 1;
												break;
											case 2:
												switch (enemies[i].shots[i3].direction) {
													case 1:
														enemies[i].flipped = flagOn;
														enemies[i].kind = 4;
														break;
													case 2:
														enemies[i].flipped = flagOn;
														enemies[i].kind = 5;
														break;
													case 3:
														enemies[i].flipped = flagOn;
														enemies[i].kind = 4;
														break;
													case 4:
														enemies[i].flipped = flagOff;
														enemies[i].kind = 5;
														break;
													default:
														break;
												}
												break;
											case 4:
												switch (enemies[i].shots[i3].direction) {
													case 1:
														enemies[i].frame = 0;
														enemies[i].flipped = flagOn;
														enemies[i].kind = 4;
														break;
													case 2:
														enemies[i].frame = 0;
														enemies[i].flipped = flagOn;
														enemies[i].kind = 5;
														break;
													case 3:
														enemies[i].frame = 0;
														enemies[i].flipped = flagOn;
														enemies[i].kind = 4;
														break;
													case 4:
														enemies[i].frame = 0;
														enemies[i].flipped = flagOff;
														enemies[i].kind = 5;
														break;
													default:
														break;
												}
											default:
												break;
										}
									}
									// A projectile that registers a hit is switched off whether or
									// not the enemy died, so one projectile damages at most one
									// enemy.
									player.projectiles[i3].inFlight = flagOff;
								}
							}
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Applies one movement step according to player type; each branch returns at its end, so the
	 * behaviour of types 0/1, 3 and 4 never combines in one call.
	 */
	private void moveObjects() {
		int i;
		Bounds enemyBox;
		int i2;
		int i3;
		int i4;
		Bounds playerBox = new Bounds();
		switch (player.type) {
			case 0:
			case 1:
				for (i = 0; i < enemyCount; i++) {
					if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff) {
						// Fresh boxes are made for each enemy; the enemy copy carries no view
						// offset, which matches the raw player bounds it is compared with.
						playerBox = new Bounds();
						enemyBox = new Bounds();
						enemyBox.x = enemies[i].bounds.x;
						enemyBox.y = enemies[i].bounds.y;
						enemyBox.width = enemies[i].bounds.width;
						enemyBox.height = enemies[i].bounds.height;
						// Java groups this as (mode == 1 && animIndex == 0) || animIndex == 1, so
						// player animIndex 1 moves whatever the mode.
						if (player.mode == 1 && player.animIndex == 0 || player.animIndex == 1) {
							// Move the player and its anchor points in the current move direction
							switch (player.direction) {
								// Example with deltaX 3 and deltaY 2: direction 1 takes the player
								// from (100, 50) to (97, 52). Directions 1 and 3 face the player
								// left, and 2 and 4 face it right.
								case 1:
									player.bounds.x -= this.deltaX;
									player.bounds.y += this.deltaY;
									for (i2 = 0; i2 < Constants.anchorCount; i2++) {
										this.anchors[i2].x -= this.deltaX;
										this.anchors[i2].y += this.deltaY;
									}
									this.facingRight = flagOff;
									break;
								case 2:
									player.bounds.x += this.deltaX;
									player.bounds.y -= this.deltaY;
									for (i2 = 0; i2 < Constants.anchorCount; i2++) {
										this.anchors[i2].x += this.deltaX;
										this.anchors[i2].y -= this.deltaY;
									}
									this.facingRight = flagOn;
									break;
								case 3:
									player.bounds.x -= this.deltaX;
									player.bounds.y -= this.deltaY;
									for (i2 = 0; i2 < Constants.anchorCount; i2++) {
										this.anchors[i2].x -= this.deltaX;
										this.anchors[i2].y -= this.deltaY;
									}
									this.facingRight = flagOff;
									break;
								case 4:
									player.bounds.x += this.deltaX;
									player.bounds.y += this.deltaY;
									for (i2 = 0; i2 < Constants.anchorCount; i2++) {
										this.anchors[i2].x += this.deltaX;
										this.anchors[i2].y += this.deltaY;
									}
									this.facingRight = flagOn;
									break;
							}
							playerBox.x = player.bounds.x;
							playerBox.y = player.bounds.y;
							playerBox.width = player.bounds.width;
							playerBox.height = player.bounds.height;
							// Overlap is tested after the move, so contact made by this very step
							// counts.
							if (rectsOverlap(playerBox, enemyBox)) {
								// Contact puts the player into state 11 from frame 0 and damages
								// the enemy by the player type's amount; here health at zero or
								// below kills.
								player.animIndex = 11;
								player.frame = 0;
								this.dirty = flagOn;
								if (player.type == 0) {
									enemies[i].health -= Constants.primaryDamage;
								} else if (player.type == 1) {
									enemies[i].health -= Constants.secondaryDamage;
								}
								if (enemies[i].health <= 0) {
									enemies[i].hidden = flagOn;
									enemies[i].enabled = flagOff;
								}
							}
						}
					}
				}
				return;
			case 3:
				for (i3 = 0; i3 < enemyCount; i3++) {
					playerBox.x = enemies[i3].bounds.x + offsetX;
					playerBox.y = enemies[i3].bounds.y + offsetY;
					playerBox.width = enemies[i3].bounds.width;
					playerBox.height = enemies[i3].bounds.height;
					// If no enemy in the table is active, projectiles do not move this step.
					if (enemies[i3].enabled == flagOn && player.mode == 1) {
						// Move the active projectiles; those leaving the screen are switched off
						for (i4 = 0; i4 < Constants.projectileCount; i4++) {
							if (player.projectiles[i4].inFlight == flagOn) {
								switch (player.direction) {
									case 1:
										player.projectiles[i4].bounds.x -= this.deltaX;
										player.projectiles[i4].bounds.y += this.deltaY;
										// A projectile is switched off once x leaves
										// 0..screenWidth or y leaves 0..screenHeight; a position
										// lying exactly on an edge stays active.
										if (player.projectiles[i4].bounds.x > StateCommonData.screenWidth || player.projectiles[i4].bounds.x < 0 || player.projectiles[i4].bounds.y < 0 || player.projectiles[i4].bounds.y > StateCommonData.screenHeight) {
											player.projectiles[i4].inFlight = flagOff;
										}
										break;
									case 2:
										player.projectiles[i4].bounds.x += this.deltaX;
										player.projectiles[i4].bounds.y -= this.deltaY;
										if (player.projectiles[i4].bounds.x > StateCommonData.screenWidth || player.projectiles[i4].bounds.x < 0 || player.projectiles[i4].bounds.y < 0 || player.projectiles[i4].bounds.y > StateCommonData.screenHeight) {
											player.projectiles[i4].inFlight = flagOff;
										}
										break;
									case 3:
										player.projectiles[i4].bounds.x -= this.deltaX;
										player.projectiles[i4].bounds.y -= this.deltaY;
										if (player.projectiles[i4].bounds.x > StateCommonData.screenWidth || player.projectiles[i4].bounds.x < 0 || player.projectiles[i4].bounds.y < 0 || player.projectiles[i4].bounds.y > StateCommonData.screenHeight) {
											player.projectiles[i4].inFlight = flagOff;
										}
										break;
									case 4:
										player.projectiles[i4].bounds.x += this.deltaX;
										player.projectiles[i4].bounds.y += this.deltaY;
										if (player.projectiles[i4].bounds.x > StateCommonData.screenWidth || player.projectiles[i4].bounds.x < 0 || player.projectiles[i4].bounds.y < 0 || player.projectiles[i4].bounds.y > StateCommonData.screenHeight) {
											player.projectiles[i4].inFlight = flagOff;
										}
										break;
									default:
										break;
								}
							}
						}
					}
				}
				return;
			case 4:
				// Type 4 steers puck only in action state 1 and player states 22 or 23. The
				// direction selects its flip and state; for example, direction 3 gives an
				// unflipped puck in state 1.
				if (player.mode == 1) {
					if (player.animIndex == 22 || player.animIndex == 23) {
						switch (player.facing) {
							case 1:
								puck.flipped = flagOn;
								puck.kind = 0;
								return;
							case 2:
								puck.flipped = flagOn;
								puck.kind = 1;
								return;
							case 3:
								puck.flipped = flagOff;
								puck.kind = 1;
								return;
							case 4:
								puck.flipped = flagOff;
								puck.kind = 0;
								return;
							default:
								return;
						}
					}
					return;
				}
				return;
			default:
				return;
		}
	}

	private void resetViewport() {
		Bounds viewBox = new Bounds();
		viewBox.x = -offsetX;
		viewBox.y = -offsetY;
		viewBox.width = StateCommonData.screenWidth;
		viewBox.height = StateCommonData.screenHeight;
	}

	/**
	 * Counts a fall when the player stands on no ground. At Constants.maxFails falls it totals the
	 * score and sets StateCommonData state 9 (game over); otherwise it enters state 12 (respawn).
	 */
	private void checkFallDeath() {
		// Raised only by the state lists below; while it is raised, the rest of the method does
		// nothing.
		boolean skipFallCheck = flagOff;
		// A fall is not checked while the player is in one of these states
		switch (player.type) {
			case 0:
				if (player.animIndex == 4 || player.animIndex == 5 || player.animIndex == 30 || player.animIndex == 31 || player.animIndex == 14 || player.animIndex == 15) {
					skipFallCheck = flagOn;
					break;
				}
				break;
			case 2:
				if (player.animIndex == 3 || player.animIndex == 2 || player.animIndex == 16 || player.animIndex == 17 || player.animIndex == 18 || player.animIndex == 19 || player.animIndex == 4 || player.animIndex == 5) {
					skipFallCheck = flagOn;
					break;
				}
				break;
			case 3:
				if (player.animIndex == 8 || player.animIndex == 2 || player.animIndex == 22 || player.animIndex == 23 || player.animIndex == 9 || player.animIndex == 3 || player.animIndex == 24 || player.animIndex == 25) {
					skipFallCheck = flagOn;
					break;
				}
				break;
		}
		if (skipFallCheck == flagOff) {
			boolean holdingMover = flagOff;
			// Zero or any positive tile index returns without any change.
			if (this.shapeTestResult < 0) {
				System.out.println(new StringBuffer().append("iCurrentTile :- ").append(this.shapeTestResult).toString());
				// A single grabbed mover is enough to hold off the fall count.
				for (int i = 0; i < this.moverCount; i++) {
					if (this.moverGrabbed[i] == flagOn) {
						holdingMover = flagOn;
					}
				}
				if (holdingMover == flagOff && busy == flagOff) {
					// Counted once for each call that passes every test above; reaching
					// Constants.maxFails ends the game.
					game.failCount++;
					if (game.failCount >= Constants.maxFails) {
						// The last fall: add up the score and end the game
						StateCommonData.savedStage = (byte) stage;
						// Example: a level score of 30 and player health 5 give 30 * 100 + 5 =
						// 3005, which is added to the total before both level counters return to
						// zero.
						game.stageScore = (game.stageScore * 100) + player.energy;
						game.totalScore += game.stageScore;
						game.stageScore = 0;
						game.failCount = 0;
						// The running total is published through StateCommonData.savedScore together
						// with state code 9, and only then are stopEffects and playSound
						// called with 4.
						StateCommonData.savedScore = game.totalScore;
						StateCommonData.playState = 9;
						gameCanvas.stopEffects();
						gameCanvas.playSound((byte) 4);
					} else {
						StateCommonData.playState = 12;
						// The code is stored in the static field first, so StateCommonData.playState and
						// the state passed to enterState are both 12.
						enterState(StateCommonData.playState, false);
					}
				}
			}
		}
	}

	/**
	 * Steps the animation of a type 2 player by one frame; other types return with no change. Each
	 * state advances its frame and wraps to 0 once the frame reaches that state's frameCount, and
	 * any state change happens only at that wrap.
	 */
	private void updatePlayerAnimation() {
		if (player.type == 2) {
			switch (player.animIndex) {
				case 0:
					player.frame++;
					// Example: with 6 frames, frame 5 becomes 6, reaches the count and wraps to 0.
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
					}
					break;
				case 1:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
					}
					break;
				case 2:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						// Each completed loop moves the player down by 2; state 2 calls startLevel()
						// once loopCount exceeds 10, and state 3 once it exceeds 20. Both states
						// share the same counter.
						this.loopCount++;
						player.bounds.y += 2;
						this.facingRight = flagOn;
						if (loopCount > 10) {
							startLevel();
						}
					}
					break;
				case 3:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						this.loopCount++;
						player.bounds.y += 2;
						this.facingRight = flagOn;
						player.animIndex = 3;
						if (loopCount > 20) {
							startLevel();
						}
					}
					break;
				case 4:
					player.frame++;
					// actionDone stays raised on every frame of states 4 and 5, which then hand
					// over to states 6 and 7 respectively.
					this.actionDone = flagOn;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 6;
					}
					break;
				case 5:
					player.frame++;
					this.actionDone = flagOn;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 7;
					}
					break;
				case 6:
					player.frame++;
					// State 6 lowers actionDone on every frame, whereas state 7 lowers it only
					// when its loop wraps.
					this.actionDone = flagOff;
					if (player.frame >= player.renderer.frameGroups[6].frameCount) {
						player.frame = 0;
						player.animIndex = 6;
					}
					break;
				case 7:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 7;
						this.actionDone = flagOff;
					}
					break;
				case 8:
					// States 8 and 9 play once and then settle into the looping states 7 and 6.
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 7;
					}
					break;
				case 9:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 6;
					}
					break;
				case 10:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						// releasePlayerSprites runs before the type switch and updatePlayerView runs
						// after it. If the direction is not one of the two listed, the type and
						// state stay as they were, but both calls still happen.
						releasePlayerSprites();
						switch (player.facing) {
							case 1:
								// State 10 with direction 1 or 4, and state 11 with direction 2 or
								// 3, turn the player into type 0 in state 27. States 12 and 13
								// turn it into type 3 in state 10 or state 4 instead.
								player.type = 0;
								player.flipped = flagOff;
								player.animIndex = 27;
								break;
							case 4:
								player.type = 0;
								player.flipped = flagOn;
								player.animIndex = 27;
								break;
						}
						updatePlayerView();
					}
					break;
				case 11:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						releasePlayerSprites();
						switch (player.facing) {
							case 2:
								player.type = 0;
								player.flipped = flagOff;
								player.animIndex = 27;
								break;
							case 3:
								player.type = 0;
								player.flipped = flagOn;
								player.animIndex = 27;
								break;
						}
						updatePlayerView();
					}
					break;
				case 12:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						releasePlayerSprites();
						switch (player.facing) {
							case 1:
								player.type = 3;
								player.flipped = flagOn;
								player.animIndex = 10;
								break;
							case 4:
								player.type = 3;
								player.flipped = flagOff;
								player.animIndex = 10;
								break;
						}
						updatePlayerView();
					}
					break;
				case 13:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						releasePlayerSprites();
						switch (player.facing) {
							case 2:
								player.type = 3;
								player.flipped = flagOn;
								player.animIndex = 4;
								break;
							case 3:
								player.type = 3;
								player.flipped = flagOff;
								player.animIndex = 4;
								break;
						}
						updatePlayerView();
					}
					break;
				case 14:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 14;
					}
					break;
				case 15:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 15;
					}
					break;
				case 16:
					// States 16 to 19 only loop their frames; they never change state here.
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						return;
					}
					return;
				case 17:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						return;
					}
					return;
				case 18:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						return;
					}
					return;
				case 19:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						return;
					}
					return;
				default:
					return;
			}
		}
	}
/*
 * Advances a player's animation by one tick through a frame-driven state machine. Each animation
 * index either loops on itself or hands off to a follow-up index, with the follow-up chosen by
 * stance 3 or stance 4. On set trigger frames it places attachments or puck next to the
 * player and sets the busy, actionDone and dirty flags. A standalone routine rasterises a line
 * with filled rectangles. Another routine copies a stage's tile-unit block table into the stageCheckpoints
 * and turns it into pixel rectangles using tileHeight.
 */

    /**
     * Call once per tick; it increments player.frame and, once the frame reaches the current
     * animation's frameCount, resets it and picks the next animIndex, so the frame is back below
     * frameCount before returning.
     */
    private void advanceAnimation() {
        // Any other stance leaves the frame and animation untouched.
        if (player.type == 3 || player.type == 4) {
            switch (player.animIndex) {
                case 0:
                // Stance 3 and stance 4 use paired indices, such as 0 and 18, that share one case
                // and differ only in which index they hand off to.
                case 18: {
                    ++player.frame;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        // Restarting at frame 2 rather than 0 means frames 0 and 1 play only on
                        // the first pass; the index stays the same, so this pair loops.
                        player.frame = 2;
                        if (player.type == 3) {
                            player.animIndex = 0;
                        } else if (player.type == 4) {
                            player.animIndex = 18;
                        }
                    }
                    break;
                }
                // Each finished cycle nudges the player down 2 pixels; the startLevel() call happens on
                // the 11th completion, because the check is loopCount > 10.
                case 1:
                case 21: {
                    ++player.frame;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        ++loopCount;
                        player.bounds.y += 2;
                        facingRight = flagOn;
                        if (loopCount > 10) {
                            startLevel();
                        }
                    }
                    break;
                }
                // Reached from either stance; the finish step below still branches on stance to
                // choose index 4 or 27.
                case 2: {
                    ++player.frame;
                    busy = flagOn;
                    // The equality checks run before the end-of-animation check, so each placement
                    // fires once per pass, on the tick the frame first equals the constant.
                    if (player.frame == Constants.ATTACK_FRAME_A) {
                        player.projectiles[0].inFlight = flagOn;
                        player.hitDone[0] = flagOff;
                        FrameRect frameRect = player.renderer.getFrameRect(2, player.frame, Constants.ATTACK_ANIM_A);
                        // Facing 2 puts attachment 0 just past the frame rectangle's far edge (x +
                        // width); facing 3 puts it 12 pixels before the rectangle's x. For any
                        // other facing the bounds stay as they were but aimAtTarget is still
                        // called.
                        if (player.facing == 2) {
                            player.projectiles[0].bounds.x = player.bounds.x + offsetX + frameRect.x + frameRect.width;
                            Bounds bounds = player.projectiles[0].bounds;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        } else if (player.facing == 3) {
                            player.projectiles[0].bounds.x = player.bounds.x + offsetX + frameRect.x - 12;
                            Bounds bounds = player.projectiles[0].bounds;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        }
                        // Aims with the freshly computed bounds, so placement must come before
                        // this call.
                        aimAtTarget(player.projectiles[0].bounds.x, player.projectiles[0].bounds.y);
                    } else if (player.frame == Constants.ATTACK_FRAME_B) {
                        player.projectiles[1].inFlight = flagOn;
                        player.hitDone[1] = flagOff;
                        FrameRect frameRect = player.renderer.getFrameRect(2, player.frame, Constants.ATTACK_ANIM_B);
                        if (player.facing == 2) {
                            // Attachment 1 is set a further 10 pixels out than attachment 0 in the
                            // facing-2 case.
                            player.projectiles[1].bounds.x = player.bounds.x + offsetX + frameRect.x + frameRect.width + 10;
                            Bounds bounds = player.projectiles[1].bounds;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        } else if (player.facing == 3) {
                            player.projectiles[1].bounds.x = player.bounds.x + offsetX + frameRect.x - 12;
                            Bounds bounds = player.projectiles[1].bounds;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        }
                        aimAtTarget(player.projectiles[1].bounds.x, player.projectiles[1].bounds.y);
                    }
                    actionDone = flagOn;
                    // For example, with frameCount 8 the frame runs 1..7 across ticks, and the
                    // tick that makes it 8 clears busy, resets to 0 and moves on.
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        busy = flagOff;
                        player.frame = 0;
                        if (player.type == 3) {
                            // Hands off to the looping animation 4 (stance 3) or 27 (stance 4).
                            player.animIndex = 4;
                        } else if (player.type == 4) {
                            player.animIndex = 27;
                        }
                    }
                    break;
                }
                case 3:
                case 25: {
                    ++player.frame;
                    actionDone = flagOn;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        if (player.type == 3) {
                            player.animIndex = 4;
                        } else if (player.type == 4) {
                            player.animIndex = 27;
                        }
                    }
                    break;
                }
                case 4:
                case 27: {
                    ++player.frame;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        // busy is cleared again on every cycle of this self-looping pair.
                        busy = flagOff;
                        if (player.type == 3) {
                            player.animIndex = 4;
                        } else if (player.type == 4) {
                            player.animIndex = 27;
                        }
                    }
                    break;
                }
                // Loops on itself with no flags touched.
                case 5:
                case 31: {
                    ++player.frame;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        if (player.type == 3) {
                            player.animIndex = 5;
                        } else if (player.type == 4) {
                            player.animIndex = 31;
                        }
                    }
                    break;
                }
                case 6:
                case 19: {
                    ++player.frame;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        // Loops on itself like 0/18, restarting at frame 2.
                        player.frame = 2;
                        if (player.type == 3) {
                            player.animIndex = 6;
                        } else if (player.type == 4) {
                            player.animIndex = 19;
                        }
                    }
                    break;
                }
                // Behaves exactly like 1/21: moves down 2 pixels per cycle and calls startLevel() after
                // more than 10 cycles.
                case 7:
                case 20: {
                    ++player.frame;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        ++loopCount;
                        player.bounds.y += 2;
                        facingRight = flagOn;
                        if (loopCount > 10) {
                            startLevel();
                        }
                    }
                    break;
                }
                // Mirrors animation 2 for facings 1 and 4; facing 1 subtracts the frame width,
                // while facing 4 adds it. Attachment 1 gets an extra 12 pixels of clearance either
                // way.
                case 8: {
                    ++player.frame;
                    busy = flagOn;
                    if (player.frame == Constants.ATTACK2_FRAME_A) {
                        player.projectiles[0].inFlight = flagOn;
                        player.hitDone[0] = flagOff;
                        FrameRect frameRect = player.renderer.getFrameRect(8, player.frame, Constants.ATTACK2_ANIM_A);
                        if (player.facing == 1) {
                            player.projectiles[0].bounds.x = player.bounds.x + offsetX + frameRect.x - frameRect.width;
                            Bounds bounds = player.projectiles[0].bounds;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        } else if (player.facing == 4) {
                            player.projectiles[0].bounds.x = player.bounds.x + offsetX + frameRect.x + frameRect.width;
                            Bounds bounds = player.projectiles[0].bounds;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        }
                        aimAtTarget(player.projectiles[0].bounds.x, player.projectiles[0].bounds.y);
                    } else if (player.frame == Constants.ATTACK2_FRAME_B) {
                        player.projectiles[1].inFlight = flagOn;
                        player.hitDone[1] = flagOff;
                        FrameRect frameRect = player.renderer.getFrameRect(8, player.frame, Constants.ATTACK2_ANIM_B);
                        if (player.facing == 1) {
                            player.projectiles[1].bounds.x = player.bounds.x + offsetX + frameRect.x - frameRect.width - 12;
                            Bounds bounds = player.projectiles[1].bounds;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        } else if (player.facing == 4) {
                            player.projectiles[1].bounds.x = player.bounds.x + offsetX + frameRect.x + frameRect.width + 12;
                            Bounds bounds = player.projectiles[1].bounds;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        }
                        aimAtTarget(player.projectiles[1].bounds.x, player.projectiles[1].bounds.y);
                    }
                    actionDone = flagOn;
                    // Finishing hands off to the looping pair 10/26 rather than 4/27.
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        busy = flagOff;
                        player.frame = 0;
                        if (player.type == 3) {
                            player.animIndex = 10;
                        } else if (player.type == 4) {
                            player.animIndex = 26;
                        }
                    }
                    break;
                }
                case 9:
                case 24: {
                    ++player.frame;
                    actionDone = flagOn;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        if (player.type == 3) {
                            player.animIndex = 10;
                        } else if (player.type == 4) {
                            player.animIndex = 26;
                        }
                    }
                    break;
                }
                case 10:
                case 26: {
                    ++player.frame;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        busy = flagOff;
                        if (player.type == 3) {
                            player.animIndex = 10;
                        } else if (player.type == 4) {
                            player.animIndex = 26;
                        }
                    }
                    break;
                }
                // dirty is raised on every tick while this pair loops on itself.
                case 11:
                case 30: {
                    ++player.frame;
                    dirty = flagOn;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        if (player.type == 3) {
                            player.animIndex = 11;
                        } else if (player.type == 4) {
                            player.animIndex = 30;
                        }
                    }
                    break;
                }
                // 12/29, 13/28, 14/16 and 15/17 play once and then fall into the looping 4/27 or
                // 10/26 pair.
                case 12:
                case 29: {
                    ++player.frame;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        if (player.type == 3) {
                            player.animIndex = 4;
                        } else if (player.type == 4) {
                            player.animIndex = 27;
                        }
                    }
                    break;
                }
                case 13:
                case 28: {
                    ++player.frame;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        if (player.type == 3) {
                            player.animIndex = 10;
                        } else if (player.type == 4) {
                            player.animIndex = 26;
                        }
                    }
                    break;
                }
                case 14:
                case 16: {
                    ++player.frame;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        if (player.type == 3) {
                            player.animIndex = 10;
                        } else if (player.type == 4) {
                            player.animIndex = 26;
                        }
                    }
                    break;
                }
                case 15:
                case 17: {
                    ++player.frame;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        if (player.type == 3) {
                            player.animIndex = 4;
                        } else if (player.type == 4) {
                            player.animIndex = 27;
                        }
                    }
                    break;
                }
                // Unlike the paired cases, this one always hands off to 26 whatever the stance.
                case 22: {
                    // Runs before the frame advances, and alignSprite runs after all changes, so
                    // both see this tick's state.
                    syncHeroSize();
                    ++player.frame;
                    // The frame rectangle comes from animation 8 with KICK_ANIM, not from
                    // animation 22 itself.
                    if (player.frame == Constants.KICK_FRAME) {
                        puck.enabled = flagOn;
                        FrameRect frameRect = player.renderer.getFrameRect(8, player.frame, Constants.KICK_ANIM);
                        if (player.facing == 1) {
                            // puck is placed 20 pixels beyond the frame rectangle, on the
                            // side set by facing; its y matches the player plus offsetY.
                            puck.bounds.x = player.bounds.x + offsetX - frameRect.x - frameRect.width - 20;
                            puck.bounds.y = player.bounds.y + offsetY;
                        } else if (player.facing == 4) {
                            puck.bounds.x = player.bounds.x + offsetX + frameRect.x + frameRect.width + 20;
                            puck.bounds.y = player.bounds.y + offsetY;
                        }
                    }
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        player.animIndex = 26;
                    }
                    alignSprite();
                    break;
                }
                // Always hands off to 27 when finished, whatever the stance.
                case 23: {
                    ++player.frame;
                    if (player.frame == Constants.PUNCH_FRAME) {
                        puck.enabled = flagOn;
                        FrameRect frameRect = player.renderer.getFrameRect(23, player.frame, Constants.PUNCH_ANIM);
                        if (player.facing == 2) {
                            puck.bounds.x = player.bounds.x + offsetX + frameRect.x + frameRect.width + 10;
                            // For facings 2 and 3, puck is lifted above the player by the
                            // frame rectangle's y plus height; the x gap is 10 pixels for facing 2
                            // and 20 for facing 3.
                            puck.bounds.y = player.bounds.y + offsetY - frameRect.y - frameRect.height;
                        } else if (player.facing == 3) {
                            puck.bounds.x = player.bounds.x + offsetX - frameRect.x - frameRect.width - 20;
                            puck.bounds.y = player.bounds.y + offsetY - frameRect.y - frameRect.height;
                        }
                    }
                    actionDone = flagOn;
                    if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
                        player.frame = 0;
                        player.animIndex = 27;
                    }
                }
            }
        }
    }

    /**
     * Draws from (x1,y1) to (x2,y2) with 1-pixel-wide fillRect calls; only the sloped paths use
     * thickness as each rectangle's height. The parameters are reused as running coordinates, so
     * their values change inside the method.
     */
    private static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int thickness) {
        int step  = 0;
        int dx;
        FrameRect rect  = new FrameRect();
        // The colour is set once before any branch, so all three drawing paths use it.
        g.setColor(155, 215, 255);
        // Horizontal lines are one rectangle of height 1. For x1=10, x2=4, left is 4 and length 6,
        // covering x 4..9. Equal endpoints give a zero-length rectangle.
        if (y1 == y2) {
            int left    = x1;
            int length    = x2 - x1;
            if (x1 > x2) {
                left = x2;
                length = x1 - x2;
            }
            rect.set(left, y1, length, 1);
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
            return;
        }
        // Vertical lines are one rectangle of width 1 starting at the smaller y, with the same
        // length rule as the horizontal case.
        if (x1 == x2) {
            int top    = y1;
            int length    = y2 - y1;
            if (y1 > y2) {
                top = y2;
                length = y1 - y2;
            }
            rect.set(x1, top, 1, length);
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
            return;
        }
        // Bresenham: walk the major axis, stepping the minor axis when the error term allows
        dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        // Shallow lines step x once per pixel; steep lines step y. A slope of exactly 1 takes the
        // steep path.
        if (dx > dy) {
            // Trace (0,0) to (4,2): dx=4, dy=2, error=0. The plotted pixels are (0,0), (1,1),
            // (2,1), (3,2) and (4,2), with error alternating between -4 and 0.
            int error = 2 * dy - dx;
            int x;
            // Walking left to right from x1, y2 is reused as the running y and starts at y1; step
            // is +1 when y rises, and -1 when it falls.
            if (x1 < x2) {
                if (y1 < y2) {
                    step = 1;
                }
                if (y1 > y2) {
                    x = x1;
                    step = -1;
                    y2 = y1;
                } else {
                    y2 = y1;
                    x = x1;
                }
            } else {
                // When x1 > x2 the walk starts at x2 with y2 as the starting y, and x2 takes x1's
                // value as the end; step is +1 when y1 lies above y2 numerically.
                if (y2 < y1) {
                    step = 1;
                }
                if (y2 > y1) {
                    step = -1;
                    x = x2;
                    x2 = x1;
                } else {
                    x = x2;
                    x2 = x1;
                }
            }
            // The end x is inclusive, so a line spanning dx columns plots dx+1 rectangles.
            for (; x <= x2; ++x) {
                rect.set(x, y2, 1, thickness);
                g.fillRect(rect.x, rect.y, rect.width, rect.height);
                if (error < 0) {
                    error += 2 * dy;
                    continue;
                }
                y2 += step;
                error += 2 * (dy - dx);
            }
        } else {
            // Steep walk: y2 becomes the running y from the smaller endpoint, yEnd the larger one,
            // and x1 the running x taken from that starting endpoint.
            int error = 2 * dx - dy;
            int yEnd;
            if (y1 < y2) {
                if (x1 < x2) {
                    step = 1;
                }
                if (x1 > x2) {
                    yEnd = y2;
                    y2 = y1;
                    step = -1;
                } else {
                    yEnd = y2;
                    y2 = y1;
                }
            } else {
                // Here y1 > y2 (equality returned earlier), so the walk starts at (x2,y2); step is
                // +1 when x grows toward x1.
                if (x2 < x1) {
                    step = 1;
                }
                if (x2 > x1) {
                    x1 = x2;
                    yEnd = y1;
                    step = -1;
                } else {
                    x1 = x2;
                    yEnd = y1;
                }
            }
            // Inclusive of yEnd; x moves by step only when the error term is not negative.
            for (; y2 <= yEnd; ++y2) {
                rect.set(x1, y2, 1, thickness);
                g.fillRect(rect.x, rect.y, rect.width, rect.height);
                if (error < 0) {
                    error += 2 * dx;
                    continue;
                }
                x1 += step;
                error += 2 * (dx - dy);
            }
        }
    }

    /**
     * Fills stageCheckpoints.cells with {column,row} tile pairs for the current stage, then turns each of
     * the first stageCheckpoints.count entries into a pixel rectangle. stageCheckpoints.cells and stageCheckpoints.zones must
     * already have room for the count used.
     */
    private void loadCheckpoints() {
        // Stages without a case skip the copy and go straight to the conversion loop, using the
        // existing count and layout.
        switch (stage) {
            case 1: {
                stageCheckpoints.count = 3;
                // Each pair is a tile column then a tile row; the conversion loop below multiplies
                // both by tileHeight.
                int[][] layout = new int[][]{{24, 16}, {9, 13}, {28, 6}};
                int   i = 0;
                while (i < stageCheckpoints.count) {
                    int n = 0;
                    while (n < 2) {
                        stageCheckpoints.cells[i][n] = layout[i][n];
                        ++n;
                    }
                    ++i;
                }
                break;
            }
            case 2: {
                stageCheckpoints.count = 3;
                int[][] layout = new int[][]{{29, 25}, {28, 7}, {47, 17}};
                int   i = 0;
                // The outer loop repeats the same copy count times, which leaves the same values
                // as the single pass used for stage 1.
                while (i < stageCheckpoints.count) {
                    int j = 0;
                    while (j < stageCheckpoints.count) {
                        int n = 0;
                        while (n < 2) {
                            stageCheckpoints.cells[j][n] = layout[j][n];
                            ++n;
                        }
                        ++j;
                    }
                    ++i;
                }
                break;
            }
            case 4: {
                stageCheckpoints.count = 2;
                int[][] layout = new int[][]{{37, 6}, {30, 19}};
                int   i = 0;
                while (i < stageCheckpoints.count) {
                    int j = 0;
                    while (j < stageCheckpoints.count) {
                        int n = 0;
                        while (n < 2) {
                            stageCheckpoints.cells[j][n] = layout[j][n];
                            ++n;
                        }
                        ++j;
                    }
                    ++i;
                }
                break;
            }
            case 5: {
                stageCheckpoints.count = 3;
                int[][] layout = new int[][]{{17, 12}, {52, 15}, {56, 19}};
                int   i = 0;
                while (i < stageCheckpoints.count) {
                    int j = 0;
                    while (j < stageCheckpoints.count) {
                        int n = 0;
                        while (n < 2) {
                            stageCheckpoints.cells[j][n] = layout[j][n];
                            ++n;
                        }
                        ++j;
                    }
                    ++i;
                }
                break;
            }
            case 7: {
                stageCheckpoints.count = 2;
                int[][] layout = new int[][]{{20, 12}, {17, 21}};
                int   i = 0;
                while (i < stageCheckpoints.count) {
                    int j = 0;
                    while (j < stageCheckpoints.count) {
                        int n = 0;
                        while (n < 2) {
                            stageCheckpoints.cells[j][n] = layout[j][n];
                            ++n;
                        }
                        ++j;
                    }
                    ++i;
                }
                break;
            }
            case 8: {
                stageCheckpoints.count = 1;
                int[][] layout = new int[][]{{20, 8}};
                int   i = 0;
                while (i < stageCheckpoints.count) {
                    int j = 0;
                    while (j < stageCheckpoints.count) {
                        int n = 0;
                        while (n < 2) {
                            stageCheckpoints.cells[j][n] = layout[j][n];
                            ++n;
                        }
                        ++j;
                    }
                    ++i;
                }
                break;
            }
            case 10: {
                stageCheckpoints.count = 1;
                int[][] layout = new int[][]{{16, 17}};
                int   i = 0;
                while (i < stageCheckpoints.count) {
                    int j = 0;
                    while (j < stageCheckpoints.count) {
                        int n = 0;
                        while (n < 2) {
                            stageCheckpoints.cells[j][n] = layout[j][n];
                            ++n;
                        }
                        ++j;
                    }
                    ++i;
                }
                break;
            }
            case 11: {
                stageCheckpoints.count = 2;
                int[][] layout = new int[][]{{16, 15}, {48, 12}};
                int   i = 0;
                while (i < stageCheckpoints.count) {
                    int j = 0;
                    while (j < stageCheckpoints.count) {
                        int n = 0;
                        while (n < 2) {
                            stageCheckpoints.cells[j][n] = layout[j][n];
                            ++n;
                        }
                        ++j;
                    }
                    ++i;
                }
            }
        }
        // For stage 1 with tileHeight 16, entry {24,16} becomes a rectangle at (384,256), 2 pixels
        // wide and 32 tall.
        for (int i = 0; i < stageCheckpoints.count; ++i) {
            stageCheckpoints.zones[i].x = stageCheckpoints.cells[i][0] * tileHeight;
            stageCheckpoints.zones[i].y = stageCheckpoints.cells[i][1] * tileHeight;
            // Every block is 2 pixels wide and two tiles tall, whatever the stage.
            stageCheckpoints.zones[i].width = 2;
            stageCheckpoints.zones[i].height = tileHeight * 2;
            // Each rebuilt block gets its flag reset from flagOff.
            stageCheckpoints.visited[i] = flagOff;
            // This sits inside the loop, so when stageCheckpoints.count is 0 locked is left unchanged.
            stageCheckpoints.locked = flagOff;
        }
    }
/*
 * Runs per-frame screen logic on shared public state. checkTutorialHints tests a reach area beside the
 * player against eight grid blocks on stage 1 and records which block was struck.
 * animateTypeZero steps the frame counters of live enemies. positionHitPoints works out a
 * grounded flag and places two anchor points on the player's sprite. None of the three takes
 * arguments or returns a value; each reads and writes the fields below, so player, tutorialHints, enemies,
 * typeZeroSprites, anchors and the flag fields must be set before any of them runs. Truth tests compare
 * against the flagOn and flagOff fields rather than boolean literals, so each result depends on
 * what those two fields hold.
 */
    /**
     * Only stage 1 has block logic, and only player sides 2 and 3 are tested. For each active cell
     * it builds a 20-by-20 block rect and a reach rect beside the player; on overlap it clears the
     * four held-direction flags, stores the cell index in tutorialHints.currentCell and hintIndex, sets
     * StateCommonData.playState to 24 and marks the cell in tutorialHints.hintShown. The loop never stops early,
     * so when several cells overlap, the highest index wins hintIndex and currentCell.
     */
    private void checkTutorialHints() {

        Bounds blockRect = new Bounds();
        Bounds hitRect = new Bounds();

        // Any stage other than 1 falls to the default branch and changes nothing.
        switch (stage) {
            case 1:
                // Walks exactly eight cells, so tutorialHints.cells and flags need at least eight
                // entries.
                for (int i = 0; i < 8; i++) {

                    // cells[i][0] gives the row and cells[i][1] the column. With tileWidth 20
                    // and cells[i] = {3, 5}, y = 3*20 = 60 and x = 5*20 + 20 = 120.
                    blockRect.y = tutorialHints.cells[i][0] * tileWidth;
                    blockRect.x = tutorialHints.cells[i][1] * tileWidth + tileWidth;
                    blockRect.width = 20;
                    blockRect.height = 20;

                    // Only cells whose flags entry equals flagOff are tested; a hit below sets it,
                    // so each hint shows once.
                    if (tutorialHints.hintShown[i] == flagOff) {

                        // Side 2 puts the reach area to the right of the player's x; side 3 puts
                        // it to the left. Any other side tests nothing.
                        switch (player.facing) {
                            case 2:
                                // The reach area starts at the player's x and is raised by the
                                // player's height from the player's y.
                                hitRect.x = player.bounds.x;
                                hitRect.y = player.bounds.y - player.bounds.height;
                                // State 3 widens the square reach area from 50 to 70 on each side.
                                if (player.type != 3) {
                                    hitRect.width = 50;
                                    hitRect.height = 50;

                                } else {
                                    hitRect.width = 70;
                                    hitRect.height = 70;
                                }

                                // The four flags and the hit data change only when rectsOverlap
                                // returns true for this cell.
                                if (rectsOverlap(hitRect, blockRect)) {
                                    // All four flags are cleared together on any hit, whichever
                                    // cell it was.
                                    heldUp = flagOff;
                                    heldLeft = flagOff;
                                    heldRight = flagOff;
                                    heldDown = flagOff;

                                    // Recorded before the switch below, which reads it back to
                                    // choose the branch and the flags slot.
                                    tutorialHints.currentCell = i;


                                    // In state 2 the player's animIndex is changed; as player.facing
                                    // is 2 in this branch, animIndex becomes 7.
                                    if (player.type == 2) {
                                        switch (player.facing) {
                                            case 1:
                                            case 4:
                                                player.animIndex = 6;
                                                break;
                                            case 2:
                                            case 3:
                                                player.animIndex = 7;
                                                break;
                                        }
                                    }

                                    // Every case copies the cell index into hintIndex, sets
                                    // playState 24 and marks flags for that cell, so
                                    // flags[i] ends up equal to flagOn for each cell hit.
                                    switch (tutorialHints.currentCell) {
                                        case 0:

                                            hintIndex = 0;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;

                                            break;

                                        case 1:
                                            hintIndex = 1;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;

                                            break;


                                        case 2:
                                            hintIndex = 2;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;

                                            break;

                                        case 3:

                                            hintIndex = 3;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;

                                            break;


                                        case 4:

                                            hintIndex = 4;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;


                                            break;

                                        case 5:

                                            hintIndex = 5;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;


                                            break;

                                        case 6:

                                            hintIndex = 6;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;


                                            break;

                                        case 7:

                                            hintIndex = 7;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;

                                            break;
                                    }
                                }
                                break;

                            // Mirror of side 2, with the reach area placed to the left of the
                            // player's x.
                            case 3:

                                if (player.type != 3) {
                                    hitRect.width = 50;
                                    hitRect.height = 50;

                                } else {
                                    hitRect.width = 70;
                                    hitRect.height = 70;
                                }
                                // The width is chosen first, because x depends on it. With player
                                // x 300 and width 50, the area spans x 250 to 300; in state 3 with
                                // width 70 it spans 230 to 300.
                                hitRect.x = player.bounds.x - hitRect.width;
                                hitRect.y = player.bounds.y - player.bounds.height;

                                // On overlap the same steps run as for side 2: clear the flags,
                                // record the cell, and set animIndex in state 2, which is 7 here
                                // since side is 3.
                                if (rectsOverlap(hitRect, blockRect)) {
                                    heldUp = flagOff;
                                    heldLeft = flagOff;
                                    heldRight = flagOff;
                                    heldDown = flagOff;
                                    tutorialHints.currentCell = i;


                                    if (player.type == 2) {
                                        switch (player.facing) {
                                            case 1:
                                            case 4:
                                                player.animIndex = 6;
                                                break;
                                            case 2:
                                            case 3:
                                                player.animIndex = 7;
                                                break;
                                        }
                                    }

                                    // Same per-cell handling as for side 2: hintIndex takes the
                                    // cell index, playState becomes 24 and the flags entry is
                                    // marked.
                                    switch (tutorialHints.currentCell) {
                                        case 0:

                                            hintIndex = 0;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;

                                            break;

                                        case 1:

                                            hintIndex = 1;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;


                                            break;


                                        case 2:

                                            hintIndex = 2;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;

                                            break;

                                        case 3:

                                            hintIndex = 3;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;



                                            break;



                                        case 4:

                                            hintIndex = 4;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;

                                            break;

                                        case 5:

                                            hintIndex = 5;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;

                                            break;

                                        case 6:

                                            hintIndex = 6;

                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;
                                            break;

                                        case 7:

                                            hintIndex = 7;
                                            StateCommonData.playState = 24;
                                            tutorialHints.hintShown[tutorialHints.currentCell] = flagOn;



                                            break;
                                    }
                                }
                                break;
                        }
                    }
                }//for
                break;



            // Stages other than 1 fall here and leave every field unchanged.
            default:

                break;
        }
    }

    /**
     * Advances one animation step for each live enemy among the first enemyCount. An enemy
     * counts only if its type is 0, visible equals flagOn and hidden equals flagOff. Anim 0 and 1
     * loop through their frame group; anim 2 and 3 cycle a short counter and hand the enemy to
     * updateActor each tick. Any other animIndex is left alone.
     */
    private void animateTypeZero() {
        for (int i = 0; i < enemyCount; i++) {

            // All three tests must pass; an enemy that is off screen, hidden or of a nonzero type
            // keeps its counter unchanged.
            if (enemies[i].type == 0 && enemies[i].visible == flagOn
                    && enemies[i].hidden == flagOff) {

                switch (enemies[i].kind) {
                    case 0:

                        // The counter wraps to 0 on reaching the group's frameCount. With
                        // frameCount 4 the counter goes 1, 2, 3, then back to 0, and animIndex
                        // stays 0, so the same loop repeats.
                        enemies[i].frame++;

                        if (enemies[i].frame >= typeZeroSprites.frameGroups[enemies[i].kind].frameCount) {
                            enemies[i].frame = 0;
                            enemies[i].kind = 0;
                        }
                        break;
                    case 1:

                        // Same wrap as anim 0, using the frame count of group 1.
                        enemies[i].frame++;

                        if (enemies[i].frame >= typeZeroSprites.frameGroups[enemies[i].kind].frameCount) {
                            enemies[i].frame = 0;
                            enemies[i].kind = 1;

                        }
                        break;
                    case 2:

                        enemies[i].frame++;

                        // The counter only runs 1, 2, 1, 2: on reaching 3 it resets to 1 instead
                        // of 0. A counter that starts at 0 reaches 1 after one tick and then joins
                        // the cycle.
                        if (enemies[i].frame >= 3) {
                            enemies[i].frame = 1;
                        }

                        enemies[i].kind = 2;
                        // updateActor receives the enemy's index and runs every tick this enemy is
                        // in anim 2, after the counter step.
                        updateActor(i);
                        break;

                    case 3:

                        enemies[i].frame++;

                        // Same 1-to-2 cycle as anim 2, followed by updateActor for this enemy.
                        if (enemies[i].frame >= 3) {
                            enemies[i].frame = 1;
                        }

                        enemies[i].kind = 3;
                        updateActor(i);
                        break;

                }
            }
        }
    }

    /**
     * Rebuilds grounded, then places anchors[0] and anchors[1] relative to player.bounds for the
     * player's side and state. Each side first checks the player against one board edge pair and
     * sets facingRight. Offsets come from fixed 2-by-2 rects or from frame rects returned by
     * player.renderer.getFrameRect. When a check fails or no branch matches, the anchors keep their
     * previous values.
     */
    private void positionHitPoints() {

        // Cleared first, so grounded is flagOn only when the test below matches during this call.
        grounded = flagOff;

        switch (player.type) {
            case 0:
            case 1:
                // Only states 0 and 1 with animIndex 6, 11, 22 or 27 count as grounded; every
                // other state leaves it flagOff.
                if (player.animIndex == 6
                        || player.animIndex == 11
                        || player.animIndex == 22
                        || player.animIndex == 27) {

                    grounded = flagOn;
                }
                break;
        }

        FrameRect frameBounds = new FrameRect();

        // While active differs from flagOff, neither the anchors nor facingRight change.
        if (active == flagOff) {

            if (player.facing == 3) {

                // Side 3 needs both x and y above 0; at 0 or below, nothing is moved.
                if (player.bounds.y > 0 && player.bounds.x > 0) {

                    facingRight = flagOff;

                    if (player.facing == 3) {
                        if (player.type == 3) {
                            if (player.animIndex != 2) {
                                // Only the x and y of each 2-by-2 rect are added; its size plays
                                // no part. Anchor 0 lands at player x + 28 and y + 60.
                                frameBounds.set(28, 60, 2, 2);
                                anchors[0].x = player.bounds.x + frameBounds.x;
                                anchors[0].y = player.bounds.y + frameBounds.y;

                                frameBounds.set(0, 60, 2, 2);
                                anchors[1].x = player.bounds.x + frameBounds.x;
                                anchors[1].y = player.bounds.y + frameBounds.y;
                            }
                        } else if (player.type == 0 || player.type == 1) {
                            // In states 0 and 1 the anchors move only while grounded is flagOn;
                            // otherwise they stay where they were.
                            if (grounded == flagOn) {

                                frameBounds = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);

                                // Anchor 0 sits an eighth of the frame's width in and a quarter of
                                // its height up from the bottom. Anchor 1 sits at the frame's
                                // right edge and top, as the height terms cancel. With bounds
                                // (100, 200) and frame (4, 10, 32, 40): anchor 0 is (108, 240) and
                                // anchor 1 is (136, 210).
                                anchors[0].x = player.bounds.x + frameBounds.x + (frameBounds.width / 8);
                                anchors[0].y = player.bounds.y + frameBounds.y + frameBounds.height
                                        - (frameBounds.height / 4);

                                anchors[1].x = player.bounds.x + frameBounds.x + frameBounds.width;
                                anchors[1].y = player.bounds.y + frameBounds.y + frameBounds.height
                                        - frameBounds.height;

                            }
                        } else if (player.type == 2) {

                            // State 2 uses fixed offsets: (5, 38) for anchor 0 and (15, 42) for
                            // anchor 1.
                            frameBounds.set(5, 38, 2, 2);
                            anchors[0].x = player.bounds.x + frameBounds.x;
                            anchors[0].y = player.bounds.y + frameBounds.y;


                            frameBounds.set(15, 42, 2, 2);
                            anchors[1].x = player.bounds.x + frameBounds.x;
                            anchors[1].y = player.bounds.y + frameBounds.y;

                        } else if (player.type == 4) {
                            // Each anchor in state 4 uses its own frame rect: anchor 0 a quarter
                            // of the width in and halfway down the frame, anchor 1 at the middle
                            // of the width and a quarter up from the bottom.
                            frameBounds = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_A);

                            anchors[0].x = player.bounds.x + frameBounds.x + (frameBounds.width / 4);
                            anchors[0].y = player.bounds.y + frameBounds.y + frameBounds.height
                                    - (frameBounds.height / 2);

                            frameBounds = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_B);

                            anchors[1].x = player.bounds.x + frameBounds.x
                                    + frameBounds.width - (frameBounds.width / 2);
                            anchors[1].y = player.bounds.y + frameBounds.y + frameBounds.height
                                    - (frameBounds.height / 4);

                        }
                    }
                }
            } else if (player.facing == 4) {

                // Side 4 requires the player's right and bottom edges to lie strictly inside the
                // board: x < boardWidth - width and y < boardHeight - height.
                if (player.bounds.y < boardHeight - player.bounds.height
                        && player.bounds.x < boardWidth - player.bounds.width) {
                    if (player.facing == 4) {

                        facingRight = flagOn;

                        if (player.type == 3) {

                            // For sides 4 and 1, state 3 skips the move while animIndex is 8; for
                            // sides 3 and 2 the skipped value is 2.
                            if (player.animIndex != 8) {
                                frameBounds.set(24, 56, 2, 2);
                                anchors[0].x = player.bounds.x + frameBounds.x;
                                anchors[0].y = player.bounds.y + frameBounds.y;


                                frameBounds.set(2, 59, 2, 2);
                                anchors[1].x = player.bounds.x + frameBounds.x;
                                anchors[1].y = player.bounds.y + frameBounds.y;
                            }
                        } else if (player.type == 0 || player.type == 1) {
                            if (grounded == flagOn) {

                                // Same grounded placement as side 3, from the same frame request.
                                frameBounds = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);

                                anchors[0].x = player.bounds.x + frameBounds.x + (frameBounds.width / 8);
                                anchors[0].y = player.bounds.y + frameBounds.y + frameBounds.height
                                        - (frameBounds.height / 4);

                                anchors[1].x = player.bounds.x + frameBounds.x + frameBounds.width;
                                anchors[1].y = player.bounds.y + frameBounds.y + frameBounds.height
                                        - frameBounds.height;

                            }
                        } else if (player.type == 2) {
                            // State 2 offsets for this side are (6, 41) and (16, 43).
                            frameBounds.set(6, 41, 2, 2);
                            anchors[0].x = player.bounds.x + frameBounds.x;
                            anchors[0].y = player.bounds.y + frameBounds.y;


                            frameBounds.set(16, 43, 2, 2);
                            anchors[1].x = player.bounds.x + frameBounds.x;
                            anchors[1].y = player.bounds.y + frameBounds.y;

                        } else if (player.type == 4) {

                            // Anchor 0 lies a quarter of the width in, at the frame's bottom edge,
                            // with no height subtracted.
                            frameBounds = player.renderer.getFrameRect(26, 0, Constants.RIGHT_FRAME_A);

                            anchors[0].x = player.bounds.x + frameBounds.x + (frameBounds.width / 4);
                            anchors[0].y = player.bounds.y + frameBounds.y + frameBounds.height;

                            frameBounds = player.renderer.getFrameRect(26, 0, Constants.RIGHT_FRAME_B);

                            // Anchor 1 lies a quarter of the width in and a quarter of the height
                            // up from the bottom of the second frame rect.
                            anchors[1].x = player.bounds.x + frameBounds.x
                                    + frameBounds.width / 4;
                            anchors[1].y = player.bounds.y + frameBounds.y + frameBounds.height
                                    - frameBounds.height / 4;


                        }
                    }
                }
            } else if (player.facing == 1) {

                // Side 1 requires x above 0 and the bottom edge inside the board height.
                if (player.bounds.x > 0 && player.bounds.y < boardHeight - player.bounds.height) {

                    // Sides 1 and 3 clear facingRight; sides 2 and 4 set it.
                    facingRight = flagOff;

                    if (player.facing == 1) {

                        if (player.type == 3) {

                            if (player.animIndex != 8) {
                                // Fixed offsets (22, 57) and (5, 58) for state 3 on this side.
                                frameBounds.set(22, 57, 2, 2);
                                anchors[0].x = player.bounds.x + frameBounds.x;
                                anchors[0].y = player.bounds.y + frameBounds.y;


                                frameBounds.set(5, 58, 2, 2);
                                anchors[1].x = player.bounds.x + frameBounds.x;
                                anchors[1].y = player.bounds.y + frameBounds.y;

                            }
                        } else if (player.type == 0 || player.type == 1) {
                            if (grounded == flagOn) {

                                frameBounds = player.renderer.getFrameRect(6, 0, 0);

                                frameBounds = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);

                                // Anchors use the same eighth-and-quarter placement as the other
                                // sides.
                                anchors[0].x = player.bounds.x + frameBounds.x + (frameBounds.width / 8);
                                anchors[0].y = player.bounds.y + frameBounds.y + frameBounds.height
                                        - (frameBounds.height / 4);

                                anchors[1].x = player.bounds.x + frameBounds.x + frameBounds.width;
                                anchors[1].y = player.bounds.y + frameBounds.y + frameBounds.height
                                        - frameBounds.height;

                            }
                        } else if (player.type == 2) {
                            // Uses the same offsets as side 4 in state 2.
                            frameBounds.set(6, 41, 2, 2);
                            anchors[0].x = player.bounds.x + frameBounds.x;
                            anchors[0].y = player.bounds.y + frameBounds.y;


                            frameBounds.set(16, 43, 2, 2);
                            anchors[1].x = player.bounds.x + frameBounds.x;
                            anchors[1].y = player.bounds.y + frameBounds.y;

                        } else if (player.type == 4) {

                            // Same frame rects and placement as side 4 in state 4.
                            frameBounds = player.renderer.getFrameRect(26, 0, Constants.RIGHT_FRAME_A);

                            anchors[0].x = player.bounds.x + frameBounds.x + (frameBounds.width / 4);
                            anchors[0].y = player.bounds.y + frameBounds.y + frameBounds.height;

                            frameBounds = player.renderer.getFrameRect(26, 0, Constants.RIGHT_FRAME_B);

                            anchors[1].x = player.bounds.x + frameBounds.x
                                    + frameBounds.width / 4;
                            anchors[1].y = player.bounds.y + frameBounds.y + frameBounds.height
                                    - frameBounds.height / 4;

                        }
                    }
                }

            } else if (player.facing == 2) {

                // Side 2 requires the right edge inside the board width and y above 0.
                if (player.bounds.x < boardWidth - player.bounds.width && player.bounds.y > 0) {

                    facingRight = flagOn;

                    if (player.facing == 2) {

                        if (player.type == 3) {

                            if (player.animIndex != 2) {
                                // Fixed offsets (25, 60) and (10, 55) for state 3 on this side,
                                // skipped while animIndex is 2.
                                frameBounds.set(25, 60, 2, 2);
                                anchors[0].x = player.bounds.x + frameBounds.x;
                                anchors[0].y = player.bounds.y + frameBounds.y;

                                frameBounds.set(10, 55, 2, 2);
                                anchors[1].x = player.bounds.x + frameBounds.x;
                                anchors[1].y = player.bounds.y + frameBounds.y;

                            }
                        } else if (player.type == 0 || player.type == 1) {
                            if (grounded == flagOn) {
                                // Same grounded placement as the other sides.
                                frameBounds = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);

                                anchors[0].x = player.bounds.x + frameBounds.x + (frameBounds.width / 8);
                                anchors[0].y = player.bounds.y + frameBounds.y + frameBounds.height
                                        - (frameBounds.height / 4);

                                anchors[1].x = player.bounds.x + frameBounds.x + frameBounds.width;
                                anchors[1].y = player.bounds.y + frameBounds.y + frameBounds.height
                                        - frameBounds.height;

                            }
                        } else if (player.type == 2) {

                            // State 2 offsets here are (5, 38) and (13, 42).
                            frameBounds.set(5, 38, 2, 2);
                            anchors[0].x = player.bounds.x + frameBounds.x;
                            anchors[0].y = player.bounds.y + frameBounds.y;


                            frameBounds.set(13, 42, 2, 2);
                            anchors[1].x = player.bounds.x + frameBounds.x;
                            anchors[1].y = player.bounds.y + frameBounds.y;

                        } else if (player.type == 4) {

                            // Anchor 0 sits at the bottom edge, a quarter of the width in.
                            frameBounds = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_A);

                            anchors[0].x = player.bounds.x + frameBounds.x + (frameBounds.width / 4);
                            anchors[0].y = player.bounds.y + frameBounds.y + frameBounds.height;

                            frameBounds = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_B);

                            // Anchor 1 sits three quarters across the second frame and a quarter
                            // up from its bottom. With frame (0, 0, 40, 20) and bounds (50, 80) it
                            // lands at (80, 95).
                            anchors[1].x = player.bounds.x + frameBounds.x
                                    + frameBounds.width - (frameBounds.width / 4);
                            anchors[1].y = player.bounds.y + frameBounds.y + frameBounds.height
                                    - frameBounds.height / 4;

                        }
                    }
                }
            }
        }
    }
/*
 * Advances one player and a table of units by one step per call. stepPlayer reads the four block
 * flags in the fixed order left, right, up, down. It either turns the player toward that diagonal
 * direction or, if the player already faces that way, moves it one step and recomputes the two
 * anchors from the new position. animateTypeTwo walks the first enemyCount enemy entries and steps
 * the frame counter of each enabled, non-idle kind 2 entry, falling into looping code 9 or 10 and
 * placing slot 0 at set frames. getTargetX and getTargetY give the player position relative to a
 * scroll value clamped at zero. Every boolean test goes through the fields flagOn and flagOff
 * rather than literals, so the behaviour depends on what those two hold.
 */

    /**
     * Handles one direction input for the player. A first input in a new direction only changes
     * animIndex and flipped and records direction. A repeat in the same direction moves the player
     * by stepX and stepY and rebuilds the anchors. For example, with direction 1 and heldLeft on,
     * the first call sets direction 3 without moving, and the next call with heldLeft still on
     * subtracts the steps from both coordinates.
     */
    private void stepPlayer() {
        // Scratch rect for kinds 2 and 3, whose anchors come from fixed 2x2 offsets; for kinds 0,
        // 1 and 4 it is replaced by the rect returned from renderer.
        FrameRect rect = new FrameRect();
        // Starts as flagOn and switches to flagOff for certain animation codes of each kind, which
        // blocks all input for this call. Kind 2 has no such codes, and any kind other than 0, 1,
        // 3 and 4 keeps flagOn.
        boolean flag = flagOn;
        if (player.type == 0) {
            switch (player.animIndex) {
                case 14:
                case 15:
                    flag = flagOff;
                    break;
                default:
                    break;
            }
        } else if (player.type == 1) {
            switch (player.animIndex) {
                case 30:
                case 31:
                    flag = flagOff;
                    break;
                default:
                    break;
            }
        } else if (player.type == 3) {
            // Kind 3 blocks on four codes; the other listed kinds block on two each.
            switch (player.animIndex) {
                case 2:
                case 8:
                case 12:
                case 13:
                    flag = flagOff;
                    break;
                default:
                    break;
            }
        } else if (player.type == 4) {
            switch (player.animIndex) {
                case 28:
                case 29:
                    flag = flagOff;
                    break;
                default:
                    break;
            }
        }
        // Nothing changes at all unless active and flag are both true.
        if (active && flag) {
            if (heldLeft == flagOn) {
                // Both coordinates must be above 0 because this step subtracts from both.
                if (player.bounds.y > 0 && player.bounds.x > 0) {
                    facingRight = flagOff;
                    // Already in state 3, so this is a repeat of the left input: step, then
                    // rebuild the anchors for the player's kind.
                    if (player.direction == 3) {
                        player.bounds.y = player.bounds.y - Constants.stepY;
                        player.bounds.x = player.bounds.x - Constants.stepX;
                        // Kind 3 anchors are fixed offsets from the position. For example, a
                        // position of (100, 40) gives anchors[0] = (128, 100) and anchors[1] =
                        // (100, 100).
                        if (player.type == 3) {
                            player.flipped = flagOff;
                            player.animIndex = 5;
                            rect.set(28, 60, 2, 2);
                            anchors[0].x = player.bounds.x + rect.x;
                            anchors[0].y = player.bounds.y + rect.y;
                            rect.set(0, 60, 2, 2);
                            anchors[1].x = player.bounds.x + rect.x;
                            anchors[1].y = player.bounds.y + rect.y;
                        } else if (player.type == 0 || player.type == 1) {
                            player.flipped = flagOn;
                            player.animIndex = 6;
                            // The frame rect drives the anchors. For rect (x 2, y 4, w 16, h 24)
                            // at position (100, 50), anchors[0] = (100+2+16/8, 50+4+24-6) = (104,
                            // 72) and anchors[1] = (118, 54). Integer division truncates, so a
                            // width below 8 adds nothing.
                            rect = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);
                            anchors[0].x = (player.bounds.x + rect.x) + rect.width / 8;
                            anchors[0].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                            anchors[1].x = player.bounds.x + rect.x + rect.width;
                            anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height;
                        } else if (player.type == 2) {
                            player.flipped = flagOff;
                            player.animIndex = 14;
                            rect.set(4, 38, 2, 2);
                            anchors[0].x = player.bounds.x + rect.x;
                            anchors[0].y = player.bounds.y + rect.y;
                            rect.set(15, 42, 2, 2);
                            anchors[1].x = player.bounds.x + rect.x;
                            anchors[1].y = player.bounds.y + rect.y;
                        } else if (player.type == 4) {
                            player.flipped = flagOff;
                            player.animIndex = 31;
                            // Kind 4 reads two different frames of group 27, one per anchor, so
                            // each anchor follows its own frame's bounds.
                            rect = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_A);
                            anchors[0].x = player.bounds.x + rect.x + rect.width / 4;
                            anchors[0].y = (player.bounds.y + rect.y + rect.height) - rect.height / 2;
                            rect = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_B);
                            anchors[1].x = player.bounds.x + rect.x + rect.width - rect.width / 2;
                            anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                        }
                    } else if (player.direction != 3) {
                        if (player.type == 3) {
                            player.flipped = flagOff;
                            player.animIndex = 4;
                        } else if (player.type == 0 || player.type == 1) {
                            player.flipped = flagOn;
                            player.animIndex = 11;
                        } else if (player.type == 2) {
                            player.flipped = flagOff;
                            player.animIndex = 7;
                        } else if (player.type == 4) {
                            player.flipped = flagOff;
                            player.animIndex = 27;
                        }
                    }
                    // Recorded after either branch, which is what turns the next identical input
                    // into a move.
                    player.direction = 3;
                }
            } else if (heldRight == flagOn) {
                // This step adds to both coordinates, so each must stay below the board size minus
                // the player size.
                if (player.bounds.y < boardHeight - player.bounds.height && player.bounds.x < boardWidth - player.bounds.width) {
                    // Unlike the other directions, facingRight is set only on the repeat step, so
                    // a first right input leaves it unchanged.
                    if (player.direction == 4) {
                        facingRight = flagOn;
                        player.bounds.y = player.bounds.y + Constants.stepY;
                        player.bounds.x = player.bounds.x + Constants.stepX;
                        if (player.type == 3) {
                            player.flipped = flagOff;
                            player.animIndex = 11;
                            rect.set(24, 56, 2, 2);
                            anchors[0].x = player.bounds.x + rect.x;
                            anchors[0].y = player.bounds.y + rect.y;
                            rect.set(2, 59, 2, 2);
                            anchors[1].x = player.bounds.x + rect.x;
                            anchors[1].y = player.bounds.y + rect.y;
                        } else if (player.type == 0 || player.type == 1) {
                            player.flipped = flagOn;
                            player.animIndex = 6;
                            rect = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);
                            anchors[0].x = (player.bounds.x + rect.x) + rect.width / 8;
                            anchors[0].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                            anchors[1].x = player.bounds.x + rect.x + rect.width;
                            anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height;
                        } else if (player.type == 2) {
                            player.flipped = flagOff;
                            player.animIndex = 15;
                            rect.set(6, 41, 2, 2);
                            anchors[0].x = player.bounds.x + rect.x;
                            anchors[0].y = player.bounds.y + rect.y;
                            rect.set(13, 43, 2, 2);
                            anchors[1].x = player.bounds.x + rect.x;
                            anchors[1].y = player.bounds.y + rect.y;
                        } else if (player.type == 4) {
                            player.flipped = flagOff;
                            player.animIndex = 30;
                            rect = player.renderer.getFrameRect(26, 0, Constants.RIGHT_FRAME_A);
                            anchors[0].x = player.bounds.x + rect.x + rect.width / 4;
                            anchors[0].y = player.bounds.y + rect.y + rect.height;
                            rect = player.renderer.getFrameRect(26, 0, Constants.RIGHT_FRAME_B);
                            anchors[1].x = player.bounds.x + rect.x + rect.width / 4;
                            anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                        }
                    } else if (player.direction != 4) {
                        if (player.type == 3) {
                            player.flipped = flagOff;
                            player.animIndex = 11;
                        } else if (player.type == 0 || player.type == 1) {
                            player.flipped = flagOn;
                            player.animIndex = 11;
                        } else if (player.type == 2) {
                            player.flipped = flagOff;
                            player.animIndex = 6;
                        } else if (player.type == 4) {
                            player.flipped = flagOff;
                            player.animIndex = 26;
                        }
                    }
                    player.direction = 4;
                }
            } else if (heldUp == flagOn) {
                // Up subtracts stepX and adds stepY, so x must be above 0 and y below boardHeight
                // minus the player height.
                if (player.bounds.x > 0 && player.bounds.y < boardHeight - player.bounds.height) {
                    facingRight = flagOff;
                    // Repeat of the up input: move, then rebuild the anchors using the same
                    // offsets and frame groups as the right step, with flipped set the other way
                    // for kinds 2, 3 and 4.
                    if (player.direction == 1) {
                        player.bounds.x = player.bounds.x - Constants.stepX;
                        player.bounds.y = player.bounds.y + Constants.stepY;
                        if (player.type == 3) {
                            player.flipped = flagOn;
                            player.animIndex = 11;
                            rect.set(25, 60, 2, 2);
                            anchors[0].x = player.bounds.x + rect.x;
                            anchors[0].y = player.bounds.y + rect.y;
                            rect.set(4, 57, 2, 2);
                            anchors[1].x = player.bounds.x + rect.x;
                            anchors[1].y = player.bounds.y + rect.y;
                        } else if (player.type == 0 || player.type == 1) {
                            player.flipped = flagOff;
                            player.animIndex = 6;
                            rect = player.renderer.getFrameRect(6, 0, 0);
                            rect = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);
                            anchors[0].x = (player.bounds.x + rect.x) + rect.width / 8;
                            anchors[0].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                            anchors[1].x = player.bounds.x + rect.x + rect.width;
                            anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height;
                        } else if (player.type == 2) {
                            player.flipped = flagOn;
                            player.animIndex = 15;
                            rect.set(6, 41, 2, 2);
                            anchors[0].x = player.bounds.x + rect.x;
                            anchors[0].y = player.bounds.y + rect.y;
                            rect.set(16, 43, 2, 2);
                            anchors[1].x = player.bounds.x + rect.x;
                            anchors[1].y = player.bounds.y + rect.y;
                        } else if (player.type == 4) {
                            player.flipped = flagOn;
                            player.animIndex = 30;
                            rect = player.renderer.getFrameRect(26, 0, Constants.RIGHT_FRAME_A);
                            anchors[0].x = player.bounds.x + rect.x + rect.width / 4;
                            anchors[0].y = player.bounds.y + rect.y + rect.height;
                            rect = player.renderer.getFrameRect(26, 0, Constants.RIGHT_FRAME_B);
                            anchors[1].x = player.bounds.x + rect.x + rect.width / 4;
                            anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                        }
                    } else if (player.direction != 1) {
                        if (player.type == 3) {
                            player.flipped = flagOn;
                            player.animIndex = 10;
                        } else if (player.type == 0 || player.type == 1) {
                            player.flipped = flagOff;
                            player.animIndex = 11;
                        } else if (player.type == 2) {
                            player.flipped = flagOn;
                            player.animIndex = 6;
                        } else if (player.type == 4) {
                            player.flipped = flagOn;
                            player.animIndex = 26;
                        }
                    }
                    player.direction = 1;
                }
            } else if (heldDown == flagOn && player.bounds.x < boardWidth - player.bounds.width && player.bounds.y > 0) {
                facingRight = flagOn;
                // Repeat of the down input: add stepX, subtract stepY, then rebuild the anchors
                // for the player's kind.
                if (player.direction == 2) {
                    player.bounds.x = player.bounds.x + Constants.stepX;
                    player.bounds.y = player.bounds.y - Constants.stepY;
                    if (player.type == 3) {
                        player.flipped = flagOn;
                        player.animIndex = 5;
                        rect.set(25, 60, 2, 2);
                        anchors[0].x = player.bounds.x + rect.x;
                        anchors[0].y = player.bounds.y + rect.y;
                        rect.set(10, 55, 2, 2);
                        anchors[1].x = player.bounds.x + rect.x;
                        anchors[1].y = player.bounds.y + rect.y;
                    } else if (player.type == 0 || player.type == 1) {
                        player.flipped = flagOff;
                        player.animIndex = 6;
                        rect = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);
                        anchors[0].x = (player.bounds.x + rect.x) + rect.width / 8;
                        anchors[0].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                        anchors[1].x = player.bounds.x + rect.x + rect.width;
                        anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height;
                    } else if (player.type == 2) {
                        player.flipped = flagOn;
                        player.animIndex = 14;
                        rect.set(4, 38, 2, 2);
                        anchors[0].x = player.bounds.x + rect.x;
                        anchors[0].y = player.bounds.y + rect.y;
                        rect.set(16, 43, 2, 2);
                        anchors[1].x = player.bounds.x + rect.x;
                        anchors[1].y = player.bounds.y + rect.y;
                    } else if (player.type == 4) {
                        player.flipped = flagOn;
                        player.animIndex = 31;
                        rect = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_A);
                        anchors[0].x = player.bounds.x + rect.x + rect.width / 4;
                        anchors[0].y = player.bounds.y + rect.y + rect.height;
                        rect = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_B);
                        // Here anchors[1].x sits a quarter width in from the frame's right edge.
                        // For example, rect.x 2 and width 16 at x 100 give 100+2+16-4 = 114.
                        anchors[1].x = (player.bounds.x + rect.x + rect.width) - rect.width / 4;
                        anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                    }
                } else if (player.direction != 2) {
                    if (player.type == 3) {
                        player.flipped = flagOn;
                        player.animIndex = 4;
                    } else if (player.type == 0 || player.type == 1) {
                        player.flipped = flagOff;
                        player.animIndex = 11;
                    } else if (player.type == 2) {
                        player.flipped = flagOn;
                        player.animIndex = 7;
                    } else if (player.type == 4) {
                        player.flipped = flagOn;
                        player.animIndex = 27;
                    }
                }
                // Set even on a turn-only call, so a down input always leaves direction 2.
                player.direction = 2;

            }
        }
    }

    /**
     * Returns the player x relative to the scroll, treating a negative scroll as 0. With x 120, a
     * scroll of 40 gives 80 and a scroll of -5 gives 120.
     */
    private int getTargetX() {
        int x = getScrollX();
        if (x < 0) {
            x = 0;
        }
        return player.bounds.x - x;
    }

    /**
     * Same clamping as getTargetX, applied to the vertical scroll and the player y.
     */
    private int getTargetY() {
        int y = getScrollY();
        if (y < 0) {
            y = 0;
        }
        return player.bounds.y - y;
    }

    /**
     * Advances each qualifying unit's animation by one frame per call. Only entries that are
     * enabled, not idle and of kind 2 are touched. Animation code 8, or any code outside 0 to 10,
     * matches no case, so such a unit's frame index stays where it is.
     */
    private void animateTypeTwo() {
        // Scratch rect, replaced by typeTwoSprites.getFrameRect wherever a slot is placed.
        FrameRect rect = new FrameRect();
        for (int i = 0; i < enemyCount; i++) {
            if (enemies[i].enabled == flagOn) {
                if (enemies[i].hidden == flagOff && enemies[i].type == 2) {
                    // Each code plays once through its frame group and then switches to code 9 or
                    // 10. Codes 9 and 10 restart themselves at frame 0.
                    switch (enemies[i].kind) {

                        // The frame index is compared after the increment, so it never holds a
                        // value equal to frameCount once this method returns. For frameCount 6,
                        // the call that reaches 6 resets it to 0 and changes the code.
                        case 1:
                            enemies[i].frame++;
                            if (enemies[i].frame >= typeTwoSprites.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].frame = 0;
                                enemies[i].kind = 10;
                            }
                            break;

                        case 2:
                            enemies[i].frame++;
                            if (enemies[i].frame >= typeTwoSprites.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].frame = 0;
                                enemies[i].kind = 9;
                            }
                            break;

                        // Slot 0 is placed once, on the call where level reaches shootFrame,
                        // and only when its direction is 4.
                        case 3:
                            enemies[i].frame++;
                            if (enemies[i].frame == Constants.shootFrame) {
                                rect = typeTwoSprites.getFrameRect(3, enemies[i].frame, Constants.shootFrameId);
                                if (enemies[i].shots[0].direction == 4) {
                                    // Subtracting the negated width adds it. For example,
                                    // position.x 40, offsetX 10, rect.x 5 and width 12 give a slot
                                    // x of 67.
                                    enemies[i].shots[0].bounds.x = (enemies[i].bounds.x + offsetX + rect.x) - -rect.width;
                                    // Likewise y is position.y plus offsetY plus rect.y.
                                    enemies[i].shots[0].bounds.y = (enemies[i].bounds.y + offsetY) - -rect.y;
                                    enemies[i].shots[0].inFlight = flagOn;
                                }
                            }
                            if (enemies[i].frame >= typeTwoSprites.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].frame = 0;
                                enemies[i].kind = 10;
                            }
                            break;

                        case 4:
                            enemies[i].frame++;
                            if (enemies[i].frame >= typeTwoSprites.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].frame = 0;
                                enemies[i].kind = 9;
                            }
                            break;

                        case 5:
                            enemies[i].frame++;
                            if (enemies[i].frame >= typeTwoSprites.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].frame = 0;
                                enemies[i].kind = 10;
                            }
                            break;

                        // At stepFrame the slot delay is reset to 0 for any slot type, then slot 0
                        // is placed only for slot types 2 and 3.
                        case 6:
                            enemies[i].frame++;
                            if (enemies[i].frame == Constants.stepFrame) {
                                enemies[i].shots[0].delay = 0;
                                rect = typeTwoSprites.getFrameRect(6, enemies[i].frame, Constants.stepFrameId);
                                if (enemies[i].shots[0].direction == 2) {
                                    enemies[i].shots[0].bounds.x = (enemies[0].bounds.x + offsetX + rect.x) - -rect.width;
                                    enemies[i].shots[0].bounds.y = (enemies[0].bounds.y + offsetY) - -rect.y;
                                    enemies[i].shots[0].inFlight = flagOn;
                                } else if (enemies[i].shots[0].direction == 3) {
                                    // Type 3 takes a fixed 12 off the x instead of adding the
                                    // frame width.
                                    enemies[i].shots[0].bounds.x = (enemies[0].bounds.x + offsetX + rect.x) - 12;
                                    enemies[i].shots[0].bounds.y = (enemies[0].bounds.y + offsetY) - -rect.y;
                                    enemies[i].shots[0].inFlight = flagOn;
                                }
                            }
                            if (enemies[i].frame >= typeTwoSprites.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].frame = 0;
                                enemies[i].kind = 9;
                            }
                            // updateActor runs on every frame of codes 6 and 7, after the wrap
                            // check, so it sees the already-updated level and kind.
                            updateActor(i);
                            break;

                        // Code 7 fires at frame 4 and reads its rect from frame group 3 with
                        // shootFrameId, not from its own group.
                        case 7:
                            enemies[i].frame++;
                            if (enemies[i].frame == 4) {
                                enemies[i].shots[0].delay = 0;
                                rect = typeTwoSprites.getFrameRect(3, enemies[i].frame, Constants.shootFrameId);
                                if (enemies[i].shots[0].direction == 4) {
                                    enemies[i].shots[0].bounds.x = (enemies[i].bounds.x + offsetX + rect.x) - -rect.width;
                                    enemies[i].shots[0].bounds.y = (enemies[i].bounds.y + offsetY) - -rect.y;
                                    enemies[i].shots[0].inFlight = flagOn;
                                } else if (enemies[i].shots[0].direction == 1) {
                                    enemies[i].shots[0].bounds.x = (enemies[i].bounds.x + offsetX + rect.x) - rect.width;
                                    enemies[i].shots[0].bounds.y = (enemies[i].bounds.y + offsetY) - -rect.y;
                                    enemies[i].shots[0].inFlight = flagOn;
                                }
                            }
                            if (enemies[i].frame >= typeTwoSprites.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].frame = 0;
                                enemies[i].kind = 10;
                            }
                            updateActor(i);
                            break;

                        // Code 0 plays once and then hands over to looping code 9.
                        case 0:
                            enemies[i].frame++;
                            if (enemies[i].frame >= typeTwoSprites.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].frame = 0;
                                enemies[i].kind = 9;
                            }
                            break;

                        // Codes 9 and 10 wrap to themselves, so a unit stays in them until
                        // something outside this method changes kind.
                        case 9:
                            enemies[i].frame++;
                            if (enemies[i].frame >= typeTwoSprites.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].frame = 0;
                                enemies[i].kind = 9;
                            }
                            break;

                        case 10:
                            enemies[i].frame++;
                            if (enemies[i].frame >= typeTwoSprites.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].frame = 0;
                                enemies[i].kind = 10;
                            }
                            break;
                    }
                }
            }
        }
    }
/*
 * Runs the per-frame play logic of a tile-scrolling game screen over shared public state: diagonal
 * type-2 shots that trigger the impact effect, looping enemy animations, platforms that ferry a grabbed player
 * between two tile ends, contact damage, and a camera that chases the player. Every routine reads
 * and writes the same fields (enemies, movers, anchors, offsetX/offsetY, facingRight) rather than
 * passing values, so the order of calls matters. Grabbing sets hitIndex and grabbedIndex, which
 * updateMovers then uses to carry the player and one anchor. updateMovers sets facingRight, which
 * scrollView uses to pick the horizontal edge it tracks.
 */
	/**
	 * Current camera step size; grown by scrollStep on large overshoot and decremented by one per
	 * scrollView call while above scrollMargin.
	 */
	public int              scrollCount;
	/**
	 * Trigger lines for scrolling, set to half the screen by initScroll; scrollMarginX is used
	 * when facing right and scrollLeftX otherwise.
	 */
	public int              scrollLeftX, scrollTopY, scrollBottomY;
	/**
	 * hitIndex is the anchor that touched a mover and grabbedIndex is that mover; both are only
	 * meaningful while moverGrabbed[grabbedIndex] is flagOn.
	 */
	public int              hitIndex, grabbedIndex;
	public boolean          cameraCatchingUp;
	//--------------------------------------------------------------------------
	private void moveTypeTwoShots() {
		// The hit box sits at the target position and has the player's size, so a flier is caught
		// by the spot the camera follows, not only by player.bounds.
		Bounds flyBounds = new Bounds();
		flyBounds.x = getTargetX();
		flyBounds.y = getTargetY();
		flyBounds.width = player.bounds.width;
		flyBounds.height = player.bounds.height;
		int i = 0;
		// Only type-2 enemies with shots whose inFlight flag is flagOn move. Directions 1 to 4 move
		// left-down, right-up, left-up and right-down by speedX and speedY per call.
		while (i < enemyCount) {
			if (enemies[i].type == 2) {
				int j = 0;
				while (j < Constants.slotCount) {
					if (enemies[i].shots[j].inFlight == flagOn) {
						int direction;
						direction = enemies[i].shots[j].direction;
						if (direction == 1) {
							enemies[i].shots[j].bounds.x -= Constants.speedX;
							enemies[i].shots[j].bounds.y += Constants.speedY;
							enemies[i].shots[j].ticks++;
							// A catch ends the slot and places the impactEffect at the player's
							// position shifted by offsetX/offsetY, raising typeTwoShotHit and clearing
							// typeTwoShotExpired.
							if (rectsOverlap(enemies[i].shots[j].bounds, flyBounds)) {
								enemies[i].shots[j].ticks = 0;
								enemies[i].shots[j].inFlight = flagOff;
								typeTwoShotExpired = flagOff;
								typeTwoShotHit = flagOn;
								impactEffect.enabled = flagOn;
								impactEffect.bounds.x = player.bounds.x + offsetX;
								impactEffect.bounds.y = player.bounds.y + offsetY;
							} else if (enemies[i].shots[j].ticks > 12) {
								enemies[i].shots[j].ticks = 0;
								enemies[i].shots[j].inFlight = flagOff;
								impactEffect.enabled = flagOn;
								typeTwoShotExpired = flagOn;
								typeTwoShotHit = flagOff;
								impactEffect.bounds.x = enemies[i].shots[j].bounds.x;
								impactEffect.bounds.y = enemies[i].shots[j].bounds.y;
							}
						} else
							if (direction == 2) {
							enemies[i].shots[j].bounds.x += Constants.speedX;
							enemies[i].shots[j].bounds.y -= Constants.speedY;
							enemies[i].shots[j].ticks++;
							// Same catch and timeout handling as direction 1; only the signs of
							// the step differ.
							if (rectsOverlap(enemies[i].shots[j].bounds, flyBounds)) {
								enemies[i].shots[j].ticks = 0;
								enemies[i].shots[j].inFlight = flagOff;
								typeTwoShotExpired = flagOff;
								typeTwoShotHit = flagOn;
								impactEffect.enabled = flagOn;
								impactEffect.bounds.x = player.bounds.x + offsetX;
								impactEffect.bounds.y = player.bounds.y + offsetY;
							} else if (enemies[i].shots[j].ticks > 12) {
								enemies[i].shots[j].ticks = 0;
								enemies[i].shots[j].inFlight = flagOff;
								impactEffect.enabled = flagOn;
								typeTwoShotExpired = flagOn;
								typeTwoShotHit = flagOff;
								impactEffect.bounds.x = enemies[i].shots[j].bounds.x;
								impactEffect.bounds.y = enemies[i].shots[j].bounds.y;
							}
						} else
							if (direction == 3) {
							enemies[i].shots[j].bounds.x -= Constants.speedX;
							enemies[i].shots[j].bounds.y -= Constants.speedY;
							enemies[i].shots[j].ticks++;
							// Same catch and timeout handling as direction 1, moving up and left.
							if (rectsOverlap(enemies[i].shots[j].bounds, flyBounds)) {
								enemies[i].shots[j].ticks = 0;
								enemies[i].shots[j].inFlight = flagOff;
								typeTwoShotExpired = flagOff;
								typeTwoShotHit = flagOn;
								impactEffect.enabled = flagOn;
								impactEffect.bounds.x = player.bounds.x + offsetX;
								impactEffect.bounds.y = player.bounds.y + offsetY;
							} else if (enemies[i].shots[j].ticks > 12) {
								enemies[i].shots[j].ticks = 0;
								enemies[i].shots[j].inFlight = flagOff;
								impactEffect.enabled = flagOn;
								typeTwoShotExpired = flagOn;
								typeTwoShotHit = flagOff;
								impactEffect.bounds.x = enemies[i].shots[j].bounds.x;
								impactEffect.bounds.y = enemies[i].shots[j].bounds.y;
							}
						} else
							if (direction == 4) {
							enemies[i].shots[j].bounds.x += Constants.speedX;
							enemies[i].shots[j].bounds.y += Constants.speedY;
							enemies[i].shots[j].ticks++;
							// Same catch and timeout handling as direction 1, moving down and
							// right.
							if (rectsOverlap(enemies[i].shots[j].bounds, flyBounds)) {
								enemies[i].shots[j].ticks = 0;
								enemies[i].shots[j].inFlight = flagOff;
								typeTwoShotExpired = flagOff;
								typeTwoShotHit = flagOn;
								impactEffect.enabled = flagOn;
								impactEffect.bounds.x = player.bounds.x + offsetX;
								impactEffect.bounds.y = player.bounds.y + offsetY;
							} else if (enemies[i].shots[j].ticks > 12) {
								enemies[i].shots[j].ticks = 0;
								enemies[i].shots[j].inFlight = flagOff;
								impactEffect.enabled = flagOn;
								typeTwoShotExpired = flagOn;
								typeTwoShotHit = flagOff;
								impactEffect.bounds.x = enemies[i].shots[j].bounds.x;
								impactEffect.bounds.y = enemies[i].shots[j].bounds.y;
							}
						}
					}
					j++;
				}
			}
			i++;
		}
	}
	//---------------------------------------------------------------------------
	private void animateTypeThree() {
		int frames;
		int counter, i;
		i = 0;
		// Steps enabled, non-hidden type-3 enemies through typeThreeSprites. level counts up to
		// the group's frameCount, then returns to 0 while kind is set back to its own value, so
		// each group loops and never moves on to another. A kind outside 0 to 3 is left
		// untouched.
		while (i < enemyCount) {
			if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff && enemies[i].type == 3) {
				switch (enemies[i].kind) {
					case 0:
						enemies[i].frame++;
						// frameCount is read from the group for the current kind; for example,
						// with 4 frames, ticks run 1, 2, 3 and reset to 0 on the fourth call.
						frames = typeThreeSprites.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].frame;
						if (counter >= frames) {
							enemies[i].frame = 0;
							enemies[i].kind = 0;
						}
						break;
					case 1:
						enemies[i].frame++;
						frames = typeThreeSprites.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].frame;
						if (counter >= frames) {
							enemies[i].frame = 0;
							enemies[i].kind = 1;
						}
						break;
					case 2:
						enemies[i].frame++;
						frames = typeThreeSprites.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].frame;
						if (counter >= frames) {
							enemies[i].frame = 0;
							enemies[i].kind = 2;
						}
						break;
					case 3:
						enemies[i].frame++;
						frames = typeThreeSprites.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].frame;
						if (counter >= frames) {
							enemies[i].frame = 0;
							enemies[i].kind = 3;
						}
						break;
				}// end switch
			}// end if
			i++;
		}// end for
	}// end function
	//------------------------------------------------------------------------
	private void animateTypeFour() {
		int frames;
		int counter, i;
		i = 0;
		// Same looping scheme as animateTypeThree, but for type-4 enemies, typeFourSprites and kinds
		// 0 to 11; i++ sits inside the extra block, so the loop still advances once per enemy.
		while (i < enemyCount) {
			{
				if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff && enemies[i].type == 4) {
					switch (enemies[i].kind) {
						case 0:
							enemies[i].frame++;
							frames = typeFourSprites.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].frame;
							if (counter >= frames) {
								enemies[i].frame = 0;
								enemies[i].kind = 0;
							}
							break;
						case 1:
							enemies[i].frame++;
							frames = typeFourSprites.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].frame;
							if (counter >= frames) {
								enemies[i].frame = 0;
								enemies[i].kind = 1;
							}
							break;
						case 2:
							enemies[i].frame++;
							frames = typeFourSprites.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].frame;
							if (counter >= frames) {
								enemies[i].frame = 0;
								enemies[i].kind = 2;
							}
							break;
						case 3:
							enemies[i].frame++;
							frames = typeFourSprites.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].frame;
							if (counter >= frames) {
								enemies[i].frame = 0;
								enemies[i].kind = 3;
							}
							break;
						case 4:
							enemies[i].frame++;
							frames = typeFourSprites.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].frame;
							// This group resets only when level equals frameCount exactly,
							// unlike the other cases, which reset at or above it.
							if (counter == frames) {
								enemies[i].frame = 0;
								enemies[i].kind = 4;
							}
							break;
						case 5:
							enemies[i].frame++;
							frames = typeFourSprites.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].frame;
							if (counter >= frames) {
								enemies[i].frame = 0;
								enemies[i].kind = 5;
							}
							break;
						case 6:
							enemies[i].frame++;
							frames = typeFourSprites.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].frame;
							if (counter >= frames) {
								enemies[i].frame = 0;
								enemies[i].kind = 6;
							}
							break;
						case 7:
							enemies[i].frame++;
							frames = typeFourSprites.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].frame;
							if (counter >= frames) {
								enemies[i].frame = 0;
								enemies[i].kind = 7;
							}
							break;
						case 8:
							enemies[i].frame++;
							frames = typeFourSprites.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].frame;
							if (counter >= frames) {
								enemies[i].frame = 0;
								enemies[i].kind = 8;
							}
							break;
						case 9:
							enemies[i].frame++;
							frames = typeFourSprites.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].frame;
							if (counter >= frames) {
								enemies[i].frame = 0;
								enemies[i].kind = 9;
							}
							break;
						case 10:
							enemies[i].frame++;
							frames = typeFourSprites.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].frame;
							if (counter >= frames) {
								enemies[i].frame = 0;
								enemies[i].kind = 10;
							}
							break;
						case 11:
							enemies[i].frame++;
							frames = typeFourSprites.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].frame;
							if (counter >= frames) {
								enemies[i].frame = 0;
								enemies[i].kind = 11;
							}
							break;
					}// end switch
				}// end if
				i++;
			}// end for
		}
	}// end function
	//------------------------------------------------------------------------
	private void animateTypeOne() {
		int frames;
		int counter, i;
		i = 0;
		while (i < enemyCount) {
			// Same looping scheme as animateTypeThree, for type-1 enemies drawn from typeOneSprites.
			if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff && enemies[i].type == 1) {
				switch (enemies[i].kind) {
					case 0:
						enemies[i].frame++;
						frames = typeOneSprites.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].frame;
						if (counter >= frames) {
							enemies[i].frame = 0;
							enemies[i].kind = 0;
						}
						break;
					case 1:
						enemies[i].frame++;
						frames = typeOneSprites.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].frame;
						if (counter >= frames) {
							enemies[i].frame = 0;
							enemies[i].kind = 1;
						}
						break;
					case 2:
						enemies[i].frame++;
						frames = typeOneSprites.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].frame;
						if (counter >= frames) {
							enemies[i].frame = 0;
							enemies[i].kind = 2;
						}
						break;
					case 3:
						enemies[i].frame++;
						frames = typeOneSprites.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].frame;
						if (counter >= frames) {
							enemies[i].frame = 0;
							enemies[i].kind = 3;
						}
						break;
				}// end switch
			}// end if
			i++;
		}// end for
	}// end function
	//------------------------------------------------------------------------
	private void updateMovers() {
		int minEnd, maxEnd;
		int i, j;
		i = 0;
		// The body does not use j, so each visible mover is updated Constants.anchorCount times
		// per call. Each of those passes counts as one tick of pauseTimer.
		while (i < moverCount) {
			j = 0;
			while (j < Constants.anchorCount) {
				if (movers[i].visible2) {
					// Index-5 movers run diagonally between two horizontal tile ends. For example,
					// with tileWidth 16, moverStartCells[i][1]=2 and moverEndCells[i][1]=10, minEnd is
					// 48 and maxEnd is 160.
					if (movers[i].pathType == 5) {
						minEnd = moverStartCells[i][1] * tileWidth + tileWidth;
						maxEnd = moverEndCells[i][1] * tileWidth;
						// The far-end test adds moverImage height minus one tile to x, so the mover
						// turns before its left edge reaches maxEnd. Reaching that end sets returning
						// to flagOn, and reaching minEnd sets it to flagOff.
						if (movers[i].bounds.x + moverImage.getHeight() - tileWidth >= maxEnd) {
							movers[i].returning = flagOn;
							movers[i].pauseTimer++;
						} else if (movers[i].bounds.x <= minEnd) {
							movers[i].returning = flagOff;
							movers[i].pauseTimer++;
						}
						if (movers[i].returning) {
							// pauseTimer works as a pause timer: -1 means moving. Arriving at an end
							// bumps it to 0 and then once per pass, and motion resumes only past
							// 50, giving a 51-pass wait before it is reset to -1.
							if (movers[i].pauseTimer > 50 || movers[i].pauseTimer == -1) {
								movers[i].bounds.x -= Constants.shiftX;
								movers[i].bounds.y += Constants.shiftY;
								// A grabbed mover carries the player and the gripping anchor by
								// the same step, so the grip point stays inside the mover's
								// diamond on the next checkGrab.
								if (moverGrabbed[i] == flagOn && grabbedIndex == i) {
									player.bounds.x -= Constants.shiftX;
									player.bounds.y += Constants.shiftY;
									anchors[hitIndex].x -= Constants.shiftX;
									anchors[hitIndex].y += Constants.shiftY;
									// Moving left here makes scrollView watch the left trigger
									// line.
									facingRight = flagOff;
								}
								movers[i].pauseTimer = -1;
							}
						} else {
							if (movers[i].pauseTimer > 50 || movers[i].pauseTimer == -1) {
								movers[i].bounds.x += Constants.shiftX;
								movers[i].bounds.y -= Constants.shiftY;
								if (moverGrabbed[i] == flagOn && grabbedIndex == i) {
									player.bounds.x += Constants.shiftX;
									player.bounds.y -= Constants.shiftY;
									anchors[hitIndex].x += Constants.shiftX;
									anchors[hitIndex].y -= Constants.shiftY;
									facingRight = flagOn;
								}
								movers[i].pauseTimer = -1;
							}
						}
					} else if (movers[i].pathType == 6) {
						// Index-6 movers run between two vertical ends. minEnd gets an extra half
						// tile unless moverStartCells[i][3] is 1, for example 3*16+8=56 with
						// tileWidth 16 and tileHeight 16.
						minEnd = moverStartCells[i][3] == 1 ? moverStartCells[i][0] * tileWidth : moverStartCells[i][0] * tileWidth + tileHeight / 2;
						maxEnd = moverEndCells[i][0] * tileHeight;
						// When moverEndCells[i][3] is not 1, the bottom test uses y plus half a
						// tile, so the mover turns half a tile earlier.
						if (moverEndCells[i][3] == 1) {
							if (movers[i].bounds.y >= maxEnd) {
								movers[i].returning = flagOff;
								movers[i].pauseTimer++;
							}
						} else if (movers[i].bounds.y + tileHeight / 2 >= maxEnd) {
							movers[i].returning = flagOff;
							movers[i].pauseTimer++;
						}
						// This top check runs after the bottom checks, so if both ends match in
						// one pass, the top wins and returning ends up flagOn.
						if (movers[i].bounds.y <= minEnd) {
							movers[i].returning = flagOn;
							movers[i].pauseTimer++;
						}
						if (movers[i].returning) {
							// returning flagOn moves down and right, and flagOff moves up and left,
							// with the same 51-pass pause at each end as index 5.
							if (movers[i].pauseTimer > 50 || movers[i].pauseTimer == -1) {
								movers[i].bounds.x += Constants.shiftX;
								movers[i].bounds.y += Constants.shiftY;
								if (moverGrabbed[i] == flagOn && grabbedIndex == i) {
									player.bounds.x += Constants.shiftX;
									player.bounds.y += Constants.shiftY;
									anchors[hitIndex].x += Constants.shiftX;
									anchors[hitIndex].y += Constants.shiftY;
									facingRight = flagOn;
								}
								movers[i].pauseTimer = -1;
							}
						} else {
							if (movers[i].pauseTimer > 50 || movers[i].pauseTimer == -1) {
								movers[i].bounds.x -= Constants.shiftX;
								movers[i].bounds.y -= Constants.shiftY;
								if (moverGrabbed[i] == flagOn && grabbedIndex == i) {
									player.bounds.x -= Constants.shiftX;
									player.bounds.y -= Constants.shiftY;
									anchors[hitIndex].x -= Constants.shiftX;
									anchors[hitIndex].y -= Constants.shiftY;
									facingRight = flagOff;
								}
								movers[i].pauseTimer = -1;
							}
						}
					}
				}// end if
				j++;
			}
			i++;
		}// end for
	}// end function
	//------------------------------------------------------------------------
	private void checkGrab() {
		Bounds box = new Bounds();
		boolean canGrab;
		int[][] corners;
		Point grip;
		Point[] quad;
		int i, j;
		// canGrab is set from the player's type and animation frame. Type 0 frame 11, type 3
		// frames 4 or 10, type 2 frames 6 or 7, and type 4 frames 26 or 27 set it, and any frame
		// that sets it makes the method return at once. The second type-0 branch is never reached,
		// because the first one catches type 0.
		canGrab = flagOff;
		if (player.type == 0) {
			switch (player.animIndex) {
				case 11:
					canGrab = flagOn;
					break;
			}
		} else
			if (player.type == 3) {
			switch (player.animIndex) {
				case 4:
				case 10:
					canGrab = flagOn;
					break;
			}
		} else
			if (player.type == 2) {
			switch (player.animIndex) {
				case 6:
				case 7:
					canGrab = flagOn;
					break;
			}
		} else
			if (player.type == 4) {
			switch (player.animIndex) {
				case 26:
				case 27:
					canGrab = flagOn;
					break;
			}
		} else
			if (player.type == 0) {
			switch (player.animIndex) {
				case 27:
					canGrab = flagOn;
					break;
			}
		}
		if (canGrab != flagOff) {
			return;
		}
		i = 0;
		while (i < moverCount) {
			if (movers[i].visible2 == flagOn) {
				// With box.width equal to moverImage width, the centring term on the next line is 0.
				// For the height, for example with moverImage height 40, (20-40)>>1 gives -10, and the
				// +4 makes -6.
				box.width = moverImage.getWidth();// grab box
				box.height = moverImage.getHeight();// grab box
				box.x = offsetX + movers[i].bounds.x + (moverImage.getWidth() - box.width >> 1);
				box.y = offsetY + movers[i].bounds.y + (moverImage.getHeight() / 2 - box.height >> 1) + 4;
				switch (player.type) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
						if (movers[i].pathType == 5) {
							// The four corners are the midpoints of the box's left, top, right and
							// bottom edges, forming a diamond that is tested for each anchor in
							// screen space.
							corners = new int[][] {
									{ box.x, box.y + box.height / 2 },
									{ box.x + box.width / 2, box.y },
									{ box.x + box.width, box.y + box.height / 2 },
									{ box.x + box.width / 2, box.y + box.height } };
							quad = new Point[Constants.cornerCount];
							j = 0;
							while (j < Constants.cornerCount) {
								quad[j] = new Point();
								j++;
							}
							j = 0;
							while (j < Constants.cornerCount) {
								quad[j].set(corners[j][0], corners[j][1]);
								j++;
							}
							grip = new Point();
							j = 0;
							while (j < Constants.anchorCount) {
								grip.x = anchors[j].x + offsetX;
								grip.y = anchors[j].y + offsetY;
								// The first anchor inside the diamond records hitIndex and
								// grabbedIndex and marks the player as holding. Each miss clears
								// moverGrabbed[i], so a mover no anchor touches ends up ungrabbed.
								if (containsPoint(quad, 4, grip)) {
									hitIndex = j;
									grabbedIndex = i;
									moverGrabbed[i] = flagOn;
									player.holding = flagOn;
									break;
								} else {
									moverGrabbed[i] = flagOff;
								}
								if (moverGrabbed[i] == flagOn) {
									break;
								}
								j++;
							}
						} else if (movers[i].pathType == 6) {
							// Same diamond test as for index-5 movers; the two branches differ
							// only in the mover index they accept.
							corners = new int[][] {
									{ box.x, box.y + box.height / 2 },
									{ box.x + box.width / 2, box.y },
									{ box.x + box.width, box.y + box.height / 2 },
									{ box.x + box.width / 2, box.y + box.height } };
							quad = new Point[Constants.cornerCount];
							j = 0;
							while (j < Constants.cornerCount) {
								quad[j] = new Point();
								j++;
							}
							j = 0;
							while (j < Constants.cornerCount) {
								quad[j].set(corners[j][0], corners[j][1]);
								j++;
							}
							grip = new Point();
							j = 0;
							while (j < Constants.anchorCount) {
								grip.x = anchors[j].x + offsetX;
								grip.y = anchors[j].y + offsetY;
								if (containsPoint(quad, 4, grip)) {
									hitIndex = j;
									grabbedIndex = i;
									moverGrabbed[i] = flagOn;
									player.holding = flagOn;
									break;
								} else {
									moverGrabbed[i] = flagOff;
								}
								if (moverGrabbed[i] == flagOn) {
									break;
								}
								j++;
							}
						}
						break;
				}
			}// end if
			i++;
		}// end for
	}// end function
	//------------------------------------------------------------------------
	private void applyContactDamage() {
		int i;
		boolean canHit;
		// Players of type 0 or 1 in frames 0 or 1 cannot be hurt; every other type and frame can.
		canHit = flagOn;
		switch (player.type) {
			case 0:
			case 1:
				switch (player.animIndex) {
					case 0:
					case 1:
						canHit = flagOff;
						break;
				}
				break;
		}
		i = 0;
		while (i < enemyCount) {
			// Only enabled, non-hidden enemies of type 0 or 3 hurt, using the full player.bounds.
			// Damage is applied on every call while they overlap, for example 2*contactDamage per
			// frame, and enemies[i].blinkState is set to 1.
			if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff) {
				if (enemies[i].type == 0 || enemies[i].type == 3) {
					if (rectsOverlap(enemies[i].bounds, player.bounds) && canHit) {
						player.energy -= Constants.contactDamage * 2;
						enemies[i].blinkState = 1;
					}
				}
			}
			i++;
		}
	}// end function
	//------------------------------------------------------------------------
	private void scrollView() {
		int currentScrollX, currentScrollY;
		int moveX, moveY;
		int x, y;
		int maxScrollX, maxScrollY;
		currentScrollX = getScrollX();
		currentScrollY = getScrollY();
		x = getTargetX();
		y = getTargetY();
		// Map size in pixels, for example 50 columns of 16 gives 800. The camera scrolls right
		// only while the current scroll is at most 800 minus screen width minus scrollMargin.
		maxScrollX = mapCols * tileWidth;
		maxScrollY = mapRows * tileHeight;
		int limit = GameScreen.scrollSpeedLimit;
		// scrollCount decays by one per call down to scrollMargin, and cameraCatchingUp stays flagOn
		// while it is above that floor.
		if (scrollCount > scrollMargin) {
			scrollCount--;
			cameraCatchingUp = flagOn;
		} else {
			cameraCatchingUp = flagOff;
		}
		if (facingRight) {
			if (x > scrollMarginX) {
				// Distance past the trigger line: with scrollMarginX 120 and target x 150, moveX
				// is 30. Within scrollMargin the camera moves by the raw distance, and beyond it
				// by scrollCount. scrollCount grows by scrollStep once the overshoot past
				// scrollMargin exceeds scrollSpeedLimit.
				moveX = Math.abs(x - scrollMarginX);
				if (currentScrollX <= maxScrollX - StateCommonData.screenWidth - scrollMargin) {
					if (moveX >= scrollMargin) {
						if (moveX - scrollMargin > limit) {
							scrollCount += GameScreen.scrollStep;
						}
						moveX = scrollCount;
					}
					setScrollX(currentScrollX + moveX);
				}
			}
		} else {
			if (x < scrollLeftX) {
				moveX = Math.abs(x - scrollLeftX);
				// Leftward scrolling stops once the scroll reaches 0 or less, but a single step
				// can still take it below 0.
				if (currentScrollX > 0) {
					if (moveX >= scrollMargin) {
						if (moveX - scrollMargin > limit) {
							scrollCount += GameScreen.scrollStep;
						}
						moveX = scrollCount;
					}
					setScrollX(currentScrollX - moveX);
				}
			}
		}
		// The two vertical checks are separate ifs, and each can raise scrollCount, so both
		// trigger lines are tested every call.
		if (y > scrollBottomY) {
			moveY = Math.abs(y - scrollBottomY);
			if (currentScrollY <= maxScrollY - StateCommonData.screenHeight - scrollMargin) {
				if (moveY >= scrollMargin) {
					if (moveY - scrollMargin > limit) {
						scrollCount += GameScreen.scrollStep;
					}
					moveY = scrollCount;
				}
				setScrollY(currentScrollY + moveY);
			}
		}
		if (y < scrollTopY) {
			moveY = Math.abs(y - scrollTopY);
			if (currentScrollY > 0) {
				if (moveY >= scrollMargin) {
					if (moveY - scrollMargin > limit) {
						scrollCount += GameScreen.scrollStep;
					}
					moveY = scrollCount;
				}
				setScrollY(currentScrollY - moveY);
			}
		}
	}// end function
	//--------------------------------------------------------------------------
	private int getScrollX() {
		// offsetX holds the negated scroll, so this returns the scroll position in world pixels.
		return -offsetX;
	}
	//--------------------------------------------------------------------------
	private int getScrollY() {
		return -offsetY;
	}
	//--------------------------------------------------------------------------
	private void initScroll() {
		// The cast applies before the division, so a screen width of 240 puts both horizontal
		// trigger lines at 120. The vertical lines sit 10 pixels below centre, for example 170 for
		// height 320.
		scrollMarginX = scrollLeftX = StateCommonData.screenWidth / 2;
		scrollTopY = scrollBottomY = StateCommonData.screenHeight / 2 + 10;
		grounded = flagOff;
		heldLeft = flagOff;
		heldUp = flagOff;
		heldDown = flagOff;
		heldRight = flagOff;
		facingRight = flagOff;
	}
	//--------------------------------------------------------------------------
	private static void initButtons() {
		// Fills positions for entries 0 to 14 from the screen size and sprite widths. Entry 6 sits
		// two entry-8 widths from the right edge, for example 240-40=200, and entry 5 is 100 to
		// its left.
		buttonX[4] = 50;
		buttonY[4] = 225;
		buttonX[6] = StateCommonData.screenWidth - (buttonSprites[8].width << 1);
		buttonY[6] = 270;
		buttonX[5] = buttonX[6] - 100;
		buttonY[5] = buttonY[6];
		// Entries 0 to 3 form a 2x2 grid 100 pixels apart, starting at (2, 180).
		buttonX[0] = 2;
		buttonY[0] = 180;
		buttonX[2] = buttonX[0];
		buttonY[2] = buttonY[0] + 100;
		buttonX[1] = buttonX[0] + 100;
		buttonY[1] = buttonY[0];
		buttonX[3] = buttonX[0] + 100;
		buttonY[3] = buttonY[0] + 100;
		buttonX[7] = StateCommonData.screenWidth - buttonSprites[11].width - 5;
		buttonY[7] = 5;
		buttonX[9] = 0;
		// Subtraction binds tighter than the shift, so this is (screenHeight - width) / 2, for
		// example (320-32)>>1 = 144, which centres vertically.
		buttonY[9] = StateCommonData.screenHeight - buttonSprites[9].width >> 1;
		buttonX[8] = StateCommonData.screenWidth - buttonSprites[9].width;
		buttonY[8] = StateCommonData.screenHeight - buttonSprites[9].width >> 1;
		// Entries 10 and 11 are centred horizontally at the top and bottom edges, and entries 8,
		// 9, 12 and 13 are centred vertically at the left and right edges.
		buttonX[10] = StateCommonData.screenWidth - buttonSprites[9].width >> 1;
		buttonY[10] = 0;
		buttonX[11] = StateCommonData.screenWidth - buttonSprites[9].width >> 1;
		buttonY[11] = StateCommonData.screenHeight - buttonSprites[9].width;
		buttonX[12] = 0;
		buttonY[12] = StateCommonData.screenHeight - buttonSprites[9].width >> 1;
		buttonX[13] = StateCommonData.screenWidth - buttonSprites[9].width;
		buttonY[13] = StateCommonData.screenHeight - buttonSprites[9].width >> 1;
		buttonX[14] = 0;
		buttonY[14] = 0;
	}
//---------------------------------------------------------------------------
/*
 * Shows one game screen: a menu state machine plus two tile-strip animations drawn from a shared
 * image. enterState sets up the shared static ScrollMenu for a state id, either building the item
 * list, wrapping and centring a text page, or opening a scrolling list through the game engine,
 * and enterSubActionState follows a menu's sub-action into the next state. getAnchorTileShape checks whether
 * a touch anchor lies inside one tile and turns a pixel x into a column index. drawBlock and
 * drawBlockWide share the animFrame counter, each call moving it one step and picking which
 * slice of blockImage shows through a clip window per tile.
 */

    /**
     * Id of the state last entered; enterSubActionState reads it to find the next state, so enterState
     * must run first.
     */
    public static int currentState;

    /** Enters a menu state (-1 means the first one, reset), optionally resetting its entry, and lays it out. */
    private void enterState(int state, boolean reset) {
        // -1 is turned into state 0 and always forces a reset, so callers can ask for a fresh
        // start without knowing the first id.
        if (state == -1) {
            state = 0;
            currentState = 0;
            reset = true;
        }
        currentState = state;

        // Shared setup done before the switch, so states with no case of their own (4, 5, 8 to 11,
        // and any other) still get 7 visible rows, mode 0 and viewport 5.
        gameMenu.setMaxVisible(7);
        gameMenu.setMode(0);
        // Resetting happens before layout so the entry starts clean; enterSubActionState passes false,
        // so an entry reached that way keeps its earlier state.
        if (reset) {
            gameMenu.entries[state].reset();
        }
        gameMenu.layoutViewport(5);

        switch (state) {
            case 0: {
                // Main menu: five text ids in display order, the middle one read from
                // StateCommonData.soundItemId when the state is entered.
                int[] menuIds = {18, 19, StateCommonData.soundItemId, 11, 20};
                // Parallel to menuIds; slot 2 is never set, so it keeps Java's default 0, while
                // slot 0 holds -1 and slots 1, 3 and 4 hold 1, 2 and 3.
                int[] jumpTargets = new int[5];
                jumpTargets[0] = -1;
                jumpTargets[1] = 1;
                jumpTargets[3] = 2;
                jumpTargets[4] = 3;
                // Both setItems and setEntries get the same count, 5, so items and entries stay
                // the same length.
                int count = menuIds.length;
                gameMenu.setItems(state, menuIds, jumpTargets, -1, -1, count, -1, -1, -1, -1);
                gameMenu.setEntries(state, menuIds, count);
                break;
            }
            case 1: {
                // Text page: the string is wrapped to the screen width minus the margin before its
                // height can be measured.
                String text = GameView.textResources.getString(37);
                GameView.textLayout.layoutText(gameCanvas.font, text, StateCommonData.screenWidth - Constants.textMargin);
                int textHeight = GameView.textLayout.getHeight();
                // Centres the text plus one row of phase height; with screen 320, phase 20 and
                // text 100, baseY is (320 - 20 - 100) >> 1 = 100. Text taller than the screen
                // gives a negative baseY.
                ScrollMenu.baseY = (StateCommonData.screenHeight - StateCommonData.bigFontHeight - textHeight) >> 1;
                gameMenu.setItems(state, null, null, -1, -1, 0, -1, 0, 3, 4);
                break;
            }
            case 2: {
                // Shift binds looser than addition, so this is (tipsScrollOffset + phase) * 2; margin
                // 10 and phase 20 give 60.
                ScrollMenu.baseY = Constants.tipsScrollOffset + StateCommonData.bigFontHeight << 1;
                // Rows that fit between equal top and bottom margins, plus a bonus; screen 320,
                // baseY 60 and phase 20 give (320 - 120) / 20 = 10 rows before the bonus.
                int visibleRows = (StateCommonData.screenHeight - (ScrollMenu.baseY << 1)) / StateCommonData.bigFontHeight + Constants.lineOffset;
                // setItems is applied both before and after setTextById here, so the menu holds state
                // 2 items on both sides of the list opening.
                gameMenu.setItems(state, null, null, 11, -1, 0, -1, 0, -1, 2);
                gameCanvas.scrollableText.setTextById(111, visibleRows);
                gameMenu.setItems(state, null, null, 11, -1, 0, -1, 0, -1, 2);
                break;
            }
            case 3: {
                String text = GameView.textResources.getString(38);
                GameView.textLayout.layoutText(gameCanvas.font, text, StateCommonData.screenWidth - Constants.textMargin);
                int textHeight = GameView.textLayout.getHeight();
                ScrollMenu.baseY = (StateCommonData.screenHeight - StateCommonData.bigFontHeight - textHeight) >> 1;
                gameMenu.setItems(state, null, null, -1, -1, 0, -1, 0, 3, 4);
                break;
            }
            case 6: {
                // Same margin and row arithmetic as state 2, with stageTextId as the list to open and
                // stageTitleTextId handed to setItems.
                ScrollMenu.baseY = Constants.tipsScrollOffset + StateCommonData.bigFontHeight << 1;
                int visibleRows = (StateCommonData.screenHeight - (ScrollMenu.baseY << 1)) / StateCommonData.bigFontHeight + Constants.lineOffset;
                gameCanvas.scrollableText.setTextById(stageTextId, visibleRows);
                gameMenu.setItems(state, null, null, stageTitleTextId, -1, 0, -1, -1, -1, -1);
                break;
            }
            case 7: {
                ScrollMenu.baseY = Constants.tipsScrollOffset + StateCommonData.bigFontHeight << 1;
                int visibleRows = (StateCommonData.screenHeight - (ScrollMenu.baseY << 1)) / StateCommonData.bigFontHeight + Constants.lineOffset;
                gameCanvas.scrollableText.setTextById(groupTextId, visibleRows);
                // groupTitleTextId is forwarded only when set; otherwise -1 fills that argument.
                if (groupTitleTextId != -1) {
                    gameMenu.setItems(state, null, null, groupTitleTextId, -1, 0, -1, -1, -1, -1);
                } else {
                    gameMenu.setItems(state, null, null, -1, -1, 0, -1, -1, -1, -1);
                }
                break;
            }
            case 12: {
                // The status is read here to pick string 86 or 87, before it is reset lower down
                // in this case.
                if (player.status > Constants.statusLimit) {
                    // Lives left is maxFails minus failCount; with maxFails 3 and failCount 1 the
                    // line ends "Number of lives left: 2".
                    String text = GameView.textResources.getString(86) + "\n\n" + "Number of lives left: " + (Constants.maxFails - this.game.failCount);
                    GameView.textLayout.layoutText(gameCanvas.font, text, StateCommonData.screenWidth - Constants.textMargin);
                } else {
                    String text = GameView.textResources.getString(87) + "\n\n" + "Number of lives left: " + (Constants.maxFails - this.game.failCount);
                    GameView.textLayout.layoutText(gameCanvas.font, text, StateCommonData.screenWidth - Constants.textMargin);
                }
                // Height is measured after whichever branch wrapped its text, then centred as in
                // states 1 and 3.
                int textHeight = GameView.textLayout.getHeight();
                ScrollMenu.baseY = (StateCommonData.screenHeight - StateCommonData.bigFontHeight - textHeight) >> 1;
                gameMenu.setItems(state, null, null, -1, -1, 0, -1, 0, 3, 4);
                // Reset after the message is built so the branch above saw the old status;
                // entering state 12 again shows the message chosen by the reset value.
                player.status = Constants.statusReset;
                break;
            }
            // Unlisted states keep only the shared setup done before the switch.
            default:
                break;
        }
    }

    /**
     * Moves to the state named by the current state's sub-action, without resetting its entry;
     * with no sub-action nothing changes, not even currentState.
     */
    private void enterSubActionState() {
        if (gameMenu.hasSubAction(currentState)) {
            enterState(gameMenu.getSubAction(currentState), false);
        }
    }

    /** Returns bx / tileWidth if the anchor lies inside the tile at (x, y), otherwise -100. */
    private int getAnchorTileShape(int x, int y, int bx, int anchorIndex) {
        // Touch point in screen space: the chosen anchor plus the screen offset, the same offset
        // used when drawing.
        Point touch = new Point();
        touch.x = anchors[anchorIndex].x + offsetX;
        touch.y = anchors[anchorIndex].y + offsetY;

        // Constants.cornerCount must be at most 4, because the loop below reads one row of corners
        // per slot.
        Point[] quad = new Point[Constants.cornerCount];
        for (int i = 0; i < quad.length; i++) {
            quad[i] = new Point();
        }

        // Corners run clockwise from the top-left: (x, y), right edge, bottom-right, bottom-left,
        // making a tileWidth by tileHeight rectangle.
        int[][] corners = {
            {x, y},
            {tileWidth + x, y},
            {tileWidth + x, tileHeight + y},
            {x, tileHeight + y},
        };
        for (int i = 0; i < quad.length; i++) {
            quad[i].set(corners[i][0], corners[i][1]);
        }

        // Only the first 4 corners are passed, whatever the quad's length.
        boolean inside = containsPoint(quad, 4, touch);
        // bx is divided by integer division and does not depend on x or y; bx 95 and tileWidth 32
        // give column 2. -100 marks a miss.
        return inside ? bx / tileWidth : -100;
    }

    /**
     * Draws the tiles of one block in a 275-frame cycle: shifted by two tile widths, then one,
     * then unshifted while the item's visibility matches, then one and two again.
     */
    private void drawBlock(Graphics g, int blockIndex) {
        // Counted before any test, so the first call draws at frame 1 and frames 1 to 49 draw
        // nothing.
        animFrame++;
        // Clip is reset to the full screen first, so a clip left by an earlier draw does not hide
        // the first tile.
        StateCommonData.setClipFull(g);
        final int anchor = 20;
        // Frames 50 to 55: the image sits four tile widths (tileWidth * 2 * 2) left of each clip,
        // so the clip shows image columns 4w to 6w.
        if (animFrame >= 50 && animFrame <= 55) {
            // Column 3 equal to 5 lays tiles out rightward from one tile past the item, tile i at
            // x + w(i + 1); otherwise leftward, tile i at x - w·i.
            if (blockStates[blockIndex][3] == 5) {
                // One pass per tile; a count of zero or less draws nothing in this phase.
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    // Column 4 picks the vertical stagger: tiles climb by tileHeight / 2 per step,
                    // starting level or one half step up depending on layout and this value. The
                    // halving is integer, so tileHeight 15 climbs 7 pixels per tile.
                    if (blockStates[blockIndex][4] == 2) {
                        // Window of two tile widths by one tile height over tile i; only the part
                        // of blockImage under it appears.
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        // The draw x is the clip x minus the shift; with w 16 and clip x 100 the
                        // image starts at 36, so image columns 64 to 95 show.
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Frames 56 to 62: shift of two tile widths (tileWidth * 2 * 1), showing image columns 2w
        // to 4w. Frame 62 also meets the next phase's test, so both slices are drawn over each
        // other then.
        if (animFrame >= 56 && animFrame <= 62) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Frames 62 to 250: no shift, image columns 0 to 2w, drawn only while visible2 matches
        // flagOn; otherwise this span is blank. The other phases ignore visibility.
        if (animFrame >= 62 && animFrame <= 250 && levelBlocks[blockIndex].visible2 == flagOn) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Frames 250 to 265 repeat the two-tile-width shift; 250 overlaps the phase before and 265
        // the one after.
        if (animFrame >= 250 && animFrame <= 265) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Frames 265 to 275 repeat the four-tile-width shift, mirroring the start of the cycle.
        if (animFrame >= 265 && animFrame <= 275) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Wraps only on exactly 275, after that frame is drawn, so one cycle is 275 calls. A
        // counter already past 275, such as one left by drawBlockWide, keeps counting and
        // draws nothing.
        if (animFrame == 275) {
            animFrame = 0;
        }
    }

    /** Same drawing as drawBlock, but over a slower 860-frame cycle. */
    private void drawBlockWide(Graphics g, int blockIndex) {
        // Same counter as drawBlock, moved before any test, so frames 1 to 49 draw nothing.
        animFrame++;
        StateCommonData.setClipFull(g);
        final int anchor = 20;
        // Frames 50 to 65: four-tile-width shift, the same layout, stagger and clip rules as in
        // drawBlock.
        if (animFrame >= 50 && animFrame <= 65) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Frames 66 to 77: two-tile-width shift; frame 77 also meets the next test, so two slices
        // overlap then.
        if (animFrame >= 66 && animFrame <= 77) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Frames 77 to 800: unshifted slice, drawn only while visible2 equals flagOn, so
        // this span is blank when they differ.
        if (animFrame >= 77 && animFrame <= 800 && levelBlocks[blockIndex].visible2 == flagOn) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Frames 800 to 840: two-tile-width shift again; frames 800 and 840 also meet the tests
        // next to them.
        if (animFrame >= 800 && animFrame <= 840) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 1, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Frames 840 to 860: four-tile-width shift, closing the cycle.
        if (animFrame >= 840 && animFrame <= 860) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1), offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        EngineCanvas.drawImage(g, blockImage, offsetX + levelBlocks[blockIndex].bounds.x - tileWidth * i - tileWidth * 2 * 2, offsetY + levelBlocks[blockIndex].bounds.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Wraps only on exactly 860, after that frame is drawn, so a full cycle is 860 calls; a
        // counter started above 860 is never wrapped here.
        if (animFrame == 860) {
            animFrame = 0;
        }
    }
/*
 * Runs one gameplay screen: the per-frame simulation of a level and the drawing of whichever scene
 * the shared StateCommonData.playState selects. update advances the level only in states 4, 23 and 24,
 * through a fixed chain of steps, and then checks player health to move to state 9 or 12.
 * drawScene dispatches on the same playState to drawGame, menus, dialogs and text screens. drawGame
 * paints its layers in a fixed back-to-front order. startLevel must run before drawing, because it
 * creates player, stepStart and anchors and calls the level loaders in order. The set* helpers each
 * build a fresh SpriteRenderer that the draw methods pick by layer.
 */
    /**
     * Shared by all enemies rather than kept per enemy, so two blinking enemies advance the same
     * counter.
     */
    public int blinkCount;

    /**
     * Copies GameView.selectedRow into the current entry's selection, then acts on the chosen
     * item. Afterwards it follows the menu's own action for currentState, unless a branch set
     * checknext.
     */
    private void confirmMenuItem() {
        gameMenu.entries[currentState].cursor = GameView.selectedRow;
        boolean checknext = false;
        switch (currentState) {
            case 0:
                // In state 0, actions -1 and -2 do nothing here, although the menu's follow-up
                // action below still runs.
                if (gameMenu.items[gameMenu.entries[currentState].cursor].textId == -1 || gameMenu.items[gameMenu.entries[currentState].cursor].textId == -2) {
                    break;
                }
                switch (gameMenu.items[gameMenu.entries[currentState].cursor].textId) {
                    // Actions 7 and 8 are a pair: 7 turns sound off and sets soundItemId to 8,
                    // and 8 turns it on, sets soundItemId to 7 and calls playSound(1).
                    case 7:
                        StateCommonData.soundItemId = 8;
                        GameView.soundOn = false;
                        gameCanvas.stopEffects();
                        checknext = false;
                        break;
                    case 8:
                        StateCommonData.soundItemId = 7;
                        GameView.soundOn = true;
                        gameCanvas.stopEffects();
                        gameCanvas.playSound((byte) 1);
                        break;
                    // Action 18 starts play (playState 4) and sets checknext, so the menu's follow-up
                    // state change is skipped.
                    case 18:
                        StateCommonData.playState = 4;
                        checknext = true;
                        break;
                }
                break;
            case 1:
                // State 1 rewinds to level 0 and loadProgress 0 and sets playState to 16.
                // canAdvance is cleared here and set again only by state 3.
                gameCanvas.stopEffects();
                StateCommonData.playState = 16;
                StateCommonData.playLoadStep = 0;
                loadProgress = 0;
                canAdvance = false;
                break;
            case 3:
                // State 3 reloads menu assets and level state, notifies listener 1 and sets currentScreen
                // to 1.
                gameMenu.loadAssets();
                resetLevelState();
                MainMenuScreen.menuState = 0;
                StateCommonData.savedCursor = 0;
                switchToScreen(1, true);
                StateCommonData.currentScreen = 1;
                canAdvance = true;
                break;
        }

        // The second argument to enterState is true only when the target differs. For example,
        // currentState 0 with getAction returning 3 calls enterState(3, true), while a target of 0
        // calls enterState(0, false).
        if (!checknext && gameMenu.hasAction(currentState)) {
            final int nextState = gameMenu.getAction(currentState);
            enterState(nextState, nextState != currentState);
        }
    }

    /**
     * Makes enemy i flicker: while its blinkState is 1, it is drawn only when the shared counter
     * reaches 3, 6 or 9. Once the counter passes 10, the counter and blinkState are cleared and
     * drawEnemy draws the enemy normally again.
     */
    private void drawBlinkingEnemy(Graphics g, int i) {
        // An enemy with bounds.x or bounds.y equal to 0 is skipped, as are hidden ones. Only
        // layers 0, 1 and 3 are drawn in this path.
        if ((enemies[i].bounds.x != 0 && enemies[i].bounds.y != 0) && enemies[i].hidden == flagOff && enemies[i].blinkState == 1) {

            blinkCount++;

            if (blinkCount == 3 || blinkCount == 6 || blinkCount == 9) {
                // Records which enemy was last drawn while blinking.
                this.blinkingEnemyIndex = i;
                int x = enemies[i].bounds.x + offsetX;
                int y = enemies[i].bounds.y + offsetY;
                if (enemies[i].type == 0) {
                    typeZeroSprites.drawFrame(g, StateCommonData.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].frame, x, y, 0);
                } else if (enemies[i].type == 1) {
                    typeOneSprites.drawFrame(g, StateCommonData.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].frame, x, y, 0);
                } else if (enemies[i].type == 3) {
                    typeThreeSprites.drawFrame(g, StateCommonData.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].frame, x, y, 0);
                }
            }
        }

        // This check runs even when the draw condition failed, so the counter is cleared on the
        // call after it passes 10. With a single enemy, eleven qualifying calls draw it on calls
        // 3, 6 and 9 and clear blinkState on call 11.
        if (blinkCount > 10) {
            blinkCount = 0;
            enemies[i].blinkState = 0;
        }
    }

    /**
     * Draws enemy i in its normal, non-blinking state. The renderer is chosen by layer: 0 typeZeroSprites,
     * 1 typeOneSprites, 2 typeTwoSprites, 3 typeThreeSprites and 4 typeFourSprites. Any other layer draws
     * nothing.
     */
    private void drawEnemy(Graphics g, int i) {

        if ((enemies[i].bounds.x != 0 && enemies[i].bounds.y != 0) && enemies[i].hidden == flagOff && enemies[i].blinkState == 0) {

            // World coordinates become screen coordinates by adding the camera offset.
            final int x = enemies[i].bounds.x + offsetX;
            final int y = enemies[i].bounds.y + offsetY;

            if (enemies[i].type == 0) {
                typeZeroSprites.drawFrame(g, StateCommonData.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].frame, x, y, 0);
            } else if (enemies[i].type == 1) {
                typeOneSprites.drawFrame(g, StateCommonData.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].frame, x, y, 0);
            } else if (enemies[i].type == 2) {
                // On stage 3, drawing a layer-2 enemy also sets enemyCount to 2.
                if (stage == 3) {
                    enemyCount = 2;
                }
                // For layer 2, the flip, animation and frame come from enemies[0], and only the
                // position comes from enemy i.
                typeTwoSprites.drawFrame(g, StateCommonData.viewport, enemies[0].flipped, enemies[0].kind, enemies[0].frame, x, y, 0);
            } else if (enemies[i].type == 3) {
                typeThreeSprites.drawFrame(g, StateCommonData.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].frame, x, y, 0);
            } else if (enemies[i].type == 4) {
                typeFourSprites.drawFrame(g, StateCommonData.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].frame, x, y, 0);
            }
        }
    }

    /**
     * Prepares a level. It normalizes the stage number, builds a fresh player and per-level
     * helpers, then runs the loaders in a fixed order. It ends by deriving board size in pixels
     * from the map dimensions.
     */
    private void startLevel() {
        // After a win, play restarts on stage 1 and the game's totalScore and stageScore are cleared.
        if (gameWon) {
            stage = 1;
            StateCommonData.savedStage = 1;
            game.totalScore = 0;
            game.stageScore = 0;
            gameWon = false;
        }

        if (stage == 0) {
            stage = 1;
        }

        // Stage 1 always clears game.totalScore and game.stageScore, whether it is reached after a win
        // or freshly.
        if (stage == 1) {
            StateCommonData.savedStage = 1;
            game.totalScore = 0;
            game.stageScore = 0;
        }

        // The new player starts as type 2 with animation 6, frame 0 and step 4.
        player = new Player();
        player.frame = 0;
        player.type = 2;
        player.animIndex = 6;
        player.frame = 0;
        busy = flagOff;
        // Every mover is released before loading.
        for (int i = 0; i < moverCount; i++) {
            moverGrabbed[i] = flagOff;
        }
        loopCount = 0;
        active = flagOn;
        grabbedIndex = 100;
        bottomBannerOffsetX = Constants.defaultAnimCode;

        bottomBannerOffsetY = 0;
        player.step = 4;
        shapeTestResult = 0;
        actionDone = flagOff;
        stepStart = new Bounds();
        spriteFrame = new FrameRect();
        // anchors gets Constants.anchorCount fresh points, which placeAnchors fills in later in
        // this method.
        anchors = new Point[Constants.anchorCount];
        for (int i = 0; i < Constants.anchorCount; i++) {
            anchors[i] = new Point();
        }

        // The loaders run in this order, and later ones may rely on what earlier ones set.
        loadTopBarSprites();
        loadLevel();
        reloadTileMap();
        initScroll();
        initPlayer();
        updateCamera();
        spawnEnemies();
        spawnItems();
        spawnMovers();
        spawnPieces();
        loadBanners();
        placeStageExit();
        initTutorialCells();
        loadCheckpoints();
        placeAnchors();
        // This is computed after the loaders so that it uses the map dimensions they leave. For
        // example, 30 columns of 16-pixel tiles give a boardWidth of 480.
        boardWidth = mapCols * tileWidth;
        boardHeight = mapRows * tileHeight;
    }

    private void drawMover(Graphics g, int i) {
        // Draws the shared moverImage image at mover i's world position, shifted by the camera offset.
        EngineCanvas.drawImage(g, moverImage, offsetX + movers[i].bounds.x, offsetY + movers[i].bounds.y, 20);
    }

    /**
     * Paints a frame of play back to front and also runs checkTutorialHints and checkFallDeath, so these
     * happen once per painted frame. After that it overlays whatever playState adds: number labels,
     * or scroll arrows in state 23.
     */
    private void drawGame(Graphics g) {
        // The menu's shown flag is simply cleared while the game is drawn.
        if (game.highScores.shown) {
            game.highScores.shown = false;
        }

        /* limpando o ecrã */ g.setColor(0);
        g.fillRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);

        drawTopBars(g); // top bars

        drawVisibleEnemies(g);

        drawVisibleBlocks(g);

        // The map is drawn one tile to the right of the camera offset. drawEntities applies the
        // same tileWidth shift so that pieces line up with the map.
        drawMap(g, offsetX + tileWidth, offsetY);

        drawVisibleEntities(g);

        drawStageExit(g);

        drawVisibleMovers(g);

        // drawStageExit leaves the clip narrowed to its window, so the full clip is restored here
        // before the side panels are painted.
        StateCommonData.setClipFull(g);

        // painel esquerdo
        drawTypeFourShot(g);
        // painel direito
        drawTypeFourSecondShot(g);
        
        StateCommonData.setClipFull(g);

        // Wraps the player frame to 0 when it reaches the current animation's frame count, so
        // drawFrame never receives an out-of-range frame.
        if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
            player.frame = 0;
        }

        // The impactEffect is drawn only while it is on screen and either typeTwoShotExpired or typeTwoShotHit is
        // set.
        if ((impactEffect.enabled == flagOn) && ((typeTwoShotExpired == flagOn) || (typeTwoShotHit == flagOn))) {
            impactEffect.renderer.drawFrame(g, StateCommonData.viewport, impactEffect.flipped, impactEffect.kind, impactEffect.frame, impactEffect.bounds.x, impactEffect.bounds.y, 0);
        }

        // desenha caracter jogável
        if (!lookAroundSnapshot.saved) {
            player.renderer.drawFrame(g, StateCommonData.viewport, player.flipped, player.animIndex, player.frame, getTargetX(), getTargetY(), 0);
        }

        // The puck appears only while the player is of type 4 using animation 22 or
        // 23.
        if (player.type == 4 && (player.animIndex == 22 || player.animIndex == 23)) {
            if (puck.enabled == flagOn) {
                puck.renderer.drawFrame(g, StateCommonData.viewport, puck.flipped, puck.kind, puck.frame, puck.bounds.x, puck.bounds.y, 0);
            }
        }

        buttonX[15] = getTargetX();
        buttonY[15] = getTargetY();

        StateCommonData.setClipFull(g);

        drawEnemyShots(g);

        StateCommonData.setClipFull(g);

        drawPlayerShots(g);

        StateCommonData.setClipFull(g);

        if (!lookAroundSnapshot.saved) {
            drawStatusBars(g);
        }

        // Blocks are not placed while in state 23.
        if (StateCommonData.playState != 23) {
            checkTutorialHints();
        }

        if (!lookAroundSnapshot.saved) {
            checkFallDeath();
        }

        StateCommonData.setClipFull(g);

        // In state 4 the labels are drawn with (-1, -1), state 23 adds edge arrows and uses 102,
        // and state 24 uses 103.
        if (StateCommonData.playState == 4) {
            game.drawSoftKeys(-1, -1, g);
        } else if (StateCommonData.playState == 23) {
            int scrollX = getScrollX();
            int scrollY = getScrollY();

            // setas de rolagem nas bordas do ecrã
            if (scrollY > 0) {
                ScrollMenu.titleImages[0].draw(g, ((StateCommonData.screenWidth - ScrollMenu.titleImages[0].width) >> 1), 0, 0);
            }

            // For example, with a boardHeight of 640, a screenHeight of 320 and a scrollMargin of
            // 16, the bottom arrow shows while scrollY is at most 304.
            if (scrollY <= (boardHeight - StateCommonData.screenHeight) - scrollMargin) {
                ScrollMenu.titleImages[1].draw(g, ((StateCommonData.screenWidth - ScrollMenu.titleImages[1].width) >> 1), StateCommonData.screenHeight - ScrollMenu.titleImages[1].height, 0);
            }

            if (scrollX > 0) {
                ScrollMenu.titleImages[2].draw(g, 0, ((StateCommonData.screenHeight - ScrollMenu.titleImages[2].height) >> 1), 0);
            }

            // The right arrow follows the same rule along the x axis, using boardWidth and
            // screenWidth.
            if (scrollX <= (boardWidth - StateCommonData.screenWidth) - scrollMargin) {
                ScrollMenu.titleImages[3].draw(g, StateCommonData.screenWidth - ScrollMenu.titleImages[3].width, ((StateCommonData.screenHeight - ScrollMenu.titleImages[3].height) >> 1), 0);
            }

            game.drawSoftKeys(102, -1, g);
        } else if (StateCommonData.playState == 24) {
            game.drawSoftKeys(103, -1, g);
        }
    }

    /**
     * Draws the online-submit prompt: background, then the question centred horizontally 10 pixels
     * above mid-screen, then labels 3 and 4 with a full clip.
     */
    private void drawSubmitPrompt(Graphics g) {
        StateCommonData.drawBackground(g);
        gameCanvas.font.drawString(g, "Submit Online?", StateCommonData.screenWidth >> 1, (StateCommonData.screenHeight >> 1) - 10, 17);
        g.setClip(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
        game.drawLabels(3, 4, g, false);
    }

    /**
     * Chooses what to paint from StateCommonData.playState. States not listed draw nothing, and state 24
     * paints the game with a dialog drawn on top.
     */
    private void drawScene(Graphics g) {
        switch (StateCommonData.playState) {
            case 4: // jogo normal
            case 23:
                this.drawGame(g);
                break;
            case 6:
                this.drawLevelNumber(g);
                break;
            case 7:
                this.drawTitle(g);
                break;
            case 9:
                this.drawGameOverScreen(g);
                break;
            case 17:
            case 22:
                // Score states 17 and 22 both go to the menu's drawScreen, which receives the
                // state so it can tell them apart.
                System.out.println(" in show score");
                this.game.highScores.drawScreen(g, StateCommonData.playState);
                break;
            case 12:
                this.drawPauseScreen(g);
                break;
            case 19:
                this.drawSubmitPrompt(g);
                break;
            case 15:
                StateCommonData.drawBackground(g);
                // State 15 updates the menu from within painting, before drawing it.
                this.game.highScores.update();
                this.game.highScores.paint(g);
                break;
            case 10:
                this.drawVictoryScreen(g);
                break;
            case 20:
                g.setColor(0);
                g.fillRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
                StateCommonData.drawBackground(g);
                scoreSubmitTask.paintConnecting(g);
                break;
            case 24:
                this.drawGame(g);
                this.drawDialog(g);
                break;
            case 25:
                StateCommonData.drawBackground(g);
                gameCanvas.font.setGlyphs(GameView.bigImages);
                // States 25, 26 and 27 share one text layout and differ only in text id (42, 109,
                // 119) and label ids. Block height is the text height plus twice
                // StateCommonData.lineSpacing, and panelTop centres it. For example, a screen height of 320 with
                // a panelHeight of 60 gives a panelTop of 130.
                GameView.textLayout.layoutText(gameCanvas.font, GameView.textResources.getString(42), StateCommonData.screenWidth);
                // panelHeight and panelTop are declared in case 25 and reused by cases 26 and 27,
                // because all cases of a switch share one scope; removing case 25 would leave the
                // later cases without these declarations.
                int panelHeight = GameView.textLayout.getHeight() + (StateCommonData.lineSpacing << 1);
                int panelTop = (StateCommonData.screenHeight >> 1) - (panelHeight >> 1);
                // Subtraction binds tighter than >>, so x is (screenWidth - width) >> 1. For
                // example, 240 and 100 give 70, which centres the text.
                GameView.textLayout.draw(g, StateCommonData.screenWidth - GameView.textLayout.width >> 1, gameCanvas.font.charHeight('R') + panelTop, 17);
                this.game.drawLabels(3, 4, g, false);
                break;
            case 26:
                StateCommonData.drawBackground(g);
                gameCanvas.font.setGlyphs(GameView.bigImages);
                GameView.textLayout.layoutText(gameCanvas.font, GameView.textResources.getString(109), StateCommonData.screenWidth);
                panelHeight = GameView.textLayout.getHeight() + (StateCommonData.lineSpacing << 1);
                panelTop = (StateCommonData.screenHeight >> 1) - (panelHeight >> 1);
                GameView.textLayout.draw(g, StateCommonData.screenWidth - GameView.textLayout.width >> 1, gameCanvas.font.charHeight('R') + panelTop, 17);
                this.game.drawLabels(32, -1, g, false);
                break;
            case 27:
                StateCommonData.drawBackground(g);
                gameCanvas.font.setGlyphs(GameView.bigImages);
                GameView.textLayout.layoutText(gameCanvas.font, GameView.textResources.getString(119), StateCommonData.screenWidth);
                panelHeight = GameView.textLayout.getHeight() + (StateCommonData.lineSpacing << 1);
                panelTop = (StateCommonData.screenHeight >> 1) - (panelHeight >> 1);
                GameView.textLayout.draw(g, StateCommonData.screenWidth - GameView.textLayout.width >> 1, gameCanvas.font.charHeight('R') + panelTop, 17);
                this.game.drawLabels(103, -1, g, false);
                break;
        }
    }

    /**
     * Loads the victory image on first use only, then clears the screen, draws the image at the
     * centre and adds labels 32 and 46.
     */
    private void drawVictoryScreen(Graphics g) {
        if (victoryImage == null) {
            victoryImage = ResourceLoader.getImage(0x9000);
        }

        // limpa o ecrã
        g.setColor(0);
        g.fillRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);

        EngineCanvas.drawImage(g, victoryImage, StateCommonData.screenWidth >> 1, StateCommonData.screenHeight >> 1, 3);
        game.drawSoftKeys(32, 46, g);
    }
    
    /**
     * Works like the victory screen with its own image. Labels 32 and 46 are shown only when
     * game.totalScore, which update accumulates on the final failure, is non-zero; otherwise the
     * first label id is -1.
     */
    private void drawGameOverScreen(Graphics g) {
        if (gameOverImage == null) {
            gameOverImage = ResourceLoader.getImage(0x8800);
        }

        // limpa o ecrã
        g.setColor(0);
        g.fillRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);

        EngineCanvas.drawImage(g, gameOverImage, StateCommonData.screenWidth >> 1, StateCommonData.screenHeight >> 1, 3);

        if (game.totalScore == 0) {
            game.drawSoftKeys(-1, 46, g);
        } else {
            game.drawSoftKeys(32, 46, g);
        }
    }

    /**
     * Each set* helper replaces its renderer with a new one, loads data with the first id and then
     * an image with the second id. Calling one again discards the earlier renderer. This one fills
     * bannerSprites.
     */
    private void loadBannerSprites(int dataId, int imageId) {
        bannerSprites = new SpriteRenderer();
        bannerSprites.load(dataId);
        bannerSprites.loadImage(imageId);
    }
    
    /**
     * Draws over the current contents without clearing: top bars, labels 3 and 4, then the centred
     * message.
     */
    private void drawPauseScreen(Graphics g) {
        drawTopBars(g); // top bars
        game.drawSoftKeys(3, 4, g);
        drawMessage(g); // desenha mensagem centralizada
    }

    /**
     * Fills pieceSprites, which drawEntities indexes by each piece's kind.
     */
    private void setEntitySprites(int dataId, int imageId) {
        pieceSprites = new SpriteRenderer();
        pieceSprites.load(dataId);
        pieceSprites.loadImage(imageId);
    }
    
    /**
     * Advances a fake load: each call raises StateCommonData.playLoadStep until progress hits 100, then
     * switches to play. The check uses the previous call's loadProgress, so playState becomes 4 one call
     * after the bar fills.
     */
    private void drawLoadingBar(Graphics g) {
        if (this.loadProgress < 100) {
            StateCommonData.playLoadStep++;
        } else {
            StateCommonData.playState = 4;
        }

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
        // Progress reaches 100 at loading step 25. For example, step 10 gives 40.
        this.loadProgress = (StateCommonData.playLoadStep * 100) / 25;
        if (this.loadProgress >= 100) {
            this.loadProgress = 100;
        }

        g.setColor(0xffffff);
        // The width is rounded down to a multiple of 100 plus a 4-pixel border. For example, 240
        // gives 204.
        int barW = (StateCommonData.screenWidth / 100) * 100 + 4;
        int barH = StateCommonData.screenHeight >> 4;
        // The bar sits two bar heights plus 10 pixels above the bottom edge, and its height is
        // screenHeight / 16.
        int barY = StateCommonData.screenHeight - (barH << 1) - 10;
        final int barX = (StateCommonData.screenWidth - barW) >> 1;

        /* Contorno (cinza escuro) */
        g.setColor(0x414141);
        g.fillRoundRect(barX, barY, barW, barH, barH, barH);

        /* Interior (cinza mais escuro) */
        g.setColor(0x1d1d1d);
        g.fillRoundRect(barX + 1, barY + 1, barW - 2, barH - 2, barH - 2, barH - 2);

        /* Progresso (verde) */
        g.setColor(0x86da2c);
        // The fill grows in whole steps of barW / 100. For example, a width of 204 gives a step of
        // 2, so 40% fills 80 pixels.
        g.fillRoundRect(barX + 2, barY + 2, (barW / 100) * loadProgress, barH - 4, barH - 4, barH - 4);
    }

    /**
     * Fills puck's renderer, which drawGame uses while the player is of type 4 with
     * animation 22 or 23.
     */
    private void loadPuckSprites(int dataId, int imageId) {
        puck.renderer = new SpriteRenderer();
        puck.renderer.load(dataId);
        puck.renderer.loadImage(imageId);
    }
    
    /**
     * Draws images[0] twice about the screen centre, the second copy with transform 2. For
     * example, a screen width of 240 and a sprite width of 40 put the copies at x 80 and x 160.
     */
    private static void drawTopBars(Graphics g) {
        images[0].draw(g, (StateCommonData.screenWidth >> 1) - images[0].width, 0, 0);
        images[0].draw(g, (StateCommonData.screenWidth >> 1) + images[0].width, 0, 2);
    }

    /**
     * Fills typeZeroSprites, which drawEnemy and drawBlinkingEnemy use for layer 0.
     */
    private void loadTypeZeroSprites(int dataId, int imageId) {
        typeZeroSprites = new SpriteRenderer();
        typeZeroSprites.load(dataId);
        typeZeroSprites.loadImage(imageId);
    }

    /**
     * Does nothing until exitImage is set. The window is half the image wide and sits at
     * exitX and exitY in camera space. exitFrameOffset and exitFrameOffsetY shift the image under
     * it, so a exitFrameOffset equal to half the image width shows the right half.
     */
    private void drawStageExit(Graphics g) {
        if (exitImage != null) {
            // recorta metade da imagem e desloca a origem para escolher o quadro
            g.setClip(exitX + offsetX, exitY + offsetY, exitImage.getWidth() / 2, exitImage.getHeight());
            EngineCanvas.drawImage(g, exitImage, exitX + offsetX - exitFrameOffset, exitY + offsetY - exitFrameOffsetY, 20);

        }
    }

    /**
     * Fills typeOneSprites, used for layer 1.
     */
    private void loadTypeOneSprites(int dataId, int imageId) {
        typeOneSprites = new SpriteRenderer();
        typeOneSprites.load(dataId);
        typeOneSprites.loadImage(imageId);
    }

    /**
     * Paints whatever text GameView.textLayout last laid out, because it calls no layout itself,
     * on a panel the width of the screen whose height is the text height plus twice
     * StateCommonData.lineSpacing.
     */
    private void drawMessage(Graphics g) {
        gameCanvas.font.setGlyphs(GameView.bigImages);

        int panelHeight = GameView.textLayout.getHeight() + (StateCommonData.lineSpacing << 1);
        int panelTop = (StateCommonData.screenHeight >> 1) - (panelHeight >> 1);

        StateCommonData.drawPanel(g, StateCommonData.screenWidth, panelHeight, ColorConstants.colors);

        GameView.textLayout.draw(g, StateCommonData.screenWidth - GameView.textLayout.width >> 1, gameCanvas.font.charHeight('R') + panelTop, 17);
    }

    /**
     * Fills typeTwoSprites, used for layer 2.
     */
    private void loadTypeTwoSprites(int dataId, int imageId) {
        typeTwoSprites = new SpriteRenderer();
        typeTwoSprites.load(dataId);
        typeTwoSprites.loadImage(imageId);
    }

    /**
     * Culls pieces against the visible area. The screen rectangle is expressed in world
     * coordinates by negating the camera offset, and piece sizes are scaled by 8 before the
     * overlap test.
     */
    private void drawVisibleEntities(Graphics g) {
        Bounds screenBox = new Bounds();
        Bounds pieceBox = new Bounds();

        screenBox.x = -offsetX;
        screenBox.y = -offsetY;
        screenBox.width = StateCommonData.screenWidth;
        screenBox.height = StateCommonData.screenHeight;

        for (int i = 0; i < this.pieceCount; i++) {
            pieceBox.x = this.pieces[i].bounds.x;
            pieceBox.y = this.pieces[i].bounds.y;
            pieceBox.width = this.pieces[i].bounds.width * 8;
            pieceBox.height = this.pieces[i].bounds.height * 8;

            // An on-screen piece is enabled and drawn only while its visible flag equals flagOff.
            // Visible or off-screen pieces are disabled.
            if (rectsOverlap(screenBox, pieceBox)) {
                if (this.pieces[i].visible == flagOff) {
                    this.pieces[i].enabled = flagOn;
                    drawEntities(g);
                } else {
                    this.pieces[i].enabled = flagOff;
                }
            } else {
                this.pieces[i].enabled = flagOff;
            }
        }
    }


    /**
     * Advances one frame in states 4, 23 and 24. Live play outside state 24 runs the full chain in
     * fixed order and then tests for failure. Replay only steers and scrolls, and state 24 without
     * replay only updates state and scrolls.
     */
    private void update() {
        switch (StateCommonData.playState) {
            case 4:
            case 23:
            case 24:
                if (lookAroundSnapshot.saved == flagOff && StateCommonData.playState != 24) {
                    this.syncHeroSize();
                    stepPlayer();
                    advanceRoute();
                    positionHitPoints();
                    // A screen width of exactly 533 selects the wide variant of the block hit
                    // check.
                    if (StateCommonData.screenWidth == 533) {
                        checkBlockHitsWide();
                    } else {
                        checkBlockHits();
                    }
                    checkGrab();
                    updateHeroAnimation();
                    updatePlayerAnimation();
                    moveObjects();
                    applyInput();
                    advanceAnimation();
                    updatePuckState();
                    damageEnemiesNearPuck();
                    aimTowers();
                    triggerEnemyAttacks();
                    resetViewport();
                    moveTypeTwoShots();
                    animateImpact();
                    moveProjectiles();
                    animateTypeZero();
                    patrolEnemies();
                    animateTypeThree();
                    animateTypeOne();
                    animateTypeTwo();
                    animateTypeFour();
                    animateTypeFourShot();
                    animateTypeFourSecondShot();
                    handleStageTransition();
                    checkCollisions();
                    applyContactDamage();
                    updateMovers();

                    // scrollView can run twice in one frame, once because actionDone equals
                    // flagOff and again because the player forces scrolling.
                    if (this.actionDone == flagOff) {
                        this.scrollView();
                    }
                    if (this.player.forceScroll == flagOn) {
                        this.scrollView();
                    }

                    updatePieces();
                    animatePieces();
                    checkEnemyHits();

                    if (this.dirty == flagOff) {
                        this.alignSprite();
                    }
                    checkCheckpoints();


                    // Each drop to Constants.minEnergy counts a failure in game.failCount. Below
                    // Constants.maxFails the game pauses in state 12; on reaching it, state 9 ends
                    // the game.
                    if (player.energy <= Constants.minEnergy) {
                        game.failCount++;
                        this.actionDone = flagOff;
                        if (game.failCount >= Constants.maxFails) {
                            StateCommonData.savedStage = (byte) stage;
                            // Folds health into the total: game.stageScore 3 and health 0 give 300,
                            // and a game.totalScore of 1200 becomes 1500, which is also copied to
                            // StateCommonData.savedScore.
                            game.stageScore = game.stageScore * 100 + player.energy;
                            game.totalScore = game.totalScore + game.stageScore;
                            game.stageScore = 0;
                            game.failCount = 0;
                            StateCommonData.savedScore = game.totalScore;
                            StateCommonData.playState = 9;
                        } else {
                            StateCommonData.playState = 12;
                        }

                        // Entered with false whichever of the two states was chosen.
                        enterState(StateCommonData.playState, false);
                    }
                } else {
                    // In state 24 while replaying, nothing is updated.
                    if (lookAroundSnapshot.saved == flagOn && StateCommonData.playState != 24) {
                        updateDirection();
                        scrollView();
                    } else {
                        if (lookAroundSnapshot.saved == flagOff && StateCommonData.playState == 24) {
                            stepPlayer();
                            scrollView();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fills typeThreeSprites, used for layer 3.
     */
    private void loadTypeThreeSprites(int dataId, int imageId) {
        typeThreeSprites = new SpriteRenderer();
        typeThreeSprites.load(dataId);
        typeThreeSprites.loadImage(imageId);
    }

    /**
     * Draws pieces in two passes so that visible pieces appear above enabled ones. Kind 6 is never
     * drawn, and a level at or past the kind's frame count wraps to 0 before drawing.
     */
    private void drawEntities(Graphics g) {
        int i;

        for (i = 0; i < this.pieceCount; i++) {
            if (this.pieces[i].kind != 6) {
                if (this.pieces[i].frame >= this.pieceSprites.frameGroups[this.pieces[i].kind].frameCount) {
                    this.pieces[i].frame = 0;
                }
                if (this.pieces[i].enabled) {
                    this.pieceSprites.drawFrame(g, StateCommonData.viewport, false, this.pieces[i].kind, this.pieces[i].frame, offsetX + this.pieces[i].bounds.x + tileWidth, this.offsetY + this.pieces[i].bounds.y, 0);
                }
            }
        }
        for (i = 0; i < this.pieceCount; i++) {
            if (this.pieces[i].kind != 6) {
                if (this.pieces[i].frame >= this.pieceSprites.frameGroups[this.pieces[i].kind].frameCount) {
                    this.pieces[i].frame = 0;
                }
                // The second pass draws only while triggered is set, and only pieces whose
                // visible flag equals flagOn.
                if (this.triggered && this.pieces[i].visible == flagOn) {
                    this.pieceSprites.drawFrame(g, StateCommonData.viewport, false, this.pieces[i].kind, this.pieces[i].frame, offsetX + this.pieces[i].bounds.x + tileWidth, this.offsetY + this.pieces[i].bounds.y, 0);
                }
            }
        }
    }

    /**
     * Fills the impactEffect's renderer.
     */
    private void loadImpactSprites(int dataId, int imageId) {
        impactEffect.renderer = new SpriteRenderer();
        impactEffect.renderer.load(dataId);
        impactEffect.renderer.loadImage(imageId);
    }

    /**
     * Draws the dialog for the current hintIndex. hintIndex 0 draws corners. Indexes 1 to 7
     * each lay out one text (ids 88, 90, 89, 115, 117, 116, 118) in the screen width less
     * Constants.textMargin, draw a scrolled panel, and paint the text only when game.slidePhase is
     * 4. Other values draw nothing.
     */
    private void drawDialog(Graphics g) {
        int panelTop;
        int panelHeight;

        switch (hintIndex) {
            case 0:
                drawFrameCorners(g);
                break;
            case 1:
                gameCanvas.font.setGlyphs(GameView.bigImages);
                GameView.textLayout.layoutText(gameCanvas.font, GameView.textResources.getString(88), StateCommonData.screenWidth - Constants.textMargin);
                // The panel height and centred top use the same rule as the text screens in
                // drawScene.
                panelHeight = GameView.textLayout.getHeight() + (StateCommonData.lineSpacing << 1);
                panelTop = (StateCommonData.screenHeight >> 1) - (panelHeight >> 1);
                game.drawSlidingFrame(g, StateCommonData.screenWidth, panelTop, StateCommonData.screenWidth, panelHeight, 3);

                if (game.slidePhase == 4) {
                    GameView.textLayout.draw(g, StateCommonData.screenWidth - GameView.textLayout.width >> 1, gameCanvas.font.charHeight('R') + panelTop, 17);
                }
                break;
            case 2:
                gameCanvas.font.setGlyphs(GameView.bigImages);
                GameView.textLayout.layoutText(gameCanvas.font, GameView.textResources.getString(90), StateCommonData.screenWidth - Constants.textMargin);
                panelHeight = GameView.textLayout.getHeight() + (StateCommonData.lineSpacing << 1);
                panelTop = (StateCommonData.screenHeight >> 1) - (panelHeight >> 1);
                game.drawSlidingFrame(g, StateCommonData.screenWidth, panelTop, StateCommonData.screenWidth, panelHeight, 3);
                if (game.slidePhase == 4) {
                    GameView.textLayout.draw(g, StateCommonData.screenWidth - GameView.textLayout.width >> 1, gameCanvas.font.charHeight('R') + panelTop, 17);
                }
                break;
            case 3:
                gameCanvas.font.setGlyphs(GameView.bigImages);
                GameView.textLayout.layoutText(gameCanvas.font, GameView.textResources.getString(89), StateCommonData.screenWidth - Constants.textMargin);
                panelHeight = GameView.textLayout.getHeight() + (StateCommonData.lineSpacing << 1);
                panelTop = (StateCommonData.screenHeight >> 1) - (panelHeight >> 1);
                game.drawSlidingFrame(g, StateCommonData.screenWidth, panelTop, StateCommonData.screenWidth, panelHeight, 3);
                if (game.slidePhase == 4) {
                    GameView.textLayout.draw(g, StateCommonData.screenWidth - GameView.textLayout.width >> 1, gameCanvas.font.charHeight('R') + panelTop, 17);
                }
                break;
            case 4:
                gameCanvas.font.setGlyphs(GameView.bigImages);
                GameView.textLayout.layoutText(gameCanvas.font, GameView.textResources.getString(115), StateCommonData.screenWidth - Constants.textMargin);
                panelHeight = GameView.textLayout.getHeight() + (StateCommonData.lineSpacing << 1);
                panelTop = (StateCommonData.screenHeight >> 1) - (panelHeight >> 1);
                game.drawSlidingFrame(g, StateCommonData.screenWidth, panelTop, StateCommonData.screenWidth, panelHeight, 3);
                if (game.slidePhase == 4) {
                    GameView.textLayout.draw(g, StateCommonData.screenWidth - GameView.textLayout.width >> 1, gameCanvas.font.charHeight('R') + panelTop, 17);
                }
                break;
            case 5:
                gameCanvas.font.setGlyphs(GameView.bigImages);
                GameView.textLayout.layoutText(gameCanvas.font, GameView.textResources.getString(117), StateCommonData.screenWidth - Constants.textMargin);
                panelHeight = GameView.textLayout.getHeight() + (StateCommonData.lineSpacing << 1);
                panelTop = (StateCommonData.screenHeight >> 1) - (panelHeight >> 1);
                game.drawSlidingFrame(g, StateCommonData.screenWidth, panelTop, StateCommonData.screenWidth, panelHeight, 3);
                if (game.slidePhase == 4) {
                    GameView.textLayout.draw(g, StateCommonData.screenWidth - GameView.textLayout.width >> 1, gameCanvas.font.charHeight('R') + panelTop, 17);
                }
                break;
            case 6:
                gameCanvas.font.setGlyphs(GameView.bigImages);
                GameView.textLayout.layoutText(gameCanvas.font, GameView.textResources.getString(116), StateCommonData.screenWidth - Constants.textMargin);
                panelHeight = GameView.textLayout.getHeight() + (StateCommonData.lineSpacing << 1);
                panelTop = (StateCommonData.screenHeight >> 1) - (panelHeight >> 1);
                game.drawSlidingFrame(g, StateCommonData.screenWidth, panelTop, StateCommonData.screenWidth, panelHeight, 3);
                if (game.slidePhase == 4) {
                    GameView.textLayout.draw(g, StateCommonData.screenWidth - GameView.textLayout.width >> 1, gameCanvas.font.charHeight('R') + panelTop, 17);
                }
                break;
            case 7:
                gameCanvas.font.setGlyphs(GameView.bigImages);
                GameView.textLayout.layoutText(gameCanvas.font, GameView.textResources.getString(118), StateCommonData.screenWidth - Constants.textMargin);
                panelHeight = GameView.textLayout.getHeight() + (StateCommonData.lineSpacing << 1);
                panelTop = (StateCommonData.screenHeight >> 1) - (panelHeight >> 1);
                game.drawSlidingFrame(g, StateCommonData.screenWidth, panelTop, StateCommonData.screenWidth, panelHeight, 3);
                if (game.slidePhase == 4) {
                    GameView.textLayout.draw(g, StateCommonData.screenWidth - GameView.textLayout.width >> 1, gameCanvas.font.charHeight('R') + panelTop, 17);
                }
                break;
        }
    }

    /**
     * Fills typeFourSprites, used for layer 4.
     */
    private void loadTypeFourSprites(int dataId, int imageId) {
        typeFourSprites = new SpriteRenderer();
        typeFourSprites.load(dataId);
        typeFourSprites.loadImage(imageId);
    }
/*
 * Routes one play screen's key presses, key releases, focus changes and repaints through the
 * shared state code StateCommonData.playState. A press (onKeyPressed) first remaps key 15 to 27 or 29, clears
 * the four block flags and sets keyDown, then acts by state. Movement keys set a block flag and a
 * lastMoveDirection code, and action keys run a hero routine between syncHeroSize and alignSprite. A
 * release (onKeyReleased) clears the matching block flag and may change the player's kind and locked
 * flag from its direction. onFlag moves play (state 4) into state 18, and onPaint clears the
 * screen, advances the game through update and draws it, or draws the loading bar while in state
 * 16.
 */
    /**
     * Set to flagOn by every press and to flagOff by every release.
     */
    public boolean keyDown;

    // Draws the four corner pieces of the frame around the player's bounds.
    private void drawFrameCorners(Graphics g) {
        // Each row is {x, y, clip width, clip height, image U, image V}. The upper pieces sit
        // upperRightW above the bottom of the bounds, the lower ones on that bottom edge, and the
        // left ones just outside the left side. For bounds x=40, y=60, width 32, height 48 and
        // both upper widths 8, the upper-left piece starts at (32, 100) and the upper-right at
        // (72, 100).
        int[][] corners = {
                {player.bounds.x - Constants.upperLeftW, player.bounds.y + player.bounds.height - Constants.upperRightW,
                        Constants.upperLeftW, Constants.upperLeftH, Constants.upperLeftU, Constants.upperLeftV},
                {player.bounds.x + player.bounds.width, player.bounds.y + player.bounds.height - Constants.upperRightW,
                        Constants.upperRightW, Constants.upperRightH, Constants.upperRightU, Constants.upperRightV},
                {player.bounds.x - Constants.lowerLeftW, player.bounds.y + player.bounds.height,
                        Constants.lowerLeftW, Constants.lowerLeftH, Constants.lowerLeftU, Constants.lowerLeftV},
                {player.bounds.x + player.bounds.width, player.bounds.y + player.bounds.height,
                        Constants.lowerRightW, Constants.lowerRightH, Constants.lowerRightU, Constants.lowerRightV}};
        // After the loop the clip is still the last corner's rectangle, so later drawing has to
        // set its own clip.
        for (int i = 0; i < 4; i++) {
            g.setClip(corners[i][0] + offsetX, corners[i][1] + offsetY, corners[i][2], corners[i][3]);
            // Shifting the image left by U and up by V puts its (U, V) point at the clip's corner,
            // so only that region of frameCornerImage shows through the clip.
            EngineCanvas.drawImage(g, frameCornerImage, corners[i][0] + offsetX - corners[i][4],
                    corners[i][1] + offsetY - corners[i][5], 20);
        }
    }

    /**
     * Replaces typeFourShotSprites with a new SpriteRenderer, then loads its data and its image in that
     * order. It must run before drawTypeFourShot, which reads the field without a null check.
     */
    private void loadTypeFourShotSprites(int dataId, int imageId) {
        typeFourShotSprites = new SpriteRenderer();
        typeFourShotSprites.load(dataId);
        typeFourShotSprites.loadImage(imageId);
    }

    /**
     * Draws typeFourShotSprites at the base position for each actor that passes the test below. The position
     * depends only on the offsets and fireX/fireY, and the flip and frame come from typeFourShot.
     */
    private void drawTypeFourShot(Graphics g) {
        for (int i = 0; i < enemyCount; i++) {
            // An actor matches only in state 4 while typeFourShot is in state 1 with kind 0 or 1, and
            // only when both typeFourShot.visible and the actor's first part's active equal flagOn.
            if (enemies[i].type == 4 && typeFourShot.state == 1 && (typeFourShot.kind == 0 || typeFourShot.kind == 1)
                    && typeFourShot.visible == flagOn && enemies[i].shots[0].inFlight == flagOn) {
                typeFourShotSprites.drawFrame(g, StateCommonData.viewport, typeFourShot.flipped, 1, typeFourShot.frame,
                        offsetX + fireX, offsetY + fireY, 0);
            }
        }
    }

    /**
     * Same construction as loadTypeFourShotSprites, but for typeFourSecondShotSprites; it has to run before
     * drawTypeFourSecondShot.
     */
    private void loadTypeFourSecondShotSprites(int dataId, int imageId) {
        typeFourSecondShotSprites = new SpriteRenderer();
        typeFourSecondShotSprites.load(dataId);
        typeFourSecondShotSprites.loadImage(imageId);
    }

    /**
     * Draws typeFourSecondShotSprites at the base position for each actor in state 4, using typeFourSecondShot's
     * flip, kind and frame.
     */
    private void drawTypeFourSecondShot(Graphics g) {
        for (int i = 0; i < enemyCount; i++) {
            // Unlike drawTypeFourShot, no visibility or part checks are made, and the kind test reads
            // typeFourSecondShot while the state test reads typeFourShot.
            if (enemies[i].type == 4 && typeFourShot.state == 2 && (typeFourSecondShot.kind == 0 || typeFourSecondShot.kind == 1)) {
                typeFourSecondShotSprites.drawFrame(g, StateCommonData.viewport, typeFourSecondShot.flipped, typeFourSecondShot.kind,
                        typeFourSecondShot.frame, offsetX + fireX, offsetY + fireY, 0);
            }
        }
    }

    /**
     * Handles a key press in two steps: it turns keyIndex into key, then chooses a branch from
     * StateCommonData.playState. States 4 and 23 pick between two key layouts by StateCommonData.controlLayout.
     * States 15, 17, 19, 20 and 27 read the raw keyIndex rather than key. Most branches return at
     * once, and only states 12 and 22 reach the trailing check that sends key 29 to state 13.
     */
    @Override
    public final void onKeyPressed(int keyIndex) {
        // key 15 is mapped to 27 or 29 depending on the state
        int key;
        // In state 4, key 15 means confirm (27). In state 18 it means confirm only on entry 0, and
        // it also selects row 0 (Resume). In every other case it means back (29).
        if (keyIndex == 15 && StateCommonData.playState == 4) {
            key = 27;
        } else if (keyIndex == 15 && StateCommonData.playState == 18 && currentState == 0) {
            GameView.selectedRow = 0;
            key = 27;
        } else if (keyIndex == 15) {
            key = 29;
        } else {
            key = keyIndex;
        }
        // These run before the inputBlocked test, so keyDown is set and every block flag is
        // cleared even for a press that is ignored.
        keyDown = flagOn;
        heldLeft = flagOff;
        heldUp = flagOff;
        heldDown = flagOff;
        heldRight = flagOff;
        boolean didMove = flagOff;
        if (!inputBlocked) {
            // State 16 takes no input here, and state 18 uses the menu handling in the else branch
            // below.
            if (StateCommonData.playState != 18) {
                if (StateCommonData.playState != 16) {
                    switch (StateCommonData.playState) {
                        // Play (4) and scrolling (23) share one handler. In 4, direction keys set
                        // the flags with no limit; in 23, they set them only while the scroll
                        // stays within the board.
                        case 4:
                        case 23:
                            {
                                heldLeft = flagOff;
                                heldUp = flagOff;
                                heldDown = flagOff;
                                heldRight = flagOff;
                                boolean didSlide = flagOff;
                                // Read once per press and used only by the state-23 limits below.
                                int playerX = getScrollX();
                                int playerY = getScrollY();
                                // Certain type and animIndex pairs (type 0 animIndex 4; type 2
                                // animIndex 2, 3 and 10 to 13; type 3 animIndex 2 and 8) set
                                // didSlide. The whole press, including confirm and back, is then ignored.
                                if (player.type == 0) {
                                    if (player.animIndex == 4) {
                                        didSlide = flagOn;
                                    }
                                } else if (player.type == 2) {
                                    if (player.animIndex == 10 || player.animIndex == 11 || player.animIndex == 12 || player.animIndex == 13
                                            || player.animIndex == 2 || player.animIndex == 3) {
                                        didSlide = flagOn;
                                    }
                                } else if (player.type == 3 && (player.animIndex == 8 || player.animIndex == 2)) {
                                    didSlide = flagOn;
                                }
                                if (didSlide == flagOff) {
                                    // First key layout. Every case in this switch returns, default
                                    // included, so the second layout below runs only when
                                    // controlLayout is not 107.
                                    if (StateCommonData.controlLayout == 107) {
                                        switch (key) {
                                            // Left. In state 23 it needs a positive scroll Y, so
                                            // at Y 0 the press leaves heldLeft clear and
                                            // lastMoveDirection as it was.
                                            case 1:
                                            case 18:
                                                switch (StateCommonData.playState) {
                                                    case 4:
                                                        heldLeft = flagOn;
                                                        actionDone = flagOff;
                                                        lastMoveDirection = 3;
                                                        return;
                                                    case 23:
                                                        if (playerY > 0) {
                                                            heldLeft = flagOn;
                                                            lastMoveDirection = 3;
                                                            actionDone = flagOff;
                                                        }
                                                        return;
                                                    default:
                                                        return;
                                                }
                                            // Up. In state 23 it needs a positive scroll X.
                                            case 2:
                                            case 20:
                                                switch (StateCommonData.playState) {
                                                    case 4:
                                                        heldUp = flagOn;
                                                        actionDone = flagOff;
                                                        lastMoveDirection = 1;
                                                        return;
                                                    case 23:
                                                        if (playerX > 0) {
                                                            heldUp = flagOn;
                                                            actionDone = flagOff;
                                                            lastMoveDirection = 1;
                                                        }
                                                        return;
                                                    default:
                                                        return;
                                                }
                                            // Down. In state 23 it is allowed while scroll X is at
                                            // most boardWidth minus screenWidth minus
                                            // scrollMargin; with 480, 240 and 16 that is up to
                                            // 224.
                                            case 5:
                                            case 22:
                                                switch (StateCommonData.playState) {
                                                    case 4:
                                                        heldDown = flagOn;
                                                        actionDone = flagOff;
                                                        lastMoveDirection = 2;
                                                        return;
                                                    case 23:
                                                        if (playerX <= boardWidth - StateCommonData.screenWidth - scrollMargin) {
                                                            heldDown = flagOn;
                                                            actionDone = flagOff;
                                                            lastMoveDirection = 2;
                                                        }
                                                        return;
                                                    default:
                                                        return;
                                                }
                                            // Right. In state 23 it is allowed while scroll Y is
                                            // at most boardHeight minus screenHeight minus
                                            // scrollMargin; with 320, 240 and 16, a scroll Y of 64
                                            // passes and 65 does not.
                                            case 6:
                                            case 24:
                                                switch (StateCommonData.playState) {
                                                    case 4:
                                                        heldRight = flagOn;
                                                        actionDone = flagOff;
                                                        lastMoveDirection = 4;
                                                        return;
                                                    case 23:
                                                        if (playerY <= boardHeight - StateCommonData.screenHeight - scrollMargin) {
                                                            heldRight = flagOn;
                                                            actionDone = flagOff;
                                                            lastMoveDirection = 4;
                                                        }
                                                        return;
                                                    default:
                                                        return;
                                                }
                                            // Action key. In state 4 it needs cameraCatchingUp at
                                            // flagOff, sets actionDone, and runs handlePlayerInput
                                            // only when not busy and the player's second part is
                                            // inactive. In state 23 it confirms through
                                            // handleConfirmKey.
                                            case 8:
                                            case 21:
                                                switch (StateCommonData.playState) {
                                                    case 4:
                                                        if (cameraCatchingUp == flagOff) {
                                                            actionDone = flagOn;
                                                            if (busy == flagOff && player.projectiles[1].inFlight == flagOff) {
                                                                syncHeroSize();
                                                                handlePlayerInput();
                                                                alignSprite();
                                                                // Type 2 skips stopEffects and playSound
                                                                // (argument 2); every other type gets both after the
                                                                // action.
                                                                if (player.type != 2) {
                                                                    gameCanvas.stopEffects();
                                                                    gameCanvas.playSound((byte) 2);
                                                                }
                                                                return;
                                                            }
                                                        }
                                                        return;
                                                    case 23:
                                                        handleConfirmKey();
                                                        return;
                                                    default:
                                                        return;
                                                }
                                            // Stance change, allowed only in state 4 for types 0
                                            // and 3 with energy above Constants.energyCost.
                                            case 16:
                                                switch (StateCommonData.playState) {
                                                    case 4:
                                                        // The && terms bind before the ||, so the press is
                                                        // refused when stage 1's pieces[1] has type 0 and
                                                        // is not visible, or the type is not 0 or 3, or energy is
                                                        // at or below the cost. For example, energy equal to
                                                        // energyCost is refused.
                                                        if (stage == 1 && pieces[1].type == 0 && !pieces[1].visible
                                                                || player.type != 0 && player.type != 3
                                                                || player.energy <= Constants.energyCost) {
                                                            return;
                                                        }
                                                        syncHeroSize();
                                                        changeStance();
                                                        alignSprite();
                                                        return;
                                                    default:
                                                        return;
                                                }
                                            // Jump, in state 4 only and skipped while busy.
                                            case 17:
                                                switch (StateCommonData.playState) {
                                                    case 4:
                                                        if (busy == flagOff) {
                                                            syncHeroSize();
                                                            actionDone = flagOn;
                                                            updateJump();
                                                            alignSprite();
                                                        }
                                                        return;
                                                    default:
                                                        return;
                                                }
                                            // Motion choice, skipped for type 3 animIndex 2 and 8, for
                                            // type 0 animIndex 0 and 1, while busy, and while the
                                            // player's second part is active.
                                            case 19:
                                                switch (StateCommonData.playState) {
                                                    case 4:
                                                        if (player.type == 3) {
                                                            if (player.animIndex == 2 || player.animIndex == 8) {
                                                                didMove = flagOn;
                                                            }
                                                        } else if (player.type == 0 && (player.animIndex == 0 || player.animIndex == 1)) {
                                                            didMove = flagOn;
                                                        }
                                                        if (didMove == flagOff && busy == flagOff
                                                                && player.projectiles[1].inFlight == flagOff) {
                                                            syncHeroSize();
                                                            chooseMotion();
                                                            alignSprite();
                                                        }
                                                        return;
                                                    default:
                                                        return;
                                                }
                                            // Confirm and back work in both states 4 and 23 and
                                            // are not affected by the movement limits.
                                            case 27:
                                                handleConfirmKey();
                                                return;
                                            case 29:
                                                handleBackKey();
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                    // Second key layout: 17 left, 19 down, 23 up, 25 right, 20
                                    // jump, 21 action, 22 motion, 16 stance.
                                    switch (key) {
                                        case 16:
                                            switch (StateCommonData.playState) {
                                                case 4:
                                                    // Same as the first layout's stance guard without
                                                    // the stage-1 pieces[1] condition, so pieces[1] here
                                                    // never blocks a stance change.
                                                    if (player.type != 0 && player.type != 3
                                                            || player.energy <= Constants.energyCost) {
                                                        return;
                                                    }
                                                    syncHeroSize();
                                                    changeStance();
                                                    alignSprite();
                                                    return;
                                                default:
                                                    return;
                                            }
                                        // Left, with the same state-23 limit of a positive scroll
                                        // Y as the first layout.
                                        case 17:
                                            switch (StateCommonData.playState) {
                                                case 4:
                                                    heldLeft = flagOn;
                                                    actionDone = flagOff;
                                                    lastMoveDirection = 3;
                                                    return;
                                                case 23:
                                                    if (playerY > 0) {
                                                        heldLeft = flagOn;
                                                        lastMoveDirection = 3;
                                                        actionDone = flagOff;
                                                    }
                                                    return;
                                                default:
                                                    return;
                                            }
                                        case 19:
                                            switch (StateCommonData.playState) {
                                                case 4:
                                                    heldDown = flagOn;
                                                    actionDone = flagOff;
                                                    lastMoveDirection = 2;
                                                    return;
                                                case 23:
                                                    if (playerX <= boardWidth - StateCommonData.screenWidth - scrollMargin) {
                                                        heldDown = flagOn;
                                                        actionDone = flagOff;
                                                        lastMoveDirection = 2;
                                                    }
                                                    return;
                                                default:
                                                    return;
                                            }
                                        // Jump in this layout runs even while busy, unlike key 17
                                        // in the first layout.
                                        case 20:
                                            switch (StateCommonData.playState) {
                                                case 4:
                                                    syncHeroSize();
                                                    actionDone = flagOn;
                                                    updateJump();
                                                    alignSprite();
                                                    return;
                                                default:
                                                    return;
                                            }
                                        // Action in this layout does not check cameraCatchingUp; the
                                        // busy and second-part checks and the slot-2 exception to
                                        // stopEffects and playSound are the same as in the first layout.
                                        case 21:
                                            switch (StateCommonData.playState) {
                                                case 4:
                                                    actionDone = flagOn;
                                                    if (busy == flagOff && player.projectiles[1].inFlight == flagOff) {
                                                        syncHeroSize();
                                                        handlePlayerInput();
                                                        alignSprite();
                                                        if (player.type != 2) {
                                                            gameCanvas.stopEffects();
                                                            gameCanvas.playSound((byte) 2);
                                                            return;
                                                        }
                                                    }
                                                    return;
                                                default:
                                                    return;
                                            }
                                        // Same motion guard as key 19 in the first layout; didMove
                                        // starts at flagOff from the top of the method.
                                        case 22:
                                            switch (StateCommonData.playState) {
                                                case 4:
                                                    if (player.type == 3) {
                                                        if (player.animIndex == 2 || player.animIndex == 8) {
                                                            didMove = flagOn;
                                                        }
                                                    } else if (player.type == 0 && (player.animIndex == 0 || player.animIndex == 1)) {
                                                        didMove = flagOn;
                                                    }
                                                    if (didMove == flagOff && busy == flagOff
                                                            && player.projectiles[1].inFlight == flagOff) {
                                                        syncHeroSize();
                                                        chooseMotion();
                                                        alignSprite();
                                                    }
                                                    return;
                                                default:
                                                    return;
                                            }
                                        // Up, with the state-23 limit of a positive scroll X.
                                        case 23:
                                            switch (StateCommonData.playState) {
                                                case 4:
                                                    heldUp = flagOn;
                                                    actionDone = flagOff;
                                                    lastMoveDirection = 1;
                                                    return;
                                                case 23:
                                                    if (playerX > 0) {
                                                        heldUp = flagOn;
                                                        actionDone = flagOff;
                                                        lastMoveDirection = 1;
                                                    }
                                                    return;
                                                default:
                                                    return;
                                            }
                                        // Right, with the state-23 limit on scroll Y against
                                        // boardHeight, screenHeight and scrollMargin.
                                        case 25:
                                            switch (StateCommonData.playState) {
                                                case 4:
                                                    heldRight = flagOn;
                                                    actionDone = flagOff;
                                                    lastMoveDirection = 4;
                                                    return;
                                                case 23:
                                                    if (playerY <= boardHeight - StateCommonData.screenHeight - scrollMargin) {
                                                        heldRight = flagOn;
                                                        actionDone = flagOff;
                                                        lastMoveDirection = 4;
                                                    }
                                                    return;
                                                default:
                                                    return;
                                            }
                                        case 27:
                                            handleConfirmKey();
                                            return;
                                        case 29:
                                            handleBackKey();
                                            return;
                                        default:
                                            return;
                                    }
                                }
                                return;
                            }
                        // Menu-like states. Keys 1/18 and 29 fall through to scroll
                        // scrollableText up, while 6/24 scroll it down. In both cases this happens
                        // only in states 6 and 7.
                        case 6:
                        case 7:
                        case 9:
                        case 10:
                        case 24:
                        case 26:
                            switch (key) {
                                // This only breaks out of the inner switch, so it reaches the
                                // scroll step after it.
                                case 1:
                                case 18:
                                    break;
                                case 6:
                                case 24:
                                    if (StateCommonData.playState != 7 && StateCommonData.playState != 6) {
                                        return;
                                    }
                                    gameCanvas.scrollableText.scroll(false);
                                    return;
                                case 8:
                                case 21:
                                case 27:
                                    // In state 9 a confirm is ignored while game.totalScore is 0.
                                    if (game.totalScore == 0 && StateCommonData.playState == 9) {
                                        return;
                                    }
                                    handleConfirmKey();
                                    return;
                                // Back runs handleBackKey and then falls to the scroll step, so in
                                // states 6 and 7 it both handles the back and scrolls the text up.
                                case 29:
                                    handleBackKey();
                                    break;
                                default:
                                    return;
                            }
                            if (StateCommonData.playState != 7 && StateCommonData.playState != 6) {
                                return;
                            }
                            gameCanvas.scrollableText.scroll(true);
                            return;
                        // Breaks out of the state switch after handling, so the trailing check
                        // still runs; a back press here calls handleBackKey and then sets playState to
                        // 13.
                        case 12:
                            switch (key) {
                                case 27:
                                    if (game.totalScore == 0 && StateCommonData.playState == 9) {
                                        break;
                                    }
                                    handleConfirmKey();
                                    break;
                                case 29:
                                    handleBackKey();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // Any press in state 13 reloads assets, resets the level and returns to
                        // screen 1 with the menu state, frame and currentScreen set to their starting
                        // values.
                        case 13:
                            gameMenu.loadAssets();
                            resetLevelState();
                            MainMenuScreen.menuState = 0;
                            StateCommonData.savedCursor = 0;
                            switchToScreen(1, true);
                            StateCommonData.currentScreen = 1;
                            return;
                        // Text entry. It reads the raw keyIndex, so a key-15 press is passed on as
                        // 15 and not remapped.
                        case 15:
                            switch (keyIndex) {
                                // Key 3 sets the menu's delete flag before passing the key on.
                                case 3:
                                    {
                                        game.highScores.deletePending = true;
                                        game.highScores.handleKey(keyIndex);
                                        return;
                                    }
                                // Back leaves for the main menu in the same way as state 13.
                                case 29:
                                    gameMenu.loadAssets();
                                    resetLevelState();
                                    MainMenuScreen.menuState = 0;
                                    StateCommonData.savedCursor = 0;
                                    switchToScreen(1, true);
                                    StateCommonData.currentScreen = 1;
                                    return;
                                default:
                                    {
                                        // digit keys to their character codes '0'..'9'
                                        if (keyIndex == 16) {
                                            // Key indices 16 to 25 become the character codes of
                                            // the digits 0 to 9. For example, 19 becomes 51, the
                                            // code of '3', before it reaches the menu.
                                            keyIndex = 48;
                                        }
                                        if (keyIndex == 17) {
                                            keyIndex = 49;
                                        }
                                        if (keyIndex == 18) {
                                            keyIndex = 50;
                                        }
                                        if (keyIndex == 19) {
                                            keyIndex = 51;
                                        }
                                        if (keyIndex == 20) {
                                            keyIndex = 52;
                                        }
                                        if (keyIndex == 21) {
                                            keyIndex = 53;
                                        }
                                        if (keyIndex == 22) {
                                            keyIndex = 54;
                                        }
                                        if (keyIndex == 23) {
                                            keyIndex = 55;
                                        }
                                        if (keyIndex == 24) {
                                            keyIndex = 56;
                                        }
                                        if (keyIndex == 25) {
                                            keyIndex = 57;
                                        }
                                        if (keyIndex == 8) {
                                            keyIndex = 8;
                                        }
                                        game.highScores.handleKey(keyIndex);
                                        // After the menu handles codes 8 or 27, the screen's
                                        // offsets return to 0.
                                        if (keyIndex != 8 && keyIndex != 27) {
                                            return;
                                        }
                                        game.totalScore = 0;
                                        game.stageScore = 0;
                                        return;
                                    }
                            }
                        // Only back is handled here. It clears the score, resets scoreSubmitTask,
                        // sets StateCommonData.connectionCancelled and returns to the main menu.
                        case 17:
                            switch (keyIndex) {
                                case 29:
                                    StateCommonData.responseCode = 0;
                                    scoreSubmitTask.finished = false;
                                    scoreSubmitTask.thread = null;
                                    StateCommonData.connectionCancelled = true;
                                    gameMenu.loadAssets();
                                    resetLevelState();
                                    MainMenuScreen.menuState = 0;
                                    StateCommonData.savedCursor = 0;
                                    switchToScreen(1, true);
                                    StateCommonData.currentScreen = 1;
                                    return;
                                default:
                                    return;
                            }
                        // Confirm moves to state 20 and starts scoreSubmitTask's thread with action
                        // 20, and back returns to the main menu. Both test the raw keyIndex.
                        case 19:
                            switch (keyIndex) {
                                case 27:
                                    StateCommonData.playState = 20;
                                    ConnectingTask.action = 20;
                                    scoreSubmitTask.startThread();
                                    return;
                                case 29:
                                    gameMenu.loadAssets();
                                    resetLevelState();
                                    MainMenuScreen.menuState = 0;
                                    StateCommonData.savedCursor = 0;
                                    switchToScreen(1, true);
                                    StateCommonData.currentScreen = 1;
                                    return;
                                default:
                                    return;
                            }
                        // Same back handling as state 17, including the score and scoreSubmitTask
                        // reset.
                        case 20:
                            switch (keyIndex) {
                                case 29:
                                    StateCommonData.responseCode = 0;
                                    scoreSubmitTask.finished = false;
                                    scoreSubmitTask.thread = null;
                                    StateCommonData.connectionCancelled = true;
                                    gameMenu.loadAssets();
                                    resetLevelState();
                                    MainMenuScreen.menuState = 0;
                                    StateCommonData.savedCursor = 0;
                                    switchToScreen(1, true);
                                    StateCommonData.currentScreen = 1;
                                    return;
                                default:
                                    return;
                            }
                        // Confirm (Submit) asks "Submit Online?" (19); back falls to the trailing
                        // back check.
                        case 22:
                            if (key == 27) StateCommonData.playState = 19;
                            break;
                        // Confirm and back only, with no state-9 offset guard.
                        case 25:
                            switch (key) {
                                case 27:
                                    handleConfirmKey();
                                    return;
                                case 29:
                                    handleBackKey();
                                    return;
                                default:
                                    return;
                            }
                        // Raw key 27 turns the debug flag off and moves to state 15.
                        case 27:
                            switch (keyIndex) {
                                case 27:
                                    StateCommonData.nameBlocked = false;
                                    StateCommonData.playState = 15;
                                    return;
                                default:
                                    return;
                            }
                        default:
                            return;
                    }
                    // Reached only from states 12 and 22, because every other state's case returns
                    // first.
                    switch (key) {
                        case 29:
                            StateCommonData.playState = 13;
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // State 18 works as a menu: up and down move game's selection for currentState,
                // except index 2, where they scroll scrollableText up or down.
                switch (key) {
                    case 1:
                    case 18:
                        if (currentState == 2) {
                            gameCanvas.scrollableText.scroll(true);
                            break;
                        }
                        gameMenu.moveUp(currentState);
                        break;
                    case 6:
                    case 24:
                        if (currentState == 2) {
                            gameCanvas.scrollableText.scroll(false);
                            break;
                        }
                        gameMenu.moveDown(currentState);
                        break;
                    case 8:
                    case 21:
                        // Indices 1 and 3 ignore the action key but still take the confirm key 27.
                        if (currentState != 1 && currentState != 3) {
                            confirmMenuItem();
                        }
                        break;
                    case 27:
                        confirmMenuItem();
                        break;
                    // Back is handled by enterSubActionState here, not handleBackKey.
                    case 29:
                        enterSubActionState();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Repaints for the current state. Loading (16) stops the effects, runs the loading and
     * text-id steps, and draws the loading bar without clearing. State 18 is cleared and
     * painted by gameMenu.paintSub. Every other state is cleared, updated and drawn, with sprites
     * added only in play.
     */
    @Override
    public final void onPaint(Graphics g) {
        if (StateCommonData.playState != 16) {
            // Color 0 fills the whole screen before each non-loading paint, so nothing from the
            // last frame remains.
            g.setColor(0);
            g.fillRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
            if (StateCommonData.playState != 18) {
                // The game advances once per paint, and update runs before drawScene so the scene
                // shows the new frame.
                update();
                drawScene(g);
                if (StateCommonData.playState == 4) {
                    drawSprites(g);
                }
            } else {
                gameMenu.paintSub(g, currentState);
            }
        } else {
            // The effects stop before the loading work, and loadProgress goes back to 0 each time.
            gameCanvas.stopEffects();
            runLoadingStep();
            setStageTextIds();
            loadProgress = 0;
            drawLoadingBar(g);
        }
    }

    /**
     * When z is false, currentState returns to 0. When z is true and play (state 4) is active, the
     * screen moves to state 18 through enterState(0, true). In both cases, state 23 drops all held
     * directions.
     */
    @Override
    public final void onFlag(boolean z) {
        if (!z) {
            if (StateCommonData.playState == 23) {
                heldLeft = flagOff;
                heldUp = flagOff;
                heldDown = flagOff;
                heldRight = flagOff;
            }
            currentState = 0;
        } else {
            if (StateCommonData.playState == 23) {
                heldLeft = flagOff;
                heldUp = flagOff;
                heldDown = flagOff;
                heldRight = flagOff;
            }
            // The second test has no effect once playState equals 4; only state 4 moves to 18.
            if (StateCommonData.playState == 4 && StateCommonData.playState != 16) {
                StateCommonData.playState = 18;
                enterState(0, true);
            }
        }
    }

    /**
     * Handles a key release. It clears keyDown and the matching block flag, and the stance key
     * sets the player's animIndex and locked flag from player.direction. The key sets follow the same
     * two layouts as onKeyPressed, chosen by controlLayout, but key 15 is never remapped and only one
     * case checks playState.
     */
    @Override
    public final void onKeyReleased(int keyIndex) {
        keyDown = flagOff;
        if (StateCommonData.controlLayout == 107) {
            // This is checked after keyDown is cleared, so in stage 1 an unready grid entry leaves
            // the block flags set until the next press clears them.
            if (stage == 1 && !tutorialHints.hintShown[tutorialHints.currentCell]) {
                return;
            }
            switch (keyIndex) {
                case 1:
                case 18:
                    heldLeft = flagOff;
                    return;
                case 2:
                case 20:
                    heldUp = flagOff;
                    return;
                case 5:
                case 22:
                    heldDown = flagOff;
                    return;
                case 6:
                case 24:
                    heldRight = flagOff;
                    return;
                // Release of the first layout's jump key. Types 0 and 1 unlock for directions 1
                // and 2 and lock for 3 and 4, with animIndex 11 for type 0 and 27 for type 1. For
                // example, type 1 facing direction 3 ends locked with animIndex 27.
                case 17:
                    if (player.type == 0 || player.type == 1) {
                        syncHeroSize();
                        actionDone = flagOn;
                        switch (player.direction) {
                            case 1:
                                player.locked = flagOff;
                                if (player.type == 0) {
                                    player.animIndex = 11;
                                    break;
                                }
                                player.animIndex = 27;
                                break;
                            case 2:
                                player.locked = flagOff;
                                if (player.type == 0) {
                                    player.animIndex = 11;
                                    break;
                                }
                                player.animIndex = 27;
                                break;
                            case 3:
                                player.locked = flagOn;
                                if (player.type == 0) {
                                    player.animIndex = 11;
                                    break;
                                }
                                player.animIndex = 27;
                                break;
                            case 4:
                                player.locked = flagOn;
                                if (player.type == 0) {
                                    player.animIndex = 11;
                                    break;
                                }
                                player.animIndex = 27;
                                break;
                            default:
                                break;
                        }
                        alignSprite();
                    }
                    // This is checked separately from the type 0/1 branch. Direction 1 gives
                    // locked and animIndex 10, 2 gives locked and 4, 3 gives unlocked and 4, and 4
                    // gives unlocked and 10. The case returns, so alignSprite runs only in the two
                    // branches.
                    if (player.type == 3) {
                        switch (player.direction) {
                            case 1:
                                player.type = 3;
                                player.locked = flagOn;
                                player.animIndex = 10;
                                break;
                            case 2:
                                player.type = 3;
                                player.locked = flagOn;
                                player.animIndex = 4;
                                break;
                            case 3:
                                player.type = 3;
                                player.locked = flagOff;
                                player.animIndex = 4;
                                break;
                            case 4:
                                player.type = 3;
                                player.locked = flagOff;
                                player.animIndex = 10;
                                break;
                            default:
                                break;
                        }
                        alignSprite();
                    }
                    return;
                // Release of the motion key syncs the hero only in state 4 and then breaks to the
                // final alignSprite.
                case 19:
                    if (StateCommonData.playState == 4) {
                        syncHeroSize();
                        break;
                    }
                    return;
                default:
                    return;
            }
        } else {
            // Second layout; the same stage-1 readiness test applies.
            if (stage == 1 && !tutorialHints.hintShown[tutorialHints.currentCell]) {
                return;
            }
            switch (keyIndex) {
                case 17:
                    heldLeft = flagOff;
                    return;
                case 19:
                    heldDown = flagOff;
                    return;
                // Release of this layout's jump key. Type 0 takes animIndex 11, unlocked for directions
                // 1 and 2 and locked for 3 and 4. Type 3 follows the same direction table as the
                // first layout and breaks to the final alignSprite, while type 0 aligns inline and
                // returns.
                case 20:
                    if (player.type == 0) {
                        syncHeroSize();
                        actionDone = flagOn;
                        switch (player.direction) {
                            case 1:
                                player.type = 0;
                                player.locked = flagOff;
                                player.animIndex = 11;
                                break;
                            case 2:
                                player.type = 0;
                                player.locked = flagOff;
                                player.animIndex = 11;
                                break;
                            case 3:
                                player.type = 0;
                                player.locked = flagOn;
                                player.animIndex = 11;
                                break;
                            case 4:
                                player.type = 0;
                                player.locked = flagOn;
                                player.animIndex = 11;
                                break;
                            default:
                                break;
                        }
                        alignSprite();
                    }
                    if (player.type == 3) {
                        switch (player.direction) {
                            case 1:
                                player.type = 3;
                                player.locked = flagOn;
                                player.animIndex = 10;
                                break;
                            case 2:
                                player.type = 3;
                                player.locked = flagOn;
                                player.animIndex = 4;
                                break;
                            case 3:
                                player.type = 3;
                                player.locked = flagOff;
                                player.animIndex = 4;
                                break;
                            case 4:
                                player.type = 3;
                                player.locked = flagOff;
                                player.animIndex = 10;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    return;
                // Release of this layout's motion key: in state 4 only, sync and then align.
                case 22:
                    if (StateCommonData.playState == 4) {
                        syncHeroSize();
                        break;
                    }
                    return;
                case 23:
                    heldUp = flagOff;
                    return;
                case 25:
                    heldRight = flagOff;
                    return;
                default:
                    return;
            }
        }
        // Reached only by breaks, which are the motion-key releases in state 4 and the second
        // layout's slot-3 jump release; every other path has already returned.
        alignSprite();
    }
}
