/*
 * Runs one play screen of a grid-based stage game: it places blocks and pickups from per-stage
 * tables of cell coordinates, keeps the view near the player, drains and refills player energy,
 * counts collected pieces and leaves the stage once enough are collected and the player touches
 * the exit. Grid cells become pixels by multiplying with the static cellWidth and cellHeight,
 * while collision boxes are built in screen space from offsetX/offsetY and getTargetX/getTargetY.
 * Several calls depend on earlier ones: setupStatusBar loads cacheImage, which
 * handleStageTransition reads; initPlayer sizes player.state, which every collision box uses;
 * spawnPieces fills pieces before updatePieces and animatePieces walk them. Each frame,
 * updatePieces marks a pickup through kind and triggered, and animatePieces plays that pickup
 * animation and clears triggered.
 */
package unnamed;

public final class GameScreen extends EventHub {
    /**
     * Shared by all instances; selects the exit position in setupStatusBar and the final-stage
     * branch in handleStageTransition.
     */
    public static int stage;
    /**
     * Pixel size of one grid cell; every table coordinate in this class is multiplied by it.
     */
    public static int cellWidth;
    public static int cellHeight;
    public int phase;
    public PlayerSprite player;
    public int cameraOffset;
    public int objectCount;
    public int blockCount;
    /**
     * Sized 20 by spawnPieces, so objectCount must not exceed 20.
     */
    public ItemSlot[] pieces;
    public AnimSet renderBufferA;
    /**
     * Frames since the last energy drain, wrapping at 30 in updatePieces.
     */
    public int frameCounter;
    /**
     * Set when a piece is picked up and reset once a pickup animation finishes, so it gates all
     * pickup animations at once.
     */
    public boolean triggered;
    public Sprite[] items;
    public int offsetX;
    public int offsetY;
    public int scrollMarginX;
    public SpriteImage markerImage;
    public SpriteImage cacheImage;
    /**
     * Exit position in pixels relative to offsetX/offsetY, derived per stage by setupStatusBar.
     */
    public int shapeWidth;
    public int shapeHeight;
    /**
     * Half of cacheImage's width while the collect target is met, otherwise 0.
     */
    public int exitFrameOffset;
    public int hitCounter;
    public SpriteImage bannerImageA;
    public SpriteImage bannerImageB;
    public SpriteImage bannerImageC;
    /**
     * Each row holds grid row, grid column and slot id of one piece, in that order.
     */
    public int[][] enemyStates;
    /**
     * Each row holds grid row and grid column of one block.
     */
    public int[][] blockStates;
    public boolean hitFlag;
    public boolean defaultFlag;
    public ScreenInfo game;

    private void initializeLevel() {
        // Map layers are cleared before startStage builds the current stage.
        loadStageConfig();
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
        startStage();
    }

    private void loadStageConfig() {
        clearMapLayers();
    }

