/*
 * Collects a player name through the inherited text input, draws it above an on-screen keypad, and
 * records the score in one of two local tables of maxEntries slots. The tables live in scoreTables
 * and are stored in record 1 together with the saved stage, score and control layout. loadScores
 * runs in the constructor, and addScore sorts the table and calls saveScores when it changes.
 * drawScreen renders either a local table or the online rows held by game.scoreClient, choosing by
 * state id and current screen index, and picks soft-key labels from the state and scoreAdded.
 * update drives input, submission and cursor blinking, while paint draws the name entry.
 */
package unnamed;

/**
 * Name entry plus two local high-score tables of maxEntries slots each, chosen by
 * StateCommonData.scoreTableIndex and stored in record 1.
 */
public final class LeaderboardScreen extends TextInput {

	/**
	 * Set once addScore stores a score; drawScreen reads it to choose the labels after an entry.
	 */
	public static boolean scoreAdded = false;
	/**
	 * Slot count per table; it also sizes LeaderboardClient.scores and caps the online rows.
	 */
	public static int maxEntries = 10;
	/**
	 * Names longer than this start the nameLength tracking in update.
	 */
	public static int maxNameLength = 5;
	/**
	 * Indexed [table][slot], with null marking an empty slot. Entries sit contiguously from slot
	 * 0, because addScore fills the first null slot and sortScores never moves a null.
	 */
	private ScoreEntry[][] scoreTables;
	public StateCommonData game;
	/**
	 * Time of the last cursor blink reset, in milliseconds.
	 */
	private long lastBlinkTime;
	public String name = "";
	public int nameLength = 0;
	public Image keypadImage;
	public Image cursorImage;
	public EventHub eventHub;
	public boolean shown;
	private GameView view;
	/**
	 * One name per slot. Newly filled slots and local table rows use these rather than the typed
	 * name.
	 */
	public String[] defaultNames = new String[]{"Player 1", "Player 2", "Player 3", "Player 4", "Player 5", "Player 6", "Player 7", "Player 8", "Player 9", "Player 10"};
	public int score = 0;

	public LeaderboardScreen(GameView view, StateCommonData game) {
		super(view);
		this.view = view;
		this.scoreTables = new ScoreEntry[2][LeaderboardScreen.maxEntries];
		this.game = game;
		// Loads both tables before first use, so hasSavedData is valid right after construction.
		this.loadScores();
		if(StateCommonData.savedStage == 1) {
			;
		}

		this.shown = false;
	}

	// Places the selectable slots of the keypad image (rows of 4, 4 and 3).
	private void layoutKeypad() {
		// The keypad's left edge is half the spare width minus 15: a screen of 240 and an image of
		// 200 give left 5, so key 1 sits at x 16. Columns step about 56 pixels, rows sit at fixed
		// y 137, 192 and 247, and the last row (9, 0, delete) is shifted half a step.
		int left = (StateCommonData.screenWidth - this.keypadImage.getWidth() >> 1) - 15;
		GameView.markerX[GameView.markerKey1] = left + 11;
		GameView.markerY[GameView.markerKey1] = 137;
		GameView.markerX[GameView.markerKey2] = left + 67;
		GameView.markerY[GameView.markerKey2] = 137;
		GameView.markerX[GameView.markerKey3] = left + 122;
		GameView.markerY[GameView.markerKey3] = 137;
		GameView.markerX[GameView.markerKey4] = left + 178;
		GameView.markerY[GameView.markerKey4] = 137;
		GameView.markerX[GameView.markerKey5] = left + 11;
		GameView.markerY[GameView.markerKey5] = 192;
		GameView.markerX[GameView.markerKey6] = left + 67;
		GameView.markerY[GameView.markerKey6] = 192;
		GameView.markerX[GameView.markerKey7] = left + 122;
		GameView.markerY[GameView.markerKey7] = 192;
		GameView.markerX[GameView.markerKey8] = left + 178;
		GameView.markerY[GameView.markerKey8] = 192;
		GameView.markerX[GameView.markerKey9] = left + 39;
		GameView.markerY[GameView.markerKey9] = 247;
		GameView.markerX[GameView.markerKey0] = left + 96;
		GameView.markerY[GameView.markerKey0] = 247;
		GameView.markerX[GameView.markerDelete] = left + 150;
		GameView.markerY[GameView.markerDelete] = 247;
	}

