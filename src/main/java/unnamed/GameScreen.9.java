/*
 * Runs the per-tick play logic for one screen. It turns the four direction flags into turns and
 * steps, picks the player's stance and sprite index, steps the enemy and companion animations,
 * moves enemy shots, records item pickups and advances the shared GameScreen2.stateC state
 * machine. All methods read and write the same public fields, chiefly player, enemies, the block
 * flags and the AnimationState objects, and every boolean test compares against flagOn or flagOff
 * rather than a literal. A stance change (chooseMotion, changeStance) sets player.type,
 * player.flipped and player.animIndex before calling updatePlayerView, while advanceRoute and
 * updateJump only adjust the index for the current state.
 */
package unnamed;

public final class GameScreen extends EventHub {
    public int storedValue;
    public boolean pendingA;
    public boolean pendingB;
    public boolean active;
    public boolean dirty;
    public int jumpState;

    /**
     * The counter lives in the shared animation, not in the enemy, so it advances once for each
     * enabled, unfinished enemy in state 4 in a call: by two per call with two such enemies.
     */
    private void advanceStateA() {
        for (int i = 0; i < objectCount2; i++) {

                if (enemies[i].slotId == 4
                && enemies[i].enabled == flagOn
                && enemies[i].hidden == flagOff) {
                
                if (animation.state == 1) {                    
                    switch (animation.kind) {

                        case 0:
                            animation.frame++;
                            // Example: with a frame count of 5 and the counter at 4, the increment
                            // makes 5, which wraps it to 0 and switches off the enemy's first
                            // slot; the index stays 0, so the same group repeats. Any animIndex
                            // other than 0 or 1 is never advanced.
                            if (animation.frame >= animator.frameGroups[animation.kind].frameCount) {
                                animation.frame = 0;
                                animation.kind = 0;
                                enemies[i].slots[0].dirty = flagOff;
                                enemies[i].slots[0].dirty = flagOff;

                            }                                    
                        break;
                            
                        case 1:
                            animation.frame++;
                            if (animation.frame >= animator.frameGroups[animation.kind].frameCount) {
                                animation.frame = 0;
                                animation.kind = 1;
                                enemies[i].slots[0].dirty = flagOff;
                                enemies[i].slots[0].dirty = flagOff;
                            }
                        break;
                }
            }
            }
        }
    } 
    
    /**
     * Mirror of advanceStateA for the rightFlipper animation and layerBufferG's frame groups; it
     * runs only while animation.state, not rightFlipper.state, is 2.
     */
    private void advanceStateB() {
        for (int i = 0; i < objectCount2; i++) {
            if (enemies[i].slotId == 4
                &&  
                    enemies[i].enabled == flagOn) {
                
                if (enemies[i].hidden == flagOff) { 
                if (animation.state == 2) {                   
                    switch (rightFlipper.kind) {

                        case 0:
                            rightFlipper.frame++;
                            // Example: counter 7 with a frame count of 8 becomes 8 and resets to
                            // 0, switching off the current enemy's first slot; animIndex keeps its
                            // value of 0 or 1.
                            if (rightFlipper.frame >= layerBufferG.frameGroups[rightFlipper.kind].frameCount) {
                                rightFlipper.frame = 0;
                                rightFlipper.kind = 0;
                                enemies[i].slots[0].dirty = flagOff;
                            }
                            break;

                        case 1:
                            rightFlipper.frame++;
                            if (rightFlipper.frame >= layerBufferG.frameGroups[rightFlipper.kind].frameCount) {
                                rightFlipper.frame = 0;
                                rightFlipper.kind = 1;
                                enemies[i].slots[0].dirty = flagOff;
                            }
                            break;

                }
            }
            }
            }
        }
    } 

