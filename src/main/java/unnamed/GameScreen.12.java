/*
 * Runs the contact tests between the player-controlled actor and the enemies on the play screen,
 * and moves the actor between paired forms. checkEnemyHits first decides from the actor's form and
 * pose whether it can be hit at all. If it can, it walks the enemy array and builds one box per
 * live threat, positioned by offsetX and offsetY or by the bomb origin. For each box that overlaps
 * the actor it subtracts health, retires the projectile and sets a hurt pose chosen by facing and
 * form. revertForm is separate: it calls refreshLevels, resets the actor's frame and phase, swaps form
 * 1 for form 0 or form 4 for form 3, and then calls updatePlayerView.
 */
package unnamed;

public final class GameScreen extends EventHub {
    /**
     * Set when the beam overlaps the actor; checkEnemyHits only ever sets it, so whatever reads it
     * must also reset it.
     */
    public boolean beamHit;
    /**
     * The single beam shared by all kind-2 enemies: firing gates the test, and sprite with frame
     * supplies the hitbox.
     */
    public Beam beam = new Beam();

    // Tests the actor's hitbox against every active enemy and its projectiles,
    // applying damage and switching the actor to its hurt pose on contact.
    private void checkEnemyHits() {
        // The actor's box takes its position from getTargetX and getTargetY, and only its
        // width and height come from player.bounds.
        Bounds actorBox = new Bounds();
        // One box is refilled for every projectile and bomb slot instead of being created per
        // test; only the beam case builds its own pair.
        Bounds targetBox = new Bounds();
        new Bounds();
        actorBox.x = getTargetX();
        actorBox.y = getTargetY();
        actorBox.width = player.bounds.width;
        actorBox.height = player.bounds.height;
        // Some poses of each form make the actor immune to hits.
        boolean vulnerable = flagOn;
        // Poses that grant immunity, by form: form 0 poses 0, 2, 3, 14, 15; form 1 poses 16, 18,
        // 19, 30, 31; form 2 poses 10 to 13 and 16 to 19; form 3 poses 0, 2, 6, 8, 12, 13; form 4
        // poses 18, 19, 22, 23, 28, 29. For example, form 2 in pose 12 sets vulnerable to flagOff, so
        // nothing is tested this call.
        switch (player.type) {
            // Form 0's list includes poses 14 and 15, the poses revertForm gives when it turns
            // form 1 into form 0.
            case 0:
                if (player.animIndex != 0 && player.animIndex != 14 && player.animIndex != 2 && player.animIndex != 3 && player.animIndex != 15) {
                    break;
                }
                vulnerable = flagOff;
                break;
            case 1:
                if (player.animIndex != 16 && player.animIndex != 30 && player.animIndex != 18 && player.animIndex != 19 && player.animIndex != 31) {
                    break;
                }
                vulnerable = flagOff;
                break;
            case 2:
                if (player.animIndex != 10 && player.animIndex != 11 && player.animIndex != 12 && player.animIndex != 13 && player.animIndex != 16 && player.animIndex != 17
                        && player.animIndex != 18 && player.animIndex != 19) {
                    break;
                }
                vulnerable = flagOff;
                break;
            case 3:
                if (player.animIndex != 8 && player.animIndex != 2 && player.animIndex != 6 && player.animIndex != 0 && player.animIndex != 12 && player.animIndex != 13) {
                    break;
                }
                vulnerable = flagOff;
                break;
            case 4:
                if (player.animIndex != 22 && player.animIndex != 23 && player.animIndex != 18 && player.animIndex != 19 && player.animIndex != 28 && player.animIndex != 29) {
                    break;
                }
                vulnerable = flagOff;
                break;
            // A form outside 0 to 4 keeps vulnerable at flagOn, so it can always be hit.
            default:
                break;
        }
        // When the actor is immune the enemy scan is skipped completely, so no health is lost and
        // no projectile is retired; shots that overlap stay live and can still hit on a later
        // call.
        if (vulnerable == flagOn) {
            for (int i = 0; i < objectCount2; i++) {
                // Inactive or defeated enemies are skipped, so their leftover projectiles cannot
                // hurt the actor.
                if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff && vulnerable == flagOn) {
                    // The enemy kind selects the threat: 0 shots, 1 body contact, 2 the shared
                    // beam, 3 path-driven shots, 4 bombs; any other kind does no harm.
                    switch (enemies[i].slotId) {
                        case 0:
                            // Kind 0 checks each of the first Constants.firstSlotCount projectile slots,
                            // so the slots array must be at least that long.
                            for (int j = 0; j < Constants.firstSlotCount; j++) {
                                if (enemies[i].slots[j].dirty == flagOn) {
                                    // A shot's box is the enemy position plus scroll plus the
                                    // projectile's saveState offset, e.g. state.x 100, offsetX -40
                                    // and saveState.x 6 put the box's left edge at 66.
                                    targetBox.x = enemies[i].state.x + offsetX + enemies[i].slots[j].saveState.x;
                                    targetBox.y = enemies[i].state.y + offsetY + enemies[i].slots[j].saveState.y;
                                    targetBox.width = enemies[i].slots[j].saveState.width;
                                    targetBox.height = enemies[i].slots[j].saveState.height;
                                    if (rectsOverlap(targetBox, actorBox)) {
                                        // Each overlapping shot takes Constants.shotDamage, so two
                                        // shots hitting in the same call take it twice.
                                        player.energy -= Constants.shotDamage;
                                        // Retiring the shot right after the hit stops the same
                                        // projectile from hurting again on the next call.
                                        enemies[i].slots[j].dirty = flagOff;
                                        // Hurt poses are set by facing: facings 1 and 4 share one
                                        // set and facings 2 and 3 share the other. Form 1 is left
                                        // as it is for shots, because none of these branches
                                        // handle it.
                                        switch (player.facing) {
                                            case 1:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    // Form 0 gets pose 5 for every facing.
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                // Form 3 gets pose 9 when facing 1 or 4 and pose 3
                                                // when facing 2 or 3.
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                // Form 2 gets pose 4 when facing 1 or 4 and pose 5
                                                // when facing 2 or 3; the pose is set even if the
                                                // actor is already in it.
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    break;
                                                }
                                                // Form 4 gets pose 24 when facing 1 or 4; facings 2
                                                // and 3 give 25.
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                }
                                                break;
                                            case 2:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                }
                                                break;
                                            case 3:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    // Facing 3 is the only facing where form 3 keeps its
                                                    // current pose when that pose is 0, 2, 6 or 8. Any
                                                    // other pose becomes 3.
                                                    if (player.animIndex != 2 && player.animIndex != 8 && player.animIndex != 0 && player.animIndex != 6) {
                                                        player.animIndex = 3;
                                                    }
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                }
                                                break;
                                            case 4:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                // Only facing 4 also rewinds form 2's frame to 0, so
                                                // for this facing pose 4 starts from its first
                                                // frame; for facing 1 the frame index carries over.
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    player.frame = 0;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            break;
                        case 1:
                            // Kind 1 has no projectile to retire, so Constants.shotDamage is
                            // subtracted on every call while dirty stays flagOn.
                            if (enemies[i].dirty == flagOn) {
                                player.energy -= Constants.shotDamage;
                                // Same facing and form table as for shots, but with no pose guard,
                                // so form 3 facing 3 always switches to pose 3.
                                switch (player.facing) {
                                    case 1:
                                        if (player.type == 0) {
                                            player.animIndex = 5;
                                            break;
                                        }
                                        if (player.type == 3) {
                                            player.animIndex = 9;
                                            break;
                                        }
                                        if (player.type == 2) {
                                            player.animIndex = 4;
                                            break;
                                        }
                                        if (player.type == 4) {
                                            player.animIndex = 24;
                                        }
                                        break;
                                    case 2:
                                        if (player.type == 0) {
                                            player.animIndex = 5;
                                            break;
                                        }
                                        if (player.type == 3) {
                                            player.animIndex = 3;
                                            break;
                                        }
                                        if (player.type == 2) {
                                            player.animIndex = 5;
                                            break;
                                        }
                                        if (player.type == 4) {
                                            player.animIndex = 25;
                                        }
                                        break;
                                    case 3:
                                        if (player.type == 0) {
                                            player.animIndex = 5;
                                            break;
                                        }
                                        if (player.type == 3) {
                                            player.animIndex = 3;
                                            break;
                                        }
                                        if (player.type == 2) {
                                            player.animIndex = 5;
                                            break;
                                        }
                                        if (player.type == 4) {
                                            player.animIndex = 25;
                                        }
                                        break;
                                    case 4:
                                        if (player.type == 0) {
                                            player.animIndex = 5;
                                            break;
                                        }
                                        if (player.type == 3) {
                                            player.animIndex = 9;
                                            break;
                                        }
                                        if (player.type == 2) {
                                            player.animIndex = 4;
                                            break;
                                        }
                                        if (player.type == 4) {
                                            player.animIndex = 24;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 2:
                            {
                                new Rect2();
                                Bounds beamBox = new Bounds();
                                Bounds bodyBox = new Bounds();
                                // The beam is one shared object, so every active kind-2 enemy
                                // repeats this test against the same beam while it fires.
                                if (beam.firing == flagOn) {
                                    // Row 0 of the beam sprite at beam.frame gives the hit area,
                                    // so the box changes size and offset as the beam animates.
                                    Rect2 beamFrame = beam.sprite.getFrameRect(0, beam.frame, 0);
                                    // The beam box is the frame offset plus projectile slot 0's
                                    // hitbox offset, with no scroll added. The body box is shifted
                                    // by scroll instead, and uses player.bounds.x and .y rather
                                    // than getTargetX and getTargetY.
                                    beamBox.x = beamFrame.x + enemies[i].slots[0].saveState.x;
                                    beamBox.y = beamFrame.y + enemies[i].slots[0].saveState.y;
                                    beamBox.width = beamFrame.width;
                                    beamBox.height = beamFrame.height;
                                    bodyBox.x = player.bounds.x + offsetX;
                                    bodyBox.y = player.bounds.y + offsetY;
                                    bodyBox.width = player.bounds.width;
                                    bodyBox.height = player.bounds.height;
                                    if (rectsOverlap(beamBox, bodyBox)) {
                                        // Nothing is retired here, so an overlap costs
                                        // Constants.beamDamage on every call for as long as the beam
                                        // keeps firing and the boxes overlap.
                                        player.energy -= Constants.beamDamage;
                                        beamHit = flagOn;
                                        switch (player.facing) {
                                            case 1:
                                                if (player.type == 0) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                    break;
                                                }
                                                // Form 1 gets a hurt pose, 21, only from the beam,
                                                // for all four facings; shots, contact and bombs
                                                // leave its pose alone.
                                                if (player.type == 1) {
                                                    player.animIndex = 21;
                                                }
                                                break;
                                            case 2:
                                                if (player.type == 0) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                    break;
                                                }
                                                if (player.type == 1) {
                                                    player.animIndex = 21;
                                                }
                                                break;
                                            case 3:
                                                if (player.type == 0) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                    break;
                                                }
                                                if (player.type == 1) {
                                                    player.animIndex = 21;
                                                }
                                                break;
                                            case 4:
                                                if (player.type == 0) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                    break;
                                                }
                                                if (player.type == 1) {
                                                    player.animIndex = 21;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                // This break leaves the kind switch from inside the block, so the
                                // beam case does not fall through into kind 3.
                                break;
                            }
                        case 3:
                            // Kind 3 scans Constants.slotCount slots but takes Constants.shotDamage per
                            // hit, not Constants.bombDamage.
                            for (int j = 0; j < Constants.slotCount; j++) {
                                if (enemies[i].slots[j].dirty == flagOn) {
                                    // The position is read from the projectile's primaryValues and secondaryValues
                                    // at index j, the slot number, plus scroll and hitbox offset;
                                    // e.g. primaryValues[2] 80, offsetX 10 and saveState.x 4 give x 94 for
                                    // slot 2.
                                    targetBox.x = enemies[i].slots[j].primaryValues[j] + offsetX + enemies[i].slots[j].saveState.x;
                                    targetBox.y = enemies[i].slots[j].secondaryValues[j] + offsetY + enemies[i].slots[j].saveState.y;
                                    targetBox.width = enemies[i].slots[j].saveState.width;
                                    targetBox.height = enemies[i].slots[j].saveState.height;
                                    if (rectsOverlap(targetBox, actorBox)) {
                                        player.energy -= Constants.shotDamage;
                                        // Retiring the path shot keeps one hit from draining
                                        // health on consecutive calls.
                                        enemies[i].slots[j].dirty = flagOff;
                                        switch (player.facing) {
                                            case 1:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                }
                                                break;
                                            case 2:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                }
                                                break;
                                            case 3:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                }
                                                break;
                                            case 4:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    // As with shots, only facing 4 rewinds form 2's
                                                    // frame.
                                                    player.animIndex = 4;
                                                    player.frame = 0;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            break;
                        case 4:
                            new Rect2();
                            // Kind 4 bombs all start from fireX and fireY, so what
                            // separates one slot's box from another's is only its heading.
                            for (int j = 0; j < Constants.slotCount; j++) {
                                if (enemies[i].slots[j].dirty == flagOn) {
                                    // The frame comes from animator row 1 at animation.frame;
                                    // its offsets and size move with the animation, so the hitbox
                                    // grows and shifts while the bomb animates.
                                    Rect2 bombFrame = animator.getFrameRect(1, animation.frame, 0);
                                    // Heading 1 places the box below the frame: y = origin +
                                    // frame.y + frame.height + scroll, e.g. fireY 50,
                                    // frame.y -8, height 16 and offsetY 0 give 58, and x takes no
                                    // frame offset. Other headings use origin + frame offset on
                                    // both axes.
                                    if (enemies[i].slots[j].savedCount == 1) {
                                        targetBox.x = fireX + offsetX;
                                        targetBox.y = fireY + bombFrame.y + bombFrame.height + offsetY;
                                    } else {
                                        targetBox.x = fireX + bombFrame.x + offsetX;
                                        targetBox.y = fireY + bombFrame.y + offsetY;
                                    }
                                    targetBox.width = bombFrame.width;
                                    targetBox.height = bombFrame.height;
                                    new Rect2().set(actorBox.x, actorBox.y, actorBox.width, actorBox.height);
                                    new Rect2().set(targetBox.x, targetBox.y, targetBox.width, targetBox.height);
                                    if (rectsOverlap(targetBox, actorBox)) {
                                        // A bomb costs Constants.bombDamage and its slot is retired,
                                        // so each bomb hurts the actor once.
                                        player.energy -= Constants.bombDamage;
                                        enemies[i].slots[j].dirty = flagOff;
                                        switch (player.facing) {
                                            case 1:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                }
                                                break;
                                            case 2:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                }
                                                break;
                                            case 3:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 3;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 25;
                                                }
                                                break;
                                            case 4:
                                                if (player.type == 0) {
                                                    if (player.animIndex == 0 && player.animIndex == 1) {
                                                        break;
                                                    }
                                                    player.animIndex = 5;
                                                    break;
                                                }
                                                if (player.type == 3) {
                                                    if (player.animIndex == 2 && player.animIndex == 8) {
                                                        break;
                                                    }
                                                    player.animIndex = 9;
                                                    break;
                                                }
                                                if (player.type == 2) {
                                                    player.animIndex = 4;
                                                    player.frame = 0;
                                                    break;
                                                }
                                                if (player.type == 4) {
                                                    player.animIndex = 24;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // Returns once the scan has finished; health can go below zero here, since this method
            // does no clamping and no death check.
            return;
        }
    }

    // Turns form 1 back into form 0 and form 4 back into form 3,
    // picking the standing pose and mirroring from the facing.
    private void revertForm() {
        // refreshLevels runs while player.type still holds the old form, before any field changes, so
        // it sees the form being left.
        refreshLevels();
        player.frame = 0;
        // Every revert restarts at frame 0 with phase 3, even for forms that are not 1 or 4 and so
        // keep their form.
        player.phase = 3;
        // Form 1 becomes form 0: facings 1 and 2 are unmirrored and facings 3 and 4 are mirrored;
        // pose 14 is for facings 1 and 4 and 15 for facings 2 and 3. E.g. facing 3 gives form 0,
        // mirrored, pose 15.
        if (player.type == 1) {
            switch (player.facing) {
                case 1:
                    player.type = 0;
                    player.flipped = flagOff;
                    player.animIndex = 14;
                    break;
                case 2:
                    player.type = 0;
                    player.flipped = flagOff;
                    player.animIndex = 15;
                    break;
                case 3:
                    player.type = 0;
                    player.flipped = flagOn;
                    player.animIndex = 15;
                    break;
                case 4:
                    player.type = 0;
                    player.flipped = flagOn;
                    player.animIndex = 14;
                    break;
                // A facing outside 1 to 4 leaves form, pose and mirroring unchanged, while frame
                // and phase are still reset and updatePlayerView still runs.
                default:
                    break;
            }
        } else if (player.type == 4) {
            // Form 4 becomes form 3 with mirroring the reverse of the form 1 case: facings 1 and 2
            // are mirrored and 3 and 4 are not; pose 28 is for facings 1 and 4 and 29 for facings
            // 2 and 3. E.g. facing 1 gives form 3, mirrored, pose 28.
            switch (player.facing) {
                case 1:
                    player.type = 3;
                    player.flipped = flagOn;
                    player.animIndex = 28;
                    break;
                case 2:
                    player.type = 3;
                    player.flipped = flagOn;
                    player.animIndex = 29;
                    break;
                case 3:
                    player.type = 3;
                    player.flipped = flagOff;
                    player.animIndex = 29;
                    break;
                case 4:
                    player.type = 3;
                    player.flipped = flagOff;
                    player.animIndex = 28;
                    break;
                default:
                    break;
            }
        }
        // updatePlayerView runs last, after the new form, pose and mirroring are set, so it works with
        // the resulting state rather than the old one.
        updatePlayerView();
    }
}
