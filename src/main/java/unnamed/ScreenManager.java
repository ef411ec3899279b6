/*
 * Keeps one ScreenManager per application and switches what the Android activity shows between one
 * ViewListener canvas and Dialog forms. It tracks the canvas and the open dialog so that each
 * switch can hide or notify the other.
 */
package unnamed;

import com.javaground.android.AndroidBridgeActivity;

public final class ScreenManager {

    public AppBase midlet;
    private ViewListener canvas;
    private static ScreenManager instance;
    private Dialog dialog;

    private ScreenManager() {
    }

    public static ScreenManager getInstance(AppBase application) {
        // A request from a different AppBase drops the old instance along with its canvas and
        // dialog, so its next ViewListener sets a new content view.
        if (instance != null && instance.midlet != application)
            instance = null;
        if (instance == null) {
            instance = new ScreenManager();
            instance.midlet = application;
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
            if (canvas == null) {
                canvas = screen;
                AndroidBridgeActivity activity = ActivityHost.getActivity();
                // The screen is handed to the activity's aJ field before the host view becomes the
                // content view.
                activity.aJ = screen;
                activity.setContentView(ActivityHost.getView());
            } else {
                // showNotify goes to the stored canvas, not to screen, even when the two differ.
                canvas.showNotify();
            }
        } else {
            if (canvas != null)
                canvas.hideNotify();
            dialog = (Dialog) form;
            dialog.show();
        }
    }
}
