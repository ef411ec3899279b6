/*
 * Builds the enemy set for the stage number held in the static stage field and clears the square
 * grid before each build. Each stage case sets objectCount2, makes that many new SlotTable objects
 * and fills a flat Object table with one 34-value block per enemy. The table is copied into a
 * local Vector. One loop after the switch then reads the Vector in steps of 34 and writes each
 * value into fields of the matching SlotTable. The order of values inside a block is the only link
 * between the tables and that loop, so a value moved in one must move in the other. tileWidth and
 * tileHeight must be set before a build, because every position is a tile count multiplied by
 * them.
 */
package unnamed;
import java.util.Vector;

/**
 * In the code shown, GameScreen holds the current stage state, and buildStage builds it. Because
 * buildStage is private, only code inside this class can trigger a rebuild of the grid and
 * enemies.
 */
public final class GameScreen extends EventHub {

	/*
	 * stage: static, so one value is shared by every GameScreen, even though buildStage reads it
	 * through this. Values 1 to 12 each have a case. Any other value falls to default, where the
	 * switch assigns nothing, so only the grid clearing takes effect.
	 */

	/*
	 * tileWidth, tileHeight: static pixel sizes of one tile, read at build time to turn tile counts
	 * in the tables into pixels. With tileWidth 16 and tileHeight 16, the stage 1 enemy at
	 * (tileWidth * 4, tileHeight * 10) gets bounds x 64 and y 160. Changing these after a build
	 * does not move enemies already built, because the products are stored as plain ints.
	 */

	/*
	 * enemies: each stage case that has enemies swaps in a new array of exactly objectCount2 fresh
	 * SlotTable objects. Entry l receives the l-th 34-value block, so an enemy's index is its
	 * position in the stage's table.
	 */

	/*
	 * objectCount2: number of enemies in the current stage and the upper bound of the decoding
	 * loop. It must equal the number of blocks in the stage's table, because the loop reads indexes
	 * up to objectCount2 * 34 - 1. For stage 2, 6 enemies need 204 values.
	 */

	/*
	 * image: filled from ImageLoader only when stage 3 is built and the field is still null. The
	 * load therefore happens at most once per GameScreen, and later builds of any stage keep the
	 * same image.
	 */

	/*
	 * selected: each case that builds enemies resets it to 0. Stage 9 and the default branch leave
	 * whatever value it had before the build.
	 */

	public int counter;

	/*
	 * grid: every build sets every cell in the first Constants.gridSize rows and columns to zero.
	 * The array therefore needs at least that many rows, each at least that long, or the clearing
	 * loop throws ArrayIndexOutOfBoundsException.
	 */

	/*
	 * flagOff: supplies every Boolean value in the enemy tables. All boolean fields a new enemy
	 * receives (enabled, locked, hidden and both slots' dirty flags) therefore take whatever this
	 * field holds at the moment buildStage runs.
	 */