	/**
	 * Rounded boxes get a fill in color with 25-pixel arcs and then an outline. Square boxes do
	 * not use color: they paint a fixed-color rectangle and refill its interior with 0, leaving a
	 * one-pixel frame.
	 */
	private static void drawBox(Graphics g, int x, int y, int width, int height, int color, boolean rounded) {
		g.setColor(color);
		if(rounded) {
			GameView.fillRoundRect(g, x, y, width, height, 25, 25);
		} else {
			g.setColor(8837676);
			GameView.fillRect(g, x, y, width, height);
			g.setColor(0);
			GameView.fillRect(g, x + 1, y + 1, width - 2, height - 2);
		}

		g.setColor(-16777216);
		if(rounded) {
			GameView.drawRoundRect(g, x, y, width, height, 25, 25);
		} else {
			g.setColor(8837676);
			GameView.fillRect(g, x, y, width, height);
			g.setColor(0);
			GameView.fillRect(g, x + 1, y + 1, width - 2, height - 2);
		}
	}

	/**
	 * Exchange sort over one table: each slot i is swapped with any later slot that should come
	 * first. In descending order, points 30, 50, 40 become 50, 40, 30. Pairs involving a null slot
	 * are skipped, so empty slots never move.
	 */
	private void sortScores(boolean ascending, int table) {
		int i = 0;
		if(!ascending) {
			for(; i < this.scoreTables[table].length; ++i) {
				for(int j = i + 1; j < this.scoreTables[table].length; ++j) {
					if(this.scoreTables[table][i] != null && this.scoreTables[table][j] != null && this.scoreTables[table][i].points < this.scoreTables[table][j].points) {
						ScoreEntry swap = this.scoreTables[table][i];
						this.scoreTables[table][i] = this.scoreTables[table][j];
						this.scoreTables[table][j] = swap;
					}
				}
			}
		} else {
			for(; i < this.scoreTables[table].length; ++i) {
				for(int j = i + 1; j < this.scoreTables[table].length; ++j) {
					if(this.scoreTables[table][i] != null && this.scoreTables[table][j] != null && this.scoreTables[table][i].points > this.scoreTables[table][j].points) {
						ScoreEntry swap = this.scoreTables[table][i];
						this.scoreTables[table][i] = this.scoreTables[table][j];
						this.scoreTables[table][j] = swap;
					}
				}
			}
		}

	}

	private void loadScores() {
		// readPos is reset so that the readByte, readInt and readString calls start at the
		// record's first byte. The read order matches saveScores: stage byte, score int, control
		// layout int, then name and points for each slot of table 0 and then table 1.
		GameView.readPos = 0;
		GameView.recordData = GameView.readRecord(1);
		if(GameView.recordData != null) {
			StateCommonData.savedStage = GameView.readByte();
			StateCommonData.savedScore = GameView.readInt();
			StateCommonData.savedControlLayout = GameView.readInt();

			for(int table = 0; table < 2; ++table) {
				for(int slot = 0; slot < this.scoreTables[table].length; ++slot) {
					String playerName = GameView.readString();
					int points = GameView.readInt();
					// An empty name marks an empty slot and leaves it null; its points are still
					// read to keep the read position in step.
					if(!playerName.equals("") && this.scoreTables[table][slot] == null) {
						this.scoreTables[table][slot] = new ScoreEntry();
						this.scoreTables[table][slot].playerName = playerName;
						this.scoreTables[table][slot].points = points;
					}
				}
			}
		} else {
			// Without a record nothing is loaded: any entries present are reset, and the saved
			// header fields keep their current values.
			for(int table = 0; table < 2; ++table) {
				for(int slot = 0; slot < this.scoreTables[StateCommonData.scoreTableIndex].length; ++slot) {
					if(this.scoreTables[table][slot] != null) {
						this.scoreTables[table][slot].reset();
					}
				}
			}
		}

	}

