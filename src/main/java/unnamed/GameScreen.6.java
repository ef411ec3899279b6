/*
 * Runs one play screen of a grid-based stage game: it places blocks and pickups from per-stage
 * tables of cell coordinates, keeps the view near the player, drains and refills player energy,
 * counts collected pieces and leaves the stage once enough are collected and the player touches
 * the exit. Grid cells become pixels by multiplying with the static tileWidth and tileHeight,
 * while collision boxes are built in screen space from offsetX/offsetY and getTargetX/getTargetY.
 * Several calls depend on earlier ones: setupStatusBar loads cacheImage, which
 * handleStageTransition reads; initPlayer sizes player.bounds, which every collision box uses;
 * spawnPieces fills pieces before updatePieces and animatePieces walk them. Each frame,
 * updatePieces marks a pickup through kind and triggered, and animatePieces plays that pickup
 * animation and clears triggered.
 */
package unnamed;

public final class GameScreen extends EventHub {
    /*
     * stage: shared by all instances; selects the exit position in setupStatusBar and the
     * final-stage branch in handleStageTransition.
     */
    /*
     * tileWidth, tileHeight: pixel size of one grid cell; every table coordinate in this class is
     * multiplied by it.
     */
    public int phase;
    /*
     * pieces: sized 20 by spawnPieces, so objectCount must not exceed 20.
     */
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
     * Exit position in pixels relative to offsetX/offsetY, derived per stage by setupStatusBar.
     */
    public int shapeWidth;
    public int shapeHeight;
    /**
     * Half of cacheImage's width while the collect target is met, otherwise 0.
     */
    public int exitFrameOffset;
    public int hitCounter;
    /*
     * enemyStates: each row holds grid row, grid column and slot id of one piece, in that order.
     */
    /*
     * blockStates: each row holds grid row and grid column of one block.
     */

