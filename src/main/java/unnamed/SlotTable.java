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
        this.slots = new PlayerData[Constants.SLOT_COUNT];
        for (int i = 0; i < Constants.SLOT_COUNT; i++) this.slots[i] = new PlayerData();
        new ItemSlot();
        this.dirty = false;
        this.pendingCount = 0;
        this.activeCount = 0;
    }
}