	private void drawNameEntry(Graphics g) {
		String title = GameView.textResources.getString(30);
		String scoreText = "" + this.score;
		String prompt = GameView.textResources.getString(31);
		String enteredName = this.name;
		String hint = GameView.textResources.getString(100);
		// Rows stack from the top: each one follows the previous by lineSpacing plus a multiple of
		// padding, and the hint sits two line spacings below the name.
		int titleY = Constants.padding + 20;
		int scoreY = titleY + StateCommonData.lineSpacing;
		int promptY = StateCommonData.lineSpacing + scoreY + (Constants.padding << 2);
		int nameY = StateCommonData.lineSpacing + promptY + (Constants.padding << 1);
		int hintY = (StateCommonData.lineSpacing << 1) + nameY + Constants.padding;
		this.view.font.setGlyphs(GameView.bigImages);
		// The name is centered by its width; the cursor below is drawn at nameX plus that width,
		// just after the last character.
		int nameX = StateCommonData.screenWidth - this.view.font.stringWidth(enteredName) >> 1;
		int boxWidth = StateCommonData.screenWidth - (Constants.padding << 1);
		int boxX = Constants.padding;
		int titleBoxY = titleY - Constants.padding;
		int titleBoxHeight = StateCommonData.bigFontHeight + StateCommonData.bigCharWidth;
		drawBox(g, boxX, titleBoxY, boxWidth, (Constants.padding << 1) + titleBoxHeight, 2925278, false);
		int nameBoxY = FontInfo.topOffset + (nameY - Constants.padding);
		byte nameBoxHeight = StateCommonData.bigCharWidth;
		drawBox(g, boxX, nameBoxY, boxWidth, (Constants.padding << 1) + nameBoxHeight, 2925278, false);
		this.view.font.setGlyphs(GameView.bigImages);
		this.view.font.drawString(g, title, StateCommonData.screenWidth >> 1, titleY, 17);
		this.view.font.setGlyphs(GameView.bigImages);
		this.view.font.drawString(g, scoreText, StateCommonData.screenWidth >> 1, scoreY + 4, 17);
		this.view.font.setGlyphs(GameView.bigImages);
		this.view.font.drawString(g, prompt, StateCommonData.screenWidth >> 1, promptY, 17);
		this.view.font.setGlyphs(GameView.bigImages);
		this.view.font.drawString(g, enteredName, nameX, nameY, 20);
		this.view.font.drawString(g, hint, StateCommonData.screenWidth >> 1, hintY, 17);
		// blinking text cursor after the entered name
		if(this.cursorVisible) {
			g.setColor(16777215);
			GameView.fillRect(g, this.view.font.stringWidth(this.name) + nameX, FontInfo.topOffset + nameY, 2, StateCommonData.bigCharWidth);
		}

		// Label 99 appears only once at least one character has been typed.
		if(this.name.length() > 0) {
			this.game.drawLabels(99, 46, g, false);
		} else {
			this.game.drawLabels(-1, 46, g, false);
		}

		// Keypad images load on the first paint, and the marker layout runs then because it needs
		// the keypad width.
		if(this.keypadImage == null) {
			this.keypadImage = ResourceLoader.getImage(41984);
			this.cursorImage = ResourceLoader.getImage(41985);
			this.layoutKeypad();
		}

		int keypadX = StateCommonData.screenWidth - this.keypadImage.getWidth() >> 1;
		EngineCanvas.drawImage(g, this.keypadImage, keypadX, (this.keypadImage.getHeight() >> 1) + hintY + 20, 6);
		// cursorImage marks the selected keypad slot, offset from its marker by (-4, -9).
		if(GameView.slotSelected) {
			EngineCanvas.drawImage(g, this.cursorImage, GameView.markerX[GameView.selectedSlot] - 4, GameView.markerY[GameView.selectedSlot] - 9, 20);
		}

	}

