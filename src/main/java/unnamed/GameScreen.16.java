/*
 * Advances one player and a table of units by one step per call. updateState reads the four block
 * flags in the fixed order left, right, up, down. It either turns the player toward that diagonal
 * direction or, if the player already faces that way, moves it one step and recomputes the two
 * anchors from the new position. updateUnits walks the first objectCount2 enemy entries and steps
 * the frame counter of each enabled, non-idle kind 2 entry, falling into looping code 9 or 10 and
 * placing slot 0 at set frames. getTargetX and getTargetY give the player position relative to a
 * scroll value clamped at zero. Every boolean test goes through the fields flagOn and flagOff
 * rather than literals, so the behaviour depends on what those two hold.
 */
package unnamed;

/**
 * Extends EventHub, from which getScrollX, getScrollY and updateActor are called. All state lives
 * in public fields, so any holder of the object can change it between calls.
 */
public final class GameScreen extends EventHub {

    /**
     * Handles one direction input for the player. A first input in a new direction only changes
     * animIndex and flipped and records direction. A repeat in the same direction moves the player
     * by stepX and stepY and rebuilds the anchors. For example, with direction 1 and blockLeft on,
     * the first call sets direction 3 without moving, and the next call with blockLeft still on
     * subtracts the steps from both coordinates.
     */
    private void updateState() {
        // Scratch rect for kinds 2 and 3, whose anchors come from fixed 2x2 offsets; for kinds 0,
        // 1 and 4 it is replaced by the rect returned from renderer.
        Rect2 rect = new Rect2();
        // Starts as flagOn and switches to flagOff for certain animation codes of each kind, which
        // blocks all input for this call. Kind 2 has no such codes, and any kind other than 0, 1,
        // 3 and 4 keeps flagOn.
        boolean flag = flagOn;
        if (player.type == 0) {
            switch (player.animIndex) {
                case 14:
                case 15:
                    flag = flagOff;
                    break;
                default:
                    break;
            }
        } else if (player.type == 1) {
            switch (player.animIndex) {
                case 30:
                case 31:
                    flag = flagOff;
                    break;
                default:
                    break;
            }
        } else if (player.type == 3) {
            // Kind 3 blocks on four codes; the other listed kinds block on two each.
            switch (player.animIndex) {
                case 2:
                case 8:
                case 12:
                case 13:
                    flag = flagOff;
                    break;
                default:
                    break;
            }
        } else if (player.type == 4) {
            switch (player.animIndex) {
                case 28:
                case 29:
                    flag = flagOff;
                    break;
                default:
                    break;
            }
        }
        // Nothing changes at all unless active and flag are both true.
        if (active && flag) {
            if (blockLeft == flagOn) {
                // Both coordinates must be above 0 because this step subtracts from both.
                if (player.bounds.y > 0 && player.bounds.x > 0) {
                    facingRight = flagOff;
                    // Already in state 3, so this is a repeat of the left input: step, then
                    // rebuild the anchors for the player's kind.
                    if (player.direction == 3) {
                        player.bounds.y = player.bounds.y - Constants.stepY;
                        player.bounds.x = player.bounds.x - Constants.stepX;
                        // Kind 3 anchors are fixed offsets from the position. For example, a
                        // position of (100, 40) gives anchors[0] = (128, 100) and anchors[1] =
                        // (100, 100).
                        if (player.type == 3) {
                            player.flipped = flagOff;
                            player.animIndex = 5;
                            rect.set(28, 60, 2, 2);
                            anchors[0].x = player.bounds.x + rect.x;
                            anchors[0].y = player.bounds.y + rect.y;
                            rect.set(0, 60, 2, 2);
                            anchors[1].x = player.bounds.x + rect.x;
                            anchors[1].y = player.bounds.y + rect.y;
                        } else if (player.type == 0 || player.type == 1) {
                            player.flipped = flagOn;
                            player.animIndex = 6;
                            // The frame rect drives the anchors. For rect (x 2, y 4, w 16, h 24)
                            // at position (100, 50), anchors[0] = (100+2+16/8, 50+4+24-6) = (104,
                            // 72) and anchors[1] = (118, 54). Integer division truncates, so a
                            // width below 8 adds nothing.
                            rect = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);
                            anchors[0].x = (player.bounds.x + rect.x) + rect.width / 8;
                            anchors[0].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                            anchors[1].x = player.bounds.x + rect.x + rect.width;
                            anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height;
                        } else if (player.type == 2) {
                            player.flipped = flagOff;
                            player.animIndex = 14;
                            rect.set(4, 38, 2, 2);
                            anchors[0].x = player.bounds.x + rect.x;
                            anchors[0].y = player.bounds.y + rect.y;
                            rect.set(15, 42, 2, 2);
                            anchors[1].x = player.bounds.x + rect.x;
                            anchors[1].y = player.bounds.y + rect.y;
                        } else if (player.type == 4) {
                            player.flipped = flagOff;
                            player.animIndex = 31;
                            // Kind 4 reads two different frames of group 27, one per anchor, so
                            // each anchor follows its own frame's bounds.
                            rect = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_A);
                            anchors[0].x = player.bounds.x + rect.x + rect.width / 4;
                            anchors[0].y = (player.bounds.y + rect.y + rect.height) - rect.height / 2;
                            rect = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_B);
                            anchors[1].x = player.bounds.x + rect.x + rect.width - rect.width / 2;
                            anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                        }
                    } else if (player.direction != 3) {
                        if (player.type == 3) {
                            player.flipped = flagOff;
                            player.animIndex = 4;
                        } else if (player.type == 0 || player.type == 1) {
                            player.flipped = flagOn;
                            player.animIndex = 11;
                        } else if (player.type == 2) {
                            player.flipped = flagOff;
                            player.animIndex = 7;
                        } else if (player.type == 4) {
                            player.flipped = flagOff;
                            player.animIndex = 27;
                        }
                    }
                    // Recorded after either branch, which is what turns the next identical input
                    // into a move.
                    player.direction = 3;
                }
            } else if (blockRight == flagOn) {
                // This step adds to both coordinates, so each must stay below the board size minus
                // the player size.
                if (player.bounds.y < boardHeight - player.bounds.height && player.bounds.x < boardWidth - player.bounds.width) {
                    // Unlike the other directions, facingRight is set only on the repeat step, so
                    // a first right input leaves it unchanged.
                    if (player.direction == 4) {
                        facingRight = flagOn;
                        player.bounds.y = player.bounds.y + Constants.stepY;
                        player.bounds.x = player.bounds.x + Constants.stepX;
                        if (player.type == 3) {
                            player.flipped = flagOff;
                            player.animIndex = 11;
                            rect.set(24, 56, 2, 2);
                            anchors[0].x = player.bounds.x + rect.x;
                            anchors[0].y = player.bounds.y + rect.y;
                            rect.set(2, 59, 2, 2);
                            anchors[1].x = player.bounds.x + rect.x;
                            anchors[1].y = player.bounds.y + rect.y;
                        } else if (player.type == 0 || player.type == 1) {
                            player.flipped = flagOn;
                            player.animIndex = 6;
                            rect = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);
                            anchors[0].x = (player.bounds.x + rect.x) + rect.width / 8;
                            anchors[0].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                            anchors[1].x = player.bounds.x + rect.x + rect.width;
                            anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height;
                        } else if (player.type == 2) {
                            player.flipped = flagOff;
                            player.animIndex = 15;
                            rect.set(6, 41, 2, 2);
                            anchors[0].x = player.bounds.x + rect.x;
                            anchors[0].y = player.bounds.y + rect.y;
                            rect.set(13, 43, 2, 2);
                            anchors[1].x = player.bounds.x + rect.x;
                            anchors[1].y = player.bounds.y + rect.y;
                        } else if (player.type == 4) {
                            player.flipped = flagOff;
                            player.animIndex = 30;
                            rect = player.renderer.getFrameRect(26, 0, Constants.RIGHT_FRAME_A);
                            anchors[0].x = player.bounds.x + rect.x + rect.width / 4;
                            anchors[0].y = player.bounds.y + rect.y + rect.height;
                            rect = player.renderer.getFrameRect(26, 0, Constants.RIGHT_FRAME_B);
                            anchors[1].x = player.bounds.x + rect.x + rect.width / 4;
                            anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                        }
                    } else if (player.direction != 4) {
                        if (player.type == 3) {
                            player.flipped = flagOff;
                            player.animIndex = 11;
                        } else if (player.type == 0 || player.type == 1) {
                            player.flipped = flagOn;
                            player.animIndex = 11;
                        } else if (player.type == 2) {
                            player.flipped = flagOff;
                            player.animIndex = 6;
                        } else if (player.type == 4) {
                            player.flipped = flagOff;
                            player.animIndex = 26;
                        }
                    }
                    player.direction = 4;
                }
            } else if (blockUp == flagOn) {
                // Up subtracts stepX and adds stepY, so x must be above 0 and y below boardHeight
                // minus the player height.
                if (player.bounds.x > 0 && player.bounds.y < boardHeight - player.bounds.height) {
                    facingRight = flagOff;
                    // Repeat of the up input: move, then rebuild the anchors using the same
                    // offsets and frame groups as the right step, with flipped set the other way
                    // for kinds 2, 3 and 4.
                    if (player.direction == 1) {
                        player.bounds.x = player.bounds.x - Constants.stepX;
                        player.bounds.y = player.bounds.y + Constants.stepY;
                        if (player.type == 3) {
                            player.flipped = flagOn;
                            player.animIndex = 11;
                            rect.set(25, 60, 2, 2);
                            anchors[0].x = player.bounds.x + rect.x;
                            anchors[0].y = player.bounds.y + rect.y;
                            rect.set(4, 57, 2, 2);
                            anchors[1].x = player.bounds.x + rect.x;
                            anchors[1].y = player.bounds.y + rect.y;
                        } else if (player.type == 0 || player.type == 1) {
                            player.flipped = flagOff;
                            player.animIndex = 6;
                            rect = player.renderer.getFrameRect(6, 0, 0);
                            rect = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);
                            anchors[0].x = (player.bounds.x + rect.x) + rect.width / 8;
                            anchors[0].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                            anchors[1].x = player.bounds.x + rect.x + rect.width;
                            anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height;
                        } else if (player.type == 2) {
                            player.flipped = flagOn;
                            player.animIndex = 15;
                            rect.set(6, 41, 2, 2);
                            anchors[0].x = player.bounds.x + rect.x;
                            anchors[0].y = player.bounds.y + rect.y;
                            rect.set(16, 43, 2, 2);
                            anchors[1].x = player.bounds.x + rect.x;
                            anchors[1].y = player.bounds.y + rect.y;
                        } else if (player.type == 4) {
                            player.flipped = flagOn;
                            player.animIndex = 30;
                            rect = player.renderer.getFrameRect(26, 0, Constants.RIGHT_FRAME_A);
                            anchors[0].x = player.bounds.x + rect.x + rect.width / 4;
                            anchors[0].y = player.bounds.y + rect.y + rect.height;
                            rect = player.renderer.getFrameRect(26, 0, Constants.RIGHT_FRAME_B);
                            anchors[1].x = player.bounds.x + rect.x + rect.width / 4;
                            anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                        }
                    } else if (player.direction != 1) {
                        if (player.type == 3) {
                            player.flipped = flagOn;
                            player.animIndex = 10;
                        } else if (player.type == 0 || player.type == 1) {
                            player.flipped = flagOff;
                            player.animIndex = 11;
                        } else if (player.type == 2) {
                            player.flipped = flagOn;
                            player.animIndex = 6;
                        } else if (player.type == 4) {
                            player.flipped = flagOn;
                            player.animIndex = 26;
                        }
                    }
                    player.direction = 1;
                }
            } else if (blockDown == flagOn && player.bounds.x < boardWidth - player.bounds.width && player.bounds.y > 0) {
                facingRight = flagOn;
                // Repeat of the down input: add stepX, subtract stepY, then rebuild the anchors
                // for the player's kind.
                if (player.direction == 2) {
                    player.bounds.x = player.bounds.x + Constants.stepX;
                    player.bounds.y = player.bounds.y - Constants.stepY;
                    if (player.type == 3) {
                        player.flipped = flagOn;
                        player.animIndex = 5;
                        rect.set(25, 60, 2, 2);
                        anchors[0].x = player.bounds.x + rect.x;
                        anchors[0].y = player.bounds.y + rect.y;
                        rect.set(10, 55, 2, 2);
                        anchors[1].x = player.bounds.x + rect.x;
                        anchors[1].y = player.bounds.y + rect.y;
                    } else if (player.type == 0 || player.type == 1) {
                        player.flipped = flagOff;
                        player.animIndex = 6;
                        rect = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);
                        anchors[0].x = (player.bounds.x + rect.x) + rect.width / 8;
                        anchors[0].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                        anchors[1].x = player.bounds.x + rect.x + rect.width;
                        anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height;
                    } else if (player.type == 2) {
                        player.flipped = flagOn;
                        player.animIndex = 14;
                        rect.set(4, 38, 2, 2);
                        anchors[0].x = player.bounds.x + rect.x;
                        anchors[0].y = player.bounds.y + rect.y;
                        rect.set(16, 43, 2, 2);
                        anchors[1].x = player.bounds.x + rect.x;
                        anchors[1].y = player.bounds.y + rect.y;
                    } else if (player.type == 4) {
                        player.flipped = flagOn;
                        player.animIndex = 31;
                        rect = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_A);
                        anchors[0].x = player.bounds.x + rect.x + rect.width / 4;
                        anchors[0].y = player.bounds.y + rect.y + rect.height;
                        rect = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_B);
                        // Here anchors[1].x sits a quarter width in from the frame's right edge.
                        // For example, rect.x 2 and width 16 at x 100 give 100+2+16-4 = 114.
                        anchors[1].x = (player.bounds.x + rect.x + rect.width) - rect.width / 4;
                        anchors[1].y = (player.bounds.y + rect.y + rect.height) - rect.height / 4;
                    }
                } else if (player.direction != 2) {
                    if (player.type == 3) {
                        player.flipped = flagOn;
                        player.animIndex = 4;
                    } else if (player.type == 0 || player.type == 1) {
                        player.flipped = flagOff;
                        player.animIndex = 11;
                    } else if (player.type == 2) {
                        player.flipped = flagOn;
                        player.animIndex = 7;
                    } else if (player.type == 4) {
                        player.flipped = flagOn;
                        player.animIndex = 27;
                    }
                }
                // Set even on a turn-only call, so a down input always leaves direction 2.
                player.direction = 2;

            }
        }
    }

    /**
     * Returns the player x relative to the scroll, treating a negative scroll as 0. With x 120, a
     * scroll of 40 gives 80 and a scroll of -5 gives 120.
     */
    private int getTargetX() {
        int x = getScrollX();
        if (x < 0) {
            x = 0;
        }
        return player.bounds.x - x;
    }

    /**
     * Same clamping as getTargetX, applied to the vertical scroll and the player y.
     */
    private int getTargetY() {
        int y = getScrollY();
        if (y < 0) {
            y = 0;
        }
        return player.bounds.y - y;
    }

    /**
     * Advances each qualifying unit's animation by one frame per call. Only entries that are
     * enabled, not idle and of kind 2 are touched. Animation code 8, or any code outside 0 to 10,
     * matches no case, so such a unit's frame index stays where it is.
     */
    private void updateUnits() {
        // Scratch rect, replaced by animations.getFrameRect wherever a slot is placed.
        Rect2 rect = new Rect2();
        for (int i = 0; i < objectCount2; i++) {
            if (enemies[i].enabled == flagOn) {
                if (enemies[i].hidden == flagOff && enemies[i].slotId == 2) {
                    // Each code plays once through its frame group and then switches to code 9 or
                    // 10. Codes 9 and 10 restart themselves at frame 0.
                    switch (enemies[i].kind) {

                        // The frame index is compared after the increment, so it never holds a
                        // value equal to frameCount once this method returns. For frameCount 6,
                        // the call that reaches 6 resets it to 0 and changes the code.
                        case 1: // '\001'
                            enemies[i].level++;
                            if (enemies[i].level >= animations.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].level = 0;
                                enemies[i].kind = 10;
                            }
                            break;

                        case 2: // '\002'
                            enemies[i].level++;
                            if (enemies[i].level >= animations.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].level = 0;
                                enemies[i].kind = 9;
                            }
                            break;

                        // Slot 0 is placed once, on the call where level reaches shootFrame,
                        // and only when its savedCount is 4.
                        case 3: // '\003'
                            enemies[i].level++;
                            if (enemies[i].level == Constants.shootFrame) {
                                rect = animations.getFrameRect(3, enemies[i].level, Constants.shootFrameId);
                                if (enemies[i].slots[0].savedCount == 4) {
                                    // Subtracting the negated width adds it. For example,
                                    // position.x 40, offsetX 10, rect.x 5 and width 12 give a slot
                                    // x of 67.
                                    enemies[i].slots[0].saveState.x = (enemies[i].state.x + offsetX + rect.x) - -rect.width;
                                    // Likewise y is position.y plus offsetY plus rect.y.
                                    enemies[i].slots[0].saveState.y = (enemies[i].state.y + offsetY) - -rect.y;
                                    enemies[i].slots[0].dirty = flagOn;
                                }
                            }
                            if (enemies[i].level >= animations.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].level = 0;
                                enemies[i].kind = 10;
                            }
                            break;

                        case 4: // '\004'
                            enemies[i].level++;
                            if (enemies[i].level >= animations.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].level = 0;
                                enemies[i].kind = 9;
                            }
                            break;

                        case 5: // '\005'
                            enemies[i].level++;
                            if (enemies[i].level >= animations.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].level = 0;
                                enemies[i].kind = 10;
                            }
                            break;

                        // At stepFrame the slot delay is reset to 0 for any slot type, then slot 0
                        // is placed only for slot types 2 and 3.
                        case 6: // '\006'
                            enemies[i].level++;
                            if (enemies[i].level == Constants.stepFrame) {
                                enemies[i].slots[0].delay = 0;
                                rect = animations.getFrameRect(6, enemies[i].level, Constants.stepFrameId);
                                if (enemies[i].slots[0].savedCount == 2) {
                                    enemies[i].slots[0].saveState.x = (enemies[0].state.x + offsetX + rect.x) - -rect.width;
                                    enemies[i].slots[0].saveState.y = (enemies[0].state.y + offsetY) - -rect.y;
                                    enemies[i].slots[0].dirty = flagOn;
                                } else if (enemies[i].slots[0].savedCount == 3) {
                                    // Type 3 takes a fixed 12 off the x instead of adding the
                                    // frame width.
                                    enemies[i].slots[0].saveState.x = (enemies[0].state.x + offsetX + rect.x) - 12;
                                    enemies[i].slots[0].saveState.y = (enemies[0].state.y + offsetY) - -rect.y;
                                    enemies[i].slots[0].dirty = flagOn;
                                }
                            }
                            if (enemies[i].level >= animations.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].level = 0;
                                enemies[i].kind = 9;
                            }
                            // updateActor runs on every frame of codes 6 and 7, after the wrap
                            // check, so it sees the already-updated level and kind.
                            updateActor(i);
                            break;

                        // Code 7 fires at frame 4 and reads its rect from frame group 3 with
                        // shootFrameId, not from its own group.
                        case 7: // '\007'
                            enemies[i].level++;
                            if (enemies[i].level == 4) {
                                enemies[i].slots[0].delay = 0;
                                rect = animations.getFrameRect(3, enemies[i].level, Constants.shootFrameId);
                                if (enemies[i].slots[0].savedCount == 4) {
                                    enemies[i].slots[0].saveState.x = (enemies[i].state.x + offsetX + rect.x) - -rect.width;
                                    enemies[i].slots[0].saveState.y = (enemies[i].state.y + offsetY) - -rect.y;
                                    enemies[i].slots[0].dirty = flagOn;
                                } else if (enemies[i].slots[0].savedCount == 1) {
                                    enemies[i].slots[0].saveState.x = (enemies[i].state.x + offsetX + rect.x) - rect.width;
                                    enemies[i].slots[0].saveState.y = (enemies[i].state.y + offsetY) - -rect.y;
                                    enemies[i].slots[0].dirty = flagOn;
                                }
                            }
                            if (enemies[i].level >= animations.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].level = 0;
                                enemies[i].kind = 10;
                            }
                            updateActor(i);
                            break;

                        // Code 0 plays once and then hands over to looping code 9.
                        case 0: // '\0'
                            enemies[i].level++;
                            if (enemies[i].level >= animations.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].level = 0;
                                enemies[i].kind = 9;
                            }
                            break;

                        // Codes 9 and 10 wrap to themselves, so a unit stays in them until
                        // something outside this method changes kind.
                        case 9: // '\t'
                            enemies[i].level++;
                            if (enemies[i].level >= animations.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].level = 0;
                                enemies[i].kind = 9;
                            }
                            break;

                        case 10: // '\n'
                            enemies[i].level++;
                            if (enemies[i].level >= animations.frameGroups[enemies[i].kind].frameCount) {
                                enemies[i].level = 0;
                                enemies[i].kind = 10;
                            }
                            break;
                    }
                }
            }
        }
    }
}
