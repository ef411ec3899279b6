package unnamed;

public final class SlotTable extends ItemSlot 
{
   
    public boolean dirty;
    public int pendingCount;

    public PlayerData[] slots;

    public int activeCount;
    public SlotTable() 
    {
        super();
       
        // Every slot is filled up front, so entries are never null.
        this.slots = new PlayerData[Constants.slotCount];
        for (int i = 0; i < Constants.slotCount; i++) this.slots[i] = new PlayerData();
        new ItemSlot();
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