	public final void drawScreen(Graphics g, int stateId) {
		int centerX = StateCommonData.screenWidth >> 1;
		int centerY = StateCommonData.screenHeight >> 1;
		StateCommonData.drawBackground(g);
		if(this.game.scoresImage == null) {
			this.game.scoresImage = ResourceLoader.getImage(46081);
		}

		this.view.font.setGlyphs(GameView.bigImages);
		int titleHeight = this.view.font.getHeight();
		this.view.font.setGlyphs(GameView.bigImages);
		int rowHeight = this.view.font.getHeight();
		// Column widths come from sample strings: a fifteen-space gap, a five-letter name and a
		// five-digit score.
		int gapWidth = this.view.font.stringWidth("               ");
		int nameWidth = this.view.font.stringWidth("tobin");
		int scoreWidth = this.view.font.stringWidth("99999");
		int tableWidth = gapWidth + nameWidth + scoreWidth;
		// The list starts three row heights below the title block.
		int listY = titleHeight + 10 + rowHeight + (rowHeight << 1);
		int left = StateCommonData.screenWidth - tableWidth >> 1;
		String title;
		// Only ids 5 and 22 (local) or 7 and 17 (online), each in its matching state, give a
		// title. Any other leaves it null, and the next line throws.
		if(stateId == 5 && this.view.screens.getCurrentIndex() == 1 || stateId == 22 && this.view.screens.getCurrentIndex() == 2) {
			if(stateId == 5 && this.view.screens.getCurrentIndex() == 1) {
				title = GameView.textResources.getString(96);
			} else {
				title = GameView.textResources.getString(96);
			}
		} else if(stateId == 7 && this.view.screens.getCurrentIndex() == 1 || stateId == 17 && this.view.screens.getCurrentIndex() == 2) {
			title = GameView.textResources.getString(97);
		} else {
			title = null;
		}

		this.view.font.setGlyphs(GameView.bigImages);
		this.view.font.drawString(g, title.toUpperCase(), StateCommonData.screenWidth >> 1, 10, 17);
		this.view.font.setGlyphs(GameView.bigImages);
		String nameHeader = GameView.textResources.getString(29);
		int nameHeaderWidth = this.view.font.stringWidth(nameHeader);
		String scoreHeader = GameView.textResources.getString(36);
		int scoreHeaderWidth = this.view.font.stringWidth(scoreHeader);
		int nameColumnX = (nameWidth - nameHeaderWidth >> 1) + left - 30;
		int imageX = (StateCommonData.screenWidth >> 1) - (this.game.scoresImage.getWidth() >> 1);
		EngineCanvas.drawImage(g, this.game.scoresImage, imageX, titleHeight + 10 + nameWidth, 20);
		this.view.font.drawString(g, nameHeader, nameColumnX, titleHeight + 10 + rowHeight, 20);
		this.view.font.drawString(g, scoreHeader, (scoreWidth - scoreHeaderWidth >> 1) + (left + nameWidth + gapWidth) + 30, titleHeight + 10 + rowHeight, 20);
		// The table branch is skipped when a local state (5 or 22) finds slot 0 of the selected
		// table empty, or when an online state (7 or 17) has zero entries. Those cases fall
		// through to the message branches below.
		if((stateId != 5 && stateId != 22 || this.scoreTables[StateCommonData.scoreTableIndex][0] != null) && (stateId != 7 && stateId != 17 || this.game.scoreClient.entryCount != 0)) {
			if(stateId == 5 && this.view.screens.getCurrentIndex() == 1 || stateId == 22 && this.view.screens.getCurrentIndex() == 2) {
				for(int row = 0; row < this.scoreTables[StateCommonData.scoreTableIndex].length; ++row) {
					if(this.scoreTables[StateCommonData.scoreTableIndex][row] != null) {
						this.view.font.setGlyphs(GameView.bigImages);
						// Local rows print the default name for the row position, not the stored
						// playerName, and the stored points right-aligned at the table's right
						// edge plus 30.
						this.view.font.drawString(g, this.defaultNames[row], nameColumnX + (nameHeaderWidth >> 1), listY + rowHeight * row, 17);
						int scoreX = left + tableWidth - this.view.font.stringWidth("" + this.scoreTables[StateCommonData.scoreTableIndex][row].points) + 30;
						this.view.font.drawString(g, "" + this.scoreTables[StateCommonData.scoreTableIndex][row].points, scoreX, listY + rowHeight * row, 20);
					}
				}

				// State 22 shows label 98 only for table 1; state 5 shows label 46 once a score
				// has been added, and 2 otherwise.
				if(stateId == 22) {
					if(StateCommonData.scoreTableIndex == 1) {
						this.game.drawLabels(98, 46, g, false);
						return;
					}

					this.game.drawLabels(-1, 46, g, false);
					return;
				}

				if(stateId == 5) {
					if(scoreAdded) {
						this.game.drawLabels(-1, 46, g, false);
						return;
					}

					this.game.drawLabels(-1, 2, g, false);
				}
				return;
			}

			if(stateId == 7 && this.view.screens.getCurrentIndex() == 1 || stateId == 17 && this.view.screens.getCurrentIndex() == 2) {
				// Online rows are drawn only after a YES fetch, and row < entryCount hides slots
				// left over from older fetches.
				if(LeaderboardClient.resultMessage.equals("YES")) {
					for(int row = 0; row < this.game.scoreClient.scores.length; ++row) {
						if(this.game.scoreClient.scores[row] != null && row < this.game.scoreClient.entryCount) {
							this.view.font.setGlyphs(GameView.bigImages);
							this.view.font.drawString(g, this.game.scoreClient.scores[row].playerName, left - 30, listY + rowHeight * row, 20);
							int scoreX = left + tableWidth - this.view.font.stringWidth("" + this.game.scoreClient.scores[row].points) + 30;
							this.view.font.drawString(g, "" + this.game.scoreClient.scores[row].points, scoreX, listY + rowHeight * row, 20);
						}
					}

					if(stateId == 17) {
						this.game.drawLabels(-1, 46, g, false);
						return;
					}

					if(stateId == 7) {
						this.game.drawLabels(-1, 2, g, false);
					}
					return;
				}

				// Any other online result, such as "Connection Error.", is shown centered over a
				// full-screen fill.
				g.setColor(-533578);
				g.fillRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
				this.view.font.setGlyphs(GameView.bigImages);
				this.view.font.drawString(g, LeaderboardClient.resultMessage, StateCommonData.screenWidth >> 1, StateCommonData.screenHeight >> 1, 17);
				if(stateId == 17) {
					this.game.drawLabels(-1, 46, g, false);
				} else if(stateId == 7) {
					this.game.drawLabels(-1, 2, g, false);
				}
			}
		} else if(LeaderboardClient.resultMessage.equals("YES") && (stateId == 7 || stateId == 17) || stateId == 5 || stateId == 22) {
			this.view.font.setGlyphs(GameView.bigImages);
			int messageY = centerY - this.view.font.getHeight();
			this.view.font.drawString(g, GameView.textResources.getString(34), centerX, messageY, 17);
			// States other than 5 and 7 put 46 in the first label position; 5 and 7 pick 46 or 2
			// from scoreAdded.
			if(stateId != 5 && stateId != 7) {
				this.game.drawLabels(46, -1, g, false);
			} else if(scoreAdded) {
				this.game.drawLabels(-1, 46, g, false);
			} else {
				this.game.drawLabels(-1, 2, g, false);
			}
		} else {
			// The remaining case is an online state with no entries and a result other than YES,
			// whose text is shown centered.
			StateCommonData.drawBackground(g);
			this.view.font.setGlyphs(GameView.bigImages);
			this.view.font.drawString(g, LeaderboardClient.resultMessage, StateCommonData.screenWidth >> 1, StateCommonData.screenHeight >> 1, 17);
			if(stateId != 5 && stateId != 7) {
				this.game.drawLabels(-1, 46, g, false);
			} else {
				this.game.drawLabels(-1, 2, g, false);
			}
		}

	}

