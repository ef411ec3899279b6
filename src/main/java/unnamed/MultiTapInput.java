/*
 * Turns keypad presses into text characters by multi-tap. onKey maps each press through mapKey and
 * holds the result in pendingChar. tick moves it into the public committedChar and
 * committedRepeat, which hold it for one tick only. Presses of the same digit cycle through that
 * key's letters while the 750 ms keyTimeout, counted down by tick's deltaMs, is still running, and
 * key code 42 toggles upper and lower case. Nothing happens until setEnabled(true), which also
 * resets all state.
 */
package unnamed;

public final class MultiTapInput {
    /**
     * Indexed by keyCode - 48 for codes 48 to 57, and each repeat press picks the next character
     * with wrap-around, so key 50 gives a, b, c, 2, a.
     */
    private static final String[] keyLabels = {
        "0", "111", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7",
        "tuv8", "wxyz9"
    };

    private boolean pending;
    public char committedChar;
    public boolean committedRepeat;
    public boolean newKey = false;
    public int keyTimeout;
    private boolean pendingRepeat;
    private int cycleIndex;
    private char pendingChar;
    private int prevKey;
    private int lastKey;
    private int caseMode;
    private volatile boolean enabled = false;

    private int mapKey(int keyCode) {
        if (keyCode == 42) {
            advanceCase();
            keyCode = 0;
        } else if (keyCode == 35) {
            keyCode = 32;
        } else if (keyCode >= 48 && keyCode <= 57) {
            String label = keyLabels[keyCode - 48];
            // A same-digit press cycles only while the keyTimeout from the previous press is still
            // positive; otherwise the cycle restarts at index 0.
            if (keyCode == this.lastKey && keyTimeout > 0) {
                cycleIndex++;
                if (cycleIndex >= label.length()) {
                    cycleIndex = 0;
                }
                // pendingRepeat is set only when this digit was also lastKey at the previous tick.
                if (prevKey == keyCode) {
                    pendingRepeat = true;
                }
            } else {
                lastKey = keyCode;
                cycleIndex = 0;
                newKey = true;
            }

            keyCode = label.charAt(cycleIndex);
            keyTimeout = 750;
            return keyCode;
        }

        // Any non-digit key ends a cycle, so the next digit press starts fresh.
        cycleIndex = 0;
        keyTimeout = 0;
        return keyCode;
    }

    private void reset() {
        this.pending = false;
        this.newKey = false;
        this.lastKey = 0;
        this.cycleIndex = 0;
        this.prevKey = 0;
        this.caseMode = 1;
        this.pendingChar = 0;
        this.pendingRepeat = false;
        this.committedChar = 0;
        this.committedRepeat = false;
    }

    private void advanceCase() {
        caseMode++;
        if (caseMode > 1) {
            caseMode = 0;
        }

        this.pending = false;
    }

    public final void tick(int deltaMs) {
        if (this.enabled) {
            if (keyTimeout > 0) {
                keyTimeout -= deltaMs;
            }

            if (this.pending && keyTimeout <= 0) {
                this.pending = false;
            }

            this.committedChar = pendingChar;
            pendingChar = 0;
            this.committedRepeat = pendingRepeat;
            pendingRepeat = false;
            this.newKey = false;
            prevKey = lastKey;
        }
    }

    public final int onKey(int keyCode) {
        int ch = keyCode;
        if (keyCode != 0 && this.enabled) {
            ch = mapKey(keyCode);
            // Non-printable results other than 8 and 10 go back to the caller, while a stored
            // character makes onKey return 0.
            if ((ch < 32 || ch > 127) && ch != 8 && ch != 10) {
                return ch;
            }

            pendingChar = (char) ch;
            // caseMode 1, the state after reset, upper-cases letters; advanceCase flips it between
            // 1 and 0.
            if (pendingChar >= 'a' && pendingChar <= 'z' && caseMode == 1) {
                pendingChar = (char) (pendingChar - 32);
            }

            if (keyTimeout <= 0) {
                this.pending = false;
            }

            ch = 0;
        }

        return ch;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        reset();
    }
}
