/*
 * Drives the opening screens. onPaint adds the elapsed frame time in the timed splash states and
 * moves on when the time reaches duration. onKeyPressed handles the sound choice and leaving the
 * title. onFlag loads the images the state just entered needs. Each transition sets the static
 * intro, zeroes time and then calls onFlag(false), so images for the new state are loaded before
 * it is painted. The constructor sets a 70 ms frame delay and a duration of 3600, measured in
 * frameTimer.frameDelta units.
 */
package unnamed;

import main.BenTenMIDlet;

/**
 * Splash sequence driven by the static intro field: 2, then 1 on timers, then 4 (sound
 * choice), then 3 (title with bar).
 */
public final class IntroScreen extends EventHub {

    public IntroScreen() {
        duration = 3600;
        time = 0;
        view = GameView.instance;
        commonData = (StateCommonData) getSharedData();
        settings.limitFrameRate = true;
        settings.delayMs = 70L;
        intro = 2;
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        // Key 15 on the choice screen acts as 29 (sound off); anywhere else it requests exit.
        if (keyCode == 15 && intro == 4) {
            keyCode = 0x1d;
        } else if (keyCode == 15) {
            BenTenMIDlet.app.exitRequested = true;
            view.running = false;
            view.changeState(3);
        }
        // After an exit request keyCode is still 15, which matches no case below, so nothing more
        // happens.
        switch (intro) {
            case 3:
                switch (keyCode) {
                    // Keys 8 and 21 leave the title for screen 1 and drop the reference to
                    // barImage.
                    case 8:
                    case 21:
                        switchToScreen(1, true);
                        StateCommonData.currentScreen = 1;
                        barImage = null;
                        break;
                }
                break;

            case 4:
                switch (keyCode) {
                    // 27 turns sound on and 29 turns it off. Both go to state 3, and onFlag
                    // loads its images.
                    case 27:
                        StateCommonData.soundItemId = 7;
                        GameView.soundOn = true;
                        time = 0;
                        intro = 3;
                        onFlag(false);
                        // Sound 0 plays only on the sound-on path.
                        view.playSound((byte) 0);
                        break;

                    case 29:
                        GameView.soundOn = false;
                        StateCommonData.soundItemId = 8;
                        time = 0;
                        intro = 3;
                        onFlag(false);
                        break;
                }
                break;
        }
    }

