/*
 * Draws and drives a vertical, scrollable menu over a set of pages (MenuPage) that share one pool
 * of items (MenuItem). setCounts must run first to allocate the items, the pages, the visible-slot
 * arrays and the viewport. A page is then filled by setItems, which compacts ids into items, and
 * laid out by layoutViewport followed by setEntries, which writes item and slot positions. moveUp
 * and moveDown change a page's cursor and slide the window of visibleIndices, and getAction reads
 * the choice. paint and paintSub draw by page id, while loadAssets and advanceAnimation feed the
 * title animation held on the shared host object.
 */
package unnamed;

public final class ScrollMenu 
{
	
    /*----- fields -----*/
    public int mode; 
    /**
     * Number of slots in visibleIndices and positions in use; at most MAX_VISIBLE, which sizes
     * those arrays.
     */
    public int maxVisible;
    /**
     * Right shift applied to the even row height to get the gap between rows: 1 gives half a row,
     * 2 a quarter.
     */
    public int rowGap;
	
    /**
     * Rectangle that drawHint centres the highlighted caption in and that paint uses to place the
     * strike-through.
     */
    public Bounds frame;    
    public MenuItem[] items;
    public MenuPage[] entries;																// menu data slots
    /**
     * Slot i holds an item index or -1 for an empty slot; moveUp and moveDown slide this window as
     * the cursor moves.
     */
    public int[] visibleIndices;													// indices of items currently in viewport
    public Point[] positions;												// screen positions of visible items
    
    
    public int itemCount;														// total item capacity
    public int entryCount;														// total menu entry capacity
    public int visibleCount;												// active menu entries to display
     
    public Bounds viewport; 														// co-ordinates and size
    /**
     * Static, so they are loaded once and shared by every ScrollMenu; drawTitle draws elements 0
     * and 1.
     */
    public static Sprite[] titleImages;												// frame overlay sprites
    /**
     * Static y at which paint and paintSub draw the scrollable text and the text layout.
     */
    public static int baseY;
    public static int defaultRows = 5;
    public Image logoImage;
    public GameView gameView;
    /**
     * Shared state object holding the background image, the title animation with its index and
     * frame, the overlay shifts and the soft-key drawer.
     */
    public StateCommonData host;
	
    /**
     * Arrays stay null until setCounts runs, so reset here only zeroes visibleCount; the viewport
     * is also created in setCounts.
     */
    public ScrollMenu(StateCommonData host) 
    {
    	
        // initialise fields
        gameView = GameView.instance;
        this.host  = host;
        this.items = null;
        this.entries = null;
        this.visibleIndices = null;
        this.positions = null;
            
        
        this.mode = MODE_VERTICAL;   // default scroll
        this.maxVisible = MAX_VISIBLE;         // default threshold
        // Screens taller than 220 px get a gap of half a row and shorter ones a quarter row, e.g.
        // a 16 px row gives 8 or 4 px.
        if (StateCommonData.screenHeight> 220) {
            rowGap = 1;
        } else {
            rowGap = 2;
        }
        reset();    
        
        // set default frame position and size
        this.frame = new Bounds();
        this.frame.set( Constants.FRAME_X,  Constants.FRAME_Y,  Constants.FRAME_WIDTH,  Constants.FRAME_HEIGHT);
        
        
        // assign assets
        if (titleImages == null) titleImages = ResourceLoader.loadSprites(4096);
        
    }
    
    // clear indices and co-ordinates of currently visible entries
    private void clearVisible() 
    {
        
        // Needs visibleIndices and positions to hold at least maxVisible elements, which setCounts
        // ensures.
        for (int i = (maxVisible - 1); i >= 0; i--) { visibleIndices[i] = -1;  positions[i].set(-1, -1); }        
        visibleCount = 0;
        
    }    
    
    /**
     * Shows items from 0 up to min(maxVisible, itemCount); slots past that keep their old values,
     * and visibleCount is not changed.
     */
    private void resetVisible() 
    {
        // populate visible indices with default entries
        
        for (int i = 0; i < maxVisible && i < itemCount; i++) visibleIndices[i] = i;
        
    }
    
