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
        commonData = (GameScreen2) getLastValue();
        settings.paused = true;
        // Frames are limited to one per 70 ms.
        settings.delayMs = 70L;
        intro = 2;
    }

    @Override
    public final void onIndex(int i) {
        // Key 15 on the choice screen acts as 29 (sound off); anywhere else it requests exit.
        if (i == 15 && intro == 4) {
            i = 0x1d;
        } else if (i == 15) {
            BenTenMIDlet midlet = BenTenMIDlet.app;
            midlet.exitRequested = true;
            view.running = false;
            view.changeState(3);
        }
        switch (intro) {
            case 3: // '\003'
                switch (i) {
                    // Keys 8 or 21 leave the title screen and drop the bar image.
                    case 8: // '\b'
                    case 21: // '\025'
                        notifyListener(1, true);
                        GameScreen2.currentScreen = 1;
                        barImage = null;
                        break;
                }
                break;

            case 4: // '\004'
                switch (i) {
                    // 27 turns sound on and 29 turns it off. Both go to state 3, and onFlag
                    // loads its images.
                    case 27: // '\033'
                        GameScreen2.soundItemId = 7;
                        GameView.soundOn = true;
                        time = 0;
                        intro = 3;
                        onFlag(false);
                        view.playSound((byte) 0);
                        break;

                    case 29: // '\035'
                        GameView.soundOn = false;
                        GameScreen2.soundItemId = 8;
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
            case 1: // '\001'
                GameScreen2.frameTimer.update();
                // Frames over 1000 ms add nothing, so a stall does not skip the 3600 ms splash.
                if (GameScreen2.frameTimer.frameDelta > 1000)
                    time += 0;
                else {
                    time += GameScreen2.frameTimer.frameDelta;
                }
                if (time >= duration) {
                    time = 0;
                    intro = 4;
                    onFlag(false);
                    GameView.textLayout.layoutText(view.font, GameView.textResources.getString(6), GameScreen2.screenWidth);
                    int i = GameView.textLayout.getHeight();
                    // Whole difference is halved: height 320, phase 20, text 100 gives baseY 100.
                    ScrollMenu.baseY = GameScreen2.screenHeight - GameScreen2.bigFontHeight - i >> 1;
                } else {
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                    //noinspection ConstantConditions,PointlessArithmeticExpression
                    DataSource.drawImage(g, secondSplashImage, GameScreen2.screenWidth >> 1, GameScreen2.screenHeight >> 1, 0 | 3);
                }
                break;

            case 2: // '\002'
                GameScreen2.frameTimer.update();
                if (GameScreen2.frameTimer.frameDelta > 1000)
                    time += 0;
                else {
                    time += GameScreen2.frameTimer.frameDelta;
                }
                if (time >= duration) {
                    time = 0;
                    intro = 1;
                    onFlag(false);
                } else {
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                    //noinspection ConstantConditions,PointlessArithmeticExpression
                    DataSource.drawImage(g, firstSplashImage, GameScreen2.screenWidth >> 1, GameScreen2.screenHeight >> 1, 0 | 3);
                }
                break;

            case 3: // '\003'
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                //noinspection ConstantConditions,PointlessArithmeticExpression
                DataSource.drawImage(g, bgImage, GameScreen2.screenWidth >> 1, GameScreen2.screenHeight >> 1, 0 | 3);
                g.setColor(0, 0, 0);
                g.fillRect(0, GameScreen2.screenHeight - barImage.getHeight(), GameScreen2.screenWidth, barImage.getHeight());
                // (screenWidth - width) >> 1 centres the bar horizontally.
                DataSource.drawImage(g, barImage, GameScreen2.screenWidth - barImage.getWidth() >> 1, GameScreen2.screenHeight - barImage.getHeight(), 0x14);
                DataSource.drawImage(g, barEndImage, (GameScreen2.screenWidth - barEndImage.getWidth()) - 5, GameScreen2.screenHeight - barEndImage.getHeight(), 0x14);
                // blinkCounter cycles 0..rowHeight. During the upper half the soft-key area is
                // blacked out, which makes it blink.
                if (GameScreen2.blinkCounter >= GameScreen2.blinkPeriod >> 1) {
                    g.setColor(0);
                    g.fillRect(GameScreen2.screenWidth - Constants.softKeyWidth * 2, GameScreen2.screenHeight - barImage.getHeight(), Constants.softKeyWidth * 2, barImage.getHeight());
                }
                if (GameScreen2.blinkCounter < GameScreen2.blinkPeriod)
                    GameScreen2.blinkCounter++;
                else
                    GameScreen2.blinkCounter = 0;
                break;

            case 4: // '\004'
                GameScreen2.drawBackground(g);
                GameView.textLayout.draw(g, 0, ScrollMenu.baseY, 17);
                commonData.drawSoftKeys(3, 4, g);
                break;
        }
    }

    @Override
    public final void onFlag(boolean flag) {
        // With flag false, loads the images the current intro state needs, then flushes the
        // loader.
        GameScreen2.frameTimer.reset();
        if (!flag)
            if (intro == 1) {
                if (secondSplashImage == null)
                    secondSplashImage = ImageLoader.getImage(2048);
                ImageLoader.flush();
            } else if (intro == 2) {
                if (firstSplashImage == null)
                    firstSplashImage = ImageLoader.getImage(1024);
                ImageLoader.flush();
            } else if (intro == 3) {
                if (bgImage == null) {
                    // Background chosen by screen width; 427 and unlisted widths use 1025.
                    if (GameScreen2.screenWidth != 427)
                        if (GameScreen2.screenWidth == 480)
                            bgImage = ImageLoader.getImage(1026);
                        else if (GameScreen2.screenWidth == 533)
                            bgImage = ImageLoader.getImage(1027);
                        else if (GameScreen2.screenWidth == 569)
                            bgImage = ImageLoader.getImage(1028);
                        else
                            bgImage = ImageLoader.getImage(1025);
                    else
                        bgImage = ImageLoader.getImage(1025);
                    // Bar images load only inside the bgImage null check.
                    barImage = ImageLoader.getImage(3072);
                    barEndImage = ImageLoader.getImage(3074);
                }
                ImageLoader.flush();
            }
    }

    public Image secondSplashImage;
    public Image firstSplashImage;
    public Image bgImage;
    public Image barImage;
    public Image barEndImage;
    public int duration;
    /**
     * Static, so the current splash state is shared across instances.
     */
    public static byte intro;
    public int time;
    public GameView view;
    public GameScreen2 commonData;

}
