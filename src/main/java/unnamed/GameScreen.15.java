/*
 * Runs per-frame screen logic on shared public state. placeBlocks tests a reach area beside the
 * player against eight grid blocks on stage 1 and records which block was struck.
 * advanceAnimations steps the frame counters of live enemies. positionHitPoints works out a
 * grounded flag and places two anchor points on the player's sprite. None of the three takes
 * arguments or returns a value; each reads and writes the fields below, so player, grid2, enemies,
 * animSet, anchors and the flag fields must be set before any of them runs. Truth tests compare
 * against the flagOn and flagOff fields rather than boolean literals, so each result depends on
 * what those two fields hold.
 */
package unnamed;

public final class GameScreen extends EventHub {
    /**
     * Only stage 1 has block logic, and only player sides 2 and 3 are tested. For each active cell
     * it builds a 20-by-20 block rect and a reach rect beside the player; on overlap it clears the
     * four block flags, stores the cell index in grid2.flagIndex and direction, sets
     * GameScreen2.stateC to 24 and marks the cell in grid2.flags. The loop never stops early,
     * so when several cells overlap, the highest index wins direction and flagIndex.
     */
    private void placeBlocks() {

        Bounds bounds2 = new Bounds();
        Bounds blockRect = new Bounds();
        Bounds bounds4 = new Bounds();
        Bounds hitRect = new Bounds();
        Rect2 destRect = new Rect2();
        Rect2 drawRect = new Rect2();
        Rect2 tempDest = new Rect2();
        Rect2 frameBounds = new Rect2();

        // Any stage other than 1 falls to the default branch and changes nothing.
        switch (stage) {
            case 1:
                // Walks exactly eight cells, so grid2.cells, cellFlags and flags need at least
                // eight entries.
                for (int i = 0; i < 8; i++) {

                    // cells[i][0] gives the row and cells[i][1] the column. With tileWidth 20
                    // and cells[i] = {3, 5}, y = 3*20 = 60 and x = 5*20 + 20 = 120.
                    blockRect.y = grid2.cells[i][0] * tileWidth;
                    blockRect.x = grid2.cells[i][1] * tileWidth + tileWidth;
                    blockRect.width = 20;
                    blockRect.height = 20;

                    // Only cells whose cellFlags entry equals flagOff are tested; setting flags
                    // below leaves cellFlags as it was.
                    if (grid2.cellFlags[i] == flagOff) {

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
                                    blockUp = flagOff;
                                    blockLeft = flagOff;
                                    blockRight = flagOff;
                                    blockDown = flagOff;

                                    // Recorded before the switch below, which reads it back to
                                    // choose the branch and the flags slot.
                                    grid2.flagIndex = i;

                                    // Screen position of the block: its grid position plus offsetX
                                    // and offsetY, keeping its 20-by-20 size.
                                    drawRect.set(blockRect.x + offsetX,
                                            blockRect.y + offsetY,
                                            blockRect.width,
                                            blockRect.height);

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

                                    // Every case copies the cell index into direction, sets
                                    // stateC 24 and marks flags for that cell, so
                                    // flags[i] ends up equal to flagOn for each cell hit.
                                    switch (grid2.flagIndex) {
                                        case 0:

                                            direction = 0;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;

                                            drawRect.set(blockRect.x + offsetX,
                                                    blockRect.y + offsetY,
                                                    blockRect.width,
                                                    blockRect.height);
                                            break;

                                        case 1:
                                            direction = 1;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;

                                            drawRect.set(blockRect.x + offsetX, blockRect.y + offsetY, blockRect.width, blockRect.height);
                                            break;


                                        case 2:
                                            direction = 2;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;

                                            drawRect.set(blockRect.x + offsetX, blockRect.y + offsetY, blockRect.width, blockRect.height);
                                            break;

                                        case 3:

                                            direction = 3;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;

                                            drawRect.set(blockRect.x + offsetX, blockRect.y + offsetY, blockRect.width, blockRect.height);
                                            break;


                                        // Cases 4 to 6 leave drawRect as set just above the
                                        // animIndex step, which holds the same values.
                                        case 4:

                                            direction = 4;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;


                                            break;

                                        case 5:

                                            direction = 5;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;


                                            break;

                                        case 6:

                                            direction = 6;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;


                                            break;

                                        case 7:

                                            direction = 7;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;

                                            drawRect.set(blockRect.x + offsetX,
                                                    blockRect.y + offsetY,
                                                    blockRect.width,
                                                    blockRect.height);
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
                                    blockUp = flagOff;
                                    blockLeft = flagOff;
                                    blockRight = flagOff;
                                    blockDown = flagOff;
                                    grid2.flagIndex = i;

                                    drawRect.set(blockRect.x + offsetX,
                                            blockRect.y + offsetY,
                                            blockRect.width,
                                            blockRect.height);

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

                                    // Same per-cell handling as for side 2: direction takes the
                                    // cell index, stateC becomes 24 and the flags entry is
                                    // marked.
                                    switch (grid2.flagIndex) {
                                        case 0:

                                            direction = 0;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;

                                            drawRect.set(blockRect.x + offsetX,
                                                    blockRect.y + offsetY,
                                                    blockRect.width,
                                                    blockRect.height);
                                            break;

                                        case 1:

                                            direction = 1;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;


                                            drawRect.set(blockRect.x + offsetX,
                                                    blockRect.y + offsetY,
                                                    blockRect.width,
                                                    blockRect.height);
                                            break;


                                        case 2:

                                            direction = 2;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;

                                            drawRect.set(blockRect.x + offsetX,
                                                    blockRect.y + offsetY,
                                                    blockRect.width,
                                                    blockRect.height);
                                            break;

                                        case 3:

                                            direction = 3;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;


                                            drawRect.set(blockRect.x + offsetX,
                                                    blockRect.y + offsetY,
                                                    blockRect.width,
                                                    blockRect.height);

                                            break;



                                        case 4:

                                            direction = 4;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;

                                            break;

                                        case 5:

                                            direction = 5;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;

                                            break;

                                        case 6:

                                            direction = 6;

                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;
                                            break;

                                        case 7:

                                            direction = 7;
                                            GameScreen2.stateC = (24);
                                            grid2.flags[grid2.flagIndex] = flagOn;

                                            drawRect.set(blockRect.x + offsetX,
                                                    blockRect.y + offsetY,
                                                    blockRect.width,
                                                    blockRect.height);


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
     * Advances one animation step for each live enemy among the first objectCount2. An enemy
     * counts only if its slotId is 0, visible equals flagOn and hidden equals flagOff. Anim 0 and 1
     * loop through their frame group; anim 2 and 3 cycle a short counter and hand the enemy to
     * updateActor each tick. Any other animIndex is left alone.
     */
    private void advanceAnimations() {
        for (int i = 0; i < objectCount2; i++) {

            // All three tests must pass; an enemy that is off screen, hidden or of a nonzero slotId
            // keeps its counter unchanged.
            if (enemies[i].slotId == 0 && enemies[i].visible == flagOn
                    && enemies[i].hidden == flagOff) {

                switch (enemies[i].kind) {
                    case 0:

                        // The counter wraps to 0 on reaching the group's frameCount. With
                        // frameCount 4 the counter goes 1, 2, 3, then back to 0, and animIndex
                        // stays 0, so the same loop repeats.
                        enemies[i].level++;

                        if (enemies[i].level >= animSet.frameGroups[enemies[i].kind].frameCount) {
                            enemies[i].level = 0;
                            enemies[i].kind = 0;
                        }
                        break;
                    case 1:

                        // Same wrap as anim 0, using the frame count of group 1.
                        enemies[i].level++;

                        if (enemies[i].level >= animSet.frameGroups[enemies[i].kind].frameCount) {
                            enemies[i].level = 0;
                            enemies[i].kind = 1;

                        }
                        break;
                    case 2:

                        enemies[i].level++;

                        // The counter only runs 1, 2, 1, 2: on reaching 3 it resets to 1 instead
                        // of 0. A counter that starts at 0 reaches 1 after one tick and then joins
                        // the cycle.
                        if (enemies[i].level >= 3) {
                            enemies[i].level = 1;
                        }

                        enemies[i].kind = 2;
                        // updateActor receives the enemy's index and runs every tick this enemy is
                        // in anim 2, after the counter step.
                        updateActor(i);
                        break;

                    case 3:

                        enemies[i].level++;

                        // Same 1-to-2 cycle as anim 2, followed by updateActor for this enemy.
                        if (enemies[i].level >= 3) {
                            enemies[i].level = 1;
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

        Rect2 frameBounds = new Rect2();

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
}
