/*
 * Checks whether the player's anchor points touch any visible block, and turns idle tower slots
 * toward the target. Both hit checks follow one path: for each segment of each visible block they
 * build a diamond twice a tile wide and one tile high, then pass it to containsPoint. Before that
 * test, the diamond and the anchors are both shifted by offsetX/offsetY, and the outcome is left
 * in player.hitFlag. The aiming pass reads the target from getTargetX/getTargetY and writes flipped
 * and slot directions on enemies. All three compare against the shared flagOn/flagOff pair instead
 * of literal booleans, so those fields must be set before any of them runs.
 */
package unnamed;

/**
 * Every field is public and read directly by the passes below, so the arrays must already hold at
 * least blockCount, objectCount2 and Constants.anchorCount entries when a pass runs.
 */
public final class GameScreen extends EventHub {
   /**
    * Gates the hit checks: outside 62..250, or 62..800 for the wide check, the flag is forced off
    * without any geometry.
    */
   public int animFrame;

   // Sets the player's hit flag when an anchor point lies inside one of the diamond-shaped tile segments of a visible block.
   private void checkUnitHits() {
      // One Bounds is reused for every segment; its fields are overwritten before each diamond is
      // built.
      Bounds cell = new Bounds();
      // Inclusive window: frames 62 through 250 are checked, and any other frame clears the hit
      // without looking at blocks.
      if (this.animFrame < 62 || this.animFrame > 250) {
         this.player.hitFlag = this.flagOff;
      } else {
         // Setting block to blockCount below is how an inner hit ends this loop; the return
         // further down also leaves once a hit is recorded.
         for(int block = 0; block < this.blockCount; ++block) {
            // Hidden blocks are skipped entirely and leave hitFlag unchanged.
            if (this.items[block].visible2 == this.flagOn) {
               new Bounds();
               new Bounds();
               // Rightward run: segment n sits n + 1 tiles right of the origin, stepping up half a
               // tile each time.
               if (this.blockStates[block][3] == 5) {
                  // A segment count of zero skips the block; if no visible block has segments,
                  // hitFlag keeps whatever value it had before the call.
                  for(int segment = 0; segment < this.blockStates[block][2]; ++segment) {
                     if (this.blockStates[block][4] == 2) {
                        // With tileWidth 32, tileHeight 16, origin (100, 200), zero offsets and
                        // segment 1, this gives x = 164 and y = 200 - 8 = 192, a 64 by 16 cell.
                        cell.x = this.offsetX + this.items[block].state.x + this.tileWidth * (segment + 1);
                        cell.y = this.offsetY + this.items[block].state.y - this.tileHeight / 2 * segment;
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        // Corners are the midpoints of the cell's four edges, which turns the cell
                        // into a diamond; for the example above they are (164, 200), (196, 192),
                        // (228, 200) and (196, 208).
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        // Order is left, top, right, bottom, a consistent walk around the outline.
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        // corners has exactly four rows, so the copy loops rely on
                        // Constants.cornerCount being at most four; containsPoint is told four
                        // vertices.
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        // Each miss writes flagOff, so after this loop the flag reflects only
                        // whether some anchor hit this diamond; a hit breaks out at once with
                        // flagOn set.
                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              // Pushes the block index past the end so the outer loop cannot
                              // continue after this break.
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     } else {
                        // Same rightward step as above, but the run starts half a tile higher:
                        // segment 0 has y = origin.y - tileHeight / 2.
                        cell.x = this.offsetX + this.items[block].state.x + this.tileWidth * (segment + 1);
                        cell.y = this.offsetY + this.items[block].state.y - this.tileHeight / 2 * (segment + 1);
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        // Same anchor test as the first branch; only the diamond's vertical start
                        // differs.
                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     }

                     // Carries a hit out of the segment loop; without this, the next segment's
                     // first miss would overwrite hitFlag with flagOff.
                     if (this.player.hitFlag == this.flagOn) {
                        block = this.blockCount;
                        break;
                     }
                  }
               } else {
                  // Leftward run: segment n sits n tiles left of the origin, so segment 0 starts
                  // at origin.x itself.
                  for(int segment = 0; segment < this.blockStates[block][2]; ++segment) {
                     if (this.blockStates[block][4] == 2) {
                        // Here index 4 equal to 2 starts half a tile up, the reverse of the
                        // rightward branch; for segment 0 and tileHeight 16, y = origin.y - 8.
                        cell.x = this.offsetX + this.items[block].state.x - this.tileWidth * segment;
                        cell.y = this.offsetY + this.items[block].state.y - this.tileHeight / 2 * (segment + 1);
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     } else {
                        // Other index-4 values start level with origin.y; segment 2 with tileWidth
                        // 32 and tileHeight 16 gives x = origin.x - 64 and y = origin.y - 16.
                        cell.x = this.offsetX + this.items[block].state.x - this.tileWidth * segment;
                        cell.y = this.offsetY + this.items[block].state.y - this.tileHeight / 2 * segment;
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     }

                     // Stops scanning further segments of this leftward run once a hit is found.
                     if (this.player.hitFlag == this.flagOn) {
                        block = this.blockCount;
                        break;
                     }
                  }
               }

               // Returns on the first hit so later blocks cannot clear the flag; after a miss the
               // next visible block is tested and writes hitFlag again.
               if (this.player.hitFlag == this.flagOn) {
                  return;
               }
            }
         }
      }

   }

