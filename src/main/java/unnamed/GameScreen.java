/*
 * Drives one in-game screen: it builds its tables and helper objects in the constructor, then
 * draws the title and level captions, the HUD energy and ammo bars and banner panels, and the
 * board sprites, movers, enemies and enemy shots that fall inside an enlarged view window. World
 * coordinates become screen coordinates by adding offsetX/offsetY, which setViewOffset stores as
 * the negated view origin. drawVisibleTowers sets each enemy's visible flag, and aimAtTarget and
 * drawAnimatedUnits then read that flag. placeUnitPart fills in an enemy shot slot's start point
 * and per-axis speed, and drawAnimatedUnits later draws that slot as a line or image.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Random;

public final class GameScreen extends EventHub {
  public static ScrollMenu gameMenu;
  public static int menuSelection;
  public static int explosionCount;
  public static int explosionIndex;
  /**
   * Drawn tile layer, indexed [row][col], filled row-major by loadMap with one spare column per
   * row. A stored value v selects atlas tile v-1, so 0 means an empty cell.
   */
  public static short[][] mapLayerA;
  /**
   * Second tile layer, filled by loadMap with the same row-major order but exactly mapCols
   * columns per row.
   */
  public static short[][] mapLayerB;
  /**
   * Static, so every GameScreen shares it; the stage switches handle only 1 to 12, and any other
   * value leaves the affected fields unchanged.
   */
  public static int stage;
  /**
   * Tile size in pixels. drawMap uses both values to place tiles on screen and to work out which
   * tiles are visible, so they must be non-zero before it runs.
   */
  public static int tileWidth;
  public static int tileHeight;
  public static int gridCellWidth;
  public static int gridCellHeight;
  public static int tileScale;
  /** HUD sprite x positions. */
  public static int[] buttonX;
  /** HUD sprite y positions. */
  public static int[] buttonY;
  public int frameCount;
  public int waveIndex;
  public int frameA;
  public int waveTimer;
  public boolean waveActive;
  /**
   * Player whose falling flag drawMap clears when an anchor lands inside a slope polygon.
   */
  public Player player;
  public int playerFrame;
  public boolean blockLeft;
  public boolean blockRight;
  public boolean blockUp;
  public boolean blockDown;
  public int score;
  public int bonusScore;
  /**
   * Number of leading blockStates rows that belong to the current stage. It ranges from 2 (stage
   * 3) to 21 (stage 2).
   */
  public int blockCount;
  public ItemSlot[] pieces;
  public SpriteRenderer playerSheet;
  public int killCount;
  public boolean levelComplete;
  public ItemState[] items;
  public int towerCount;
  public int objectCount2;
  public SlotTable[] enemies;
  public SpriteRenderer animSet;
  public Rect2 touchRect;
  private boolean initialized;
  public Image image;
  public boolean touchActive;
  public boolean dragging;
  public int fireX;
  public int fireY;
  public byte gameState;
  public Image backgroundImage;
  public int baseFrame;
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
  public SpriteRenderer layerBufferD;
  public SpriteRenderer layerBufferE;
  public SpriteRenderer effectSheet;
  public SpriteRenderer hudSheet;
  public int selected;
  public int bulletCount;
  public Image arrowImage;
  public Image cursorImage;
  public int cursorFrame;
  public int hitEnemyIndex;
  public Image markerImage;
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
  public Image bannerImageA;
  public Image bannerImageB;
  public Image bannerImageC;
  public SpriteRenderer bannerBuffer;
  public int animFrame3;
  public int animCode;
  public int animFrame2;
  public int countdown;
  public boolean gameOver;
  public int deathTimer;
  public boolean gameWon;
  /**
   * Sized in the constructor; no size is given here at declaration.
   */
  /**
   * Each row receives three ints from a loadLevel stage table; objectCount tells how many leading
   * rows belong to the current stage (6 for stage 6 up to 20 for stage 7). The array needs at
   * least 20 rows of length 3 so that stage 7 fits, or the copy throws
   * ArrayIndexOutOfBoundsException.
   */
  public int[][] enemyStates;
  /**
   * Each row receives five ints. The array needs at least 21 rows of length 5 so that stage 2
   * fits. Rows past blockCount can still hold an earlier stage's values, so readers should stop
   * at blockCount.
   */
  public int[][] blockStates;
  public int[][] grid;
  public boolean[] moverGrabbed;
  /**
   * Each row holds four ints: index 0 is scaled into the sprite's y, index 1 into its x, index 2
   * becomes the mover's index and picks the y offset, and index 3 (0 or 1) decides whether that
   * offset applies.
   */
  public int[][] moverBoundsA;
  /**
   * Uses the same row layout as moverBoundsA and is filled for each stage, but the setupLevel
   * positioning loop reads only moverBoundsA.
   */
  public int[][] moverBoundsB;
  /**
   * Used as true/false constants in == tests on the flags of enemies, slots and sprites;
   * vibrationEnabled is copied from flagOff.
   */
  public boolean flagOn;
  public boolean flagOff;
  public int hitCount;
  public int missCount;
  public boolean soundEnabled;
  public boolean vibrationEnabled;
  public GameView gameCanvas;
  public GameScreen2 game;
  public WorldScreen companion;
  /**
   * drawMap skips all hit testing unless recorder.saved equals flagOff.
   */
  public GameState recorder;
  public Grid grid2;
  public CompanionSprite companion2;
  /**
   * drawMap also skips hit testing unless camera.locked equals flagOff.
   */
  public Camera camera;
  public AnimationState animation;
  public AnimationState rightFlipper;
  public ConnectingTask optionsPanel;

  static {
    // The Random instance is created and not kept.
    new Random();
    tileWidth = 24;
    tileHeight = 24;
    gridCellWidth = 8;
    gridCellHeight = 8;
    tileScale = 2;
    // Both button arrays hold 16 entries; indexes outside 0..15 throw.
    buttonX = new int[16];
    buttonY = new int[16];
  }

  public GameScreen() {
    int[] positionSize = {20, 4};
    // Array.newInstance with the dimension array {20, 4} builds a rectangular int[20][4], the same
    // as new int[20][4]; the tables below are built the same way.
    enemyStates = (int[][]) Array.newInstance(int.class, positionSize);
    int[] waveSize = {22, 5};
    blockStates = (int[][]) Array.newInstance(int.class, waveSize);
    int[] gridSize = {30, 30};
    grid = (int[][]) Array.newInstance(int.class, gridSize);
    moverGrabbed = new boolean[Constants.maxFlags];
    int[] startSize = {20, 5};
    moverBoundsA = (int[][]) Array.newInstance(int.class, startSize);
    int[] endSize = {20, 5};
    moverBoundsB = (int[][]) Array.newInstance(int.class, endSize);
    flagOn = true;
    flagOff = false;
    hitCount = 0;
    missCount = 0;
    soundEnabled = true;
    vibrationEnabled = flagOff;

    // Taken from the shared GameView instance, so the font renderer and game engine used by the
    // draw methods belong to that view.
    gameCanvas = GameView.instance;

    // settings.paused is set before getLastValue() is read, and the result must be a GameScreen2
    // or the cast throws ClassCastException.
    settings.paused = true;
    game = (GameScreen2) getLastValue();
    companion = new WorldScreen();
    recorder = new GameState();
    grid2 = new Grid();
    companion2 = new CompanionSprite();
    camera = new Camera();
    animation = new AnimationState();
    rightFlipper = new AnimationState();
    // The starting stage is copied from GameScreen2.defaultColorIndex; later drawing branches on
    // this value, for example stage 1, 6 and 12.
    stage = GameScreen2.defaultColorIndex;

    // A zero startMode leaves selectRight as it was.
    if (GameScreen2.startMode != 0) {
      GameScreen2.selectRight = GameScreen2.startMode;
    }

    // Built last because it receives game, which is only assigned a few lines above.
    optionsPanel = new ConnectingTask(game);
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
    GameScreen2.drawBackground(g);

    gameCanvas.font.setImages(GameView.bigImages);

    // A baseFrame of -1 means no title text, and the rest of the screen is still drawn.
    if (baseFrame != -1) {
      gameCanvas.font.drawString(g,
          GameView.textResources.getString(baseFrame).toUpperCase(), gameMenu.viewport.width >> 1,
          Constants.titleY, 17);
    } // end if

    gameCanvas.scrollableText.paint(g, ScrollMenu.baseY);

    GameScreen2.setClipFull(g);

    // Stage 12 passes -1 as the second drawNumbers argument instead of 26, the same value
    // drawLevelNumber always uses.
    if (stage == 12) {
      game.drawNumbers(32, -1, g);
    } //
    else {
      game.drawNumbers(32, 26, g);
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
        for (int i = 0; i < objectCount2; i++) {
          if (enemies[i].visible == flagOn && player.mode == 1 && hitEnemyIndex == i) {
            double displacementX = getTargetX() - (enemies[i].state.x + offsetX);
            double displacementY = getTargetY() - (enemies[i].state.y + offsetY);
            double actual = Math.sqrt(displacementX * displacementX + displacementY * displacementY);
            double speed = Constants.moveSpeed;
            // The displacement is scaled to length moveSpeed: for a displacement of (30, 40) the
            // distance is 50, and with a speed of 10 the result is deltaX 6, deltaY 8. Math.abs
            // drops the sign, so both deltas are never negative.
            deltaX = (int) (Math.abs(displacementX) * speed / actual);
            deltaY = (int) (Constants.moveSpeed * Math.abs(displacementY) / actual);
          } // end if
        } // end for
        break;

      // Types 3 and 4 aim at the given x, y rather than getTargetX/getTargetY, and only when at
      // least one hold slot is dirty; every dirty slot writes the same values.
      case 3:
      case 4:
        for (int i = 0; i < objectCount2; i++) {
          if (enemies[i].visible == flagOn && player.mode == 1 && hitEnemyIndex == i) {
            for (int k = 0; k < Constants.projectileCount; k++) {
              if (player.projectiles[k].dirty == flagOn) {
                double displacementX = x - (enemies[i].state.x + offsetX);
                double displacementY = y - (enemies[i].state.y + offsetY);
                // With a zero distance the double division gives NaN, and the int cast turns it
                // into 0.
                double actual = Math.sqrt(displacementX * displacementX + displacementY * displacementY);
                double speed = Constants.moveSpeed;
                deltaX = (int) (Math.abs(displacementX) * speed / actual);
                deltaY = (int) (Constants.moveSpeed * Math.abs(displacementY) / actual);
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
   * Same layout as drawTitle, except the caption always comes from frameA and drawNumbers always
   * gets -1.
   */
  private void drawLevelNumber(Graphics g) {
    GameScreen2.drawBackground(g);

    gameCanvas.font.setImages(GameView.bigImages);

    gameCanvas.font.drawString(g, GameView.textResources.getString(
            frameA), gameMenu.viewport.width >> 1,
        Constants.titleY, 17);

    gameCanvas.scrollableText.paint(g, ScrollMenu.baseY);

    GameScreen2.setClipFull(g);

    game.drawNumbers(32, -1, g);
  }

  /**
   * Prepares shot slot slotIndex of an enemy, only while the slot is not dirty and the enemy is
   * armed. Types 0 and 3 set the slot's start point and speed; type 4 sets the screen fields
   * fireX/fireY instead.
   */
  private void placeUnitPart(int enemyIndex, int slotIndex) {
    switch (enemies[enemyIndex].slotId) {
      case 0:
        if (enemies[enemyIndex].slots[slotIndex].dirty == flagOff && enemies[enemyIndex].enabled == flagOn) {
          int startX;
          int stepY;
          int stepX;
          int startY;
          // Where the shot leaves the sprite depends on the side it faces
          switch (enemies[enemyIndex].slots[slotIndex].savedCount) {
            case 1:
              startY = animSet.frameGroups[enemies[enemyIndex].kind].groupHeight / 2 + 12;
              startX = 0;
              stepY = 8;
              stepX = 16;
              break;
            case 2:
              startX = animSet.frameGroups[enemies[enemyIndex].kind].groupWidth;
              startY = animSet.frameGroups[enemies[enemyIndex].kind].groupHeight / 2;
              stepY = -8;
              stepX = -8;
              break;
            case 3:
              startX = animSet.frameGroups[enemies[enemyIndex].kind].groupWidth / 2;
              stepY = 8;
              stepX = -16;
              startY = 0;
              break;
            case 4:
              startX = animSet.frameGroups[enemies[enemyIndex].kind].groupWidth / 2;
              startY = animSet.frameGroups[enemies[enemyIndex].kind].groupHeight;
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
          double displacementX = getTargetX() - (enemies[enemyIndex].state.x + offsetX + startX);
          // The target point is lowered by three quarters of the player's height using integer
          // steps: a height of 30 gives 30 / 4 * 3 = 21, not 22.
          double displacementY = getTargetY() + player.bounds.height / 4 * 3
              - (enemies[enemyIndex].state.y + offsetY + startY);
          double actual = Math.sqrt(displacementX * displacementX + displacementY * displacementY);
          PlayerData slot = enemies[enemyIndex].slots[slotIndex];
          double speed = Constants.shotSpeed;
          // Like aimAtTarget, the speed is the unsigned displacement scaled to shotSpeed per axis.
          slot.speedX = (int) (Math.abs(displacementX) * speed / actual);
          slot.speedY = (int) (Math.abs(displacementY) * speed / actual);
          // Only slots 0 and 1 get a start point and are marked dirty; slot 1 starts one step
          // (stepX, stepY) past slot 0. Other slot indexes get speeds but stay not dirty, so the
          // same check runs again on the next call.
          if (slotIndex == 0) {
            slot.saveState.x = startX;
            slot.saveState.y = startY;
            slot.primaryValues[0] = startX;
            slot.secondaryValues[0] = startY;
            slot.dirty = flagOn;
            return;
          } // end if
          if (slotIndex == 1) {
            slot.saveState.x = startX + stepX;
            slot.saveState.y = startY + stepY;
            slot.primaryValues[1] = stepX + startX;
            slot.secondaryValues[1] = stepY + startY;
            slot.dirty = flagOn;
            return;
          } // end if
        } // end if
        // Type 0 returns here, so the saveState reset after the switch never runs for it.
        return;

      case 3:
        new Rect2();
        // The Rect2 created just above is discarded; each branch below uses the frame rectangle
        // returned by layerBufferD.
        if (enemies[enemyIndex].slots[slotIndex].dirty == flagOff && enemies[enemyIndex].enabled == flagOn) {
          double displacementX = getTargetX() - (enemies[enemyIndex].state.x + offsetX);
          double displacementY = getTargetY() - (enemies[enemyIndex].state.y + offsetY);
          double actual = Math.sqrt(displacementX * displacementX + displacementY * displacementY);
          // Type 3 shots use a fixed speed of 10 instead of a constant from Constants.
          enemies[enemyIndex].slots[slotIndex].speedX = (int) (Math.abs(displacementX) * 10.0 / actual);
          enemies[enemyIndex].slots[slotIndex].speedY = (int) (Math.abs(displacementY) * 10.0 / actual);
          enemies[enemyIndex].slots[slotIndex].dirty = flagOn;
          if (enemies[enemyIndex].slots[slotIndex].savedCount == 1) {
            Rect2 frame = layerBufferD.getFrameRect(2, 0, Constants.sideFireFrame);
            // Unlike type 0, the start is stored in absolute world coordinates (bounds plus frame
            // offset) at the array entry matching slotIndex, which is how drawAnimatedUnits reads
            // it for type 3.
            enemies[enemyIndex].slots[slotIndex].primaryValues[slotIndex] = enemies[enemyIndex].state.x;
            enemies[enemyIndex].slots[slotIndex].secondaryValues[slotIndex] =
                frame.height + enemies[enemyIndex].state.y + frame.y;
            // break goes to the end of the method, where saveState is zeroed, so the drawn line
            // starts with zero length at this point.
            break;
          } // end if
          if (enemies[enemyIndex].slots[slotIndex].savedCount == 4) {
            Rect2 frame = layerBufferD.getFrameRect(2, 0, Constants.sideFireFrame);
            enemies[enemyIndex].slots[slotIndex].primaryValues[slotIndex] =
                enemies[enemyIndex].state.x + frame.x + frame.width;
            enemies[enemyIndex].slots[slotIndex].secondaryValues[slotIndex] =
                frame.height + enemies[enemyIndex].state.y + frame.y;
            break;
          } // end if
          if (enemies[enemyIndex].slots[slotIndex].savedCount == 3) {
            Rect2 frame = layerBufferD.getFrameRect(0, 0, Constants.verticalFireFrame);
            enemies[enemyIndex].slots[slotIndex].primaryValues[slotIndex] = enemies[enemyIndex].state.x + frame.x;
            enemies[enemyIndex].slots[slotIndex].secondaryValues[slotIndex] = frame.y + enemies[enemyIndex].state.y;
            break;
          } // end if
          if (enemies[enemyIndex].slots[slotIndex].savedCount == 2) {
            Rect2 frame = layerBufferD.getFrameRect(0, 0, Constants.verticalFireFrame);
            enemies[enemyIndex].slots[slotIndex].primaryValues[slotIndex] =
                enemies[enemyIndex].state.x + frame.x + frame.width;
            enemies[enemyIndex].slots[slotIndex].secondaryValues[slotIndex] = frame.y + enemies[enemyIndex].state.y;
            break;
          } // end if
        } // end if
        return;

      case 4:
        new Rect2();
        if (enemies[enemyIndex].slots[slotIndex].dirty == flagOff && enemies[enemyIndex].enabled == flagOn) {
          // The slot is only marked dirty when animation.state is 1; otherwise the check passes
          // again on every call, and each call marks animation as visible.
          if (animation.state == 1) {
            enemies[enemyIndex].slots[slotIndex].dirty = flagOn;
          } // end if
          animation.visible = flagOn;
          if (enemies[enemyIndex].slots[slotIndex].savedCount == 1) {
            Rect2 frame = layerBufferE.getFrameRect(3, 0, 10);
            // Type 4 writes the muzzle position into fireX/fireY, which hold a single point for
            // the whole screen, so each call overwrites the last.
            fireX = enemies[enemyIndex].state.x - frame.x - frame.width;
            fireY = enemies[enemyIndex].state.y - frame.y;
            break;
          } // end if
          if (enemies[enemyIndex].slots[slotIndex].savedCount == 4) {
            Rect2 frame = layerBufferE.getFrameRect(3, 0, 10);
            fireX = enemies[enemyIndex].state.x + frame.x + frame.width / 2;
            fireY = frame.height / 2 + enemies[enemyIndex].state.y;
            break;
          } // end if
          if (enemies[enemyIndex].slots[slotIndex].savedCount == 3) {
            if (animation.state == 1) {
              Rect2 frame = layerBufferE.getFrameRect(2, 5, 10);
              fireX = enemies[enemyIndex].state.x - frame.x - frame.height;
              fireY = enemies[enemyIndex].state.y - frame.x - frame.height;
              // savedCount 3 returns in both branches, skipping the saveState reset that the other
              // type 4 cases reach through break.
              return;
            } // end if
            Rect2 frame = layerBufferE.getFrameRect(10, 2, 10);
            fireX = enemies[enemyIndex].state.x - frame.x - frame.width;
            fireY = enemies[enemyIndex].state.y;
            return;
          } // end if
          if (enemies[enemyIndex].slots[slotIndex].savedCount == 2) {
            if (animation.state == 1) {
              Rect2 frame = layerBufferE.getFrameRect(2, 5, 10);
              fireX = enemies[enemyIndex].state.x + frame.x;
              fireY = enemies[enemyIndex].state.y - frame.height - frame.x;
              break;
            } // end if
            Rect2 frame = layerBufferE.getFrameRect(10, 2, 10);
            fireX = frame.width / 2 + enemies[enemyIndex].state.x + frame.x;
            fireY = enemies[enemyIndex].state.y;
            break;
          } // end if
        } // end if
        return;

      default:
        return;
    } // end switch
    // Reached only through a break in cases 3 and 4; this restarts the slot's travelled offset at
    // zero.
    enemies[enemyIndex].slots[slotIndex].saveState.x = 0;
    enemies[enemyIndex].slots[slotIndex].saveState.y = 0;
  }

  /**
   * Draws a marker at each dirty hold slot's saveState, used directly as a screen position, and
   * only for player type 3.
   */
  private void drawUnitMarkers(Graphics g) {
    for (int k = 0; k < Constants.projectileCount; k++) {
      if (player.type == 3 && player.projectiles[k].dirty == flagOn) {
        DataSource.drawImage(g, markerImage, player.projectiles[k].saveState.x,
            player.projectiles[k].saveState.y, 20);
      } // end if
    } // end for
  }

  /**
   * Each call replaces player.renderer with a new renderer. The sprite set must be loaded
   * before the image, and type 1 players load their image through loadImageAlt.
   */
  private void setUnitPath(int unitType, int unitPath) {
    player.renderer = new SpriteRenderer();

    player.renderer.load(unitType);

    if (player.type == 1) {
      player.renderer.loadImageAlt(unitPath);
    } //
    else {
      player.renderer.loadImage(unitPath);
    } // end if
  }

  /**
   * Draws the energy bar (red background with a filled part), the ammo bar, the left and right
   * banner panels, one panel per player.collected, an animated frame when all panels are present,
   * and the bottom banner.
   */
  private void drawStatusBars(Graphics g) {
    Rect2 dimensions = new Rect2();
    Rect2 ammoDimensions = new Rect2();
    // clip x, clip y, clip width, clip height, image offset x, image offset y
    int[][] clips = {
        {Constants.clipX0, Constants.clipY0, Constants.clipW, Constants.clipH, Constants.offsetX0, Constants.offsetY0},
        {Constants.clipX1, Constants.clipY1, Constants.clipW, Constants.clipH, Constants.offsetX1, Constants.offsetY1},
        {Constants.clipX2, Constants.clipY2, Constants.clipW, Constants.clipH, Constants.offsetX2, Constants.offsetY2},
        {Constants.clipX3, Constants.clipY3, Constants.clipW, Constants.clipH, Constants.offsetX3, Constants.offsetY3}};

    if (player.energy >= Constants.minEnergy) {
      dimensions.set(Constants.barX, Constants.barY, Constants.barWidth, Constants.barHeight);
      g.setColor(250, 0, 0);
      GameScreen2.setClipFull(g);
      g.fillRect(dimensions.x, dimensions.y, dimensions.width, dimensions.height);

      // The filled width is multiplied before it is divided to keep integer precision: a width of
      // 60 with energy 25 of 100 gives 1500 / 100 = 15 pixels.
      dimensions.set(Constants.barX, Constants.barY, Constants.barWidth * player.energy / Constants.maxEnergy,
          Constants.barHeight);
      g.setColor(8837676);
      GameScreen2.setClipFull(g);
      g.fillRect(dimensions.x, dimensions.y, dimensions.width, dimensions.height);
    } //
    else {
      dimensions.set(Constants.barX, Constants.barY, Constants.barWidth, Constants.barHeight);
      g.setColor(250, 0, 0);
      GameScreen2.setClipFull(g);
      g.fillRect(dimensions.x, dimensions.y, dimensions.width, dimensions.height);

      // Energy below minEnergy shows only the red background and is then raised to minEnergy, so
      // later frames take the first branch.
      player.energy = Constants.minEnergy;
    } // end if

    if (player.ammo >= Constants.minAmmo) {
      // On stage 1, while pieces[1] is type 0 and not hidden, the ammo bar is drawn with zero
      // width.
      if (stage == 1 && pieces[1].slotId == 0 && !pieces[1].visible) {
        ammoDimensions.set(Constants.ammoBarX, Constants.ammoBarY, 0, Constants.ammoBarHeight);
      } //
      else {
        ammoDimensions.set(Constants.ammoBarX, Constants.ammoBarY,
            Constants.ammoBarWidth * player.ammo / Constants.maxAmmo, Constants.ammoBarHeight);
      } // end if

      g.setColor(2925278);
      GameScreen2.setClipFull(g);
      g.fillRect(ammoDimensions.x, ammoDimensions.y, ammoDimensions.width, ammoDimensions.height);
    } //
    else {
      // Ammo below minAmmo draws no bar on this frame and is raised to minAmmo.
      player.ammo = Constants.minAmmo;
    } // end if

    g.setClip(Constants.leftClipX, Constants.leftClipY, Constants.leftClipW, Constants.leftClipH);
    DataSource.drawImage(g, bannerImageA, Constants.leftClipX, Constants.leftClipY, 20);

    g.setClip(Constants.rightClipX, Constants.rightClipY, Constants.rightClipW, Constants.rightClipH);
    DataSource.drawImage(g, bannerImageC, Constants.rightClipX - Constants.rightOffsetX,
        Constants.rightClipY - Constants.rightOffsetY, 20);

    for (int k = 0; k < player.collected; k++) {
      // Each clip rectangle shows one region of bannerImageC; subtracting the image offset moves
      // the wanted part of the image under the clip.
      g.setClip(clips[k][0], clips[k][1], clips[k][2], clips[k][3]);
      DataSource.drawImage(g, bannerImageC, clips[k][0] - clips[k][4],
          clips[k][1] - clips[k][5], 20);
    } // end for

    if (player.collected == Constants.fullPanelCount) {
      // The frame counter wraps to 0 when it reaches the group's frame count, so it stays within
      // 0..frameCount-1 and only advances while all panels are shown.
      animFrame3++;
      if (animFrame3 == bannerBuffer.frameGroups[0].frameCount) {
        animFrame3 = 0;
      } // end if
      bannerBuffer.drawFrame(g, GameScreen2.viewport, false, 0, animFrame3,
          Constants.frameX, Constants.frameY, 0);
    } // end if

    g.setClip(Constants.bottomClipX, Constants.bottomClipY, Constants.bottomClipW, Constants.bottomClipH);
    // animCode and animFrame2 shift bannerImageB inside the fixed bottom clip.
    DataSource.drawImage(g, bannerImageB, Constants.bottomClipX - animCode,
        Constants.bottomClipY - animFrame2, 20);
  }

  private static int min(int a, int b) {
    return a < b ? a : b;
  }

  /**
   * Marks each board sprite visible or not by testing it against a window starting at the view
   * origin and twice the screen size, and draws only the visible ones.
   */
  private void drawVisibleUnits(Graphics g) {
    Bounds viewport = new Bounds();
    Bounds spriteBounds = new Bounds();
    // Negating the stored offset gives back the world position of the view's top-left corner.
    viewport.x = -offsetX;
    viewport.y = -offsetY;
    viewport.width = GameScreen2.screenWidth * 2;
    viewport.height = GameScreen2.screenHeight * 2;

    for (int k = 0; k < blockCount; k++) {
      spriteBounds.x = items[k].state.x;
      spriteBounds.y = items[k].state.y;

      // Enlarged bounds keep partly visible sprites on screen
      if (stage != 6) {
        spriteBounds.width = items[k].state.width * 4;
        spriteBounds.height = items[k].state.height * 4;
      } //
      else {
        spriteBounds.width = items[k].state.width * 8;
        spriteBounds.height = items[k].state.height * 8;
      } // end if

      // On a match, a screen width of exactly 533 draws the sprite with drawSpriteSequence and any
      // other width uses drawSpriteBurst.
      if (rectsOverlap(viewport, spriteBounds)) {
        items[k].visible = flagOn;

        if (GameScreen2.screenWidth == 533) {
          drawSpriteSequence(g, k);
        } //
        else {
          drawSpriteBurst(g, k);
        } // end if
      } //
      else {
        items[k].visible = flagOff;
      } // end if
    } // end for
  }

  private static int max(int a, int b) {
    return a > b ? a : b;
  }

  /**
   * Does the same visibility pass for movers with a larger window, three times the screen size,
   * and sprite bounds enlarged eight times, then draws visible movers through drawDecoration.
   */
  private void drawVisibleEffects(Graphics g) {
    Bounds viewport = new Bounds();
    Bounds spriteBounds = new Bounds();

    viewport.x = -offsetX;
    viewport.y = -offsetY;

    viewport.width = GameScreen2.screenWidth * 3;
    viewport.height = GameScreen2.screenHeight * 3;

    for (int index = 0; index < moverCount; index++) {
      spriteBounds.x = movers[index].state.x;
      spriteBounds.y = movers[index].state.y;

      spriteBounds.width = movers[index].state.width * 8;
      spriteBounds.height = movers[index].state.height * 8;

      if (rectsOverlap(viewport, spriteBounds)) {
        movers[index].visible = flagOn;

        drawDecoration(g, index);
      } //
      else {
        movers[index].visible = flagOff;
      } // end if
    } // end for
  }

  /**
   * Uses each enemy's own bounds without enlarging them. The visible flags written here are what
   * aimAtTarget and drawAnimatedUnits test, so those read whatever this pass last stored.
   */
  private void drawVisibleTowers(Graphics g) {
    Bounds viewport = new Bounds();
    viewport.x = -offsetX;
    viewport.y = -offsetY;
    viewport.width = GameScreen2.screenWidth * 2;
    viewport.height = GameScreen2.screenHeight * 2;

    for (int k = 0; k < objectCount2; k++) {
      if (rectsOverlap(viewport, enemies[k].state)) {
        enemies[k].visible = flagOn;
        drawItem(g, k);
        drawBlinkItem(g, k);
      } //
      else {
        enemies[k].visible = flagOff;
      } // end if
    } // end for
  }

  /**
   * Draws the active shots of on-screen, unhidden enemies whose delay is 0; selected is
   * incremented on every call, whether or not anything is drawn.
   */
  private void drawAnimatedUnits(Graphics g) {
    selected++;
    for (int i = 0; i < objectCount2; i++) {
      if (enemies[i].visible == flagOn && enemies[i].hidden == flagOff && enemies[i].delay == 0) {
        switch (enemies[i].slotId) {
          case 0:
            // && binds tighter than ||, so kind 3 passes this test on its own.
            if (enemies[i].delay == 0 && enemies[i].kind == 2 || enemies[i].kind == 3) {
              for (int j = 0; j < Constants.firstSlotCount; j++) {
                if (enemies[i].slots[j].dirty == flagOn) {
                  switch (enemies[i].slots[j].savedCount) {
                    case 1:
                      // Type 0 slot points are relative to the enemy: the line runs from the
                      // slot's start point to its current saveState, both moved by the enemy
                      // bounds and the view offset. All four facings draw the same way.
                      drawLine(g, enemies[i].slots[j].primaryValues[j] + enemies[i].state.x + offsetX,
                          enemies[i].slots[j].secondaryValues[j] + enemies[i].state.y + offsetY,
                          enemies[i].slots[j].saveState.x + enemies[i].state.x + offsetX,
                          enemies[i].slots[j].saveState.y + enemies[i].state.y + offsetY, 2);
                      break;

                    case 2:
                      drawLine(g, enemies[i].slots[j].primaryValues[j] + enemies[i].state.x + offsetX,
                          enemies[i].slots[j].secondaryValues[j] + enemies[i].state.y + offsetY,
                          enemies[i].slots[j].saveState.x + enemies[i].state.x + offsetX,
                          enemies[i].slots[j].saveState.y + enemies[i].state.y + offsetY, 2);
                      break;

                    case 3:
                      drawLine(g, enemies[i].slots[j].primaryValues[j] + enemies[i].state.x + offsetX,
                          enemies[i].slots[j].secondaryValues[j] + enemies[i].state.y + offsetY,
                          enemies[i].slots[j].saveState.x + enemies[i].state.x + offsetX,
                          enemies[i].slots[j].saveState.y + enemies[i].state.y + offsetY, 2);
                      break;

                    case 4:
                      drawLine(g, enemies[i].slots[j].primaryValues[j] + enemies[i].state.x + offsetX,
                          enemies[i].slots[j].secondaryValues[j] + enemies[i].state.y + offsetY,
                          enemies[i].slots[j].saveState.x + enemies[i].state.x + offsetX,
                          enemies[i].slots[j].saveState.y + enemies[i].state.y + offsetY, 2);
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
              if (enemies[i].slots[j].dirty == flagOn) {
                GameScreen2.setClipFull(g);
                // Type 2 slots are drawn as the image at saveState, with no enemy or view offset
                // added.
                DataSource.drawImage(g, image, enemies[i].slots[j].saveState.x, enemies[i].slots[j].saveState.y, 20);
              } // end if
            } // end for
            break;

          case 3:
            // Type 3 starts are already absolute, as stored by placeUnitPart, so only the view
            // offset is added, and saveState is an offset from that start. With a start x of 200,
            // offsetX of -150 and saveState.x of 40, the line runs from x 50 to x 90.
            if (enemies[i].delay == 0 && enemies[i].kind == 2 || enemies[i].kind == 0) {
              for (int j = 0; j < Constants.slotCount; j++) {
                if (enemies[i].slots[j].dirty == flagOn) {
                  drawLine(g, offsetX + enemies[i].slots[j].primaryValues[j],
                      offsetY + enemies[i].slots[j].secondaryValues[j],
                      (enemies[i].slots[j].primaryValues[j] + offsetX) + enemies[i].slots[j].saveState.x,
                      (enemies[i].slots[j].secondaryValues[j] + offsetY) + enemies[i].slots[j].saveState.y, 2);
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
}