    private void showDefaultScreen()
    {
        loadTitleAnimation(5120, 5122);
        
    }
    
    /**
     * Loads the background, then the title animation, then the shared GameView.images sprites that
     * drawHint hands to the font, unless they are already loaded.
     */
    private void loadImages()
    {
        // host.menuBackground must be set before drawBackground runs, which draws it unguarded.
        host.menuBackground =  ResourceLoader.getImage(5121);
        showDefaultScreen();
        
        if (GameView.images == null) GameView.images = ResourceLoader.loadSprites(4097);
        
    }
    

    private void drawHint(Graphics g, int menu) 
    {
    	
        // Publishes this page's cursor to StateCommonData.savedCursor on every draw.
        StateCommonData.savedCursor = entries[menu].cursor;
	int drawCount;

        // textId -2 with no label is the empty state that setItems leaves when given no
        // indices, so nothing is drawn.
        if (items [0].textId == -2 && items[0].label == null) drawCount = 0;
        else drawCount = visibleCount;
        
        // Walks the visible slots in order; the first empty slot or an item with textId -1 ends
        // the list.
        for (int i = 0; i < drawCount; i++) {
            
        // if empty, no more entries exist in this view
            if (visibleIndices[i] == -1 || items[visibleIndices[i]].textId == -1) break;
            
            int j = visibleIndices[i];	
                    if (entries[menu].cursor == j)	
                    ;	
                    
                    gameView.font.setGlyphs(GameView.images);
                    
                    if (items [j].textId == -2 && items[j].label == null) {	
                        ;	
                } else if (items[j].textId != -1 && items[j].textId != -2) {	

                                            GameView.textResources.getString((items[j].textId));
                                            
                                            // only the highlighted entry is drawn, centred in the frame
                                            if (entries[menu].cursor == j)	
                                            
                                            {	
                                                                        String caption = GameView.textResources.getString(items[j].textId);
                                                                        // Centres the upper-cased caption in frame: a 200 px
                                                                        // frame and an 80 px caption put it 100 - 40 = 60 px
                                                                        // right of frame.x.
                                                                        int mid=(gameView.font.stringWidth(caption.toUpperCase()) >> 1);
                                                                        int halfFrameWidth=(frame.width >> 1);
                                                                        int textOffset = (halfFrameWidth-mid);
                                                                        int x = frame.x + textOffset;
                                                                        mid = (gameView.font.getHeight() >> 1);
                                                                        int y = frame.y + ((frame.height >> 1) - mid);
                                                                        gameView.font.drawString(g, caption.toUpperCase(), x, y, 20);
                                                                    }
                }
        }
    
    }

    
    /**
     * Uses the current maxVisible, itemCount and entryCount, so it must run before setCounts
     * overwrites them.
     */
    private void destroy() 
    {
        
        // destroy position data
        if (visibleIndices != null) visibleIndices = null;
        if (positions != null) {
            for (int i = (maxVisible - 1); i >= 0; i--) positions [i] = null;
            positions = null;
        }
        
        // destroy menu item array
        if (items != null) {
            for (int i = (itemCount - 1); i >= 0; i--) if (items[i] != null) items[i] = null;
            items = null;
        }
        
        // destroy menu entry array
        if (entries != null) {
            for (int i = (entryCount - 1); i >= 0; i--) if (entries[i] != null) entries[i] = null;
            entries = null;
        }
        
    }
    
    
    // clear the screen, then draw the background and the logo
    private void drawBackground(Graphics g) 
    {
        // clear screen
        g.setColor(0);
        // Clears the whole screen to colour 0 before the background image is drawn on top.
        g.fillRect(0,  0, StateCommonData.screenWidth, StateCommonData.screenHeight);
        
        // load logo image
        if (logoImage == null) logoImage =  ResourceLoader.getImage(2049);
        
        // draw   
        EngineCanvas.drawImage(g, host.menuBackground, 0, 0, 20);
        // The logo sits three quarters of the way across, 15 px to the left; on a 427 px wide
        // screen it sits 15 px to the right instead, e.g. 213 + 106 + 15 = 334.
        if (StateCommonData.screenWidth == 427) {
           int quarterWidth= (StateCommonData.screenWidth >>2);
           EngineCanvas.drawImage(g, logoImage, ((StateCommonData.screenWidth >>1)+quarterWidth+15) , (StateCommonData.screenHeight >> 1), 3);
                
        } else {
            int quarterWidth= (StateCommonData.screenWidth >>2);
            EngineCanvas.drawImage(g, logoImage, ((StateCommonData.screenWidth >>1)+quarterWidth-15) , (StateCommonData.screenHeight >> 1), 3);
        }
    }
    
    
    // draw animated title bar
    private void drawTitle(Graphics g) 
    {
        // draw the current animation frame

        // Animation index and frame come from host.titleAnimIndex and host.titleAnimFrame, which advanceAnimation
        // steps.
        host.titleAnimation.drawFrame(g,StateCommonData. viewport, false, host.titleAnimIndex, host.titleAnimFrame, 0, 0, 0);
        // Restores the full-screen clip before the overlays are drawn.
        StateCommonData.setClipFull(g);
        
        // draw top and bottom frame overlays
        titleImages[0].draw(g, Constants.FRAME_X + (Constants.FRAME_WIDTH - titleImages[0].width) / 2,
            Constants.FRAME_Y - titleImages[0].height + host.topOverlayShift, 0);
        // Image 0 sits centred above the frame with its bottom edge on FRAME_Y and image 1 centred
        // below it; each shift moves its overlay for one paint only, because both are zeroed
        // afterwards.
        titleImages[1].draw(g, Constants.FRAME_X + (Constants.FRAME_WIDTH - titleImages[1].width) / 2,
            Constants.FRAME_Y + Constants.FRAME_HEIGHT + host.bottomOverlayShift, 0);
        
        // reset frame translation values
        host.topOverlayShift = 0;
        host.bottomOverlayShift = 0;
        
    }
    
