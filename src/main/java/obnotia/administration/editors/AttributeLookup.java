package obnotia.administration.editors;

import java.util.Enumeration;

import javax.swing.text.AttributeSet;

/**
 * Finds an attribute of a set by the name of its key.
 */
public class AttributeLookup {

  // The value whose key has the given name, or null when there is none
  public static Object findAttribute(String name, AttributeSet a) {
    for (Enumeration keys = a.getAttributeNames(); keys.hasMoreElements();) {
      Object key = keys.nextElement();
      if (key.toString().equals(name)) return a.getAttribute(key);
    }
    return null;
  }
}
