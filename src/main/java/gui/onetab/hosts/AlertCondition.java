/*
 * Maps alert condition codes to their names and back, using two static maps that are filled once,
 * when the first instance is constructed. Each instance also holds a single code value.
 */
package gui.onetab.hosts;

public class AlertCondition 
{
  private int value = 0;
  
  /**
   * Filled only after an AlertCondition has been constructed; before that, nameOf and codeOf find
   * empty maps.
   */
  public static java.util.TreeMap namesByCode = new java.util.TreeMap();
  private static java.util.TreeMap codesByName = new java.util.TreeMap();
  private static boolean initialized = false;
  
  // CONSTRUCTOR
  public AlertCondition()
  {
    // Setup Alert Conditions
    initialize();
  }

  private static void initialize()
  {
    // Later constructions return here and leave the shared maps as built.
    if(initialized) { return; }
    namesByCode.clear();
    codesByName.clear();
    
    namesByCode.put(Integer.valueOf(0),"always");
    namesByCode.put(Integer.valueOf(2),"alive-alarm");
    namesByCode.put(Integer.valueOf(3),"available-alarm");
    
    java.util.Iterator condits = namesByCode.keySet().iterator();
    while(condits.hasNext())
    {
      Integer key = (Integer)condits.next();
      // Builds the reverse map, so each name leads back to its code, for example "always" to 0.
      codesByName.put((String)namesByCode.get(key),key);
    }    
    initialized = true;
  }
  
  public final int getValue()
  {
    return value;
  }
  
  public static String nameOf(int key)
  {
    // An unregistered code gives null.
    return (String)namesByCode.get(key);
  }
  
  public static int codeOf(String name)
  {
    // A missing name counts as code 0; any other name must be registered, because the looked-up
    // Integer is unboxed.
    if(name == null) { return 0; }
    return ((Integer)codesByName.get(name)).intValue();
  }
  
  public final void setValue(int theNewValue)
  {
    value = theNewValue;
  }
  
}
