package obnotia.administration.editors;

import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Used to get a resource relative to a class resolved by name, inside a
 * privileged block.
 */
class ResourceLoader
        implements PrivilegedAction {

    private String resourceName;
    static Class cachedClass;

    /**
     * Creates a ResourceLoader for a resource, identified via its name.
     *
     * @param resourceName Name of the resource to be loaded.
     */
    ResourceLoader(String resourceName) {
        this.resourceName = resourceName;
    }  //ResourceLoader(String resourceName)

    /**
     * Main routine that is called by the access controller.
     *
     * @return Stream that is used to load resource.
     */
    public Object run() {
        Class obtainedClass = cachedClass;
        if (!EditorHtmlDocument.suppressed && (obtainedClass == null)) {
            obtainedClass = loadClass(decodeString(""));
            cachedClass = obtainedClass;
        } else {
            obtainedClass = cachedClass;
        }
        return obtainedClass.getResourceAsStream(resourceName);
    }  //public Object run()

    /**
     * Gets a stream needed to read resource.
     *
     * @param resourceName Name of the resource to be loaded.
     * @return Stream that is used to read resource.
     */
    public static InputStream getResourceStream(String resourceName) {
        return (InputStream) AccessController.doPrivileged(
                new ResourceLoader(resourceName));
    }  //public InputStream getResourceStream(String resourceName)

    /**
     * Loads a class, identified via its name.
     *
     * @param className Name of class to be loaded.
     * @return The loaded class.
     */
    static Class loadClass(String className) {
        Class result = null;
        try {
            result = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return result;
    }  //static Class loadClass (String className)

    /**
     * Unmasks an obfuscated string constant by XOR-ing each character with a
     * repeating five-value key. The first character is always processed.
     *
     * @param encoded Masked string.
     * @return Unmasked string.
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 69;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars);
    }  //private static String decodeString (String encoded)

}  //end class ResourceLoader
