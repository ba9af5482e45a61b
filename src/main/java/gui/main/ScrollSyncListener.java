package gui.main;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class ScrollSyncListener implements AdjustmentListener {
	private MainGUI gui;

	ScrollSyncListener(MainGUI gui) {
		this.gui = gui;
	}

	@Override
	public final void adjustmentValueChanged(AdjustmentEvent evt) {
		// On each scroll change, places an empty selection at the caret position times the font
		// size. For example, caret 10 with a 12pt font gives 120.
		gui.outputArea.select(gui.outputArea.getCaretPosition()
				* gui.outputArea.getFont().getSize(), 0);
	}
}