    /**
     * Replaces host.titleAnimation on every call; advanceAnimation expects it to hold at least three
     * animations.
     */
    private void loadTitleAnimation(int animId, int imageId) 
    {
        // create the title animation and load its data
        host.titleAnimation = new SpriteRenderer();      
        host.titleAnimation.load(animId);        
        host.titleAnimation.loadImage(imageId);
        
    }
    
    /**
     * Needs the viewport from setCounts; sizes it for count rows plus one extra row and centres it
     * vertically on screen.
     */
    public final void layoutViewport(int count) 
    {
        
        // check for too many entries
        viewport.reset();
        if (count > maxVisible) count = maxVisible;
        
    	// Row height is bigFontHeight rounded up to even, and the gap is that height shifted by
    	// rowGap, the same rule setEntries uses so its rows fit this viewport.
    	int rowHeight = StateCommonData.bigFontHeight;
        if (rowHeight % 2 != 0) rowHeight++;
        
        int spacing = rowHeight >> rowGap;
        int margin = StateCommonData.bigFontHeight;
        if (margin % 2 != 0) margin--;
        
    	margin = margin*2;
        if (margin % 2 != 0) margin--;
            
    	viewport.x = 0;
        viewport.width = StateCommonData.screenWidth;
        // Example: bigFontHeight 15 gives row 16, spacing 8 (rowGap 1); 5 rows give 80 + 32 + 16 = 128,
        // and on a 320-high screen y = 96. A count of 0 still gives 16 - 8 = 8.
        viewport.height = (rowHeight * count) + (spacing * (count - 1)) + rowHeight;
        // margin is twice bigFontHeight rounded down to even; with bigFontHeight 15 the height is capped at
        // screenHeight - 28.
        if (viewport.height > (StateCommonData.screenHeight-margin)) viewport.height = (StateCommonData.screenHeight-margin);
        // An even height keeps the centring shift exact: 128 on a 320 px screen gives y 96.
        if (viewport.height % 2 != 0) viewport.height--;
        viewport.y = (StateCommonData.screenHeight-viewport.height) >> 1;
        
    }
    
