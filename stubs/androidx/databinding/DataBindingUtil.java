/*
 * Stand-in for the data-binding runtime's DataBindingUtil, which no registry serves here. There are
 * no generated binding classes, so there is no default component and nothing to bind.
 */
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static Object bind(View root, DataBindingComponent component) {
        // Always null here, unlike the library, which throws for a view that is not a binding
        // layout.
        return null;
    }
}
