/*
 * Per-enemy state on top of ItemSlot: a fixed array of shots plus counters and flags for health,
 * movement, blinking, scoring and dying; the class holds data and has no behaviour beyond its
 * constructor.
 */
package unnamed;

public final class Enemy extends ItemSlot 
{
   
    public boolean dirty;
    public int pendingCount;

    public Shot[] shots;

    public int activeCount;
    public Enemy() 
    {
        super();
       
        // Every slot is filled up front, so entries are never null.
        this.shots = new Shot[Constants.slotCount];
        for (int i = 0; i < Constants.slotCount; i++) this.shots[i] = new Shot();
        // These resets repeat Java's default field values, so a new enemy starts clean either way.
        this.dirty = false;
        this.pendingCount = 0;
        this.activeCount = 0;
    }
    public boolean hidden;
    public int delay;
    public int score;
    public boolean flipped;
    public int health;
    public int blinkState;
    public int moveDirection;
    public int moveStep;
    public int behavior;
    public boolean dying;
}
