/*
 * Runs one gameplay screen. Static fields hold the stage number, map layers and sprite tables
 * shared by every instance, while instance fields hold the player, enemies, render buffers and
 * flags. ScreenInfo.level picks setup steps in handleMenuState, and ScreenInfo.stateC drives
 * updateGameState through respawn, restore, stage-complete and restart states, usually calling
 * enterState with the new code. Each step, handlePlayerInput turns player.direction and moveMode
 * into an animation state and a step vector in deltaX/deltaY and probes nearby enemies;
 * updateHeroAnimation then advances frames and chains one animation state into the next. Many
 * boolean writes and tests copy flagOn and flagOff instead of literals.
 */
package unnamed;

public final class GameScreen extends BaseScreen {

    /**
     * Replaced with a fresh instance on every initStatusBar call.
     */
    public static StatusBar statusBar;

    /**
     * Recreated with setCounts(7, 4) on every restart path, so no earlier manager state carries
     * across a restart.
     */
    public static GameManager gameManager;
    public static Sprite2[] images;
    /**
     * Loaded once, on the first level-5 pass that finds it null; later passes reuse it.
     */
    public static Sprite2[] objectTypes;
    /**
     * Parallel to objectTypes: entry i is objectTypes[i].copyFlipped(160), so both arrays have the
     * same length and order.
     */
    public static Sprite2[] scaledFrames;
    public static short[][] mapLayerA;
    public static short[][] mapLayerB;

    /**
     * Read by initStatusBar to pick the map, by state 6 (stage 1 goes to state 24), by state 7
     * (stage 12 ends the run) and by state 12 (stage 9 always reloads); state 25 sets it from
     * ScreenInfo.defaultColorIndex.
     */
    public static int stage;
    public static int[] bonusValues;

    public int drawPhase;
    public boolean altStart;

    public PlayerSprite player;
    /**
     * Index into enemies whose resetFlag is cleared on respawn; when it is greater than
     * objectCount2, enemies[0] is used instead.
     */
    public int spawnIndex;
    public int cameraOffset;
    /**
     * Number of leading enemyStates rows that resetLevelState clears; later rows keep their
     * values.
     */
    public int objectCount;
    public int blockCount;
    public AnimSet renderBufferA;
    /**
     * Number of leading enemies entries scanned in handlePlayerInput.
     */
    public int objectCount2;
    public Actor[] enemies;
    public AnimSet animSet;
    /**
     * Set when stage 12 completes in state 7; while it stays true, the level-25 branch of
     * handleMenuState cannot take the advance path to state 25.
     */
    private boolean gameWon;
    public byte direction;
    public SpriteImage backgroundImage;
    /**
     * Counts completed cycles of animation 4/20; once it passes 10, init() is called on each
     * further completion.
     */
    public int loopCount;
    public SpriteImage canvas;
    public SpriteImage iconImageB;
    public boolean actionDone;
    public boolean busy;
    /**
     * Added, with offsetY, to enemy positions to build the rectangles in the enemy scan.
     */
    public int offsetX;
    public int offsetY;
    public boolean facingRight;
    public int currentTile;
    public AnimSet layerBufferB;
    public AnimSet animations;
    public AnimSet layerBufferD;
    public AnimSet layerBufferE;
    public AnimSet animator;
    public AnimSet layerBufferG;
    /**
     * GameConstants.anchorCount entries whose x and y are overwritten from the camera on respawn
     * and from the recorder on restore.
     */
    public Anchor[] anchors;
    public SpriteImage overlayImage;
    public SpriteImage shadowImage;
    /**
     * Set to the index of each overlapping enemy in scan order, so after a scan it holds the last
     * overlapping enemy.
     */
    public int hitEnemyIndex;
    /**
     * Step vector set by handlePlayerInput only on branches that start a move or jump; on other
     * branches deltaX and deltaY keep their previous values.
     */
    public int deltaX;
    public int deltaY;
    public int moverCount;
    public SpriteImage cacheImage;
    /**
     * Takes the player's position at the start of each walk step in moveMode 0 or 1.
     */
    public Stopwatch hitBox;

    public SpriteImage bannerImageA;
    public SpriteImage bannerImageB;
    public SpriteImage bannerImageC;
    public AnimSet bannerBuffer;
    public int animCode;
    public int animFrame2;

