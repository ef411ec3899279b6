/*
 * Places the player and fills the enemy and block tables for the stage picked by the shared static
 * stage number, using data hard-coded for each stage. loadLevel reads stage, writes
 * player.bounds, objectCount and blockCount, then copies rows of literal tables into the existing
 * enemyStates and blockStates arrays. The counts tell how many leading rows of each array belong
 * to the current stage. Nothing here creates player or the arrays, so they must be set before
 * loadLevel runs.
 */
package unnamed;

public final class GameScreen extends EventHub {

	// Sets the player's start position and copies the chosen stage's enemy and block data.
	private void loadLevel() {
		Rect2 enemyPos = new Rect2();

		// A static int starts at 0, so calling this before stage is set, or with any value outside
		// 1 to 12, reaches default. That leaves the position, the counts and the arrays exactly as
		// they were.
		switch (stage) {
			case 1:
				// Each stage writes its start position as a product. Here x = 28 * 30 = 840 and y
				// = 20 * 30 + 8 = 608.
				player.bounds.x = 28 * 30;
				player.bounds.y = 20 * 30 + 8;
				objectCount = 8;
				blockCount = 4;
				// The literal table is copied element by element rather than assigned by
				// reference. This keeps the same array object in enemyStates across stages, and
				// the temporary table goes out of scope when the case ends.
				int[][] enemyStatesTemp1 = {{21, 37, 2}, {11, 16, 0}, {2, 18, 1}, {8, 34, 1}, {10, 30, 0}, {14, 39, 2}, {12, 44, 2}, {10, 2, 2}};
				// The loop is bounded by objectCount, which is set just above, so the count must
				// equal the literal's row count. A larger count would read past the temporary
				// table and throw.
				for (int i = 0; i < objectCount; i++) {
					for (int j = 0; j < 3; j++) {
						enemyStates[i][j] = enemyStatesTemp1[i][j];
					}
				}
				// Only blockCount rows are written, so with 4 rows here, rows 4 and up keep
				// whatever a previous load left in them.
				int[][] blockStatesTemp1 = {{6, 12, 2, 5, 1}, {5, 11, 2, 5, 2}, {4, 24, 2, 6, 1}, {5, 23, 2, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = blockStatesTemp1[i][j];
					}
				}
				break;
			case 2:
				player.bounds.x = 24 * 30 + 24;
				player.bounds.y = 24 * 30 + 24;
				// From this case on, blockCount is set only after the enemy copy. Order does not
				// matter, because each loop reads only its own count.
				objectCount = 12;
				int[][] enemyStatesTemp2 = {{21, 37, 1}, {23, 16, 1}, {17, 2, 1}, {13, 9, 1}, {7, 25, 1}, {18, 4, 0}, {4, 27, 0}, {10, 43, 0}, {18, 49, 2}, {20, 10, 2}, {13, 23, 2}, {10, 40, 2}};
				for (int i = 0; i < objectCount; i++) {
					for (int j = 0; j < 3; j++) {
						enemyStates[i][j] = enemyStatesTemp2[i][j];
					}
				}
				// Stage 2 has the most blocks, 21, and this sets the minimum number of rows
				// blockStates must have.
				blockCount = 21;
				int[][] blockStatesTemp2 = {{29, 37, 2, 5, 1}, {26, 31, 2, 5, 1}, {25, 30, 2, 5, 2}, {25, 29, 2, 5, 1}, {27, 22, 2, 5, 2}, {18, 50, 2, 5, 1}, {14, 42, 2, 5, 1}, {13, 41, 2, 5, 2}, {18, 51, 2, 5, 2}, {26, 17, 2, 6, 1}, {26, 18, 2, 6, 2}, {19, 23, 3, 6, 2}, {19, 22, 3, 6, 1}, {23, 14, 3, 6, 1}, {23, 15, 3, 6, 2}, {19, 8, 2, 6, 1}, {20, 7, 2, 6, 2}, {16, 44, 3, 6, 1}, {16, 45, 3, 6, 2}, {9, 41, 2, 6, 2}, {8, 42, 2, 6, 1}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = blockStatesTemp2[i][j];
					}
				}
				break;
			case 3:
				player.bounds.x = 5 * 30;
				// Here y is a bare 24 rather than a product, so the start point is x = 5 * 30 =
				// 150, y = 24.
				player.bounds.y = 24;
				objectCount = 7;
				int[][] enemyStatesTemp3 = {{13, 14, 1}, {7, 28, 1}, {7, 13, 0}, {17, 34, 2}, {14, 29, 2}, {4, 9, 2}, {11, 13, 2}};
				for (int i = 0; i < objectCount; i++) {
					for (int j = 0; j < 3; j++) {
						enemyStates[i][j] = enemyStatesTemp3[i][j];
					}
				}
				blockCount = 2;
				int[][] blockStatesTemp3 = {{16, 34, 3, 6, 1}, {17, 33, 3, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = blockStatesTemp3[i][j];
					}
				}
				break;
			case 4:
				player.bounds.x = 24 * 6;
				player.bounds.y = 24 * 15;
				objectCount = 12;
				int[][] enemyStatesTemp4 = {{9, 22, 1}, {20, 14, 1}, {25, 34, 1}, {9, 44, 1}, {13, 50, 1}, {23, 38, 0}, {16, 41, 0}, {9, 46, 0}, {19, 29, 2}, {13, 28, 2}, {6, 31, 2}, {12, 52, 2}};
				for (int i = 0; i < objectCount; i++) {
					for (int j = 0; j < 3; j++) {
						enemyStates[i][j] = enemyStatesTemp4[i][j];
					}
				}
				blockCount = 19;
				int[][] blockStatesTemp4 = {{14, 11, 4, 5, 1}, {14, 12, 4, 5, 2}, {11, 19, 2, 5, 1}, {10, 18, 2, 5, 2}, {9, 23, 2, 5, 1}, {8, 22, 2, 5, 2}, {7, 27, 2, 5, 1}, {6, 26, 2, 5, 2}, {19, 31, 2, 5, 1}, {18, 30, 2, 5, 2}, {17, 35, 4, 5, 1}, {16, 34, 4, 5, 2}, {17, 12, 2, 6, 2}, {17, 11, 2, 6, 1}, {22, 32, 3, 6, 1}, {22, 33, 3, 6, 2}, {12, 50, 3, 6, 1}, {12, 51, 3, 6, 2}, {16, 33, 5, 6, 1}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = blockStatesTemp4[i][j];
					}
				}
				break;
			case 5:
				player.bounds.x = 24 * 28;
				player.bounds.y = 24 * 27;
				objectCount = 13;
				int[][] enemyStatesTemp5 = {{20, 12, 1}, {12, 18, 1}, {30, 38, 1}, {25, 50, 1}, {32, 47, 1}, {19, 29, 1}, {5, 31, 0}, {34, 38, 0}, {23, 44, 0}, {9, 30, 2}, {24, 65, 2}, {36, 47, 2}, {28, 41, 2}};
				for (int i = 0; i < objectCount; i++) {
					for (int j = 0; j < 3; j++) {
						enemyStates[i][j] = enemyStatesTemp5[i][j];
					}
				}
				blockCount = 9;
				int[][] blockStatesTemp5 = {{17, 12, 4, 5, 1}, {25, 41, 3, 5, 2}, {25, 40, 3, 5, 1}, {26, 62, 2, 5, 1}, {28, 58, 2, 5, 1}, {24, 48, 2, 6, 1}, {25, 47, 2, 6, 2}, {28, 54, 2, 6, 1}, {28, 55, 2, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = blockStatesTemp5[i][j];
					}
				}
				break;
			case 6:
				player.bounds.x = 24 * 3;
				player.bounds.y = 24 * 10 + 4;
				objectCount = 6;
				int[][] enemyStatesTemp6 = {{8, 15, 1}, {9, 33, 1}, {14, 26, 2}, {3, 23, 2}, {6, 21, 2}, {5, 43, 2}};
				for (int i = 0; i < objectCount; i++) {
					for (int j = 0; j < 3; j++) {
						enemyStates[i][j] = enemyStatesTemp6[i][j];
					}
				}
				blockCount = 6;
				int[][] blockStatesTemp6 = {{12, 7, 6, 5, 2}, {12, 6, 6, 5, 1}, {11, 5, 6, 5, 2}, {8, 36, 5, 5, 1}, {9, 38, 5, 5, 1}, {8, 37, 5, 5, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = blockStatesTemp6[i][j];
					}
				}
				break;
			case 7:
				player.bounds.x = 24 * 32;
				player.bounds.y = 24 * 21;
				// Stage 7 has the most enemies, 20, and this sets the minimum number of rows
				// enemyStates must have.
				objectCount = 20;
				int[][] enemyStatesTemp7 = {{17, 40, 1}, {14, 48, 1}, {25, 13, 1}, {21, 21, 1}, {15, 31, 1}, {19, 7, 1}, {13, 18, 1}, {7, 34, 1}, {32, 25, 1}, {26, 55, 1}, {31, 17, 0}, {14, 32, 0}, {18, 9, 0}, {6, 31, 0}, {28, 39, 0}, {22, 47, 0}, {34, 34, 2}, {21, 5, 2}, {19, 59, 2}, {30, 45, 2}};
				for (int i = 0; i < objectCount; i++) {
					for (int j = 0; j < 3; j++) {
						enemyStates[i][j] = enemyStatesTemp7[i][j];
					}
				}
				blockCount = 14;
				int[][] blockStatesTemp7 = {{25, 27, 2, 5, 1}, {27, 22, 2, 5, 2}, {19, 24, 2, 5, 2}, {18, 27, 2, 5, 1}, {18, 11, 3, 5, 1}, {17, 10, 2, 5, 2}, {16, 15, 2, 5, 1}, {15, 14, 2, 5, 2}, {27, 41, 3, 5, 1}, {22, 14, 4, 6, 2}, {35, 31, 3, 6, 2}, {35, 32, 2, 6, 1}, {26, 47, 2, 6, 1}, {26, 48, 2, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = blockStatesTemp7[i][j];
					}
				}
				break;
			case 8:
				// Stage 8 starts at x = 24 * 35 = 840 and y = 24 * 27 + 7 = 655.
				player.bounds.x = 24 * 35;
				player.bounds.y = 24 * 27 + 7;
				objectCount = 17;
				int[][] enemyStatesTemp8 = {{17, 8, 1}, {20, 23, 1}, {20, 40, 1}, {14, 37, 1}, {15, 16, 1}, {9, 13, 1}, {9, 24, 1}, {16, 56, 1}, {8, 47, 1}, {18, 16, 0}, {8, 17, 0}, {2, 27, 0}, {8, 50, 0}, {25, 18, 2}, {8, 31, 2}, {10, 43, 2}, {15, 59, 2}};
				for (int i = 0; i < objectCount; i++) {
					for (int j = 0; j < 3; j++) {
						enemyStates[i][j] = enemyStatesTemp8[i][j];
					}
				}
				blockCount = 8;
				int[][] blockStatesTemp8 = {{18, 48, 2, 5, 1}, {16, 51, 3, 5, 2}, {21, 20, 2, 6, 1}, {21, 21, 2, 6, 2}, {23, 24, 2, 6, 1}, {23, 25, 2, 6, 2}, {24, 14, 3, 6, 1}, {24, 15, 3, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = blockStatesTemp8[i][j];
					}
				}
				break;
			case 9:
				player.bounds.x = 24 * 3;
				player.bounds.y = 24 * 6 + 4;
				objectCount = 8;
				int[][] enemyStatesTemp9 = {{13, 24, 1}, {2, 25, 1}, {8, 14, 0}, {8, 35, 0}, {12, 22, 2}, {3, 23, 2}, {8, 9, 2}, {8, 29, 2}};
				for (int i = 0; i < objectCount; i++) {
					for (int j = 0; j < 3; j++) {
						enemyStates[i][j] = enemyStatesTemp9[i][j];
					}
				}
				blockCount = 13;
				int[][] blockStatesTemp9 = {{5, 17, 2, 5, 1}, {4, 16, 2, 5, 2}, {12, 27, 2, 5, 1}, {11, 26, 2, 5, 2}, {7, 45, 1, 5, 1}, {9, 49, 2, 5, 1}, {7, 38, 2, 5, 2}, {7, 7, 2, 6, 1}, {11, 20, 2, 6, 2}, {11, 19, 2, 6, 1}, {5, 27, 2, 6, 1}, {5, 28, 2, 6, 2}, {9, 46, 1, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = blockStatesTemp9[i][j];
					}
				}
				break;
			case 10:
				player.bounds.x = 24 * 15;
				player.bounds.y = 24 * 27 + 4;
				objectCount = 17;
				int[][] enemyStatesTemp10 = {{9, 19, 1}, {23, 4, 1}, {20, 12, 1}, {18, 17, 1}, {16, 20, 1}, {14, 26, 1}, {9, 32, 1}, {29, 21, 1}, {25, 28, 1}, {20, 31, 1}, {14, 10, 0}, {10, 25, 0}, {15, 22, 0}, {6, 26, 2}, {11, 40, 2}, {16, 23, 2}, {19, 8, 2}};
				for (int i = 0; i < objectCount; i++) {
					for (int j = 0; j < 3; j++) {
						enemyStates[i][j] = enemyStatesTemp10[i][j];
					}
				}
				blockCount = 15;
				int[][] blockStatesTemp10 = {{14, 12, 2, 5, 1}, {13, 11, 2, 5, 2}, {26, 22, 2, 5, 1}, {26, 23, 2, 5, 2}, {11, 16, 2, 5, 1}, {11, 17, 2, 5, 2}, {8, 21, 2, 5, 2}, {9, 22, 2, 5, 1}, {17, 26, 3, 5, 1}, {11, 32, 1, 5, 1}, {10, 31, 1, 5, 2}, {13, 44, 2, 6, 1}, {16, 49, 2, 6, 2}, {18, 46, 2, 6, 1}, {18, 47, 2, 6, 2}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = blockStatesTemp10[i][j];
					}
				}
				break;
			case 11:
				player.bounds.x = 24 * 27;
				player.bounds.y = 24 * 12 + 12;
				objectCount = 17;
				int[][] enemyStatesTemp11 = {{27, 27, 1}, {13, 4, 1}, {13, 14, 1}, {20, 25, 1}, {10, 19, 1}, {12, 32, 1}, {9, 30, 1}, {5, 31, 1}, {17, 13, 0}, {24, 38, 0}, {17, 46, 0}, {11, 24, 0}, {7, 33, 0}, {2, 25, 2}, {15, 44, 2}, {12, 8, 2}, {25, 16, 2}};
				for (int i = 0; i < objectCount; i++) {
					for (int j = 0; j < 3; j++) {
						enemyStates[i][j] = enemyStatesTemp11[i][j];
					}
				}
				blockCount = 10;
				int[][] blockStatesTemp11 = {{23, 39, 2, 5, 1}, {14, 29, 2, 5, 1}, {15, 37, 2, 5, 1}, {10, 26, 2, 5, 2}, {18, 29, 1, 5, 1}, {24, 23, 1, 5, 1}, {18, 7, 3, 6, 1}, {10, 25, 1, 6, 1}, {14, 50, 2, 6, 2}, {11, 45, 1, 6, 1}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = blockStatesTemp11[i][j];
					}
				}
				break;
			case 12:
				// Stage 12 mixes factors: x = 25 * 30 = 750, while y = 24 * 6 + 16 = 160.
				player.bounds.x = 25 * 30;
				player.bounds.y = 24 * 6 + 16;
				objectCount = 8;
				int[][] enemyStatesTemp12 = {{18, 3, 1}, {10, 48, 1}, {3, 24, 0}, {25, 27, 0}, {19, 44, 2}, {3, 33, 2}, {13, 3, 2}, {25, 18, 2}};
				for (int i = 0; i < objectCount; i++) {
					for (int j = 0; j < 3; j++) {
						enemyStates[i][j] = enemyStatesTemp12[i][j];
					}
				}
				blockCount = 8;
				int[][] blockStatesTemp12 = {{25, 19, 3, 5, 1}, {24, 18, 3, 5, 2}, {5, 30, 3, 5, 2}, {5, 29, 3, 5, 1}, {15, 7, 3, 6, 1}, {15, 8, 3, 6, 2}, {15, 46, 3, 6, 2}, {14, 47, 3, 6, 1}};
				for (int i = 0; i < blockCount; i++) {
					for (int j = 0; j < 5; j++) {
						blockStates[i][j] = blockStatesTemp12[i][j];
					}
				}
				break;
			// No case exists beyond 12, so an unset or out-of-range stage loads nothing and raises
			// no error. A caller cannot tell this apart from a successful load except by checking
			// the counts it had before.
			default:
				break;
		}
	}

}
