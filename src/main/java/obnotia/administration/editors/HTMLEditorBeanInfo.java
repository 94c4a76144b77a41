/*
 * Describes HTMLEditor to the java.beans introspector. A static initializer resolves the bean
 * class once and leaves the property, event and method descriptors null and both default indexes
 * at -1, which SimpleBeanInfo callers read as no explicit information, so reflection is used, and
 * no default. Only the bean descriptor and the icon are built on request.
 */
package obnotia.administration.editors;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import javax.swing.ImageIcon;

public class HTMLEditorBeanInfo extends SimpleBeanInfo
{
    private static final Class beanClass;
    private static BeanDescriptor beanDescriptor;
    private static PropertyDescriptor propertyDescriptors[];
    private static EventSetDescriptor eventSetDescriptors[];
    private static MethodDescriptor methodDescriptors[];
    private static int defaultPropertyIndex;
    private static int defaultEventIndex;

    private static BeanDescriptor createBeanDescriptor()
    {
        // Builds a fresh descriptor on each call and also stores it in the static field, replacing
        // any earlier one.
        BeanDescriptor beanDescr = beanDescriptor = new BeanDescriptor(beanClass);
        beanDescr.setDisplayName(unscramble(""));
        return beanDescr;
    }

    private static PropertyDescriptor[] getStoredPropertyDescriptors()
    {
        return propertyDescriptors;
    }

    private static EventSetDescriptor[] getStoredEventSetDescriptors()
    {
        return eventSetDescriptors;
    }

    private static MethodDescriptor[] getStoredMethodDescriptors()
    {
        return methodDescriptors;
    }

    public HTMLEditorBeanInfo()
    {
    }

    public BeanDescriptor getBeanDescriptor()
    {
        return createBeanDescriptor();
    }

    /**
     * Returns the shared null array, so the introspector derives properties by reflection instead.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return getStoredPropertyDescriptors();
    }

    public EventSetDescriptor[] getEventSetDescriptors()
    {
        return getStoredEventSetDescriptors();
    }

    public MethodDescriptor[] getMethodDescriptors()
    {
        return getStoredMethodDescriptors();
    }

    public int getDefaultPropertyIndex()
    {
        return defaultPropertyIndex;
    }

    public int getDefaultEventIndex()
    {
        return defaultEventIndex;
    }

    /**
     * iconKind is not consulted: every kind loads the same class resource, and any exception
     * thrown while loading, such as a resource that is not found, yields null, meaning no icon.
     */
    public Image getIcon(int iconKind)
    {
        try
        {
            Image image = (new ImageIcon(getClass().getResource(unscramble("")))).getImage();
            return image;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    static Class htmlEditorClass;
    /**
     * Converts a ClassNotFoundException into NoClassDefFoundError, an Error, so a failed lookup
     * inside the static initializer stops class initialization.
     */
    static Class lookupClass(String name)
    {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * When EditorHtmlDocument.suppressed is set the lookup is skipped and beanClass takes
     * htmlEditorClass's current value, which is still null here because nothing in this class has
     * assigned it yet.
     */
    static 
    {
    	Class tmp = htmlEditorClass;
        if(!EditorHtmlDocument.suppressed) {
    	if(tmp == null)
    	{
    	    tmp = lookupClass(HTMLEditor.class.getName());
    	    htmlEditorClass = tmp;
    	} else
    	{
    	    tmp = htmlEditorClass;
    	}}
    	beanClass = tmp;
    	beanDescriptor = null;
    	propertyDescriptors = null;
    	eventSetDescriptors = null;
    	methodDescriptors = null;
    	defaultPropertyIndex = -1;
    	defaultEventIndex = -1;
    }

    // Decodes an obfuscated string by XOR with a five-character key.
    private static String unscramble(String value)
    {
        char key;
        char chars[] = value.toCharArray();
        int charsNum = chars.length;
        int charsModulo = 5;
        char xorKeys[] = new char[charsModulo];
        xorKeys[0] = 13;
        xorKeys[1] = 64;
        xorKeys[2] = 30;
        xorKeys[3] = 108;
        xorKeys[4] = 33;
        int i = 0;
        while(i < charsNum)
        {
            // Keys cycle by index modulo 5, so index 7 uses xorKeys[2]; since XOR is its own
            // inverse, running the result through again restores the input.
            key = xorKeys[i % charsModulo];
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }

        return new String(chars);
    }



}
