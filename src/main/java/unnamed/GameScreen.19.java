/*
 * Runs one gameplay screen: the per-frame simulation of a level and the drawing of whichever scene
 * the shared GameScreen2.stateC selects. update advances the level only in states 4, 23 and 24,
 * through a fixed chain of steps, and then checks player health to move to state 9 or 12.
 * drawScene dispatches on the same stateC to drawGame, menus, dialogs and text screens. drawGame
 * paints its layers in a fixed back-to-front order. init must run before drawing, because it
 * creates player, hitBox and anchors and calls the level loaders in order. The set* helpers each
 * build a fresh SpriteRenderer that the draw methods pick by layer.
 */
package unnamed;

public final class GameScreen extends EventHub {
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
    private void processSlotState() {
        gameMenu.entries[currentState].cursor = GameView.selectedRow;
        boolean checknext = false;
        switch (currentState) {
            case 0:
                // In state 0, actions -1 and -2 do nothing here, although the menu's follow-up
                // action below still runs.
                if (gameMenu.items[gameMenu.entries[currentState].cursor].focusIndex == -1 || gameMenu.items[gameMenu.entries[currentState].cursor].focusIndex == -2) {
                    break;
                }
                switch (gameMenu.items[gameMenu.entries[currentState].cursor].focusIndex) {
                    // Actions 7 and 8 are a pair: 7 turns vibration off and sets the timer to 8,
                    // and 8 turns it on, sets the timer to 7 and calls setVibration(1).
                    case 7:
                        GameScreen2.timer = 8;
                        GameView.vibrationEnabled = false;
                        gameCanvas.stopEffects();
                        checknext = false;
                        break;
                    case 8:
                        GameScreen2.timer = 7;
                        GameView.vibrationEnabled = true;
                        gameCanvas.stopEffects();
                        gameCanvas.setVibration((byte) 1);
                        break;
                    // Action 18 starts play (stateC 4) and sets checknext, so the menu's follow-up
                    // state change is skipped.
                    case 18:
                        GameScreen2.stateC = 4;
                        checknext = true;
                        break;
                }
                break;
            case 1:
                // State 1 rewinds to level 0 and drawPhase 0 and sets stateC to 16.
                // canAdvance is cleared here and set again only by state 3.
                gameCanvas.stopEffects();
                GameScreen2.stateC = 16;
                GameScreen2.level = 0;
                drawPhase = 0;
                canAdvance = false;
                break;
            case 3:
                // State 3 reloads menu assets and level state, notifies listener 1 and sets stateA
                // to 1.
                gameMenu.loadAssets();
                resetLevelState();
                MainMenuScreen.menuState = 0;
                GameScreen2.frame = 0;
                notifyListener(1, true);
                GameScreen2.stateA = 1;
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
     * drawItem draws the enemy normally again.
     */
    private void drawBlinkItem(Graphics af1, int i) {
        // An enemy with bounds.x or bounds.y equal to 0 is skipped, as are hidden ones. Only
        // layers 0, 1 and 3 are drawn in this path.
        if ((enemies[i].state.x != 0 && enemies[i].state.y != 0) && enemies[i].hidden == flagOff && enemies[i].blinkState == 1) {

            blinkCount++;

            if (blinkCount == 3 || blinkCount == 6 || blinkCount == 9) {
                // Records which enemy was last drawn while blinking.
                this.spawnIndex = i;
                int x = enemies[i].state.x + offsetX;
                int y = enemies[i].state.y + offsetY;
                if (enemies[i].slotId == 0) {
                    animSet.drawFrame(af1, GameScreen2.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].level, x, y, 0);
                } else if (enemies[i].slotId == 1) {
                    layerBufferB.drawFrame(af1, GameScreen2.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].level, x, y, 0);
                } else if (enemies[i].slotId == 3) {
                    layerBufferD.drawFrame(af1, GameScreen2.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].level, x, y, 0);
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
     * Draws enemy i in its normal, non-blinking state. The renderer is chosen by layer: 0 animSet,
     * 1 layerBufferB, 2 animations, 3 layerBufferD and 4 layerBufferE. Any other layer draws
     * nothing.
     */
    private void drawItem(Graphics af1, int i) {

        if ((enemies[i].state.x != 0 && enemies[i].state.y != 0) && enemies[i].hidden == flagOff && enemies[i].blinkState == 0) {

            // World coordinates become screen coordinates by adding the camera offset.
            final int x = enemies[i].state.x + offsetX;
            final int y = enemies[i].state.y + offsetY;

            if (enemies[i].slotId == 0) {
                animSet.drawFrame(af1, GameScreen2.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].level, x, y, 0);
            } else if (enemies[i].slotId == 1) {
                layerBufferB.drawFrame(af1, GameScreen2.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].level, x, y, 0);
            } else if (enemies[i].slotId == 2) {
                // On stage 3, drawing a layer-2 enemy also sets objectCount2 to 2.
                if (stage == 3) {
                    objectCount2 = 2;
                }
                // For layer 2, the flip, animation and frame come from enemies[0], and only the
                // position comes from enemy i.
                animations.drawFrame(af1, GameScreen2.viewport, enemies[0].flipped, enemies[0].kind, enemies[0].level, x, y, 0);
            } else if (enemies[i].slotId == 3) {
                layerBufferD.drawFrame(af1, GameScreen2.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].level, x, y, 0);
            } else if (enemies[i].slotId == 4) {
                layerBufferE.drawFrame(af1, GameScreen2.viewport, enemies[i].flipped, enemies[i].kind, enemies[i].level, x, y, 0);
            }
        }
    }

