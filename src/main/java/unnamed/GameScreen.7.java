/*
 * Builds one level screen. setupLevel fills a fixed pool of movers from per-stage tables and
 * places each mover's sprite on the tile grid. updatePlayerView picks path and sprite ids and a
 * sprite size from player.type, and refreshLevels clears the player's and companion's renderer
 * data and images. loadAnimations registers the remaining sprite sets and panels through the set*
 * loaders. The statics stage, tileWidth and tileHeight must be set before setupLevel runs,
 * and moverBoundsA and moverBoundsB must already hold at least moverCount rows of four ints each.
 */
package unnamed;

public final class GameScreen extends EventHub {
	/**
	 * setupLevel always allocates this many movers whatever the stage; the largest stage table
	 * here fills seven of them.
	 */
	private static final int MAX_MOVERS = 20;
	/**
	 * Compared against player.type in updatePlayerView; a mode outside 0 to 4 leaves the player's
	 * path and size unchanged.
	 */
	private static final int MODE_BASIC = 0;
	private static final int MODE_HELPER_A = 1;
	private static final int MODE_HELPER_B = 2;
	private static final int MODE_COMPANION = 3;
	private static final int MODE_PAIR = 4;
	/**
	 * These ids are only forwarded in pairs to the inherited setters; nothing here reads their
	 * values.
	 */
	private static final int PATH_BASIC = 25600;
	private static final int SPRITE_BASIC = 25601;
	private static final int SPRITE_HELPER_A = 28673;
	private static final int PATH_HELPER_B = 23552;
	private static final int SPRITE_HELPER_B = 23553;
	private static final int PATH_COMPANION = 30720;
	private static final int SPRITE_COMPANION = 30721;
	private static final int SPRITE_COMPANION_ALT = 32770;
	private static final int DEPS_COMPANION = 28672;
	private static final int DEPS_COMPANION_ALT = 26625;
	private static final int PATH_STRETCHED = 26624;
	private static final int LEVELS_PATH = 29696;
	private static final int LEVELS_SPRITE = 29697;
	private static final int CURSOR_PATH = 27648;
	private static final int CURSOR_SPRITE = 27649;
	private static final int PANEL_LEFT_PATH = 31744;
	private static final int PANEL_LEFT_SPRITE = 31745;
	private static final int PANEL_RIGHT_PATH = 32768;
	private static final int PANEL_RIGHT_SPRITE = 32769;
	private static final int FG_ANIM_PATH = 39936;