    // Places the stage exit; each stage stores its position in cells.
    private void setupStatusBar() {
        // Loaded once and reused; handleStageTransition reads its width, so this method must run
        // first.
        if (cacheImage == null) {
            cacheImage = ImageLoader.getImage(43008);
        }
        switch (stage) {
            case 1: {
                int[][] data1 = {{46, 15}};
                // Example: with a cell width of 16, stage 1 puts the exit 46 * 16 = 736 pixels
                // across.
                shapeWidth = data1[0][0] * cellWidth;
                shapeHeight = data1[0][1] * cellHeight;
                break;
            }
            case 2: {
                int[][] data2 = {{55, 17}};
                shapeWidth = data2[0][0] * cellWidth;
                shapeHeight = data2[0][1] * cellHeight;
                break;
            }
            case 3: {
                int[][] data3 = {{37, 18}};
                shapeWidth = data3[0][0] * cellWidth;
                shapeHeight = data3[0][1] * cellHeight;
                break;
            }
            case 4: {
                int[][] data4 = {{35, 5}};
                shapeWidth = data4[0][0] * cellWidth;
                shapeHeight = data4[0][1] * cellHeight;
                break;
            }
            case 5: {
                int[][] data5 = {{50, 14}};
                shapeWidth = data5[0][0] * cellWidth;
                shapeHeight = data5[0][1] * cellHeight;
                break;
            }
            case 6: {
                int[][] data6 = {{47, 3}};
                shapeWidth = data6[0][0] * cellWidth;
                shapeHeight = data6[0][1] * cellHeight;
                break;
            }
            case 7: {
                int[][] data7 = {{33, 35}};
                shapeWidth = data7[0][0] * cellWidth;
                shapeHeight = data7[0][1] * cellHeight;
                break;
            }
            case 8: {
                int[][] data8 = {{30, 30}};
                shapeWidth = data8[0][0] * cellWidth;
                shapeHeight = data8[0][1] * cellHeight;
                break;
            }
            case 9: {
                int[][] data9 = {{53, 7}};
                shapeWidth = data9[0][0] * cellWidth;
                shapeHeight = data9[0][1] * cellHeight;
                break;
            }
            case 10: {
                int[][] data10 = {{31, 22}};
                shapeWidth = data10[0][0] * cellWidth;
                shapeHeight = data10[0][1] * cellHeight;
                break;
            }
            case 11: {
                int[][] data11 = {{8, 21}};
                shapeWidth = data11[0][0] * cellWidth;
                shapeHeight = data11[0][1] * cellHeight;
                break;
            }
            case 12: {
                int[][] data12 = {{48, 14}};
                shapeWidth = data12[0][0] * cellWidth;
                // Stage 12 alone adds 10 pixels below its cell position.
                shapeHeight = data12[0][1] * cellHeight + 10;
                break;
            }
            // Stages outside 1 to 12 leave the previous exit position in place.
            default:
                break;
        }
    }

    private void handleStageTransition() {
        Rect playerBox = new Rect();
        Rect exitBox = new Rect();
        // The exit only reacts after the player holds at least the target number of collected
        // pieces.
        if (player.collected >= GameConstants.collectTarget) {
            exitFrameOffset = cacheImage.getWidth() / 2;
            // A 10 by 10 box sits 25 pixels right of and 10 pixels below the stored exit point.
            exitBox.x = offsetX + shapeWidth + 25;
            exitBox.y = offsetY + shapeHeight + 10;
            exitBox.width = 10;
            exitBox.height = 10;
            // Only the lower quarter of the player counts as touching the exit.
            playerBox.x = getTargetX();
            playerBox.y = getTargetY() + player.state.height * 3 / 4;
            playerBox.width = player.state.width;
            playerBox.height = player.state.height / 4;
            if (rectsOverlap(playerBox, exitBox)) {
                // Stage 12 is the last: it sets frame indices and switches the screen to state 7
                // instead of loading another stage.
                if (stage == 12) {
                    setFrameIndices();
                    ScreenInfo.nextState = 7;
                    enterState(ScreenInfo.nextState, false);
                } else {
                    advanceStage();
                }
            }
        } else {
            exitFrameOffset = 0;
        }
        // Reset on every call, whichever branch ran.
        hitCounter = 0;
    }

    private void setupParticleSystems() {
        // Each banner is loaded only while its field is null, so repeated calls reuse the same
        // images.
        if (bannerImageA == null) {
            bannerImageA = ImageLoader.getImage(33793);
        }
        if (bannerImageB == null) {
            bannerImageB = ImageLoader.getImage(33794);
        }
        if (bannerImageC == null) {
            bannerImageC = ImageLoader.getImage(33795);
        }
        setParticleSprites(33792, 33795);
    }