    /**
     * entries[menu].count holds the number of shown entries; past the last one the cursor wraps
     * to 0.
     */
    public final void moveDown(int menu) 
    {

        
        // Only MODE_VERTICAL moves the cursor; other modes leave it alone.
        if (mode == MODE_VERTICAL) 
        {
            if (entries[menu].cursor < (entries[menu].count - 1)) { 
                entries[menu].cursor++;                
                // When the cursor passes the last visible slot the window slides so the cursor
                // lands in slot visibleCount - 1: with visibleCount 5 and cursor 5, start is 1 and
                // slots 0 to 4 get 1 to 5; later slots up to maxVisible get the following indices,
                // or -1 past the count.
                if (entries[menu].cursor >  (visibleIndices[visibleCount - 1])) {
                                                                                          
                    int start = entries[menu].cursor - (visibleCount - 1);
                    for (int i = 0; i < maxVisible; i++) if ((start + i) < entries[menu].count) visibleIndices[i] = start + i;
                    else visibleIndices[i] = -1;
                    
                }
                
            } else {
                // Wrapping to the top restores the first window through resetVisible.
                entries[menu].cursor = 0;
                if (entries[menu].count > 0) resetVisible();
            }
        }
        
    }
    
    public final void moveUp(int menu) {

        if (mode == MODE_VERTICAL) 
        {
            if (entries[menu].cursor > 0) { 
                entries[menu].cursor--;                
                // Above the first visible slot the window restarts at the cursor, with -1 in slots
                // past the page count.
                if (entries[menu].cursor < visibleIndices[0]) {
                   
                    int start = entries[menu].cursor;
                    for (int i = 0; i < maxVisible; i++) { 
                        
                        if ((start + i) < entries[menu].count) visibleIndices[i] = start + i;
                        else visibleIndices[i] = -1;
                        
                    }
                    
                }
                
            } else {
                
                // At the top the cursor wraps to the last entry; a page of one entry keeps cursor
                // 0.
                if (entries[menu].count > 1) { 
                    
                    entries[menu].cursor = (entries[menu].count - 1);                    
                    if (entries[menu].cursor > visibleCount - 1) {
                        
                        int start = entries[menu].cursor;
                        // Fills every slot backwards from the last entry, e.g. count 9 and
                        // maxVisible 7 give slots 2 to 8.
                        for (int i = (maxVisible - 1); i >= 0; i--, start--) visibleIndices[i] = start;                        
                        
                    } 
                                
                }
                
            }
            
            
        }
        
    }

    /**
     * True when the highlighted item has its own action or the page has a default one; getAction
     * returns them in that order.
     */
    public final boolean hasAction(int menu) { return (items[entries[menu].cursor].action != -1 || entries[menu].defaultAction != -1); }
    