    /**
     * Each case does its work once per call and most move stateC on, while any value not listed
     * here leaves everything unchanged.
     */
    private void handleState() {
        
                switch (GameScreen2.stateC) {
                    
                    // Checkpoint: moves to state 23 and records the player's position,
                    // cameraOffset and every segment point in recorder, then flags it as saved,
                    // which stops checkPickups from then on.
                    case 4:
                        GameScreen2.stateC = 23;
                        recorder.saved = flagOn;
                        recorder.savedY = player.bounds.y;
                        recorder.savedX = player.bounds.x;
                        recorder.savedValue = cameraOffset;
                            // Copies coordinates rather than Point references, so
                            // recorder.savedPoints must already hold Constants.anchorCount
                            // existing Point objects.
                            for (int i = 0; i< Constants.anchorCount; i++) {
                                recorder.savedPoints[i].x = anchors[i].x;
                                recorder.savedPoints[i].y = anchors[i].y;
                            }


                    break;
                    
                    
                    case 7: 
                        // Stage 12 leaves stateC at 7, so this case repeats every call until the
                        // stage changes; stage 1 goes to 24 and any other stage to 4, both after
                        // pendingX is cleared.
                        if (stage != 12) {
                            game.pendingX = 0;
                            if (stage == 1) { 
                                GameScreen2.stateC = 24;
                            } else
                                GameScreen2.stateC = 4;
                        }                                          
                    break;

                    // Return to the main menu: reloads the menu assets, resets the level, zeroes
                    // the menu state and frame counter, notifies the listener and sets stateA to
                    // 1; stateC itself is left unchanged.
                    case 12:
                            gameMenu.loadAssets();
                            resetLevelState();
                            MainMenuScreen.menuState = 0;
                            GameScreen2.frame = 0;
                            notifyListener(1, true);
                            GameScreen2.stateA = 1;                   
                            
                    break;

                    // No break: state 10 falls through into state 9 and runs the same
                    // return-to-menu steps as state 12.
                    case 10:

                    case 9: 
                        gameMenu.loadAssets();
                        resetLevelState();
                        MainMenuScreen.menuState = 0;
                        GameScreen2.frame = 0;
                        notifyListener(1, true);
                        GameScreen2.stateA = 1;
                    break;
                    // Starts a level at stage 1: the colour index, step scale and horizontal
                    // offset are reset and images and frame indices loaded before any menu is
                    // built.
                    case 25:
                        stage = 1;
                        GameScreen2.defaultColorIndex = 1;
                        GameScreen2.stepScale = 0;
                        game.offsetX = 0;
                        loadImages();
                        setFrameIndices();
                        // altStart picks the first state, 7 or 6. stateC has to be set before the
                        // enterState calls, which read its current value, and state 0 is entered
                        // with true before the chosen state is entered with false.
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
                        // Runs after either branch, on the menu held by game rather than on the
                        // new gameMenu.
                        game.menu.saveScores();     
                    break;
                }
    }
    /**
     * Cycles the player's stance when no mover is grabbed: state 2 becomes 0, 3 becomes 2 and 0
     * becomes 3, each with its own animCode and sprite index.
     */
    private void chooseMotion() {

        // Turns flagOn if any of the first moverCount entries of moverGrabbed is flagOn; with
        // moverCount 0 nothing can block.
        boolean blockFlag = flagOff;
        for (int i = 0; i < moverCount; i++) {
            if (moverGrabbed[i] == flagOn) {
                blockFlag = flagOn;
            }
        }

        // Written before the grab check, so actionMode is 3 even when the change is blocked.
        player.actionMode = 3;
        if (blockFlag == flagOff) {
            actionDone = flagOn;
            refreshLevels();
            // These three tests read player.type, which is not changed until the blocks below, so
            // at most one fires; for states 1 and 4 none fires and jumpState keeps its value from
            // the last call, which then drives the blocks below.
            if (player.type == 2) {
                jumpState = 0;
            }

            if (player.type == 3) {
                jumpState = 2;
            }

            if (player.type == 0) {
                jumpState = 3;
            }

            // animCode follows the chosen stance: ANIM_OFFSET for 2, twice ANIM_OFFSET for 0 and 0
            // for 3, with animFrame2 restarted at 0 each time.
            if (jumpState == 2) {
                animCode = Constants.ANIM_OFFSET;
                animFrame2 = 0;
                jumpState = 2;
            }

            if (jumpState == 0) {
                animCode = Constants.ANIM_OFFSET * 2;
                animFrame2 = 0;
                jumpState = 0;
            }

            if (jumpState == 3) {
                animCode = 0;
                animFrame2 = 0;
                jumpState = 3;
            }

            if (blockFlag == flagOff) {

                // Directions 1 and 2 set flipped to flagOn and 3 and 4 to flagOff; a direction
                // outside 1 to 4 leaves player untouched, though animCode has already been set.
                if (jumpState == 0) {

                    switch (player.direction) {

                        case 1:
                            player.type = 0;
                            player.flipped = flagOn;
                            player.animIndex = 11;
                            break;
                        case 2:
                            player.type = 0;
                            player.flipped = flagOn;
                            player.animIndex = 11;
                            break;

                        case 3:
                            player.type = 0;
                            player.flipped = flagOff;
                            player.animIndex = 11;
                            break;
                        case 4:
                            player.type = 0;
                            player.flipped = flagOff;
                            player.animIndex = 11;

                    }
                }

                // Example: state 3 facing direction 2 gives jumpState 2 and animCode ANIM_OFFSET,
                // then state 2, flipped flagOn and animIndex 7; directions 1 and 4 use index 6
                // instead.
                if (jumpState == 2) {

                    switch (player.direction) {

                        case 1:
                            player.type = 2;
                            player.flipped = flagOn;
                            player.animIndex = 6;
                            break;
                        case 2:
                            player.type = 2;
                            player.flipped = flagOn;
                            player.animIndex = 7;
                            break;

                        case 3:
                            player.type = 2;
                            player.flipped = flagOff;
                            player.animIndex = 7;
                            break;
                        case 4:
                            player.type = 2;
                            player.flipped = flagOff;
                            player.animIndex = 6;

                    }
                }

                // Directions 1 and 4 use sprite index 10 and directions 2 and 3 index 4.
                if (jumpState == 3) {

                    switch (player.direction) {

                        case 1:
                            player.type = 3;
                            player.flipped = flagOn;
                            player.animIndex = 10;
                            break;
                        case 2:
                            player.type = 3;
                            player.flipped = flagOn;
                            player.animIndex = 4;
                            break;

                        case 3:
                            player.type = 3;
                            player.flipped = flagOff;
                            player.animIndex = 4;
                            break;
                        case 4:
                            player.type = 3;
                            player.flipped = flagOff;
                            player.animIndex = 10;

                    }
                }
            }
            // Reached only when no mover blocked the change, after player.type, flipped and
            // animIndex are all final.
            updatePlayerView();
        }
    }
     /**
      * Switches the player into a second stance: state 3 becomes 4 and state 0 becomes 1, and any
      * other state stays as it is; the projectiles are always switched off and the view always
      * refreshed.
      */
     private void changeStance() {
       
        refreshLevels();

        // Clears Constants.anchorCount projectiles before the stance change, so player.projectiles
        // must hold at least that many entries.
        for (int i = 0; i < Constants.anchorCount; i++) {
            player.projectiles[i].dirty = flagOff;
        }

        // Tested before the state 0 check; since this sets state 4, that check cannot also fire in
        // the same call. Directions 1 and 4 pick index 13, 2 and 3 pick 12, and flipped is flagOn
        // only for 1 and 2.
        if (player.type == 3) {

            switch (player.direction) {

                case 1:
                    player.type = 4;
                    player.flipped = flagOn;
                    player.animIndex = 13;
                    break;
                case 2:
                    player.type = 4;
                    player.flipped = flagOn;
                    player.animIndex = 12;
                    break;

                case 3:
                    player.type = 4;
                    player.flipped = flagOff;
                    player.animIndex = 12;
                    break;
                case 4:
                    player.type = 4;
                    player.flipped = flagOff;
                    player.animIndex = 13;

            }

        }

        // Here direction 1 is the only one left unflipped; directions 1 and 4 use index 14, and 2
        // and 3 use 15.
        if (player.type == 0) {

            switch (player.direction) {

                case 1:
                    player.type = 1;
                    player.flipped = flagOff;
                    player.animIndex = 14;
                    break;
                case 2:
                    player.type = 1;
                    player.flipped = flagOn;
                    player.animIndex = 15;
                    break;

                case 3:
                    player.type = 1;
                    player.flipped = flagOn;
                    player.animIndex = 15;
                    break;
                case 4:
                    player.type = 1;
                    player.flipped = flagOn;
                    player.animIndex = 14;

            }
        }
        updatePlayerView();
       
    }               
     /**
      * Chooses the sprite index for the current direction without changing player.type: state 3
      * uses 6 or 0, states 0 and 1 use 3 or 2, state 4 uses 19 or 18, with the first of each pair
      * for directions 1 and 4; state 2 only gets its flip set.
      */
     private void updateJump() {

        switch (player.direction) {

            case 1:

                player.flipped = flagOn;

                if (player.type == 3) {
                    player.animIndex = 6;
                } else
                if (player.type == 0 || player.type == 1) {
                    // For states 0 and 1 the counter is set to 10 and the flip is the opposite of
                    // the direction's usual one, e.g. direction 1 ends with flipped flagOff and
                    // index 3.
                    player.frame = 10;
                    player.flipped = flagOff;
                    player.animIndex = 3;
                } else
                if (player.type == 4) {
                    player.animIndex = 19;
                }                                  
            break;

            case 2:
                player.flipped = flagOn;

                if (player.type == 3) {
                    player.animIndex = 0;
                } else
                if (player.type == 0 || player.type == 1) {
                    player.frame = 10;
                    player.flipped = flagOff;
                    player.animIndex = 2;
                } else
                if (player.type == 4) {
                    player.animIndex = 18;
                }                                   
            break;

            case 3:
                player.flipped = flagOff;

                if (player.type == 3) {
                    player.animIndex = 0;
                } else
                if (player.type == 0 || player.type == 1) {
                    player.frame = 10;
                    player.flipped = flagOn;
                    player.animIndex = 2;
                } else
                if (player.type == 4) {
                    player.animIndex = 18;
                }
            break;

            case 4:
                player.flipped = flagOff;

                if (player.type == 3) {
                    player.animIndex = 6;
                } else 
                if (player.type == 0 || player.type == 1) {
                    player.frame = 10;
                    player.flipped = flagOn;
                    player.animIndex = 3;
                } else 
                if (player.type == 4) {
                    player.animIndex = 19;
                }                                  
            break;
        }
    }