    @Override
    public final void onPaint(Graphics g) {

        switch (intro) {
            case 1:
                // A delta above 1000 adds nothing, so one long gap cannot end the splash at once;
                // with deltas of 70 it takes 52 frames to pass 3600.
                StateCommonData.frameTimer.update();
                if (StateCommonData.frameTimer.frameDelta > 1000)
                    time += 0;
                else {
                    time += StateCommonData.frameTimer.frameDelta;
                }
                // Leaving the second splash lays out text 6 once so that state 4 can draw it at
                // baseY. onFlag loads no images for intro 4 and only resets frameTimer.
                if (time >= duration) {
                    time = 0;
                    intro = 4;
                    onFlag(false);
                    GameView.textLayout.layoutText(view.font, GameView.textResources.getString(6), StateCommonData.screenWidth);
                    int i = GameView.textLayout.getHeight();
                    // Whole difference is halved: height 320, bigFontHeight 20, text 100 gives baseY 100.
                    ScrollMenu.baseY = StateCommonData.screenHeight - StateCommonData.bigFontHeight - i >> 1;
                } else {
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
                    //noinspection ConstantConditions,PointlessArithmeticExpression
                    EngineCanvas.drawImage(g, secondSplashImage, StateCommonData.screenWidth >> 1, StateCommonData.screenHeight >> 1, 0 | 3);
                }
                break;

            case 2:
                StateCommonData.frameTimer.update();
                if (StateCommonData.frameTimer.frameDelta > 1000)
                    time += 0;
                else {
                    time += StateCommonData.frameTimer.frameDelta;
                }
                // Same timing as state 1; when it expires, onFlag loads the second splash image
                // for state 1.
                if (time >= duration) {
                    time = 0;
                    intro = 1;
                    onFlag(false);
                } else {
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
                    //noinspection ConstantConditions,PointlessArithmeticExpression
                    EngineCanvas.drawImage(g, firstSplashImage, StateCommonData.screenWidth >> 1, StateCommonData.screenHeight >> 1, 0 | 3);
                }
                break;

            case 3:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
                //noinspection ConstantConditions,PointlessArithmeticExpression
                EngineCanvas.drawImage(g, bgImage, StateCommonData.screenWidth >> 1, StateCommonData.screenHeight >> 1, 0 | 3);
                g.setColor(0, 0, 0);
                // A black strip as tall as the bar spans the full width behind the centred bar,
                // and barEndImage sits 5 px in from the right edge.
                g.fillRect(0, StateCommonData.screenHeight - barImage.getHeight(), StateCommonData.screenWidth, barImage.getHeight());
                EngineCanvas.drawImage(g, barImage, StateCommonData.screenWidth - barImage.getWidth() >> 1, StateCommonData.screenHeight - barImage.getHeight(), 0x14);
                EngineCanvas.drawImage(g, barEndImage, (StateCommonData.screenWidth - barEndImage.getWidth()) - 5, StateCommonData.screenHeight - barEndImage.getHeight(), 0x14);
                // blinkCounter cycles 0..blinkPeriod. During the upper half the soft-key area is
                // blacked out, which makes it blink.
                if (StateCommonData.blinkCounter >= StateCommonData.blinkPeriod >> 1) {
                    g.setColor(0);
                    g.fillRect(StateCommonData.screenWidth - Constants.softKeyWidth * 2, StateCommonData.screenHeight - barImage.getHeight(), Constants.softKeyWidth * 2, barImage.getHeight());
                }
                // The counter takes values 0 to blinkPeriod inclusive. With blinkPeriod 10 a cycle
                // is 11 frames, and the area is blacked out for counters 5 to 10, six frames.
                if (StateCommonData.blinkCounter < StateCommonData.blinkPeriod)
                    StateCommonData.blinkCounter++;
                else
                    StateCommonData.blinkCounter = 0;
                break;

            case 4:
                // Sound-choice screen: the text laid out on leaving state 1, placed at baseY, over
                // soft keys 3 and 4.
                StateCommonData.drawBackground(g);
                GameView.textLayout.draw(g, 0, ScrollMenu.baseY, 17);
                commonData.drawSoftKeys(3, 4, g);
                break;
        }
    }

    @Override
    public final void onFlag(boolean suspended) {
        // With suspended false, loads the images the current intro state needs, then flushes the
        // loader.
        StateCommonData.frameTimer.reset();
        // frameTimer is reset on every call, suspended or not, so the next update measures from
        // this call.
        if (!suspended)
            if (intro == 1) {
                // An image loads only while its field is null, so re-entering a state reuses it;
                // flush runs every time.
                if (secondSplashImage == null)
                    secondSplashImage = ResourceLoader.getImage(2048);
                ResourceLoader.flush();
            } else if (intro == 2) {
                if (firstSplashImage == null)
                    firstSplashImage = ResourceLoader.getImage(1024);
                ResourceLoader.flush();
            } else if (intro == 3) {
                if (bgImage == null) {
                    // The background is chosen by screen width: 480, 533 and 569 have their own
                    // images, and 427 or any other width uses 1025.
                    if (StateCommonData.screenWidth != 427)
                        if (StateCommonData.screenWidth == 480)
                            bgImage = ResourceLoader.getImage(1026);
                        else if (StateCommonData.screenWidth == 533)
                            bgImage = ResourceLoader.getImage(1027);
                        else if (StateCommonData.screenWidth == 569)
                            bgImage = ResourceLoader.getImage(1028);
                        else
                            bgImage = ResourceLoader.getImage(1025);
                    else
                        bgImage = ResourceLoader.getImage(1025);
                    // The bar images load only together with bgImage, while bgImage is still null.
                    barImage = ResourceLoader.getImage(3072);
                    barEndImage = ResourceLoader.getImage(3074);
                }
                ResourceLoader.flush();
            }
    }

    public Image secondSplashImage;
    public Image firstSplashImage;
    public Image bgImage;
    public Image barImage;
    public Image barEndImage;
    public int duration;
    /**
     * Static, so every IntroScreen instance shares the current splash state.
     */
    public static byte intro;
    /**
     * Sum of the clamped frame deltas in the current state, zeroed on each transition.
     */
    public int time;
    public GameView view;
    public StateCommonData commonData;

}