    /**
     * Call after setItems and layoutViewport: it places rows from viewport.y and mirrors their
     * coordinates into positions and GameView.rowY; ids, when not null, must hold at least
     * min(count, maxVisible) values.
     */
    public final void setEntries(int menu, int[] ids, int count) {
        resetVisible();
        
        // assign entry count and 'trim' array if required
        this.entries[menu].count = count;
        // Only the first maxVisible entries are laid out and scanned for -1, but count keeps the
        // full count minus those skipped.
        if (count > maxVisible) count = maxVisible;
        
        // don't do anything if using empty arrays
        if (menu >= 0 && menu < entryCount && count > 0 && count <= itemCount) {
            
            // get row spacing
        	int rowHeight = StateCommonData.bigFontHeight;
            if (rowHeight % 2 != 0) rowHeight++;
            int spacing = rowHeight >> rowGap;
            
                // determine the number of skipped (-1) entries
            
            int skippedCount = 0;
            // Ids are used only to count -1 entries; rows are laid out for items 0 onward, the
            // order setItems leaves them in after compacting.
            if (ids != null) {
                
                    for (int i = 0; i < count; i++) {
                        if (ids[i] == -1) {
                            skippedCount++;
                        }
                    }
                    
            }
            int shownCount = (count - skippedCount);
            this.entries[menu].count = (this.entries[menu].count - skippedCount);
            switch (mode) 
            {
                // basic scroll menu (vertical)
                
                case MODE_VERTICAL: 
                    this.visibleCount = shownCount;
                    // Rows start at screen centre plus viewport.x and rowHeight/4 below
                    // viewport.y, each next row rowHeight + spacing lower: with a 16 px row, gap 8
                    // and viewport.y 96, rows sit at 100, 124, 148.
                    int x = (((StateCommonData.screenWidth >> 1)) + viewport.x);
                    int y = ((rowHeight >> 2) + viewport.y);
                    
                    // GameView.rowY is replaced by a new array sized to the shown rows on each
                    // call.
                    GameView.rowY = new int[shownCount];        
                    for (int i = 0; i < shownCount; i++) {
                            
                        items[i].x = x;
                        items[i].y = y;
                                                
                        GameView.rowLeft = (StateCommonData.screenWidth >>2);
                        GameView.rowY[i]=items[i].y;
                     
                        positions[i].x = items[i].x;
                        positions[i].y = items[i].y;
                        y = y + rowHeight + spacing;
                    }
            
                    break;
                
            }
                    
        }
        
    } 
            
    /**
     * The itemCount parameter hides the field; indices must hold at least that many values.
     * headerIndex is the title text, and leftTextId and rightTextId go to host.drawSoftKeys.
     */
    public final void setItems(int menu, int[] indices, int[] actions, int headerIndex, int itemIndex, int itemCount, int defaultActionId, int subActionId, int leftTextId, int rightTextId) 
    {
        // check for array index anomaly
        if (menu < 0 || menu >= entryCount) return;

        // Empties the visible window and resets every item in the pool, so items from an earlier
        // page do not remain.
        clearVisible();
        for (int i = 0; i < this.itemCount; i++) items[i].reset();
        
        // assign header/itemIndex indices
        entries[menu].titleTextId = headerIndex;
        entries[menu].leftSoftKey = leftTextId;
        entries[menu].rightSoftKey = rightTextId;
        // A cursor outside 0 to itemCount - 1 is set back to 0.
        if (entries[menu].cursor < 0 || entries[menu].cursor >= itemCount) entries[menu].cursor = 0;
        
        int i = 0;
        int skippedCount = 0;
        
        
            // copy arrays, skipping entries marked -1
            if (indices != null) {
                
                    // Ids other than -1 are packed into consecutive items, each taking its action
                    // from the same original index when actions has it: indices {10, -1, 12} give
                    // items 0 and 1 textIds 10 and 12 and a page count of 2.
                    int slot = 0;
                    for (i = 0; i < itemCount; i++) {
                        if (indices[i] != -1) {
                            
                            // add entry normally
                            this.items[slot].textId = indices[i];
                            if (actions != null && i < actions.length) this.items[slot].action = actions[i];
                            slot++;
                            // Once the pool is full, further ids keep overwriting the last item.
                            if (slot >= this.items.length) slot = (this.items.length - 1);                                              
                        } else {                           
                            // count skipped entry
                            skippedCount++;
                        }                  
                    }
            
            } else { 
                // Null indices mark every item with textId -2, the empty state for which drawHint
                // and paintSub draw nothing.
                for (i = this.itemCount - 1; i >= 0; i--) this.items[i].textId = -2;
            }
                    
           // assign entry count
            if (indices != null) this.entries[menu].count = (itemCount - skippedCount);
            else this.entries[menu].count = 0;
        
        
        // assign actionCount/yesno
        this.entries[menu].defaultAction = defaultActionId;
        this.entries[menu].subAction = subActionId;
        
    }
    