    // Resizes the player to the current frame, keeping it centred horizontally and anchored at the bottom
    private void alignSprite() {
       
        // Reads the new frame size from the group at animIndex, so animIndex must already be set
        // and within player.renderer.frameGroups.
        player.currentSize.width = player.renderer.frameGroups[player.animIndex].groupWidth;
        player.currentSize.height = player.renderer.frameGroups[player.animIndex].groupHeight;

        // Example: from 20x30 to 24x34, x drops by 2 and y by 4; an odd width change of 3 moves x
        // by 1 because integer division truncates. previousSize is read but not updated here, so a
        // second call with the same sizes shifts the bounds again.
        player.bounds.x -= ((player.currentSize.width - player.previousSize.width) / 2);
        player.bounds.y -= (player.currentSize.height - player.previousSize.height);
        dirty = flagOff;        
    }

    /**
     * Swaps a transitional sprite index for its settled one while the current direction's flag is
     * flagOff; directions 1 and 4 share one table and directions 2 and 3 another, and frame
     * is read but not reset.
     */
    private void advanceRoute() {
        
            switch (player.direction) {

                        case 1:

                            if (blockUp == flagOff) {
                                if (player.type == 2) {

                                    // States 2, 3 and 4 wait until frame reaches 3, e.g.
                                    // index 15 with counter 2 is kept and with counter 3 becomes
                                    // 6; states 0 and 1 swap at once.
                                    if (player.animIndex == 15 && player.frame >= 3) {
                                        player.animIndex = 6;
                                    }
                                } else
                                if (player.type == 3) {

                                    if (player.animIndex == 11 && player.frame >= 3) {
                                        player.animIndex = 10;
                                    }
                                } else 
                                if (player.type == 4) {

                                    if (player.animIndex == 30 && player.frame >= 3) {
                                        player.animIndex = 26;
                                    }
                                } else 
                                if (player.type == 0) {

                                    if (player.animIndex == 6) {
                                        player.animIndex = 11;
                                    }
                                } else 
                                if (player.type == 1) {

                                    if (player.animIndex == 22) {
                                        player.animIndex = 27;
                                    }
                            }
                        }
                        break;
                        case 2:

                            if (blockDown == flagOff) {
                                if (player.type == 2) {

                                    // Directions 2 and 3 use the other set of pairs: 14 to 7, 5 to
                                    // 4 and 31 to 27, while states 0 and 1 keep the same 6 to 11
                                    // and 22 to 27 swaps.
                                    if (player.animIndex == 14 && player.frame >= 3) {
                                        player.animIndex = 7;
                                    }
                                } else 
                                if (player.type == 3) {

                                    if (player.animIndex == 5 && player.frame >= 3) {
                                        player.animIndex = 4;
                                    }
                                } else 
                                if (player.type == 4) {

                                    if (player.animIndex == 31 && player.frame >= 3) {
                                        player.animIndex = 27;
                                    }
                                } else 
                                if (player.type == 1) {

                                    if (player.animIndex == 22) {
                                        player.animIndex = 27;
                                    }
                                } else
                                if (player.type == 0) {
                                    if (player.animIndex == 6) {
                                        player.animIndex = 11;
                                    }
                                }
                            }
                        break;
                        case 3:

                            if (blockLeft == flagOff) {
                                if (player.type == 2) {

                                    if (player.animIndex == 14 && player.frame >= 3) {
                                        player.animIndex = 7;
                                    }
                                } else 
                                if (player.type == 3) {

                                    if (player.animIndex == 5 && player.frame >= 3) {
                                        player.animIndex = 4;
                                    }
                                } else 
                                if (player.type == 4) {

                                    if (player.animIndex == 31 && player.frame >= 3) {
                                        player.animIndex = 27;
                                    }
                                } else 
                                if (player.type == 1) {

                                    if (player.animIndex == 22) {
                                        player.animIndex = 27;
                                    }
                                } else
                                if (player.type == 0) {

                                    if (player.animIndex == 6) {
                                        player.animIndex = 11;
                                    }
                                }
                        }
                        break;
                        case 4:

                            if (blockRight == flagOff) {
                                if (player.type == 2) {

                                    if (player.animIndex == 15 && player.frame >= 3 ) {
                                        player.animIndex = 6;
                                    }
                                } else 
                                if (player.type == 3) {

                                    if (player.animIndex == 11 && player.frame >= 3 ) {
                                        player.animIndex = 10;
                                    }
                                } else 
                                if (player.type == 4) {

                                    if (player.animIndex == 30 && player.frame >= 3 ) {
                                        player.animIndex = 26;
                                    }
                                } else 
                                if (player.type == 0) {
                                    if (player.animIndex == 6) {
                                        player.animIndex = 11;
                                    }
                                } else 
                                if (player.type == 1) {

                                    if (player.animIndex == 22) {
                                        player.animIndex = 27;
                                    }
                                }
                            }
                        break;
            }        
    }
    /**
     * Only the first set flag is handled, in the order left, right, up, down. The first call in a
     * new direction only turns; a step is taken only when the player already faces that way, so
     * moving needs the flag on two calls in a row.
     */
    private void updateDirection() {

        new Rect2();
        // active is set to flagOn right before it is tested, so the block below runs whenever
        // flagOn is true.
        active = flagOn;

        if (active) {
            

            // The left flag steps along y, decreasing it by stepY, and needs both x and y above
            // 0.
            if (blockLeft == flagOn) {
                if (player.bounds.y > 0
                    && player.bounds.x > 0) {

                    facingRight = flagOff;
                        if (player.direction == 3) {
                            player.bounds.y = player.bounds.y - Constants.stepY;
                        }

                        player.direction = 3;
                    }
               
            } else 
            if (blockRight == flagOn) {
                // The limits are tested on the position before the step, so the box can end up to
                // one step past them, e.g. boardHeight 100, height 10, y 89 and stepY 5 pass the
                // test and give y 94. facingRight is set here only when the player already faces
                // direction 4.
                if (player.bounds.y < boardHeight - player.bounds.height
                    && player.bounds.x < boardWidth - player.bounds.width) {
                        if (player.direction == 4) {
                            facingRight = flagOn;
                            player.bounds.y = player.bounds.y + Constants.stepY;
                        }

                        player.direction = 4;
                }
                
            } else 
            if (blockUp == flagOn) {
                // Up and down step along x by stepX, up decreasing it and down increasing it;
                // unlike the right flag, facingRight is set on every accepted turn.
                if (player.bounds.x > 0
                    && player.bounds.y < boardHeight - player.bounds.height) {
                        facingRight = flagOff;

                        if (player.direction == 1) {
                            player.bounds.x = player.bounds.x - Constants.stepX;
                        }

                        player.direction = 1;
                }
            } else
            if (blockDown == flagOn) {
                // Down needs room to the right and y above 0, and steps only when the player
                // already faces direction 2.
                if (player.bounds.x < boardWidth - player.bounds.width
                    && player.bounds.y > 0) {
                        facingRight = flagOn;

                        if (player.direction == 2) {
                            player.bounds.x = player.bounds.x + Constants.stepX;
                        }
                    
                    player.direction = 2;
                }
            }
        }
    }

