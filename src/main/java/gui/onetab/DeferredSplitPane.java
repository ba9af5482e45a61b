package gui.onetab;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JSplitPane;

/**
 * <p>Title: Delayed sizing of JSplitPane </p>
 * JSplitPane ignores setDividerLocation( double ) when invoked during the GUI builder phase of an application; 
 * But we can delay sizing of it until the UI is actually painted: 
 * 
 */

public final class DeferredSplitPane extends JSplitPane
{
	/**
	 * The divider proportion is kept until the first paint, because a proportion set before the
	 * pane has a size is ignored.
	 */
	private boolean laidOut         	= false;
	/**
	 * -1 means nothing is pending; it cannot clash with a real value because valid proportions lie
	 * between 0 and 1.
	 */
	private double pendingLocation  	= -1;

	public DeferredSplitPane()
	{
		super();
		setOneTouchExpandable(true);
	}

	public DeferredSplitPane(final int orientation, final Component left, final Component right)
	{
		super(orientation, left, right);
		setOneTouchExpandable(true);
	}
	
	final public void setDividerLocation(final double proportionalLocation)
	{
		if (proportionalLocation < 0 || proportionalLocation > 1)
			throw new IllegalArgumentException("Illegal value for divider location: "+ proportionalLocation);
		pendingLocation = proportionalLocation;
		if (laidOut)
			super.setDividerLocation(pendingLocation);
	}

	public final void paint(final Graphics gfx)
	{
		// This runs once, on the first paint. Later calls to setDividerLocation apply at once
		// through the laidOut flag.
		if (!laidOut)
		{
			if (pendingLocation != -1)
				super.setDividerLocation(pendingLocation);
			laidOut = true;
			doLayout();
		}
		super.paint(gfx);
	}
}
