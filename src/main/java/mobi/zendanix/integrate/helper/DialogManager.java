/*
 * Process-wide stack of open dialogs: the newest is dismissed first, and clearing dismisses every
 * dialog.
 */
package mobi.zendanix.integrate.helper;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the binding dialogs that are open, the newest last.
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();
    private final List<Dialog> dialogs = new ArrayList<>();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void addDialog(Dialog dialog) {
        // Removing first moves a dialog that is already listed to the end, so no dialog is held
        // twice.
        dialogs.remove(dialog);
        dialogs.add(dialog);
    }

    public void closeCurrentDialog() {
        if (!dialogs.isEmpty()) {
            // Takes the newest dialog off the list before dismissing it. On an empty list nothing
            // happens.
            dialogs.remove(dialogs.size() - 1).dismiss();
        }
    }

    public void clearDialogs() {
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
        dialogs.clear();
    }
}
