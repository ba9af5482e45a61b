/*
 * Transferable for a tab drag that offers one flavor and returns the tabbed pane itself, whatever
 * flavor is requested.
 */
package gui.main;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

final class TabTransferable implements Transferable {
	private final DataFlavor flavor;
	private DraggableTabbedPane tabs;

	TabTransferable(DraggableTabbedPane tabbedPane) {
		tabs = tabbedPane;
		flavor = new DataFlavor("application/x-java-jvm-local-objectref",
				"test");
	}

	@Override
	public final Object getTransferData(DataFlavor flavor) {
		return tabs;
	}

	@Override
	public final DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] list = new DataFlavor[1];
		list[0] = flavor;
		return list;
	}

	@Override
	public final boolean isDataFlavorSupported(DataFlavor flavor) {
		// Support is decided by the human-presentable name alone, so any flavor named "test" is
		// accepted, including the one built in the constructor.
		return (flavor.getHumanPresentableName().equals("test"));
	}
}