    // state tracking
    public boolean inputBlocked;
    /**
     * Rows have at least 3 columns here, blockStates 5, and moverBoundsA and moverBoundsB 4,
     * matching the widths resetLevelState clears.
     */
    public int[][] enemyStates;
    public int[][] blockStates;
    /**
     * One entry per mover, all set to flagOff on respawn.
     */
    public boolean[] moverGrabbed;
    public int[][] moverBoundsA;
    public int[][] moverBoundsB;

    public boolean flagOn;
    public boolean flagOff;
    public boolean canAdvance;
    /**
     * Cleared on every tick of animation 11/27.
     */
    public boolean grounded;

    // references
    public GameCanvas gameCanvas;
    /**
     * Its offsetY collects a bonus that state 7 moves into offsetX, and states 9/10 copy offsetX
     * back into offsetY for the menu.
     */
    public ScreenInfo game;
    public Hero companion;
    /**
     * Snapshot of player position, camera offset and anchors that state 23 restores.
     */
    public Recorder recorder;
    public Grid grid2;
    /**
     * Source of respawn position, per-checkpoint flags and anchor positions used by state 12.
     */
    public Camera camera;

    /**
     * Builds a new status bar coloured from game.colors at ScreenInfo.scale, then loads the
     * current stage's map.
     */
    private void initStatusBar() {
        statusBar = new StatusBar();
        statusBar.setPixels(game.colors[ScreenInfo.scale]);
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
        mapLayerA = null;
        mapLayerB = null;
    }

    /**
     * Runs setup for ScreenInfo.level 5, 10, 15 or 25; any other level does nothing.
     */
    private void handleMenuState() {
        if (ScreenInfo.level == 5) {
            gameManager = new GameManager(game);
            gameManager.setCounts(7, 4);
            enterState(0, true);
            // The null test makes the sprite load and the flipped copies a one-time cost, since
            // the arrays are static.
            if (objectTypes == null) {
                objectTypes = ImageLoader.loadSpriteArray(40960);
                scaledFrames = new Sprite2[objectTypes.length];
                for (int i = 0; i < objectTypes.length; i++) {
                    scaledFrames[i] = objectTypes[i].copyFlipped(160);
                }
            }
        } else if (ScreenInfo.level == 10) {
            loadImages();
        } else if (ScreenInfo.level == 15) {
            setFrameIndices();
        } else if (ScreenInfo.level == 25) {
            // The order of tests matters: advancing (defaultColorIndex above 1, game not won,
            // canAdvance set) wins over the finished-menu state 26, and only when neither holds
            // does the game restart directly.
            if (ScreenInfo.defaultColorIndex > 1 && !gameWon && canAdvance) {
                ScreenInfo.stateC = 25;
            } else if (game.menu.done) {
                ScreenInfo.stateC = 26;
            } else if (altStart) {
                ScreenInfo.stateC = 7;
                gameManager = new GameManager(game);
                gameManager.setCounts(7, 4);
                enterState(0, true);
                enterState(ScreenInfo.stateC, false);
            } else {
                ScreenInfo.stateC = 6;
                gameManager = new GameManager(game);
                gameManager.setCounts(7, 4);
                enterState(0, true);
                enterState(ScreenInfo.stateC, false);
            }
        }
    }

    /**
     * Tears down a level in a fixed order (player, buffers, stage preparation, banners), then
     * drops images so loadImages reloads them on the next level-10 pass; images is static, so this
     * affects every instance.
     */
    private void resetLevelState() {
        resetPlayerState();
        resetBuffers();
        prepareStage();
        resetBanners();
        images = null;
        canvas = null;
        iconImageB = null;
        cacheImage = null;

        // Clears only the counted rows, column by column; the arrays must be at least objectCount,
        // blockCount and moverCount rows long.
        for (int i = 0; i < objectCount; ++i) {
            for (int v = 0; v < 3; ++v) enemyStates[i][v] = 0;
        }
        for (int i = 0; i < blockCount; ++i) {
            for (int v = 0; v < 5; ++v) blockStates[i][v] = 0;
        }
        for (int i = 0; i < moverCount; ++i) {
            for (int v = 0; v < 4; ++v) moverBoundsA[i][v] = 0;
        }
        for (int i = 0; i < moverCount; ++i) {
            for (int v = 0; v < 4; ++v) moverBoundsB[i][v] = 0;
        }

        // renderBufferA is reset here rather than in resetBuffers, so resetBuffers alone leaves it
        // untouched.
        renderBufferA.clearData();
        renderBufferA.releaseImages();
        if (shadowImage != null) shadowImage = null;
        if (overlayImage != null) overlayImage = null;
        if (backgroundImage != null) backgroundImage = null;

        // Zeroes the first two columns of every grid row and rewinds flagIndex, so state 24 next
        // writes flags[0].
        for (int i = 0; i < grid2.rowCount; ++i) {
            for (int v = 0; v < 2; ++v) grid2.cells[i][v] = 0;
        }
        grid2.flagIndex = 0;
    }