    public final boolean hasSubAction(int menu) { return (entries[menu].subAction != -1); }
    
    /**
     * The item's own action wins over the page default; -1 means neither is set.
     */
    public final int getAction(int menu) 
    {
        if (items[entries[menu].cursor].action != -1) return items[entries[menu].cursor].action;
        if (entries[menu].defaultAction != -1) return entries[menu].defaultAction;
        return -1;
    }
    
    public final int getSubAction(int menu) { return (entries[menu].subAction != -1 ? entries[menu].subAction : -1); }
    
    /**
     * Larger limits are ignored because the visible arrays hold MAX_VISIBLE slots; setCounts sets
     * maxVisible back to MAX_VISIBLE, so call this after it.
     */
    public final void setMaxVisible(int limit) { if (limit <= MAX_VISIBLE) maxVisible = limit; }
    
    /**
     * Accepts only values from MODE_VERTICAL up to but not including STYLE_GRID; only
     * MODE_VERTICAL has handling in moveDown, moveUp and setEntries.
     */
    public final void setMode(int modeNum) { if (modeNum < STYLE_GRID && modeNum >= MODE_VERTICAL) mode = modeNum; }
    // Misc.
    
    /**
     * Load the menu images.
     */
    public final void loadAssets() { loadImages(); }
    
    /**
     * Release the menu images.
     */
    private void releaseAssets() {
        // loadAssets must run again before the default layout is painted, while logoImage is
        // reloaded lazily by drawBackground.
        GameView.images = null;
        host.menuBackground = null;
        host.titleAnimation = null;
        if (logoImage != null) logoImage = null;
        
    }
    public final void unloadAssets() { releaseAssets(); }
    
    /**
     * Animations 0 and 1 play once and then hand over to 2, which loops; the == checks need titleAnimFrame
     * to start below frameCount.
     */
    public final void advanceAnimation() 
    {
        // Any titleAnimIndex other than 0, 1 or 2 leaves the animation unchanged.
        switch (host.titleAnimIndex) { 
                    
                    case 0: 

                        host.titleAnimFrame++;
                        if (host.titleAnimFrame == host.titleAnimation.frameGroups[0].frameCount) {
                        
                            host.titleAnimFrame = 0;
                            host.titleAnimIndex = 2;
                        }
                        break;

                    case 1:

                        host.titleAnimFrame++;
                        if (host.titleAnimFrame == host.titleAnimation.frameGroups[1].frameCount) {                       
                            host.titleAnimFrame = 0;
                            host.titleAnimIndex = 2;
                        }
                        break;

                    // loop
                    case 2:

                        host.titleAnimFrame++;
                        if (host.titleAnimFrame == host.titleAnimation.frameGroups[2].frameCount) host.titleAnimFrame = 0;
                        break;
                        
                }
    }
    
