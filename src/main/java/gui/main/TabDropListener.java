/*
 * Handles the receiving side of a tab move within the same DraggableTabbedPane. A drag is accepted
 * only while a tab drag is in progress, shown by a non-negative dragTabIndex. dragOver moves the
 * drop indicator and ghost and scrolls the tabs near the pointer; drop moves the dragged tab to
 * the slot under the pointer.
 */
package gui.main;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JTabbedPane;

final class TabDropListener implements DropTargetListener {
	private Point lastPoint;
	private DraggableTabbedPane tabs;

	TabDropListener(DraggableTabbedPane tabbedPane) {
		tabs = tabbedPane;
		lastPoint = new Point();
	}

	@Override
	public final void dragEnter(DropTargetDragEvent e) {
		Transferable t = e.getTransferable();
		boolean available = false;
		// Only the first offered flavor is checked.
		if (t != null && t.isDataFlavorSupported(e.getCurrentDataFlavors()[0])
				&& tabs.dragTabIndex >= 0) {
			available = true;
		}
		if (available) {
			e.acceptDrag(e.getDropAction());
		} else {
			e.rejectDrag();
		}
	}

	@Override
	public final void dragExit(DropTargetEvent e) {
	}

	@Override
	public final void dropActionChanged(DropTargetDragEvent e) {
	}

	@Override
	public final void dragOver(final DropTargetDragEvent e) {
		Point pt = e.getLocation();
		// Top or bottom tabs form a row, so the indicator is placed along the row; left or right
		// placement uses a column.
		if (tabs.getTabPlacement() == JTabbedPane.TOP
				|| tabs.getTabPlacement() == JTabbedPane.BOTTOM) {
			tabs.placeIndicatorInRow(tabs.dropIndexAt(pt));
		} else {
			tabs.placeIndicatorInColumn(tabs.dropIndexAt(pt));
		}
		if (tabs.hasGhost()) {
			tabs.glassPane.setPoint(pt);
		}
		// Repainting only when the point changed avoids redrawing the glass pane on every dragOver
		// event while the pointer is still.
		if (!lastPoint.equals(pt)) {
			tabs.glassPane.repaint();
		}
		lastPoint = pt;
		tabs.scrollTabsNear(pt);
	}

	@Override
	public final void drop(DropTargetDropEvent e) {
		Transferable t = e.getTransferable();
		boolean transferred = false;
		if (t != null && t.isDataFlavorSupported(t.getTransferDataFlavors()[0])
				&& tabs.dragTabIndex >= 0) {
			transferred = true;
		}
		if (transferred) {
			tabs.moveTab(tabs.dragTabIndex, tabs.dropIndexAt(
					e.getLocation()));
			e.dropComplete(true);
		} else {
			e.dropComplete(false);
		}
		tabs.repaint();
	}
}
