/*
 * Handles mouse input on a ServerTable. Presses and releases both go to the popup check, and a
 * click on an actions button opens an ActionEditor for that row's server. Only one editor is kept
 * at a time: opening a new one disposes the previous one.
 */
package gui.onetab;

import gui.onetab.actions.ActionEditor;
import gui.onetab.hosts.HostActions;

public final class HostTableMouseListener extends java.awt.event.MouseAdapter 
{
  private ServerTable table;
  /**
   * The editor opened by the last actions click, or null before the first one.
   */
  private ActionEditor editor = null;
  
  public HostTableMouseListener(ServerTable aTable)
  {
    table = aTable;
  }
  
  private void handlePopup(java.awt.event.MouseEvent e)
  {
    // Popups are ignored while the table is disabled.
    if(e.isPopupTrigger() && table.isEnabled())
    {
      java.awt.Point p = new java.awt.Point(e.getX(),e.getY());
      int column = table.columnAtPoint(p);
      int row = table.rowAtPoint(p);
      String colName = table.getColumnName(column);
      int modelCol = table.getColumn(colName).getModelIndex();
      
      // Create and show the popup menu only if the right row was selected
      if(row >= 0 && row < table.getRowCount())
      {
        // The menu is built for the clicked row and shown only when it has items; rowAtPoint gives
        // -1 below the last row, which the range check above excludes.
        javax.swing.JPopupMenu menu = table.createPopupMenu(row);
        if(menu != null && menu.getComponentCount() > 0)
        {
          menu.show(table,p.x,p.y);
        }
      }
    }
  }
  
  /**
   * Both press and release forward here because platforms differ on which of the two events
   * reports isPopupTrigger.
   */
  public final void mousePressed(java.awt.event.MouseEvent e)
  {
    handlePopup(e);
  }
  
  public final void mouseClicked(java.awt.event.MouseEvent e)
  {
    javax.swing.table.TableColumnModel columnModel = table.getColumnModel();
    int viewColumn = columnModel.getColumnIndexAtX(e.getX());
    int row = 0;
    // The row is derived from the y position and assumes all rows have the same height; for
    // example, y 45 with height 16 gives row 2. getColumnIndexAtX gives -1 past the last column,
    // which fails the range check.
    if((row = e.getY() / table.getRowHeight()) < table.getRowCount() && row >= 0
        && viewColumn < table.getColumnCount() && viewColumn >= 0)
    {
      // Values are read in view coordinates, so the click must land on the cell that shows the
      // button.
      Object tmp = table.getValueAt(row,viewColumn);
      // make sure they clicked on a button
      if(!(tmp instanceof javax.swing.JButton)) { return; }
      
      javax.swing.JButton aButton = (javax.swing.JButton)tmp;
      
      String name = aButton.getName();
      if(name != null)
      {
        // Only a button named actionsBtn opens the editor; other buttons fall through.
        if(name.equals("actionsBtn"))
        {
          // Get the row object from the table
          ServerRow aRow = (ServerRow)table.model.rows.elementAt(table.getRowSorter().convertRowIndexToModel(row));
          
          // The row was fetched by converting the view row through the row sorter, because after
          // sorting a view position can hold a different server than the same model index.
          HostActions theActions = aRow.getOptions();
          // Disposing the old editor keeps at most one open.
          if(editor != null)
          {
            editor.dispose();
          }
          editor = new ActionEditor(aRow.name,table);
          
          // Populate the editor based on the actions configuration for the server
          editor.setEmails(theActions.getEmails());
          // The editor is filled from the server's action settings before it is shown.
          editor.setRetry(theActions.getRetry());
          editor.setSysCommands(theActions.getSysCommands());
          editor.setExcludeTimes(theActions.getExcludeTimes());
          
          // Show the action editor
          editor.show();
        }
      }
    }
  }
  
  public final void mouseReleased(java.awt.event.MouseEvent e)
  {
    handlePopup(e);
  }
  
}
