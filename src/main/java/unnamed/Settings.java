/*
 * Option flags plus a long delay, given defaults in the constructor; copyFrom overwrites all six
 * fields from another instance, which must not be null.
 */
package unnamed;

public final class Settings 
{

    public long delayMs;

    public boolean soundOff;

    public boolean repeatOn;

    public boolean vibrateOn;

    public boolean limitFrameRate;

    public boolean enabled;
    public Settings() 
    {
        delayMs = 10L;
        soundOff = false;
        vibrateOn = true;
        repeatOn = true;
        limitFrameRate = false;
        enabled = true;
    }

    
    public final void copyFrom(Settings d) 
    {
        delayMs = d.delayMs;
        soundOff = d.soundOff;
        vibrateOn = d.vibrateOn;
        repeatOn = d.repeatOn;
        limitFrameRate = d.limitFrameRate;
        enabled = d.enabled;
    }

}
