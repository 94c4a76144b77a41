/*
 * Orders property keys case-insensitively by their human-readable names from editor.displayNames,
 * for sorting lists of properties.
 */
package obnotia.administration.editors;

import java.util.Comparator;

class PropertyValueComparator implements Comparator {
    private final HTMLEditor editor;

    PropertyValueComparator(HTMLEditor editor) {
        this.editor = editor;
    }

    /**
     * Example: keys fg and bg named Text color and Background compare Text color against
     * Background, which is positive, so bg sorts first. If only one key has a name, that name is
     * compared with the other's raw key. Null keys give 0, and non-String arguments throw
     * ClassCastException.
     */
    public int compare(Object s1, Object s2) {
        boolean compiled;
        String  key1;
        String  key2;
        String  sValue1;
        String  sValue2;

        compiled = EditorHtmlDocument.suppressed;
        key1 = (String)s1;
        key2 = (String)s2;

        // compares by display name, falling back to the raw key where a display name is missing
        if(compiled || editor.displayNames != null) {
            sValue1 = editor.displayNames.getProperty(key1);
            sValue2 = editor.displayNames.getProperty(key2);

            if(compiled) return sValue1.compareToIgnoreCase(key2);

            if(sValue1 != null && sValue2 != null) return sValue1.compareToIgnoreCase(sValue2);

            if(sValue1 != null) return key2 != null?sValue1.compareToIgnoreCase(key2):0;

            if(sValue2 != null) return key1 != null?key1.compareToIgnoreCase(sValue2):0;
        }

        if(key1 == null || key2 == null) return 0;

        return key1.compareToIgnoreCase(key2);
    }
}
