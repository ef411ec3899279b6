package unnamed;

import com.javaground.android.AndroidBridgeActivity;

public final class ScreenManager {

    public AppBase display;
    private ViewListener gameScreen;
    private static ScreenManager instance;
    private Dialog dialog;

    private ScreenManager() {
    }

    /**
     * One instance per AppBase; a different application replaces the stored instance.
     */
    public static ScreenManager getInstance(AppBase application) {
        if (instance != null && instance.display != application)
            instance = null;
        if (instance == null) {
            instance = new ScreenManager();
            instance.display = application;
        }
        return instance;
    }

    /**
     * The first ViewListener becomes the content view. Later ones only close any dialog and call
     * showNotify. Other forms are shown as dialogs after hideNotify.
     */
    public final void showScreen(BaseView form) {
        if (form instanceof ViewListener) {
            if (dialog != null) {
                dialog.hide();
                dialog = null;
            }
            ViewListener screen = (ViewListener) form;
            if (gameScreen == null) {
                gameScreen = screen;
                AndroidBridgeActivity activity = ActivityHost.getActivity();
                // aJ gets the screen before the content view is set.
                activity.aJ = screen;
                activity.setContentView(ActivityHost.getView());
            } else {
                gameScreen.showNotify();
            }
        } else {
            if (gameScreen != null)
                gameScreen.hideNotify();
            dialog = (Dialog) form;
            dialog.show();
        }
    }
}
