/*
 * Presents an array of attribute sets as one read-only set: lookups scan the sets in array order
 * and the first non-null value wins, while the count and the name enumeration join the sets end to
 * end. No resolve parent is given, so a lookup goes no further than the sets in the array.
 */
package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * Several attribute sets read as one: a key is looked up in each set in turn
 * and the first set that has it gives the value.
 */
class CompositeAttributes implements AttributeSet {
  private final AttributeSet[] sets;

  CompositeAttributes(AttributeSet[] sets) {
    this.sets = sets;
  }

  /**
   * A key defined in two sets is counted twice, so the count can exceed the number of distinct
   * keys, and isEqual compares this sum.
   */
  public int getAttributeCount() {
    int n = 0;
    for (int i = 0; i < sets.length; i++)
      n += sets[i].getAttributeCount();
    return n;
  }

  public boolean isDefined(Object key) {
    for (int i = 0; i < sets.length; i++)
      if (sets[i].isDefined(key))
        return true;
    return false;
  }

  public boolean isEqual(AttributeSet attr) {
    return getAttributeCount() == attr.getAttributeCount() && containsAttributes(attr);
  }

  /**
   * Adds the sets from last to first so that earlier sets overwrite later ones, the same
   * precedence as getAttribute: with sets {key=1} and {key=2}, the copy first gets 2 and then 1.
   */
  public AttributeSet copyAttributes() {
    SimpleAttributeSet copy = new SimpleAttributeSet();
    for (int i = sets.length - 1; i >= 0; i--)
      copy.addAttributes(sets[i]);
    return copy;
  }

  public Object getAttribute(Object key) {
    for (int i = 0; i < sets.length; i++) {
      Object value = sets[i].getAttribute(key);
      if (value != null)
        return value;
    }
    return null;
  }

  public Enumeration<?> getAttributeNames() {
    return new Enumeration<Object>() {
      int set = 0;
      Enumeration<?> names = sets.length > 0 ? sets[0].getAttributeNames() : null;

      // Moves past used-up or empty sets before answering, so an empty set in the middle does not
      // end the enumeration; a name that is in two sets is returned twice.
      public boolean hasMoreElements() {
        while (names != null && !names.hasMoreElements()) {
          set++;
          names = set < sets.length ? sets[set].getAttributeNames() : null;
        }
        return names != null;
      }

      public Object nextElement() {
        if (!hasMoreElements())
          throw new NoSuchElementException();
        return names.nextElement();
      }
    };
  }

  public boolean containsAttribute(Object name, Object value) {
    // The value must not be null, or equals throws a NullPointerException.
    return value.equals(getAttribute(name));
  }

  public boolean containsAttributes(AttributeSet attrs) {
    Enumeration<?> names = attrs.getAttributeNames();
    while (names.hasMoreElements()) {
      Object name = names.nextElement();
      // Every name of attrs must have a non-null value in attrs, or the equals call throws; a name
      // missing here gives null and makes the result false.
      if (!attrs.getAttribute(name).equals(getAttribute(name)))
        return false;
    }
    return true;
  }

  public AttributeSet getResolveParent() {
    return null;
  }
}
