/*
 * Runs per-frame game logic for a screen that holds a player, a companion sprite and an array of
 * slot-table objects. resolveBlockCollisions tests the player's bounds against a corner rectangle
 * of each live object and sets the object's state, facing and dirty flag. moveBlocks then slides
 * only the objects left not dirty back and forth. damageBlocksNearPuck and updatePuckState act
 * only while player kind 4 is in state 22 or 23: the companion wears down object health until its
 * animation sequence ends and moves the player to state 26 or 27. applyInput advances hold
 * counters, shots or companion aim, depending on player kind. Every boolean test compares against
 * the flagOn and flagOff fields rather than literals.
 */
package unnamed;

public final class GameScreen extends EventHub
{

	/**
	 * Copies the player's bounds into bounds1 once, then reuses bounds2 and bounds3 for every
	 * object. Corner codes map to rectangles of cornerWidth by cornerHeight: 1 is top-right, 2
	 * bottom-left, 3 bottom-right and 4 top-left. Setting dirty to flagOn here makes moveBlocks
	 * skip that object.
	 */
	private void resolveBlockCollisions()
	{
		Bounds bounds1 = new Bounds();
		Bounds bounds2 = new Bounds();
		Bounds bounds3 = new Bounds();
		bounds1.x = player.bounds.x;
		bounds1.y = player.bounds.y;
		bounds1.width = player.bounds.width;
		bounds1.height = player.bounds.height;
		// once set by a kind-2 object in state 4 or 5, every later object is skipped
		boolean flag = flagOff;
		for(int i = 0; i < objectCount2; i++)
		{
			switch (enemies[i].slotId)
			{
				// This test runs before the alive and destroyed filter, so even a dead kind-2
				// object in state 4 or 5 sets the flag. The object that sets it is itself skipped
				// as well.
				case 2: // '\002'
					if (enemies[i].kind == 5 || enemies[i].kind == 4)
						flag = flagOn;
					break;
			}
			// Only objects that are alive, not destroyed and reached before any trigger get past
			// this point.
			if (enemies[i].enabled != flagOn || enemies[i].hidden != flagOff || flag != flagOff)
				continue;
			switch (enemies[i].slotId)
			{
			case 0: // '\0'
				// Kind-0 objects walk Constants.firstSlotCount slots. A slot is handled only when
				// it is inactive and the object's delay is 0.
				for(int h = 0; h < Constants.firstSlotCount; h++)
				{
					if (enemies[i].slots[h].dirty != flagOff || enemies[i].delay != 0)
						continue;
					// A corner value outside 1 to 4 leaves the object unchanged, but placeUnitPart
					// still runs for that slot.
					switch (enemies[i].slots[h].savedCount)
					{
					case 1: // '\001'
						// The top-right rectangle hugs the object's right edge: for bounds.x 100,
						// width 40 and cornerWidth 10, it starts at x 130.
						bounds3.x = enemies[i].state.x + enemies[i].state.width - Constants.cornerWidth;
						bounds3.y = enemies[i].state.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR0 = new Rect2();
						eR0.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						// On overlap the object gets state 3 and dirty, so it holds still this
						// frame. Otherwise it gets state 0 and is free to move again.
						if (rectsOverlap(bounds1, bounds3))
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 3;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 0;
							enemies[i].dirty = flagOff;
						}
						break;

					case 2: // '\002'
						bounds3.x = enemies[i].state.x;
						bounds3.y = enemies[i].state.y + enemies[i].state.height - Constants.cornerHeight;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR1 = new Rect2();
						eR1.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 2;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 1;
							enemies[i].dirty = flagOff;
						}
						break;

					case 3: // '\003'
						bounds3.x = enemies[i].state.x + enemies[i].state.width - Constants.cornerWidth;
						bounds3.y = enemies[i].state.y + enemies[i].state.height - Constants.cornerHeight;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR2 = new Rect2();
						eR2.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 2;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 1;
							enemies[i].dirty = flagOff;
						}
						break;

					case 4: // '\004'
						bounds3.x = enemies[i].state.x;
						bounds3.y = enemies[i].state.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR3 = new Rect2();
						eR3.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 3;
							enemies[i].kind = 3;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 1;
							enemies[i].dirty = flagOff;
						}
						break;
					}
					// Runs after the corner branch, so it sees the state and facing just chosen
					// for slot h.
					placeUnitPart(i, h);
				}

				break;

			case 1: // '\001'
				// Kind-1 objects use only their top half as the hit zone: a height of 30 gives a
				// zone 15 high at the object's top.
				bounds2.x = enemies[i].state.x;
				bounds2.y = enemies[i].state.y;
				bounds2.width = enemies[i].state.width;
				bounds2.height = enemies[i].state.height / 2;
				// The object turns dirty whenever it overlaps with delay 0. A moveDirection other
				// than 3 or 4 keeps its old state and facing.
				if (rectsOverlap(bounds1, bounds2) && enemies[i].delay == 0)
				{
					enemies[i].dirty = flagOn;
					switch (enemies[i].moveDirection)
					{
					case 3: // '\003'
						enemies[i].flipped = flagOff;
						enemies[i].kind = 0;
						break;

					case 4: // '\004'
						enemies[i].flipped = flagOff;
						enemies[i].kind = 1;
						break;
					}
				}
				else
				{
					// Clearing dirty whenever there is no overlap, or delay is nonzero, lets
					// moveBlocks resume moving this object.
					enemies[i].dirty = flagOff;
				}
				break;

			case 2: // '\002'
				// Kind-2 objects never touch dirty or call placeUnitPart. Delay is checked inside
				// the overlap test, so a nonzero delay always lands in the state 9 or 10 branch.
				for(int h = 0; h < Constants.slotCount; h++)
				{
					if (enemies[i].slots[0].dirty != flagOff)
						continue;
					// Corners 1 and 4 give state 7 on overlap and 10 otherwise. Corners 2 and 3
					// give 6 or 9. Corners 1 and 2 face flipped.
					switch (enemies[i].slots[h].savedCount)
					{
					case 1: // '\001'
						bounds3.x = enemies[i].state.x + enemies[i].state.width - Constants.cornerWidth;
						bounds3.y = enemies[i].state.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR5 = new Rect2();
						eR5.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3) && enemies[i].delay == 0)
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 7;
						}
						else
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 10;
						}
						break;

					case 2: // '\002'
						bounds3.x = enemies[i].state.x;
						bounds3.y = enemies[i].state.y + enemies[i].state.height - Constants.cornerHeight;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR6 = new Rect2();
						eR6.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3) && enemies[i].delay == 0)
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 6;
						}
						else
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 9;
						}
						break;

					case 3: // '\003'
						bounds3.x = enemies[i].state.x + enemies[i].state.width - Constants.cornerWidth;
						bounds3.y = enemies[i].state.y + enemies[i].state.height - Constants.cornerHeight;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR7 = new Rect2();
						eR7.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3) && enemies[i].delay == 0)
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 6;
						}
						else
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 9;
						}
						break;

					case 4: // '\004'
						bounds3.x = enemies[i].state.x;
						bounds3.y = enemies[i].state.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR8 = new Rect2();
						eR8.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3) && enemies[i].delay == 0)
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 7;
						}
						else
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 10;
						}
						break;
					}
				}

				break;

			case 3: // '\003'
				// Kind 3 repeats the kind-0 slot and delay filter with its own states. Corners 1
				// and 4 give 2 on overlap and 3 otherwise; corners 2 and 3 give 0 or 1.
				for(int h = 0; h < Constants.slotCount; h++)
				{
					if (enemies[i].slots[h].dirty != flagOff || enemies[i].delay != 0)
						continue;
					switch (enemies[i].slots[h].savedCount)
					{
					case 1: // '\001'
						bounds3.x = enemies[i].state.x + enemies[i].state.width - Constants.cornerWidth;
						bounds3.y = enemies[i].state.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR9 = new Rect2();
						eR9.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 2;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 3;
							enemies[i].dirty = flagOff;
						}
						break;

					case 2: // '\002'
						bounds3.x = enemies[i].state.x;
						bounds3.y = enemies[i].state.y + enemies[i].state.height - Constants.cornerHeight;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR10 = new Rect2();
						eR10.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 0;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOn;
							enemies[i].kind = 1;
							enemies[i].dirty = flagOff;
						}
						break;

					case 3: // '\003'
						bounds3.x = enemies[i].state.x + enemies[i].state.width - Constants.cornerWidth;
						bounds3.y = enemies[i].state.y + enemies[i].state.height - Constants.cornerHeight;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR11 = new Rect2();
						eR11.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 0;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 1;
							enemies[i].dirty = flagOff;
						}
						break;

					case 4: // '\004'
						bounds3.x = enemies[i].state.x;
						bounds3.y = enemies[i].state.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR12 = new Rect2();
						eR12.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							enemies[i].flipped = flagOff;
							enemies[i].kind = 2;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].dirty = flagOff;
							enemies[i].flipped = flagOff;
							enemies[i].kind = 3;
						}
						break;
					}
					placeUnitPart(i, h);
				}

				break;

			case 4: // '\004'
				for(int h = 0; h < Constants.slotCount; h++)
				{
					if (enemies[i].slots[h].dirty != flagOff || enemies[i].kind == 4 && enemies[i].kind == 5)
						continue;
					// Corners 1 and 3 share the top-right rectangle, and corners 2 and 4 share the
					// top-left one.
					switch (enemies[i].slots[h].savedCount)
					{
					case 1: // '\001'
					case 3: // '\003'
						bounds3.x = enemies[i].state.x + enemies[i].state.width - Constants.cornerWidth;
						bounds3.y = enemies[i].state.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR13 = new Rect2();
						eR13.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							// A hit restarts the object's animation at frame 0 in state 3. It also
							// turns animation and rightFlipper to the same facing and sets
							// animation kind and state to 1.
							enemies[i].flipped = flagOn;
							enemies[i].level = 0;
							enemies[i].kind = 3;
							animation.flipped = flagOn;
							rightFlipper.flipped = flagOn;
							animation.kind = 1;
							animation.state = 1;
							enemies[i].dirty = flagOn;
						}
						else
						{
							// The miss branch for corners 1 and 3 leaves flipped as it was, while
							// the branch for 2 and 4 clears it.
							enemies[i].kind = 6;
							enemies[i].dirty = flagOff;
						}
						break;

					case 2: // '\002'
					case 4: // '\004'
						bounds3.x = enemies[i].state.x;
						bounds3.y = enemies[i].state.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR14 = new Rect2();
						eR14.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							enemies[i].flipped = flagOff;
							enemies[i].level = 0;
							enemies[i].kind = 3;
							animation.flipped = flagOff;
							rightFlipper.flipped = flagOff;
							animation.kind = 1;
							animation.state = 1;
							enemies[i].dirty = flagOn;
						}
						else
						{
							enemies[i].dirty = flagOff;
							enemies[i].flipped = flagOff;
							enemies[i].kind = 6;
						}
						break;
					}
					placeUnitPart(i, h);
				}

				break;
			}
		}

	}

	/**
	 * Moves only objects that are not dirty, alive, not destroyed and at delay 0. A moveDirection
	 * other than 3 or 4 moves nothing.
	 */
	private void moveBlocks()
	{
		for(int i = 0; i < objectCount2; i++)
		{
			if (enemies[i].dirty != flagOff || enemies[i].enabled != flagOn || enemies[i].hidden != flagOff || enemies[i].delay != 0)
				continue;
			switch (enemies[i].slotId)
			{
			case 3: // '\003'
				switch (enemies[i].moveDirection)
				{
				case 3: // '\003'
					enemies[i].flipped = flagOff;
					// The step is incremented before the move, so a reset to -1 yields steps 0 to
					// 21. That is 22 moves of 4 px left and 2 px up, 88 by 44 in all, before the
					// direction flips on the frame step passes 20.
					enemies[i].moveStep++;
					enemies[i].kind = 1;
					enemies[i].state.y -= 2;
					enemies[i].state.x -= 4;
					if (enemies[i].moveStep > 20)
					{
						enemies[i].moveDirection = 4;
						enemies[i].moveStep = -1;
						enemies[i].kind = 3;
					}
					break;

				case 4: // '\004'
					enemies[i].flipped = flagOff;
					enemies[i].moveStep++;
					enemies[i].kind = 3;
					// Direction 4 mirrors direction 3 with the same 22-step count, so the object
					// returns to where the leftward run began.
					enemies[i].state.x += 4;
					enemies[i].state.y += 2;
					if (enemies[i].moveStep > 20)
					{
						enemies[i].moveDirection = 3;
						enemies[i].moveStep = -1;
						enemies[i].kind = 1;
					}
					break;
				}
				break;

			case 1: // '\001'
				switch (enemies[i].moveDirection)
				{
				case 3: // '\003'
					enemies[i].flipped = flagOff;
					enemies[i].moveStep++;
					enemies[i].kind = 2;
					// Same back-and-forth as kind 3, but the per-frame distance and the run length
					// come from Constants.driftX, driftY and driftSteps. The states are 2 outward
					// and 3 back.
					enemies[i].state.y -= Constants.driftY;
					enemies[i].state.x -= Constants.driftX;
					if (enemies[i].moveStep > Constants.driftSteps)
					{
						enemies[i].moveDirection = 4;
						enemies[i].moveStep = -1;
						enemies[i].kind = 3;
					}
					break;

				case 4: // '\004'
					enemies[i].flipped = flagOff;
					enemies[i].moveStep++;
					enemies[i].kind = 3;
					enemies[i].state.x += Constants.driftX;
					enemies[i].state.y += Constants.driftY;
					if (enemies[i].moveStep > Constants.driftSteps)
					{
						enemies[i].moveDirection = 3;
						enemies[i].moveStep = -1;
						enemies[i].kind = 2;
					}
					break;
				}
				break;
			}
		}

	}

	/**
	 * Applies only while the player is kind 4 in state 22 or 23, the same gate updatePuckState
	 * uses.
	 */
	private void damageBlocksNearPuck()
	{
		Bounds bounds1 = new Bounds();
		Bounds bounds2 = new Bounds();
		if (player.type != 4 || player.animIndex != 23 && player.animIndex != 22)
			return;
		bounds1.x = companion2.state.x;
		bounds1.y = companion2.state.y;
		bounds1.width = companion2.state.width;
		bounds1.height = companion2.state.height;
		for(int i = 0; i < objectCount2; i++)
		{
			if (enemies[i].enabled != flagOn || enemies[i].hidden != flagOff)
				continue;
			// The hit zone is the top-left third of each object: a 60 by 45 object gives a 20 by
			// 15 zone. Integer division makes the zone 0 wide when the width is below 3.
			bounds2.x = enemies[i].state.x + offsetX;
			bounds2.y = enemies[i].state.y + offsetY;
			bounds2.width = enemies[i].state.width / 3;
			bounds2.height = enemies[i].state.height / 3;
			if (rectsOverlap(bounds1, bounds2))
			{
				// Damage repeats every frame the rectangles overlap. Once health reaches 0 or
				// less, the object is flagged destroyed and not alive, so all later loops skip it.
				enemies[i].health -= Constants.puckDamage;
				if (enemies[i].health <= 0)
				{
					enemies[i].hidden = flagOn;
					enemies[i].enabled = flagOff;
				}
			}
		}

	}

	/**
	 * Each player kind uses its own fields here. Kinds 0 and 1 do nothing while actionLock is
	 * nonzero.
	 */
	private void applyInput()
	{
		Bounds bounds1 = new Bounds();
		switch (player.type)
		{
		case 0: // '\0'
		case 1: // '\001'
			if (player.actionLock != 0 || player.actionLock != 0)
				return;
			// Each frame a direction 1 to 4 is held adds one to counter. With holdFrames 10, the
			// tenth such frame clears the flag, sets actionLock to 3 and enters state 11. A
			// direction outside 1 to 4 leaves counter untouched.
			switch (player.direction)
			{
			case 1: // '\001'
				blockUp = flagOn;
				active = flagOn;
				counter++;
				if (counter >= Constants.holdFrames)
				{
					blockUp = flagOff;
					active = flagOff;
					player.actionLock = 3;
					counter = 0;
					player.flipped = flagOff;
					player.animIndex = 11;
				}
				break;

			case 2: // '\002'
				blockDown = flagOn;
				active = flagOn;
				counter++;
				if (counter >= Constants.holdFrames)
				{
					blockDown = flagOff;
					active = flagOff;
					player.actionLock = 3;
					counter = 0;
					player.flipped = flagOff;
					player.animIndex = 11;
					dirty = flagOn;
				}
				break;

			case 3: // '\003'
				blockLeft = flagOn;
				active = flagOn;
				counter++;
				if (counter >= Constants.holdFrames)
				{
					blockLeft = flagOff;
					active = flagOff;
					player.actionLock = 3;
					counter = 0;
					// Left and right holds finish facing flipped, while up and down finish
					// unflipped. Only down and left also raise dirty.
					player.flipped = flagOn;
					player.animIndex = 11;
					dirty = flagOn;
				}
				break;

			case 4: // '\004'
				blockRight = flagOn;
				active = flagOn;
				counter++;
				if (counter >= Constants.holdFrames)
				{
					blockRight = flagOff;
					active = flagOff;
					counter = 0;
					player.actionLock = 3;
					player.flipped = flagOn;
					player.animIndex = 11;
				}
				break;
			}
			break;

		case 3: // '\003'
			// Shots move only while actionLock is 0. The screen bounds are inclusive, so a shot at
			// exactly x == screenWidth stays active.
			for(int i = 0; i < Constants.projectileCount; i++)
				if (player.projectiles[i].dirty == flagOn && player.actionLock == 0)
				{
					player.projectiles[i].saveState.x += deltaX;
					player.projectiles[i].saveState.y += deltaY;
					if (player.projectiles[i].saveState.x > GameScreen2.screenWidth || player.projectiles[i].saveState.x < 0 || player.projectiles[i].saveState.y < 0 || player.projectiles[i].saveState.y > GameScreen2.screenHeight)
					{
						player.projectiles[i].dirty = flagOff;
						player.actionLock = 0;
					}
				}

			break;

		case 4: // '\004'
			if (player.actionLock != 0 || player.animIndex != 22 && player.animIndex != 23)
				return;
			// Aim 1 and 4 pick companion state 0, and aim 2 and 3 pick state 1. Aim 1 and 2 face
			// flipped. The chosen state decides which end state updatePuckState gives the player.
			switch (player.facing)
			{
			case 1: // '\001'
				companion2.flipped = flagOn;
				companion2.kind = 0;
				break;

			case 2: // '\002'
				companion2.flipped = flagOn;
				companion2.kind = 1;
				break;

			case 3: // '\003'
				companion2.flipped = flagOff;
				companion2.kind = 1;
				break;

			case 4: // '\004'
				companion2.flipped = flagOff;
				companion2.kind = 0;
				break;
			}
			break;
		}
	}

	/**
	 * Steps the companion one frame per call. When the frame count reaches the length of the
	 * sequence for its current state, the companion is retired and the player moves to state 26
	 * (from state 0) or 27 (from state 1). That leaves states 22 and 23, which stops this method
	 * and damageBlocksNearPuck.
	 */
	private void updatePuckState()
	{
		if (player.type != 4 || player.animIndex != 23 && player.animIndex != 22)
			return;
		switch (companion2.kind)
		{
		case 0: // '\0'
			companion2.level++;
			// companion2.kind indexes frameGroups directly, so it must be a valid index. Only
			// states 0 and 1 reach this point.
			if (companion2.level >= companion2.renderer.frameGroups[companion2.kind].frameCount)
			{
				companion2.level = 0;
				companion2.enabled = flagOff;
				player.type = 4;
				player.animIndex = 26;
			}
			break;

		case 1: // '\001'
			companion2.level++;
			if (companion2.level >= companion2.renderer.frameGroups[companion2.kind].frameCount)
			{
				companion2.level = 0;
				companion2.enabled = flagOff;
				player.type = 4;
				player.animIndex = 27;
			}
			break;
		}
	}

}
