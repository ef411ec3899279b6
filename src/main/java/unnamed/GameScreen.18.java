/*
 * Shows one game screen: a menu state machine plus two tile-strip animations drawn from a shared
 * image. enterState sets up the shared static ScrollMenu for a state id, either building the item
 * list, wrapping and centring a text page, or opening a scrolling list through the game engine,
 * and advanceState2 follows a menu's sub-action into the next state. hitTestColumn checks whether
 * a touch anchor lies inside one tile and turns a pixel x into a column index. drawSpriteBurst and
 * drawSpriteSequence share the animFrame counter, each call moving it one step and picking which
 * slice of iconImageB shows through a clip window per tile.
 */
package unnamed;

public final class GameScreen extends EventHub {

    /**
     * Id of the state last entered; advanceState2 reads it to find the next state, so enterState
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
        // Resetting happens before layout so the entry starts clean; advanceState2 passes false,
        // so an entry reached that way keeps its earlier state.
        if (reset) {
            gameMenu.entries[state].reset();
        }
        gameMenu.layoutViewport(5);

        switch (state) {
            case 0: {
                // Main menu: five text ids in display order, the middle one read from
                // GameScreen2.timer when the state is entered.
                int[] menuIds = {18, 19, GameScreen2.timer, 11, 20};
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
                GameView.sceneManager.layoutText(gameCanvas.font, text, GameScreen2.screenWidth - Constants.textMargin);
                int h = GameView.sceneManager.getHeight();
                // Centres the text plus one row of phase height; with screen 320, phase 20 and
                // text 100, baseY is (320 - 20 - 100) >> 1 = 100. Text taller than the screen
                // gives a negative baseY.
                ScrollMenu.baseY = (GameScreen2.screenHeight - GameScreen2.phase - h) >> 1;
                gameMenu.setItems(state, null, null, -1, -1, 0, -1, 0, 3, 4);
                break;
            }
            case 2: {
                // Shift binds looser than addition, so this is (tipsScrollOffset + phase) * 2; margin
                // 10 and phase 20 give 60.
                ScrollMenu.baseY = Constants.tipsScrollOffset + GameScreen2.phase << 1;
                // Rows that fit between equal top and bottom margins, plus a bonus; screen 320,
                // baseY 60 and phase 20 give (320 - 120) / 20 = 10 rows before the bonus.
                int vis = (GameScreen2.screenHeight - (ScrollMenu.baseY << 1)) / GameScreen2.phase + Constants.lineOffset;
                // setItems is applied both before and after openList here, so the menu holds state
                // 2 items on both sides of the list opening.
                gameMenu.setItems(state, null, null, 11, -1, 0, -1, 0, -1, 2);
                gameCanvas.scrollableText.setTextById(111, vis);
                gameMenu.setItems(state, null, null, 11, -1, 0, -1, 0, -1, 2);
                break;
            }
            case 3: {
                String text = GameView.textResources.getString(38);
                GameView.sceneManager.layoutText(gameCanvas.font, text, GameScreen2.screenWidth - Constants.textMargin);
                int h = GameView.sceneManager.getHeight();
                ScrollMenu.baseY = (GameScreen2.screenHeight - GameScreen2.phase - h) >> 1;
                gameMenu.setItems(state, null, null, -1, -1, 0, -1, 0, 3, 4);
                break;
            }
            case 6: {
                // Same margin and row arithmetic as state 2, with frameB as the list to open and
                // frameA handed to setItems.
                ScrollMenu.baseY = Constants.tipsScrollOffset + GameScreen2.phase << 1;
                int vis = (GameScreen2.screenHeight - (ScrollMenu.baseY << 1)) / GameScreen2.phase + Constants.lineOffset;
                gameCanvas.scrollableText.setTextById(frameB, vis);
                gameMenu.setItems(state, null, null, frameA, -1, 0, -1, -1, -1, -1);
                break;
            }
            case 7: {
                ScrollMenu.baseY = Constants.tipsScrollOffset + GameScreen2.phase << 1;
                int vis = (GameScreen2.screenHeight - (ScrollMenu.baseY << 1)) / GameScreen2.phase + Constants.lineOffset;
                gameCanvas.scrollableText.setTextById(altFrame, vis);
                // baseFrame is forwarded only when set; otherwise -1 fills that argument.
                if (baseFrame != -1) {
                    gameMenu.setItems(state, null, null, baseFrame, -1, 0, -1, -1, -1, -1);
                } else {
                    gameMenu.setItems(state, null, null, -1, -1, 0, -1, -1, -1, -1);
                }
                break;
            }
            case 12: {
                // The status is read here to pick string 86 or 87, before it is reset lower down
                // in this case.
                if (player.status > Constants.statusLimit) {
                    // Lives left is maxFails minus pendingX; with maxFails 3 and pendingX 1 the
                    // line ends "Number of lives left: 2".
                    String text = GameView.textResources.getString(86) + "\n\n" + "Number of lives left: " + (Constants.maxFails - this.game.pendingX);
                    GameView.sceneManager.layoutText(gameCanvas.font, text, GameScreen2.screenWidth - Constants.textMargin);
                } else {
                    String text = GameView.textResources.getString(87) + "\n\n" + "Number of lives left: " + (Constants.maxFails - this.game.pendingX);
                    GameView.sceneManager.layoutText(gameCanvas.font, text, GameScreen2.screenWidth - Constants.textMargin);
                }
                // Height is measured after whichever branch wrapped its text, then centred as in
                // states 1 and 3.
                int h = GameView.sceneManager.getHeight();
                ScrollMenu.baseY = (GameScreen2.screenHeight - GameScreen2.phase - h) >> 1;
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
    private void advanceState2() {
        if (gameMenu.hasSubAction(currentState)) {
            enterState(gameMenu.getSubAction(currentState), false);
        }
    }

    /** Returns bx / tileWidth if the anchor lies inside the tile at (x, y), otherwise -100. */
    private int hitTestColumn(int x, int y, int bx, int anchorIndex) {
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
    private void drawSpriteBurst(Graphics g, int blockIndex) {
        new Bounds();
        // Counted before any test, so the first call draws at frame 1 and frames 1 to 49 draw
        // nothing.
        animFrame++;
        // Clip is reset to the full screen first, so a clip left by an earlier draw does not hide
        // the first tile.
        GameScreen2.setClipFull(g);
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
                        // of iconImageB under it appears.
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        // The draw x is the clip x minus the shift; with w 16 and clip x 100 the
                        // image starts at 36, so image columns 64 to 95 show.
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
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
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Frames 62 to 250: no shift, image columns 0 to 2w, drawn only while visible2 matches
        // flagOn; otherwise this span is blank. The other phases ignore visibility.
        if (animFrame >= 62 && animFrame <= 250 && items[blockIndex].visible2 == flagOn) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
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
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Frames 265 to 275 repeat the four-tile-width shift, mirroring the start of the cycle.
        if (animFrame >= 265 && animFrame <= 275) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Wraps only on exactly 275, after that frame is drawn, so one cycle is 275 calls. A
        // counter already past 275, such as one left by drawSpriteSequence, keeps counting and
        // draws nothing.
        if (animFrame == 275) {
            animFrame = 0;
        }
    }

    /** Same drawing as drawSpriteBurst, but over a slower 860-frame cycle. */
    private void drawSpriteSequence(Graphics g, int blockIndex) {
        new Bounds();
        // Same counter as drawSpriteBurst, moved before any test, so frames 1 to 49 draw nothing.
        animFrame++;
        GameScreen2.setClipFull(g);
        final int anchor = 20;
        // Frames 50 to 65: four-tile-width shift, the same layout, stagger and clip rules as in
        // drawSpriteBurst.
        if (animFrame >= 50 && animFrame <= 65) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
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
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Frames 77 to 800: unshifted slice, drawn only while visible2 equals flagOn, so
        // this span is blank when they differ.
        if (animFrame >= 77 && animFrame <= 800 && items[blockIndex].visible2 == flagOn) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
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
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 1, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    }
                }
            }
        }
        // Frames 840 to 860: four-tile-width shift, closing the cycle.
        if (animFrame >= 840 && animFrame <= 860) {
            if (blockStates[blockIndex][3] == 5) {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x + tileWidth * (i + 1), offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x + tileWidth * (i + 1) - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    }
                }
            } else {
                for (int i = 0; i < blockStates[blockIndex][2]; i++) {
                    if (blockStates[blockIndex][4] == 2) {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * (i + 1), anchor);
                    } else {
                        g.setClip(offsetX + items[blockIndex].state.x - tileWidth * i, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, tileWidth * 2, tileHeight);
                        DataSource.drawImage(g, iconImageB, offsetX + items[blockIndex].state.x - tileWidth * i - tileWidth * 2 * 2, offsetY + items[blockIndex].state.y - tileHeight / 2 * i, anchor);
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
}
