/*
 * Main canvas that loads the app and then routes input to a ScreenSwitcher. While loading, paint
 * runs one load step per frame and draws a progress bar; after that it paints the pause message or
 * the screens. Once load step 11 sets initialized, update polls keys and touch. It maps taps on
 * on-screen boxes to key codes for screens.fireEvent and sends releases through
 * screens.releaseEvent. Static fields share marker layout, row boxes and selection results with
 * the screens, and onStateChange suspends or resumes screens and sound as the canvas is hidden or
 * shown.
 */
package unnamed;

public final class GameView extends EngineCanvas {
	/**
	 * Small sprite set loaded at step 5; it also serves as the small font's glyphs when measuring.
	 */
	public static Sprite[] images;
	/**
	 * Large sprite set; the set loaded depends on whether the screen is 427 pixels wide.
	 */
	public static Sprite[] bigImages;
	public static TextTable textResources;
	public static TextLayout textLayout;
	public static GameView instance;
	public static boolean soundOn;
	/**
	 * Top y of each selectable row; in playState 18 every entry is tested in order, and its length
	 * sets how many rows there are.
	 */
	public static int[] rowY;
	public static int[] markerX;
	public static int[] markerY;
	/**
	 * Set when a variant button is tapped and cleared on release, so it is true only while the
	 * finger is down.
	 */
	public static boolean variantSelected;
	public static boolean slotSelected;
	public static int touchX;
	public static int touchY;
	public static int selectedRow;
	public static boolean ignoreTaps;
	/**
	 * Holds the marker index of the tapped key (markerKey0..markerDelete), not the digit itself;
	 * e.g. tapping key 0 stores 15.
	 */
	public static byte selectedSlot;
	public static SystemFont messageFont = SystemFont.getFont(0, 1, 16);
	/**
	 * Last sleep used by the frame cap in update; 0 until the first cap applies.
	 */
	public static int sleepMs = 0;
	/**
	 * Right soft-key marker is inset this far from the right edge.
	 */
	public static int buttonWidth = 50;
	public static int rowLeft = 0;
	public static int rowWidth = 240;
	public static int rowHeight = 20;
	/**
	 * Soft-key markers sit this many pixels above the bottom edge.
	 */
	public static int bottomMargin = 32;
	/**
	 * Size of markerX and markerY; it must be greater than the largest marker index, 21.
	 */
	public static int markerCount = 22;
	// Indices into markerX / markerY
	public static byte markerLeftSoftKey = 0;
	public static byte markerRightSoftKey = 1;
	public static byte markerScrollUp = 2;
	public static byte markerScrollDown = 3;
	public static byte markerOptionFirst = 4;
	public static byte markerOptionSecond = 5;
	public static byte markerKey1 = 6;
	public static byte markerKey2 = 7;
	public static byte markerKey3 = 8;
	public static byte markerKey4 = 9;
	public static byte markerKey5 = 10;
	public static byte markerKey6 = 11;
	public static byte markerKey7 = 12;
	public static byte markerKey8 = 13;
	public static byte markerKey9 = 14;
	public static byte markerKey0 = 15;
	public static byte markerDelete = 16;
	public static byte markerTopLeft = 17;
	public static byte markerTopRight = 18;
	public static byte markerMenuTop = 19;
	public static byte markerMenuBottom = 20;
	public static byte markerMenuMiddle = 21;
	/**
	 * Size of every marker box before any margin; menu buttons use a fixed 130x50 box instead.
	 */
	public static int markerWidth = 50;
	public static int markerHeight = 50;
	/**
	 * Margin for most game buttons. It starts at 0 and is set to 15 on the first tap in playState
	 * 4, after which it stays 15, also for playState 23.
	 */
	public static int hitMargin = 0;

	/**
	 * While true, paint shows the pause text and a tap only resumes the screens.
	 */
	private boolean showingPauseMessage;
	public int loadPercent;
	public ScrollableText scrollableText;
	public boolean showingRotateMessage;
	/**
	 * Blocks taps while true; update clears it on every initialized frame.
	 */
	public boolean inputLocked;
	public Settings introSettings;
	public int lastFrameDelta;
	private EffectPlayer effectPlayer;
	public BitmapFont font;
	public ScreenSwitcher screens;
	public StateCommonData commonData;
	public boolean initialized;
	private boolean hideScreens;
	/**
	 * When true, hiding the canvas also raises the pause message; load step 4 sets it false.
	 */
	private boolean pauseOnHide;
	/**
	 * Key code of the last tap; handleRelease passes the same code so a release pairs with its
	 * press.
	 */
	public int touchKey = 0;
	public boolean loading;