    // Moves the active shots of shooting enemies and expires them after their lifetime
    private void moveProjectiles() {

        // A box of the player's size placed at getTargetX and getTargetY, built once per call for
        // the direction 4 case below.
        Bounds targetBox = new Bounds();
        targetBox.x = getTargetX();
        targetBox.y = getTargetY();
        targetBox.width = player.bounds.width;
        targetBox.height = player.bounds.height;

        
        // Only enemies in state 3 whose dirty flag equals flagOn move their active shots; enemies
        // in any other state are left alone.
        for (int i = 0; i < objectCount2; i++) {
            for (int j = 0; j < Constants.slotCount; j++) {
                switch (enemies[i].slotId) {
                    case 3:
                        if (enemies[i].slots[j].dirty == flagOn && enemies[i].dirty == flagOn) {
                        
                            // Each direction adds or subtracts speedX and speedY on its own: 1
                            // moves x down and y up, 2 x up and y down, 3 both down, 4 both up.
                            switch (enemies[i].slots[j].savedCount) {
                            

                                case 1:
                                    enemies[i].slots[j].saveState.x -= enemies[i].slots[j].speedX;
                                    enemies[i].slots[j].saveState.y += enemies[i].slots[j].speedY;
                                    enemies[i].slots[j].ticks++;

                                    // age is raised before the test, so a shot lasts
                                    // Constants.SLOT_LIFETIME + 1 moves; with a lifetime of 30 it
                                    // is switched off on the 31st move and its age reset to 0.
                                    if (enemies[i].slots[j].ticks > Constants.SLOT_LIFETIME) {                                            
                                        enemies[i].slots[j].ticks = 0;
                                        enemies[i].slots[j].dirty = flagOff;
                                    }
                                break;

                                case 2:
                                    enemies[i].slots[j].saveState.x += enemies[i].slots[j].speedX;
                                    enemies[i].slots[j].saveState.y -= enemies[i].slots[j].speedY;
                                    enemies[i].slots[j].ticks++;

                                    if (enemies[i].slots[j].ticks > Constants.SLOT_LIFETIME) {                                           
                                        enemies[i].slots[j].ticks = 0;
                                        enemies[i].slots[j].dirty = flagOff;
                                    }
                                break;

                                case 3:
                                    enemies[i].slots[j].saveState.x -= enemies[i].slots[j].speedX;
                                    enemies[i].slots[j].saveState.y -= enemies[i].slots[j].speedY;
                                    enemies[i].slots[j].ticks++;

                                    if (enemies[i].slots[j].ticks > Constants.SLOT_LIFETIME) {                                            
                                        enemies[i].slots[j].ticks = 0;
                                        enemies[i].slots[j].dirty = flagOff;
                                    }
                                break;

                                case 4:
                                    enemies[i].slots[j].saveState.x += enemies[i].slots[j].speedX;
                                    enemies[i].slots[j].saveState.y += enemies[i].slots[j].speedY;
                                    enemies[i].slots[j].ticks++;
                                    new Rect2().set(enemies[i].slots[j].saveState.x,
                                            enemies[i].slots[j].saveState.y + offsetY,
                                            enemies[i].slots[j].saveState.width,
                                            enemies[i].slots[j].saveState.height);

                                    new Rect2().set(targetBox.x,
                                            targetBox.y,
                                            targetBox.width,
                                            targetBox.height);
                                        
                                    if (enemies[i].slots[j].ticks > Constants.SLOT_LIFETIME) {                                            
                                        enemies[i].slots[j].ticks = 0;
                                        enemies[i].slots[j].dirty = flagOff;
                                    }
                                break;

                            }
                    }                                          
                break;

            }
                        
        }
        }

    }

