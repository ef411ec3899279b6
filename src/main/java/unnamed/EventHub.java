package unnamed;

public class EventHub 
{
    public static ScreenSwitcher listener;
    public static Object lastValue;
    /**
     * Empty hooks; subclasses override the ones they need.
     */
    public void onFlag(boolean flag) 
    {
    }

    public void onAction(int action) 
    {  
    }
    
    public static Object getLastValue() 
    {
            return lastValue;
    }
    /**
     * Does nothing when no listener is set.
     */
    public static void notifyListener(int id, boolean value) 
    {
            if (listener != null) listener.showScreen(id, value);
    } 
    public void onIndex(int index) 
    {
    }

    public boolean enabled; 
    public void onPaint(Graphics g) 
    {
    }
    public int index;

    public Settings settings;

    public EventHub() 
    {
        enabled = true;
        index = 0;
        settings = new Settings();
    }

}
