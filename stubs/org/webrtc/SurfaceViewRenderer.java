// Stand-in for the WebRTC video renderer view: a plain view filled with one solid colour, since the
// native video stack does not load on this host. It keeps only the mirror flag the call screen sets.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceViewRenderer extends View {
    private boolean mirror = false;

    public SurfaceViewRenderer(Context context) {
        this(context, null);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A colour from the layout wins; otherwise a dark grey shows where video would be.
        if (getBackground() == null) {
            setBackgroundColor(0xFF424242);
        }
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        invalidate();
    }

    public boolean isMirror() {
        return mirror;
    }
}
