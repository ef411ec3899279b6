/*
 * Holds the state of one play screen and recomputes parts of it from the static stage number and
 * the player's pose. placeAnchors turns the player's position and a pose-specific sprite frame
 * into two anchor points. loadImages2 fills the shared static image set for the current group of
 * three stages, picking a variant by screen width. advanceStage increments stage, folds the
 * pending score into the game's offsets and resets the screen and menu. setFrameIndices and
 * initGrid then switch on that same stage value to choose frame indices and the grid layout.
 */
package unnamed;

public final class GameScreen extends EventHub
{
    /**
     * Scratch rectangle that placeAnchors overwrites; after the call it holds the last frame
     * fetched.
     */
    public Rect2 spriteFrame;
    public int frameB;
    public int altFrame;

    // Positions the two anchor points on the player's current frame, depending on its pose.
    private void placeAnchors()
    {
        // Each pose reads its own frame, and poses 3 and 4 use a separate frame for each anchor;
        // any pose other than 0 to 4 leaves both anchors as they were. For example, a frame at x
        // 2, y 4 with width 40 and height 60 puts pose 3's first anchor at bounds.x + 2 + 5 and
        // bounds.y + 4 + 50.
        if (player.type == 3)
        {
            spriteFrame = player.renderer.getFrameRect(5, 0, Constants.POSE3_ANCHOR0);
            anchors[0].x = player.bounds.x + spriteFrame.x + spriteFrame.width/8;
            anchors[0].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height/6;
            spriteFrame = player.renderer.getFrameRect(5, 0, Constants.POSE3_ANCHOR1);
            anchors[1].x = player.bounds.x + spriteFrame.x + spriteFrame.width - spriteFrame.width/2;
            anchors[1].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height/2;
        }
        else if ((player.type == 0) || (player.type == 1))
        {
            spriteFrame = player.renderer.getFrameRect(6, 0, Constants.GROUND_FRAME);
            anchors[0].x = player.bounds.x + spriteFrame.x + spriteFrame.width/8;
            anchors[0].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height/4;
            anchors[1].x = player.bounds.x + spriteFrame.x + spriteFrame.width;
            // height minus height is always 0, so for poses 0 and 1 the second anchor sits on the
            // frame's top edge at its right side.
            anchors[1].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height;
        }
        else if (player.type == 2)
        {
            spriteFrame = player.renderer.getFrameRect(14, 0, Constants.POSE2_ANCHOR);
            anchors[0].x = player.bounds.x + spriteFrame.x + spriteFrame.width/4;
            // For pose 2 the first anchor lies on the frame's bottom edge, a quarter of the width
            // in from the left.
            anchors[0].y = player.bounds.y + spriteFrame.y + spriteFrame.height;
            anchors[1].x = player.bounds.x + spriteFrame.x + spriteFrame.width;
            anchors[1].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height/8;
        }
        else if (player.type == 4)
        {
            spriteFrame = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_A);
            anchors[0].x = player.bounds.x + spriteFrame.x + spriteFrame.width/4;
            anchors[0].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height/2;
            spriteFrame = player.renderer.getFrameRect(27, 0, Constants.SIDE_FRAME_B);
            anchors[1].x = player.bounds.x + spriteFrame.x + spriteFrame.width - spriteFrame.width/2;
            anchors[1].y = player.bounds.y + spriteFrame.y + spriteFrame.height - spriteFrame.height/4;
        }

    }

    // Loads the image set for the current stage group, matching the screen width.
    private static void loadImages2()
    {
        // images is a static cache shared by all instances.
        // Stages 1-3, 4-6, 7-9 and 10-12 each share one set, and widths 427, 480, 533 and 569 pick
        // among four variants. Any other width falls back to the first variant. Because loading
        // happens only when images is null, a set already loaded is kept even after stage moves
        // into another group.
        switch(stage)
        {
            case 1:
            case 2:
            case 3:
                if (images == null)
                {
                    if (GameScreen2.screenWidth == 427)
                        images = ImageLoader.loadSprites(0xE000);
                    else if (GameScreen2.screenWidth == 480)
                        images = ImageLoader.loadSprites(0xE001);
                    else if (GameScreen2.screenWidth == 533)
                        images = ImageLoader.loadSprites(0xE002);
                    else if (GameScreen2.screenWidth == 569)
                        images = ImageLoader.loadSprites(0xE003);
                    else
                        images = ImageLoader.loadSprites(0xE000);
                }
                break;
            case 4:
            case 5:
            case 6:
                if (images == null)
                {
                    if (GameScreen2.screenWidth == 427)
                        images = ImageLoader.loadSprites(0xE400);
                    else if (GameScreen2.screenWidth == 480)
                        images = ImageLoader.loadSprites(0xE401);
                    else if (GameScreen2.screenWidth == 533)
                        images = ImageLoader.loadSprites(0xE402);
                    else if (GameScreen2.screenWidth == 569)
                        images = ImageLoader.loadSprites(0xE403);
                    else
                        images = ImageLoader.loadSprites(0xE400);
                }
                break;
            case 7:
            case 8:
            case 9:
                if (images == null)
                {
                    if (GameScreen2.screenWidth == 427)
                        images = ImageLoader.loadSprites(0xE800);
                    else if (GameScreen2.screenWidth == 480)
                        images = ImageLoader.loadSprites(0xE801);
                    else if (GameScreen2.screenWidth == 533)
                        images = ImageLoader.loadSprites(0xE802);
                    else if (GameScreen2.screenWidth == 569)
                        images = ImageLoader.loadSprites(0xE803);
                    else
                        images = ImageLoader.loadSprites(0xE800);
                }
                break;
            case 10:
            case 11:
            case 12:
                if (images == null)
                {
                    if (GameScreen2.screenWidth == 427)
                        images = ImageLoader.loadSprites(0xEC00);
                    else if (GameScreen2.screenWidth == 480)
                        images = ImageLoader.loadSprites(0xEC01);
                    else if (GameScreen2.screenWidth == 533)
                        images = ImageLoader.loadSprites(0xEC02);
                    else if (GameScreen2.screenWidth == 569)
                        images = ImageLoader.loadSprites(0xEC03);
                    else
                        images = ImageLoader.loadSprites(0xEC00);
                }
                break;
            default:
                break;
        }
    }

    private void advanceStage()
    {
        // stage is raised before anything else, so methods that later switch on it see the new
        // stage.
        stage++;
        // Scales the held offsetY by 100 and adds scoreFactor times ten times the room left,
        // maxFails minus pendingX. With offsetY 3, scoreFactor 2 and 5 units left, this gives
        // 300 + 100 = 400, which the next line adds to offsetX.
        game.offsetY = game.offsetY * 100 + player.scoreFactor* ((Constants.maxFails - game.pendingX) *10);
        game.offsetX += game.offsetY;
        // offsetY and pendingX are cleared right after being counted, so a second call does not
        // add the same amount again.
        game.offsetY = 0;

        game.pendingX = 0;
        gameCanvas.stopEffects();
        game.menu.saveScores();
        drawPhase = 0;
        GameScreen2.level = 0;
        canAdvance = false;
        GameScreen2.stateC = 0x10;
    }

    private void setFrameIndices()
    {
        // Only the first stage of each group (1, 4, 7, 10) and stage 12 assign baseFrame and
        // altFrame. The other stages keep whatever values were set before, and only the group's
        // first stage sets altStart from flagOn. frameA and frameB rise by one per stage, from 49
        // and 61 at stage 1.
        switch (stage)
        {
            case 1:
                baseFrame = 74;
                altFrame = 79;
                frameA = 49;
                frameB = 61;
                altStart = flagOn;
                break;
            case 2:
                frameA = 50;
                frameB = 62;
                altStart = flagOff;
                break;
            case 3:
                frameA = 51;
                frameB = 63;
                altStart = flagOff;
                break;
            case 4:
                baseFrame = 75;
                altFrame = 80;
                frameA = 52;
                frameB = 64;
                altStart = flagOn;
                break;
            case 5:
                frameA = 53;
                frameB = 65;
                altStart = flagOff;
                break;
            case 6:
                frameA = 54;
                frameB = 66;
                altStart = flagOff;
                break;
            case 7:
                baseFrame = 76;
                altFrame = 81;
                frameA = 55;
                frameB = 67;
                altStart = flagOn;
                break;
            case 8:
                frameA = 56;
                frameB = 68;
                altStart = flagOff;
                break;
            case 9:
                frameA = 57;
                frameB = 69;
                altStart = flagOff;
                break;
            case 10:
                baseFrame = 77;
                altFrame = 82;
                frameA = 58;
                frameB = 70;
                altStart = flagOn;
                break;
            case 11:
                frameA = 59;
                frameB = 71;
                altStart = flagOff;
                break;
            case 12:
                frameA = 60;
                frameB = 72;
                // Stage 12 alone sets baseFrame to -1 while still setting altFrame.
                baseFrame = -1;
                altFrame = 83;
                altStart = flagOff;
                break;
        }
    }

    private void initGrid()
    {
        int i, j;
        int[][] tiles;
        // Only stage 1 has a layout; for every other stage the grid, its count and direction stay
        // unchanged.
        switch (stage)
        {
            case 1:
                // count bounds both loops below, so cells needs at least 8 rows of two entries and
                // both flag arrays at least 8 slots.
                grid2.count = 8;
                tiles = new int[][]{{35, 26}, {21, 37}, {1, 18}, {13, 18}, {11, 17}, {10, 4}, {10, 4}, {2, 17}};
                for (i = 0; i < grid2.count; ++i)
                    for (j = 0; j < 2; ++j)
                        grid2.cells[i][j] = tiles[i][j];
                for (i = 0; i < grid2.count; ++i)
                {
                    // Every one of the count cells starts with both its flag and its mark set to
                    // flagOff.
                    grid2.cellFlags[i] = flagOff;
                    grid2.flags[i] = flagOff;
                }
                direction = (byte)0;
                break;
        }
    }

}
