/*
 * Forwards a view click to a handler along with the integer id given at construction, so one
 * handler can tell several sources apart.
 */
package callback;

import android.view.View;

public final class AddAddressClickListener implements View.OnClickListener {
    private final ClickHandler handler;
    private final int sourceId;

    public AddAddressClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }

    public interface ClickHandler {
        void onClick(int sourceId, View view);
    }
}
