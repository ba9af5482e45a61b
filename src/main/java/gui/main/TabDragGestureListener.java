/*
 * Starts a tab drag when the gesture begins on an enabled tab of a pane with more than one tab. It
 * records the tab's index in the pane's dragTabIndex, which the drop and source listeners read. It
 * also shows the ghost image on the glass pane before the drag starts.
 */
package gui.main;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;

final class TabDragGestureListener implements DragGestureListener {
	private DraggableTabbedPane tabs;
	private final Transferable transferable;
	private final DragSourceListener listener;

	TabDragGestureListener(DraggableTabbedPane tabbedPane,
			Transferable transferable, DragSourceListener listener) {
		tabs = tabbedPane;
		this.transferable = transferable;
		this.listener = listener;
	}

	@Override
	public final void dragGestureRecognized(DragGestureEvent dge) {
		// With a single tab there is no other position to move it to.
		if (tabs.getTabCount() <= 1) {
			return;
		}
		Point dragOrigin = dge.getDragOrigin();
		tabs.dragTabIndex = tabs.indexAtLocation(dragOrigin.x, dragOrigin.y);
		if (tabs.dragTabIndex < 0) {
			return;
		}
		if (!tabs.isEnabledAt(tabs.dragTabIndex)) {
			return;
		}
		tabs.showGlassPane(dge.getComponent(), dge.getDragOrigin());
		try {
			dge.startDrag(DragSource.DefaultMoveDrop, transferable, listener);
		} catch (InvalidDnDOperationException idoe) {
			idoe.printStackTrace();
		}
	}
}
