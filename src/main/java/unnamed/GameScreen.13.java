/*
 * Runs the per-step gameplay logic for one player against a table of enemies. Everything works on
 * shared public fields rather than on parameters. Collision checks compare reduced hit boxes
 * shifted by offsetX and offsetY, subtract fixed Constants damage, mark enemies dead and add to
 * game.offsetY. Movement shifts the player, its anchors or its projectiles by deltaX and deltaY
 * along one of four diagonal directions, while player type 4 only steers companion2. The level-end
 * check counts cleared stages and sets GameScreen2 state codes, and the animation update steps
 * player frames, chains states and can switch the player to another type.
 */
package unnamed;

// Gameplay screen: collision handling between the player and the enemies, movement of the
// player's attacks and projectiles, the level-end check and the player animation update.
public final class GameScreen extends EventHub {
	/**
	 * For each live enemy, builds its hit box and tests it against the player's current attack:
	 * melee types 0 and 1 compare bounds directly, while type 3 tests every projectile slot.
	 */
	private void checkCollisions() {
		int i;
		int i2;
		Bounds collisionBox;
		int i3;
		Bounds collisionBox2;
		Bounds collisionBox3 = new Bounds();
		Bounds collisionBox4 = new Bounds();
		for (i = 0; i < objectCount2; i++) {
			// Hit box of the enemy: a smaller box inside its bounds, shifted by the view offset
			collisionBox3.width = enemies[i].state.width / 4;
			collisionBox3.height = enemies[i].state.height / 2;
			collisionBox3.x = (enemies[i].state.x + offsetX) + collisionBox3.width;
			collisionBox3.y = (enemies[i].state.y + offsetY) + enemies[i].state.height / 4;
			// Inactive or dead enemies are skipped entirely, so no damage or state change reaches
			// them.
			if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff) {
				switch (player.type) {
					case 0:
					case 1:
						collisionBox4.width = player.bounds.width / 4;
						collisionBox4.height = player.bounds.height / 2;
						collisionBox4.x = (player.bounds.x + offsetX) + collisionBox4.width;
						collisionBox4.y = (player.bounds.y + offsetY) + collisionBox4.height;
						// The player must be in action state 1; any other mode leaves every
						// enemy untouched this step.
						if (player.mode == 1) {
							for (i2 = 0; i2 < objectCount2; i2++) {
								// hitDone[0] is raised before the overlap test, so one swing tests
								// overlap only once, against the first enemy reached while the
								// flag is clear; nothing in this class lowers it again.
								if (player.hitDone[0] == flagOff) {
									player.hitDone[0] = flagOn;
									if (rectsOverlap(player.bounds, enemies[i2].state)) {
										if (player.type == 0) {
											// Example with primaryDamage 5: an enemy at health 3
											// drops to -2 and dies, but one at health 5 drops to 0
											// and survives, because only a negative result counts
											// as a kill in this method.
											enemies[i2].health -= Constants.primaryDamage;
										} else {
											enemies[i2].health -= Constants.secondaryDamage;
										}
										if (enemies[i2].health < 0) {
											if (enemies[i].slotId == 0) {
												game.offsetY += 10;
											} else if (enemies[i].slotId == 1) {
												game.offsetY += 20;
											} else if (enemies[i].slotId == 2) {
												game.offsetY += 50;
											} else if (enemies[i].slotId == 3) {
												game.offsetY += 100;
											} else if (enemies[i].slotId == 4) {
												game.offsetY += 500;
											}
											// The death of a type 4 enemy also switches off the
											// shared animation sprite.
											if (enemies[i2].slotId == 4) {
												animation.visible = flagOff;
											}
											// Both flags are set so that the liveness test above
											// rejects this enemy from then on.
											enemies[i2].hidden = flagOn;
											enemies[i2].enabled = flagOff;
										} else {
											switch (enemies[i2].slotId) {
												case 0:
												case 1:
												case 3:
													enemies[i].blinkState = 1;
													break;
												case 2:
													// Direction codes 1 and 3 select state 4 and codes 2
													// and 4 select state 5; only code 4 leaves the enemy
													// unflipped.
													switch (enemies[i2].slots[0].savedCount) {
														case 1:
															enemies[i2].flipped = flagOn;
															enemies[i2].kind = 4;
															break;
														case 2:
															enemies[i2].flipped = flagOn;
															enemies[i2].kind = 5;
															break;
														case 3:
															enemies[i2].flipped = flagOn;
															enemies[i2].kind = 4;
															break;
														case 4:
															enemies[i2].flipped = flagOff;
															enemies[i2].kind = 5;
															break;
														default:
															break;
													}
													break;
												case 4:
													// Uses the same mapping as the type 2 case, but also
													// resets the frame so the new state plays from its
													// start.
													switch (enemies[i2].slots[0].savedCount) {
														case 1:
															enemies[i2].level = 0;
															enemies[i2].flipped = flagOn;
															enemies[i2].kind = 4;
															break;
														case 2:
															enemies[i2].level = 0;
															enemies[i2].flipped = flagOn;
															enemies[i2].kind = 5;
															break;
														case 3:
															enemies[i2].level = 0;
															enemies[i2].flipped = flagOn;
															enemies[i2].kind = 4;
															break;
														case 4:
															enemies[i2].level = 0;
															enemies[i2].flipped = flagOff;
															enemies[i2].kind = 5;
															break;
													}
												default:
													break;
											}
										}
									}
								}
							}
						}
						break;
					case 3:
						if (player.mode == 1) {
							// Each projectile slot has its own hitDone entry, and the enemy has
							// its own slots entry for it, both indexed by i3.
							for (i3 = 0; i3 < Constants.projectileCount; i3++) {
								collisionBox = player.projectiles[i3].saveState;
								collisionBox2 = collisionBox3;
								// The projectile's raw bounds are compared with the enemy hit box
								// built above, which already includes the view offset.
								if (player.hitDone[i3] == flagOff && rectsOverlap(collisionBox, collisionBox2)) {
									enemies[i].health -= Constants.primaryDamage;
									player.hitDone[i3] = flagOn;
									if (enemies[i].health < 0) {
										enemies[i].hidden = flagOn;
										enemies[i].enabled = flagOff;
										if (enemies[i].slotId == 0) {
											game.offsetY += 10;
										} else if (enemies[i].slotId == 1) {
											game.offsetY += 20;
										}
										if (enemies[i].slotId == 4) {
											animation.visible = flagOff;
										}
									} else {
										switch (enemies[i].slotId) {
											case 0:
											case 1:
											case 3:
												enemies[i].blinkState = 1;
												break;
											case 2:
												switch (enemies[i].slots[i3].savedCount) {
													case 1:
														enemies[i].flipped = flagOn;
														enemies[i].kind = 4;
														break;
													case 2:
														enemies[i].flipped = flagOn;
														enemies[i].kind = 5;
														break;
													case 3:
														enemies[i].flipped = flagOn;
														enemies[i].kind = 4;
														break;
													case 4:
														enemies[i].flipped = flagOff;
														enemies[i].kind = 5;
														break;
													default:
														break;
												}
												break;
											case 4:
												switch (enemies[i].slots[i3].savedCount) {
													case 1:
														enemies[i].level = 0;
														enemies[i].flipped = flagOn;
														enemies[i].kind = 4;
														break;
													case 2:
														enemies[i].level = 0;
														enemies[i].flipped = flagOn;
														enemies[i].kind = 5;
														break;
													case 3:
														enemies[i].level = 0;
														enemies[i].flipped = flagOn;
														enemies[i].kind = 4;
														break;
													case 4:
														enemies[i].level = 0;
														enemies[i].flipped = flagOff;
														enemies[i].kind = 5;
														break;
													default:
														break;
												}
											default:
												break;
										}
									}
									// A projectile that registers a hit is switched off whether or
									// not the enemy died, so one projectile damages at most one
									// enemy.
									player.projectiles[i3].dirty = flagOff;
								}
							}
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Applies one movement step according to player type; each branch returns at its end, so the
	 * behaviour of types 0/1, 3 and 4 never combines in one call.
	 */
	private void moveObjects() {
		int i;
		Bounds collisionBox;
		int i2;
		int i3;
		int i4;
		Bounds collisionBox2 = new Bounds();
		switch (player.type) {
			case 0:
			case 1:
				for (i = 0; i < objectCount2; i++) {
					if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff) {
						// Fresh boxes are made for each enemy; the enemy copy carries no view
						// offset, which matches the raw player bounds it is compared with.
						collisionBox2 = new Bounds();
						collisionBox = new Bounds();
						collisionBox.x = enemies[i].state.x;
						collisionBox.y = enemies[i].state.y;
						collisionBox.width = enemies[i].state.width;
						collisionBox.height = enemies[i].state.height;
						// Java groups this as (mode == 1 && animIndex == 0) || animIndex == 1, so
						// player animIndex 1 moves whatever the mode.
						if (player.mode == 1 && player.animIndex == 0 || player.animIndex == 1) {
							// Move the player and its anchor points in the current move direction
							switch (player.direction) {
								// Example with deltaX 3 and deltaY 2: direction 1 takes the player
								// from (100, 50) to (97, 52). Directions 1 and 3 face the player
								// left, and 2 and 4 face it right.
								case 1:
									player.bounds.x -= this.deltaX;
									player.bounds.y += this.deltaY;
									for (i2 = 0; i2 < Constants.anchorCount; i2++) {
										this.anchors[i2].x -= this.deltaX;
										this.anchors[i2].y += this.deltaY;
									}
									this.facingRight = flagOff;
									break;
								case 2:
									player.bounds.x += this.deltaX;
									player.bounds.y -= this.deltaY;
									for (i2 = 0; i2 < Constants.anchorCount; i2++) {
										this.anchors[i2].x += this.deltaX;
										this.anchors[i2].y -= this.deltaY;
									}
									this.facingRight = flagOn;
									break;
								case 3:
									player.bounds.x -= this.deltaX;
									player.bounds.y -= this.deltaY;
									for (i2 = 0; i2 < Constants.anchorCount; i2++) {
										this.anchors[i2].x -= this.deltaX;
										this.anchors[i2].y -= this.deltaY;
									}
									this.facingRight = flagOff;
									break;
								case 4:
									player.bounds.x += this.deltaX;
									player.bounds.y += this.deltaY;
									for (i2 = 0; i2 < Constants.anchorCount; i2++) {
										this.anchors[i2].x += this.deltaX;
										this.anchors[i2].y += this.deltaY;
									}
									this.facingRight = flagOn;
									break;
							}
							collisionBox2.x = player.bounds.x;
							collisionBox2.y = player.bounds.y;
							collisionBox2.width = player.bounds.width;
							collisionBox2.height = player.bounds.height;
							// Overlap is tested after the move, so contact made by this very step
							// counts.
							if (rectsOverlap(collisionBox2, collisionBox)) {
								// Contact puts the player into state 11 from frame 0 and damages
								// the enemy by the player type's amount; here health at zero or
								// below kills.
								player.animIndex = 11;
								player.frame = 0;
								this.dirty = flagOn;
								if (player.type == 0) {
									enemies[i].health -= Constants.primaryDamage;
								} else if (player.type == 1) {
									enemies[i].health -= Constants.secondaryDamage;
								}
								if (enemies[i].health <= 0) {
									enemies[i].hidden = flagOn;
									enemies[i].enabled = flagOff;
								}
							}
						}
					}
				}
				return;
			case 3:
				for (i3 = 0; i3 < objectCount2; i3++) {
					collisionBox2.x = enemies[i3].state.x + offsetX;
					collisionBox2.y = enemies[i3].state.y + offsetY;
					collisionBox2.width = enemies[i3].state.width;
					collisionBox2.height = enemies[i3].state.height;
					// If no enemy in the table is active, projectiles do not move this step.
					if (enemies[i3].enabled == flagOn && player.mode == 1) {
						// Move the active projectiles; those leaving the screen are switched off
						for (i4 = 0; i4 < Constants.projectileCount; i4++) {
							if (player.projectiles[i4].dirty == flagOn) {
								switch (player.direction) {
									case 1:
										player.projectiles[i4].saveState.x -= this.deltaX;
										player.projectiles[i4].saveState.y += this.deltaY;
										// A projectile is switched off once x leaves
										// 0..screenWidth or y leaves 0..screenHeight; a position
										// lying exactly on an edge stays active.
										if (player.projectiles[i4].saveState.x > GameScreen2.screenWidth || player.projectiles[i4].saveState.x < 0 || player.projectiles[i4].saveState.y < 0 || player.projectiles[i4].saveState.y > GameScreen2.screenHeight) {
											player.projectiles[i4].dirty = flagOff;
										}
										break;
									case 2:
										player.projectiles[i4].saveState.x += this.deltaX;
										player.projectiles[i4].saveState.y -= this.deltaY;
										if (player.projectiles[i4].saveState.x > GameScreen2.screenWidth || player.projectiles[i4].saveState.x < 0 || player.projectiles[i4].saveState.y < 0 || player.projectiles[i4].saveState.y > GameScreen2.screenHeight) {
											player.projectiles[i4].dirty = flagOff;
										}
										break;
									case 3:
										player.projectiles[i4].saveState.x -= this.deltaX;
										player.projectiles[i4].saveState.y -= this.deltaY;
										if (player.projectiles[i4].saveState.x > GameScreen2.screenWidth || player.projectiles[i4].saveState.x < 0 || player.projectiles[i4].saveState.y < 0 || player.projectiles[i4].saveState.y > GameScreen2.screenHeight) {
											player.projectiles[i4].dirty = flagOff;
										}
										break;
									case 4:
										player.projectiles[i4].saveState.x += this.deltaX;
										player.projectiles[i4].saveState.y += this.deltaY;
										if (player.projectiles[i4].saveState.x > GameScreen2.screenWidth || player.projectiles[i4].saveState.x < 0 || player.projectiles[i4].saveState.y < 0 || player.projectiles[i4].saveState.y > GameScreen2.screenHeight) {
											player.projectiles[i4].dirty = flagOff;
										}
										break;
									default:
										break;
								}
							}
						}
					}
				}
				return;
			case 4:
				// Type 4 steers companion2 only in action state 1 and player states 22 or 23. The
				// direction selects its flip and state; for example, direction 3 gives an
				// unflipped companion in state 1.
				if (player.mode == 1) {
					if (player.animIndex == 22 || player.animIndex == 23) {
						switch (player.facing) {
							case 1:
								companion2.flipped = flagOn;
								companion2.kind = 0;
								return;
							case 2:
								companion2.flipped = flagOn;
								companion2.kind = 1;
								return;
							case 3:
								companion2.flipped = flagOff;
								companion2.kind = 1;
								return;
							case 4:
								companion2.flipped = flagOff;
								companion2.kind = 0;
								return;
							default:
								return;
						}
					}
					return;
				}
				return;
			default:
				return;
		}
	}

	private void resetViewport() {
		Bounds viewBox = new Bounds();
		viewBox.x = -offsetX;
		viewBox.y = -offsetY;
		viewBox.width = GameScreen2.screenWidth;
		viewBox.height = GameScreen2.screenHeight;
	}

	/**
	 * Decides whether the current stage is cleared. When the last stage of the level is cleared,
	 * it totals the score and sets GameScreen2 state 9; otherwise it enters state 12.
	 */
	private void checkLevelEnd() {
		// Raised only by the state lists below; while it is raised, the rest of the method does
		// nothing.
		boolean gameEnd = flagOff;
		new Bounds();
		new Bounds();
		// The level end is not checked while the player is in one of these states
		switch (player.type) {
			case 0:
				if (player.animIndex == 4 || player.animIndex == 5 || player.animIndex == 30 || player.animIndex == 31 || player.animIndex == 14 || player.animIndex == 15) {
					gameEnd = flagOn;
					break;
				}
				break;
			case 2:
				if (player.animIndex == 3 || player.animIndex == 2 || player.animIndex == 16 || player.animIndex == 17 || player.animIndex == 18 || player.animIndex == 19 || player.animIndex == 4 || player.animIndex == 5) {
					gameEnd = flagOn;
					break;
				}
				break;
			case 3:
				if (player.animIndex == 8 || player.animIndex == 2 || player.animIndex == 22 || player.animIndex == 23 || player.animIndex == 9 || player.animIndex == 3 || player.animIndex == 24 || player.animIndex == 25) {
					gameEnd = flagOn;
					break;
				}
				break;
		}
		if (gameEnd == flagOff) {
			boolean heroInFront = flagOff;
			// Zero or any positive tile index returns without any change.
			if (this.currentTile < 0) {
				System.out.println(new StringBuffer().append("iCurrentTile :- ").append(this.currentTile).toString());
				// A single grabbed mover is enough to hold off the stage count.
				for (int i = 0; i < this.moverCount; i++) {
					if (this.moverGrabbed[i] == flagOn) {
						heroInFront = flagOn;
					}
				}
				if (heroInFront == flagOff && busy == flagOff) {
					// Counted once for each call that passes every test above; reaching
					// Constants.maxFails finishes the level.
					game.pendingX++;
					if (game.pendingX >= Constants.maxFails) {
						// All stages of the level are cleared: add up the score and finish the level
						GameScreen2.defaultColorIndex = (byte) stage;
						// Example: a level score of 30 and player health 5 give 30 * 100 + 5 =
						// 3005, which is added to the total before both level counters return to
						// zero.
						game.offsetY = (game.offsetY * 100) + player.energy;
						game.offsetX += game.offsetY;
						game.offsetY = 0;
						game.pendingX = 0;
						// The running total is published through GameScreen2.stepScale together
						// with state code 9, and only then are rendering paused and setVibration
						// called with 4.
						GameScreen2.stepScale = game.offsetX;
						GameScreen2.stateC = 9;
						gameCanvas.stopEffects();
						gameCanvas.setVibration((byte) 4);
					} else {
						GameScreen2.stateC = 12;
						// The code is stored in the static field first, so GameScreen2.stateC and
						// the state passed to enterState are both 12.
						enterState(GameScreen2.stateC, false);
					}
				}
			}
		}
	}

	/**
	 * Steps the animation of a type 2 player by one frame; other types return with no change. Each
	 * state advances its frame and wraps to 0 once the frame reaches that state's frameCount, and
	 * any state change happens only at that wrap.
	 */
	private void updatePlayerAnimation() {
		if (player.type == 2) {
			switch (player.animIndex) {
				case 0:
					player.frame++;
					// Example: with 6 frames, frame 5 becomes 6, reaches the count and wraps to 0.
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
					}
					break;
				case 1:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
					}
					break;
				case 2:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						// Each completed loop moves the player down by 2; state 2 calls init()
						// once loopCount exceeds 10, and state 3 once it exceeds 20. Both states
						// share the same counter.
						this.loopCount++;
						player.bounds.y += 2;
						this.facingRight = flagOn;
						if (loopCount > 10) {
							init();
						}
					}
					break;
				case 3:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						this.loopCount++;
						player.bounds.y += 2;
						this.facingRight = flagOn;
						player.animIndex = 3;
						if (loopCount > 20) {
							init();
						}
					}
					break;
				case 4:
					player.frame++;
					// actionDone stays raised on every frame of states 4 and 5, which then hand
					// over to states 6 and 7 respectively.
					this.actionDone = flagOn;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 6;
					}
					break;
				case 5:
					player.frame++;
					this.actionDone = flagOn;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 7;
					}
					break;
				case 6:
					player.frame++;
					// State 6 lowers actionDone on every frame, whereas state 7 lowers it only
					// when its loop wraps.
					this.actionDone = flagOff;
					if (player.frame >= player.renderer.frameGroups[6].frameCount) {
						player.frame = 0;
						player.animIndex = 6;
					}
					break;
				case 7:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 7;
						this.actionDone = flagOff;
					}
					break;
				case 8:
					// States 8 and 9 play once and then settle into the looping states 7 and 6.
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 7;
					}
					break;
				case 9:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 6;
					}
					break;
				case 10:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						// refreshLevels runs before the type switch and updatePlayerView runs
						// after it. If the direction is not one of the two listed, the type and
						// state stay as they were, but both calls still happen.
						refreshLevels();
						switch (player.facing) {
							case 1:
								// State 10 with direction 1 or 4, and state 11 with direction 2 or
								// 3, turn the player into type 0 in state 27. States 12 and 13
								// turn it into type 3 in state 10 or state 4 instead.
								player.type = 0;
								player.flipped = flagOff;
								player.animIndex = 27;
								break;
							case 4:
								player.type = 0;
								player.flipped = flagOn;
								player.animIndex = 27;
								break;
						}
						updatePlayerView();
					}
					break;
				case 11:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						refreshLevels();
						switch (player.facing) {
							case 2:
								player.type = 0;
								player.flipped = flagOff;
								player.animIndex = 27;
								break;
							case 3:
								player.type = 0;
								player.flipped = flagOn;
								player.animIndex = 27;
								break;
						}
						updatePlayerView();
					}
					break;
				case 12:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						refreshLevels();
						switch (player.facing) {
							case 1:
								player.type = 3;
								player.flipped = flagOn;
								player.animIndex = 10;
								break;
							case 4:
								player.type = 3;
								player.flipped = flagOff;
								player.animIndex = 10;
								break;
						}
						updatePlayerView();
					}
					break;
				case 13:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						refreshLevels();
						switch (player.facing) {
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
						}
						updatePlayerView();
					}
					break;
				case 14:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 14;
					}
					break;
				case 15:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						player.animIndex = 15;
					}
					break;
				case 16:
					// States 16 to 19 only loop their frames; they never change state here.
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						return;
					}
					return;
				case 17:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						return;
					}
					return;
				case 18:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						return;
					}
					return;
				case 19:
					player.frame++;
					if (player.frame >= player.renderer.frameGroups[player.animIndex].frameCount) {
						player.frame = 0;
						return;
					}
					return;
				default:
					return;
			}
		}
	}
}
