/*
 * Adapts a map of Server objects to an eleven-column Swing table model, with one ServerRow per
 * server plus a blank row at the end for a new entry. Reads go through getValueAt and writes
 * through setValueAt. Both switch on the model column index to reach a ServerRow field, and
 * setValueAt then tells listeners which cell changed. The model also listens to a column model, so
 * its column count follows columns added or removed there.
 */
package gui.onetab;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

import gui.onetab.hosts.Server;

public final class HostTableModel extends javax.swing.table.AbstractTableModel implements TableColumnModelListener 
{
  /**
   * Header names indexed by model column; getColumnName reads this array directly, so a column
   * index of 11 or more has no name here.
   */
  private static NamedString [] COLUMNS = new NamedString[]{
                                                            new NamedString("Check"),
                                                            new NamedString("Server"),
                                                            new NamedString("Port"),
                                                            new NamedString("Timeout"),
                                                            new NamedString("CheckInterval"),
                                                            new NamedString("CheckCmd"),
                                                            new NamedString("User"),
                                                            new NamedString("Password"),
                                                            new NamedString("ErrorPriority"),
                                                            new NamedString("ErrorMessage"),
                                                            new NamedString("Actions")
                                                            };
  
  /**
   * ServerRow objects in model order; the mouse listener indexes this vector directly after
   * converting a view row.
   */
  protected java.util.Vector rows;
  /**
   * Starts at the header count and is moved by columnAdded and columnRemoved, so it can drift from
   * COLUMNS.length.
   */
  private int columnCount;
  
  public HostTableModel(java.util.TreeMap theServers)
  {
    rows = new java.util.Vector();
    columnCount = COLUMNS.length;
    loadServers(theServers);
  }
  
  private void loadServers(java.util.TreeMap theServers)
  {
    // Clearing first means a reload replaces the rows rather than appending to them.
    rows.removeAllElements();
    java.util.Iterator servers = theServers.values().iterator();
    while(servers.hasNext())
    {
      // Rows follow the map's value order, which for a TreeMap is ascending key order.
      rows.addElement(new ServerRow(true,(Server)servers.next()));
    }
    // The last row wraps an unnamed Server flagged false, which gives the table a blank line to
    // fill in.
    rows.addElement(new ServerRow(false,new Server("")));
  }
  
  public final int getRowCount()
  {
    if(rows == null)                           { return 0; }
    else                                       { return rows.size(); }
  }
  
  public final int getColumnCount()
  {
    return columnCount;
  }
  
  public final String getColumnName(int column)
  {
    return COLUMNS[column].value;
  }
  
  public final boolean isCellEditable(int row, int column)
  {
    // Error priority, error message and the actions button column are read-only; every other
    // column accepts edits.
    if(column == 9 || column == 8 || column == 10)              { return false; }
    else                                                        { return true; }
  }
  
  public final ServerRow getRowObject(int row)
  {
    // Out-of-range indexes, including -1 from a lookup that found no row, give null instead of
    // throwing.
    if(row >= 0 && row < this.getRowCount())
    {
      ServerRow aRow = (ServerRow)rows.elementAt(row);
      return aRow;
    }
    else
    {
      return null;
    }
    
  }
  
  public final Object getValueAt(int row, int column)
  {
    if(row >= 0 && row < this.getRowCount())
    {
      // Get the row object from the table
      ServerRow aRow = (ServerRow)rows.elementAt(row);

      // These column numbers must match the COLUMNS order and the cases in setValueAt.
      switch(column)
      {
        case 0:
                    return aRow.enabled;
        case 1:
                    return aRow.name;
        case 2:
                    return aRow.port;
        case 3:
                    return aRow.timeout;
        case 4:
                    return aRow.checkInterval;
        case 5:
                    return aRow.checkCmd;
        case 6:
                    return aRow.user;
        case 7:
                    return aRow.password;
        case 8:
                    return aRow.errorPriority;
        case 9:
                    return aRow.errorMessage;
        case 10:
                    return aRow.btnActions;
        default:
                    return "";
      }
    }
    else
    {
      // An invalid row yields an empty string rather than null.
      return "";
    }
  }
  
  public final void setValueAt(Object value, int row, int column)
  {
    // Unlike getValueAt there is no range check here: the row must exist, and the value must have
    // the type cast for its column, or a ClassCastException follows.
    ServerRow aRow = (ServerRow)rows.elementAt(row);
    
    switch(column)
    {
      case 0:
                  aRow.enabled = (Boolean)value;
                  break;
      case 1:
                  aRow.name = (String)value;
                  break;
      case 2:
                  aRow.port = (Integer)value;
                  break;
      case 3:
                  aRow.timeout = (Integer)value;
                  break;
      case 4:
                  aRow.checkInterval = (Integer)value;
                  break;
      case 5:
                  aRow.checkCmd = (String)value;
                  break;
      case 6:
                  aRow.user = (String)value;
                  break;
      case 7:
                  aRow.password = (String)value;
                  break;
      case 8:
                  aRow.errorPriority=(Integer)value;
                  break;
      case 9:
                  aRow.errorMessage=(String)value;
                  break;
      case 10:
                  aRow.btnActions=(javax.swing.JButton)value;
                  break;
      default:
                  break;
    }
    // Firing after the store lets the table repaint just this cell.
    this.fireTableCellUpdated(row,column);
  }
  
  public final Class getColumnClass(int column)
  {
    // The class comes from the runtime value in row 0, which exists because loadServers always
    // adds the blank row. For example, column 0 is set from a Boolean, so it reports Boolean.class
    // and JTable picks its check box renderer.
    return getValueAt(0,column).getClass();
  }
  
  public final void columnAdded(TableColumnModelEvent e)
  {
    // Keeps getColumnCount in step with the column model; for example, 11 becomes 12 after one
    // column is added.
    columnCount++;
  }
  
  public final void columnRemoved(TableColumnModelEvent e)
  {
    columnCount--;
  }
  
  public final void columnMarginChanged(ChangeEvent e)
  {    
  }
  
  public final void columnMoved(TableColumnModelEvent e)
  {
  }
  
  public final void columnSelectionChanged(ListSelectionEvent e)
  {  
  }
  
}
