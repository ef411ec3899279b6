/*
 * Runs one gameplay screen. Static fields hold the stage number, map layers and sprite tables
 * shared by every instance, while instance fields hold the player, enemies, render buffers and
 * flags. GameScreen2.level picks setup steps in handleMenuState, and GameScreen2.stateC drives
 * updateGameState through respawn, restore, stage-complete and restart states, usually calling
 * enterState with the new code. Each step, handlePlayerInput turns player.direction and type
 * into an animation index and a step vector in deltaX/deltaY and probes nearby enemies;
 * updateHeroAnimation then advances frames and chains one animation state into the next. Many
 * boolean writes and tests copy flagOn and flagOff instead of literals.
 */
package unnamed;

public final class GameScreen extends EventHub {

    /*
     * statusBar: replaced with a fresh instance on every initStatusBar call.
     */

    /*
     * gameMenu: recreated with setCounts(7, 4) on every restart path, so no earlier manager state
     * carries across a restart.
     */
    public static Sprite[] images;
    /*
     * objectTypes: loaded once, on the first level-5 pass that finds it null; later passes reuse
     * it.
     */
    /**
     * Parallel to objectTypes: entry i is objectTypes[i].copyFlipped(160), so both arrays have the
     * same length and order.
     */
    public static Sprite[] scaledFrames;

    /*
     * stage: read by initStatusBar to pick the map, by state 6 (stage 1 goes to state 24), by
     * state 7 (stage 12 ends the run) and by state 12 (stage 9 always reloads); state 25 sets it
     * from GameScreen2.defaultColorIndex.
     */

    public int drawPhase;
    public boolean altStart;

    /**
     * Index into enemies whose blinkState is cleared on respawn; when it is greater than
     * objectCount2, enemies[0] is used instead.
     */
    public int spawnIndex;
    public int cameraOffset;
    /**
     * Number of leading enemyStates rows that resetLevelState clears; later rows keep their
     * values.
     */
    public int objectCount;
    public SpriteRenderer renderBufferA;
    /*
     * objectCount2: number of leading enemies entries scanned in handlePlayerInput.
     */
    /*
     * gameWon: set when stage 12 completes in state 7; while it stays true, the level-25 branch of
     * handleMenuState cannot take the advance path to state 25.
     */
    public byte direction;
    /**
     * Counts completed cycles of animation 4/20; once it passes 10, init() is called on each
     * further completion.
     */
    public int loopCount;
    public Image canvas;
    public Image iconImageB;
    public boolean actionDone;
    public boolean busy;
    /*
     * offsetX, offsetY: added to enemy positions to build the rectangles in the enemy scan.
     */
    public boolean facingRight;
    public SpriteRenderer layerBufferB;
    public SpriteRenderer animations;
    public SpriteRenderer animator;
    public SpriteRenderer layerBufferG;
    /*
     * anchors: Constants.anchorCount entries whose x and y are overwritten from the camera on
     * respawn and from the recorder on restore.
     */
    public Image overlayImage;
    public Image shadowImage;
    /*
     * hitEnemyIndex: set to the index of each overlapping enemy in scan order, so after a scan it
     * holds the last overlapping enemy.
     */
    /*
     * deltaX, deltaY: step vector set by handlePlayerInput only on branches that start a move or
     * jump; on other branches deltaX and deltaY keep their previous values.
     */
    public Image cacheImage;
    /**
     * Takes the player's position at the start of each walk step in player type 0 or 1.
     */
    public Bounds hitBox;

    // state tracking
    public boolean inputBlocked;
    /*
     * enemyStates, blockStates, moverBoundsA, moverBoundsB: rows have at least 3 columns here,
     * blockStates 5, and moverBoundsA and moverBoundsB 4, matching the widths resetLevelState
     * clears.
     */
    /*
     * moverGrabbed: one entry per mover, all set to flagOff on respawn.
     */

    public boolean canAdvance;
    /**
     * Cleared on every tick of animation 11/27.
     */
    public boolean grounded;

    /*
     * game: its offsetY collects a bonus that state 7 moves into offsetX, and states 9/10 copy
     * offsetX back into offsetY for the menu.
     */
    /*
     * recorder: snapshot of player position, camera offset and anchors that state 23 restores.
     */
    /*
     * camera: source of respawn position, per-checkpoint flags and anchor positions used by state
     * 12.
     */

