package app.adapter;

import android.view.View;

/**
 * A click on one row of a list: the clicked view, the row's position and an optional item.
 */
public interface OnItemClickListener {
    /**
     * data may be null, so implementations must check it before casting it to a row type.
     */
    void onItemClick(View view, int position, Object data);
}