    private void initPlayer() {
        // The view is updated before the player sizes below are read from the animation groups.
        updatePlayerView();
        if (markerImage == null) {
            markerImage = ImageLoader.getImage(47104);
        }
        // Set to -1 whenever the player is initialized.
        cameraOffset = -1;
        player.altBounds.x = player.state.x;
        player.altBounds.y = player.state.y;
        // The alternate bounds always take the size of animation group 11, whatever the player's
        // kind.
        player.altBounds.width = player.animations.frameGroups[11].width;
        player.altBounds.height = player.animations.frameGroups[11].height;
        player.frameBounds.x = player.state.x;
        player.frameBounds.y = player.state.y;
        player.frameBounds.width = player.animations.frameGroups[player.kind].width;
        player.frameBounds.height = player.animations.frameGroups[player.kind].height;
        // Collision code uses state.width and state.height, so they take the size of the player's
        // current animation group.
        player.state.width = player.animations.frameGroups[player.kind].width;
        player.state.height = player.animations.frameGroups[player.kind].height;
        // player.markers must hold at least GameConstants.markerCount entries, each sized to
        // markerImage, which is loaded just above.
        for (int i = 0; i < GameConstants.markerCount; i++) {
            player.markers[i].area.x = player.state.x;
            player.markers[i].area.y = player.state.y;
            player.markers[i].area.width = markerImage.getWidth();
            player.markers[i].area.height = markerImage.getHeight();
            player.markers[i].shown = defaultFlag;
        }
    }

    private void updateCamera() {
        // Vertical scrolling snaps to whole rows: with cellHeight 16 and y 70, the row is 4 and
        // the view top is 64 minus scrollMarginY, clamped at 0.
        int i = player.state.y / cellHeight;
        // Horizontal scrolling follows the player pixel by pixel, keeping scrollMarginX pixels to
        // the left and never going below 0.
        setViewOffset(player.state.x - scrollMarginX > 0 ? player.state.x - scrollMarginX : 0, i * cellHeight - ScreenInfo.scrollMarginY > 0 ? i * cellHeight - ScreenInfo.scrollMarginY : 0);
        scrollView();
    }

