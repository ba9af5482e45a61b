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
		// On each scroll change, places an empty selection at the caret position.
		gui.outputArea.select(gui.outputArea.getCaretPosition(), 0);
	}
}
