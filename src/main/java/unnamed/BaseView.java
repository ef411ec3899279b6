package unnamed;

/**
 * Root of everything ScreenManager can show (the MIDP Displayable): the canvas (ViewListener) and
 * Dialog.
 */
public abstract class BaseView {
}