	/**
	 * Clears the grid and loads the enemy layout of the current stage.
	 * Each enemy is described by 34 consecutive values.
	 */
	private void buildStage ( ) {
		// l serves the grid rows, each case's allocation loop and the decoding loop. c serves the
		// grid columns, and i serves each table copy. Every loop sets its own counter back to 0,
		// so reusing the variables across the method is harmless.
		int l, c, i;

		// Runs before the switch, for every stage value including 9 and unknown ones. No cell
		// value from the previous stage survives into the new one.
		for ( l=0; l<Constants.gridSize; l++ )
			for ( c=0; c<Constants.gridSize; c++ )
				this.grid[l][c] = 0;
		// A new, empty Vector on every call. Element 0 is therefore always the first value of
		// enemy 0's block, which is what the l * 34 offsets in the decoding loop assume. Holding
		// Integer and Boolean objects together lets one sequence carry both kinds of value.
		Vector stringsData = new Vector ( );

		// Every populated case repeats the same steps: set objectCount2, allocate that many
		// SlotTable objects, build o with objectCount2 * 34 values, append o to stringsData, and
		// reset selected. The decoding after the switch is shared by all of them. A new stage
		// needs only a new case that keeps this pattern.
		switch ( this.stage ) {
			// Stage 1 has a single kind 0 enemy, so o holds exactly 34 values and the decoding
			// loop runs once.
			case 1:
				this.objectCount2 = 1;
				// Allocating the array here replaces the previous stage's enemies. Every slot of
				// the new array must be filled before decoding, because the decoding loop writes
				// into enemies[l] directly.
				this.enemies = new SlotTable[this.objectCount2];
				for ( l = 0; l < this.objectCount2; l++ ) {
					// The decoding loop writes into state, slots[0], slots[1] and each slot's
					// saveState on this object. A new SlotTable must therefore already hold those
					// objects, with at least two slots entries, or the field writes throw.
					this.enemies[l] = new SlotTable ( );
				}
				// Layout of a kind 0 block as the decoding loop reads it. Index 0 is the kind (slotId), 1
				// and 2 are x and y in pixels, and 3 and 4 are the size from the kind0 constants.
				// 5 is enabled, 6 the animation group kind (1 here), 7 the frame level, 8 locked, 9
				// the score from Constants.kind0Score, 11 the delay and 12 hidden. 14 is pendingCount (0 here),
				// 15 activeCount (-1), 16 onward slots[0], and 25 onward slots[1].
				Object[] o = new Object[]{
						new Integer ( 0 ), new Integer ( tileWidth * 4 ),
						new Integer ( tileHeight * 10 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ) };
				// Appends in array order. The block for enemy l therefore occupies indexes l * 34
				// through l * 34 + 33 of stringsData, the range the decoding loop reads.
				for ( i = 0; i < o.length; i++ ) {
					stringsData.addElement ( o[i] );
				}
				// Each stage that builds enemies starts with selected back at 0, whatever it held
				// for the previous stage.
				this.selected = 0;
				break;
			// Stage 2 has six enemies: four kind 1 blocks followed by two kind 0 blocks. o holds 6
			// * 34 = 204 values, and enemies[4] and enemies[5] become the kind 0 ones.
			case 2:
				this.objectCount2 = 6;
				// A fresh array of six replaces whatever array the previous stage left, so no
				// enemy state from that stage carries over into stage 2.
				this.enemies = new SlotTable[this.objectCount2];
				for ( l = 0; l < this.objectCount2; l++ ) {
					this.enemies[l] = new SlotTable ( );
				}
				// A kind 1 block differs from a kind 0 block only at index 0 (kind 1), indexes 3,
				// 4 and 9 (the kind1 size and score constants), index 6 (level 3) and index 14
				// (pendingCount 4). The first enemy sits at tile column 36, row 23, so its bounds
				// become x = tileWidth * 36 and y = tileHeight * 23.
				o = new Object[]{
						new Integer ( 1 ),
						new Integer ( tileWidth * 36 ),
						new Integer ( tileHeight * 23 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 20 ),
						new Integer ( tileHeight * 10 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 35 ),
						new Integer ( tileHeight * 53 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 47 ),
						new Integer ( tileHeight * 16 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 25 ),
						new Integer ( tileHeight * 29 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 49 ),
						new Integer ( tileHeight * 13 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )

				};
				// Same copy as in stage 1. With 204 elements, the last value of the sixth enemy
				// lands at index 5 * 34 + 33 = 203, the final element.
				for ( i = 0; i < o.length; i++ ) {
					stringsData.addElement ( o[i] );
				}
				// Selection restarts at 0 for stage 2 as well.
				this.selected = 0;
				break;
			// Stage 3 has two enemies, a kind 2 block then a kind 1 block. It is the only case
			// that touches image.
			case 3:
				this.objectCount2 = 2;
				// Two fresh SlotTable objects, one for each block in the table below.
				this.enemies = new SlotTable[this.objectCount2];
				for ( l = 0; l < this.objectCount2; l++ ) {
					this.enemies[l] = new SlotTable ( );
				}
				// The null check keeps an image loaded by an earlier build, so ImageLoader is
				// called at most once. Nothing in buildStage clears the field, so the image also
				// stays held after other stages are built.
				if ( this.image == null ) {
					this.image = ImageLoader.getImage ( 39937 );
				}
				// The kind 2 block uses the kind2 size and score constants, level 10 at index 6
				// and pendingCount 4 at index 14. Level is later decoded with Byte.parseByte, so
				// any level placed in a table must stay within -128 to 127. The kind 1 block that
				// follows at tile (26, 12) becomes enemies[1].
				o = new Object[]{
						new Integer ( 2 ),
						new Integer ( tileWidth * 21 ),
						new Integer ( tileHeight * 9 ),
						new Integer ( Constants.kind2Width ),
						new Integer ( Constants.kind2Height ),
						new Boolean ( this.flagOff ), new Integer ( 10 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind2Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 26 ),
						new Integer ( tileHeight * 12 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )};
				// Copies 2 * 34 = 68 values, so indexes 0 to 33 belong to the kind 2 enemy and 34
				// to 67 to the kind 1 enemy.
				for ( i = 0; i < o.length; i++ ) {
					stringsData.addElement ( o[i] );
				}
				// Selection is reset here as in every populated case.
				this.selected = 0;
				break;
			// Stage 4 has seven enemies: five of kind 0, then two of kind 1 at tiles (34, 22) and
			// (46, 8). The table holds 7 * 34 = 238 values.
			case 4:
				this.objectCount2 = 7;

				// Allocation must match the seven blocks below. A count lower than the number of
				// blocks would silently ignore the trailing enemies, and a higher one would run
				// past the end of stringsData.
				this.enemies = new SlotTable[this.objectCount2];
				for ( l = 0; l < this.objectCount2; l++ ) {
					this.enemies[l] = new SlotTable ( );
				}
				// Order in this table fixes each enemy's index. The kind 0 block at tile (9, 18)
				// becomes enemies[0], and the kind 1 block at tile (46, 8) becomes enemies[6],
				// decoded from index 6 * 34 = 204.
				o = new Object[]{
						new Integer ( 0 ),
						new Integer ( tileWidth * 9 ),
						new Integer ( tileHeight * 18 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 19 ),
						new Integer ( tileHeight * 19 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 38 ),
						new Integer ( tileHeight * 11 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 26 ),
						new Integer ( tileHeight * 6 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 29 ),
						new Integer ( tileHeight * 19 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 34 ),
						new Integer ( tileHeight * 22 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 46 ),
						new Integer ( tileHeight * 8 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )};
				// After this copy, stringsData holds 238 elements, the last at 237 = 6 * 34 + 33.
				for ( i = 0; i < o.length; i++ ) {
					stringsData.addElement ( o[i] );
				}
				this.selected = 0;
				break;
			// Stage 5 has five enemies: four of kind 0, then one of kind 1 at tile (56, 27), which
			// becomes enemies[4]. The table holds 170 values.
			case 5:
				this.objectCount2 = 5;
				this.enemies = new SlotTable[this.objectCount2];
				for ( l = 0; l < this.objectCount2; l++ ) {
					this.enemies[l] = new SlotTable ( );
				}
				// With tileWidth 20 and tileHeight 20, the first block puts enemies[0] at x 280
				// (20 * 14) and y 360 (20 * 18). The product is computed once, here, when the
				// table is built, not each time the enemy is used.
				o = new Object[]{
						new Integer ( 0 ),
						new Integer ( tileWidth * 14 ),
						new Integer ( tileHeight * 18 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 53 ),
						new Integer ( tileHeight * 15 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 46 ),
						new Integer ( tileHeight * 35 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 34 ),
						new Integer ( tileHeight * 24 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 56 ),
						new Integer ( tileHeight * 27 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )};
				// Copies 170 values. enemies[4] is decoded from indexes 136 to 169.
				for ( i = 0; i < o.length; i++ ) {
					stringsData.addElement ( o[i] );
				}
				this.selected = 0;
				break;
			// Stage 6 has two enemies, both of kind 3, at tiles (17, 8) and (26, 3).
			case 6:
				this.objectCount2 = 2;
				this.enemies = new SlotTable[this.objectCount2];
				for ( l = 0; l < this.objectCount2; l++ ) {
					this.enemies[l] = new SlotTable ( );
				}
				// A kind 3 block uses the kind3 size and score constants, level 3 at index 6 and
				// pendingCount 4 at index 14. Apart from those, it matches the kind 1 layout value
				// for value.
				o = new Object[]{
						new Integer ( 3 ),
						new Integer ( tileWidth * 17 ),
						new Integer ( tileHeight * 8 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 26 ),
						new Integer ( tileHeight * 3 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )};
				// Copies 68 values, the same total as stage 3.
				for ( i = 0; i < o.length; i++ ) {
					stringsData.addElement ( o[i] );
				}
				this.selected = 0;
				break;
			// Stage 7 has five enemies: four of kind 0, then one of kind 1 at tile (49, 25), which
			// becomes enemies[4].
			case 7:
				this.objectCount2 = 5;
				this.enemies = new SlotTable[this.objectCount2];
				for ( l = 0; l < this.objectCount2; l++ ) {
					this.enemies[l] = new SlotTable ( );
				}
				// The first two kind 0 blocks share tile row 14, at columns 30 and 43. They get
				// the same y, tileHeight * 14, and x values 13 tiles apart.
				o = new Object[]{
						new Integer ( 0 ),
						new Integer ( tileWidth * 30 ),
						new Integer ( tileHeight * 14 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 43 ),
						new Integer ( tileHeight * 14 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 35 ),
						new Integer ( tileHeight * 29 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 48 ),
						new Integer ( tileHeight * 20 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 49 ),
						new Integer ( tileHeight * 25 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )

				};
				// Copies 170 values, as in stage 5.
				for ( i = 0; i < o.length; i++ ) {
					stringsData.addElement ( o[i] );
				}
				this.selected = 0;
				break;
			// Stage 8 has five enemies, all of kind 3. enemies[1] at tile (18, 13) and enemies[4]
			// at tile (38, 13) share a row.
			case 8:
				this.objectCount2 = 5;
				this.enemies = new SlotTable[this.objectCount2];
				for ( l = 0; l < this.objectCount2; l++ ) {
					this.enemies[l] = new SlotTable ( );
				}
				// Every block here uses the kind3 constants, so the five enemies differ only in
				// position. Their score comes from Constants.kind3Score at index 9 of each block.
				o = new Object[]{
						new Integer ( 3 ),
						new Integer ( tileWidth * 5 ),
						new Integer ( tileHeight * 14 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 18 ),
						new Integer ( tileHeight * 13 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 39 ),
						new Integer ( tileHeight * 17 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 54 ),
						new Integer ( tileHeight * 12 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 38 ),
						new Integer ( tileHeight * 13 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )

				};
				// Copies 5 * 34 = 170 values for the five kind 3 enemies.
				for ( i = 0; i < o.length; i++ ) {
					stringsData.addElement ( o[i] );
				}
				this.selected = 0;
				break;
			// Stage 9 builds no enemies. The count becomes 0, so the decoding loop after the
			// switch runs zero times, stringsData stays empty, and enemies and selected keep the
			// values they had before.
			case 9:
				this.objectCount2 = 0;
				break;
			// Stage 10 has ten enemies: six of kind 0, then two of kind 1, then two of kind 3. The
			// kind 3 at tile (15, 15) is enemies[8], whose block starts at index 8 * 34 = 272.
			case 10:
				this.objectCount2 = 10;
				// A fresh array of ten, the second-largest stage after stage 11.
				this.enemies = new SlotTable[this.objectCount2];
				for ( l = 0; l < this.objectCount2; l++ ) {
					this.enemies[l] = new SlotTable ( );
				}
				// Mixed kinds sit in one table. Because each block carries its own kind, size,
				// level, score and pendingCount, the decoding loop needs no per-kind branches. The
				// kind at index 0 and the constants at 3, 4 and 9 must still be kept in agreement
				// by hand.
				o = new Object[]{
						new Integer ( 0 ),
						new Integer ( tileWidth * 22 ),
						new Integer ( tileHeight * 17 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 35 ),
						new Integer ( tileHeight * 11 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 30 ),
						new Integer ( tileHeight * 19 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 25 ),
						new Integer ( tileHeight * 6 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 51 ),
						new Integer ( tileHeight * 16 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 8 ),
						new Integer ( tileHeight * 27 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 19 ),
						new Integer ( tileHeight * 23 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 4 ),
						new Integer ( tileHeight * 21 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 15 ),
						new Integer ( tileHeight * 15 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 34 ),
						new Integer ( tileHeight * 15 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )

				};
				// Copies 10 * 34 = 340 values. The last one sits at index 339, read as
				// slots[1].speedX of enemies[9].
				for ( i = 0; i < o.length; i++ ) {
					stringsData.addElement ( o[i] );
				}
				this.selected = 0;
				break;
			// Stage 11 is the largest, with thirteen enemies: nine of kind 0, two of kind 1 and
			// two of kind 3, for 13 * 34 = 442 values.
			case 11:
				this.objectCount2 = 13;
				this.enemies = new SlotTable[this.objectCount2];
				for ( l = 0; l < this.objectCount2; l++ ) {
					// All thirteen SlotTable objects are made before any value is decoded, so the
					// decoding loop can index any of them.
					this.enemies[l] = new SlotTable ( );
				}
				// The initialiser ends with a comma after the last value. Java accepts that
				// without adding an element, so o.length stays 442 and the last block is still
				// complete.
				o = new Object[]{
						new Integer ( 0 ),
						new Integer ( tileWidth * 21 ),
						new Integer ( tileHeight * 5 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 25 ),
						new Integer ( tileHeight * 2 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 17 ),
						new Integer ( tileHeight * 7 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 15 ),
						new Integer ( tileHeight * 11 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 45 ),
						new Integer ( tileHeight * 19 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 10 ),
						new Integer ( tileHeight * 11 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 3 ),
						new Integer ( tileHeight * 14 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 42 ),
						new Integer ( tileHeight * 14 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 0 ),
						new Integer ( tileWidth * 48 ),
						new Integer ( tileHeight * 16 ),
						new Integer ( Constants.kind0Width ),
						new Integer ( Constants.kind0Height ),
						new Boolean ( this.flagOff ), new Integer ( 1 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind0Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 18 ),
						new Integer ( tileHeight * 20 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 31 ),
						new Integer ( tileHeight * 3 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 27 ),
						new Integer ( tileHeight * 22 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 21 ),
						new Integer ( tileHeight * 6 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),

				};
				// Copies 442 values. The final enemy, l = 12, reads indexes 408 to 441.
				for ( i = 0; i < o.length; i++ ) {
					stringsData.addElement ( o[i] );
				}
				this.selected = 0;
				break;
			// Stage 12 has eight enemies in this order: kind 4, kind 1, kind 1, kind 3, kind 3,
			// kind 3, kind 1, kind 3.
			case 12:
				this.objectCount2 = 8;
				this.enemies = new SlotTable[this.objectCount2];
				for ( l = 0; l < this.objectCount2; l++ ) {
					this.enemies[l] = new SlotTable ( );
				}
				// The kind 4 block uses the kind4 size and score constants, level 6 at index 6 and
				// pendingCount 2 at index 14. It sits at tile column 34, row 1, so its y is a
				// single tileHeight.
				o = new Object[]{
						new Integer ( 4 ),
						new Integer ( tileWidth * 34 ),
						new Integer ( tileHeight * 1 ),
						new Integer ( Constants.kind4Width ),
						new Integer ( Constants.kind4Height ),
						new Boolean ( this.flagOff ), new Integer ( 6 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind4Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 2 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 29 ),
						new Integer ( tileHeight * 5 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 10 ),
						new Integer ( tileHeight * 14 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 38 ),
						new Integer ( tileHeight * 10 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 25 ),
						new Integer ( tileHeight * 10 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 20 ),
						new Integer ( tileHeight * 10 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 1 ),
						new Integer ( tileWidth * 27 ),
						new Integer ( tileHeight * 16 ),
						new Integer ( Constants.kind1Width ),
						new Integer ( Constants.kind1Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind1Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 3 ),
						new Integer ( tileWidth * 20 ),
						new Integer ( tileHeight * 19 ),
						new Integer ( Constants.kind3Width ),
						new Integer ( Constants.kind3Height ),
						new Boolean ( this.flagOff ), new Integer ( 3 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( Constants.kind3Score ), new Integer ( 0 ),
						new Integer ( 0 ), new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 4 ), new Integer ( -1 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Boolean ( this.flagOff ),
						new Integer ( 0 ), new Integer ( 0 ),
						new Integer ( 2 ), new Integer ( 2 ),
						new Integer ( 0 ), new Integer ( 0 )};
				// Copies 8 * 34 = 272 values. enemies[7], the kind 3 at tile (20, 19), reads
				// indexes 238 to 271.
				for ( i = 0; i < o.length; i++ ) {
					stringsData.addElement ( o[i] );
				}
				this.selected = 0;
				break;
			// A stage number outside 1 to 12 makes no changes in the switch. objectCount2, enemies
			// and selected keep their earlier values, and stringsData stays empty.
			default:
				break;
		}
		// Decodes the Vector: field k of enemy l sits at index l * 34 + k. For stage 2 and l = 3,
		// the kind is read from index 102, x from 103 and the score from 111. Each read needs
		// stringsData to hold at least objectCount2 * 34 elements, or elementAt throws
		// ArrayIndexOutOfBoundsException.
		for ( l = 0; l < this.objectCount2; l++ ) {
			// Integer values pass through toString and Integer.parseInt, which yields the same int
			// that was boxed in the table. If a Boolean sat at an integer index instead, parseInt
			// would get "true" or "false" and throw NumberFormatException.
			this.enemies[l].slotId = Integer.parseInt ( stringsData.elementAt ( l
					* 34 ).toString ( ) );
			// state receives x, y, width and height from indexes 1 to 4. These are already pixel
			// values, because the table multiplied tile counts by tileWidth and tileHeight.
			this.enemies[l].state.x = Integer.parseInt ( stringsData
					.elementAt ( l * 34 + 1 ).toString ( ) );
			this.enemies[l].state.y = Integer.parseInt ( stringsData
					.elementAt ( l * 34 + 2 ).toString ( ) );
			this.enemies[l].state.width = Integer.parseInt ( stringsData
					.elementAt ( l * 34 + 3 ).toString ( ) );
			this.enemies[l].state.height = Integer.parseInt ( stringsData
					.elementAt ( l * 34 + 4 ).toString ( ) );

			// Boolean indexes are cast directly rather than parsed. Indexes 5, 8, 12, 16 and 25
			// must therefore hold Boolean objects, or the cast throws ClassCastException. All of
			// them carry flagOff.
			this.enemies[l].enabled = ( ( Boolean ) stringsData.elementAt ( l
					* 34 + 5 ) ).booleanValue ( );

			// Byte.parseByte takes the kind (animation group) from index 6, so the value must fit in -128 to 127.
			// The tables use 1 for kind 0, 3 for kinds 1 and 3, 6 for kind 4 and 10 for kind 2.
			this.enemies[l].kind = Byte.parseByte ( stringsData.elementAt (
					l * 34 + 6 ).toString ( ) );
			// level comes from index 7, which is 0 in every table, so every enemy starts on the
			// same frame whatever its kind.
			this.enemies[l].level = Integer.parseInt ( stringsData.elementAt (
					l * 34 + 7 ).toString ( ) );
			// locked comes from index 8, another flagOff copy.
			this.enemies[l].locked = ( ( Boolean ) stringsData.elementAt ( l
					* 34 + 8 ) ).booleanValue ( );
			// score comes from index 9, the per-kind score constant. A kind 1 block, for example,
			// yields Constants.kind1Score.
			this.enemies[l].score = Integer.parseInt ( stringsData.elementAt (
					l * 34 + 9 ).toString ( ) );
			Integer.parseInt ( stringsData.elementAt ( l * 34 + 10 )
					.toString ( ) );
			// delay comes from index 11, which is 0 in every table.
			this.enemies[l].delay = Integer.parseInt ( stringsData.elementAt (
					l * 34 + 11 ).toString ( ) );
			// hidden comes from index 12 and carries flagOff like the other enemy-level flags.
			this.enemies[l].hidden = ( ( Boolean ) stringsData.elementAt ( l
					* 34 + 12 ) ).booleanValue ( );
			this.enemies[l].slots[0].hp = Integer.parseInt ( stringsData
					.elementAt ( l * 34 + 13 ).toString ( ) );
			// pendingCount comes from index 14: 0 for kind 0, 2 for kind 4, and 4 for kinds 1, 2
			// and 3.
			this.enemies[l].pendingCount = Integer.parseInt ( stringsData
					.elementAt ( l * 34 + 14 ).toString ( ) );

			// activeCount comes from index 15, which is -1 for every enemy in every stage.
			this.enemies[l].activeCount = Integer.parseInt ( stringsData
					.elementAt ( l * 34 + 15 ).toString ( ) );
			// The slots[0] group starts here with its dirty flag at index 16.
			this.enemies[l].slots[0].dirty = ( ( Boolean ) stringsData
					.elementAt ( l * 34 + 16 ) ).booleanValue ( );
			( ( Boolean ) stringsData.elementAt ( l * 34 + 17 ) )
					.booleanValue ( );
			( ( Boolean ) stringsData.elementAt ( l * 34 + 18 ) )
					.booleanValue ( );
			// slots[0].saveState takes x, y, width and height from indexes 19 to 22. Every table gives
			// 0, 0, 2 and 2, so each enemy starts with a 2 by 2 area at the origin.
			this.enemies[l].slots[0].saveState.x = Integer
					.parseInt ( stringsData.elementAt (
							l * 34 + 19 ).toString ( ) );
			this.enemies[l].slots[0].saveState.y = Integer
					.parseInt ( stringsData.elementAt (
							l * 34 + 20 ).toString ( ) );
			this.enemies[l].slots[0].saveState.width = Integer
					.parseInt ( stringsData.elementAt (
							l * 34 + 21 ).toString ( ) );
			this.enemies[l].slots[0].saveState.height = Integer
					.parseInt ( stringsData.elementAt (
							l * 34 + 22 ).toString ( ) );
			this.enemies[l].slots[0].hp = Integer.parseInt ( stringsData
					.elementAt ( l * 34 + 23 ).toString ( ) );
			// slots[0].speedX comes from index 24, which is 0 in every table.
			this.enemies[l].slots[0].speedX = Integer.parseInt ( stringsData
					.elementAt ( l * 34 + 24 ).toString ( ) );
			// The slots[1] group mirrors the slots[0] layout shifted by 9 indexes: dirty at 25
			// instead of 16, saveState at 28 to 31 instead of 19 to 22, hp at 32 and speedX at 33.
			this.enemies[l].slots[1].dirty = ( ( Boolean ) stringsData
					.elementAt ( l * 34 + 25 ) ).booleanValue ( );
			( ( Boolean ) stringsData.elementAt ( l * 34 + 26 ) )
					.booleanValue ( );
			( ( Boolean ) stringsData.elementAt ( l * 34 + 27 ) )
					.booleanValue ( );
			// slots[1].saveState gets the same 0, 0, 2, 2 as slots[0].saveState, from indexes 28 to 31.
			this.enemies[l].slots[1].saveState.x = Integer
					.parseInt ( stringsData.elementAt (
							l * 34 + 28 ).toString ( ) );
			this.enemies[l].slots[1].saveState.y = Integer
					.parseInt ( stringsData.elementAt (
							l * 34 + 29 ).toString ( ) );
			this.enemies[l].slots[1].saveState.width = Integer
					.parseInt ( stringsData.elementAt (
							l * 34 + 30 ).toString ( ) );
			this.enemies[l].slots[1].saveState.height = Integer
					.parseInt ( stringsData.elementAt (
							l * 34 + 31 ).toString ( ) );
			// slots[1].hp comes from index 32, which is 0 in every table.
			this.enemies[l].slots[1].hp = Integer.parseInt ( stringsData
					.elementAt ( l * 34 + 32 ).toString ( ) );
			// Index l * 34 + 33 is the last value of each block. For the last enemy of stage 11 (l
			// = 12) that is index 441, the final element of its 442-value table.
			this.enemies[l].slots[1].speedX = Integer.parseInt ( stringsData
					.elementAt ( l * 34 + 33 ).toString ( ) );
		}
	}
}
