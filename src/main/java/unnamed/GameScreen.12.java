/*
 * Runs the contact tests between the player-controlled actor and the enemies on the play screen,
 * and moves the actor between paired forms. checkEnemyHits first decides from the actor's form and
 * pose whether it can be hit at all. If it can, it walks the enemy array and builds one box per
 * live threat, positioned by scrollX and scrollY or by the bomb origin. For each box that overlaps
 * the actor it subtracts health, retires the projectile and sets a hurt pose chosen by facing and
 * form. revertForm is separate: it calls clearForm, resets the actor's frame and phase, swaps form
 * 1 for form 0 or form 4 for form 3, and then calls applyForm.
 */
package unnamed;

public final class GameScreen extends EventHub {
    /**
     * The actor whose form, pose, facing, frame, health, bounds and mirroring both methods read
     * and overwrite; every hit lowers its health by a Tuning damage amount.
     */
    public Actor actor;
    /**
     * Number of leading entries of enemies that checkEnemyHits scans, so the array must hold at
     * least this many elements or the loop indexes past its end.
     */
    public int enemyCount;
    /**
     * Each entry supplies active, defeated, kind, position, touching and a projectiles array;
     * kinds 0 and 3 index projectiles up to Tuning.shotSlots or Tuning.bombSlots, and kind 2 reads
     * slot 0.
     */
    public Enemy[] enemies;
    /**
     * With bombOriginY, the shared origin for every kind-4 bomb hitbox; all live bomb slots of a
     * kind-4 enemy get a box at this same point.
     */
    public int bombOriginX;
    public int bombOriginY;
    /**
     * Set when the beam overlaps the actor; checkEnemyHits only ever sets it, so whatever reads it
     * must also reset it.
     */
    public boolean beamHit;
    /**
     * With scrollY, the offset added to enemy, path, bomb and actor-bounds coordinates so they
     * line up with the actor's screen box before the overlap test.
     */
    public int scrollX;
    public int scrollY;
    /**
     * Sheet whose row 1 gives the bomb frame (offsets and size) used as the kind-4 hitbox.
     */
    public SpriteSheet bombSheet;
    /**
     * Every boolean in this code is stored and compared as yes or no instead of a literal, so a
     * flag counts as set only when it equals yes.
     */
    public boolean yes;
    public boolean no;
    public Engine engine;
    /**
     * The single beam shared by all kind-2 enemies: firing gates the test, and sprite with frame
     * supplies the hitbox.
     */
    public Beam beam;
    /**
     * Its current frame index selects which bombSheet frame sizes the bomb hitbox, so every slot
     * uses the same animation frame.
     */
    public Animation bombAnimation;

