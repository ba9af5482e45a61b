/*
 * Sets cursors and drag visuals on the dragging side of a tab move. dragOver decides whether the
 * pointer is over a valid drop slot, and dragExit hides the indicator and ghost. dragDropEnd
 * resets the shared state on the tabbed pane so the next drag starts clean.
 */
package gui.main;

import java.awt.Point;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.SwingUtilities;

final class TabDragSourceListener implements DragSourceListener {
	private DraggableTabbedPane tabs;

	TabDragSourceListener(DraggableTabbedPane tp) {
		tabs = tp;
	}

	@Override
	public final void dragEnter(DragSourceDragEvent dsde) {
		 dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
	}

	@Override
	public final void dragExit(DragSourceEvent dse) {
		dse.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
		tabs.dropIndicator.setRect(0, 0, 0, 0);
		// Moving the ghost to (-1000, -1000) draws it outside the visible area without hiding the
		// glass pane.
		tabs.glassPane.setPoint(new Point(-1000, -1000));
		tabs.glassPane.repaint();
	}

	@Override
	public final void dragOver(DragSourceDragEvent dsde) {
		Point point = dsde.getLocation();
		// The event gives screen coordinates, so they are converted to the glass pane's before the
		// drop index and drop area are checked.
		SwingUtilities.convertPointFromScreen(point, tabs.glassPane);
		// The two excluded slots both leave the order unchanged: with tab 2 dragged, inserting at
		// slot 2 or 3 keeps it where it is.
		int targetIndex = tabs.dropIndexAt(point);
		// A drop is allowed only inside the area from dropArea, at a non-negative index. The
		// index must not equal the dragged tab's index or the one after it.
		if (tabs.dropArea().contains(point)
				&& targetIndex >= 0
				&& targetIndex != tabs.dragTabIndex
				&& targetIndex != tabs.dragTabIndex + 1) {
			dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
			tabs.glassPane.setCursor(DragSource.DefaultMoveDrop);
		} else {
			dsde.getDragSourceContext().setCursor(
					DragSource.DefaultMoveNoDrop);
			tabs.glassPane.setCursor(DragSource.DefaultMoveNoDrop);
		}
	}

	@Override
	public final void dragDropEnd(DragSourceDropEvent dsde) {
		tabs.dropIndicator.setRect(0, 0, 0, 0);
		// With dragTabIndex at -1, TabDropListener rejects further drops until a new gesture sets
		// it.
		tabs.dragTabIndex = -1;
		tabs.glassPane.setVisible(false);
		if (tabs.hasGhost()) {
			tabs.glassPane.setVisible(false);
			tabs.glassPane.setImage(null);
		}
	}

	@Override
	public final void dropActionChanged(DragSourceDragEvent dsde) {
	}
}
