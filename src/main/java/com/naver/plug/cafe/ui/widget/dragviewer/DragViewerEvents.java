package com.naver.plug.cafe.ui.widget.dragviewer;

/**
 * Events of the draggable media viewer.
 */
public class DragViewerEvents {

    /** The viewer's pages may show. */
    public static class ViewerShownEvent {
    }
}
