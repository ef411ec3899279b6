/*
 * Advances a player's animation by one tick through a frame-driven state machine. Each animation
 * index either loops on itself or hands off to a follow-up index, with the follow-up chosen by
 * stance 3 or stance 4. On set trigger frames it places attachments or companion2 next to the
 * player and sets the busy, actionDone and dirty flags. A standalone routine rasterises a line
 * with filled rectangles. Another routine copies a stage's tile-unit block table into the camera
 * and turns it into pixel rectangles using tileHeight.
 */
package unnamed;

public final class GameScreen
        extends EventHub {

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
                // Each finished cycle nudges the player down 2 pixels; the init() call happens on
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
                            init();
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
                        player.projectiles[0].dirty = flagOn;
                        player.hitDone[0] = flagOff;
                        Rect2 frameRect = player.renderer.getFrameRect(2, player.frame, Constants.ATTACK_ANIM_A);
                        // Facing 2 puts attachment 0 just past the frame rectangle's far edge (x +
                        // width); facing 3 puts it 12 pixels before the rectangle's x. For any
                        // other facing the bounds stay as they were but aimAtTarget is still
                        // called.
                        if (player.facing == 2) {
                            player.projectiles[0].saveState.x = player.bounds.x + offsetX + frameRect.x + frameRect.width;
                            Bounds bounds = player.projectiles[0].saveState;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        } else if (player.facing == 3) {
                            player.projectiles[0].saveState.x = player.bounds.x + offsetX + frameRect.x - 12;
                            Bounds bounds = player.projectiles[0].saveState;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        }
                        // Aims with the freshly computed bounds, so placement must come before
                        // this call.
                        aimAtTarget(player.projectiles[0].saveState.x, player.projectiles[0].saveState.y);
                    } else if (player.frame == Constants.ATTACK_FRAME_B) {
                        player.projectiles[1].dirty = flagOn;
                        player.hitDone[1] = flagOff;
                        Rect2 frameRect = player.renderer.getFrameRect(2, player.frame, Constants.ATTACK_ANIM_B);
                        if (player.facing == 2) {
                            // Attachment 1 is set a further 10 pixels out than attachment 0 in the
                            // facing-2 case.
                            player.projectiles[1].saveState.x = player.bounds.x + offsetX + frameRect.x + frameRect.width + 10;
                            Bounds bounds = player.projectiles[1].saveState;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        } else if (player.facing == 3) {
                            player.projectiles[1].saveState.x = player.bounds.x + offsetX + frameRect.x - 12;
                            Bounds bounds = player.projectiles[1].saveState;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        }
                        aimAtTarget(player.projectiles[1].saveState.x, player.projectiles[1].saveState.y);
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
                // Behaves exactly like 1/21: moves down 2 pixels per cycle and calls init() after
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
                            init();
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
                        player.projectiles[0].dirty = flagOn;
                        player.hitDone[0] = flagOff;
                        Rect2 frameRect = player.renderer.getFrameRect(8, player.frame, Constants.ATTACK2_ANIM_A);
                        if (player.facing == 1) {
                            player.projectiles[0].saveState.x = player.bounds.x + offsetX + frameRect.x - frameRect.width;
                            Bounds bounds = player.projectiles[0].saveState;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        } else if (player.facing == 4) {
                            player.projectiles[0].saveState.x = player.bounds.x + offsetX + frameRect.x + frameRect.width;
                            Bounds bounds = player.projectiles[0].saveState;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        }
                        aimAtTarget(player.projectiles[0].saveState.x, player.projectiles[0].saveState.y);
                    } else if (player.frame == Constants.ATTACK2_FRAME_B) {
                        player.projectiles[1].dirty = flagOn;
                        player.hitDone[1] = flagOff;
                        Rect2 frameRect = player.renderer.getFrameRect(8, player.frame, Constants.ATTACK2_ANIM_B);
                        if (player.facing == 1) {
                            player.projectiles[1].saveState.x = player.bounds.x + offsetX + frameRect.x - frameRect.width - 12;
                            Bounds bounds = player.projectiles[1].saveState;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        } else if (player.facing == 4) {
                            player.projectiles[1].saveState.x = player.bounds.x + offsetX + frameRect.x + frameRect.width + 12;
                            Bounds bounds = player.projectiles[1].saveState;
                            int y = player.bounds.y + offsetY;
                            bounds.y = frameRect.y + y;
                        }
                        aimAtTarget(player.projectiles[1].saveState.x, player.projectiles[1].saveState.y);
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
                        companion2.enabled = flagOn;
                        Rect2 frameRect = player.renderer.getFrameRect(8, player.frame, Constants.KICK_ANIM);
                        if (player.facing == 1) {
                            // companion2 is placed 20 pixels beyond the frame rectangle, on the
                            // side set by facing; its y matches the player plus offsetY.
                            companion2.state.x = player.bounds.x + offsetX - frameRect.x - frameRect.width - 20;
                            companion2.state.y = player.bounds.y + offsetY;
                        } else if (player.facing == 4) {
                            companion2.state.x = player.bounds.x + offsetX + frameRect.x + frameRect.width + 20;
                            companion2.state.y = player.bounds.y + offsetY;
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
                        companion2.enabled = flagOn;
                        Rect2 frameRect = player.renderer.getFrameRect(23, player.frame, Constants.PUNCH_ANIM);
                        if (player.facing == 2) {
                            companion2.state.x = player.bounds.x + offsetX + frameRect.x + frameRect.width + 10;
                            // For facings 2 and 3, companion2 is lifted above the player by the
                            // frame rectangle's y plus height; the x gap is 10 pixels for facing 2
                            // and 20 for facing 3.
                            companion2.state.y = player.bounds.y + offsetY - frameRect.y - frameRect.height;
                        } else if (player.facing == 3) {
                            companion2.state.x = player.bounds.x + offsetX - frameRect.x - frameRect.width - 20;
                            companion2.state.y = player.bounds.y + offsetY - frameRect.y - frameRect.height;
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
    private static void drawLine(Graphics g2, int x1, int y1, int x2, int y2, int thickness) {
        int step  = 0;
        int dx;
        Rect2 rd  = new Rect2();
        // The colour is set once before any branch, so all three drawing paths use it.
        g2.setColor(155, 215, 255);
        // Horizontal lines are one rectangle of height 1. For x1=10, x2=4, left is 4 and length 6,
        // covering x 4..9. Equal endpoints give a zero-length rectangle.
        if (y1 == y2) {
            int left    = x1;
            int length    = x2 - x1;
            if (x1 > x2) {
                left = x2;
                length = x1 - x2;
            }
            rd.set(left, y1, length, 1);
            g2.fillRect(rd.x, rd.y, rd.width, rd.height);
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
            rd.set(x1, top, 1, length);
            g2.fillRect(rd.x, rd.y, rd.width, rd.height);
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
                rd.set(x, y2, 1, thickness);
                g2.fillRect(rd.x, rd.y, rd.width, rd.height);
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
                rd.set(x1, y2, 1, thickness);
                g2.fillRect(rd.x, rd.y, rd.width, rd.height);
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
     * Fills camera.layout with {column,row} tile pairs for the current stage, then turns each of
     * the first camera.count entries into a pixel rectangle. camera.layout and camera.blocks must
     * already have room for the count used.
     */
    private void loadLevelLayout() {
        // Stages without a case skip the copy and go straight to the conversion loop, using the
        // existing count and layout.
        switch (stage) {
            case 1: {
                camera.count = 3;
                // Each pair is a tile column then a tile row; the conversion loop below multiplies
                // both by tileHeight.
                int[][] layout = new int[][]{{24, 16}, {9, 13}, {28, 6}};
                int   i = 0;
                while (i < camera.count) {
                    int n = 0;
                    while (n < 2) {
                        camera.layout[i][n] = layout[i][n];
                        ++n;
                    }
                    ++i;
                }
                break;
            }
            case 2: {
                camera.count = 3;
                int[][] layout = new int[][]{{29, 25}, {28, 7}, {47, 17}};
                int   i = 0;
                // The outer loop repeats the same copy count times, which leaves the same values
                // as the single pass used for stage 1.
                while (i < camera.count) {
                    int j = 0;
                    while (j < camera.count) {
                        int n = 0;
                        while (n < 2) {
                            camera.layout[j][n] = layout[j][n];
                            ++n;
                        }
                        ++j;
                    }
                    ++i;
                }
                break;
            }
            case 4: {
                camera.count = 2;
                int[][] layout = new int[][]{{37, 6}, {30, 19}};
                int   i = 0;
                while (i < camera.count) {
                    int j = 0;
                    while (j < camera.count) {
                        int n = 0;
                        while (n < 2) {
                            camera.layout[j][n] = layout[j][n];
                            ++n;
                        }
                        ++j;
                    }
                    ++i;
                }
                break;
            }
            case 5: {
                camera.count = 3;
                int[][] layout = new int[][]{{17, 12}, {52, 15}, {56, 19}};
                int   i = 0;
                while (i < camera.count) {
                    int j = 0;
                    while (j < camera.count) {
                        int n = 0;
                        while (n < 2) {
                            camera.layout[j][n] = layout[j][n];
                            ++n;
                        }
                        ++j;
                    }
                    ++i;
                }
                break;
            }
            case 7: {
                camera.count = 2;
                int[][] layout = new int[][]{{20, 12}, {17, 21}};
                int   i = 0;
                while (i < camera.count) {
                    int j = 0;
                    while (j < camera.count) {
                        int n = 0;
                        while (n < 2) {
                            camera.layout[j][n] = layout[j][n];
                            ++n;
                        }
                        ++j;
                    }
                    ++i;
                }
                break;
            }
            case 8: {
                camera.count = 1;
                int[][] layout = new int[][]{{20, 8}};
                int   i = 0;
                while (i < camera.count) {
                    int j = 0;
                    while (j < camera.count) {
                        int n = 0;
                        while (n < 2) {
                            camera.layout[j][n] = layout[j][n];
                            ++n;
                        }
                        ++j;
                    }
                    ++i;
                }
                break;
            }
            case 10: {
                camera.count = 1;
                int[][] layout = new int[][]{{16, 17}};
                int   i = 0;
                while (i < camera.count) {
                    int j = 0;
                    while (j < camera.count) {
                        int n = 0;
                        while (n < 2) {
                            camera.layout[j][n] = layout[j][n];
                            ++n;
                        }
                        ++j;
                    }
                    ++i;
                }
                break;
            }
            case 11: {
                camera.count = 2;
                int[][] layout = new int[][]{{16, 15}, {48, 12}};
                int   i = 0;
                while (i < camera.count) {
                    int j = 0;
                    while (j < camera.count) {
                        int n = 0;
                        while (n < 2) {
                            camera.layout[j][n] = layout[j][n];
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
        for (int i = 0; i < camera.count; ++i) {
            camera.blocks[i].x = camera.layout[i][0] * tileHeight;
            camera.blocks[i].y = camera.layout[i][1] * tileHeight;
            // Every block is 2 pixels wide and two tiles tall, whatever the stage.
            camera.blocks[i].width = 2;
            camera.blocks[i].height = tileHeight * 2;
            // Each rebuilt block gets its flag reset from flagOff.
            camera.collected[i] = flagOff;
            // This sits inside the loop, so when camera.count is 0 locked is left unchanged.
            camera.locked = flagOff;
        }
    }
}