    // Marks a touched item as collected and remembers where the player was
    private void checkPickups() {

        Rect2 itemRect = new Rect2();
        new Bounds();

        // Only items not yet collected are tested, and none at all while recorder.saved equals
        // flagOn, so a handleState checkpoint stops pickups for as long as that flag stays set.
        for (int i = 0; i < camera.count; i++) {
            if (camera.collected[i] == flagOff) {
                if (recorder.saved == flagOff) {
                    itemRect.set(camera.blocks[i].x + offsetX,
                        camera.blocks[i].y + offsetY,
                        camera.blocks[i].width,
                        camera.blocks[i].height);

                    // The overlap test compares camera.blocks[i] with player.bounds directly,
                    // without offsetX or offsetY.
                    if (rectsOverlap(camera.blocks[i], player.bounds)) {
                        // Several items overlapping in one call are all marked; lastIndex ends on
                        // the highest such index, and each hit writes the same player position.
                        camera.lastIndex = i;
                        camera.collected[camera.lastIndex] = flagOn;

                        camera.savedX = player.bounds.x;
                        camera.savedY = player.bounds.y;

                        // Copies coordinates into existing Points, so camera.savedPoints needs
                        // Constants.anchorCount entries.
                        for (int j = 0; j < Constants.anchorCount; j++) {
                            camera.savedPoints[j].x = anchors[j].x;
                            camera.savedPoints[j].y = anchors[j].y;
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays the companion's animation group 0 once after pendingA or pendingB is raised, then
     * clears both and disables the companion; the counter advances once for each enemy in state 2
     * in a call.
     */
    private void updateSwitch() {

        if (companion.enabled == flagOn) {

            boolean hit = (pendingA == flagOn || pendingB == flagOn);

            if (hit) {
                for (int i = 0; i < objectCount2; i++) {
                    // With no enemy in state 2 the animation does not advance and the pending
                    // flags stay set.
                    if (enemies[i].slotId == 2) {
                        
                        switch (companion.kind) {

                            case 0:

                                companion.level++;

                                // Example: with three enemies in state 2 and a frame count of 6,
                                // two calls bring the counter to 6, which resets it, clears both
                                // pending flags and disables the companion. Only animIndex 0 is
                                // handled; any other index leaves the counter still.
                                if (companion.level >= companion.renderer.frameGroups[companion.kind].frameCount) {

                                    companion.level = 0;
                                    pendingA = flagOff;
                                    pendingB = flagOff;
                                    companion.enabled = flagOff;
                                }      
                            break;       
                        }
                    }                         
                }
            }
        }                  
    }
}