    /**
     * Prepares a level. It normalizes the stage number, builds a fresh player and per-level
     * helpers, then runs the loaders in a fixed order. It ends by deriving board size in pixels
     * from the map dimensions.
     */
    private void init() {
        // After a win, play restarts on stage 1 and the game's offsetX and offsetY are cleared.
        if (gameWon) {
            stage = 1;
            GameScreen2.defaultColorIndex = 1;
            game.offsetX = 0;
            game.offsetY = 0;
            gameWon = false;
        }

        if (stage == 0) {
            stage = 1;
        }

        // Stage 1 always clears game.offsetX and game.offsetY, whether it is reached after a win
        // or freshly.
        if (stage == 1) {
            GameScreen2.defaultColorIndex = 1;
            game.offsetX = 0;
            game.offsetY = 0;
        }

        // The new player starts on layer 2 with animation 6, frame 0 and step 4.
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
        animCode = Constants.defaultAnimCode;

        animFrame2 = 0;
        player.step = 4;
        currentTile = 0;
        actionDone = flagOff;
        hitBox = new Bounds();
        spriteFrame = new Rect2();
        // anchors gets Constants.anchorCount fresh points, which placeAnchors fills in later in
        // this method.
        anchors = new Point[Constants.anchorCount];
        for (int i = 0; i < Constants.anchorCount; i++) {
            anchors[i] = new Point();
        }

        // The loaders run in this order, and later ones may rely on what earlier ones set.
        loadImages2();
        loadLevel();
        initializeLevel();
        initScroll();
        initPlayer();
        updateCamera();
        buildStage();
        spawnItems();
        setupLevel();
        spawnPieces();
        setupParticleSystems();
        setupStatusBar();
        initGrid();
        loadLevelLayout();
        placeAnchors();
        // This is computed after the loaders so that it uses the map dimensions they leave. For
        // example, 30 columns of 16-pixel tiles give a boardWidth of 480.
        boardWidth = mapCols * tileWidth;
        boardHeight = mapRows * tileHeight;
    }

    private void drawDecoration(Graphics af1, int i) {
        // Draws the shared canvas image at mover i's world position, shifted by the camera offset.
        DataSource.drawImage(af1, canvas, offsetX + movers[i].state.x, offsetY + movers[i].state.y, 20);
    }

    /**
     * Paints a frame of play back to front and also runs placeBlocks and checkLevelEnd, so these
     * happen once per painted frame. After that it overlays whatever stateC adds: number labels,
     * or scroll arrows in state 23.
     */
    private void drawGame(Graphics af1) {
        // The menu's shown flag is simply cleared while the game is drawn.
        if (game.menu.shown) {
            game.menu.shown = false;
        }

        /* limpando o ecrã */ af1.setColor(0);
        af1.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

        drawTopBars(af1); // top bars

        drawVisibleTowers(af1);

        drawVisibleUnits(af1);

        // The map is drawn one tile to the right of the camera offset. drawEntities applies the
        // same tileWidth shift so that pieces line up with the map.
        drawMap(af1, offsetX + tileWidth, offsetY);

        drawVisibleEntities(af1);

        drawShadow(af1);

        drawVisibleEffects(af1);

        // drawShadow leaves the clip narrowed to its window, so the full clip is restored here
        // before the side panels are painted.
        GameScreen2.setClipFull(af1);

        // painel esquerdo
        drawAnimator(af1);
        // painel direito
        drawLayerBuffer(af1);
        
        GameScreen2.setClipFull(af1);

        // Wraps the player frame to 0 when it reaches the current animation's frame count, so
        // drawFrame never receives an out-of-range frame.
        if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
            player.frame = 0;
        }

