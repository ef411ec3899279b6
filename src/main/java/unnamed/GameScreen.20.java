/*
 * Routes one play screen's key presses, key releases, focus changes and repaints through the
 * shared state code GameScreen2.stateC. A press (onIndex) first remaps key 15 to 27 or 29, clears
 * the four block flags and sets keyDown, then acts by state. Movement keys set a block flag and a
 * cameraOffset code, and action keys run a hero routine between syncHeroSize and alignSprite. A
 * release (onAction) clears the matching block flag and may change the player's kind and locked
 * flag from its direction. onFlag moves play (state 4) into state 18, and onPaint clears the
 * screen, advances the game through update and draws it, or draws the loading bar while in state
 * 16.
 */
package unnamed;

public final class GameScreen extends EventHub {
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
            // so only that region of backgroundImage shows through the clip.
            DataSource.drawImage(g, backgroundImage, corners[i][0] + offsetX - corners[i][4],
                    corners[i][1] + offsetY - corners[i][5], 20);
        }
    }

    /**
     * Replaces animator with a new SpriteRenderer, then loads its data and its image in that
     * order. It must run before drawAnimator, which reads the field without a null check.
     */
    private void createAnimator(int animId, int frameId) {
        animator = new SpriteRenderer();
        animator.load(animId);
        animator.loadImage(frameId);
    }

    /**
     * Draws animator at the base position for each actor that passes the test below. The position
     * depends only on the offsets and fireX/fireY, and the flip and frame come from animation.
     */
    private void drawAnimator(Graphics g) {
        for (int i = 0; i < objectCount2; i++) {
            // An actor matches only in state 4 while animation is in state 1 with kind 0 or 1, and
            // only when both animation.visible and the actor's first part's active equal flagOn.
            if (enemies[i].slotId == 4 && animation.state == 1 && (animation.kind == 0 || animation.kind == 1)
                    && animation.visible == flagOn && enemies[i].slots[0].dirty == flagOn) {
                animator.drawFrame(g, GameScreen2.viewport, animation.flipped, 1, animation.frame,
                        offsetX + fireX, offsetY + fireY, 0);
            }
        }
    }

    /**
     * Same construction as createAnimator, but for layerBufferG; it has to run before
     * drawLayerBuffer.
     */
    private void createLayerBuffer(int animId, int frameId) {
        layerBufferG = new SpriteRenderer();
        layerBufferG.load(animId);
        layerBufferG.loadImage(frameId);
    }

    /**
     * Draws layerBufferG at the base position for each actor in state 4, using rightFlipper's
     * flip, kind and frame.
     */
    private void drawLayerBuffer(Graphics g) {
        for (int i = 0; i < objectCount2; i++) {
            // Unlike drawAnimator, no visibility or part checks are made, and the kind test reads
            // rightFlipper while the state test reads animation.
            if (enemies[i].slotId == 4 && animation.state == 2 && (rightFlipper.kind == 0 || rightFlipper.kind == 1)) {
                layerBufferG.drawFrame(g, GameScreen2.viewport, rightFlipper.flipped, rightFlipper.kind,
                        rightFlipper.frame, offsetX + fireX, offsetY + fireY, 0);
            }
        }
    }

    /**
     * Handles a key press in two steps: it turns keyIndex into key, then chooses a branch from
     * GameScreen2.stateC. States 4 and 23 pick between two key layouts by GameScreen2.selectRight.
     * States 15, 17, 19, 20 and 27 read the raw keyIndex rather than key. Most branches return at
     * once, and only states 12 and 22 reach the trailing check that sends key 29 to state 13.
     */
    @Override
    public final void onIndex(int keyIndex) {
        // key 15 is mapped to 27 or 29 depending on the state
        int key;
        // In state 4, key 15 means confirm (27). In state 18 it means confirm only on entry 0, and
        // it also zeroes GameView.backCount. In every other case it means back (29).
        if (keyIndex == 15 && GameScreen2.stateC == 4) {
            key = 27;
        } else if (keyIndex == 15 && GameScreen2.stateC == 18 && currentState == 0) {
            GameView.backCount = 0;
            key = 27;
        } else if (keyIndex == 15) {
            key = 29;
        } else {
            key = keyIndex;
        }
        // These run before the inputBlocked test, so keyDown is set and every block flag is
        // cleared even for a press that is ignored.
        keyDown = flagOn;
        blockLeft = flagOff;
        blockUp = flagOff;
        blockDown = flagOff;
        blockRight = flagOff;
        boolean didMove = flagOff;
        if (!inputBlocked) {
            // State 16 takes no input here, and state 18 uses the menu handling in the else branch
            // below.
            if (GameScreen2.stateC != 18) {
                if (GameScreen2.stateC != 16) {
                    switch (GameScreen2.stateC) {
                        // Play (4) and scrolling (23) share one handler. In 4, direction keys set
                        // the flags with no limit; in 23, they set them only while the scroll
                        // stays within the board.
                        case 4:
                        case 23:
                            {
                                blockLeft = flagOff;
                                blockUp = flagOff;
                                blockDown = flagOff;
                                blockRight = flagOff;
                                boolean didSlide = flagOff;
                                // Read once per press and used only by the state-23 limits below.
                                int playerX = getScrollX();
                                int playerY = getScrollY();
                                // Certain slot and kind pairs (slot 0 kind 4; slot 2 kinds 2, 3
                                // and 10 to 13; slot 3 kinds 2 and 8) set didSlide. The whole
                                // press, including confirm and back, is then ignored.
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
                                    // selectRight is not 107.
                                    if (GameScreen2.selectRight == 107) {
                                        switch (key) {
                                            // Left. In state 23 it needs a positive scroll Y, so
                                            // at Y 0 the press leaves blockLeft clear and
                                            // cameraOffset as it was.
                                            case 1:
                                            case 18:
                                                switch (GameScreen2.stateC) {
                                                    case 4:
                                                        blockLeft = flagOn;
                                                        actionDone = flagOff;
                                                        cameraOffset = 3;
                                                        return;
                                                    case 23:
                                                        if (playerY > 0) {
                                                            blockLeft = flagOn;
                                                            cameraOffset = 3;
                                                            actionDone = flagOff;
                                                        }
                                                        return;
                                                    default:
                                                        return;
                                                }
                                            // Up. In state 23 it needs a positive scroll X.
                                            case 2:
                                            case 20:
                                                switch (GameScreen2.stateC) {
                                                    case 4:
                                                        blockUp = flagOn;
                                                        actionDone = flagOff;
                                                        cameraOffset = 1;
                                                        return;
                                                    case 23:
                                                        if (playerX > 0) {
                                                            blockUp = flagOn;
                                                            actionDone = flagOff;
                                                            cameraOffset = 1;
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
                                                switch (GameScreen2.stateC) {
                                                    case 4:
                                                        blockDown = flagOn;
                                                        actionDone = flagOff;
                                                        cameraOffset = 2;
                                                        return;
                                                    case 23:
                                                        if (playerX <= boardWidth - GameScreen2.screenWidth - scrollMargin) {
                                                            blockDown = flagOn;
                                                            actionDone = flagOff;
                                                            cameraOffset = 2;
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
                                                switch (GameScreen2.stateC) {
                                                    case 4:
                                                        blockRight = flagOn;
                                                        actionDone = flagOff;
                                                        cameraOffset = 4;
                                                        return;
                                                    case 23:
                                                        if (playerY <= boardHeight - GameScreen2.screenHeight - scrollMargin) {
                                                            blockRight = flagOn;
                                                            actionDone = flagOff;
                                                            cameraOffset = 4;
                                                        }
                                                        return;
                                                    default:
                                                        return;
                                                }
                                            // Action key. In state 4 it needs hasPending at
                                            // flagOff, sets actionDone, and runs handlePlayerInput
                                            // only when not busy and the player's second part is
                                            // inactive. In state 23 it confirms through
                                            // updateGameState.
                                            case 8:
                                            case 21:
                                                switch (GameScreen2.stateC) {
                                                    case 4:
                                                        if (hasPending == flagOff) {
                                                            actionDone = flagOn;
                                                            if (busy == flagOff && player.projectiles[1].dirty == flagOff) {
                                                                syncHeroSize();
                                                                handlePlayerInput();
                                                                alignSprite();
                                                                // Slot 2 skips the render pause and the vibration
                                                                // (argument 2); every other slot gets both after the
                                                                // action.
                                                                if (player.type != 2) {
                                                                    gameCanvas.stopEffects();
                                                                    gameCanvas.setVibration((byte) 2);
                                                                }
                                                                return;
                                                            }
                                                        }
                                                        return;
                                                    case 23:
                                                        updateGameState();
                                                        return;
                                                    default:
                                                        return;
                                                }
                                            // Stance change, allowed only in state 4 for slots 0
                                            // and 3 with energy above Constants.energyCost.
                                            case 16:
                                                switch (GameScreen2.stateC) {
                                                    case 4:
                                                        // The && terms bind before the ||, so the press is
                                                        // refused when stage 1's pieces[1] has slotId 0 and
                                                        // is not visible, or the type is not 0 or 3, or energy is
                                                        // at or below the cost. For example, energy equal to
                                                        // energyCost is refused.
                                                        if (stage == 1 && pieces[1].slotId == 0 && !pieces[1].visible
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
                                                switch (GameScreen2.stateC) {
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
                                            // Motion choice, skipped for slot 3 kinds 2 and 8, for
                                            // slot 0 kinds 0 and 1, while busy, and while the
                                            // player's second part is active.
                                            case 19:
                                                switch (GameScreen2.stateC) {
                                                    case 4:
                                                        if (player.type == 3) {
                                                            if (player.animIndex == 2 || player.animIndex == 8) {
                                                                didMove = flagOn;
                                                            }
                                                        } else if (player.type == 0 && (player.animIndex == 0 || player.animIndex == 1)) {
                                                            didMove = flagOn;
                                                        }
                                                        if (didMove == flagOff && busy == flagOff
                                                                && player.projectiles[1].dirty == flagOff) {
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
                                                updateGameState();
                                                return;
                                            case 29:
                                                handleState();
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                    // Second key layout: 17 left, 19 down, 23 up, 25 right, 20
                                    // jump, 21 action, 22 motion, 16 stance.
                                    switch (key) {
                                        case 16:
                                            switch (GameScreen2.stateC) {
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
                                            switch (GameScreen2.stateC) {
                                                case 4:
                                                    blockLeft = flagOn;
                                                    actionDone = flagOff;
                                                    cameraOffset = 3;
                                                    return;
                                                case 23:
                                                    if (playerY > 0) {
                                                        blockLeft = flagOn;
                                                        cameraOffset = 3;
                                                        actionDone = flagOff;
                                                    }
                                                    return;
                                                default:
                                                    return;
                                            }
                                        case 19:
                                            switch (GameScreen2.stateC) {
                                                case 4:
                                                    blockDown = flagOn;
                                                    actionDone = flagOff;
                                                    cameraOffset = 2;
                                                    return;
                                                case 23:
                                                    if (playerX <= boardWidth - GameScreen2.screenWidth - scrollMargin) {
                                                        blockDown = flagOn;
                                                        actionDone = flagOff;
                                                        cameraOffset = 2;
                                                    }
                                                    return;
                                                default:
                                                    return;
                                            }
                                        // Jump in this layout runs even while busy, unlike key 17
                                        // in the first layout.
                                        case 20:
                                            switch (GameScreen2.stateC) {
                                                case 4:
                                                    syncHeroSize();
                                                    actionDone = flagOn;
                                                    updateJump();
                                                    alignSprite();
                                                    return;
                                                default:
                                                    return;
                                            }
                                        // Action in this layout does not check hasPending; the
                                        // busy and second-part checks and the slot-2 exception to
                                        // pause and vibration are the same as in the first layout.
                                        case 21:
                                            switch (GameScreen2.stateC) {
                                                case 4:
                                                    actionDone = flagOn;
                                                    if (busy == flagOff && player.projectiles[1].dirty == flagOff) {
                                                        syncHeroSize();
                                                        handlePlayerInput();
                                                        alignSprite();
                                                        if (player.type != 2) {
                                                            gameCanvas.stopEffects();
                                                            gameCanvas.setVibration((byte) 2);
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
                                            switch (GameScreen2.stateC) {
                                                case 4:
                                                    if (player.type == 3) {
                                                        if (player.animIndex == 2 || player.animIndex == 8) {
                                                            didMove = flagOn;
                                                        }
                                                    } else if (player.type == 0 && (player.animIndex == 0 || player.animIndex == 1)) {
                                                        didMove = flagOn;
                                                    }
                                                    if (didMove == flagOff && busy == flagOff
                                                            && player.projectiles[1].dirty == flagOff) {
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
                                            switch (GameScreen2.stateC) {
                                                case 4:
                                                    blockUp = flagOn;
                                                    actionDone = flagOff;
                                                    cameraOffset = 1;
                                                    return;
                                                case 23:
                                                    if (playerX > 0) {
                                                        blockUp = flagOn;
                                                        actionDone = flagOff;
                                                        cameraOffset = 1;
                                                    }
                                                    return;
                                                default:
                                                    return;
                                            }
                                        // Right, with the state-23 limit on scroll Y against
                                        // boardHeight, screenHeight and scrollMargin.
                                        case 25:
                                            switch (GameScreen2.stateC) {
                                                case 4:
                                                    blockRight = flagOn;
                                                    actionDone = flagOff;
                                                    cameraOffset = 4;
                                                    return;
                                                case 23:
                                                    if (playerY <= boardHeight - GameScreen2.screenHeight - scrollMargin) {
                                                        blockRight = flagOn;
                                                        actionDone = flagOff;
                                                        cameraOffset = 4;
                                                    }
                                                    return;
                                                default:
                                                    return;
                                            }
                                        case 27:
                                            updateGameState();
                                            return;
                                        case 29:
                                            handleState();
                                            return;
                                        default:
                                            return;
                                    }
                                }
                                return;
                            }
                        // Menu-like states. Keys 1/18 and 29 fall through to turn gameEngine on,
                        // while 6/24 turn it off. In both cases this happens only in states 6 and
                        // 7.
                        case 6:
                        case 7:
                        case 9:
                        case 10:
                        case 24:
                        case 26:
                            switch (key) {
                                // This only breaks out of the inner switch, so it reaches the
                                // enable step after it.
                                case 1:
                                case 18:
                                    break;
                                case 6:
                                case 24:
                                    if (GameScreen2.stateC != 7 && GameScreen2.stateC != 6) {
                                        return;
                                    }
                                    gameCanvas.scrollableText.scroll(false);
                                    return;
                                case 8:
                                case 21:
                                case 27:
                                    // In state 9 a confirm is ignored while game.offsetX is 0.
                                    if (game.offsetX == 0 && GameScreen2.stateC == 9) {
                                        return;
                                    }
                                    updateGameState();
                                    return;
                                // Back runs handleState and then falls to the enable step, so in
                                // states 6 and 7 it both handles the back and turns gameEngine on.
                                case 29:
                                    handleState();
                                    break;
                                default:
                                    return;
                            }
                            if (GameScreen2.stateC != 7 && GameScreen2.stateC != 6) {
                                return;
                            }
                            gameCanvas.scrollableText.scroll(true);
                            return;
                        // Breaks out of the state switch after handling, so the trailing check
                        // still runs; a back press here calls handleState and then sets stateC to
                        // 13.
                        case 12:
                            switch (key) {
                                case 27:
                                    if (game.offsetX == 0 && GameScreen2.stateC == 9) {
                                        break;
                                    }
                                    updateGameState();
                                    break;
                                case 29:
                                    handleState();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // Any press in state 13 reloads assets, resets the level and returns to
                        // screen 1 with the menu state, frame and stateA set to their starting
                        // values.
                        case 13:
                            gameMenu.loadAssets();
                            resetLevelState();
                            MainMenuScreen.menuState = 0;
                            GameScreen2.frame = 0;
                            notifyListener(1, true);
                            GameScreen2.stateA = 1;
                            return;
                        // Text entry. It reads the raw keyIndex, so a key-15 press is passed on as
                        // 15 and not remapped.
                        case 15:
                            switch (keyIndex) {
                                // Key 3 marks the menu as submitted before passing the key on.
                                case 3:
                                    {
                                        game.menu.submitOnKey = true;
                                        game.menu.handleKey(keyIndex);
                                        return;
                                    }
                                // Back leaves for the main menu in the same way as state 13.
                                case 29:
                                    gameMenu.loadAssets();
                                    resetLevelState();
                                    MainMenuScreen.menuState = 0;
                                    GameScreen2.frame = 0;
                                    notifyListener(1, true);
                                    GameScreen2.stateA = 1;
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
                                        game.menu.handleKey(keyIndex);
                                        // After the menu handles codes 8 or 27, the screen's
                                        // offsets return to 0.
                                        if (keyIndex != 8 && keyIndex != 27) {
                                            return;
                                        }
                                        game.offsetX = 0;
                                        game.offsetY = 0;
                                        return;
                                    }
                            }
                        // Only back is handled here. It clears the score, resets optionsPanel,
                        // sets GameScreen2.paused and returns to the main menu.
                        case 17:
                            switch (keyIndex) {
                                case 29:
                                    GameScreen2.score = 0;
                                    optionsPanel.finished = false;
                                    optionsPanel.thread = null;
                                    GameScreen2.paused = true;
                                    gameMenu.loadAssets();
                                    resetLevelState();
                                    MainMenuScreen.menuState = 0;
                                    GameScreen2.frame = 0;
                                    notifyListener(1, true);
                                    GameScreen2.stateA = 1;
                                    return;
                                default:
                                    return;
                            }
                        // Confirm moves to state 20 and starts optionsPanel's thread with action
                        // 20, and back returns to the main menu. Both test the raw keyIndex.
                        case 19:
                            switch (keyIndex) {
                                case 27:
                                    GameScreen2.stateC = 20;
                                    ConnectingTask.action = 20;
                                    optionsPanel.startThread();
                                    return;
                                case 29:
                                    gameMenu.loadAssets();
                                    resetLevelState();
                                    MainMenuScreen.menuState = 0;
                                    GameScreen2.frame = 0;
                                    notifyListener(1, true);
                                    GameScreen2.stateA = 1;
                                    return;
                                default:
                                    return;
                            }
                        // Same back handling as state 17, including the score and optionsPanel
                        // reset.
                        case 20:
                            switch (keyIndex) {
                                case 29:
                                    GameScreen2.score = 0;
                                    optionsPanel.finished = false;
                                    optionsPanel.thread = null;
                                    GameScreen2.paused = true;
                                    gameMenu.loadAssets();
                                    resetLevelState();
                                    MainMenuScreen.menuState = 0;
                                    GameScreen2.frame = 0;
                                    notifyListener(1, true);
                                    GameScreen2.stateA = 1;
                                    return;
                                default:
                                    return;
                            }
                        // Breaks so that only the trailing back check applies.
                        case 22:
                            break;
                        // Confirm and back only, with no state-9 offset guard.
                        case 25:
                            switch (key) {
                                case 27:
                                    updateGameState();
                                    return;
                                case 29:
                                    handleState();
                                    return;
                                default:
                                    return;
                            }
                        // Raw key 27 turns the debug flag off and moves to state 15.
                        case 27:
                            switch (keyIndex) {
                                case 27:
                                    GameScreen2.debugOn = false;
                                    GameScreen2.stateC = 15;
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
                            GameScreen2.stateC = 13;
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // State 18 works as a menu: up and down move game's selection for currentState,
                // except index 2, where they turn gameEngine on or off.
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
                            processSlotState();
                        }
                        break;
                    case 27:
                        processSlotState();
                        break;
                    // Back is handled by advanceState2 here, not handleState.
                    case 29:
                        advanceState2();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Repaints for the current state. Loading (16) pauses rendering, runs the menu-state and
     * frame-index steps, and draws the loading bar without clearing. State 18 is cleared and
     * painted by gameMenu.paintSub. Every other state is cleared, updated and drawn, with sprites
     * added only in play.
     */
    @Override
    public final void onPaint(Graphics g) {
        if (GameScreen2.stateC != 16) {
            // Color 0 fills the whole screen before each non-loading paint, so nothing from the
            // last frame remains.
            g.setColor(0);
            g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
            if (GameScreen2.stateC != 18) {
                // The game advances once per paint, and update runs before drawScene so the scene
                // shows the new frame.
                update();
                drawScene(g);
                if (GameScreen2.stateC == 4) {
                    drawSprites(g);
                }
            } else {
                gameMenu.paintSub(g, currentState);
            }
        } else {
            // Rendering is paused before the loading work, and drawPhase goes back to 0 each time.
            gameCanvas.stopEffects();
            handleMenuState();
            setFrameIndices();
            drawPhase = 0;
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
            if (GameScreen2.stateC == 23) {
                blockLeft = flagOff;
                blockUp = flagOff;
                blockDown = flagOff;
                blockRight = flagOff;
            }
            currentState = 0;
        } else {
            if (GameScreen2.stateC == 23) {
                blockLeft = flagOff;
                blockUp = flagOff;
                blockDown = flagOff;
                blockRight = flagOff;
            }
            // The second test has no effect once stateC equals 4; only state 4 moves to 18.
            if (GameScreen2.stateC == 4 && GameScreen2.stateC != 16) {
                GameScreen2.stateC = 18;
                enterState(0, true);
            }
        }
    }

    /**
     * Handles a key release. It clears keyDown and the matching block flag, and the stance key
     * sets the player's kind and locked flag from player.direction. The key sets follow the same
     * two layouts as onIndex, chosen by selectRight, but key 15 is never remapped and only one
     * case checks stateC.
     */
    @Override
    public final void onAction(int keyIndex) {
        keyDown = flagOff;
        if (GameScreen2.selectRight == 107) {
            // This is checked after keyDown is cleared, so in stage 1 an unready grid entry leaves
            // the block flags set until the next press clears them.
            if (stage == 1 && !grid2.flags[grid2.flagIndex]) {
                return;
            }
            switch (keyIndex) {
                case 1:
                case 18:
                    blockLeft = flagOff;
                    return;
                case 2:
                case 20:
                    blockUp = flagOff;
                    return;
                case 5:
                case 22:
                    blockDown = flagOff;
                    return;
                case 6:
                case 24:
                    blockRight = flagOff;
                    return;
                // Release of the first layout's jump key. Slots 0 and 1 unlock for directions 1
                // and 2 and lock for 3 and 4, with kind 11 for slot 0 and 27 for slot 1. For
                // example, slot 1 facing direction 3 ends locked with kind 27.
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
                    // This is checked separately from the slot 0/1 branch. Direction 1 gives
                    // locked and kind 10, 2 gives locked and 4, 3 gives unlocked and 4, and 4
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
                    if (GameScreen2.stateC == 4) {
                        syncHeroSize();
                        break;
                    }
                    return;
                default:
                    return;
            }
        } else {
            // Second layout; the same stage-1 readiness test applies.
            if (stage == 1 && !grid2.flags[grid2.flagIndex]) {
                return;
            }
            switch (keyIndex) {
                case 17:
                    blockLeft = flagOff;
                    return;
                case 19:
                    blockDown = flagOff;
                    return;
                // Release of this layout's jump key. Slot 0 takes kind 11, unlocked for directions
                // 1 and 2 and locked for 3 and 4. Slot 3 follows the same direction table as the
                // first layout and breaks to the final alignSprite, while slot 0 aligns inline and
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
                    if (GameScreen2.stateC == 4) {
                        syncHeroSize();
                        break;
                    }
                    return;
                case 23:
                    blockUp = flagOff;
                    return;
                case 25:
                    blockRight = flagOff;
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
