/*
 * An item click listener whose handler throws NullPointerException on every click, since throwing
 * a null reference raises that exception.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class ThrowingItemClickListener implements AdapterView.OnItemClickListener {

    @Override public final void onItemClick(AdapterView adapter, View view, int position, long id) {
        throw null;
    }

}
