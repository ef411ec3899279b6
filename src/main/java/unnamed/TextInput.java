/*
 * Edits one line of text on top of a MultiTapInput. handleKey feeds each key press, checks the
 * blocked-name list on a submit key and can reopen editing. processPending, run per frame, applies
 * the committed character, deletes, or closes editing and copies text into result. begin and end
 * switch editing on and off together with the key state.
 */
package unnamed;

public class TextInput 
{
    
    public EngineCanvas canvas;
    
    public int lastKey;

    public MultiTapInput keyState;

    public boolean active;

    public String text;

    public String result;
    
    public boolean submitOnKey = false;

    public boolean cursorVisible;
   
    public boolean deletePending = false;

    public TextInput(EngineCanvas canvas) 
    {
        this.canvas = canvas;
        this.keyState = new MultiTapInput();
        
    }

   
    public final boolean processPending() {
        if (this.active) 
        {
            keyState.tick(this.canvas.frameTime);

            char c = keyState.committedChar;
            // Key 8 or 27 recorded by handleKey, or submitOnKey, closes editing with result set to
            // the current text.
            if (lastKey == 8 || lastKey == 27 || this.submitOnKey) 
            {
                this.submitOnKey = false;
                result = text;
                active = false;
                keyState.setEnabled(active);
            } 
            else if (c == 8 || c == 127 || lastKey == 3 || deletePending)
            {
                // Clears lastKey so that one delete removes a single character; deleting from
                // empty text closes editing instead.
                this.lastKey = -1;
                this.deletePending = false;
                if (text.length() > 0) 
                {
                    text = text.substring(0, text.length() - 1);
                } else {
                    result = text;
                    active = false;
                    keyState.setEnabled(false);
                }
            }
            else if ((c != ' ') && (c > ' ')) 
            {
                // When keyState reports committedRepeat, the last character is replaced rather
                // than appended to, e.g. text "ab" with a committed 'c' gives "ac".
                if (keyState.committedRepeat && text.length() > 0) text = text.substring(0, text.length() - 1);
                text = text + c;
            }

            return true;
        } else {
            return false;
        }
    }

  
    public final int handleKey(int key) {
        if (this.active) 
        {
            key = keyState.onKey(key);

            // At the length limit, editing ends once the key timeout runs out or a new key
            // arrives.
            if (text.length() >= LeaderboardScreen.maxNameLength) {
                if (keyState.keyTimeout <= 0) end(false);
                else if (keyState.newKey) 
                {
                    keyState.newKey = false;
                    end(false);
                }
            }
        } 
        else if (canvas.isKeyDown((byte) 4) || deletePending) 
        {
            // While inactive, key 4 being down or a pending delete restarts editing from the
            // current text.
            begin(this.text);
            
        }

        this.lastKey = key;
        if (key == 8 || key == 27 || this.submitOnKey) 
        {
            StateCommonData.nameBlocked = false;
            for (int i = 0; i < StateCommonData.blockedNames.length; i++) 
            {
                // Case-insensitive match against StateCommonData.blockedNames; a match clears the text and
                // sets playState to 27.
                if (text.equalsIgnoreCase(StateCommonData.blockedNames[i])) StateCommonData.nameBlocked = true;
                
            }
            System.out.println("bPopUpBadWord" + StateCommonData.nameBlocked);
            if (StateCommonData.nameBlocked) 
            {         
                text = "";
                // A blocked name restarts editing with empty text; otherwise begin resets result
                // to the unchanged text.
                begin(text);              
                StateCommonData.playState = 27;  

            } else {             
                begin(text);                  
            }
            
            
        }
        return key;
    }

    
    public final void begin(String startWith) 
    {
        active = true;
        this.result = startWith;
        this.text = startWith;
        keyState.setEnabled(true);
    }

  
    public final void end(boolean giveResult) 
    {
        active = false;
        // cursorVisible is set whether or not a result is given.
        keyState.setEnabled(giveResult);
        this.cursorVisible = true;
    }

}
