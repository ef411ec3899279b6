/*
 * Runs the per-frame play logic of a tile-scrolling game screen over shared public state: diagonal
 * fliers that free a companion, looping enemy animations, platforms that ferry a grabbed player
 * between two tile ends, contact damage, and a camera that chases the player. Every routine reads
 * and writes the same fields (enemies, movers, anchors, offsetX/offsetY, facingRight) rather than
 * passing values, so the order of calls matters. Grabbing sets hitIndex and grabbedIndex, which
 * updateMovers then uses to carry the player and one anchor. updateMovers sets facingRight, which
 * scrollView uses to pick the horizontal edge it tracks.
 */
package unnamed;

//---------------------------------------------------------------------------
public final class GameScreen extends EventHub {
	/**
	 * Camera tuning: scrollMargin is the dead zone and the decay floor for scrollCount,
	 * scrollSpeedLimit is the overshoot that speeds scrolling up, and scrollStep is how much
	 * scrollCount grows each time.
	 */
	public static int       scrollMargin, scrollSpeedLimit, scrollStep;
	/**
	 * Current camera step size; grown by scrollStep on large overshoot and decremented by one per
	 * scrollView call while above scrollMargin.
	 */
	public int              scrollCount;
	/**
	 * Trigger lines for scrolling, set to half the screen by initScroll; scrollMarginX is used
	 * when facing right and scrollLeftX otherwise.
	 */
	public int              scrollLeftX, scrollTopY, scrollBottomY;
	/**
	 * hitIndex is the anchor that touched a mover and grabbedIndex is that mover; both are only
	 * meaningful while moverGrabbed[grabbedIndex] is flagOn.
	 */
	public int              hitIndex, grabbedIndex;
	public boolean          hasPending;
	//--------------------------------------------------------------------------
	private void updateDiagonalMovers() {
		// The hit box sits at the target position and has the player's size, so a flier is caught
		// by the spot the camera follows, not only by player.bounds.
		Bounds flyBounds = new Bounds();
		new Bounds();
		flyBounds.x = getTargetX();
		flyBounds.y = getTargetY();
		flyBounds.width = player.bounds.width;
		flyBounds.height = player.bounds.height;
		int i = 0;
		// Only type-2 enemies with slots whose dirty flag is flagOn move. Directions 1 to 4 move
		// left-down, right-up, left-up and right-down by speedX and speedY per call.
		while (i < objectCount2) {
			if (enemies[i].slotId == 2) {
				int j = 0;
				while (j < Constants.slotCount) {
					if (enemies[i].slots[j].dirty == flagOn) {
						int direction;
						direction = enemies[i].slots[j].savedCount;
						if (direction == 1) {
							enemies[i].slots[j].saveState.x -= Constants.speedX;
							enemies[i].slots[j].saveState.y += Constants.speedY;
							enemies[i].slots[j].ticks++;
							// A catch ends the slot and places the companion at the player's
							// position shifted by offsetX/offsetY, raising pendingB and clearing
							// pendingA.
							if (rectsOverlap(enemies[i].slots[j].saveState, flyBounds)) {
								enemies[i].slots[j].ticks = 0;
								enemies[i].slots[j].dirty = flagOff;
								pendingA = flagOff;
								pendingB = flagOn;
								companion.enabled = flagOn;
								companion.state.x = player.bounds.x + offsetX;
								companion.state.y = player.bounds.y + offsetY;
							} else if (enemies[i].slots[j].ticks > 12) {
								enemies[i].slots[j].ticks = 0;
								enemies[i].slots[j].dirty = flagOff;
								companion.enabled = flagOn;
								pendingA = flagOn;
								pendingB = flagOff;
								companion.state.x = enemies[i].slots[j].saveState.x;
								companion.state.y = enemies[i].slots[j].saveState.y;
							}
						} else
							if (direction == 2) {
							enemies[i].slots[j].saveState.x += Constants.speedX;
							enemies[i].slots[j].saveState.y -= Constants.speedY;
							enemies[i].slots[j].ticks++;
							// Same catch and timeout handling as direction 1; only the signs of
							// the step differ.
							if (rectsOverlap(enemies[i].slots[j].saveState, flyBounds)) {
								enemies[i].slots[j].ticks = 0;
								enemies[i].slots[j].dirty = flagOff;
								pendingA = flagOff;
								pendingB = flagOn;
								companion.enabled = flagOn;
								companion.state.x = player.bounds.x + offsetX;
								companion.state.y = player.bounds.y + offsetY;
							} else if (enemies[i].slots[j].ticks > 12) {
								enemies[i].slots[j].ticks = 0;
								enemies[i].slots[j].dirty = flagOff;
								companion.enabled = flagOn;
								pendingA = flagOn;
								pendingB = flagOff;
								companion.state.x = enemies[i].slots[j].saveState.x;
								companion.state.y = enemies[i].slots[j].saveState.y;
							}
						} else
							if (direction == 3) {
							enemies[i].slots[j].saveState.x -= Constants.speedX;
							enemies[i].slots[j].saveState.y -= Constants.speedY;
							enemies[i].slots[j].ticks++;
							// Same catch and timeout handling as direction 1, moving up and left.
							if (rectsOverlap(enemies[i].slots[j].saveState, flyBounds)) {
								enemies[i].slots[j].ticks = 0;
								enemies[i].slots[j].dirty = flagOff;
								pendingA = flagOff;
								pendingB = flagOn;
								companion.enabled = flagOn;
								companion.state.x = player.bounds.x + offsetX;
								companion.state.y = player.bounds.y + offsetY;
							} else if (enemies[i].slots[j].ticks > 12) {
								enemies[i].slots[j].ticks = 0;
								enemies[i].slots[j].dirty = flagOff;
								companion.enabled = flagOn;
								pendingA = flagOn;
								pendingB = flagOff;
								companion.state.x = enemies[i].slots[j].saveState.x;
								companion.state.y = enemies[i].slots[j].saveState.y;
							}
						} else
							if (direction == 4) {
							enemies[i].slots[j].saveState.x += Constants.speedX;
							enemies[i].slots[j].saveState.y += Constants.speedY;
							enemies[i].slots[j].ticks++;
							// Same catch and timeout handling as direction 1, moving down and
							// right.
							if (rectsOverlap(enemies[i].slots[j].saveState, flyBounds)) {
								enemies[i].slots[j].ticks = 0;
								enemies[i].slots[j].dirty = flagOff;
								pendingA = flagOff;
								pendingB = flagOn;
								companion.enabled = flagOn;
								companion.state.x = player.bounds.x + offsetX;
								companion.state.y = player.bounds.y + offsetY;
							} else if (enemies[i].slots[j].ticks > 12) {
								enemies[i].slots[j].ticks = 0;
								enemies[i].slots[j].dirty = flagOff;
								companion.enabled = flagOn;
								pendingA = flagOn;
								pendingB = flagOff;
								companion.state.x = enemies[i].slots[j].saveState.x;
								companion.state.y = enemies[i].slots[j].saveState.y;
							}
						}
					}
					j++;
				}
			}
			i++;
		}
	}
	//---------------------------------------------------------------------------
	private void animateTypeThree() {
		int frames;
		int counter, i;
		i = 0;
		// Steps enabled, non-hidden type-3 enemies through layerBufferD. level counts up to
		// the group's frameCount, then returns to 0 while kind is set back to its own value, so
		// each group loops and never moves on to another. A kind outside 0 to 3 is left
		// untouched.
		while (i < objectCount2) {
			if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff && enemies[i].slotId == 3) {
				switch (enemies[i].kind) {
					case 0:
						enemies[i].level++;
						// frameCount is read from the group for the current kind; for example,
						// with 4 frames, ticks run 1, 2, 3 and reset to 0 on the fourth call.
						frames = layerBufferD.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].level;
						if (counter >= frames) {
							enemies[i].level = 0;
							enemies[i].kind = 0;
						}
						break;
					case 1:
						enemies[i].level++;
						frames = layerBufferD.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].level;
						if (counter >= frames) {
							enemies[i].level = 0;
							enemies[i].kind = 1;
						}
						break;
					case 2:
						enemies[i].level++;
						frames = layerBufferD.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].level;
						if (counter >= frames) {
							enemies[i].level = 0;
							enemies[i].kind = 2;
						}
						break;
					case 3:
						enemies[i].level++;
						frames = layerBufferD.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].level;
						if (counter >= frames) {
							enemies[i].level = 0;
							enemies[i].kind = 3;
						}
						break;
				}// end switch
			}// end if
			i++;
		}// end for
	}// end function
	//------------------------------------------------------------------------
	private void animateTypeFour() {
		int frames;
		int counter, i;
		i = 0;
		// Same looping scheme as animateTypeThree, but for type-4 enemies, layerBufferE and kinds
		// 0 to 11; i++ sits inside the extra block, so the loop still advances once per enemy.
		while (i < objectCount2) {
			{
				if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff && enemies[i].slotId == 4) {
					switch (enemies[i].kind) {
						case 0:
							enemies[i].level++;
							frames = layerBufferE.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].level;
							if (counter >= frames) {
								enemies[i].level = 0;
								enemies[i].kind = 0;
							}
							break;
						case 1:
							enemies[i].level++;
							frames = layerBufferE.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].level;
							if (counter >= frames) {
								enemies[i].level = 0;
								enemies[i].kind = 1;
							}
							break;
						case 2:
							enemies[i].level++;
							frames = layerBufferE.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].level;
							if (counter >= frames) {
								enemies[i].level = 0;
								enemies[i].kind = 2;
							}
							break;
						case 3:
							enemies[i].level++;
							frames = layerBufferE.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].level;
							if (counter >= frames) {
								enemies[i].level = 0;
								enemies[i].kind = 3;
							}
							break;
						case 4:
							enemies[i].level++;
							frames = layerBufferE.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].level;
							// This group resets only when level equals frameCount exactly,
							// unlike the other cases, which reset at or above it.
							if (counter == frames) {
								enemies[i].level = 0;
								enemies[i].kind = 4;
							}
							break;
						case 5:
							enemies[i].level++;
							frames = layerBufferE.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].level;
							if (counter >= frames) {
								enemies[i].level = 0;
								enemies[i].kind = 5;
							}
							break;
						case 6:
							enemies[i].level++;
							frames = layerBufferE.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].level;
							if (counter >= frames) {
								enemies[i].level = 0;
								enemies[i].kind = 6;
							}
							break;
						case 7:
							enemies[i].level++;
							frames = layerBufferE.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].level;
							if (counter >= frames) {
								enemies[i].level = 0;
								enemies[i].kind = 7;
							}
							break;
						case 8:
							enemies[i].level++;
							frames = layerBufferE.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].level;
							if (counter >= frames) {
								enemies[i].level = 0;
								enemies[i].kind = 8;
							}
							break;
						case 9:
							enemies[i].level++;
							frames = layerBufferE.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].level;
							if (counter >= frames) {
								enemies[i].level = 0;
								enemies[i].kind = 9;
							}
							break;
						case 10:
							enemies[i].level++;
							frames = layerBufferE.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].level;
							if (counter >= frames) {
								enemies[i].level = 0;
								enemies[i].kind = 10;
							}
							break;
						case 11:
							enemies[i].level++;
							frames = layerBufferE.frameGroups[enemies[i].kind].frameCount;
							counter = enemies[i].level;
							if (counter >= frames) {
								enemies[i].level = 0;
								enemies[i].kind = 11;
							}
							break;
					}// end switch
				}// end if
				i++;
			}// end for
		}
	}// end function
	//------------------------------------------------------------------------
	private void animateTypeOne() {
		int frames;
		int counter, i;
		i = 0;
		while (i < objectCount2) {
			// Same looping scheme as animateTypeThree, for type-1 enemies drawn from layerBufferB.
			if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff && enemies[i].slotId == 1) {
				switch (enemies[i].kind) {
					case 0:
						enemies[i].level++;
						frames = layerBufferB.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].level;
						if (counter >= frames) {
							enemies[i].level = 0;
							enemies[i].kind = 0;
						}
						break;
					case 1:
						enemies[i].level++;
						frames = layerBufferB.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].level;
						if (counter >= frames) {
							enemies[i].level = 0;
							enemies[i].kind = 1;
						}
						break;
					case 2:
						enemies[i].level++;
						frames = layerBufferB.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].level;
						if (counter >= frames) {
							enemies[i].level = 0;
							enemies[i].kind = 2;
						}
						break;
					case 3:
						enemies[i].level++;
						frames = layerBufferB.frameGroups[enemies[i].kind].frameCount;
						counter = enemies[i].level;
						if (counter >= frames) {
							enemies[i].level = 0;
							enemies[i].kind = 3;
						}
						break;
				}// end switch
			}// end if
			i++;
		}// end for
	}// end function
	//------------------------------------------------------------------------
	private void updateMovers() {
		new Bounds();
		int end1, end2;
		int i, j;
		i = 0;
		// The body does not use j, so each visible mover is updated Constants.anchorCount times
		// per call. Each of those passes counts as one tick of elapsed.
		while (i < moverCount) {
			j = 0;
			while (j < Constants.anchorCount) {
				if (movers[i].visible2) {
					// Index-5 movers run diagonally between two horizontal tile ends. For example,
					// with tileWidth 16, moverBoundsA[i][1]=2 and moverBoundsB[i][1]=10, end1 is
					// 48 and end2 is 160.
					if (movers[i].index == 5) {
						end1 = moverBoundsA[i][1] * tileWidth + tileWidth;
						end2 = moverBoundsB[i][1] * tileWidth;
						// The far-end test adds canvas height minus one tile to x, so the mover
						// turns before its left edge reaches end2. Reaching that end sets finished
						// to flagOn, and reaching end1 sets it to flagOff.
						if (movers[i].state.x + canvas.getHeight() - tileWidth >= end2) {
							movers[i].finished = flagOn;
							movers[i].elapsed++;
						} else if (movers[i].state.x <= end1) {
							movers[i].finished = flagOff;
							movers[i].elapsed++;
						}
						if (movers[i].finished) {
							// elapsed works as a pause timer: -1 means moving. Arriving at an end
							// bumps it to 0 and then once per pass, and motion resumes only past
							// 50, giving a 51-pass wait before it is reset to -1.
							if (movers[i].elapsed > 50 || movers[i].elapsed == -1) {
								movers[i].state.x -= Constants.shiftX;
								movers[i].state.y += Constants.shiftY;
								// A grabbed mover carries the player and the gripping anchor by
								// the same step, so the grip point stays inside the mover's
								// diamond on the next checkGrab.
								if (moverGrabbed[i] == flagOn && grabbedIndex == i) {
									player.bounds.x -= Constants.shiftX;
									player.bounds.y += Constants.shiftY;
									anchors[hitIndex].x -= Constants.shiftX;
									anchors[hitIndex].y += Constants.shiftY;
									// Moving left here makes scrollView watch the left trigger
									// line.
									facingRight = flagOff;
								}
								movers[i].elapsed = -1;
							}
						} else {
							if (movers[i].elapsed > 50 || movers[i].elapsed == -1) {
								movers[i].state.x += Constants.shiftX;
								movers[i].state.y -= Constants.shiftY;
								if (moverGrabbed[i] == flagOn && grabbedIndex == i) {
									player.bounds.x += Constants.shiftX;
									player.bounds.y -= Constants.shiftY;
									anchors[hitIndex].x += Constants.shiftX;
									anchors[hitIndex].y -= Constants.shiftY;
									facingRight = flagOn;
								}
								movers[i].elapsed = -1;
							}
						}
					} else if (movers[i].index == 6) {
						// Index-6 movers run between two vertical ends. end1 gets an extra half
						// tile unless moverBoundsA[i][3] is 1, for example 3*16+8=56 with
						// tileWidth 16 and tileHeight 16.
						end1 = moverBoundsA[i][3] == 1 ? moverBoundsA[i][0] * tileWidth : moverBoundsA[i][0] * tileWidth + tileHeight / 2;
						end2 = moverBoundsB[i][0] * tileHeight;
						// When moverBoundsB[i][3] is not 1, the bottom test uses y plus half a
						// tile, so the mover turns half a tile earlier.
						if (moverBoundsB[i][3] == 1) {
							if (movers[i].state.y >= end2) {
								movers[i].finished = flagOff;
								movers[i].elapsed++;
							}
						} else if (movers[i].state.y + tileHeight / 2 >= end2) {
							movers[i].finished = flagOff;
							movers[i].elapsed++;
						}
						// This top check runs after the bottom checks, so if both ends match in
						// one pass, the top wins and finished ends up flagOn.
						if (movers[i].state.y <= end1) {
							movers[i].finished = flagOn;
							movers[i].elapsed++;
						}
						if (movers[i].finished) {
							// finished flagOn moves down and right, and flagOff moves up and left,
							// with the same 51-pass pause at each end as index 5.
							if (movers[i].elapsed > 50 || movers[i].elapsed == -1) {
								movers[i].state.x += Constants.shiftX;
								movers[i].state.y += Constants.shiftY;
								if (moverGrabbed[i] == flagOn && grabbedIndex == i) {
									player.bounds.x += Constants.shiftX;
									player.bounds.y += Constants.shiftY;
									anchors[hitIndex].x += Constants.shiftX;
									anchors[hitIndex].y += Constants.shiftY;
									facingRight = flagOn;
								}
								movers[i].elapsed = -1;
							}
						} else {
							if (movers[i].elapsed > 50 || movers[i].elapsed == -1) {
								movers[i].state.x -= Constants.shiftX;
								movers[i].state.y -= Constants.shiftY;
								if (moverGrabbed[i] == flagOn && grabbedIndex == i) {
									player.bounds.x -= Constants.shiftX;
									player.bounds.y -= Constants.shiftY;
									anchors[hitIndex].x -= Constants.shiftX;
									anchors[hitIndex].y -= Constants.shiftY;
									facingRight = flagOff;
								}
								movers[i].elapsed = -1;
							}
						}
					}
				}// end if
				j++;
			}
			i++;
		}// end for
	}// end function
	//------------------------------------------------------------------------
	private void checkGrab() {
		new Bounds();
		Bounds box = new Bounds();
		boolean canGrab;
		int[][] points;
		Point grip;
		Point[] chs;
		int i, j;
		// canGrab is set from the player's type and animation frame. Type 0 frame 11, type 3
		// frames 4 or 10, type 2 frames 6 or 7, and type 4 frames 26 or 27 set it, and any frame
		// that sets it makes the method return at once. The second type-0 branch is never reached,
		// because the first one catches type 0.
		canGrab = flagOff;
		if (player.type == 0) {
			switch (player.animIndex) {
				case 11:
					canGrab = flagOn;
					break;
			}
		} else
			if (player.type == 3) {
			switch (player.animIndex) {
				case 4:
				case 10:
					canGrab = flagOn;
					break;
			}
		} else
			if (player.type == 2) {
			switch (player.animIndex) {
				case 6:
				case 7:
					canGrab = flagOn;
					break;
			}
		} else
			if (player.type == 4) {
			switch (player.animIndex) {
				case 26:
				case 27:
					canGrab = flagOn;
					break;
			}
		} else
			if (player.type == 0) {
			switch (player.animIndex) {
				case 27:
					canGrab = flagOn;
					break;
			}
		}
		if (canGrab != flagOff) {
			return;
		}
		i = 0;
		while (i < moverCount) {
			if (movers[i].visible2 == flagOn) {
				// With box.width equal to canvas width, the centring term on the next line is 0.
				// For the height, for example with canvas height 40, (20-40)>>1 gives -10, and the
				// +4 makes -6.
				box.width = canvas.getWidth();// grab box
				box.height = canvas.getHeight();// grab box
				box.x = offsetX + movers[i].state.x + (canvas.getWidth() - box.width >> 1);
				box.y = offsetY + movers[i].state.y + (canvas.getHeight() / 2 - box.height >> 1) + 4;
				switch (player.type) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
						if (movers[i].index == 5) {
							// The four points are the midpoints of the box's left, top, right and
							// bottom edges, forming a diamond that is tested for each anchor in
							// screen space.
							points = new int[][] {
									{ box.x, box.y + box.height / 2 },
									{ box.x + box.width / 2, box.y },
									{ box.x + box.width, box.y + box.height / 2 },
									{ box.x + box.width / 2, box.y + box.height } };
							chs = new Point[Constants.cornerCount];
							j = 0;
							while (j < Constants.cornerCount) {
								chs[j] = new Point();
								j++;
							}
							j = 0;
							while (j < Constants.cornerCount) {
								chs[j].set(points[j][0], points[j][1]);
								j++;
							}
							grip = new Point();
							j = 0;
							while (j < Constants.anchorCount) {
								grip.x = anchors[j].x + offsetX;
								grip.y = anchors[j].y + offsetY;
								new Rect2().set(grip.x, grip.y, 2, 2);
								// The first anchor inside the diamond records hitIndex and
								// grabbedIndex and marks the player as holding. Each miss clears
								// moverGrabbed[i], so a mover no anchor touches ends up ungrabbed.
								if (containsPoint(chs, 4, grip)) {
									hitIndex = j;
									grabbedIndex = i;
									moverGrabbed[i] = flagOn;
									player.holding = flagOn;
									break;
								} else {
									moverGrabbed[i] = flagOff;
								}
								if (moverGrabbed[i] == flagOn) {
									break;
								}
								j++;
							}
						} else if (movers[i].index == 6) {
							// Same diamond test as for index-5 movers; the two branches differ
							// only in the mover index they accept.
							points = new int[][] {
									{ box.x, box.y + box.height / 2 },
									{ box.x + box.width / 2, box.y },
									{ box.x + box.width, box.y + box.height / 2 },
									{ box.x + box.width / 2, box.y + box.height } };
							chs = new Point[Constants.cornerCount];
							j = 0;
							while (j < Constants.cornerCount) {
								chs[j] = new Point();
								j++;
							}
							j = 0;
							while (j < Constants.cornerCount) {
								chs[j].set(points[j][0], points[j][1]);
								j++;
							}
							grip = new Point();
							j = 0;
							while (j < Constants.anchorCount) {
								grip.x = anchors[j].x + offsetX;
								grip.y = anchors[j].y + offsetY;
								new Rect2().set(grip.x, grip.y, 2, 2);
								if (containsPoint(chs, 4, grip)) {
									hitIndex = j;
									grabbedIndex = i;
									moverGrabbed[i] = flagOn;
									player.holding = flagOn;
									break;
								} else {
									moverGrabbed[i] = flagOff;
								}
								if (moverGrabbed[i] == flagOn) {
									break;
								}
								j++;
							}
						}
						break;
				}
			}// end if
			i++;
		}// end for
	}// end function
	//------------------------------------------------------------------------
	private void applyContactDamage() {
		Bounds lBounds = new Bounds();
		int i;
		boolean canHit;
		// Players of type 0 or 1 in frames 0 or 1 cannot be hurt; every other type and frame can.
		canHit = flagOn;
		lBounds.width = player.bounds.width;
		lBounds.height = player.bounds.height / 2;
		lBounds.x = player.bounds.x;
		lBounds.y = player.bounds.y + lBounds.height / 2;
		switch (player.type) {
			case 0:
			case 1:
				switch (player.animIndex) {
					case 0:
					case 1:
						canHit = flagOff;
						break;
				}
				break;
		}
		i = 0;
		while (i < objectCount2) {
			// Only enabled, non-hidden enemies of type 0 or 3 hurt, using the full player.bounds.
			// Damage is applied on every call while they overlap, for example 2*contactDamage per
			// frame, and enemies[i].blinkState is set to 1.
			if (enemies[i].enabled == flagOn && enemies[i].hidden == flagOff) {
				if (enemies[i].slotId == 0 || enemies[i].slotId == 3) {
					if (rectsOverlap(enemies[i].state, player.bounds) && canHit) {
						player.energy -= Constants.contactDamage * 2;
						enemies[i].blinkState = 1;
					}
				}
			}
			i++;
		}
	}// end function
	//------------------------------------------------------------------------
	private void scrollView() {
		int scrollX0, scrollY0;
		int scrollX, scrollY;
		int x, y;
		int maxScrollX, maxScrollY;
		scrollX0 = getScrollX();
		scrollY0 = getScrollY();
		x = getTargetX();
		y = getTargetY();
		// Map size in pixels, for example 50 columns of 16 gives 800. The camera scrolls right
		// only while the current scroll is at most 800 minus screen width minus scrollMargin.
		maxScrollX = mapCols * tileWidth;
		maxScrollY = mapRows * tileHeight;
		int limit = GameScreen.scrollSpeedLimit;
		// scrollCount decays by one per call down to scrollMargin, and hasPending stays flagOn
		// while it is above that floor.
		if (scrollCount > scrollMargin) {
			scrollCount--;
			hasPending = flagOn;
		} else {
			hasPending = flagOff;
		}
		if (facingRight) {
			if (x > scrollMarginX) {
				// Distance past the trigger line: with scrollMarginX 120 and target x 150, scrollX
				// is 30. Within scrollMargin the camera moves by the raw distance, and beyond it
				// by scrollCount. scrollCount grows by scrollStep once the overshoot past
				// scrollMargin exceeds scrollSpeedLimit.
				scrollX = Math.abs(x - scrollMarginX);
				if (scrollX0 <= maxScrollX - GameScreen2.screenWidth - scrollMargin) {
					if (scrollX >= scrollMargin) {
						if (scrollX - scrollMargin > limit) {
							scrollCount += GameScreen.scrollStep;
						}
						scrollX = scrollCount;
					}
					setScrollX(scrollX0 + scrollX);
				}
			}
		} else {
			if (x < scrollLeftX) {
				scrollX = Math.abs(x - scrollLeftX);
				// Leftward scrolling stops once the scroll reaches 0 or less, but a single step
				// can still take it below 0.
				if (scrollX0 > 0) {
					if (scrollX >= scrollMargin) {
						if (scrollX - scrollMargin > limit) {
							scrollCount += GameScreen.scrollStep;
						}
						scrollX = scrollCount;
					}
					setScrollX(scrollX0 - scrollX);
				}
			}
		}
		// The two vertical checks are separate ifs, and each can raise scrollCount, so both
		// trigger lines are tested every call.
		if (y > scrollBottomY) {
			scrollY = Math.abs(y - scrollBottomY);
			if (scrollY0 <= maxScrollY - GameScreen2.screenHeight - scrollMargin) {
				if (scrollY >= scrollMargin) {
					if (scrollY - scrollMargin > limit) {
						scrollCount += GameScreen.scrollStep;
					}
					scrollY = scrollCount;
				}
				setScrollY(scrollY0 + scrollY);
			}
		}
		if (y < scrollTopY) {
			scrollY = Math.abs(y - scrollTopY);
			if (scrollY0 > 0) {
				if (scrollY >= scrollMargin) {
					if (scrollY - scrollMargin > limit) {
						scrollCount += GameScreen.scrollStep;
					}
					scrollY = scrollCount;
				}
				setScrollY(scrollY0 - scrollY);
			}
		}
	}// end function
	//--------------------------------------------------------------------------
	private int getScrollX() {
		// offsetX holds the negated scroll, so this returns the scroll position in world pixels.
		return -offsetX;
	}
	//--------------------------------------------------------------------------
	private int getScrollY() {
		return -offsetY;
	}
	//--------------------------------------------------------------------------
	private void initScroll() {
		// The cast applies before the division, so a screen width of 240 puts both horizontal
		// trigger lines at 120. The vertical lines sit 10 pixels below centre, for example 170 for
		// height 320.
		scrollMarginX = scrollLeftX = (short)GameScreen2.screenWidth / 2;
		scrollTopY = scrollBottomY = (short)GameScreen2.screenHeight / 2 + 10;
		grounded = flagOff;
		blockLeft = flagOff;
		blockUp = flagOff;
		blockDown = flagOff;
		blockRight = flagOff;
		facingRight = flagOff;
	}
	//--------------------------------------------------------------------------
	private static void initButtons() {
		// Fills positions for entries 0 to 14 from the screen size and sprite widths. Entry 6 sits
		// two entry-8 widths from the right edge, for example 240-40=200, and entry 5 is 100 to
		// its left.
		buttonX[4] = 50;
		buttonY[4] = 225;
		buttonX[6] = GameScreen2.screenWidth - (objectTypes[8].width << 1);
		buttonY[6] = 270;
		buttonX[5] = buttonX[6] - 100;
		buttonY[5] = buttonY[6];
		// Entries 0 to 3 form a 2x2 grid 100 pixels apart, starting at (2, 180).
		buttonX[0] = 2;
		buttonY[0] = 180;
		buttonX[2] = buttonX[0];
		buttonY[2] = buttonY[0] + 100;
		buttonX[1] = buttonX[0] + 100;
		buttonY[1] = buttonY[0];
		buttonX[3] = buttonX[0] + 100;
		buttonY[3] = buttonY[0] + 100;
		buttonX[7] = GameScreen2.screenWidth - objectTypes[11].width - 5;
		buttonY[7] = 5;
		buttonX[9] = 0;
		// Subtraction binds tighter than the shift, so this is (screenHeight - width) / 2, for
		// example (320-32)>>1 = 144, which centres vertically.
		buttonY[9] = GameScreen2.screenHeight - objectTypes[9].width >> 1;
		buttonX[8] = GameScreen2.screenWidth - objectTypes[9].width;
		buttonY[8] = GameScreen2.screenHeight - objectTypes[9].width >> 1;
		// Entries 10 and 11 are centred horizontally at the top and bottom edges, and entries 8,
		// 9, 12 and 13 are centred vertically at the left and right edges.
		buttonX[10] = GameScreen2.screenWidth - objectTypes[9].width >> 1;
		buttonY[10] = 0;
		buttonX[11] = GameScreen2.screenWidth - objectTypes[9].width >> 1;
		buttonY[11] = GameScreen2.screenHeight - objectTypes[9].width;
		buttonX[12] = 0;
		buttonY[12] = GameScreen2.screenHeight - objectTypes[9].width >> 1;
		buttonX[13] = GameScreen2.screenWidth - objectTypes[9].width;
		buttonY[13] = GameScreen2.screenHeight - objectTypes[9].width >> 1;
		buttonX[14] = 0;
		buttonY[14] = 0;
	}
}
//---------------------------------------------------------------------------