	// Fills the first free slot (with its default name) or replaces the last entry if the new score beats it.
	public final void addScore(String playerName, int points, int table) {
		int slot = 0;
		boolean changed = false;
		while(slot < this.scoreTables[table].length) {
			if(this.scoreTables[table][slot] != null) {
				// When every slot is full, only the last slot is a candidate: a score of 35
				// against a last entry of 20 takes its place with the new name, and sorting then
				// moves it up. The screen switch and the save happen even when the score is too
				// low.
				if(slot == this.scoreTables[table].length - 1) {
					if(this.scoreTables[table][slot].points < points) {
						this.scoreTables[table][slot].playerName = playerName;
						this.scoreTables[table][slot].points = points;
					}

					MainMenuScreen.menuState = 5;
					StateCommonData.savedCursor = 0;
					EventHub.switchToScreen(1, true);
					scoreAdded = true;
					changed = true;
				}

				++slot;
				continue;
			}

			// The first free slot takes defaultNames[slot], not playerName, and sets entryAdded;
			// the break stops after one insertion.
			this.scoreTables[table][slot] = new ScoreEntry();
			this.scoreTables[table][slot].playerName = this.defaultNames[slot];
			this.scoreTables[table][slot].points = points;
			MainMenuScreen.menuState = 5;
			StateCommonData.savedCursor = 0;
			EventHub.switchToScreen(1, true);
			scoreAdded = true;
			StateCommonData.entryAdded = 1;
			changed = true;
			break;
		}

		// Sorting runs on every call, so the table is in descending order before it is saved.
		this.sortScores(false, table);
		if(changed) {
			this.saveScores();
		}

	}

	public final boolean hasSavedData() {
		boolean found;
		// True when progress beyond stage 1 is saved or either table holds an entry; checking slot
		// 0 is enough because entries start there.
		if(StateCommonData.savedStage > 1) {
			found = true;
		} else {
			found = false;
		}

		for(byte table = 0; table < 2; ++table) {
			if(this.scoreTables[table][0] != null) {
				found = true;
			}
		}

		return found;
	}