	/**
	 * Registers this view as the shared instance and restarts loading at step 0; paint then
	 * advances the steps.
	 */
	public GameView(AppBase app) {
		super(app);
		instance = this;
		loading = true;
		StateCommonData.loadStep = 0;
	}

	private void handleRelease() {
		variantSelected = false;
		slotSelected = false;
		screens.releaseEvent(touchKey);
	}

	/**
	 * Box size comes from the button's group. Buttons 0-3 use buttonSprites[4], 4-6 and 8-14 use
	 * buttonSprites[8], 7 uses buttonSprites[11], and 15 is a fixed 20x50. Any other id gets a
	 * zero-size box that only its margin can enlarge. The margin grows every side, e.g. margin 15
	 * on 50x50 gives an 80x80 box.
	 */
	private static boolean hitsGameButton(int x, int y, int button, int margin) {
		boolean isSmallButton = (button == 1 || button == 3)
				|| (button == 0 || button == 2);
		boolean isWideButton = (button == 4 || button == 6) || ((button == 5
				|| button == 11) || (button == 9 || button == 8))
				|| (button == 10 || button == 13)
				|| (button == 12 || button == 14);

		short width;
		short height;

		if (isSmallButton) {
			width = GameScreen.buttonSprites[4].width;
			height = GameScreen.buttonSprites[4].height;
		} else {
			if (isWideButton) {
				width = GameScreen.buttonSprites[8].width;
				height = GameScreen.buttonSprites[8].height;
			} else {
				if (button == 7) {
					width = GameScreen.buttonSprites[11].width;
					height = GameScreen.buttonSprites[11].height;
				} else {
					if (button == 15) {
						width = 20;
						height = 50;
					} else {
						height = 0;
						width = 0;
					}
				}
			}
		}

		// The unexpanded box starts at GameScreen.buttonX/buttonY for the button.
		return isInside(
				x,
				y,
				GameScreen.buttonX[button] - margin,
				GameScreen.buttonY[button] - margin, margin * 2 + width,
				height + margin * 2);
	}

	private static boolean isInside(int x, int y, int left, int top,
			int width, int height) {
		// Edges are inclusive, so a 50-wide box at left 0 accepts x from 0 to 50; a zero-size box
		// still matches its corner point.
		return x >= left && x <= left + width && y >= top
				&& y <= top + height;
	}

	private static boolean hitsMarker(int x, int y, int marker, int margin) {
		return isInside(x, y, markerX[marker] - margin, markerY[marker]
				- margin, markerWidth + margin * 2, markerHeight
				+ margin * 2);
	}

	private static boolean hitsRow(int x, int y, int row) {
		// No margin; every row shares rowLeft, rowWidth and rowHeight and differs only in y.
		return isInside(x, y, rowLeft, rowY[row], rowWidth, rowHeight);
	}

	private static boolean hitsMenuButton(int x, int y, int marker, int margin) {
		// Uses a fixed 130x50 box in place of markerWidth and markerHeight.
		return isInside(x, y, markerX[marker] - margin, markerY[marker]
				- margin, margin * 2 + 130, margin * 2 + 50);
	}

