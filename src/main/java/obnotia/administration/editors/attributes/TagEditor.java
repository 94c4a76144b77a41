/*
 * Lets the user edit one embedded-content tag through a Swing host component. setComponent either
 * wires a given JButton or loads a content component by class name into the given container;
 * setEditorComponent wires a JButton the same way or adds the content component that already
 * exists. Content passes through pendingContent, which is kept even before any content component
 * exists and is copied into one when it is made, while getContent prefers the component's live
 * value. A click opens a reused EmbeddedObjectDialog on the current content. A non-null result is
 * written back and stored in HTMLEditor.embeddedContents under the element's VALUE attribute. The
 * shared TagEditorBase.state picks the path in the content, setup, click and tag-check methods,
 * and the comments here describe the paths taken while it is 0.
 */
package obnotia.administration.editors.attributes;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.EmbeddedObjectDialog;
import obnotia.content.ContentComponent;
import obnotia.content.ContentLabel;

/**
 * Tag editor that shows its content in an embedded content component
 * and lets the user edit that content in a dialog.
 */
public class TagEditor extends TagEditorBase implements ActionListener, MouseListener {

    /**
     * Either the instance created from dialogClass or, after a setup failure, a ContentLabel;
     * every use casts it to ContentComponent.
     */
    Component contentComponent;
    /**
     * Static, so the class is looked up by name once and then reused by every TagEditor.
     */
    static Class dialogClass;
    /**
     * Loaded from a class-path resource the first time any editor needs it and shared from then
     * on.
     */
    static ImageIcon icon;
    /**
     * Created on the first click that passes the tag check, and reused for every later click.
     */
    EmbeddedObjectDialog dialog;
    /**
     * The last content set; it stands in for the content whenever no content component exists, and
     * it seeds any component or label created later.
     */
    String pendingContent;
    HTMLEditor editor;

    /**
     * Always stores the value first, so content set before setup is not lost; while state is 0 it
     * also pushes the value to the content component if one exists.
     */
    public void setContent(String content) {
        pendingContent = content;
        Component comp = contentComponent;
        if (TagEditorBase.state == 0) {
            if (comp == null) {
                return;
            }
            comp = contentComponent;
        }
        ((ContentComponent) comp).setContent(content);
    }

    /**
     * While state is 0 and a content component exists, returns that component's content cast to
     * String; otherwise returns pendingContent.
     */
    public String getContent() {
        String string = pendingContent;
        int i = TagEditorBase.state;
        if (i != 0
                || contentComponent != null) {
            int resolved;
            if (i == 0) {
                string = (String) ((ContentComponent) contentComponent).getContent();
                resolved = 1;
            } else {
                string = pendingContent;
                resolved = 0;
            }
            if (resolved != 0) {
                return string;
            }
        }
        return pendingContent;
    }

    /**
     * Follows exactly the same rules as getContent.
     */
    public String getText() {
        String string = pendingContent;
        int i = TagEditorBase.state;
        if (i != 0
                || contentComponent != null) {
            int resolved;
            if (i == 0) {
                string = (String) ((ContentComponent) contentComponent).getContent();
                resolved = 1;
            } else {
                string = pendingContent;
                resolved = 0;
            }
            if (resolved != 0) {
                return string;
            }
        }
        return pendingContent;
    }

    /**
     * Registered on wired buttons but does nothing; the dialog is opened from mouseClicked
     * instead.
     */
    public void actionPerformed(ActionEvent actionevent) {

    }

    public Component getComponent() {
        return component;
    }

    /**
     * Attaches this editor to a host. With a nonzero state the first block is skipped, and the
     * extra button is added only when the host is a JButton.
     */
    public void setEditorComponent(Component component) {
        int i = TagEditorBase.state;
        boolean bool = component instanceof JButton;
        done: {
            fallback: {
                if (i == 0) {
                    if (bool) {
                        // A button host gets this editor as its action and mouse listener and new
                        // text, and setup ends there without adding any content component.
                        JButton jbutton = (JButton) component;
                        jbutton.addActionListener(this);
                        jbutton.addMouseListener(this);
                        jbutton.setText(decode(""));
                        if (i == 0) {
                            break done;
                        }
                    }
                    // For any other host the existing content component is added; if that throws,
                    // for instance because the host is not a Container, the label fallback below
                    // runs.
                    try {
                        ((Container) component).add(contentComponent, decode(""));
                        contentComponent.setEnabled(enabled);
                        bool = enabled;
                    } catch (Throwable throwable) {
                        break fallback;
                    }
                }
                try {
                    // When enabled, a borderless, unfilled button with a tooltip is added to the
                    // host and listened to by this editor, so clicking it reaches mouseClicked.
                    // Failures while adding it are swallowed.
                    if (bool) {
                        try {
                            ImageIcon imageicon = icon;
                            if (i == 0) {
                                if (imageicon == null) {
                                    imageicon = new ImageIcon(getClass().getResource(decode("")));
                                    icon = imageicon;
                                }
                            } else {
                                icon = imageicon;
                            }
                            JButton jbutton = new JButton();
                            jbutton.setBorder(null);
                            jbutton.setContentAreaFilled(false);
                            jbutton.setFocusPainted(false);
                            jbutton.setToolTipText(decode(""));
                            ((Container) component).add(jbutton, decode(""));
                            jbutton.addMouseListener(this);
                        } catch (Throwable throwable) {
                        }
                    }
                    break done;
                } catch (Throwable throwable) {
                }
            }
            // The content component could not be added: show a plain label instead
            contentComponent = new ContentLabel(decode(""));
            ((ContentComponent) contentComponent).setContent(pendingContent);
        }
        // The host is recorded on every path, including the fallback.
        this.component = component;
    }

