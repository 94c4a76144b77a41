/*
 * Uses the JavaBeans Introspector to check HTMLEditor's bean info: it must name HTMLEditor as its
 * bean class and expose a content property backed by getContent and setContent(String).
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import org.junit.jupiter.api.Test;

class HTMLEditorBeanInfoTest {

    @Test
    void beanInfoListsTheEditorsProperties() throws Exception {
        BeanInfo info = Introspector.getBeanInfo(HTMLEditor.class);
        assertSame(HTMLEditor.class, info.getBeanDescriptor().getBeanClass());
        PropertyDescriptor content = null;
        // Keeps the last descriptor named content; if none is listed, content stays null and the
        // next assertion fails.
        for (PropertyDescriptor p : info.getPropertyDescriptors()) {
            if (p.getName().equals("content"))
                content = p;
        }
        assertNotNull(content);
        assertEquals(HTMLEditor.class.getMethod("getContent"), content.getReadMethod());
        assertEquals(HTMLEditor.class.getMethod("setContent", String.class), content.getWriteMethod());
    }
}