    /**
     * Builds a new status bar coloured from game.colors at GameScreen2.scale, then loads the
     * current stage's map.
     */
    private void initStatusBar() {
        statusBar = new Bitmap2();
        statusBar.loadResource(game.colors[GameScreen2.scale]);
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
     * Runs setup for GameScreen2.level 5, 10, 15 or 25; any other level does nothing.
     */
    private void handleMenuState() {
        if (GameScreen2.level == 5) {
            gameMenu = new ScrollMenu(game);
            gameMenu.setCounts(7, 4);
            enterState(0, true);
            // The null test makes the sprite load and the flipped copies a one-time cost, since
            // the arrays are static.
            if (objectTypes == null) {
                objectTypes = ImageLoader.loadSprites(40960);
                scaledFrames = new Sprite[objectTypes.length];
                for (int i = 0; i < objectTypes.length; i++) {
                    scaledFrames[i] = objectTypes[i].copyFlipped(160);
                }
            }
        } else if (GameScreen2.level == 10) {
            loadImages();
        } else if (GameScreen2.level == 15) {
            setFrameIndices();
        } else if (GameScreen2.level == 25) {
            // The order of tests matters: advancing (defaultColorIndex above 1, game not won,
            // canAdvance set) wins over the finished-menu state 26, and only when neither holds
            // does the game restart directly.
            if (GameScreen2.defaultColorIndex > 1 && !gameWon && canAdvance) {
                GameScreen2.stateC = 25;
            } else if (game.menu.finished) {
                GameScreen2.stateC = 26;
            } else if (altStart) {
                GameScreen2.stateC = 7;
                gameMenu = new ScrollMenu(game);
                gameMenu.setCounts(7, 4);
                enterState(0, true);
                enterState(GameScreen2.stateC, false);
            } else {
                GameScreen2.stateC = 6;
                gameMenu = new ScrollMenu(game);
                gameMenu.setCounts(7, 4);
                enterState(0, true);
                enterState(GameScreen2.stateC, false);
            }
        }
    }

    /**
     * Tears down a level in a fixed order (player, buffers, stage preparation, banners), then
     * drops images so loadImages reloads them on the next level-10 pass; images is static, so this
     * affects every instance.
     */
    private void resetLevelState() {
        refreshLevels();
        resetBuffers();
        loadStageConfig();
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
        for (int i = 0; i < grid2.count; ++i) {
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
                    hitBox.x = player.bounds.x;
                    hitBox.y = player.bounds.y;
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
                    hitBox.x = player.bounds.x;
                    hitBox.y = player.bounds.y;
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
                    hitBox.x = player.bounds.x;
                    hitBox.y = player.bounds.y;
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
                    hitBox.x = player.bounds.x;
                    hitBox.y = player.bounds.y;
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
        for (int i = 0; i < objectCount2; ++i) {
            Bounds rectA = new Bounds();
            Bounds rectB = new Bounds();

            // Only enemies that are enabled and not hidden are tested.
            if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff) {
                Math.abs(getTargetX() - (enemies[i].state.x + offsetX));
                Math.abs(getTargetY() - (enemies[i].state.y + offsetY));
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
                        rectB.set(enemies[i].state.x + offsetX, enemies[i].state.y + offsetY,
                                enemies[i].state.width, enemies[i].state.height);
                        if (rectsOverlap(probeBox, enemies[i].state)) {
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
                        if (rectsOverlap(probeBox, enemies[i].state)) {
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
                        rectA.set(enemies[i].state.x + offsetX, enemies[i].state.y + offsetY,
                                enemies[i].state.width, enemies[i].state.height);
                        if (rectsOverlap(probeBox, enemies[i].state)) {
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
                        rectB.set(enemies[i].state.x + offsetX, enemies[i].state.y + offsetY,
                                enemies[i].state.width, enemies[i].state.height);
                        if (rectsOverlap(probeBox, enemies[i].state)) {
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
     * Handles one step of the state code in GameScreen2.stateC; codes without a case are left
     * unchanged.
     */
    private void updateGameState() {
        switch (GameScreen2.stateC) {
            case 4:
                GameScreen2.stateC = 18;
                enterState(0, true);
                break;

            // Clears pendingX, then stage 1 goes to state 24 and every other stage goes to state
            // 4.
            case 6:
                game.pendingX = 0;
                if (stage == 1) {
                    GameScreen2.stateC = 24;
                } else {
                    GameScreen2.stateC = 4;
                }
                break;

            case 7:
                // On the last stage the bonus is scoreFactor * 100 (scoreFactor 3 adds 300), folded
                // into offsetX before offsetY is zeroed; render pause and vibration follow the
                // switch to state 10.
                if (stage == 12) {
                    game.offsetY += player.scoreFactor * 100;
                    game.offsetX += game.offsetY;
                    game.offsetY = 0;
                    GameScreen2.stateC = 10;
                    gameWon = true;
                    gameCanvas.stopEffects();
                    gameCanvas.setVibration((byte) 3);
                } else {
                    // Clearing gameWon on other stages lets the level-25 advance test pass again.
                    if (gameWon) gameWon = false;
                    GameScreen2.stateC = 6;
                    enterState(GameScreen2.stateC, false);
                }
                break;

            case 9:
            case 10:
                // States 9 and 10 tear down the level, show offsetX in the menu with empty text
                // and load assets; this case sets no new stateC itself.
                resetLevelState();
                game.offsetY = game.offsetX;
                game.menu.start(game.offsetY);
                game.menu.addScore("", game.offsetX, GameScreen2.stateB);
                gameMenu.loadAssets();
                break;

            case 12:
                // Respawns at the camera's stored point only when the current checkpoint flag
                // equals flagOn and the stage is not 9; otherwise the level is reloaded.
                if (stage != 9) {
                    if (camera.collected[camera.lastIndex] == flagOn) {
                        player.bounds.x = camera.savedX;
                        player.bounds.y = camera.savedY;
                    } else {
                        loadLevel();
                    }
                } else {
                    loadLevel();
                }
                // After placement the player restarts with the starting multiplier in type 2
                // with animation 6; updateHeroAnimation does not advance frames in mode 2.
                player.scoreFactor = Constants.startMultiplier;
                refreshLevels();
                player.type = 2;
                player.animIndex = 6;
                animCode = 22;
                animFrame2 = 0;

                updatePlayerView();
                if (spawnIndex > objectCount2) {
                    enemies[0].blinkState = 0;
                } else {
                    enemies[spawnIndex].blinkState = 0;
                }
                currentTile = 1;
                // Copies anchor coordinates one by one, so the anchors keep their own objects and
                // later camera changes do not move them.
                for (int i = 0; i < Constants.anchorCount; ++i) {
                    anchors[i].x = camera.savedPoints[i].x;
                    anchors[i].y = camera.savedPoints[i].y;
                }
                for (int i = 0; i < moverCount; ++i) {
                    moverGrabbed[i] = flagOff;
                }
                // The camera is updated only after position and anchors are final, then busy and
                // actionDone are cleared and play resumes in state 4.
                updateCamera();
                actionDone = flagOff;
                busy = flagOff;
                GameScreen2.stateC = 4;

                break;

            case 23:
                // Restores position, camera offset and anchors from the recorder; updateCamera
                // runs before scrollView so the scroll uses the restored camera.
                recorder.saved = flagOff;
                player.bounds.x = recorder.savedX;
                player.bounds.y = recorder.savedY;
                cameraOffset = recorder.savedValue;
                for (int i = 0; i < Constants.anchorCount; ++i) {
                    anchors[i].x = recorder.savedPoints[i].x;
                    anchors[i].y = recorder.savedPoints[i].y;
                }
                updateCamera();
                scrollView();
                GameScreen2.stateC = 4;
                break;

            case 24:
                // Any direction from 0 to 7 leaves state 24 for 4, sets the current grid flag and
                // resets slideCount; other direction values stay in state 24.
                switch (direction) {
                    case 0: case 1: case 2: case 3:
                    case 4: case 5: case 6: case 7:
                        GameScreen2.stateC = 4;
                        grid2.flags[grid2.flagIndex] = flagOn;
                        game.slideCount = 0;
                        break;
                    default:
                        break;
                }
                break;

            case 25:
                // Takes the stage from defaultColorIndex, then restarts exactly as state 26 does.
                stage = GameScreen2.defaultColorIndex;
                if (altStart) {
                    GameScreen2.stateC = 7;
                    gameMenu = new ScrollMenu(game);
                    gameMenu.setCounts(7, 4);
                    enterState(0, true);
                    enterState(GameScreen2.stateC, false);
                } else {
                    GameScreen2.stateC = 6;
                    gameMenu = new ScrollMenu(game);
                    gameMenu.setCounts(7, 4);
                    enterState(0, true);
                    enterState(GameScreen2.stateC, false);
                }
                break;

            case 26:
                if (altStart) {
                    GameScreen2.stateC = 7;
                    gameMenu = new ScrollMenu(game);
                    gameMenu.setCounts(7, 4);
                    enterState(0, true);
                    enterState(GameScreen2.stateC, false);
                } else {
                    GameScreen2.stateC = 6;
                    gameMenu = new ScrollMenu(game);
                    gameMenu.setCounts(7, 4);
                    enterState(0, true);
                    enterState(GameScreen2.stateC, false);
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
                        // eleventh and later completions call init().
                        loopCount++;
                        this.player.frame = 0;
                        this.player.bounds.y += 2;
                        facingRight = flagOn;
                        if (loopCount > 10) {
                            init();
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