        // The companion is drawn only while it is on screen and either pendingA or pendingB is
        // set.
        if ((companion.enabled == flagOn) && ((pendingA == flagOn) || (pendingB == flagOn))) {
            companion.renderer.drawFrame(af1, GameScreen2.viewport, companion.flipped, companion.kind, companion.level, companion.state.x, companion.state.y, 0);
        }

        // desenha caracter jogável
        if (!recorder.saved) {
            player.renderer.drawFrame(af1, GameScreen2.viewport, player.flipped, player.animIndex, player.frame, getTargetX(), getTargetY(), 0);
        }

        // The second companion appears only while the player is on layer 4 using animation 22 or
        // 23.
        if (player.type == 4 && (player.animIndex == 22 || player.animIndex == 23)) {
            if (companion2.enabled == flagOn) {
                companion2.renderer.drawFrame(af1, GameScreen2.viewport, companion2.flipped, companion2.kind, companion2.level, companion2.state.x, companion2.state.y, 0);
            }
        }

        buttonX[15] = getTargetX();
        buttonY[15] = getTargetY();

        GameScreen2.setClipFull(af1);

        drawAnimatedUnits(af1);

        GameScreen2.setClipFull(af1);

        drawUnitMarkers(af1);

        GameScreen2.setClipFull(af1);

        if (!recorder.saved) {
            drawStatusBars(af1);
        }

        // Blocks are not placed while in state 23.
        if (GameScreen2.stateC != 23) {
            placeBlocks();
        }

        if (!recorder.saved) {
            checkLevelEnd();
        }

        GameScreen2.setClipFull(af1);