	public final void resetScores() {
		// Restores start-of-game values in memory only; the stored record keeps the old data until
		// saveScores runs.
		GameScreen.stage = 1;
		StateCommonData.savedStage = 1;
		StateCommonData.savedScore = 0;
		this.game.totalScore = 0;
		StateCommonData.savedControlLayout = 107;

		for(byte table = 0; table < 2; ++table) {
			for(byte slot = 0; slot < this.scoreTables[StateCommonData.scoreTableIndex].length; ++slot) {
				if(this.scoreTables[table][slot] != null) {
					this.scoreTables[table][slot].reset();
				}
			}
		}

		// Slots are nulled after reset so hasSavedData and drawScreen see the tables as empty.
		for(byte table = 0; table < 2; ++table) {
			for(byte slot = 0; slot < this.scoreTables[table].length; ++slot) {
				if(this.scoreTables[table][slot] != null) {
					this.scoreTables[table][slot] = null;
				}
			}
		}

	}

	public final void saveScores() {
		GameView.writePos = 0;
		// A fresh 512-byte buffer, with writePos restarted, so the record holds only this write.
		GameView.writeBuffer = new byte[512];
		// With scoreTableIndex 2, the header values keep what was loaded or last set.
		if(StateCommonData.scoreTableIndex != 2) {
			StateCommonData.savedStage = (byte) GameScreen.stage;
			StateCommonData.savedScore = this.game.totalScore;
			StateCommonData.savedControlLayout = StateCommonData.controlLayout;
		}

		// The write order must match loadScores: header fields, then 2 × maxEntries name/points
		// pairs, with "" and 0 written for empty slots, which loadScores leaves null.
		GameView.writeByte(StateCommonData.savedStage);
		GameView.writeInt(StateCommonData.savedScore);
		GameView.writeInt(StateCommonData.savedControlLayout);

		for(int table = 0; table < 2; ++table) {
			for(int slot = 0; slot < this.scoreTables[table].length; ++slot) {
				if(this.scoreTables[table][slot] != null) {
					GameView.writeString(this.scoreTables[table][slot].playerName);
					GameView.writeInt(this.scoreTables[table][slot].points);
				} else {
					GameView.writeString("");
					GameView.writeInt(0);
				}
			}
		}

		GameView.saveRecord(1, GameView.writeBuffer);
	}

	public final void paint(Graphics g) {
		this.drawNameEntry(g);
	}

	public final void start(int score) {
		// Restarts the blink timer with the cursor shown, starts input with empty text, and
		// creates a fresh EventHub.
		this.lastBlinkTime = System.currentTimeMillis();
		this.cursorVisible = true;
		this.score = score;
		this.begin("");
		this.eventHub = new EventHub();
	}

	public final void update() {
		// All work here, including blinking, happens only when processPending returns true.
		if(this.processPending()) {
			this.name = this.text;
			// Over-long names are tracked: with maxNameLength 5, typing "abcdef" records
			// nameLength 6. Deleting back to "abcde" finds 6 > 5, clears nameLength and restarts
			// input with "abcde".
			if(this.name.length() > LeaderboardScreen.maxNameLength) {
				this.nameLength = this.name.length();
			} else if(this.nameLength > this.name.length()) {
				this.nameLength = 0;
				this.begin(this.name);
			}

			// Once input ends, result holds the final name. A name that is empty or starts with a
			// space restarts entry; any other name is trimmed and its score goes to the selected
			// table.
			if(!this.active) {
				this.name = this.result;
				System.out.println(this.name);
				if(!this.name.equals("") && !" ".equals("" + this.name.charAt(0))) {
					this.addScore(this.name.trim(), this.score, StateCommonData.scoreTableIndex);
					// The game shows the table itself (state 22), where it offers the online submit.
					EventHub.switchToScreen(2, true);
					StateCommonData.playState = 22;
				} else {
					this.begin("");
				}
			}

			// The cursor hides 500 ms after the last reset and shows again at 1000 ms, when the
			// timer restarts, so it blinks once per second and is visible half the time.
			if(System.currentTimeMillis() - this.lastBlinkTime > 500L && this.cursorVisible) {
				this.cursorVisible = false;
			} else if(System.currentTimeMillis() - this.lastBlinkTime > 1000L) {
				this.lastBlinkTime = System.currentTimeMillis();
				this.cursorVisible = true;
			}
		}

	}
}
