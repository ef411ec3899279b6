/*
 * Shared state and drawing helpers for the menu and score screens. Most fields are static, so
 * every instance reads and writes the same screen size, soft-key ids and counters; the instance
 * fields hold screen objects and scores. The constructor needs GameView.instance already set and
 * loads the blocked-name list from resource 49152. init then creates the timer, text table,
 * viewport and leaderboard objects, and the draw methods rely on screenWidth, screenHeight and
 * that text table being filled.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public final class StateCommonData {
    public static String[] blockedNames;

    public static int screenWidth;

    public static int screenHeight;

    public static FrameTimer frameTimer;

    public static int counter;

    public static boolean connectionCancelled;
    public static ClipRenderer viewport;
    public static ByteReader stats;
    public static int savedControlLayout;
    public static boolean swapped;
    public static int responseCode;
    public static int soundItemId;
    public static int savedCursor;
    public LeaderboardScreen highScores;
    public LeaderboardClient scoreClient;
    public GameView view;
    public Image menuBackground;
    public int[] tileAtlasImageIds;
    public int bottomOverlayShift;
    public int topOverlayShift;
    public SpriteRenderer titleAnimation;
    public int titleAnimIndex;
    public int titleAnimFrame;
    public int slideCount;
    public byte slidePhase;
    public int totalScore;
    public int stageScore;
    public int failCount;
    public Image scoresImage;
    public static int leftSoftKey;
    public static int rightSoftKey;
    public static int shownMenuState;
    public static int controlLayout;
    public static Image scrollArrows;

    public static byte currentScreen;
    public static byte scoreTableIndex;
    public static byte playState;
    public static byte bigFontHeight;
    public static byte smallFontHeight;

    public static byte bigCharWidth;
    public static byte lineSpacing;
    public static int loadStep;
    public static int playLoadStep;
    public static int scrollMarginY;
    public static int entryAdded;
    public int scrollMode;
    public static byte savedStage;
    public static int savedScore;
    public static int blinkCounter;
    public static int blinkPeriod;
    public static int borderWidth;
    public static int padding;
    public static int tileAtlasIndex;
    public static boolean nameBlocked;

    static {
        savedStage = 1;
        savedScore = 1;
        blinkCounter = 0;
        blinkPeriod = 20;
        borderWidth = 2;
        padding = 2;
        tileAtlasIndex = 1;
        nameBlocked = false;
    }

    public StateCommonData() {
        tileAtlasImageIds = (new int[]{44034, 44034, 44034, 44034, 44034, 44034, 44034, 44034, 44034, 44034});
        view = GameView.instance;
        // blockedNames must hold at least as many slots as there are lines in resource 49152.
        blockedNames = new String[Constants.messageCount];
        loadStrings(49152, blockedNames);
    }

    // Reads '$'-terminated lines; '~' stands for a line break inside a message
    private static void loadStrings(int id, String[] target) {
        // Only a '$' as the first character of a line stops the outer loop. Example:
        // "A~B\r\nC\r\n$" gives target[0] = "A\nB" and target[1] = "C".
        int index = 0;
        byte[] bytes = ResourceLoader.getBytes(id);
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        char c = (char)(in.read());

        while (c != '$') {
            target[index] = "";

            while (c != '\n' && c != '\r') {
                if (c == '~') {
                    target[index] = target[index] + '\n';
                } else {
                    target[index] = target[index] + c;
                }

                c = (char)(in.read());
            }

            // Steps past the terminator, and a second newline character right after it is skipped
            // as part of a CR LF pair, so "\n\n" counts as one terminator and a blank line written
            // that way yields no entry.
            c = (char)(in.read());
            if (c == '\n' || c == '\r') {
                c = (char)(in.read());
            }

            index++;
        }
    }

    private void drawFrame(Graphics g, int x, int y, int width, int height, int style) {
        FrameRect rect = new FrameRect();
        // inset plus the two rings drawn by the second loop gives frameSize nested one-pixel
        // outlines in all.
        int inset = Constants.frameSize - 2;

        switch(style) {
        case 0:
            break;
        // Style 1 extends the frame left by frameSize and down by frameSize + 10 pixels; every
        // other style keeps the given bounds.
        case 1:
            x -= Constants.frameSize;
            width += Constants.frameSize;
            height = height + Constants.frameSize + 8 + 2;
        default:
            break;
        }

        // The clip is reset to the full screen first, so a clip left by earlier drawing cannot cut
        // off the frame.
        setClipFull(g);
        rect.set(x, y, width, height);
        g.setColor(0);
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        g.setColor(8837676);

        int i;
        // Each outline sits one pixel inside the previous one; with frameSize 6, inset is 4 and
        // the two loops draw rings at offsets 0 to 5.
        for(i = 0; i < inset; ++i) {
            rect.set(x + i, y + i, width - i * 2, height - i * 2);
            g.drawRect(rect.x, rect.y, rect.width, rect.height);
        }

        for(i = 0; i < 2; ++i) {
            rect.set(x + inset + i, y + inset + i, width - (inset + i) * 2, height - (inset + i) * 2);
            g.drawRect(rect.x, rect.y, rect.width, rect.height);
        }

    }

    public static void drawPanel(Graphics g, int width, int height, int[] colors) {
        int frameSize = Constants.frameSize;
        // Centres the panel: with screenWidth 176, frameSize 4 and width 100, panelX = (176 - 4 -
        // 100) >> 1 = 36. The shift floors, so an odd remainder leaves the extra pixel on the
        // right.
        int panelX = screenWidth - frameSize - width;
        int panelY = screenHeight - frameSize - height;
        panelX >>= 1;
        panelY >>= 1;
        g.setColor(colors[0]);
        g.fillRect(panelX, panelY, width + frameSize, height + frameSize);
        g.setColor(colors[1]);
        // The inner fill uses colors[1] and starts at x = frameSize, y = panelY + frameSize, so
        // colors must hold at least two entries.
        g.fillRect(frameSize, panelY + frameSize, width - (frameSize << 1), height - frameSize);
    }

    public static void setClipFull(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public static void drawBackground(Graphics g) {
        // Fills the whole screen with the border colour, then covers everything except a
        // borderInset-wide edge with colour 0.
        g.setColor(8837676);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(Constants.borderInset, Constants.borderInset, screenWidth - Constants.borderInset * 2, screenHeight - Constants.borderInset * 2);
    }

    public final void init() {
        // swapped is cleared and scoreClient rebuilt on every call, unlike highScores.
        swapped = false;
        frameTimer = new FrameTimer();
        GameView.textResources = ResourceLoader.loadTextTable(48128);
        viewport = new ClipRenderer(screenWidth, screenHeight);
        stats = new ByteReader();


        // The high-score screen is built only once; later calls keep it and controlLayout. A savedControlLayout of 0
        // selects 107.
        if (highScores == null) {
            highScores = new LeaderboardScreen(view, this);

            if (savedControlLayout == 0) {
                controlLayout = 107;
            } else {
                controlLayout = savedControlLayout;
            }
        }

        scoreClient = new LeaderboardClient(this);
    }

    public final void drawSoftKeys(int first, int second, Graphics g) {
        int leftLabel;
        int rightLabel;
        if (swapped) {
            leftLabel = second;
            rightLabel = first;
        } else {
            leftLabel = first;
            rightLabel = second;
        }

        int labelY;
        // Below 140 pixels of height the labels sit on the bottom edge; taller screens lift them
        // by 2.
        if (StateCommonData.screenHeight < 140) {
            labelY = StateCommonData.screenHeight;
        } else {
            labelY = StateCommonData.screenHeight - 2;
        }

        view.font.setGlyphs(GameView.bigImages);
        // A label id of -1, or one with no string in the text table, is not drawn, but its id is
        // still stored in leftSoftKey or rightSoftKey below, after any swap.
        if (leftLabel != -1 && GameView.textResources.getString(leftLabel) != null) {
            view.font.drawString(g, GameView.textResources.getString(leftLabel), 5, labelY, 36);
        }

        if (rightLabel != -1 && GameView.textResources.getString(rightLabel) != null) {
            view.font.drawString(g, GameView.textResources.getString(rightLabel), StateCommonData.screenWidth - 5, labelY, 40);
        }

        leftSoftKey = leftLabel;
        rightSoftKey = rightLabel;
    }

    /**
     * Same layout as drawSoftKeys, except that each label is passed to font.prepareText before it
     * is drawn.
     */
    public final void drawLabels(int first, int second, Graphics g, boolean forceRedraw) {
        int leftLabel;
        int rightLabel;
        if (swapped) {
            leftLabel = second;
            rightLabel = first;
        } else {
            leftLabel = first;
            rightLabel = second;
        }

        int labelY;
        if (screenHeight < 140) {
            labelY = screenHeight;
        } else {
            labelY = screenHeight - 2;
        }

        view.font.setGlyphs(GameView.bigImages);
        String text;
        if (leftLabel != -1 && GameView.textResources.getString(leftLabel) != null) {
            text = GameView.textResources.getString(leftLabel);
            view.font.prepareText(text);
            view.font.drawString(g, text, 5, labelY, 36);
        }

        if (rightLabel != -1 && GameView.textResources.getString(rightLabel) != null) {
            text = GameView.textResources.getString(rightLabel);
            view.font.prepareText(text);
            view.font.drawString(g, text, screenWidth - 5, labelY, 40);
        }

        leftSoftKey = leftLabel;
        rightSoftKey = rightLabel;
    }

    public final int drawSlidingFrame(Graphics g, int x, int y, int width, int height, int mode) {
        int frames = Constants.slideFrames;
        int middle = Constants.slideHold;
        // The returned slidePhase is 0 for modes other than 2 and 3, 1 while moving, 2 while
        // holding, 3 while moving on past the hold, and 4 once finished. Nothing here resets
        // slideCount, so a fresh slide needs it set below frames first.
        slidePhase = 0;

        switch (mode) {
            // Example with screenWidth 176, frames 8, middle 4 (step 22): calls 1 to 7 shift x
            // left by 22 to 154, calls 8 to 11 hold at 176, calls 12 to 19 shift by (slideCount -
            // 4) * 22, and call 20 clamps slideCount at 20.
            case 2:
                slideCount++;
                if (slideCount < frames) {
                    x -= screenWidth / frames * slideCount;
                    slidePhase = 1;
                } else if (slideCount < frames + middle) {
                    // Integer division can leave the hold short of the screen width: 176 / 7 = 25,
                    // so 7 frames give 175.
                    x -= frames * (screenWidth / frames);
                    slidePhase = 2;
                } else if (slideCount < frames * 2 + middle) {
                    x -= screenWidth / frames * (slideCount - middle);
                    slidePhase = 3;
                } else {
                    slideCount = frames * 2 + middle;
                    slidePhase = 4;
                }
                break;

            // Mode 3 has no third phase: after the hold it clamps slideCount at frames + middle
            // and keeps the full shift.
            case 3:
                slideCount++;
                if (slideCount < frames) {
                    x -= screenWidth / frames * slideCount;
                    slidePhase = 1;
                } else if (slideCount < frames + middle) {
                    x -= frames * (screenWidth / frames);
                    slidePhase = 2;
                } else {
                    slideCount = frames + middle;
                    x -= screenWidth / frames * (slideCount - middle);
                    slidePhase = 4;
                }
                break;

            default:
                break;
        }

        // In phase 4 the width shrinks by twice x; mode 2 leaves x unshifted there, while mode 3
        // applies the full shift first.
        if (slidePhase == 4) {
            drawFrame(g, x, y, width - x * 2, height, 0);
        } else {
            drawFrame(g, x, y, width, height, 0);
        }

        return slidePhase;
    }
}