    private void initializeLevel() {
        // Map layers are cleared before initStatusBar builds the current stage.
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
        initStatusBar();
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
                shapeWidth = data1[0][0] * tileWidth;
                shapeHeight = data1[0][1] * tileHeight;
                break;
            }
            case 2: {
                int[][] data2 = {{55, 17}};
                shapeWidth = data2[0][0] * tileWidth;
                shapeHeight = data2[0][1] * tileHeight;
                break;
            }
            case 3: {
                int[][] data3 = {{37, 18}};
                shapeWidth = data3[0][0] * tileWidth;
                shapeHeight = data3[0][1] * tileHeight;
                break;
            }
            case 4: {
                int[][] data4 = {{35, 5}};
                shapeWidth = data4[0][0] * tileWidth;
                shapeHeight = data4[0][1] * tileHeight;
                break;
            }
            case 5: {
                int[][] data5 = {{50, 14}};
                shapeWidth = data5[0][0] * tileWidth;
                shapeHeight = data5[0][1] * tileHeight;
                break;
            }
            case 6: {
                int[][] data6 = {{47, 3}};
                shapeWidth = data6[0][0] * tileWidth;
                shapeHeight = data6[0][1] * tileHeight;
                break;
            }
            case 7: {
                int[][] data7 = {{33, 35}};
                shapeWidth = data7[0][0] * tileWidth;
                shapeHeight = data7[0][1] * tileHeight;
                break;
            }
            case 8: {
                int[][] data8 = {{30, 30}};
                shapeWidth = data8[0][0] * tileWidth;
                shapeHeight = data8[0][1] * tileHeight;
                break;
            }
            case 9: {
                int[][] data9 = {{53, 7}};
                shapeWidth = data9[0][0] * tileWidth;
                shapeHeight = data9[0][1] * tileHeight;
                break;
            }
            case 10: {
                int[][] data10 = {{31, 22}};
                shapeWidth = data10[0][0] * tileWidth;
                shapeHeight = data10[0][1] * tileHeight;
                break;
            }
            case 11: {
                int[][] data11 = {{8, 21}};
                shapeWidth = data11[0][0] * tileWidth;
                shapeHeight = data11[0][1] * tileHeight;
                break;
            }
            case 12: {
                int[][] data12 = {{48, 14}};
                shapeWidth = data12[0][0] * tileWidth;
                // Stage 12 alone adds 10 pixels below its cell position.
                shapeHeight = data12[0][1] * tileHeight + 10;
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
            exitFrameOffset = cacheImage.getWidth() / 2;
            // A 10 by 10 box sits 25 pixels right of and 10 pixels below the stored exit point.
            exitBox.x = offsetX + shapeWidth + 25;
            exitBox.y = offsetY + shapeHeight + 10;
            exitBox.width = 10;
            exitBox.height = 10;
            // Only the lower quarter of the player counts as touching the exit.
            playerBox.x = getTargetX();
            playerBox.y = getTargetY() + player.bounds.height * 3 / 4;
            playerBox.width = player.bounds.width;
            playerBox.height = player.bounds.height / 4;
            if (rectsOverlap(playerBox, exitBox)) {
                // Stage 12 is the last: it sets frame indices and switches the screen to state 7
                // instead of loading another stage.
                if (stage == 12) {
                    setFrameIndices();
                    GameScreen2.stateC = 7;
                    enterState(GameScreen2.stateC, false);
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
        // markerImage, which is loaded just above.
        for (int i = 0; i < Constants.projectileCount; i++) {
            player.projectiles[i].saveState.x = player.bounds.x;
            player.projectiles[i].saveState.y = player.bounds.y;
            player.projectiles[i].saveState.width = markerImage.getWidth();
            player.projectiles[i].saveState.height = markerImage.getHeight();
            player.projectiles[i].dirty = flagOff;
        }
    }

    private void updateCamera() {
        // Vertical scrolling snaps to whole rows: with tileHeight 16 and y 70, the row is 4 and
        // the view top is 64 minus scrollMarginY, clamped at 0.
        int i = player.bounds.y / tileHeight;
        // Horizontal scrolling follows the player pixel by pixel, keeping scrollMarginX pixels to
        // the left and never going below 0.
        setViewOffset(player.bounds.x - scrollMarginX > 0 ? player.bounds.x - scrollMarginX : 0, i * tileHeight - GameScreen2.scrollMarginY > 0 ? i * tileHeight - GameScreen2.scrollMarginY : 0);
        scrollView();
    }

    private void spawnItems() {
        // All 22 slots are created, but only the first blockCount are placed, so blockCount must
        // not exceed 22.
        items = new ItemState[22];
        for (int i = 0; i < 22; i++) {
            items[i] = new ItemState();
        }
        for (int i = 0; i < blockCount; i++) {
            items[i].state.x = blockStates[i][1] * tileWidth;
            items[i].state.y = blockStates[i][0] * tileWidth;
            items[i].state.width = tileWidth;
            items[i].state.height = tileHeight;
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
            pieces[i].state.x = enemyStates[i][1] * tileWidth;
            pieces[i].state.y = enemyStates[i][0] * tileWidth;
            pieces[i].enabled = flagOff;
            pieces[i].visible = flagOff;
            pieces[i].slotId = enemyStates[i][2];
            if (pieces[i].slotId == 0) {
                pieces[i].kind = 2;
                pieces[i].state.width = Constants.energyItemWidth;
                pieces[i].state.height = Constants.energyItemHeight;
            }
            if (pieces[i].slotId == 1) {
                pieces[i].kind = 0;
                pieces[i].state.width = Constants.chargeItemWidth;
                pieces[i].state.height = Constants.chargeItemHeight;
            }
            if (pieces[i].slotId == 2) {
                pieces[i].kind = 4;
                pieces[i].state.width = Constants.collectItemWidth;
                pieces[i].state.height = Constants.collectItemHeight;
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
                // Checked every frame, not just on drain frames, so energy that is already low
                // ends play at once.
                if (player.energy < Constants.minEnergy) {
                    revertForm();
                }
                break;
            case 4:
                frameCounter++;
                if (frameCounter == 30) {
                    frameCounter = 0;
                    player.energy = player.energy - Constants.energyDrain;
                }
                if (player.energy < Constants.minEnergy) {
                    revertForm();
                }
                break;
            default:
                break;
        }
        for (int i = 0; i < objectCount; i++) {
            // The piece box is shifted right by one and a fifth cells and trimmed: for a
            // 20-pixel-high piece it starts 4 pixels down and is 10 pixels high.
            pieceBox.x = offsetX + pieces[i].state.x + tileWidth + tileWidth / 5;
            pieceBox.y = offsetY + pieces[i].state.y + pieces[i].state.height / 5;
            pieceBox.width = pieces[i].state.width - tileWidth / 4;
            pieceBox.height = pieces[i].state.height - pieces[i].state.height / 2;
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
                if (pieces[i].slotId == 0) {
                    pieces[i].kind = 3;
                    pieces[i].level = 0;
                    // Energy is only raised, never lowered, by an energy pickup.
                    if (player.energy < Constants.maxEnergy) {
                        player.energy = Constants.maxEnergy;
                    }
                }
                if (pieces[i].slotId == 1) {
                    player.ammo = Constants.maxAmmo;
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
                            triggered = flagOff;
                        }
                        break;
                    case 3:
                        pieces[i].level++;
                        if (pieces[i].level >= renderBufferA.frameGroups[pieces[i].kind].frameCount) {
                            pieces[i].level = 0;
                            pieces[i].kind = 6;
                            triggered = flagOff;
                        }
                        break;
                    case 5:
                        pieces[i].level++;
                        if (pieces[i].level >= renderBufferA.frameGroups[pieces[i].kind].frameCount) {
                            pieces[i].level = 0;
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
}
