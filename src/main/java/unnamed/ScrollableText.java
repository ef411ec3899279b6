/*
 * Lays out text in the big font and shows it through a clipped window maxLines lines tall that
 * scrolls one line at a time. setText and setTextById turn "<br>" into newlines, lay the text out
 * within textWidth and decide whether scrolling and arrows are needed. scroll keeps the
 * non-positive offset scrollY between the top and the last full page. paint draws the text shifted
 * by scrollY, draws the arrows and records the arrow marker positions in GameView.
 */
package unnamed;

public final class ScrollableText {

	private TextLayout layout;
    private int maxLines;
    public int margin;
    public int textWidth;
    public int lineHeight;
    public int scrollY;
    private boolean scrollable;
    private boolean showUp;
    private boolean showDown;
    private GameView gameView;

    public ScrollableText(GameView view) {
        maxLines = 10;
        lineHeight = 0;
        scrollY = 0;
        scrollable = false;
        gameView = view;
        // Screens at least 240 wide get a 6 px margin and narrower ones 10 px; width 240 gives
        // textWidth 228, and width 176 gives 156.
        if (StateCommonData.screenWidth >= 240) {
            margin = 6;
        } else {
            margin = 10;
        }
        textWidth = StateCommonData.screenWidth - margin * 2;
        resetScroll();
    }

    /**
     * scrollArrows holds two arrows side by side. The clip shows half its width, and the down
     * arrow is drawn shifted left by that half so its right half falls inside the clip.
     */
    private static void drawArrow(Graphics g, int x, int y, boolean up) {
        g.setClip(x, y, StateCommonData.scrollArrows.getWidth() >> 1, StateCommonData.scrollArrows.getHeight());
        if (up) {
            EngineCanvas.drawImage(g, StateCommonData.scrollArrows, x, y, 0x14);
        } else {
            EngineCanvas.drawImage(g, StateCommonData.scrollArrows, x-(StateCommonData.scrollArrows.getWidth() >> 1), y, 0x14);
        }
    }

    private void resetScroll() {
        scrollY = 0;
        scrollable = false;
    }

    /**
     * The first call creates the layout; later calls clear the old layout and scroll position
     * first.
     */
    public final void setText(String content, int visibleLines) {
        maxLines = visibleLines;
        if (layout == null)
            layout = new TextLayout(gameView);
        else {
            resetScroll();
            layout.reset();
        }
        // Switches to the big glyphs so the layout is measured with the same font that paint uses.
        gameView.font.setGlyphs(GameView.bigImages);
        lineHeight = StateCommonData.bigFontHeight;
        StringBuffer buffer = new StringBuffer(content);
        StringUtil.replaceAll(buffer, "<br>", "\n");
        layout.layoutText(gameView.font, buffer.toString(), textWidth);
        // Scrolling is on only when more than maxLines lines were laid out, and it starts at the
        // top with only the down arrow shown.
        if (lineHeight * layout.getLineCount() > lineHeight * maxLines) {
            scrollable = true;
            showUp = false;
            showDown = true;
        } else {
            scrollable = false;
            showUp = false;
            showDown = false;
        }
    }

    public final void paint(Graphics g, int i) {
        int j = lineHeight * maxLines;
        int xStart = StateCommonData.screenWidth - textWidth >> 1;
        gameView.font.setGlyphs(GameView.bigImages);
        // The clip limits drawing to the window while the text is offset by scrollY; scrollY -40
        // with lineHeight 20 hides the first two lines.
        g.setClip(xStart, i, textWidth, lineHeight * maxLines);
        layout.draw(g, (StateCommonData.screenWidth >> 1) - (textWidth >> 1), i + scrollY, 1);
        // The up arrow sits two arrow heights above the window and the down arrow two heights
        // below its bottom, both centred for half the sprite width.
        if (showUp)
            drawArrow(g, StateCommonData.screenWidth - (StateCommonData.scrollArrows.getWidth() >> 1) >> 1, i - (StateCommonData.scrollArrows.getHeight() << 1), true);
        if (showDown)
            drawArrow(g, StateCommonData.screenWidth - (StateCommonData.scrollArrows.getWidth() >> 1) >> 1, i + j + (StateCommonData.scrollArrows.getHeight() << 1), false);
        // Markers update on every paint, even when the arrows are hidden. They add offsets of -25
        // and -30 that the drawn arrows don't use, and the down marker is only one arrow height
        // below the window.
        GameView.markerX[GameView.markerScrollUp] = ((StateCommonData.screenWidth - (StateCommonData.scrollArrows.getWidth() >> 1)) >> 1) - 25;
        GameView.markerY[GameView.markerScrollUp] = i - (StateCommonData.scrollArrows.getHeight() << 1) - 30;
        GameView.markerX[GameView.markerScrollDown] = ((StateCommonData.screenWidth - (StateCommonData.scrollArrows.getWidth() >> 1)) >> 1) - 25;
        GameView.markerY[GameView.markerScrollDown] = j + i + StateCommonData.scrollArrows.getHeight();
    }

    /**
     * Does nothing unless scrollable. Up raises scrollY toward 0 and down lowers it toward
     * -(lineCount - maxLines) * lineHeight; with 15 lines, maxLines 10 and lineHeight 20, it
     * ranges from 0 to -100 in steps of 20.
     */
    public final void scroll(boolean upward) {
        if (scrollable)
            if (upward) {
                scrollY += lineHeight;
                // Clamped at 0, the top, where only the down arrow is shown.
                if (scrollY >= 0) {
                    scrollY = 0;
                    showDown = true;
                    showUp = false;
                } else {
                    showUp = true;
                    showDown = true;
                }
            } else {
                scrollY -= lineHeight;
                if (scrollY <= -(lineHeight * (layout.getLineCount() - maxLines))) {
                    showDown = false;
                    showUp = true;
                    scrollY = -(lineHeight * (layout.getLineCount() - maxLines));
                } else {
                    showUp = true;
                    showDown = true;
                }
            }
    }

    /**
     * Same as setText, but the text comes from GameView.textResources by id.
     */
    public final void setTextById(int textId, int visibleLines) {
        maxLines = visibleLines;
        if (layout == null) {
            layout = new TextLayout(gameView);
        } else {
            resetScroll();
            layout.reset();
        }
        gameView.font.setGlyphs(GameView.bigImages);
        lineHeight = StateCommonData.bigFontHeight;
        StringBuffer buffer = new StringBuffer(GameView.textResources.getString(textId));
        StringUtil.replaceAll(buffer, "<br>", "\n");
        layout.layoutText(gameView.font, buffer.toString(), textWidth);
        if (lineHeight * layout.getLineCount() > lineHeight * maxLines) {
            scrollable = true;
            showUp = false;
            showDown = true;
        } else {
            scrollable = false;
            showUp = false;
            showDown = false;
        }
    }
}
