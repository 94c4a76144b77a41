/*
 * Keeps process-wide editor settings in three static Hashtables (Boolean flags, String values and
 * String aliases) plus one default boolean. Flag lookups try the exact key first, then fall back
 * to a case-insensitive match found by scanning the flag keys. isValueTrue compares a stored value
 * against decoded literals; otherwise it derives the answer from the default and the key's flag.
 * All state is static and shared by every caller. Each Hashtable call is synchronized on its own,
 * but a lookup followed by a put is not atomic.
 */
package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.Hashtable;

public class EditorOptions {
   public static final String KeyPrefix = "";
   public static final String KeySuffix = "";
   public static final String KeySeparator = "";
   static Hashtable flags = new Hashtable();
   static Hashtable aliases = new Hashtable();
   static Hashtable values = new Hashtable();
   static boolean defaultValue = false;

   public static boolean isDefaultValue() {
      return defaultValue;
   }

   public static void setDefaultValue(boolean value) {
      defaultValue = value;
   }

   /**
    * Scans the flag keys in Hashtable iteration order and returns the first one equal to key
    * ignoring case. It returns key itself when nothing matches or the scan throws, and with
    * suppressed set it returns the first key seen. Keys that differ only in case, such as Bold and
    * BOLD, make the result depend on iteration order.
    */
   public static String findKeyIgnoreCase(String key) {
      boolean suppressed = EditorHtmlDocument.suppressed;
      try {
         Enumeration keys = flags.keys();
         while (keys.hasMoreElements()) {
            String candidate = (String) keys.nextElement();
            if (suppressed) {
               return candidate;
            }
            if (candidate.equalsIgnoreCase(key)) {
               return candidate;
            }
         }
         return key;
      } catch (Throwable t) {
         return key;
      }
   }

   /**
    * Returns true when key has a flag, either exactly or under a case-insensitive match. A null
    * key makes Hashtable.get throw, and the catch turns that into false.
    */
   public static boolean containsFlag(String key) {
      boolean suppressed = EditorHtmlDocument.suppressed;
      try {
         Boolean flag = (Boolean) flags.get(key);
         if (flag != null) {
            return true;
         }
         String matchingKey = findKeyIgnoreCase(key);
         if (!suppressed && matchingKey != null) {
            flag = (Boolean) flags.get(matchingKey);
         }
         return flag != null;
      } catch (Throwable t) {
         return false;
      }
   }

   /**
    * Returns the exact flag if present, else the flag under the case-insensitive match, else
    * false.
    */
   public static boolean getFlag(String key) {
      boolean suppressed = EditorHtmlDocument.suppressed;
      Boolean flag = (Boolean) flags.get(key);
      String matchingKey = findKeyIgnoreCase(key);
      if (!suppressed) {
         if (flag == null && matchingKey != null) {
            flag = (Boolean) flags.get(matchingKey);
         }
         if (flag == null) {
            return false;
         }
      }
      return flag;
   }

   /**
    * With an explicit value, a match on the first decoded literal gives true and a match on the
    * second gives false. A value matching neither, or no value at all, falls through to the
    * default. For example, with defaultValue true and nothing stored, a key whose flag is false or
    * absent gives true, and a key whose flag is true gives false.
    */
   public static boolean isValueTrue(String key) {
      boolean suppressed = EditorHtmlDocument.suppressed;
      String value = (String) values.get(key);
      if (!suppressed) {
         // an explicit value wins; otherwise the default applies to keys whose flag is not set
         if (value != null) {
            if (value.equals(xorString(""))) {
               return true;
            }
            if (value.equals(xorString(""))) {
               return false;
            }
         }
         return isDefaultValue() && !getFlag(key);
      }
      return value.equals(xorString(""));
   }

   /**
    * Replaces any earlier entry under the exact same key. Keys differing only in case become
    * separate entries.
    */
   public static void putFlag(String key, boolean flag) {
      flags.put(key, new Boolean(flag));
   }

   public static void putValue(String key, String value) {
      values.put(key, value);
   }

   public static void putAlias(String key, String alias) {
      aliases.put(key, alias);
   }

   /**
    * Returns the live static table itself, so changes made through it affect every later lookup
    * here.
    */
   public static Hashtable getFlags() {
      return flags;
   }

   public static Hashtable getValues() {
      return values;
   }

   static Hashtable getAliases() {
      return aliases;
   }

   // Decodes a string literal by XOR with a repeating five-value key.
   private static String xorString(String encoded) {
      // Each char is XORed with the mask picked by its index mod 5; for example, index 7 gives 7 %
      // 5 = 2 and uses the third mask. XOR with the same mask twice restores a char.
      char[] chars = encoded.toCharArray();
      int index = 0;

      while (index < chars.length) {
         int mask;
         switch (index % 5) {
         case 0:
            mask = 81;
            break;
         case 1:
            mask = 60;
            break;
         case 2:
            mask = 7;
            break;
         case 3:
            mask = 110;
            break;
         default:
            mask = 70;
            break;
         }
         chars[index] = (char) (chars[index] ^ mask);
         ++index;
      }

      return new String(chars);
   }
}