   // Same check as checkUnitHits, over a longer frame range.
   private void checkUnitHitsWide() {
      // Reuses one Bounds for every segment, as checkUnitHits does.
      Bounds cell = new Bounds();
      // Window is frames 62 through 800 inclusive; only this bound differs from checkUnitHits, so
      // a geometry change must be made in both methods.
      if (this.animFrame < 62 || this.animFrame > 800) {
         this.player.hitFlag = this.flagOff;
      } else {
         // Block, segment and anchor loops mirror checkUnitHits: the first hit wins and ends every
         // loop.
         for(int block = 0; block < this.blockCount; ++block) {
            if (this.items[block].visible2 == this.flagOn) {
               new Bounds();
               new Bounds();
               // Index 3 equal to 5 picks the rightward run, starting one tile right of origin.x.
               if (this.blockStates[block][3] == 5) {
                  for(int segment = 0; segment < this.blockStates[block][2]; ++segment) {
                     if (this.blockStates[block][4] == 2) {
                        // Starts level with origin.y: at tileWidth 32, segment 0 has x = origin.x
                        // + 32 and y = origin.y.
                        cell.x = this.offsetX + this.items[block].state.x + this.tileWidth * (segment + 1);
                        cell.y = this.offsetY + this.items[block].state.y - this.tileHeight / 2 * segment;
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        // Each anchor is shifted by the same offsets as the diamond before the
                        // containment test.
                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     } else {
                        cell.x = this.offsetX + this.items[block].state.x + this.tileWidth * (segment + 1);
                        // Rightward run shifted half a tile up, matching the corresponding branch
                        // of checkUnitHits.
                        cell.y = this.offsetY + this.items[block].state.y - this.tileHeight / 2 * (segment + 1);
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     }

                     // Without this check, the next segment's first miss would reset a hit found
                     // here.
                     if (this.player.hitFlag == this.flagOn) {
                        block = this.blockCount;
                        break;
                     }
                  }
               } else {
                  // Leftward run: x moves one tile left per segment, starting from origin.x.
                  for(int segment = 0; segment < this.blockStates[block][2]; ++segment) {
                     if (this.blockStates[block][4] == 2) {
                        cell.x = this.offsetX + this.items[block].state.x - this.tileWidth * segment;
                        // In this direction, index 4 equal to 2 starts half a tile above origin.y.
                        cell.y = this.offsetY + this.items[block].state.y - this.tileHeight / 2 * (segment + 1);
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     } else {
                        cell.x = this.offsetX + this.items[block].state.x - this.tileWidth * segment;
                        // Starts level with origin.y and rises tileHeight / 2 per segment.
                        cell.y = this.offsetY + this.items[block].state.y - this.tileHeight / 2 * segment;
                        cell.width = this.tileWidth * 2;
                        cell.height = this.tileHeight;
                        int leftX = cell.x;
                        int leftY = cell.y + cell.height / 2;
                        int topX = cell.x + cell.width / 2;
                        int topY = cell.y;
                        int rightX = cell.x + cell.width;
                        int rightY = cell.y + cell.height / 2;
                        int bottomX = cell.x + cell.width / 2;
                        int bottomY = cell.y + cell.height;
                        int[][] corners = new int[][]{{leftX, leftY}, {topX, topY}, {rightX, rightY}, {bottomX, bottomY}};
                        Point[] diamond = new Point[Constants.cornerCount];

                        int index;
                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index] = new Point();
                        }

                        for(index = 0; index < Constants.cornerCount; ++index) {
                           diamond[index].set(corners[index][0], corners[index][1]);
                        }

                        // When nothing hits, each anchor writes flagOff, so the flag ends at
                        // flagOff for this diamond.
                        for(index = 0; index < Constants.anchorCount; ++index) {
                           Point anchor = new Point();
                           anchor.x = this.anchors[index].x + this.offsetX;
                           anchor.y = this.anchors[index].y + this.offsetY;
                           if (this.containsPoint(diamond, 4, anchor)) {
                              this.player.hitFlag = this.flagOn;
                              block = this.blockCount;
                              break;
                           }

                           this.player.hitFlag = this.flagOff;
                        }
                     }

                     if (this.player.hitFlag == this.flagOn) {
                        block = this.blockCount;
                        break;
                     }
                  }
               }

               // The first hit ends the whole check and keeps flagOn for the caller.
               if (this.player.hitFlag == this.flagOn) {
                  return;
               }
            }
         }
      }

   }

   // Turns every idle slot of each active tower toward the target, by quadrant.
   private void aimTowers() {
      // Extra vertical lift applied to the tower's reference point; nonzero only for player type 3
      // on stage 1.
      int heightOffset = 0;
      if (this.player.type == 3 && stage == 1) {
         heightOffset = 25;
      }

      // Scans the first objectCount2 towers; only those with enabled equal to flagOn and hidden
      // equal to flagOff are aimed.
      for(int tower = 0; tower < this.objectCount2; ++tower) {
         boolean loopFlag = false;
         if (this.enemies[tower].enabled == this.flagOn && this.enemies[tower].hidden == this.flagOff) {
            loopFlag = true;
         }

         if (loopFlag) {
            // The tower position is shifted by offsetX and offsetY before the target coordinate is
            // subtracted from it.
            double dx = (double)(this.getTargetX() - (this.enemies[tower].state.x + this.offsetX));
            // Subtracting heightOffset from the tower's y adds 25 to dy. A target 20 pixels above
            // the tower's y then gives dy = 5 and counts as the greater-y half.
            double dy = (double)(this.getTargetY() - (this.enemies[tower].state.y + this.offsetY - heightOffset));
            // Repeats the eligibility test from above, so a tower reaches the switch only when
            // enabled is flagOn and hidden is flagOff.
            if (this.enemies[tower].hidden == this.flagOff && this.enemies[tower].enabled == this.flagOn) {
               // slotId sets how many slots are turned and, for kind 4, a reduced set of directions;
               // other kinds are left unchanged.
               switch(this.enemies[tower].slotId) {
               case 0:
                  // Kind 0 uses Constants.firstSlotCount slots; slots whose dirty flag is on keep
                  // their direction.
                  for(int slot = 0; slot < Constants.firstSlotCount; ++slot) {
                     if (this.enemies[tower].slots[slot].dirty == this.flagOff) {
                        // Quadrant to direction: greater x and greater y gives 4, lesser x and
                        // greater y gives 1, both lesser gives 3, greater x and lesser y gives 2.
                        // flipped is flagOn exactly when dx and dy have opposite signs.
                        if (dx > 0.0D && dy > 0.0D) {
                           this.enemies[tower].flipped = this.flagOff;
                           this.enemies[tower].slots[slot].savedCount = 4;
                        } else if (dx < 0.0D && dy > 0.0D) {
                           this.enemies[tower].flipped = this.flagOn;
                           this.enemies[tower].slots[slot].savedCount = 1;
                        } else if (dx < 0.0D && dy < 0.0D) {
                           this.enemies[tower].flipped = this.flagOff;
                           this.enemies[tower].slots[slot].savedCount = 3;
                        } else if (dx > 0.0D && dy < 0.0D) {
                           this.enemies[tower].flipped = this.flagOn;
                           this.enemies[tower].slots[slot].savedCount = 2;
                        }
                     }
                  }

                  break;
               // Kinds 1 to 3 share one path that turns Constants.slotCount slots with the same
               // four-way mapping as kind 0.
               case 3:
               case 2:
               case 1:
                  for(int slot = 0; slot < Constants.slotCount; ++slot) {
                     if (this.enemies[tower].slots[slot].dirty == this.flagOff) {
                        if (dx > 0.0D && dy > 0.0D) {
                           // Every idle slot of a tower gets the same direction and flipped, since
                           // dx and dy are fixed per tower; if every slot is dirty, flipped is not
                           // touched.
                           this.enemies[tower].flipped = this.flagOff;
                           this.enemies[tower].slots[slot].savedCount = 4;
                        } else if (dx < 0.0D && dy > 0.0D) {
                           this.enemies[tower].flipped = this.flagOn;
                           this.enemies[tower].slots[slot].savedCount = 1;
                        } else if (dx < 0.0D && dy < 0.0D) {
                           this.enemies[tower].flipped = this.flagOff;
                           this.enemies[tower].slots[slot].savedCount = 3;
                        } else if (dx > 0.0D && dy < 0.0D) {
                           this.enemies[tower].flipped = this.flagOn;
                           this.enemies[tower].slots[slot].savedCount = 2;
                        }
                     }
                  }

                  break;
               // Kind 4 uses only directions 1 and 4: lesser x always maps to 1 and greater x to 4
               // whatever the sign of dy, while flipped still follows the four-way rule.
               case 4:
                  for(int slot = 0; slot < Constants.slotCount; ++slot) {
                     if (this.enemies[tower].slots[slot].dirty == this.flagOff) {
                        if (dx > 0.0D && dy > 0.0D) {
                           this.enemies[tower].flipped = this.flagOff;
                           this.enemies[tower].slots[slot].savedCount = 4;
                        } else if (dx < 0.0D && dy > 0.0D) {
                           this.enemies[tower].flipped = this.flagOn;
                           this.enemies[tower].slots[slot].savedCount = 1;
                        } else if (dx < 0.0D && dy < 0.0D) {
                           this.enemies[tower].flipped = this.flagOff;
                           this.enemies[tower].slots[slot].savedCount = 1;
                        } else if (dx > 0.0D && dy < 0.0D) {
                           this.enemies[tower].flipped = this.flagOn;
                           this.enemies[tower].slots[slot].savedCount = 4;
                        }
                     }
                  }

                  break;
               // Kinds outside 0 to 4 are not aimed.
               default:
                  break;
               }
            }
         }
      }

   }
}
