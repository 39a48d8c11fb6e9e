package wei.mark.standout.ui;

import android.view.KeyEvent;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;

/**
 * One floating window of a StandOutWindow, known by its id.
 */
public class Window extends FrameLayout {

    private final StandOutWindow service;
    private final int id;

    public Window(StandOutWindow service, int id) {
        super(service);
        this.service = service;
        this.id = id;
    }

    /**
     * Key events go to the service first; what it does not take goes on as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the service takes the event, normal dispatch is skipped and true is returned.
        return service.onKeyEvent(id, this, event) || super.dispatchKeyEvent(event);
    }
}