    // Tests the actor's hitbox against every active enemy and its projectiles,
    // applying damage and switching the actor to its hurt pose on contact.
    private void checkEnemyHits() {
        // The actor's box takes its position from actorScreenX and actorScreenY, and only its
        // width and height come from actor.bounds.
        Box actorBox = new Box();
        // One box is refilled for every projectile and bomb slot instead of being created per
        // test; only the beam case builds its own pair.
        Box targetBox = new Box();
        new Box();
        actorBox.x = actorScreenX();
        actorBox.y = actorScreenY();
        actorBox.width = actor.bounds.width;
        actorBox.height = actor.bounds.height;
        // Some poses of each form make the actor immune to hits.
        boolean vulnerable = yes;
        // Poses that grant immunity, by form: form 0 poses 0, 2, 3, 14, 15; form 1 poses 16, 18,
        // 19, 30, 31; form 2 poses 10 to 13 and 16 to 19; form 3 poses 0, 2, 6, 8, 12, 13; form 4
        // poses 18, 19, 22, 23, 28, 29. For example, form 2 in pose 12 sets vulnerable to no, so
        // nothing is tested this call.
        switch (actor.form) {
            // Form 0's list includes poses 14 and 15, the poses revertForm gives when it turns
            // form 1 into form 0.
            case 0:
                if (actor.pose != 0 && actor.pose != 14 && actor.pose != 2 && actor.pose != 3 && actor.pose != 15) {
                    break;
                }
                vulnerable = no;
                break;
            case 1:
                if (actor.pose != 16 && actor.pose != 30 && actor.pose != 18 && actor.pose != 19 && actor.pose != 31) {
                    break;
                }
                vulnerable = no;
                break;
            case 2:
                if (actor.pose != 10 && actor.pose != 11 && actor.pose != 12 && actor.pose != 13 && actor.pose != 16 && actor.pose != 17
                        && actor.pose != 18 && actor.pose != 19) {
                    break;
                }
                vulnerable = no;
                break;
            case 3:
                if (actor.pose != 8 && actor.pose != 2 && actor.pose != 6 && actor.pose != 0 && actor.pose != 12 && actor.pose != 13) {
                    break;
                }
                vulnerable = no;
                break;
            case 4:
                if (actor.pose != 22 && actor.pose != 23 && actor.pose != 18 && actor.pose != 19 && actor.pose != 28 && actor.pose != 29) {
                    break;
                }
                vulnerable = no;
                break;
            // A form outside 0 to 4 keeps vulnerable at yes, so it can always be hit.
            default:
                break;
        }
        // When the actor is immune the enemy scan is skipped completely, so no health is lost and
        // no projectile is retired; shots that overlap stay live and can still hit on a later
        // call.
        if (vulnerable == yes) {
            for (int i = 0; i < enemyCount; i++) {
                // Inactive or defeated enemies are skipped, so their leftover projectiles cannot
                // hurt the actor.
                if (enemies[i].active == yes && enemies[i].defeated == no && vulnerable == yes) {
                    // The enemy kind selects the threat: 0 shots, 1 body contact, 2 the shared
                    // beam, 3 path-driven shots, 4 bombs; any other kind does no harm.
                    switch (enemies[i].kind) {
                        case 0:
                            // Kind 0 checks each of the first Tuning.shotSlots projectile slots,
                            // so the projectiles array must be at least that long.
                            for (int j = 0; j < Tuning.shotSlots; j++) {
                                if (enemies[i].projectiles[j].live == yes) {
                                    // A shot's box is the enemy position plus scroll plus the
                                    // projectile's hitbox offset, e.g. position.x 100, scrollX -40
                                    // and hitbox.x 6 put the box's left edge at 66.
                                    targetBox.x = enemies[i].position.x + scrollX + enemies[i].projectiles[j].hitbox.x;
                                    targetBox.y = enemies[i].position.y + scrollY + enemies[i].projectiles[j].hitbox.y;
                                    targetBox.width = enemies[i].projectiles[j].hitbox.width;
                                    targetBox.height = enemies[i].projectiles[j].hitbox.height;
                                    if (intersects(targetBox, actorBox)) {
                                        // Each overlapping shot takes Tuning.shotDamage, so two
                                        // shots hitting in the same call take it twice.
                                        actor.health -= Tuning.shotDamage;
                                        // Retiring the shot right after the hit stops the same
                                        // projectile from hurting again on the next call.
                                        enemies[i].projectiles[j].live = no;
                                        // Hurt poses are set by facing: facings 1 and 4 share one
                                        // set and facings 2 and 3 share the other. Form 1 is left
                                        // as it is for shots, because none of these branches
                                        // handle it.
                                        switch (actor.facing) {
                                            case 1:
                                                if (actor.form == 0) {
                                                    if (actor.pose == 0 && actor.pose == 1) {
                                                        break;
                                                    }
                                                    // Form 0 gets pose 5 for every facing.
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                // Form 3 gets pose 9 when facing 1 or 4 and pose 3
                                                // when facing 2 or 3.
                                                if (actor.form == 3) {
                                                    if (actor.pose == 2 && actor.pose == 8) {
                                                        break;
                                                    }
                                                    actor.pose = 9;
                                                    break;
                                                }
                                                // Form 2 gets pose 4 when facing 1 or 4 and pose 5
                                                // when facing 2 or 3; the pose is set even if the
                                                // actor is already in it.
                                                if (actor.form == 2) {
                                                    actor.pose = 4;
                                                    break;
                                                }
                                                // Form 4 gets pose 24 when facing 1 or 4; facings 2
                                                // and 3 give 25.
                                                if (actor.form == 4) {
                                                    actor.pose = 24;
                                                }
                                                break;
                                            case 2:
                                                if (actor.form == 0) {
                                                    if (actor.pose == 0 && actor.pose == 1) {
                                                        break;
                                                    }
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    if (actor.pose == 2 && actor.pose == 8) {
                                                        break;
                                                    }
                                                    actor.pose = 3;
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 25;
                                                }
                                                break;
                                            case 3:
                                                if (actor.form == 0) {
                                                    if (actor.pose == 0 && actor.pose == 1) {
                                                        break;
                                                    }
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    // Facing 3 is the only facing where form 3 keeps its
                                                    // current pose when that pose is 0, 2, 6 or 8. Any
                                                    // other pose becomes 3.
                                                    if (actor.pose != 2 && actor.pose != 8 && actor.pose != 0 && actor.pose != 6) {
                                                        actor.pose = 3;
                                                    }
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 25;
                                                }
                                                break;
                                            case 4:
                                                if (actor.form == 0) {
                                                    if (actor.pose == 0 && actor.pose == 1) {
                                                        break;
                                                    }
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    if (actor.pose == 2 && actor.pose == 8) {
                                                        break;
                                                    }
                                                    actor.pose = 9;
                                                    break;
                                                }
                                                // Only facing 4 also rewinds form 2's frame to 0, so
                                                // for this facing pose 4 starts from its first
                                                // frame; for facing 1 the frame index carries over.
                                                if (actor.form == 2) {
                                                    actor.pose = 4;
                                                    actor.frame = 0;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 24;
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
                            // Kind 1 has no projectile to retire, so Tuning.shotDamage is
                            // subtracted on every call while touching stays yes.
                            if (enemies[i].touching == yes) {
                                actor.health -= Tuning.shotDamage;
                                // Same facing and form table as for shots, but with no pose guard,
                                // so form 3 facing 3 always switches to pose 3.
                                switch (actor.facing) {
                                    case 1:
                                        if (actor.form == 0) {
                                            actor.pose = 5;
                                            break;
                                        }
                                        if (actor.form == 3) {
                                            actor.pose = 9;
                                            break;
                                        }
                                        if (actor.form == 2) {
                                            actor.pose = 4;
                                            break;
                                        }
                                        if (actor.form == 4) {
                                            actor.pose = 24;
                                        }
                                        break;
                                    case 2:
                                        if (actor.form == 0) {
                                            actor.pose = 5;
                                            break;
                                        }
                                        if (actor.form == 3) {
                                            actor.pose = 3;
                                            break;
                                        }
                                        if (actor.form == 2) {
                                            actor.pose = 5;
                                            break;
                                        }
                                        if (actor.form == 4) {
                                            actor.pose = 25;
                                        }
                                        break;
                                    case 3:
                                        if (actor.form == 0) {
                                            actor.pose = 5;
                                            break;
                                        }
                                        if (actor.form == 3) {
                                            actor.pose = 3;
                                            break;
                                        }
                                        if (actor.form == 2) {
                                            actor.pose = 5;
                                            break;
                                        }
                                        if (actor.form == 4) {
                                            actor.pose = 25;
                                        }
                                        break;
                                    case 4:
                                        if (actor.form == 0) {
                                            actor.pose = 5;
                                            break;
                                        }
                                        if (actor.form == 3) {
                                            actor.pose = 9;
                                            break;
                                        }
                                        if (actor.form == 2) {
                                            actor.pose = 4;
                                            break;
                                        }
                                        if (actor.form == 4) {
                                            actor.pose = 24;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 2:
                            {
                                new Frame();
                                Box beamBox = new Box();
                                Box bodyBox = new Box();
                                // The beam is one shared object, so every active kind-2 enemy
                                // repeats this test against the same beam while it fires.
                                if (beam.firing == yes) {
                                    // Row 0 of the beam sprite at beam.frame gives the hit area,
                                    // so the box changes size and offset as the beam animates.
                                    Frame beamFrame = beam.sprite.getFrame(0, beam.frame, 0);
                                    // The beam box is the frame offset plus projectile slot 0's
                                    // hitbox offset, with no scroll added. The body box is shifted
                                    // by scroll instead, and uses actor.bounds.x and .y rather
                                    // than actorScreenX and actorScreenY.
                                    beamBox.x = beamFrame.x + enemies[i].projectiles[0].hitbox.x;
                                    beamBox.y = beamFrame.y + enemies[i].projectiles[0].hitbox.y;
                                    beamBox.width = beamFrame.width;
                                    beamBox.height = beamFrame.height;
                                    bodyBox.x = actor.bounds.x + scrollX;
                                    bodyBox.y = actor.bounds.y + scrollY;
                                    bodyBox.width = actor.bounds.width;
                                    bodyBox.height = actor.bounds.height;
                                    if (intersects(beamBox, bodyBox)) {
                                        // Nothing is retired here, so an overlap costs
                                        // Tuning.beamDamage on every call for as long as the beam
                                        // keeps firing and the boxes overlap.
                                        actor.health -= Tuning.beamDamage;
                                        beamHit = yes;
                                        switch (actor.facing) {
                                            case 1:
                                                if (actor.form == 0) {
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    actor.pose = 9;
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    actor.pose = 4;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 24;
                                                    break;
                                                }
                                                // Form 1 gets a hurt pose, 21, only from the beam,
                                                // for all four facings; shots, contact and bombs
                                                // leave its pose alone.
                                                if (actor.form == 1) {
                                                    actor.pose = 21;
                                                }
                                                break;
                                            case 2:
                                                if (actor.form == 0) {
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    actor.pose = 3;
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 25;
                                                    break;
                                                }
                                                if (actor.form == 1) {
                                                    actor.pose = 21;
                                                }
                                                break;
                                            case 3:
                                                if (actor.form == 0) {
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    actor.pose = 3;
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 25;
                                                    break;
                                                }
                                                if (actor.form == 1) {
                                                    actor.pose = 21;
                                                }
                                                break;
                                            case 4:
                                                if (actor.form == 0) {
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    actor.pose = 9;
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    actor.pose = 4;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 24;
                                                    break;
                                                }
                                                if (actor.form == 1) {
                                                    actor.pose = 21;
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
                            // Kind 3 scans Tuning.bombSlots slots but takes Tuning.shotDamage per
                            // hit, not Tuning.bombDamage.
                            for (int j = 0; j < Tuning.bombSlots; j++) {
                                if (enemies[i].projectiles[j].live == yes) {
                                    // The position is read from the projectile's pathX and pathY
                                    // at index j, the slot number, plus scroll and hitbox offset;
                                    // e.g. pathX[2] 80, scrollX 10 and hitbox.x 4 give x 94 for
                                    // slot 2.
                                    targetBox.x = enemies[i].projectiles[j].pathX[j] + scrollX + enemies[i].projectiles[j].hitbox.x;
                                    targetBox.y = enemies[i].projectiles[j].pathY[j] + scrollY + enemies[i].projectiles[j].hitbox.y;
                                    targetBox.width = enemies[i].projectiles[j].hitbox.width;
                                    targetBox.height = enemies[i].projectiles[j].hitbox.height;
                                    if (intersects(targetBox, actorBox)) {
                                        actor.health -= Tuning.shotDamage;
                                        // Retiring the path shot keeps one hit from draining
                                        // health on consecutive calls.
                                        enemies[i].projectiles[j].live = no;
                                        switch (actor.facing) {
                                            case 1:
                                                if (actor.form == 0) {
                                                    if (actor.pose == 0 && actor.pose == 1) {
                                                        break;
                                                    }
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    if (actor.pose == 2 && actor.pose == 8) {
                                                        break;
                                                    }
                                                    actor.pose = 9;
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    actor.pose = 4;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 24;
                                                }
                                                break;
                                            case 2:
                                                if (actor.form == 0) {
                                                    if (actor.pose == 0 && actor.pose == 1) {
                                                        break;
                                                    }
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    if (actor.pose == 2 && actor.pose == 8) {
                                                        break;
                                                    }
                                                    actor.pose = 3;
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 25;
                                                }
                                                break;
                                            case 3:
                                                if (actor.form == 0) {
                                                    if (actor.pose == 0 && actor.pose == 1) {
                                                        break;
                                                    }
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    if (actor.pose == 2 && actor.pose == 8) {
                                                        break;
                                                    }
                                                    actor.pose = 3;
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 25;
                                                }
                                                break;
                                            case 4:
                                                if (actor.form == 0) {
                                                    if (actor.pose == 0 && actor.pose == 1) {
                                                        break;
                                                    }
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    if (actor.pose == 2 && actor.pose == 8) {
                                                        break;
                                                    }
                                                    actor.pose = 9;
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    // As with shots, only facing 4 rewinds form 2's
                                                    // frame.
                                                    actor.pose = 4;
                                                    actor.frame = 0;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 24;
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
                            new Frame();
                            // Kind 4 bombs all start from bombOriginX and bombOriginY, so what
                            // separates one slot's box from another's is only its heading.
                            for (int j = 0; j < Tuning.bombSlots; j++) {
                                if (enemies[i].projectiles[j].live == yes) {
                                    // The frame comes from bombSheet row 1 at bombAnimation.frame;
                                    // its offsets and size move with the animation, so the hitbox
                                    // grows and shifts while the bomb animates.
                                    Frame bombFrame = bombSheet.getFrame(1, bombAnimation.frame, 0);
                                    // Heading 1 places the box below the frame: y = origin +
                                    // frame.y + frame.height + scroll, e.g. bombOriginY 50,
                                    // frame.y -8, height 16 and scrollY 0 give 58, and x takes no
                                    // frame offset. Other headings use origin + frame offset on
                                    // both axes.
                                    if (enemies[i].projectiles[j].heading == 1) {
                                        targetBox.x = bombOriginX + scrollX;
                                        targetBox.y = bombOriginY + bombFrame.y + bombFrame.height + scrollY;
                                    } else {
                                        targetBox.x = bombOriginX + bombFrame.x + scrollX;
                                        targetBox.y = bombOriginY + bombFrame.y + scrollY;
                                    }
                                    targetBox.width = bombFrame.width;
                                    targetBox.height = bombFrame.height;
                                    new Frame().set(actorBox.x, actorBox.y, actorBox.width, actorBox.height);
                                    new Frame().set(targetBox.x, targetBox.y, targetBox.width, targetBox.height);
                                    if (intersects(targetBox, actorBox)) {
                                        // A bomb costs Tuning.bombDamage and its slot is retired,
                                        // so each bomb hurts the actor once.
                                        actor.health -= Tuning.bombDamage;
                                        enemies[i].projectiles[j].live = no;
                                        switch (actor.facing) {
                                            case 1:
                                                if (actor.form == 0) {
                                                    if (actor.pose == 0 && actor.pose == 1) {
                                                        break;
                                                    }
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    if (actor.pose == 2 && actor.pose == 8) {
                                                        break;
                                                    }
                                                    actor.pose = 9;
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    actor.pose = 4;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 24;
                                                }
                                                break;
                                            case 2:
                                                if (actor.form == 0) {
                                                    if (actor.pose == 0 && actor.pose == 1) {
                                                        break;
                                                    }
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    if (actor.pose == 2 && actor.pose == 8) {
                                                        break;
                                                    }
                                                    actor.pose = 3;
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 25;
                                                }
                                                break;
                                            case 3:
                                                if (actor.form == 0) {
                                                    if (actor.pose == 0 && actor.pose == 1) {
                                                        break;
                                                    }
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    if (actor.pose == 2 && actor.pose == 8) {
                                                        break;
                                                    }
                                                    actor.pose = 3;
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 25;
                                                }
                                                break;
                                            case 4:
                                                if (actor.form == 0) {
                                                    if (actor.pose == 0 && actor.pose == 1) {
                                                        break;
                                                    }
                                                    actor.pose = 5;
                                                    break;
                                                }
                                                if (actor.form == 3) {
                                                    if (actor.pose == 2 && actor.pose == 8) {
                                                        break;
                                                    }
                                                    actor.pose = 9;
                                                    break;
                                                }
                                                if (actor.form == 2) {
                                                    actor.pose = 4;
                                                    actor.frame = 0;
                                                    break;
                                                }
                                                if (actor.form == 4) {
                                                    actor.pose = 24;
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
        // clearForm runs while actor.form still holds the old form, before any field changes, so
        // it sees the form being left.
        clearForm();
        actor.frame = 0;
        // Every revert restarts at frame 0 with phase 3, even for forms that are not 1 or 4 and so
        // keep their form.
        actor.phase = 3;
        // Form 1 becomes form 0: facings 1 and 2 are unmirrored and facings 3 and 4 are mirrored;
        // pose 14 is for facings 1 and 4 and 15 for facings 2 and 3. E.g. facing 3 gives form 0,
        // mirrored, pose 15.
        if (actor.form == 1) {
            switch (actor.facing) {
                case 1:
                    actor.form = 0;
                    actor.mirrored = no;
                    actor.pose = 14;
                    break;
                case 2:
                    actor.form = 0;
                    actor.mirrored = no;
                    actor.pose = 15;
                    break;
                case 3:
                    actor.form = 0;
                    actor.mirrored = yes;
                    actor.pose = 15;
                    break;
                case 4:
                    actor.form = 0;
                    actor.mirrored = yes;
                    actor.pose = 14;
                    break;
                // A facing outside 1 to 4 leaves form, pose and mirroring unchanged, while frame
                // and phase are still reset and applyForm still runs.
                default:
                    break;
            }
        } else if (actor.form == 4) {
            // Form 4 becomes form 3 with mirroring the reverse of the form 1 case: facings 1 and 2
            // are mirrored and 3 and 4 are not; pose 28 is for facings 1 and 4 and 29 for facings
            // 2 and 3. E.g. facing 1 gives form 3, mirrored, pose 28.
            switch (actor.facing) {
                case 1:
                    actor.form = 3;
                    actor.mirrored = yes;
                    actor.pose = 28;
                    break;
                case 2:
                    actor.form = 3;
                    actor.mirrored = yes;
                    actor.pose = 29;
                    break;
                case 3:
                    actor.form = 3;
                    actor.mirrored = no;
                    actor.pose = 29;
                    break;
                case 4:
                    actor.form = 3;
                    actor.mirrored = no;
                    actor.pose = 28;
                    break;
                default:
                    break;
            }
        }
        // applyForm runs last, after the new form, pose and mirroring are set, so it works with
        // the resulting state rather than the old one.
        applyForm();
    }
}
