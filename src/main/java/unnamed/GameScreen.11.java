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
	public Player player;
	public Sprite animation;
	public Sprite rightFlipper;
	public CompanionSprite companion2;
	/**
	 * Consecutive frames a block direction has been held in applyInput. It is shared by all four
	 * directions and is reset to 0 only when it reaches Constants.holdFrames.
	 */
	public int counter;
	/**
	 * Each of these four flags is raised while its direction is held and cleared on the frame the
	 * hold completes.
	 */
	public boolean blockUp;
	public boolean blockDown;
	public boolean blockLeft;
	public boolean blockRight;
	/**
	 * Only the first objectCount2 entries of spriteObjects are visited by every loop here, so it
	 * must not exceed the array length.
	 */
	public int objectCount2;
	public SlotTable spriteObjects[];
	/**
	 * Set only when a down (2) or left (3) hold completes in applyInput. Nothing here clears it.
	 */
	public boolean dirty;
	public boolean active;
	/**
	 * Stand in for true and false in every assignment and comparison in this class, so each branch
	 * depends on what these two fields hold.
	 */
	public boolean flagOn;
	public boolean flagOff;
	/**
	 * Added to object coordinates in damageBlocksNearPuck before they are compared with
	 * companion2's bounds, which are used unshifted.
	 */
	public int offsetX;
	public int offsetY;
	/**
	 * Added once per frame to the area of each active shot while the player is kind 3.
	 */
	public int deltaX;
	public int deltaY;
	public GameScreen2 game;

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
			switch (spriteObjects[i].kind)
			{
				// This test runs before the alive and destroyed filter, so even a dead kind-2
				// object in state 4 or 5 sets the flag. The object that sets it is itself skipped
				// as well.
				case 2: // '\002'
					if (spriteObjects[i].state == 5 || spriteObjects[i].state == 4)
						flag = flagOn;
					break;
			}
			// Only objects that are alive, not destroyed and reached before any trigger get past
			// this point.
			if (spriteObjects[i].alive != flagOn || spriteObjects[i].destroyed != flagOff || flag != flagOff)
				continue;
			switch (spriteObjects[i].kind)
			{
			case 0: // '\0'
				// Kind-0 objects walk Constants.basicSlotCount slots. A slot is handled only when
				// it is inactive and the object's delay is 0.
				for(int h = 0; h < Constants.basicSlotCount; h++)
				{
					if (spriteObjects[i].slot[h].active != flagOff || spriteObjects[i].delay != 0)
						continue;
					// A corner value outside 1 to 4 leaves the object unchanged, but placeUnitPart
					// still runs for that slot.
					switch (spriteObjects[i].slot[h].corner)
					{
					case 1: // '\001'
						// The top-right rectangle hugs the object's right edge: for bounds.x 100,
						// width 40 and cornerWidth 10, it starts at x 130.
						bounds3.x = spriteObjects[i].bounds.x + spriteObjects[i].bounds.width - Constants.cornerWidth;
						bounds3.y = spriteObjects[i].bounds.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR0 = new Rect2();
						eR0.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						// On overlap the object gets state 3 and dirty, so it holds still this
						// frame. Otherwise it gets state 0 and is free to move again.
						if (rectsOverlap(bounds1, bounds3))
						{
							spriteObjects[i].flipped = flagOn;
							spriteObjects[i].state = 3;
							spriteObjects[i].dirty = flagOn;
						}
						else
						{
							spriteObjects[i].flipped = flagOn;
							spriteObjects[i].state = 0;
							spriteObjects[i].dirty = flagOff;
						}
						break;

					case 2: // '\002'
						bounds3.x = spriteObjects[i].bounds.x;
						bounds3.y = spriteObjects[i].bounds.y + spriteObjects[i].bounds.height - Constants.cornerHeight;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR1 = new Rect2();
						eR1.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							spriteObjects[i].flipped = flagOn;
							spriteObjects[i].state = 2;
							spriteObjects[i].dirty = flagOn;
						}
						else
						{
							spriteObjects[i].flipped = flagOn;
							spriteObjects[i].state = 1;
							spriteObjects[i].dirty = flagOff;
						}
						break;

					case 3: // '\003'
						bounds3.x = spriteObjects[i].bounds.x + spriteObjects[i].bounds.width - Constants.cornerWidth;
						bounds3.y = spriteObjects[i].bounds.y + spriteObjects[i].bounds.height - Constants.cornerHeight;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR2 = new Rect2();
						eR2.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].state = 2;
							spriteObjects[i].dirty = flagOn;
						}
						else
						{
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].state = 1;
							spriteObjects[i].dirty = flagOff;
						}
						break;

					case 4: // '\004'
						bounds3.x = spriteObjects[i].bounds.x;
						bounds3.y = spriteObjects[i].bounds.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR3 = new Rect2();
						eR3.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].state = 3;
							spriteObjects[i].state = 3;
							spriteObjects[i].dirty = flagOn;
						}
						else
						{
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].state = 1;
							spriteObjects[i].dirty = flagOff;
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
				bounds2.x = spriteObjects[i].bounds.x;
				bounds2.y = spriteObjects[i].bounds.y;
				bounds2.width = spriteObjects[i].bounds.width;
				bounds2.height = spriteObjects[i].bounds.height / 2;
				// The object turns dirty whenever it overlaps with delay 0. A moveDirection other
				// than 3 or 4 keeps its old state and facing.
				if (rectsOverlap(bounds1, bounds2) && spriteObjects[i].delay == 0)
				{
					spriteObjects[i].dirty = flagOn;
					switch (spriteObjects[i].moveDirection)
					{
					case 3: // '\003'
						spriteObjects[i].flipped = flagOff;
						spriteObjects[i].state = 0;
						break;

					case 4: // '\004'
						spriteObjects[i].flipped = flagOff;
						spriteObjects[i].state = 1;
						break;
					}
				}
				else
				{
					// Clearing dirty whenever there is no overlap, or delay is nonzero, lets
					// moveBlocks resume moving this object.
					spriteObjects[i].dirty = flagOff;
				}
				break;

			case 2: // '\002'
				// Kind-2 objects never touch dirty or call placeUnitPart. Delay is checked inside
				// the overlap test, so a nonzero delay always lands in the state 9 or 10 branch.
				for(int h = 0; h < Constants.slotCount; h++)
				{
					if (spriteObjects[i].slot[0].active != flagOff)
						continue;
					// Corners 1 and 4 give state 7 on overlap and 10 otherwise. Corners 2 and 3
					// give 6 or 9. Corners 1 and 2 face flipped.
					switch (spriteObjects[i].slot[h].corner)
					{
					case 1: // '\001'
						bounds3.x = spriteObjects[i].bounds.x + spriteObjects[i].bounds.width - Constants.cornerWidth;
						bounds3.y = spriteObjects[i].bounds.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR5 = new Rect2();
						eR5.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3) && spriteObjects[i].delay == 0)
						{
							spriteObjects[i].flipped = flagOn;
							spriteObjects[i].state = 7;
						}
						else
						{
							spriteObjects[i].flipped = flagOn;
							spriteObjects[i].state = 10;
						}
						break;

					case 2: // '\002'
						bounds3.x = spriteObjects[i].bounds.x;
						bounds3.y = spriteObjects[i].bounds.y + spriteObjects[i].bounds.height - Constants.cornerHeight;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR6 = new Rect2();
						eR6.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3) && spriteObjects[i].delay == 0)
						{
							spriteObjects[i].flipped = flagOn;
							spriteObjects[i].state = 6;
						}
						else
						{
							spriteObjects[i].flipped = flagOn;
							spriteObjects[i].state = 9;
						}
						break;

					case 3: // '\003'
						bounds3.x = spriteObjects[i].bounds.x + spriteObjects[i].bounds.width - Constants.cornerWidth;
						bounds3.y = spriteObjects[i].bounds.y + spriteObjects[i].bounds.height - Constants.cornerHeight;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR7 = new Rect2();
						eR7.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3) && spriteObjects[i].delay == 0)
						{
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].state = 6;
						}
						else
						{
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].state = 9;
						}
						break;

					case 4: // '\004'
						bounds3.x = spriteObjects[i].bounds.x;
						bounds3.y = spriteObjects[i].bounds.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR8 = new Rect2();
						eR8.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3) && spriteObjects[i].delay == 0)
						{
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].state = 7;
						}
						else
						{
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].state = 10;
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
					if (spriteObjects[i].slot[h].active != flagOff || spriteObjects[i].delay != 0)
						continue;
					switch (spriteObjects[i].slot[h].corner)
					{
					case 1: // '\001'
						bounds3.x = spriteObjects[i].bounds.x + spriteObjects[i].bounds.width - Constants.cornerWidth;
						bounds3.y = spriteObjects[i].bounds.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR9 = new Rect2();
						eR9.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							spriteObjects[i].flipped = flagOn;
							spriteObjects[i].state = 2;
							spriteObjects[i].dirty = flagOn;
						}
						else
						{
							spriteObjects[i].flipped = flagOn;
							spriteObjects[i].state = 3;
							spriteObjects[i].dirty = flagOff;
						}
						break;

					case 2: // '\002'
						bounds3.x = spriteObjects[i].bounds.x;
						bounds3.y = spriteObjects[i].bounds.y + spriteObjects[i].bounds.height - Constants.cornerHeight;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR10 = new Rect2();
						eR10.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							spriteObjects[i].flipped = flagOn;
							spriteObjects[i].state = 0;
							spriteObjects[i].dirty = flagOn;
						}
						else
						{
							spriteObjects[i].flipped = flagOn;
							spriteObjects[i].state = 1;
							spriteObjects[i].dirty = flagOff;
						}
						break;

					case 3: // '\003'
						bounds3.x = spriteObjects[i].bounds.x + spriteObjects[i].bounds.width - Constants.cornerWidth;
						bounds3.y = spriteObjects[i].bounds.y + spriteObjects[i].bounds.height - Constants.cornerHeight;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR11 = new Rect2();
						eR11.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].state = 0;
							spriteObjects[i].dirty = flagOn;
						}
						else
						{
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].state = 1;
							spriteObjects[i].dirty = flagOff;
						}
						break;

					case 4: // '\004'
						bounds3.x = spriteObjects[i].bounds.x;
						bounds3.y = spriteObjects[i].bounds.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR12 = new Rect2();
						eR12.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].state = 2;
							spriteObjects[i].dirty = flagOn;
						}
						else
						{
							spriteObjects[i].dirty = flagOff;
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].state = 3;
						}
						break;
					}
					placeUnitPart(i, h);
				}

				break;

			case 4: // '\004'
				for(int h = 0; h < Constants.slotCount; h++)
				{
					if (spriteObjects[i].slot[h].active != flagOff || spriteObjects[i].state == 4 && spriteObjects[i].state == 5)
						continue;
					// Corners 1 and 3 share the top-right rectangle, and corners 2 and 4 share the
					// top-left one.
					switch (spriteObjects[i].slot[h].corner)
					{
					case 1: // '\001'
					case 3: // '\003'
						bounds3.x = spriteObjects[i].bounds.x + spriteObjects[i].bounds.width - Constants.cornerWidth;
						bounds3.y = spriteObjects[i].bounds.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR13 = new Rect2();
						eR13.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							// A hit restarts the object's animation at frame 0 in state 3. It also
							// turns animation and rightFlipper to the same facing and sets
							// animation kind and state to 1.
							spriteObjects[i].flipped = flagOn;
							spriteObjects[i].frame = 0;
							spriteObjects[i].state = 3;
							animation.flipped = flagOn;
							rightFlipper.flipped = flagOn;
							animation.kind = 1;
							animation.state = 1;
							spriteObjects[i].dirty = flagOn;
						}
						else
						{
							// The miss branch for corners 1 and 3 leaves flipped as it was, while
							// the branch for 2 and 4 clears it.
							spriteObjects[i].state = 6;
							spriteObjects[i].dirty = flagOff;
						}
						break;

					case 2: // '\002'
					case 4: // '\004'
						bounds3.x = spriteObjects[i].bounds.x;
						bounds3.y = spriteObjects[i].bounds.y;
						bounds3.width = Constants.cornerWidth;
						bounds3.height = Constants.cornerHeight;
						Rect2 eR14 = new Rect2();
						eR14.set(bounds3.x + offsetX, bounds3.y + offsetY, bounds3.width, bounds3.height);
						if (rectsOverlap(bounds1, bounds3))
						{
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].frame = 0;
							spriteObjects[i].state = 3;
							animation.flipped = flagOff;
							rightFlipper.flipped = flagOff;
							animation.kind = 1;
							animation.state = 1;
							spriteObjects[i].dirty = flagOn;
						}
						else
						{
							spriteObjects[i].dirty = flagOff;
							spriteObjects[i].flipped = flagOff;
							spriteObjects[i].state = 6;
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
			if (spriteObjects[i].dirty != flagOff || spriteObjects[i].alive != flagOn || spriteObjects[i].destroyed != flagOff || spriteObjects[i].delay != 0)
				continue;
			switch (spriteObjects[i].kind)
			{
			case 3: // '\003'
				switch (spriteObjects[i].moveDirection)
				{
				case 3: // '\003'
					spriteObjects[i].flipped = flagOff;
					// The step is incremented before the move, so a reset to -1 yields steps 0 to
					// 21. That is 22 moves of 4 px left and 2 px up, 88 by 44 in all, before the
					// direction flips on the frame step passes 20.
					spriteObjects[i].moveStep++;
					spriteObjects[i].state = 1;
					spriteObjects[i].bounds.y -= 2;
					spriteObjects[i].bounds.x -= 4;
					if (spriteObjects[i].moveStep > 20)
					{
						spriteObjects[i].moveDirection = 4;
						spriteObjects[i].moveStep = -1;
						spriteObjects[i].state = 3;
					}
					break;

				case 4: // '\004'
					spriteObjects[i].flipped = flagOff;
					spriteObjects[i].moveStep++;
					spriteObjects[i].state = 3;
					// Direction 4 mirrors direction 3 with the same 22-step count, so the object
					// returns to where the leftward run began.
					spriteObjects[i].bounds.x += 4;
					spriteObjects[i].bounds.y += 2;
					if (spriteObjects[i].moveStep > 20)
					{
						spriteObjects[i].moveDirection = 3;
						spriteObjects[i].moveStep = -1;
						spriteObjects[i].state = 1;
					}
					break;
				}
				break;

			case 1: // '\001'
				switch (spriteObjects[i].moveDirection)
				{
				case 3: // '\003'
					spriteObjects[i].flipped = flagOff;
					spriteObjects[i].moveStep++;
					spriteObjects[i].state = 2;
					// Same back-and-forth as kind 3, but the per-frame distance and the run length
					// come from Constants.driftX, driftY and driftSteps. The states are 2 outward
					// and 3 back.
					spriteObjects[i].bounds.y -= Constants.driftY;
					spriteObjects[i].bounds.x -= Constants.driftX;
					if (spriteObjects[i].moveStep > Constants.driftSteps)
					{
						spriteObjects[i].moveDirection = 4;
						spriteObjects[i].moveStep = -1;
						spriteObjects[i].state = 3;
					}
					break;

				case 4: // '\004'
					spriteObjects[i].flipped = flagOff;
					spriteObjects[i].moveStep++;
					spriteObjects[i].state = 3;
					spriteObjects[i].bounds.x += Constants.driftX;
					spriteObjects[i].bounds.y += Constants.driftY;
					if (spriteObjects[i].moveStep > Constants.driftSteps)
					{
						spriteObjects[i].moveDirection = 3;
						spriteObjects[i].moveStep = -1;
						spriteObjects[i].state = 2;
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
		if (player.kind != 4 || player.state != 23 && player.state != 22)
			return;
		bounds1.x = companion2.bounds.x;
		bounds1.y = companion2.bounds.y;
		bounds1.width = companion2.bounds.width;
		bounds1.height = companion2.bounds.height;
		for(int i = 0; i < objectCount2; i++)
		{
			if (spriteObjects[i].alive != flagOn || spriteObjects[i].destroyed != flagOff)
				continue;
			// The hit zone is the top-left third of each object: a 60 by 45 object gives a 20 by
			// 15 zone. Integer division makes the zone 0 wide when the width is below 3.
			bounds2.x = spriteObjects[i].bounds.x + offsetX;
			bounds2.y = spriteObjects[i].bounds.y + offsetY;
			bounds2.width = spriteObjects[i].bounds.width / 3;
			bounds2.height = spriteObjects[i].bounds.height / 3;
			if (rectsOverlap(bounds1, bounds2))
			{
				// Damage repeats every frame the rectangles overlap. Once health reaches 0 or
				// less, the object is flagged destroyed and not alive, so all later loops skip it.
				spriteObjects[i].health -= Constants.puckDamage;
				if (spriteObjects[i].health <= 0)
				{
					spriteObjects[i].destroyed = flagOn;
					spriteObjects[i].alive = flagOff;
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
		switch (player.kind)
		{
		case 0: // '\0'
		case 1: // '\001'
			if (player.actionLock != 0 || player.actionLock != 0)
				return;
			// Each frame a direction 1 to 4 is held adds one to counter. With holdFrames 10, the
			// tenth such frame clears the flag, sets actionLock to 3 and enters state 11. A
			// blockDirection outside 1 to 4 leaves counter untouched.
			switch (player.blockDirection)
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
					player.state = 11;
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
					player.state = 11;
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
					player.state = 11;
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
					player.state = 11;
				}
				break;
			}
			break;

		case 3: // '\003'
			// Shots move only while actionLock is 0. The screen bounds are inclusive, so a shot at
			// exactly x == screenWidth stays active.
			for(int i = 0; i < Constants.shotCount; i++)
				if (player.shots[i].active == flagOn && player.actionLock == 0)
				{
					player.shots[i].area.x += deltaX;
					player.shots[i].area.y += deltaY;
					if (player.shots[i].area.x > GameScreen2.screenWidth || player.shots[i].area.x < 0 || player.shots[i].area.y < 0 || player.shots[i].area.y > GameScreen2.screenHeight)
					{
						player.shots[i].active = flagOff;
						player.actionLock = 0;
					}
				}

			break;

		case 4: // '\004'
			if (player.actionLock != 0 || player.state != 22 && player.state != 23)
				return;
			// Aim 1 and 4 pick companion state 0, and aim 2 and 3 pick state 1. Aim 1 and 2 face
			// flipped. The chosen state decides which end state updatePuckState gives the player.
			switch (player.aimDirection)
			{
			case 1: // '\001'
				companion2.flipped = flagOn;
				companion2.state = 0;
				break;

			case 2: // '\002'
				companion2.flipped = flagOn;
				companion2.state = 1;
				break;

			case 3: // '\003'
				companion2.flipped = flagOff;
				companion2.state = 1;
				break;

			case 4: // '\004'
				companion2.flipped = flagOff;
				companion2.state = 0;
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
		if (player.kind != 4 || player.state != 23 && player.state != 22)
			return;
		switch (companion2.state)
		{
		case 0: // '\0'
			companion2.frame++;
			// companion2.state indexes sequences directly, so it must be a valid index. Only
			// states 0 and 1 reach this point.
			if (companion2.frame >= companion2.animationSet.sequences[companion2.state].frameCount)
			{
				companion2.frame = 0;
				companion2.alive = flagOff;
				player.kind = 4;
				player.state = 26;
			}
			break;

		case 1: // '\001'
			companion2.frame++;
			if (companion2.frame >= companion2.animationSet.sequences[companion2.state].frameCount)
			{
				companion2.frame = 0;
				companion2.alive = flagOff;
				player.kind = 4;
				player.state = 27;
			}
			break;
		}
	}

}
