package com.naver.plug.cafe.ui.widget.dragviewer;

/**
 * Bus events of the drag-to-close viewer.
 */
public class DragViewerEvents {

    /** The viewer has come on screen. */
    public static class ViewerShownEvent {
    }
}