    /**
     * Each of the seven buffers, the companion's renderer included, has its data cleared before
     * its images are released.
     */
    private void resetBuffers() {
        animSet.clearData();
        animSet.releaseImages();
        layerBufferB.clearData();
        layerBufferB.releaseImages();
        companion.renderer.clearData();
        companion.renderer.releaseImages();
        animations.clearData();
        animations.releaseImages();
        layerBufferD.clearData();
        layerBufferD.releaseImages();
        layerBufferE.clearData();
        layerBufferE.releaseImages();
        animator.clearData();
        animator.releaseImages();
        layerBufferG.clearData();
        layerBufferG.releaseImages();
    }

    /**
     * Drops all three banner images and empties the banner buffer with the same clear-then-release
     * order as resetBuffers.
     */
    private void resetBanners() {
        bannerImageA = null;
        bannerImageB = null;
        bannerImageC = null;
        bannerBuffer.clearData();
        bannerBuffer.releaseImages();
    }

    /**
     * Copies the current animation frame's size into the player's bounds; call it after animState
     * changes, with animState a valid index into frameData.frames.
     */
    private void syncHeroSize() {
        player.bounds.width = player.frameData.frames[player.animState].frameWidth;
        player.bounds.height = player.frameData.frames[player.animState].frameHeight;
    }