    /**
     * Like setEditorComponent for a JButton host. For any other host it builds a fresh content
     * component, hides its menu, tool and status bars, fills it with pendingContent, adds it to
     * the host and enables it to match the enabled flag.
     */
    public void setComponent(Component component) {
        int i = TagEditorBase.state;
        Component target = component;
        wireButton: {
            if (i == 0) {
                if (!(target instanceof JButton)) {
                    break wireButton;
                }
                target = component;
            }
            JButton jbutton = (JButton) target;
            jbutton.addActionListener(this);
            jbutton.addMouseListener(this);
            jbutton.setText(decode(""));
            if (i == 0) {
                this.component = component;
                return;
            }
        }
        try {
            Class loadedClass = dialogClass;
            if (i == 0) {
                if (loadedClass == null) {
                    loadedClass = Class.forName(decode(""));
                    dialogClass = loadedClass;
                }
            } else {
                dialogClass = loadedClass;
            }
            // newInstance needs an accessible no-argument constructor, and the object must be both
            // a Component and a ContentComponent. Any Throwable up to adding it to the host leads
            // to the ContentLabel fallback.
            contentComponent = (Component) dialogClass.newInstance();
            ((ContentComponent) contentComponent).setMenuBarVisible(false);
            ((ContentComponent) contentComponent).setToolBarVisible(false);
            ((ContentComponent) contentComponent).setStatusBarVisible(false);
            ((ContentComponent) contentComponent).setContent(pendingContent);
            ((Container) component).add(contentComponent, decode(""));
            contentComponent.setEnabled(enabled);
            // The same extra button as in setEditorComponent; its failures are swallowed and do
            // not trigger the label fallback.
            if (enabled) {
                try {
                    ImageIcon imageicon = icon;
                    if (i == 0) {
                        if (imageicon == null) {
                            imageicon = new ImageIcon(getClass().getResource(decode("")));
                            icon = imageicon;
                        }
                    } else {
                        icon = imageicon;
                    }
                    JButton jbutton = new JButton();
                    jbutton.setBorder(null);
                    jbutton.setContentAreaFilled(false);
                    jbutton.setFocusPainted(false);
                    jbutton.setToolTipText(decode(""));
                    ((Container) component).add(jbutton, decode(""));
                    jbutton.addMouseListener(this);
                } catch (Throwable throwable) {
                }
            }
        } catch (Throwable throwable) {
            contentComponent = new ContentLabel(decode(""));
            ((ContentComponent) contentComponent).setContent(pendingContent);
        }
        this.component = component;
    }

    /**
     * While state is 0, clicks are ignored when hasTagInDocument is true. Otherwise the dialog is
     * filled with the current content and shown, and its result is read once setVisible returns.
     */
    public void mouseClicked(MouseEvent mouseevent) {
        int i = TagEditorBase.state;
        if (i == 0) {
            if (hasTagInDocument()) {
                return;
            }
        }
        EmbeddedObjectDialog embeddedobjectdialog = dialog;
        if (i == 0) {
            created: {
                if (embeddedobjectdialog == null) {
                    if (i == 0) {
                        // The dialog's owner is the window that contains the host. It is passed as
                        // a Frame when it is one, and otherwise cast to Dialog.
                        if (SwingUtilities.windowForComponent(getComponent()) instanceof Frame) {
                            dialog = new EmbeddedObjectDialog((Frame) SwingUtilities.windowForComponent(
                                    getComponent()), true);
                            if (i == 0) {
                                break created;
                            }
                        }
                    }
                    dialog = new EmbeddedObjectDialog((Dialog) SwingUtilities.windowForComponent(
                            getComponent()), true);
                }
            }
            dialog.setEditedContent(getContent());
            dialog.setVisible(true);
            embeddedobjectdialog = dialog;
        }
        // A null result leaves both the content and embeddedContents unchanged. With a nonzero
        // state, the old dialog's result is read but not applied.
        String string = embeddedobjectdialog.getResult();
        if (i == 0 && string != null) {
            setContent(string);
            HTMLEditor.embeddedContents.put(getElement().getAttributes().getAttribute(HTML.Attribute.VALUE),
                    string);
        }
    }

    /**
     * Only clicks matter to this editor; the other MouseListener methods are empty.
     */
    public void mouseEntered(MouseEvent mouseevent) {

    }

    public void mouseExited(MouseEvent mouseevent) {

    }

    public void mousePressed(MouseEvent mouseevent) {

    }

    public void mouseReleased(MouseEvent mouseevent) {

    }

    /**
     * While state is 0, returns true when the content equals a fixed decoded string, and otherwise
     * defers to the ancestor check in TagEditorBase. With a nonzero state, only the string
     * comparison counts. getContent must not return null here.
     */
    public boolean hasTagInDocument() {
        boolean bool = getContent().equals(decode(""));
        if (TagEditorBase.state == 0) {
            if (bool) {
                return true;
            }
            bool = super.hasTagInDocument();
        }
        return bool;
    }

    public void setEditor(HTMLEditor htmleditor) {
        editor = htmleditor;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkBounds;
        if (length == 1) {
            checkBounds = 0;
        } else {
            checkBounds = 1;
        }
        while (true) {
            if (checkBounds != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                checkBounds = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char ch = target[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 107;
                        break;
                    case 2:
                        key = 64;
                        break;
                    case 3:
                        key = 122;
                        break;
                    default:
                        key = 20;
                        break;
                }
                target[position] = (char) (ch ^ key);
                index++;
                if (length != 0) {
                    checkBounds = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
