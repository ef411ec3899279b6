/*
 * Runs the per-step gameplay logic for one player against a table of enemies. Everything works on
 * shared public fields rather than on parameters. Collision checks compare reduced hit boxes
 * shifted by offsetX and offsetY, subtract fixed GameConfig damage, mark enemies dead and add to
 * game.levelScore. Movement shifts the player, its anchors or its projectiles by deltaX and deltaY
 * along one of four diagonal directions, while player type 4 only steers companion2. The level-end
 * check counts cleared stages and sets GameScreen2 state codes, and the animation update steps
 * player frames, chains states and can switch the player to another type.
 */
package unnamed;

// Gameplay screen: collision handling between the player and the enemies, movement of the
// player's attacks and projectiles, the level-end check and the player animation update.
public final class GameScreen extends EventHub {
	/**
	 * Copied into GameScreen2.defaultColorIndex as a byte when a level is completed, so values
	 * above 127 wrap to negatives.
	 */
	public static int stage;
	/**
	 * Every boolean state in this class is written and compared through flagOn and flagOff rather
	 * than literals, so the two must hold opposite values for any check here to mean anything.
	 */
	public boolean flagOn;
	public boolean flagOff;
	public GameView gameCanvas;
	public Player player;
	public Sprite animation;
	public CompanionSprite companion2;
	/**
	 * Step size applied to x on each movement call; whether it is added or subtracted depends on
	 * the move direction.
	 */
	public int deltaX;
	public int deltaY;
	/**
	 * Counts completed loops of player states 2 and 3; once it passes 10 or 20 respectively,
	 * init() is called.
	 */
	public int loopCount;
	/**
	 * Only a negative value starts the stage-clear check in checkLevelEnd.
	 */
	public int currentTile;
	/**
	 * Raised when the player's body touches an enemy in moveObjects; nothing in this class lowers
	 * it.
	 */
	public boolean dirty;
	/**
	 * Raised during player states 4 and 5 and lowered in states 6 and 7.
	 */
	public boolean actionDone;
	public boolean facingRight;
	/**
	 * Shifted by the same amounts as the player bounds, so the anchors keep their position
	 * relative to the player; only the first GameConfig.anchorCount entries move.
	 */
	public Point[] anchors;
	public int offsetX;
	public int offsetY;
	/**
	 * Only the first objectCount2 entries are ever read, so the array must be at least that long.
	 */
	public SlotTable[] enemies;
	/**
	 * Read up to moverCount; a single entry equal to flagOn holds off stage completion.
	 */
	public boolean[] moverGrabbed;
	public int objectCount2;
	public int moverCount;
	public GameScreen2 game;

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
			collisionBox3.width = enemies[i].bounds.width / 4;
			collisionBox3.height = enemies[i].bounds.height / 2;
			collisionBox3.x = (enemies[i].bounds.x + offsetX) + collisionBox3.width;
			collisionBox3.y = (enemies[i].bounds.y + offsetY) + enemies[i].bounds.height / 4;
			// Inactive or dead enemies are skipped entirely, so no damage or state change reaches
			// them.
			if (enemies[i].active == flagOn && enemies[i].dead == flagOff) {
				switch (player.type) {
					case 0:
					case 1:
						collisionBox4.width = player.bounds.width / 4;
						collisionBox4.height = player.bounds.height / 2;
						collisionBox4.x = (player.bounds.x + offsetX) + collisionBox4.width;
						collisionBox4.y = (player.bounds.y + offsetY) + collisionBox4.height;
						// The player must be in action state 1; any other actionState leaves every
						// enemy untouched this step.
						if (player.actionState == 1) {
							for (i2 = 0; i2 < objectCount2; i2++) {
								// hitDone[0] is raised before the overlap test, so one swing tests
								// overlap only once, against the first enemy reached while the
								// flag is clear; nothing in this class lowers it again.
								if (player.hitDone[0] == flagOff) {
									player.hitDone[0] = flagOn;
									if (rectsOverlap(player.bounds, enemies[i2].bounds)) {
										if (player.type == 0) {
											// Example with primaryDamage 5: an enemy at health 3
											// drops to -2 and dies, but one at health 5 drops to 0
											// and survives, because only a negative result counts
											// as a kill in this method.
											enemies[i2].health -= GameConfig.primaryDamage;
										} else {
											enemies[i2].health -= GameConfig.secondaryDamage;
										}
										if (enemies[i2].health < 0) {
											if (enemies[i].type == 0) {
												game.levelScore += 10;
											} else if (enemies[i].type == 1) {
												game.levelScore += 20;
											} else if (enemies[i].type == 2) {
												game.levelScore += 50;
											} else if (enemies[i].type == 3) {
												game.levelScore += 100;
											} else if (enemies[i].type == 4) {
												game.levelScore += 500;
											}
											// The death of a type 4 enemy also switches off the
											// shared animation sprite.
											if (enemies[i2].type == 4) {
												animation.active = flagOff;
											}
											// Both flags are set so that the liveness test above
											// rejects this enemy from then on.
											enemies[i2].dead = flagOn;
											enemies[i2].active = flagOff;
										} else {
											switch (enemies[i2].type) {
												case 0:
												case 1:
												case 3:
													enemies[i].hurt = 1;
													break;
												case 2:
													// Direction codes 1 and 3 select state 4 and codes 2
													// and 4 select state 5; only code 4 leaves the enemy
													// unflipped.
													switch (enemies[i2].hits[0].direction) {
														case 1:
															enemies[i2].flipped = flagOn;
															enemies[i2].state = 4;
															break;
														case 2:
															enemies[i2].flipped = flagOn;
															enemies[i2].state = 5;
															break;
														case 3:
															enemies[i2].flipped = flagOn;
															enemies[i2].state = 4;
															break;
														case 4:
															enemies[i2].flipped = flagOff;
															enemies[i2].state = 5;
															break;
														default:
															break;
													}
													break;
												case 4:
													// Uses the same mapping as the type 2 case, but also
													// resets the frame so the new state plays from its
													// start.
													switch (enemies[i2].hits[0].direction) {
														case 1:
															enemies[i2].frame = 0;
															enemies[i2].flipped = flagOn;
															enemies[i2].state = 4;
															break;
														case 2:
															enemies[i2].frame = 0;
															enemies[i2].flipped = flagOn;
															enemies[i2].state = 5;
															break;
														case 3:
															enemies[i2].frame = 0;
															enemies[i2].flipped = flagOn;
															enemies[i2].state = 4;
															break;
														case 4:
															enemies[i2].frame = 0;
															enemies[i2].flipped = flagOff;
															enemies[i2].state = 5;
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
						if (player.actionState == 1) {
							// Each projectile slot has its own hitDone entry, and the enemy has
							// its own hits entry for it, both indexed by i3.
							for (i3 = 0; i3 < GameConfig.projectileCount; i3++) {
								collisionBox = player.projectiles[i3].bounds;
								collisionBox2 = collisionBox3;
								// The projectile's raw bounds are compared with the enemy hit box
								// built above, which already includes the view offset.
								if (player.hitDone[i3] == flagOff && rectsOverlap(collisionBox, collisionBox2)) {
									enemies[i].health -= GameConfig.primaryDamage;
									player.hitDone[i3] = flagOn;
									if (enemies[i].health < 0) {
										enemies[i].dead = flagOn;
										enemies[i].active = flagOff;
										if (enemies[i].type == 0) {
											game.levelScore += 10;
										} else if (enemies[i].type == 1) {
											game.levelScore += 20;
										}
										if (enemies[i].type == 4) {
											animation.active = flagOff;
										}
									} else {
										switch (enemies[i].type) {
											case 0:
											case 1:
											case 3:
												enemies[i].hurt = 1;
												break;
											case 2:
												switch (enemies[i].hits[i3].direction) {
													case 1:
														enemies[i].flipped = flagOn;
														enemies[i].state = 4;
														break;
													case 2:
														enemies[i].flipped = flagOn;
														enemies[i].state = 5;
														break;
													case 3:
														enemies[i].flipped = flagOn;
														enemies[i].state = 4;
														break;
													case 4:
														enemies[i].flipped = flagOff;
														enemies[i].state = 5;
														break;
													default:
														break;
												}
												break;
											case 4:
												switch (enemies[i].hits[i3].direction) {
													case 1:
														enemies[i].frame = 0;
														enemies[i].flipped = flagOn;
														enemies[i].state = 4;
														break;
													case 2:
														enemies[i].frame = 0;
														enemies[i].flipped = flagOn;
														enemies[i].state = 5;
														break;
													case 3:
														enemies[i].frame = 0;
														enemies[i].flipped = flagOn;
														enemies[i].state = 4;
														break;
													case 4:
														enemies[i].frame = 0;
														enemies[i].flipped = flagOff;
														enemies[i].state = 5;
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
									player.projectiles[i3].active = flagOff;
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
					if (enemies[i].active == flagOn && enemies[i].dead == flagOff) {
						// Fresh boxes are made for each enemy; the enemy copy carries no view
						// offset, which matches the raw player bounds it is compared with.
						collisionBox2 = new Bounds();
						collisionBox = new Bounds();
						collisionBox.x = enemies[i].bounds.x;
						collisionBox.y = enemies[i].bounds.y;
						collisionBox.width = enemies[i].bounds.width;
						collisionBox.height = enemies[i].bounds.height;
						// Java groups this as (actionState == 1 && state == 0) || state == 1, so
						// player state 1 moves whatever the actionState.
						if (player.actionState == 1 && player.state == 0 || player.state == 1) {
							// Move the player and its anchor points in the current move direction
							switch (player.moveDirection) {
								// Example with deltaX 3 and deltaY 2: direction 1 takes the player
								// from (100, 50) to (97, 52). Directions 1 and 3 face the player
								// left, and 2 and 4 face it right.
								case 1:
									player.bounds.x -= this.deltaX;
									player.bounds.y += this.deltaY;
									for (i2 = 0; i2 < GameConfig.anchorCount; i2++) {
										this.anchors[i2].x -= this.deltaX;
										this.anchors[i2].y += this.deltaY;
									}
									this.facingRight = flagOff;
									break;
								case 2:
									player.bounds.x += this.deltaX;
									player.bounds.y -= this.deltaY;
									for (i2 = 0; i2 < GameConfig.anchorCount; i2++) {
										this.anchors[i2].x += this.deltaX;
										this.anchors[i2].y -= this.deltaY;
									}
									this.facingRight = flagOn;
									break;
								case 3:
									player.bounds.x -= this.deltaX;
									player.bounds.y -= this.deltaY;
									for (i2 = 0; i2 < GameConfig.anchorCount; i2++) {
										this.anchors[i2].x -= this.deltaX;
										this.anchors[i2].y -= this.deltaY;
									}
									this.facingRight = flagOff;
									break;
								case 4:
									player.bounds.x += this.deltaX;
									player.bounds.y += this.deltaY;
									for (i2 = 0; i2 < GameConfig.anchorCount; i2++) {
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
								player.state = 11;
								player.frame = 0;
								this.dirty = flagOn;
								if (player.type == 0) {
									enemies[i].health -= GameConfig.primaryDamage;
								} else if (player.type == 1) {
									enemies[i].health -= GameConfig.secondaryDamage;
								}
								if (enemies[i].health <= 0) {
									enemies[i].dead = flagOn;
									enemies[i].active = flagOff;
								}
							}
						}
					}
				}
				return;
			case 3:
				for (i3 = 0; i3 < objectCount2; i3++) {
					collisionBox2.x = enemies[i3].bounds.x + offsetX;
					collisionBox2.y = enemies[i3].bounds.y + offsetY;
					collisionBox2.width = enemies[i3].bounds.width;
					collisionBox2.height = enemies[i3].bounds.height;
					// If no enemy in the table is active, projectiles do not move this step.
					if (enemies[i3].active == flagOn && player.actionState == 1) {
						// Move the active projectiles; those leaving the screen are switched off
						for (i4 = 0; i4 < GameConfig.projectileCount; i4++) {
							if (player.projectiles[i4].active == flagOn) {
								switch (player.moveDirection) {
									case 1:
										player.projectiles[i4].bounds.x -= this.deltaX;
										player.projectiles[i4].bounds.y += this.deltaY;
										// A projectile is switched off once x leaves
										// 0..screenWidth or y leaves 0..screenHeight; a position
										// lying exactly on an edge stays active.
										if (player.projectiles[i4].bounds.x > GameScreen2.screenWidth || player.projectiles[i4].bounds.x < 0 || player.projectiles[i4].bounds.y < 0 || player.projectiles[i4].bounds.y > GameScreen2.screenHeight) {
											player.projectiles[i4].active = flagOff;
										}
										break;
									case 2:
										player.projectiles[i4].bounds.x += this.deltaX;
										player.projectiles[i4].bounds.y -= this.deltaY;
										if (player.projectiles[i4].bounds.x > GameScreen2.screenWidth || player.projectiles[i4].bounds.x < 0 || player.projectiles[i4].bounds.y < 0 || player.projectiles[i4].bounds.y > GameScreen2.screenHeight) {
											player.projectiles[i4].active = flagOff;
										}
										break;
									case 3:
										player.projectiles[i4].bounds.x -= this.deltaX;
										player.projectiles[i4].bounds.y -= this.deltaY;
										if (player.projectiles[i4].bounds.x > GameScreen2.screenWidth || player.projectiles[i4].bounds.x < 0 || player.projectiles[i4].bounds.y < 0 || player.projectiles[i4].bounds.y > GameScreen2.screenHeight) {
											player.projectiles[i4].active = flagOff;
										}
										break;
									case 4:
										player.projectiles[i4].bounds.x += this.deltaX;
										player.projectiles[i4].bounds.y += this.deltaY;
										if (player.projectiles[i4].bounds.x > GameScreen2.screenWidth || player.projectiles[i4].bounds.x < 0 || player.projectiles[i4].bounds.y < 0 || player.projectiles[i4].bounds.y > GameScreen2.screenHeight) {
											player.projectiles[i4].active = flagOff;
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
				if (player.actionState == 1) {
					if (player.state == 22 || player.state == 23) {
						switch (player.direction) {
							case 1:
								companion2.flipped = flagOn;
								companion2.state = 0;
								return;
							case 2:
								companion2.flipped = flagOn;
								companion2.state = 1;
								return;
							case 3:
								companion2.flipped = flagOff;
								companion2.state = 1;
								return;
							case 4:
								companion2.flipped = flagOff;
								companion2.state = 0;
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
				if (player.state == 4 || player.state == 5 || player.state == 30 || player.state == 31 || player.state == 14 || player.state == 15) {
					gameEnd = flagOn;
					break;
				}
				break;
			case 2:
				if (player.state == 3 || player.state == 2 || player.state == 16 || player.state == 17 || player.state == 18 || player.state == 19 || player.state == 4 || player.state == 5) {
					gameEnd = flagOn;
					break;
				}
				break;
			case 3:
				if (player.state == 8 || player.state == 2 || player.state == 22 || player.state == 23 || player.state == 9 || player.state == 3 || player.state == 24 || player.state == 25) {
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
				if (heroInFront == flagOff && player.busy == flagOff) {
					// Counted once for each call that passes every test above; reaching
					// GameConfig.stagesPerLevel finishes the level.
					game.stagesCleared++;
					if (game.stagesCleared >= GameConfig.stagesPerLevel) {
						// All stages of the level are cleared: add up the score and finish the level
						GameScreen2.defaultColorIndex = (byte) stage;
						// Example: a level score of 30 and player health 5 give 30 * 100 + 5 =
						// 3005, which is added to the total before both level counters return to
						// zero.
						game.levelScore = (game.levelScore * 100) + player.health;
						game.totalScore += game.levelScore;
						game.levelScore = 0;
						game.stagesCleared = 0;
						// The running total is published through GameScreen2.stepScale together
						// with state code 9, and only then are rendering paused and setVibration
						// called with 4.
						GameScreen2.stepScale = game.totalScore;
						GameScreen2.stateC = 9;
						gameCanvas.pauseRender();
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
			switch (player.state) {
				case 0:
					player.frame++;
					// Example: with 6 frames, frame 5 becomes 6, reaches the count and wraps to 0.
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
					}
					break;
				case 1:
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
					}
					break;
				case 2:
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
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
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						this.loopCount++;
						player.bounds.y += 2;
						this.facingRight = flagOn;
						player.state = 3;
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
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						player.state = 6;
					}
					break;
				case 5:
					player.frame++;
					this.actionDone = flagOn;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						player.state = 7;
					}
					break;
				case 6:
					player.frame++;
					// State 6 lowers actionDone on every frame, whereas state 7 lowers it only
					// when its loop wraps.
					this.actionDone = flagOff;
					if (player.frame >= player.animationSet.animations[6].frameCount) {
						player.frame = 0;
						player.state = 6;
					}
					break;
				case 7:
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						player.state = 7;
						this.actionDone = flagOff;
					}
					break;
				case 8:
					// States 8 and 9 play once and then settle into the looping states 7 and 6.
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						player.state = 7;
					}
					break;
				case 9:
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						player.state = 6;
					}
					break;
				case 10:
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						// refreshLevels runs before the type switch and updatePlayerView runs
						// after it. If the direction is not one of the two listed, the type and
						// state stay as they were, but both calls still happen.
						refreshLevels();
						switch (player.direction) {
							case 1:
								// State 10 with direction 1 or 4, and state 11 with direction 2 or
								// 3, turn the player into type 0 in state 27. States 12 and 13
								// turn it into type 3 in state 10 or state 4 instead.
								player.type = 0;
								player.flipped = flagOff;
								player.state = 27;
								break;
							case 4:
								player.type = 0;
								player.flipped = flagOn;
								player.state = 27;
								break;
						}
						updatePlayerView();
					}
					break;
				case 11:
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						refreshLevels();
						switch (player.direction) {
							case 2:
								player.type = 0;
								player.flipped = flagOff;
								player.state = 27;
								break;
							case 3:
								player.type = 0;
								player.flipped = flagOn;
								player.state = 27;
								break;
						}
						updatePlayerView();
					}
					break;
				case 12:
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						refreshLevels();
						switch (player.direction) {
							case 1:
								player.type = 3;
								player.flipped = flagOn;
								player.state = 10;
								break;
							case 4:
								player.type = 3;
								player.flipped = flagOff;
								player.state = 10;
								break;
						}
						updatePlayerView();
					}
					break;
				case 13:
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						refreshLevels();
						switch (player.direction) {
							case 2:
								player.type = 3;
								player.flipped = flagOn;
								player.state = 4;
								break;
							case 3:
								player.type = 3;
								player.flipped = flagOff;
								player.state = 4;
								break;
						}
						updatePlayerView();
					}
					break;
				case 14:
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						player.state = 14;
					}
					break;
				case 15:
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						player.state = 15;
					}
					break;
				case 16:
					// States 16 to 19 only loop their frames; they never change state here.
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						return;
					}
					return;
				case 17:
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						return;
					}
					return;
				case 18:
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
						player.frame = 0;
						return;
					}
					return;
				case 19:
					player.frame++;
					if (player.frame >= player.animationSet.animations[player.state].frameCount) {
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
