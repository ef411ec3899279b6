/*
 * Keeps a static ScreenSwitcher and shared object reached through static methods, alongside
 * per-instance enabled, index and Settings fields and key, flag and paint callbacks whose bodies
 * are empty.
 */
package unnamed;

public class EventHub 
{
    public static ScreenSwitcher switcher;
    public static Object sharedData;
    public void onFlag(boolean flag) 
    {
    }

    public void onKeyReleased(int key) 
    {  
    }
    
    public static Object getSharedData() 
    {
            return sharedData;
    }
    /**
     * Does nothing when no switcher is set.
     */
    public static void switchToScreen(int id, boolean value) 
    {
            if (switcher != null) switcher.showScreen(id, value);
    } 
    public void onKeyPressed(int key) 
    {
    }

    public boolean enabled; 
    public void onPaint(Graphics g) 
    {
    }
    public int index;

    public Settings settings;

    /**
     * Each hub starts enabled, at index 0, with its own default Settings.
     */
    public EventHub() 
    {
        enabled = true;
        index = 0;
        settings = new Settings();
    }

}
