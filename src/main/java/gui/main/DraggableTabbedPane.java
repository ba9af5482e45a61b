package gui.main;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * A JTabbedPane whose tabs are reordered by dragging them along the tab row.
 */
class DraggableTabbedPane extends JTabbedPane {
	// Width of the drop indicator line and of the zones at the ends of the tab row that scroll it.
	private static final int LINE_WIDTH = 3;
	private static final int SCROLL_ZONE = 20;

	int dragTabIndex = -1;
	Rectangle dropIndicator = new Rectangle();
	GhostGlassPane glassPane = new GhostGlassPane(dropIndicator);

	DraggableTabbedPane() {
		setTabLayoutPolicy(SCROLL_TAB_LAYOUT);
		new DropTarget(glassPane, DnDConstants.ACTION_COPY_OR_MOVE,
				new TabDropListener(this), true);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
				this, DnDConstants.ACTION_COPY_OR_MOVE,
				new TabDragGestureListener(this, new TabTransferable(this),
						new TabDragSourceListener(this)));
	}

	/** Whether the dragged tab's image follows the pointer: always. */
	final boolean hasGhost() {
		return true;
	}

	/**
	 * The index a tab dropped at glassPoint is inserted at: a point on the first half of a tab gives
	 * that tab's index, on its second half the next one; -1 off the tabs.
	 */
	final int dropIndexAt(Point glassPoint) {
		Point p = SwingUtilities.convertPoint(glassPane, glassPoint, this);
		for (int i = 0; i < getTabCount(); i++) {
			Rectangle r = getBoundsAt(i);
			if (r.contains(p)) {
				boolean secondHalf = tabsInRow() ? p.x >= r.x + r.width / 2 : p.y >= r.y + r.height / 2;
				return secondHalf ? i + 1 : i;
			}
		}
		return -1;
	}

	/** Tabs on top or bottom: a vertical line at the gap before the tab at index. */
	final void placeIndicatorInRow(int index) {
		placeIndicator(index, true);
	}

	/** Tabs on the left or right: a horizontal line at the gap before the tab at index. */
	final void placeIndicatorInColumn(int index) {
		placeIndicator(index, false);
	}

	private void placeIndicator(int index, boolean row) {
		if (!movesTab(dragTabIndex, index)) {
			dropIndicator.setRect(0, 0, 0, 0);
			return;
		}
		// The gap is at the start of the tab at index, or past the end of the last tab.
		Rectangle r = SwingUtilities.convertRectangle(this,
				getBoundsAt(Math.min(index, getTabCount() - 1)), glassPane);
		boolean end = index == getTabCount();
		if (row) {
			dropIndicator.setRect((end ? r.x + r.width : r.x) - LINE_WIDTH / 2, r.y,
					LINE_WIDTH, r.height);
		} else {
			dropIndicator.setRect(r.x, (end ? r.y + r.height : r.y) - LINE_WIDTH / 2,
					r.width, LINE_WIDTH);
		}
	}

	/** Whether the tabs are on top or bottom, in a row. */
	private boolean tabsInRow() {
		return getTabPlacement() == TOP || getTabPlacement() == BOTTOM;
	}

	/** Whether a drop at index moves the tab at from: not onto its own place. */
	private static boolean movesTab(int from, int index) {
		return index >= 0 && index != from && index != from + 1;
	}

	/** Scrolls the tab row when the pointer is near one of its ends. */
	final void scrollTabsNear(Point glassPoint) {
		Rectangle area = dropArea();
		boolean row = tabsInRow();
		int position = row ? glassPoint.x - area.x : glassPoint.y - area.y;
		int length = row ? area.width : area.height;
		String action = null;
		if (position < SCROLL_ZONE) {
			action = "scrollTabsBackwardAction";
		} else if (position > length - SCROLL_ZONE) {
			action = "scrollTabsForwardAction";
		}
		if (action != null && area.contains(glassPoint)) {
			getActionMap().get(action).actionPerformed(
					new ActionEvent(this, ActionEvent.ACTION_PERFORMED, action));
		}
	}

	/** Moves the tab at from, with its title, tooltip and enabled state, to the drop index to. */
	final void moveTab(int from, int to) {
		if (!movesTab(from, to)) {
			return;
		}
		Component component = getComponentAt(from);
		String title = getTitleAt(from);
		String tip = getToolTipTextAt(from);
		boolean enabled = isEnabledAt(from);
		remove(from);
		if (to > from) {
			to--;
		}
		insertTab(title, null, component, tip, to);
		setEnabledAt(to, enabled);
		setSelectedIndex(to);
	}

	/** The tab row across the whole pane, in the glass pane's coordinates. */
	final Rectangle dropArea() {
		Rectangle r = getBoundsAt(0);
		for (int i = 1; i < getTabCount(); i++) {
			r = r.union(getBoundsAt(i));
		}
		if (tabsInRow()) {
			r.x = 0;
			r.width = getWidth();
		} else {
			r.y = 0;
			r.height = getHeight();
		}
		return SwingUtilities.convertRectangle(this, r, glassPane);
	}

	/**
	 * At the start of a drag: shows the glass pane on the root pane, with an image of the dragged
	 * tab at the pointer.
	 */
	final void showGlassPane(Component component, Point tabPoint) {
		getRootPane().setGlassPane(glassPane);
		if (hasGhost()) {
			Rectangle r = getBoundsAt(dragTabIndex);
			BufferedImage image = new BufferedImage(r.width, r.height,
					BufferedImage.TYPE_INT_ARGB);
			Graphics g = image.getGraphics();
			g.translate(-r.x, -r.y);
			g.setClip(r);
			component.paint(g);
			g.dispose();
			glassPane.setImage(image);
		}
		glassPane.setPoint(SwingUtilities.convertPoint(component, tabPoint, glassPane));
		glassPane.setVisible(true);
	}

	/**
	 * Glass pane that draws the drop indicator and, when set, the dragged tab's image centred at
	 * the pointer.
	 */
	static final class GhostGlassPane extends JComponent {
		private final Rectangle indicator;
		private Point point = new Point();
		private BufferedImage image;

		GhostGlassPane(Rectangle indicator) {
			this.indicator = indicator;
		}

		final void setPoint(Point point) {
			this.point = point;
		}

		final void setImage(BufferedImage image) {
			this.image = image;
		}

		@Override
		protected final void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			if (image != null) {
				g2.drawImage(image, point.x - image.getWidth() / 2,
						point.y - image.getHeight() / 2, null);
			}
			g2.setPaint(Color.red);
			g2.fill(indicator);
		}
	}
}