	/**
	 * The first match fires and returns, so earlier checks win where boxes overlap. While
	 * ignoreTaps is set (from the tap that leaves the title until the menu has painted 20
	 * frames), every tap is ignored.
	 */
	private void handleTap(int x, int y) {
		if (ignoreTaps) {
			return;
		}
		// While the pause message shows, this whole block is skipped and the tap only reaches the
		// resume step at the end.
		if (!loading && !showingPauseMessage && !inputLocked) {
			// A tap while intro is 3 sends key 21 and moves intro to 80, so this fires only once.
			if (IntroScreen.intro == 3) {
				touchKey = 21;
				screens.fireEvent(touchKey);
				ignoreTaps = true;
				IntroScreen.intro = 80;
				return;
			}
			// Soft-key markers take part only while the soft key is not -1. They are checked before any
			// screen-specific box, so they take priority.
			if (StateCommonData.leftSoftKey != -1) {
				if (hitsMarker(x, y, markerLeftSoftKey, 15)) {
					touchKey = 27;
					screens.fireEvent(touchKey);
					return;
				}
			}
			if (StateCommonData.rightSoftKey != -1) {
				if (hitsMarker(x, y, markerRightSoftKey, 15)) {
					touchKey = 29;
					screens.fireEvent(touchKey);
					return;
				}
			}
			// Screen 1 is the main menu
			if (StateCommonData.currentScreen == 1) {
				// Menu states 0, 1, 6 and 8 show three stacked buttons: the top one sends 1, the
				// bottom 6 and the middle 27, checked in that order.
				if (StateCommonData.shownMenuState == 0
						|| StateCommonData.shownMenuState == 1
						|| StateCommonData.shownMenuState == 6
						|| StateCommonData.shownMenuState == 8) {
					if (hitsMenuButton(x, y, markerMenuTop, 0)) {
						touchKey = 1;
						screens.fireEvent(touchKey);
						return;
					} else {
						if (hitsMenuButton(x, y, markerMenuBottom, 0)) {
							touchKey = 6;
							screens.fireEvent(touchKey);
							return;
						} else {
							if (hitsMenuButton(x, y, markerMenuMiddle, 0)) {
								touchKey = 27;
								screens.fireEvent(touchKey);
								return;
							}
						}
					}
				}
				// As layoutMarkers places them, both scroll markers sit at 0,0, so where both
				// match the up marker wins.
				if (StateCommonData.shownMenuState == 2
						|| StateCommonData.shownMenuState == 3) {
					if (hitsMarker(x, y, markerScrollUp, 20)) {
						touchKey = 1;
						screens.fireEvent(touchKey);
						return;
					} else {
						if (hitsMarker(x, y, markerScrollDown, 20)) {
							touchKey = 6;
							screens.fireEvent(touchKey);
							return;
						}
					}
				}
				if (StateCommonData.shownMenuState == 5) {
					if (hitsMarker(x, y, markerOptionFirst, 10)) {
						touchKey = 2;
						screens.fireEvent(touchKey);
						return;
					} else {
						if (hitsMarker(x, y, markerOptionSecond, 10)) {
							touchKey = 5;
							screens.fireEvent(touchKey);
							return;
						}
					}
				}
			}
			// Screen 2 is the game
			if (StateCommonData.currentScreen == 2) {
				// In playState 23, game buttons 10, 11, 9 and 8 send 1, 6, 2 and 5.
				if (StateCommonData.playState == 23) {
					if (hitsGameButton(x, y, 10, hitMargin)) {
						touchKey = 1;
						screens.fireEvent(touchKey);
						return;
					} else {
						if (hitsGameButton(x, y, 11, hitMargin)) {
							touchKey = 6;
							screens.fireEvent(touchKey);
							return;
						} else {
							if (hitsGameButton(x, y, 9, hitMargin)) {
								touchKey = 2;
								screens.fireEvent(touchKey);
								return;
							} else {
								if (hitsGameButton(x, y, 8, hitMargin)) {
									touchKey = 5;
									screens.fireEvent(touchKey);
									return;
								}
							}
						}
					}
				}
				if (StateCommonData.playState == 4) {
					// Set before any test and never reset here, so later states reuse 15. Button 7
					// uses margin 30, 4 uses 10, 14 uses 20 and 15 uses 0, each fixed.
					hitMargin = 15;
					if (hitsGameButton(x, y, 7, 30)) {
						touchKey = 27;
						screens.fireEvent(touchKey);
						GameScreen.setVariant(7);
						variantSelected = true;
						return;
					} else {
						if (hitsGameButton(x, y, 0, hitMargin)) {
							touchKey = 18;
							screens.fireEvent(touchKey);
							GameScreen.setVariant(0);
							variantSelected = true;
							return;
						} else {
							if (hitsGameButton(x, y, 2, hitMargin)) {
								touchKey = 20;
								screens.fireEvent(touchKey);
								GameScreen.setVariant(2);
								variantSelected = true;
								return;
							} else {
								if (hitsGameButton(x, y, 1, hitMargin)) {
									touchKey = 22;
									screens.fireEvent(touchKey);
									GameScreen.setVariant(1);
									variantSelected = true;
									return;
								} else {
									if (hitsGameButton(x, y, 3, hitMargin)) {
										touchKey = 24;
										screens.fireEvent(touchKey);
										GameScreen.setVariant(3);
										variantSelected = true;
										return;
									} else {
										if (hitsGameButton(x, y, 6, hitMargin)) {
											touchKey = 17;
											screens.fireEvent(touchKey);
											GameScreen.setVariant(6);
											variantSelected = true;
											return;
										} else {
											if (hitsGameButton(x, y, 5, hitMargin)) {
												touchKey = 21;
												screens.fireEvent(touchKey);
												GameScreen.setVariant(5);
												variantSelected = true;
												return;
											} else {
												if (hitsGameButton(x, y, 4, 10)) {
													touchKey = 29;
													screens.fireEvent(touchKey);
													GameScreen.setVariant(4);
													variantSelected = true;
													return;
												} else {
													if (hitsGameButton(x, y, 14, 20)) {
														touchKey = 19;
														screens.fireEvent(touchKey);
														return;
													} else {
														if (hitsGameButton(x, y, 15, 0)) {
															touchKey = 16;
															screens.fireEvent(touchKey);
															return;
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				if (StateCommonData.playState == 18) {
					// Rows come before the scroll markers, and the lowest matching row index wins.
					for (int i = 0; i < rowY.length; i++) {
						if (hitsRow(x, y, i)) {
							selectedRow = i;
							touchKey = 27;
							screens.fireEvent(touchKey);
							return;
						}
					}
					// The list's scroll markers are checked only when GameScreen.currentState is
					// 2, with no margin.
					if (GameScreen.currentState == 2) {
						if (hitsMarker(x, y, markerScrollUp, 0)) {
							touchKey = 1;
							screens.fireEvent(touchKey);
							return;
						} else {
							if (hitsMarker(x, y, markerScrollDown, 0)) {
								touchKey = 6;
								screens.fireEvent(touchKey);
								return;
							}
						}
					}
				}
			}
			// This block sits outside the currentScreen checks. Slot checks do not return, so when
			// markers overlap each fires and the last hit sets touchKey and selectedSlot.
			if (StateCommonData.playState == 15) {
				// Keys 0-9 send codes 16-25 and delete sends 3.
				if (hitsMarker(x, y, markerKey0, 0)) {
					touchKey = 16;
					screens.fireEvent(touchKey);
					selectedSlot = markerKey0;
					slotSelected = true;
				}
				if (hitsMarker(x, y, markerKey1, 0)) {
					touchKey = 17;
					screens.fireEvent(touchKey);
					selectedSlot = markerKey1;
					slotSelected = true;
				}
				if (hitsMarker(x, y, markerKey2, 0)) {
					touchKey = 18;
					screens.fireEvent(touchKey);
					selectedSlot = markerKey2;
					slotSelected = true;
				}
				if (hitsMarker(x, y, markerKey3, 0)) {
					touchKey = 19;
					screens.fireEvent(touchKey);
					selectedSlot = markerKey3;
					slotSelected = true;
				}
				if (hitsMarker(x, y, markerKey4, 0)) {
					touchKey = 20;
					screens.fireEvent(touchKey);
					selectedSlot = markerKey4;
					slotSelected = true;
				}
				if (hitsMarker(x, y, markerKey5, 0)) {
					touchKey = 21;
					screens.fireEvent(touchKey);
					selectedSlot = markerKey5;
					slotSelected = true;
				}
				if (hitsMarker(x, y, markerKey6, 0)) {
					touchKey = 22;
					screens.fireEvent(touchKey);
					selectedSlot = markerKey6;
					slotSelected = true;
				}
				if (hitsMarker(x, y, markerKey7, 0)) {
					touchKey = 23;
					screens.fireEvent(touchKey);
					selectedSlot = markerKey7;
					slotSelected = true;
				}
				if (hitsMarker(x, y, markerKey8, 0)) {
					touchKey = 24;
					screens.fireEvent(touchKey);
					selectedSlot = markerKey8;
					slotSelected = true;
				}
				if (hitsMarker(x, y, markerKey9, 0)) {
					touchKey = 25;
					screens.fireEvent(touchKey);
					selectedSlot = markerKey9;
					slotSelected = true;
				}
				if (hitsMarker(x, y, markerDelete, 0)) {
					touchKey = 3;
					screens.fireEvent(touchKey);
					selectedSlot = markerDelete;
					slotSelected = true;
				}
			}
		}
		// Reached by any tap not consumed above. It clears the message and resumes the screens
		// without firing an event; touchKey 21 is what the next release will send.
		if (showingPauseMessage) {
			showingPauseMessage = false;
			touchKey = 21;
			screens.resume();
		}
	}

	// Runs one loading step per painted frame
	private void runLoadStep() {
		// Screen size is refreshed before every step, so the layout at step 7 uses the current
		// canvas size.
		StateCommonData.screenWidth = canvasWidth;
		StateCommonData.screenHeight = canvasHeight;

		// paint increments loadStep after each call, so each step runs once. Steps 0-3, 10 and
		// 12-24 do nothing, and later steps rely on earlier ones: screens from 4, sprites from 5,
		// commonData from 4 before init at 7.
		if (StateCommonData.loadStep == 4) {
			pauseOnHide = false;
			showingPauseMessage = false;
			commonData = new StateCommonData();
			screens = new ScreenSwitcher();
			screens.attachData(3, commonData);
		}

		if (StateCommonData.loadStep == 5) {
			if (StateCommonData.screenWidth == 427) {
				bigImages = ResourceLoader.loadSprites(4099);
			} else {
				bigImages = ResourceLoader.loadSprites(4098);
			}
			images = ResourceLoader.loadSprites(4097);
		}
		if (StateCommonData.loadStep == 6) {
			// Height is measured with the small set first; the big set is left as the font's
			// current glyphs.
			font = new BitmapFont();
			font.setGlyphs(images);
			StateCommonData.smallFontHeight = (byte) font.getHeight();
			font.setGlyphs(bigImages);
			StateCommonData.bigCharWidth = (byte) font.charWidth('R');
			StateCommonData.bigFontHeight = (byte) font.getHeight();
			StateCommonData.lineSpacing = (byte) font.getHeight();
			System.out
					.println("StateCommonData.FONT_HEIGHT_BIG=" + StateCommonData.bigFontHeight);
		}

		if (StateCommonData.loadStep == 7) {
			textLayout = new TextLayout(this);
			commonData.init();
			scrollableText = new ScrollableText(this);
			TouchInput.setEnabled(true);
			layoutMarkers();
		}

		if (StateCommonData.loadStep == 8) {
			loadEffects();
			introSettings = new Settings();
			introSettings.soundOff = true;
			introSettings.limitFrameRate = true;
			introSettings.delayMs = 70L;
		}
		if (StateCommonData.loadStep == 9) {
			screens.addScreen(0, new IntroScreen(), introSettings);
			screens.addScreen(1, new MainMenuScreen(), null);
			screens.addScreen(2, new GameScreen(), null);
		}
		// Setting initialized starts update's input handling. loading stays true until step 25, so
		// paint keeps drawing the bar, not the screens, until then.
		if (StateCommonData.loadStep == 11) {

			screens.showScreen(0, true);

			StateCommonData.currentScreen = 0;
			hideScreens = false;
			initialized = true;
			MainMenuScreen.menuState = -1;
		}
	}

	/**
	 * Each slot loads only if not yet loaded, so repeat calls from playSound do not reload.
	 */
	private void loadEffects() {
		if (effectPlayer == null) {
			// Slots 0 to 4 are loaded below.
			effectPlayer = new EffectPlayer(this, 5);
		}
		if (!effectPlayer.isLoaded(0)) {
			effectPlayer.load(0, 6144, 1, 1);
		}
		if (!effectPlayer.isLoaded(1)) {
			effectPlayer.load(1, 6145, 1, 1);
		}
		if (!effectPlayer.isLoaded(2)) {
			effectPlayer.load(2, 45056, 1, 1);
		}
		if (!effectPlayer.isLoaded(3)) {
			effectPlayer.load(3, 37888, 1, 1);
		}
		if (!effectPlayer.isLoaded(4)) {
			effectPlayer.load(4, 35840, 1, 1);
		}
		// Called on every run, even when every slot was already loaded.
		ResourceLoader.finishLoading();
	}

	/**
	 * Only the soft-key, top and menu markers get positions from the screen size; key markers 6-16 stay at
	 * 0. Subtraction binds tighter than the shift: width 240 gives (240-50)>>2 = 47. With height
	 * 320 the menu rows land at y 60 (top), 110 (middle) and 160 (bottom).
	 */
	private static void layoutMarkers() {
		// Arrays are rebuilt on each call, so any marker not set here goes back to 0.
		markerX = new int[markerCount];
		markerY = new int[markerCount];

		markerX[markerScrollUp] = 0;
		markerY[markerScrollUp] = 0;

		markerX[markerScrollDown] = 0;
		markerY[markerScrollDown] = 0;

		markerX[markerLeftSoftKey] = 0;
		// With height 320 and width 240 the soft keys sit at y 288, the right one at x 190.
		markerY[markerLeftSoftKey] = StateCommonData.screenHeight - bottomMargin;

		markerX[markerRightSoftKey] = StateCommonData.screenWidth - buttonWidth;
		markerY[markerRightSoftKey] = StateCommonData.screenHeight - bottomMargin;

		markerX[markerOptionFirst] = 0;
		markerY[markerOptionFirst] = 0;

		markerX[markerOptionSecond] = 0;
		markerY[markerOptionSecond] = 0;

		markerX[markerTopLeft] = 0;
		markerY[markerTopLeft] = 0;

		markerX[markerTopRight] = StateCommonData.screenWidth - markerWidth;
		markerY[markerTopRight] = 0;

		markerX[markerMenuTop] = StateCommonData.screenWidth - markerWidth >> 2;
		markerY[markerMenuTop] = (StateCommonData.screenHeight >> 1)
				- markerHeight * 2;

		markerX[markerMenuBottom] = StateCommonData.screenWidth - markerWidth >> 2;
		markerY[markerMenuBottom] = StateCommonData.screenHeight >> 1;

		markerX[markerMenuMiddle] = StateCommonData.screenWidth - markerWidth >> 2;
		markerY[markerMenuMiddle] = (StateCommonData.screenHeight >> 1) - markerHeight;
	}

	/**
	 * Does nothing while sound is off. Effects load on first use, and a play already running
	 * on slot 0 is not restarted.
	 */
	public final void playSound(byte effect) {
		if (soundOn) {
			if (effectPlayer == null) {
				loadEffects();
			}
			// Only slot 0 is used, so a new effect is dropped while one is playing. Enabling first
			// undoes the disable done by stopEffects or by hiding.
			if (!effectPlayer.isPlaying(0)) {
				effectPlayer.setEnabled(true);
				effectPlayer.play(0, effect);
			}
		}
	}

	@Override
	public final void paint(Graphics g) {
		if (showingRotateMessage) {
			int width = getWidth();
			int height = getHeight();

			g.setColor(16777215);
			g.fillRect(0, 0, width, height);
			g.setColor(0);
			g.setFont(messageFont);
			int textWidth = messageFont.stringWidth("PLEASE SWITCH THE SCREEN");
			int textHeight = messageFont.getHeight();
			g.drawString("PLEASE SWITCH THE SCREEN", width - textWidth >> 1, (height - textHeight >> 1)
					- (textHeight >> 1), 20);
			g.drawString("BACK TO THE PORTRAIT MODE",
					width - messageFont.stringWidth("BACK TO THE PORTRAIT MODE") >> 1,
					(height - textHeight >> 1) + (textHeight >> 1), 20);

			// Shared screen size is stored with canvas width and height swapped while this message
			// shows.
			StateCommonData.screenWidth = canvasHeight;
			StateCommonData.screenHeight = canvasWidth;
		} else {
			if (loading) {
				runLoadStep();
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
				g.setColor(0);

				// Loading ends at step 25, so the cap of 100 is not reached in practice; the last
				// runLoadStep call sees step 24.
				if (StateCommonData.loadStep < 100) {
					StateCommonData.loadStep++;
				}

				// Each step adds 4 percent, e.g. step 10 gives 40.
				this.loadPercent = StateCommonData.loadStep * 100 / 25;
				if (this.loadPercent >= 100) {
					this.loadPercent = 100;
				}
				g.setColor(16777215);

				// Integer division rounds the width down to a multiple of 100, e.g. 240 gives 204.
				int barWidth = StateCommonData.screenWidth / 100 * 100 + 4;
				int barHeight = StateCommonData.screenHeight >> 4;
				int barY = StateCommonData.screenHeight - barHeight * 2 - 10;
				int barX = StateCommonData.screenWidth - barWidth >> 1;

				g.setColor(4276545);
				fillRoundRect(g, barX, barY, barWidth, barHeight, barHeight, barHeight);

				g.setColor(1907997);
				fillRoundRect(g, barX + 1, barY + 1, barWidth - 2, barHeight - 2, barHeight - 2, barHeight - 2);

				g.setColor(8837676);
				// Fill width is the bar's hundreds count times the percent, e.g. 204/100 = 2,
				// times 40 gives 80, and 200 at 100 percent.
				fillRoundRect(g, barX + 2, barY + 2, barWidth / 100 * this.loadPercent, barHeight - 4, barHeight - 4
						, barHeight - 4);

				if (StateCommonData.loadStep >= 25) {
					loading = false;
				}
			} else if (showingPauseMessage) {
				g.setColor(0);
				g.fillRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);

				font.setGlyphs(bigImages);
				// Text 106 is centred vertically using the big font height.
				font.drawString(g, textResources.getString(106),
						StateCommonData.screenWidth >> 1, StateCommonData.screenHeight
								- StateCommonData.bigFontHeight >> 1, 17);
			} else if (initialized && !hideScreens) {
				// Screens are painted only after initialization and while not hidden.
				screens.paint(g);
			}
		}
	}

	@Override
	public final void onStateChange(int state) {
		// State 1 stops all effects and suspends the screens, state 2 resumes them unless paused,
		// and state 5 re-enables effects. While loading, screens is never touched here, and the
		// superclass is always told afterwards.
		if (state == 0) {
			StateCommonData.screenWidth = canvasWidth;
			StateCommonData.screenHeight = canvasHeight;
			prepareDisplay(2);
		} else {
			if (state == 1) {
				if (effectPlayer != null) {
					effectPlayer.stop(-1);
					effectPlayer.setEnabled(false);
				}

				if (!loading && StateCommonData.playState != 16) {
					screens.suspend();
				}
				if (pauseOnHide && !loading && StateCommonData.playState != 16) {
					showingPauseMessage = true;
				}
			} else {
				if (state == 2) {
					refreshDisplay();
					if (!showingPauseMessage && !loading && StateCommonData.playState != 16) {

						screens.resume();
					}
				} else {
					if (state == 5 && effectPlayer != null) {
						effectPlayer.setEnabled(true);
					}
				}
			}
		}
		super.onStateChange(state);
	}

	@Override
	public final void update() {
		if (initialized) {
			// The timer runs only on 533-pixel-wide screens in the game. frameDelta counts from
			// the previous call and so includes the previous sleep.
			if (StateCommonData.screenWidth == 533
					&& StateCommonData.currentScreen == 2) {
				StateCommonData.frameTimer.update();
			}
			// The display is restored only on the frame that leaves the rotate message; both flags
			// are then cleared each frame.
			if (showingRotateMessage) {
				restoreDisplay(2);
			}
			showingRotateMessage = false;
			inputLocked = false;
			// In playState 16 taps are not read and input goes to processPausedInput.
			if (StateCommonData.playState != 16) {
				processInput();
				if (isKeyPressed((byte) 15)) {
					screens.fireEvent(15);
				}
				if (TouchInput.hasEvent()) {
					// Position is stored in touchX and touchY for both types; type 1 goes to
					// handleTap, type 3 to handleRelease, and other types are dropped.
					switch (TouchInput.getEventType()) {
					case 1:
						touchX = TouchInput.getX();
						touchY = TouchInput.getY();
						handleTap(touchX, touchY);
						break;
					case 3:
						touchX = TouchInput.getX();
						touchY = TouchInput.getY();
						handleRelease();
						break;
					default:
						break;
					}
				}
			} else {
				processPausedInput();
			}
			// Caps the frame rate on 533-pixel-wide screens during the game
			if (StateCommonData.screenWidth == 533
					&& StateCommonData.currentScreen == 2) {
				lastFrameDelta = StateCommonData.frameTimer.frameDelta;
				// Frames shorter than 50 ms sleep the rest, e.g. delta 30 sleeps 20; a delta of 0,
				// or of 50 or more, does not sleep.
				if (lastFrameDelta > 0 && lastFrameDelta < 50) {
					sleepMs = 50 - lastFrameDelta;
					try {
						Thread.sleep(sleepMs);
					} catch (Exception ignored) {
					}
				}
			}
		}
	}

	/**
	 * Same stop and disable as hiding the canvas; playSound enables effects again on its next
	 * play.
	 */
	public final void stopEffects() {
		if (effectPlayer != null) {
			effectPlayer.stop(-1);
			effectPlayer.setEnabled(false);
		}
	}

}