    /**
     * Two phases: first pick an animation and step from direction and moveMode, then scan enemies
     * for a hit in front of the player.
     */
    private void handlePlayerInput() {
        Stopwatch probeBox = new Stopwatch();

        // Directions 1 to 4 are handled; any other value skips movement but still runs the enemy
        // scan and leaves lastDirection unchanged.
        switch (player.direction) {
            case 1:
                // In moveMode 3 the jump animation (8 here) starts only if not already playing, so
                // holding a direction does not restart it or reset the step.
                if (player.moveMode == 3) {
                    if (player.animState != 8) {
                        player.faceRight = flagOn;
                        player.animState = 8;
                        // Step signs by direction: 1 is (-x, +y), 2 is (+x, -y), 3 is (-x, -y), 4
                        // is (+x, +y), using jumpStep values in mode 3 and moveStep values in
                        // modes 0 and 1.
                        deltaX = -GameConstants.jumpStepX;
                        deltaY = GameConstants.jumpStepY;
                    }
                } else if (player.moveMode == 0 || player.moveMode == 1) {
                    actionDone = flagOff;
                    hitBox.x = player.position.x;
                    hitBox.y = player.position.y;
                    player.faceRight = flagOff;
                    player.animState = 6;
                    deltaX = -GameConstants.moveStepX;
                    deltaY = GameConstants.moveStepY;
                } else if (player.moveMode == 4) {
                    player.faceRight = flagOn;
                    player.animState = 22;
                }
                player.lastDirection = 1;
                break;

            case 2:
                if (player.moveMode == 3) {
                    if (player.animState != 2) {
                        player.faceRight = flagOn;
                        player.animState = 2;
                        deltaX = GameConstants.jumpStepX;
                        deltaY = -GameConstants.jumpStepY;
                    }
                } else if (player.moveMode == 0 || player.moveMode == 1) {
                    actionDone = flagOff;
                    hitBox.x = player.position.x;
                    hitBox.y = player.position.y;
                    player.faceRight = flagOff;
                    player.animState = 6;
                    deltaX = GameConstants.moveStepX;
                    deltaY = -GameConstants.moveStepY;
                } else if (player.moveMode == 4) {
                    player.faceRight = flagOn;
                    player.frameIndex = 0;
                    player.animState = 23;
                }
                player.lastDirection = 2;
                break;

            case 3:
                if (player.moveMode == 3) {
                    if (player.animState != 2) {
                        player.faceRight = flagOff;
                        player.animState = 2;
                        deltaX = -GameConstants.jumpStepX;
                        deltaY = -GameConstants.jumpStepY;
                    }
                } else if (player.moveMode == 0 || player.moveMode == 1) {
                    actionDone = flagOff;
                    hitBox.x = player.position.x;
                    hitBox.y = player.position.y;
                    // This walk branch leaves faceRight as it was, unlike the other three
                    // directions.
                    player.animState = 6;
                    deltaX = -GameConstants.moveStepX;
                    deltaY = -GameConstants.moveStepY;
                } else if (player.moveMode == 4) {
                    player.faceRight = flagOff;
                    player.frameIndex = 0;
                    player.animState = 23;
                }
                player.lastDirection = 3;
                break;

            case 4:
                if (player.moveMode == 3) {
                    if (player.animState != 8) {
                        player.faceRight = flagOff;
                        player.animState = 8;
                        deltaX = GameConstants.jumpStepX;
                        deltaY = GameConstants.jumpStepY;
                    }
                } else if (player.moveMode == 0 || player.moveMode == 1) {
                    actionDone = flagOff;
                    hitBox.x = player.position.x;
                    hitBox.y = player.position.y;
                    player.faceRight = flagOn;
                    player.animState = 6;
                    deltaX = GameConstants.moveStepX;
                    deltaY = GameConstants.moveStepY;
                } else if (player.moveMode == 4) {
                    player.faceRight = flagOff;
                    player.animState = 22;
                }
                player.lastDirection = 4;
                break;

            default:
                break;
        }

        // Cleared before the scan, so it stays 0 when no enemy overlaps the probe.
        player.hitFlag = 0;
        for (int i = 0; i < objectCount2; ++i) {
            Rect rectA = new Rect();
            Rect rectB = new Rect();

            // Only enemies that are active and not blocking are tested.
            if (enemies[i].active == flagOn && enemies[i].blocking == flagOff) {
                Math.abs(getFocusX() - (enemies[i].position.x + offsetX));
                Math.abs(getFocusY() - (enemies[i].position.y + offsetY));
                switch (player.direction) {
                    case 1:
                        // The probe is a probeWidth by probeHeight box at one corner of the
                        // player: top-right for direction 1, bottom-left for 2, bottom-right for
                        // 3, top-left for 4; for example, x 100 with width 32 and probeWidth 8
                        // puts a direction-1 probe at x 124.
                        probeBox.x = player.position.x + player.position.width - GameConstants.probeWidth;
                        probeBox.y = player.position.y;
                        probeBox.width = GameConstants.probeWidth;
                        probeBox.height = GameConstants.probeHeight;
                        rectB.set(enemies[i].position.x + offsetX, enemies[i].position.y + offsetY,
                                enemies[i].position.width, enemies[i].position.height);
                        if (rectsOverlap(probeBox, enemies[i].position)) {
                            player.hitFlag = 1;
                            hitEnemyIndex = i;
                            // In modes 0 and 1 a hit switches to animation 0 for directions 1 and
                            // 4 or 1 for directions 2 and 3, and aims at the player's position; a
                            // later hit in the same scan repeats this.
                            if (player.moveMode == 0 || player.moveMode == 1) {
                                player.animState = 0;
                                aimAtTarget(player.position.x, player.position.y);
                            }
                        }
                        break;

                    case 2:
                        probeBox.x = player.position.x;
                        probeBox.y = player.position.y + player.position.height - GameConstants.probeHeight;
                        probeBox.width = GameConstants.probeWidth;
                        probeBox.height = GameConstants.probeHeight;
                        if (rectsOverlap(probeBox, enemies[i].position)) {
                            player.hitFlag = 1;
                            hitEnemyIndex = i;
                            if (player.moveMode == 0 || player.moveMode == 1) {
                                player.animState = 1;
                                aimAtTarget(player.position.x, player.position.y);
                            }
                        }
                        break;

                    case 3:
                        probeBox.x = player.position.x + player.position.width - GameConstants.probeWidth;
                        probeBox.y = player.position.y + player.position.height - GameConstants.probeHeight;
                        probeBox.width = GameConstants.probeWidth;
                        probeBox.height = GameConstants.probeHeight;
                        rectA.set(enemies[i].position.x + offsetX, enemies[i].position.y + offsetY,
                                enemies[i].position.width, enemies[i].position.height);
                        if (rectsOverlap(probeBox, enemies[i].position)) {
                            player.hitFlag = 1;
                            hitEnemyIndex = i;
                            if (player.moveMode == 0 || player.moveMode == 1) {
                                player.animState = 1;
                                aimAtTarget(player.position.x, player.position.y);
                            }
                        }
                        break;

                    case 4:
                        probeBox.x = player.position.x;
                        probeBox.y = player.position.y;
                        probeBox.width = GameConstants.probeWidth;
                        probeBox.height = GameConstants.probeHeight;
                        rectB.set(enemies[i].position.x + offsetX, enemies[i].position.y + offsetY,
                                enemies[i].position.width, enemies[i].position.height);
                        if (rectsOverlap(probeBox, enemies[i].position)) {
                            player.hitFlag = 1;
                            hitEnemyIndex = i;
                            if (player.moveMode == 0 || player.moveMode == 1) {
                                player.animState = 0;
                                aimAtTarget(player.position.x, player.position.y);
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
     * Handles one step of the state code in ScreenInfo.stateC; codes without a case are left
     * unchanged.
     */
    private void updateGameState() {
        switch (ScreenInfo.stateC) {
            case 4:
                ScreenInfo.stateC = 18;
                enterState(0, true);
                break;

            // Clears pendingX, then stage 1 goes to state 24 and every other stage goes to state
            // 4.
            case 6:
                game.pendingX = 0;
                if (stage == 1) {
                    ScreenInfo.stateC = 24;
                } else {
                    ScreenInfo.stateC = 4;
                }
                break;

            case 7:
                // On the last stage the bonus is multiplier * 100 (multiplier 3 adds 300), folded
                // into offsetX before offsetY is zeroed; render pause and vibration follow the
                // switch to state 10.
                if (stage == 12) {
                    game.offsetY += player.multiplier * 100;
                    game.offsetX += game.offsetY;
                    game.offsetY = 0;
                    ScreenInfo.stateC = 10;
                    gameWon = true;
                    gameCanvas.pauseRender();
                    gameCanvas.setVibration((byte) 3);
                } else {
                    // Clearing gameWon on other stages lets the level-25 advance test pass again.
                    if (gameWon) gameWon = false;
                    ScreenInfo.stateC = 6;
                    enterState(ScreenInfo.stateC, false);
                }
                break;

            case 9:
            case 10:
                // States 9 and 10 tear down the level, show offsetX in the menu with empty text
                // and load assets; this case sets no new stateC itself.
                resetLevelState();
                game.offsetY = game.offsetX;
                game.menu.setValue(game.offsetY);
                game.menu.setText("", game.offsetX, ScreenInfo.stateB);
                gameManager.loadAssets();
                break;

            case 12:
                // Respawns at the camera's stored point only when the current checkpoint flag
                // equals flagOn and the stage is not 9; otherwise the level is reloaded.
                if (stage != 9) {
                    if (camera.respawnFlags[camera.respawnIndex] == flagOn) {
                        player.position.x = camera.respawnX;
                        player.position.y = camera.respawnY;
                    } else {
                        loadLevel();
                    }
                } else {
                    loadLevel();
                }
                // After placement the player restarts with the starting multiplier in moveMode 2
                // with animation 6; updateHeroAnimation does not advance frames in mode 2.
                player.multiplier = GameConstants.startMultiplier;
                resetPlayerState();
                player.moveMode = 2;
                player.animState = 6;
                animCode = 22;
                animFrame2 = 0;

                updatePlayerView();
                if (spawnIndex > objectCount2) {
                    enemies[0].resetFlag = 0;
                } else {
                    enemies[spawnIndex].resetFlag = 0;
                }
                currentTile = 1;
                // Copies anchor coordinates one by one, so the anchors keep their own objects and
                // later camera changes do not move them.
                for (int i = 0; i < GameConstants.anchorCount; ++i) {
                    anchors[i].x = camera.respawnAnchors[i].x;
                    anchors[i].y = camera.respawnAnchors[i].y;
                }
                for (int i = 0; i < moverCount; ++i) {
                    moverGrabbed[i] = flagOff;
                }
                // The camera is updated only after position and anchors are final, then busy and
                // actionDone are cleared and play resumes in state 4.
                updateCamera();
                actionDone = flagOff;
                busy = flagOff;
                ScreenInfo.stateC = 4;

                break;

            case 23:
                // Restores position, camera offset and anchors from the recorder; updateCamera
                // runs before scrollView so the scroll uses the restored camera.
                recorder.restored = flagOff;
                player.position.x = recorder.savedX;
                player.position.y = recorder.savedY;
                cameraOffset = recorder.savedCameraX;
                for (int i = 0; i < GameConstants.anchorCount; ++i) {
                    anchors[i].x = recorder.savedAnchors[i].x;
                    anchors[i].y = recorder.savedAnchors[i].y;
                }
                updateCamera();
                scrollView();
                ScreenInfo.stateC = 4;
                break;

            case 24:
                // Any direction from 0 to 7 leaves state 24 for 4, sets the current grid flag and
                // resets slideCount; other direction values stay in state 24.
                switch (direction) {
                    case 0: case 1: case 2: case 3:
                    case 4: case 5: case 6: case 7:
                        ScreenInfo.stateC = 4;
                        grid2.flags[grid2.flagIndex] = flagOn;
                        game.slideCount = 0;
                        break;
                    default:
                        break;
                }
                break;

            case 25:
                // Takes the stage from defaultColorIndex, then restarts exactly as state 26 does.
                stage = ScreenInfo.defaultColorIndex;
                if (altStart) {
                    ScreenInfo.stateC = 7;
                    gameManager = new GameManager(game);
                    gameManager.setCounts(7, 4);
                    enterState(0, true);
                    enterState(ScreenInfo.stateC, false);
                } else {
                    ScreenInfo.stateC = 6;
                    gameManager = new GameManager(game);
                    gameManager.setCounts(7, 4);
                    enterState(0, true);
                    enterState(ScreenInfo.stateC, false);
                }
                break;

            case 26:
                if (altStart) {
                    ScreenInfo.stateC = 7;
                    gameManager = new GameManager(game);
                    gameManager.setCounts(7, 4);
                    enterState(0, true);
                    enterState(ScreenInfo.stateC, false);
                } else {
                    ScreenInfo.stateC = 6;
                    gameManager = new GameManager(game);
                    gameManager.setCounts(7, 4);
                    enterState(0, true);
                    enterState(ScreenInfo.stateC, false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Advances the player's frame once per call, only in moveMode 0 or 1; when frameIndex reaches
     * the current state's frameCount it wraps and may switch animState, picking the lower-numbered
     * target in mode 0 and the higher one in mode 1.
     */
    private void updateHeroAnimation() {
        if (this.player.moveMode == 0 || this.player.moveMode == 1) {
            switch (this.player.animState) {
                case 0: 
                case 16:
                    this.player.frameIndex++;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        this.player.frameIndex = 0;
                        // Animations 0/16 and 1/17 loop from frame 0 and clear busy at each end.
                        busy = flagOff;
                    }
                    break;

                case 1: 
                case 17:
                    this.player.frameIndex++;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        this.player.frameIndex = 0;
                        busy = flagOff;
                    }
                    break;

                case 2: 
                case 18:
                    this.player.frameIndex++;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        // Animations 2/18 and 3/19 restart at frame 10, not 0, so with frameCount
                        // 14 frames 10 to 13 repeat; the state is also switched to the variant
                        // matching moveMode.
                        this.player.frameIndex = 10;
                        if (this.player.moveMode == 0) {
                            this.player.animState = 2;
                        } else if (this.player.moveMode == 1) {
                            this.player.animState = 18;
                        }
                    }
                    break;

                case 3: 
                case 19:
                    this.player.frameIndex++;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        this.player.frameIndex = 10;
                        if (this.player.moveMode == 0) {
                            this.player.animState = 3;
                        } else if (this.player.moveMode == 1) {
                            this.player.animState = 19;
                        }
                    }
                    break;

                case 4: 
                case 20:
                    this.player.frameIndex++;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        // Each finished cycle moves the player down 2 and sets facingRight; the
                        // eleventh and later completions call init().
                        loopCount++;
                        this.player.frameIndex = 0;
                        this.player.position.y += 2;
                        facingRight = flagOn;
                        if (loopCount > 10) {
                            init();
                        }
                    }
                    break;

                case 5: 
                case 21:
                    this.player.frameIndex++;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        this.player.frameIndex = 0;
                        // Directions 1 to 4 go to state 11; any other direction replays this
                        // animation from frame 0.
                        switch(this.player.direction) {
                            case 1: case 4: this.player.animState = 11; break;
                            case 2: case 3: this.player.animState = 11; break;
                        }
                    }
                    break;

                case 6: 
                case 22:
                    this.player.frameIndex++;
                    // busy stays on for the whole walk and is cleared only at its end, before
                    // falling back to idle state 11 or 27.
                    busy = flagOn;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        busy = flagOff;
                        this.player.frameIndex = 0;
                        if (this.player.moveMode == 0) {
                            this.player.animState = 11;
                        } else if (this.player.moveMode == 1) {
                            this.player.animState = 27;
                        }
                    }
                    break;

                case 7:
                case 23:
                    this.player.frameIndex++;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        this.player.frameIndex = 0;
                        if (this.player.moveMode == 0) {
                            this.player.animState = 9;
                        } else if (this.player.moveMode == 1) {
                            this.player.animState = 25;
                        }
                    }
                    break;

                case 8: 
                case 24:
                    this.player.frameIndex++;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        this.player.frameIndex = 0;
                        // Both modes chain into state 26.
                        if (this.player.moveMode == 0) {
                            this.player.animState = 26;
                        } else if (this.player.moveMode == 1) {
                            this.player.animState = 26;
                        }
                    }
                    break;

                case 9: 
                case 25:
                    this.player.frameIndex++;
                    // States 9/25 ignore frameCount and wrap after one frame, re-entering
                    // themselves each tick.
                    if (this.player.frameIndex >= 1) {
                        this.player.frameIndex = 0;
                        if (this.player.moveMode == 0) {
                            this.player.animState = 9;
                        } else if (this.player.moveMode == 1) {
                            this.player.animState = 25;
                        }
                    }
                    break;

                case 10: 
                case 26:
                    this.player.frameIndex++;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        this.player.frameIndex = 0;
                        if (this.player.moveMode == 0) {
                            this.player.animState = 10;
                        } else if (this.player.moveMode == 1) {
                            this.player.animState = 26;
                        }
                    }
                    break;

                case 11: 
                case 27:
                    this.player.frameIndex++;
                    // Every tick in states 11/27 clears grounded and inputBlocked, and busy is
                    // cleared when the single frame wraps.
                    grounded = flagOff;
                    inputBlocked = false;
                    if (this.player.frameIndex >= 1) {
                        this.player.frameIndex = 0;
                        busy = flagOff;
                        if (this.player.moveMode == 0) {
                            this.player.animState = 11;
                        } else if (this.player.moveMode == 1) {
                            this.player.animState = 27;
                        }
                    }
                    break;

                case 12: 
                case 29:
                    this.player.frameIndex++;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        this.player.frameIndex = 0;
                        // States 12/29 and 13/28 return to 11 whatever the moveMode.
                        this.player.animState = 11;
                    }
                    break;

                case 13: 
                case 28:
                    this.player.frameIndex++;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        this.player.frameIndex = 0;
                        this.player.animState = 11;
                    }
                    break;

                case 14: 
                case 30:
                    this.player.frameIndex++;
                    // States 14/30 and 15/31 hold inputBlocked on for their whole length and
                    // release it when the animation ends.
                    inputBlocked = flagOn;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        this.player.frameIndex = 0;
                        inputBlocked = flagOff;
                        if (this.player.moveMode == 0) {
                            this.player.animState = 11;
                        } else if (this.player.moveMode == 1) {
                            this.player.animState = 27;
                        }
                    }
                    break;

                case 15: 
                case 31:
                    this.player.frameIndex++;
                    inputBlocked = flagOn;
                    if (this.player.frameIndex >= this.player.frameData.frames[this.player.animState].frameCount) {
                        inputBlocked = false;
                        this.player.frameIndex = 0;
                        if (this.player.moveMode == 0) {
                            this.player.animState = 11;
                        } else if (this.player.moveMode == 1) {
                            this.player.animState = 27;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Loads each of the three images only when null, so repeated level-10 passes reuse them until
     * resetLevelState drops them; loadAnimations runs before init().
     */
    private void loadImages() {
        if (canvas == null) {
            canvas = ImageLoader.getImage(44033);
        }
        if (iconImageB == null) {
            iconImageB = ImageLoader.getImage(44032);
        }
        if (backgroundImage == null) {
            backgroundImage = ImageLoader.getImage(63488);
        }
        loadAnimations();
        init();
    }
}