	private void setupLevel() {
		// A fresh set of movers is created on every call, so state from an earlier level is
		// dropped.
		movers = new ItemState[MAX_MOVERS];
		for (int i = 0; i < MAX_MOVERS; i++)
			movers[i] = new ItemState();

		// Each case copies its local tables cell by cell into the existing bound arrays instead of
		// replacing them, which is why those arrays need enough rows in advance.
		switch (stage) {
		case 0x01:
			moverCount = 2;
			int[][] moverBoundsTempA = {{15, 40, 6, 0}, {10, 4, 5, 0}};
			int[][] moverBoundsTempB = {{17, 44, 6, 1}, {7, 9, 5, 0}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsA[i][j] = moverBoundsTempA[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsB[i][j] = moverBoundsTempB[i][j];
			break;

		case 0x02:
			moverCount = 1;
			int[][] moverBoundsTempA2 = {{14, 26, 5, 0}};
			int[][] moverBoundsTempB2 = {{12, 30, 5, 0}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsA[i][j] = moverBoundsTempA2[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsB[i][j] = moverBoundsTempB2[i][j];
			break;

		case 0x03:
			// Stages 3, 6 and 9 have no movers, so the positioning loop below does nothing.
			moverCount = 0;
			break;

		case 0x04:
			moverCount = 2;
			int[][] moverBoundsTempA3 = {{5, 37, 6, 0}, {16, 43, 5, 1}};
			int[][] moverBoundsTempB3 = {{8, 42, 6, 0}, {14, 48, 5, 1}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsA[i][j] = moverBoundsTempA3[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsB[i][j] = moverBoundsTempB3[i][j];
			break;

		case 0x05:
			moverCount = 6;
			int[][] moverBoundsTempA4 = {{30, 41, 6, 1}, {14, 19, 6, 1}, {17, 55, 6, 1},
					{35, 47, 5, 1}, {32, 49, 5, 1}, {11, 18, 5, 0}};
			int[][] moverBoundsTempB4 = {{32, 46, 6, 1}, {17, 26, 6, 1}, {23, 66, 6, 0},
					{31, 56, 5, 0}, {30, 54, 5, 0}, {5, 30, 5, 0}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsA[i][j] = moverBoundsTempA4[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsB[i][j] = moverBoundsTempB4[i][j];
			break;

		case 0x06:
			moverCount = 0;
			break;

		case 0x07:
			moverCount = 7;
			int[][] moverBoundsTempA5 = {{14, 19, 6, 0}, {9, 36, 6, 1}, {16, 50, 6, 1},
					{20, 59, 6, 0}, {20, 42, 6, 1}, {30, 22, 6, 1}, {23, 33, 6, 0}};
			int[][] moverBoundsTempB5 = {{18, 26, 6, 0}, {14, 46, 6, 0}, {19, 57, 6, 1},
					{23, 62, 6, 0}, {21, 45, 6, 1}, {31, 25, 6, 1}, {27, 39, 6, 0}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsA[i][j] = moverBoundsTempA5[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsB[i][j] = moverBoundsTempB5[i][j];
			break;

		case 0x08:
			moverCount = 3;
			int[][] moverBoundsTempA6 = {{13, 6, 5, 0}, {22, 28, 5, 0}, {23, 32, 6, 0}};
			int[][] moverBoundsTempB6 = {{10, 12, 5, 0}, {18, 37, 5, 0}, {26, 35, 6, 0}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsA[i][j] = moverBoundsTempA6[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsB[i][j] = moverBoundsTempB6[i][j];
			break;

		case 0x09:
			moverCount = 0;
			break;

		case 0x0A:
			moverCount = 4;
			int[][] moverBoundsTempA7 = {{26, 11, 5, 1}, {21, 22, 5, 0}, {20, 33, 5, 1}, {15, 11, 6, 1}};
			int[][] moverBoundsTempB7 = {{23, 17, 5, 0}, {16, 31, 5, 0}, {19, 36, 5, 1}, {16, 12, 6, 0}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsA[i][j] = moverBoundsTempA7[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsB[i][j] = moverBoundsTempB7[i][j];
			break;

		case 0x0B:
			moverCount = 6;
			int[][] moverBoundsTempA8 = {{18, 43, 5, 0}, {13, 5, 5, 0}, {19, 17, 5, 0}, {22, 12, 6, 1}, {16, 28, 6, 1}, {13, 17, 6, 0}};
			int[][] moverBoundsTempB8 = {{15, 49, 5, 0}, {3, 23, 5, 0}, {15, 24, 5, 0}, {28, 25, 6, 1}, {17, 30, 6, 0}, {18, 27, 6, 1}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsA[i][j] = moverBoundsTempA8[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsB[i][j] = moverBoundsTempB8[i][j];
			break;

		case 0x0C:
			moverCount = 5;
			int[][] moverBoundsTempA9 = {{17, 4, 5, 1}, {12, 44, 5, 1}, {4, 24, 6, 1}, {23, 24, 6, 1}, {20, 30, 6, 1}};
			int[][] moverBoundsTempB9 = {{16, 7, 5, 1}, {11, 47, 5, 1}, {5, 27, 6, 1}, {24, 27, 6, 1}, {21, 33, 6, 1}};
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsA[i][j] = moverBoundsTempA9[i][j];
			for (int i = 0; i < moverCount; i++)
				for (int j = 0; j < 4; j++)
					moverBoundsB[i][j] = moverBoundsTempB9[i][j];
			break;

		// The default branch leaves moverCount and the bound rows as a previous call left them, so
		// the loop below places new movers from those old rows.
		default:
			break;
		}

		// Example with stage 1, row {15, 40, 6, 0} and tileWidth = tileHeight = 16: x = 40*16 + 16
		// = 656; index 6 is not 5 and the flag is 0, so y = 15*16 + 8 = 248.
		for (int i = 0; i < moverCount; i++) {
			// Index 5 with flag 0 shifts the sprite up by half a tileWidth; any other index with
			// flag 0 shifts it down by half a tileHeight.
			if (moverBoundsA[i][2] == 0x05) {
				if (moverBoundsA[i][3] == 0x01) {
					// With flag 1 there is no offset: y sits exactly at the row times tileWidth,
					// and x is always one tileWidth past the scaled column.
					movers[i].state.x = moverBoundsA[i][1] * tileWidth + tileWidth;
					movers[i].state.y = moverBoundsA[i][0] * tileWidth;
				} else {
					movers[i].state.x = moverBoundsA[i][1] * tileWidth + tileWidth;
					movers[i].state.y = moverBoundsA[i][0] * tileWidth - tileWidth / 2;
				}
			} else {
				if (moverBoundsA[i][3] == 0x01) {
					movers[i].state.x = moverBoundsA[i][1] * tileWidth + tileWidth;
					movers[i].state.y = moverBoundsA[i][0] * tileWidth;
				} else {
					movers[i].state.x = moverBoundsA[i][1] * tileWidth + tileWidth;
					movers[i].state.y = moverBoundsA[i][0] * tileWidth + tileHeight / 2;
				}
			}
			movers[i].state.width = tileWidth;
			movers[i].state.height = tileHeight;
			// The mover takes the row's index value; elapsed starts at -1, and both visible2 and
			// finished copy flagOff.
			movers[i].index = moverBoundsA[i][2];
			movers[i].visible2 = flagOff;
			movers[i].elapsed = -1;
			movers[i].finished = flagOff;
		}
	}

	private void updatePlayerView() {
		// Modes 0 and 1 take identical steps: the basic path and sprite, sized from renderer group
		// 11.
		if (player.type == MODE_BASIC || player.type == MODE_HELPER_A) {
			if (player.type == MODE_HELPER_A) {
				setUnitPath(PATH_BASIC, SPRITE_BASIC);
				player.bounds.width = player.renderer.frameGroups[11].groupWidth;
				player.bounds.height = player.renderer.frameGroups[11].groupHeight;
			} else {
				setUnitPath(PATH_BASIC, SPRITE_BASIC);
				player.bounds.width = player.renderer.frameGroups[11].groupWidth;
				player.bounds.height = player.renderer.frameGroups[11].groupHeight;
			}
		} else if (player.type == MODE_HELPER_B) {
			// This branch sizes the sprite from the group at animIndex, so animIndex must be a
			// valid index into renderer.frameGroups.
			setUnitPath(PATH_HELPER_B, SPRITE_HELPER_B);
			player.bounds.width = player.renderer.frameGroups[player.animIndex].groupWidth;
			player.bounds.height = player.renderer.frameGroups[player.animIndex].groupHeight;
		} else if (player.type == MODE_COMPANION) {
			setUnitPath(PATH_COMPANION, SPRITE_COMPANION);
			player.bounds.width = player.renderer.frameGroups[10].groupWidth;
			player.bounds.height = player.renderer.frameGroups[10].groupHeight;
		} else if (player.type == MODE_PAIR) {
			// The pair mode also sets up companion2. Its width comes from its renderer's group 0 and its
			// height from the group at companion2.kind, while the player is sized from its
			// own animIndex group.
			setUnitPath(PATH_COMPANION, SPRITE_COMPANION);
			setHelperSprite(SPRITE_COMPANION_ALT, SPRITE_COMPANION);
			companion2.state.width = companion2.renderer.frameGroups[0].groupWidth;
			companion2.state.height = companion2.renderer.frameGroups[companion2.kind].groupHeight;
			player.bounds.width = player.renderer.frameGroups[player.animIndex].groupWidth;
			player.bounds.height = player.renderer.frameGroups[player.animIndex].groupHeight;
		}
	}

	private void refreshLevels() {
		// A renderer that is null is skipped; otherwise clearData runs before releaseImages.
		if (player.renderer != null) {
			player.renderer.clearData();
			player.renderer.releaseImages();
		}
		if (companion2.renderer != null) {
			companion2.renderer.clearData();
			companion2.renderer.releaseImages();
		}
	}

	private void loadAnimations() {
		// Each call hands a pair of ids to a set* loader, in a fixed order: the sprite sets
		// first, then the cursor.
		setSpriteSet0(DEPS_COMPANION, SPRITE_HELPER_A);
		setSpriteSet1(PATH_STRETCHED, DEPS_COMPANION_ALT);
		setSpriteSet3(LEVELS_PATH, LEVELS_SPRITE);
		setSpriteSet2(CURSOR_PATH, CURSOR_SPRITE);
		setCursorSprite(FG_ANIM_PATH, CURSOR_SPRITE);

		// The panels come last: the left set is registered, then the two panels are created, each
		// paired with PANEL_LEFT_SPRITE.
		setSpriteSet4(PANEL_LEFT_PATH, PANEL_LEFT_SPRITE);
		createAnimator(PANEL_RIGHT_PATH, PANEL_LEFT_SPRITE);
		createLayerBuffer(PANEL_RIGHT_SPRITE, PANEL_LEFT_SPRITE);
	}
}
