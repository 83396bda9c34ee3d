/*
 * Lights one dot of a page indicator. On each page selection, every other dot gets the first
 * resource id and the selected dot gets the second. Scroll and selection calls go on to the
 * listener, cast to DotIndicator, so the listener has to be a DotIndicator.
 */
package app.ui.banner.indicator;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DotIndicator implements OnDotClickListener {

    public ArrayList<ImageView> dots;
    public int[] dotResIds;
    public OnDotClickListener listener;

    public DotIndicator(ArrayList<ImageView> dots, int[] dotResIds) {
        this.dots = dots;
        this.dotResIds = dotResIds;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (listener != null)
            ((DotIndicator) listener).onScrollStateChanged(recyclerView, newState);
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (listener != null)
            ((DotIndicator) listener).onScrolled(recyclerView, dx, dy);
    }

    /**
     * position must index into dots, and dotResIds needs two entries. For three dots and position
     * 1, dots 0 and 2 get dotResIds[0] and dot 1 gets dotResIds[1].
     */
    public void onPageSelected(int position) {
        for (int index = 0; index < dots.size(); ++index) {
            dots.get(position).setImageResource(dotResIds[1]);
            if (position != index) {
                dots.get(index).setImageResource(dotResIds[0]);
            }
        }
        if (listener != null)
            ((DotIndicator) listener).onPageSelected(position);
    }
}