    /**
     * Page ids select the layout: 2 shows a title and scrollable text, 1 and 3 show the text
     * layout centred, and every other id draws the framed item list; -1 draws nothing.
     */
    public final void paintSub(Graphics g, int menu) 
    {
        if (menu == -1) return;
        	
        if (menu == 2)
        {
                StateCommonData.drawBackground(g);
                
                if (entries[menu].titleTextId != -1) {
                    
                    gameView.font.setGlyphs(GameView.bigImages);
                    String caption = GameView.textResources.getString(entries[menu].titleTextId);
                    caption = caption.toUpperCase();
                    gameView.font.drawString(g, caption, viewport.width >> 1, Constants.HINT_Y,17);
                    
                }
                gameView.scrollableText.paint(g, baseY);
                // Restores the full-screen clip before the soft keys are drawn.
                g.setClip(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
                
        } else if (menu != 1 && menu != 3) {
                // default layout
                GameScreen.images[0].draw(g, (StateCommonData.screenWidth >> 1) - GameScreen.images[0].width, 0, 0);
                GameScreen.images[0].draw(g, (StateCommonData.screenWidth >> 1) + GameScreen.images[0].width, 0, 2);
                
                // The panel starts 4 px above the first row placed by setEntries and ends as far
                // from the bottom as it starts from the top, less 6 px; the black fill inset by 1
                // px leaves a 1 px coloured border.
                int spacing = positions[0].y - 4;
                g.setColor(8837676);
                g.fillRect(OFFSET_FRAME, spacing, StateCommonData.screenWidth  - (OFFSET_FRAME * 2), StateCommonData.screenHeight - (spacing << 1) - 2 - 4);
                g.setColor(0);
                g.fillRect(OFFSET_FRAME + 1, spacing + 1, StateCommonData.screenWidth  - (OFFSET_FRAME * 2) - 2, 
                StateCommonData.screenHeight - (spacing << 1) - 4 - 4);
                                
                
                int drawCount;
                if (items [0].textId == -2 && items[0].label == null) drawCount = 0;
                else drawCount = visibleCount;
                
                
                for (int i=0; i<drawCount; i++) 
                {
 
                    // if empty, no more entries exist in this view
                    if (visibleIndices[i] == -1 || items[visibleIndices[i]].textId == -1) break;
                    
                    int k = visibleIndices[i];
                    
                     if (entries[menu].cursor == k)
                    {
                        gameView.font.setGlyphs(GameView.bigImages);
                        
                        // draw highlight behind the selected entry
                        g.setColor(8837676);
                        String caption = GameView.textResources.getString((items[k].textId));
                        // The highlight spans the caption width plus 4 px on each side around
                        // positions[i].x, and the font height plus 3 px down from the row top.
                        int boxX = positions[i].x - (gameView.font.stringWidth(caption)>>1) - 4;
                        int boxY = positions[i].y;
                        int boxWidth = gameView.font.stringWidth(caption) + 8;
                        int boxHeight = gameView.font.getHeight() + 3;
                        g.fillRect(boxX, boxY, boxWidth, boxHeight);
                        
                    } else {
                        gameView.font.setGlyphs(GameView.bigImages);
                    }
                    
                    if (items [k].textId == -2 && items[k].label == null) {

                     } else if (items[k].textId != -1 && items[k].textId != -2) {
                         String caption= GameView.textResources.getString((items[k].textId));
                                        gameView.font.drawString(g,caption, positions[i].x, positions[i].y + 2, 17);
                        
                                    
                    }
                    
                }
                
        } else {
                StateCommonData.drawBackground(g);
                gameView.font.setGlyphs(GameView.bigImages);
                GameView.textLayout.draw(g, (StateCommonData.screenWidth - GameView.textLayout.width) >> 1, baseY, 17);
        }
                
        // Soft-key labels come from the page, as set by setItems.
        host.drawSoftKeys(entries[menu].leftSoftKey, entries[menu].rightSoftKey, g);
    }

    
    public final void paint(Graphics g, int menu) 
    {
        if (menu == -1) return;
        	
        // Here pages 2 and 3 share the scrollable-text layout, pages 4, 9 and 10 draw the text
        // layout from x 0, and any other id gets the background, the title animation and the hint.
        if (menu == 2 || menu == 3)
        {
                StateCommonData.drawBackground(g);
                
                if (entries[menu].titleTextId != -1) {
                    
                    gameView.font.setGlyphs(GameView.bigImages);
                    String caption= GameView.textResources.getString((entries[menu].titleTextId));
                                        caption = caption.toUpperCase();
                                        gameView.font.drawString(g,caption, viewport.width >> 1,Constants.HINT_Y,17);
                    
                }
                
                gameView.scrollableText.paint(g, baseY);
                g.setClip(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
                
        } else if (menu == 4 || menu == 10) {
                StateCommonData.drawBackground(g);
                gameView.font.setGlyphs(GameView.bigImages);
                GameView.textLayout.draw(g, 0, baseY, 17);
                
        } else if (menu == 9) {
                StateCommonData.drawBackground(g);
                gameView.font.setGlyphs(GameView.bigImages);
                GameView.textLayout.draw(g, 0, baseY, 17);
                
        } else {
                
                // default layout
                drawBackground(g);
                drawTitle(g);
                // The hint appears only once titleAnimIndex reaches 2, after animation 0 or 1 has
                // played out through advanceAnimation.
                StateCommonData.setClipFull(g);
                
                // display menu hint
                if (host.titleAnimIndex == 2) drawHint(g, menu);
                
                // strike through the entry in menu 1 when needed
                if (menu == 1) {
                    
                    // Page 1 strikes through the caption of text 104 when its cursor is on entry 1
                    // and host.highScores reports no saved data.
                    if (host.titleAnimIndex == 2 && entries[menu].cursor == 1) {
                        
                        // The strike-through sits smallFontHeight/2 - 3 px below the top of the centred text line.
                        int strikeY = (StateCommonData.smallFontHeight >> 1) - 3;
                        if (host.highScores.hasSavedData())
                            ;
                            
                        else {
                        
                            String caption = GameView.textResources.getString((104)).toUpperCase();
                            int captionWidth = gameView.font.stringWidth(caption);
                            int strikeX = frame.x + ((frame.width >> 1) - (captionWidth>> 1));
                            int halfHeight= gameView.font.getHeight();
                            halfHeight= halfHeight>>1;
                            // Top of the centred caption: with frame.y 100, frame.height 40 and
                            // font height 16 it is 112, and a smallFontHeight of 12 puts the line
                            // at 115.
                            int textTop = frame.y + ((frame.height >> 1) - (halfHeight));
							strikeY=strikeY+textTop;
                            
                            g.setColor(8837676);
                            GameView.fillRect(g,strikeX,strikeY, captionWidth,1);
                        
                        }
                        
                    }
                    
                }
                
        }        
        host.drawSoftKeys(entries[menu].leftSoftKey, entries[menu].rightSoftKey, g);

    }

    
    /**
     * The parameters hide the fields; a zero for either count leaves the menu as it was. Must run
     * before layoutViewport, setItems and setEntries, which use the arrays and viewport made here.
     */
    public final void setCounts(int items, int entries) 
    {
        
        if (items == 0 || entries == 0) return;
        
        destroy();
        
        // assign ref.s
        this.viewport = new Bounds();
        // maxVisible goes back to MAX_VISIBLE because the new visible arrays are sized from it.
        this.maxVisible = MAX_VISIBLE;
        this.visibleIndices = new int[this.maxVisible];
        this.positions = new Point[this.maxVisible];
        for (int i = (this.maxVisible - 1); i >= 0; i--) this.positions[i] = new Point();
        
        this.itemCount = items;
        this.items = new MenuItem[this.itemCount];
        for (int i = this.itemCount - 1; i >= 0; i--) this.items[i] = new MenuItem(this);
        
        this.entryCount = entries;
        this.entries = new MenuPage[this.entryCount];
        for (int i = this.entryCount - 1; i >= 0; i--) this.entries[i] = new MenuPage( this);
        
        reset();
        
    }
    
    /**
     * The null checks let the constructor call this before setCounts allocates anything.
     */
    private void reset() 
    {
        if (this.visibleIndices != null) this.clearVisible();
        this.visibleCount = 0;
        if (this.items != null) for (int i = this.itemCount - 1; i >= 0; i--) this.items[i].reset();
        if (this.entries != null) for (int i = this.entryCount - 1; i >= 0; i--) this.entries[i].reset();
    }
   

    /**
     * Capacity of visibleIndices and positions and the upper limit for setMaxVisible.
     */
    private static final int MAX_VISIBLE = 7;
    private static final int STYLE_GRID = 2;
    /**
     * Horizontal inset of the paintSub panel from each screen edge.
     */
    private static final int OFFSET_FRAME = 40;

    private static final int MODE_VERTICAL = 0;

    }