    private void spawnItems() {
        // All 22 slots are created, but only the first blockCount are placed, so blockCount must
        // not exceed 22.
        items = new Sprite[22];
        for (int i = 0; i < 22; i++) {
            items[i] = new Sprite();
        }
        for (int i = 0; i < blockCount; i++) {
            items[i].state.x = blockStates[i][1] * cellWidth;
            items[i].state.y = blockStates[i][0] * cellWidth;
            items[i].state.width = cellWidth;
            items[i].state.height = cellHeight;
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
        for (int i = 0; i < objectCount; i++) {
            pieces[i].state.x = enemyStates[i][1] * cellWidth;
            pieces[i].state.y = enemyStates[i][0] * cellWidth;
            pieces[i].enabled = defaultFlag;
            pieces[i].visible = defaultFlag;
            pieces[i].slotId = enemyStates[i][2];
            if (pieces[i].slotId == 0) {
                pieces[i].kind = 2;
                pieces[i].state.width = GameConstants.energyItemWidth;
                pieces[i].state.height = GameConstants.energyItemHeight;
            }
            if (pieces[i].slotId == 1) {
                pieces[i].kind = 0;
                pieces[i].state.width = GameConstants.chargeItemWidth;
                pieces[i].state.height = GameConstants.chargeItemHeight;
            }
            if (pieces[i].slotId == 2) {
                pieces[i].kind = 4;
                pieces[i].state.width = GameConstants.collectItemWidth;
                pieces[i].state.height = GameConstants.collectItemHeight;
            }
        }
        // Spawning also resets the player to full energy and charge with nothing collected.
        player.energy = GameConstants.maxEnergy;
        player.charge = GameConstants.maxCharge;
        player.collected = 0;
    }

    private void updatePieces() {
        Rect playerBox = new Rect();
        Rect pieceBox = new Rect();
        // Energy drains every 30 frames in these player modes.
        switch (player.slotId) {
            // The drain runs only while player.slotId is 1 or 4; in other modes frameCounter keeps
            // its value.
            case 1:
                frameCounter++;
                if (frameCounter == 30) {
                    frameCounter = 0;
                    player.energy = player.energy - GameConstants.energyDrain;
                }
                // Checked every frame, not just on drain frames, so energy that is already low
                // ends play at once.
                if (player.energy < GameConstants.minEnergy) {
                    advanceState();
                }
                break;
            case 4:
                frameCounter++;
                if (frameCounter == 30) {
                    frameCounter = 0;
                    player.energy = player.energy - GameConstants.energyDrain;
                }
                if (player.energy < GameConstants.minEnergy) {
                    advanceState();
                }
                break;
            default:
                break;
        }
        for (int i = 0; i < objectCount; i++) {
            // The piece box is shifted right by one and a fifth cells and trimmed: for a
            // 20-pixel-high piece it starts 4 pixels down and is 10 pixels high.
            pieceBox.x = offsetX + pieces[i].state.x + cellWidth + cellWidth / 5;
            pieceBox.y = offsetY + pieces[i].state.y + pieces[i].state.height / 5;
            pieceBox.width = pieces[i].state.width - cellWidth / 4;
            pieceBox.height = pieces[i].state.height - pieces[i].state.height / 2;
            // The player box is the middle half of its width and the bottom quarter of its height,
            // so only the feet can pick things up.
            playerBox.x = getTargetX() + player.state.width / 4;
            playerBox.y = getTargetY() + player.state.height * 3 / 4;
            playerBox.width = player.state.width / 2;
            playerBox.height = player.state.height / 4;
            // Overlap alone is not enough; the piece must still be enabled.
            if (rectsOverlap(playerBox, pieceBox) && pieces[i].enabled) {
                pieces[i].visible = hitFlag;
                triggered = hitFlag;
                if (pieces[i].slotId == 0) {
                    pieces[i].kind = 3;
                    pieces[i].level = 0;
                    // Energy is only raised, never lowered, by an energy pickup.
                    if (player.energy < GameConstants.maxEnergy) {
                        player.energy = GameConstants.maxEnergy;
                    }
                }
                if (pieces[i].slotId == 1) {
                    player.charge = GameConstants.maxCharge;
                    // Each pickup switches the piece to its pickup animation (1, 3 or 5) from
                    // frame 0, which animatePieces then plays.
                    pieces[i].kind = 1;
                    pieces[i].level = 0;
                }
                if (pieces[i].slotId == 2) {
                    pieces[i].kind = 5;
                    pieces[i].level = 0;
                    player.collected++;
                }
            }
        }
    }

    private void animatePieces() {
        // Idle animations loop.
        for (int i = 0; i < objectCount; i++) {
            // kind doubles as the index into renderBufferA.frameGroups, so those groups must exist
            // for every kind used.
            switch (pieces[i].kind) {
                case 0:
                    pieces[i].level++;
                    if (pieces[i].level >= renderBufferA.frameGroups[pieces[i].kind].frameCount) {
                        pieces[i].level = 0;
                    }
                    break;
                case 2:
                    pieces[i].level++;
                    if (pieces[i].level >= renderBufferA.frameGroups[pieces[i].kind].frameCount) {
                        pieces[i].level = 0;
                    }
                    break;
                case 4:
                    pieces[i].level++;
                    if (pieces[i].level >= renderBufferA.frameGroups[pieces[i].kind].frameCount) {
                        pieces[i].level = 0;
                    }
                    break;
                default:
                    break;
            }
        }
        // Pickup animations play once, then switch to animation 6.
        for (int i = 0; i < objectCount; i++) {
            // Pickup animations advance only while triggered is set; the first one to finish
            // resets it, which also halts any other pickup animation in progress.
            if (triggered) {
                switch (pieces[i].kind) {
                    case 1:
                        pieces[i].level++;
                        if (pieces[i].level >= renderBufferA.frameGroups[pieces[i].kind].frameCount) {
                            pieces[i].level = 0;
                            // Animation 6 has no case in either loop, so a finished pickup stays
                            // on it without advancing.
                            pieces[i].kind = 6;
                            triggered = defaultFlag;
                        }
                        break;
                    case 3:
                        pieces[i].level++;
                        if (pieces[i].level >= renderBufferA.frameGroups[pieces[i].kind].frameCount) {
                            pieces[i].level = 0;
                            pieces[i].kind = 6;
                            triggered = defaultFlag;
                        }
                        break;
                    case 5:
                        pieces[i].level++;
                        if (pieces[i].level >= renderBufferA.frameGroups[pieces[i].kind].frameCount) {
                            pieces[i].level = 0;
                            pieces[i].kind = 6;
                            triggered = defaultFlag;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