        // In state 4 the labels are drawn with (-1, -1), state 23 adds edge arrows and uses 102,
        // and state 24 uses 103.
        if (GameScreen2.stateC == 4) {
            game.drawNumbers(-1, -1, af1);
        } else if (GameScreen2.stateC == 23) {
            int ex = getScrollX();
            int ey = getScrollY();

            // setas de rolagem nas bordas do ecrã
            if (ey > 0) {
                ScrollMenu.titleImages[0].draw(af1, ((GameScreen2.screenWidth - ScrollMenu.titleImages[0].width) >> 1), 0, 0);
            }

            // For example, with a boardHeight of 640, a screenHeight of 320 and a scrollMargin of
            // 16, the bottom arrow shows while ey is at most 304.
            if (ey <= (boardHeight - GameScreen2.screenHeight) - scrollMargin) {
                ScrollMenu.titleImages[1].draw(af1, ((GameScreen2.screenWidth - ScrollMenu.titleImages[1].width) >> 1), GameScreen2.screenHeight - ScrollMenu.titleImages[1].height, 0);
            }

            if (ex > 0) {
                ScrollMenu.titleImages[2].draw(af1, 0, ((GameScreen2.screenHeight - ScrollMenu.titleImages[2].height) >> 1), 0);
            }

            // The right arrow follows the same rule along the x axis, using boardWidth and
            // screenWidth.
            if (ex <= (boardWidth - GameScreen2.screenWidth) - scrollMargin) {
                ScrollMenu.titleImages[3].draw(af1, GameScreen2.screenWidth - ScrollMenu.titleImages[3].width, ((GameScreen2.screenHeight - ScrollMenu.titleImages[3].height) >> 1), 0);
            }

            game.drawNumbers(102, -1, af1);
        } else if (GameScreen2.stateC == 24) {
            game.drawNumbers(103, -1, af1);
        }
    }

    /**
     * Draws the online-submit prompt: background, then the question centred horizontally 10 pixels
     * above mid-screen, then labels 3 and 4 with a full clip.
     */
    private void drawSubmitPrompt(Graphics af1) {
        GameScreen2.drawBackground(af1);
        gameCanvas.font.drawString(af1, "Submit Online?", GameScreen2.screenWidth >> 1, (GameScreen2.screenHeight >> 1) - 10, 17);
        af1.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        game.drawLabels(3, 4, af1, false);
    }

    /**
     * Chooses what to paint from GameScreen2.stateC. States not listed draw nothing, and state 24
     * paints the game with a dialog drawn on top.
     */
    private void drawScene(Graphics af1) {
        switch (GameScreen2.stateC) {
            case 4: // jogo normal
            case 23:
                this.drawGame(af1);
                break;
            case 6:
                this.drawLevelNumber(af1);
                break;
            case 7:
                this.drawTitle(af1);
                break;
            case 9:
                this.drawGameOverScreen(af1);
                break;
            case 17:
            case 22:
                // Score states 17 and 22 both go to the menu's drawScores, which receives the
                // state so it can tell them apart.
                System.out.println(" in show score");
                this.game.menu.drawScreen(af1, GameScreen2.stateC);
                break;
            case 12:
                this.drawPauseScreen(af1);
                break;
            case 19:
                this.drawSubmitPrompt(af1);
                break;
            case 15:
                GameScreen2.drawBackground(af1);
                // State 15 updates the menu from within painting, before drawing it.
                this.game.menu.update();
                this.game.menu.paint(af1);
                break;
            case 10:
                this.drawTitleScreen(af1);
                break;
            case 20:
                af1.setColor(0);
                af1.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                GameScreen2.drawBackground(af1);
                optionsPanel.paintConnecting(af1);
                break;
            case 24:
                this.drawGame(af1);
                this.drawDialog(af1);
                break;
            case 25:
                GameScreen2.drawBackground(af1);
                gameCanvas.font.setImages(GameView.bigImages);
                // States 25, 26 and 27 share one text layout and differ only in text id (42, 109,
                // 119) and label ids. Block height is the text height plus twice
                // GameScreen2.lives, and posy centres it. For example, a screen height of 320 with
                // a heightFont of 60 gives a posy of 130.
                GameView.sceneManager.layoutText(gameCanvas.font, GameView.textResources.getString(42), GameScreen2.screenWidth);
                // heightFont and posy are declared in case 25 and reused by cases 26 and 27,
                // because all cases of a switch share one scope; removing case 25 would leave the
                // later cases without these declarations.
                int heightFont = GameView.sceneManager.getHeight() + (GameScreen2.lives << 1);
                int posy = (GameScreen2.screenHeight >> 1) - (heightFont >> 1);
                // Subtraction binds tighter than >>, so x is (screenWidth - textWidth) >> 1. For
                // example, 240 and 100 give 70, which centres the text.
                GameView.sceneManager.draw(af1, GameScreen2.screenWidth - GameView.sceneManager.width >> 1, gameCanvas.font.charHeight('R') + posy, 17);
                this.game.drawLabels(3, 4, af1, false);
                break;
            case 26:
                GameScreen2.drawBackground(af1);
                gameCanvas.font.setImages(GameView.bigImages);
                GameView.sceneManager.layoutText(gameCanvas.font, GameView.textResources.getString(109), GameScreen2.screenWidth);
                heightFont = GameView.sceneManager.getHeight() + (GameScreen2.lives << 1);
                posy = (GameScreen2.screenHeight >> 1) - (heightFont >> 1);
                GameView.sceneManager.draw(af1, GameScreen2.screenWidth - GameView.sceneManager.width >> 1, gameCanvas.font.charHeight('R') + posy, 17);
                this.game.drawLabels(32, -1, af1, false);
                break;
            case 27:
                GameScreen2.drawBackground(af1);
                gameCanvas.font.setImages(GameView.bigImages);
                GameView.sceneManager.layoutText(gameCanvas.font, GameView.textResources.getString(119), GameScreen2.screenWidth);
                heightFont = GameView.sceneManager.getHeight() + (GameScreen2.lives << 1);
                posy = (GameScreen2.screenHeight >> 1) - (heightFont >> 1);
                GameView.sceneManager.draw(af1, GameScreen2.screenWidth - GameView.sceneManager.width >> 1, gameCanvas.font.charHeight('R') + posy, 17);
                this.game.drawLabels(103, -1, af1, false);
                break;
        }
    }

    /**
     * Loads the title image on first use only, then clears the screen, draws the image at the
     * centre and adds labels 32 and 46.
     */
    private void drawTitleScreen(Graphics af1) {
        if (overlayImage == null) {
            overlayImage = ImageLoader.getImage(0x9000);
        }

        // limpa o ecrã
        af1.setColor(0);
        af1.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

        DataSource.drawImage(af1, overlayImage, GameScreen2.screenWidth >> 1, GameScreen2.screenHeight >> 1, 3);
        game.drawNumbers(32, 46, af1);
    }
    
    /**
     * Works like the title screen with its own image. Labels 32 and 46 are shown only when
     * game.offsetX, which update accumulates on the final failure, is non-zero; otherwise the
     * first label id is -1.
     */
    private void drawGameOverScreen(Graphics af1) {
        if (shadowImage == null) {
            shadowImage = ImageLoader.getImage(0x8800);
        }

        // limpa o ecrã
        af1.setColor(0);
        af1.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);

        DataSource.drawImage(af1, shadowImage, GameScreen2.screenWidth >> 1, GameScreen2.screenHeight >> 1, 3);

        if (game.offsetX == 0) {
            game.drawNumbers(-1, 46, af1);
        } else {
            game.drawNumbers(32, 46, af1);
        }
    }

    /**
     * Each set* helper replaces its renderer with a new one, loads data with the first id and then
     * an image with the second id. Calling one again discards the earlier renderer. This one fills
     * bannerBuffer.
     */
    private void setParticleSprites(int bonus1, int bonus2) {
        bannerBuffer = new SpriteRenderer();
        bannerBuffer.load(bonus1);
        bannerBuffer.loadImage(bonus2);
    }
    
    /**
     * Draws over the current contents without clearing: top bars, labels 3 and 4, then the centred
     * message.
     */
    private void drawPauseScreen(Graphics af1) {
        drawTopBars(af1); // top bars
        game.drawNumbers(3, 4, af1);
        drawMessage(af1); // desenha mensagem centralizada
    }

    /**
     * Fills renderBufferA, which drawEntities indexes by each piece's kind.
     */
    private void setEntitySprites(int bonus1, int bonus2) {
        renderBufferA = new SpriteRenderer();
        renderBufferA.load(bonus1);
        renderBufferA.loadImage(bonus2);
    }
    
    /**
     * Advances a fake load: each call raises GameScreen2.level until progress hits 100, then
     * switches to play. The check uses the previous call's drawPhase, so stateC becomes 4 one call
     * after the bar fills.
     */
    private void drawLoadingBar(Graphics af1) {
        if (this.drawPhase < 100) {
            GameScreen2.level++;
        } else {
            GameScreen2.stateC = 4;
        }

        af1.setColor(255, 255, 255);
        af1.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        // Progress reaches 100 at level 25. For example, level 10 gives 40.
        this.drawPhase = (GameScreen2.level * 100) / 25;
        if (this.drawPhase >= 100) {
            this.drawPhase = 100;
        }

        af1.setColor(0xffffff);
        // The width is rounded down to a multiple of 100 plus a 4-pixel border. For example, 240
        // gives 204.
        int barW = (GameScreen2.screenWidth / 100) * 100 + 4;
        int barH = GameScreen2.screenHeight >> 4;
        // The bar sits two bar heights plus 10 pixels above the bottom edge, and its height is
        // screenHeight / 16.
        int ty = GameScreen2.screenHeight - (barH << 1) - 10;
        final int bar_x = (GameScreen2.screenWidth - barW) >> 1;

        /* Contorno (cinza escuro) */
        af1.setColor(0x414141);
        af1.fillRoundRect(bar_x, ty, barW, barH, barH, barH);

        /* Interior (cinza mais escuro) */
        af1.setColor(0x1d1d1d);
        af1.fillRoundRect(bar_x + 1, ty + 1, barW - 2, barH - 2, barH - 2, barH - 2);

        /* Progresso (verde) */
        af1.setColor(0x86da2c);
        // The fill grows in whole steps of barW / 100. For example, a width of 204 gives a step of
        // 2, so 40% fills 80 pixels.
        af1.fillRoundRect(bar_x + 2, ty + 2, (barW / 100) * drawPhase, barH - 4, barH - 4, barH - 4);
    }

    /**
     * Fills companion2's renderer, which drawGame uses while the player is on layer 4 with
     * animation 22 or 23.
     */
    private void setHelperSprite(int bonus1, int bonus2) {
        companion2.renderer = new SpriteRenderer();
        companion2.renderer.load(bonus1);
        companion2.renderer.loadImage(bonus2);
    }
    
    /**
     * Draws images[0] twice about the screen centre, the second copy with transform 2. For
     * example, a screen width of 240 and a sprite width of 40 put the copies at x 80 and x 160.
     */
    private static void drawTopBars(Graphics af1) {
        final Sprite[] spriteArray1 = images;
        spriteArray1[0].draw(af1, (GameScreen2.screenWidth >> 1) - spriteArray1[0].width, 0, 0);
        spriteArray1[0].draw(af1, (GameScreen2.screenWidth >> 1) + spriteArray1[0].width, 0, 2);
    }

    /**
     * Fills animSet, which drawItem and drawBlinkItem use for layer 0.
     */
    private void setSpriteSet0(int bonus1, int bonus2) {
        animSet = new SpriteRenderer();
        animSet.load(bonus1);
        animSet.loadImage(bonus2);
    }

    /**
     * Does nothing until cacheImage is set. The window is half the image wide and sits at
     * shapeWidth and shapeHeight in camera space. exitFrameOffset and hitCounter shift the image under
     * it, so a exitFrameOffset equal to half the image width shows the right half.
     */
    private void drawShadow(Graphics af1) {
        if (cacheImage != null) {
            // recorta metade da imagem e desloca a origem para escolher o quadro
            af1.setClip(shapeWidth + offsetX, shapeHeight + offsetY, cacheImage.getWidth() / 2, cacheImage.getHeight());
            DataSource.drawImage(af1, cacheImage, shapeWidth + offsetX - exitFrameOffset, shapeHeight + offsetY - hitCounter, 20);

        }
    }

    /**
     * Fills layerBufferB, used for layer 1.
     */
    private void setSpriteSet1(int bonus1, int bonus2) {
        layerBufferB = new SpriteRenderer();
        layerBufferB.load(bonus1);
        layerBufferB.loadImage(bonus2);
    }

    /**
     * Paints whatever text GameView.sceneManager last laid out, because it calls no layout itself,
     * on a panel the width of the screen whose height is the text height plus twice the lives
     * value.
     */
    private void drawMessage(Graphics af1) {
        gameCanvas.font.setImages(GameView.bigImages);

        int heightFont = GameView.sceneManager.getHeight() + (GameScreen2.lives << 1);
        int posy = (GameScreen2.screenHeight >> 1) - (heightFont >> 1);

        GameScreen2.drawPanel(af1, GameScreen2.screenWidth, heightFont, ColorConstants.colors);

        GameView.sceneManager.draw(af1, GameScreen2.screenWidth - GameView.sceneManager.width >> 1, gameCanvas.font.charHeight('R') + posy, 17);
    }

    /**
     * Fills animations, used for layer 2.
     */
    private void setSpriteSet2(int bonus1, int bonus2) {
        animations = new SpriteRenderer();
        animations.load(bonus1);
        animations.loadImage(bonus2);
    }

    /**
     * Culls pieces against the visible area. The screen rectangle is expressed in world
     * coordinates by negating the camera offset, and piece sizes are scaled by 8 before the
     * overlap test.
     */
    private void drawVisibleEntities(Graphics af1) {
        Bounds bonus1 = new Bounds();
        Bounds bonus2 = new Bounds();

        bonus1.x = -offsetX;
        bonus1.y = -offsetY;
        bonus1.width = GameScreen2.screenWidth;
        bonus1.height = GameScreen2.screenHeight;

        for (int i = 0; i < this.objectCount; i++) {
            bonus2.x = this.pieces[i].state.x;
            bonus2.y = this.pieces[i].state.y;
            bonus2.width = this.pieces[i].state.width * 8;
            bonus2.height = this.pieces[i].state.height * 8;

            // An on-screen piece is enabled and drawn only while its visible flag equals flagOff.
            // Visible or off-screen pieces are disabled.
            if (rectsOverlap(bonus1, bonus2)) {
                if (this.pieces[i].visible == flagOff) {
                    this.pieces[i].enabled = flagOn;
                    drawEntities(af1);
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
        switch (GameScreen2.stateC) {
            case 4:
            case 23:
            case 24:
                if (recorder.saved == flagOff && GameScreen2.stateC != 24) {
                    this.syncHeroSize();
                    updateState();
                    advanceRoute();
                    positionHitPoints();
                    // A screen width of exactly 533 selects the wide variant of the unit hit
                    // check.
                    if (GameScreen2.screenWidth == 533) {
                        checkUnitHitsWide();
                    } else {
                        checkUnitHits();
                    }
                    checkGrab();
                    updateHeroAnimation();
                    updatePlayerAnimation();
                    moveObjects();
                    applyInput();
                    advanceAnimation();
                    updatePuckState();
                    damageBlocksNearPuck();
                    aimTowers();
                    resolveBlockCollisions();
                    resetViewport();
                    updateDiagonalMovers();
                    updateSwitch();
                    moveProjectiles();
                    advanceAnimations();
                    moveBlocks();
                    animateTypeThree();
                    animateTypeOne();
                    updateUnits();
                    animateTypeFour();
                    advanceStateA();
                    advanceStateB();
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
                    checkPickups();


                    // Each drop to Constants.minEnergy counts a failure in game.pendingX. Below
                    // Constants.maxFails the game pauses in state 12; on reaching it, state 9 ends
                    // the game.
                    if (player.energy <= Constants.minEnergy) {
                        game.pendingX++;
                        this.actionDone = flagOff;
                        if (game.pendingX >= Constants.maxFails) {
                            GameScreen2.defaultColorIndex = (byte) stage;
                            // Folds health into the total: game.offsetY 3 and health 0 give 300,
                            // and a game.offsetX of 1200 becomes 1500, which is also copied to
                            // GameScreen2.stepScale.
                            game.offsetY = game.offsetY * 100 + player.energy;
                            game.offsetX = game.offsetX + game.offsetY;
                            game.offsetY = 0;
                            game.pendingX = 0;
                            GameScreen2.stepScale = game.offsetX;
                            GameScreen2.stateC = 9;
                        } else {
                            GameScreen2.stateC = 12;
                        }

                        // Entered with false whichever of the two states was chosen.
                        enterState(GameScreen2.stateC, false);
                    }
                } else {
                    // In state 24 while replaying, nothing is updated.
                    if (recorder.saved == flagOn && GameScreen2.stateC != 24) {
                        updateDirection();
                        scrollView();
                    } else {
                        if (recorder.saved == flagOff && GameScreen2.stateC == 24) {
                            updateState();
                            scrollView();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fills layerBufferD, used for layer 3.
     */
    private void setSpriteSet3(int bonus1, int bonus2) {
        layerBufferD = new SpriteRenderer();
        layerBufferD.load(bonus1);
        layerBufferD.loadImage(bonus2);
    }

    /**
     * Draws pieces in two passes so that visible pieces appear above enabled ones. Kind 6 is never
     * drawn, and a level at or past the kind's frame count wraps to 0 before drawing.
     */
    private void drawEntities(Graphics af1) {
        int i;

        for (i = 0; i < this.objectCount; i++) {
            if (this.pieces[i].kind != 6) {
                if (this.pieces[i].level >= this.renderBufferA.frameGroups[this.pieces[i].kind].frameCount) {
                    this.pieces[i].level = 0;
                }
                if (this.pieces[i].enabled) {
                    this.renderBufferA.drawFrame(af1, GameScreen2.viewport, false, this.pieces[i].kind, this.pieces[i].level, offsetX + this.pieces[i].state.x + tileWidth, this.offsetY + this.pieces[i].state.y, 0);
                }
            }
        }
        for (i = 0; i < this.objectCount; i++) {
            if (this.pieces[i].kind != 6) {
                if (this.pieces[i].level >= this.renderBufferA.frameGroups[this.pieces[i].kind].frameCount) {
                    this.pieces[i].level = 0;
                }
                // The second pass draws only while triggered is set, and only pieces whose
                // visible flag equals flagOn.
                if (this.triggered && this.pieces[i].visible == flagOn) {
                    this.renderBufferA.drawFrame(af1, GameScreen2.viewport, false, this.pieces[i].kind, this.pieces[i].level, offsetX + this.pieces[i].state.x + tileWidth, this.offsetY + this.pieces[i].state.y, 0);
                }
            }
        }
    }

    /**
     * Fills the companion's renderer.
     */
    private void setCursorSprite(int bonus1, int bonus2) {
        companion.renderer = new SpriteRenderer();
        companion.renderer.load(bonus1);
        companion.renderer.loadImage(bonus2);
    }

    /**
     * Draws the dialog for the current direction. Direction 0 draws corners. Directions 1 to 7
     * each lay out one text (ids 88, 90, 89, 115, 117, 116, 118) in the screen width less
     * Constants.textMargin, draw a scrolled panel, and paint the text only when game.slideDir is
     * 4. Other values draw nothing.
     */
    private void drawDialog(Graphics af1) {
        int posy;
        int heightFont;

        switch (direction) {
            case 0:
                drawFrameCorners(af1);
                break;
            case 1:
                gameCanvas.font.setImages(GameView.bigImages);
                GameView.sceneManager.layoutText(gameCanvas.font, GameView.textResources.getString(88), GameScreen2.screenWidth - Constants.textMargin);
                // The panel height and centred top use the same rule as the text screens in
                // drawScene.
                heightFont = GameView.sceneManager.getHeight() + (GameScreen2.lives << 1);
                posy = (GameScreen2.screenHeight >> 1) - (heightFont >> 1);
                GameView.textResources.getString(88);
                game.drawScrolled(af1, GameScreen2.screenWidth, posy, GameScreen2.screenWidth, heightFont, 3);

                if (game.slideDir == 4) {
                    GameView.sceneManager.draw(af1, GameScreen2.screenWidth - GameView.sceneManager.width >> 1, gameCanvas.font.charHeight('R') + posy, 17);
                }
                break;
            case 2:
                gameCanvas.font.setImages(GameView.bigImages);
                GameView.sceneManager.layoutText(gameCanvas.font, GameView.textResources.getString(90), GameScreen2.screenWidth - Constants.textMargin);
                heightFont = GameView.sceneManager.getHeight() + (GameScreen2.lives << 1);
                posy = (GameScreen2.screenHeight >> 1) - (heightFont >> 1);
                GameView.textResources.getString(90);
                game.drawScrolled(af1, GameScreen2.screenWidth, posy, GameScreen2.screenWidth, heightFont, 3);
                if (game.slideDir == 4) {
                    GameView.sceneManager.draw(af1, GameScreen2.screenWidth - GameView.sceneManager.width >> 1, gameCanvas.font.charHeight('R') + posy, 17);
                }
                break;
            case 3:
                gameCanvas.font.setImages(GameView.bigImages);
                GameView.sceneManager.layoutText(gameCanvas.font, GameView.textResources.getString(89), GameScreen2.screenWidth - Constants.textMargin);
                heightFont = GameView.sceneManager.getHeight() + (GameScreen2.lives << 1);
                posy = (GameScreen2.screenHeight >> 1) - (heightFont >> 1);
                GameView.textResources.getString(89);
                game.drawScrolled(af1, GameScreen2.screenWidth, posy, GameScreen2.screenWidth, heightFont, 3);
                if (game.slideDir == 4) {
                    GameView.sceneManager.draw(af1, GameScreen2.screenWidth - GameView.sceneManager.width >> 1, gameCanvas.font.charHeight('R') + posy, 17);
                }
                break;
            case 4:
                gameCanvas.font.setImages(GameView.bigImages);
                GameView.sceneManager.layoutText(gameCanvas.font, GameView.textResources.getString(115), GameScreen2.screenWidth - Constants.textMargin);
                heightFont = GameView.sceneManager.getHeight() + (GameScreen2.lives << 1);
                posy = (GameScreen2.screenHeight >> 1) - (heightFont >> 1);
                GameView.textResources.getString(115);
                game.drawScrolled(af1, GameScreen2.screenWidth, posy, GameScreen2.screenWidth, heightFont, 3);
                if (game.slideDir == 4) {
                    GameView.sceneManager.draw(af1, GameScreen2.screenWidth - GameView.sceneManager.width >> 1, gameCanvas.font.charHeight('R') + posy, 17);
                }
                break;
            case 5:
                gameCanvas.font.setImages(GameView.bigImages);
                GameView.sceneManager.layoutText(gameCanvas.font, GameView.textResources.getString(117), GameScreen2.screenWidth - Constants.textMargin);
                heightFont = GameView.sceneManager.getHeight() + (GameScreen2.lives << 1);
                posy = (GameScreen2.screenHeight >> 1) - (heightFont >> 1);
                GameView.textResources.getString(117);
                game.drawScrolled(af1, GameScreen2.screenWidth, posy, GameScreen2.screenWidth, heightFont, 3);
                if (game.slideDir == 4) {
                    GameView.sceneManager.draw(af1, GameScreen2.screenWidth - GameView.sceneManager.width >> 1, gameCanvas.font.charHeight('R') + posy, 17);
                }
                break;
            case 6:
                gameCanvas.font.setImages(GameView.bigImages);
                GameView.sceneManager.layoutText(gameCanvas.font, GameView.textResources.getString(116), GameScreen2.screenWidth - Constants.textMargin);
                heightFont = GameView.sceneManager.getHeight() + (GameScreen2.lives << 1);
                posy = (GameScreen2.screenHeight >> 1) - (heightFont >> 1);
                GameView.textResources.getString(116);
                game.drawScrolled(af1, GameScreen2.screenWidth, posy, GameScreen2.screenWidth, heightFont, 3);
                if (game.slideDir == 4) {
                    GameView.sceneManager.draw(af1, GameScreen2.screenWidth - GameView.sceneManager.width >> 1, gameCanvas.font.charHeight('R') + posy, 17);
                }
                break;
            case 7:
                gameCanvas.font.setImages(GameView.bigImages);
                GameView.sceneManager.layoutText(gameCanvas.font, GameView.textResources.getString(118), GameScreen2.screenWidth - Constants.textMargin);
                heightFont = GameView.sceneManager.getHeight() + (GameScreen2.lives << 1);
                posy = (GameScreen2.screenHeight >> 1) - (heightFont >> 1);
                GameView.textResources.getString(118);
                game.drawScrolled(af1, GameScreen2.screenWidth, posy, GameScreen2.screenWidth, heightFont, 3);
                if (game.slideDir == 4) {
                    GameView.sceneManager.draw(af1, GameScreen2.screenWidth - GameView.sceneManager.width >> 1, gameCanvas.font.charHeight('R') + posy, 17);
                }
                break;
        }
    }

    /**
     * Fills layerBufferE, used for layer 4.
     */
    private void setSpriteSet4(int bonus1, int bonus2) {
        layerBufferE = new SpriteRenderer();
        layerBufferE.load(bonus1);
        layerBufferE.loadImage(bonus2);
    }
}
