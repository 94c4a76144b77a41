/*
 * A text label that serves as a ContentComponent by holding an arbitrary content object; it
 * returns no image, and its highlight, selection, lock, standalone and bar-visibility setters
 * store nothing.
 */
package obnotia.content;

import java.awt.Image;

import javax.swing.JLabel;

public class ContentLabel extends JLabel implements ContentComponent {

	/**
	 * Null until setContent is called, and getContent hands back whatever was last set.
	 */
	Object content;
	
	public static boolean enabled;
	
	public ContentLabel(String text){
		super(text);
	}

	public Image getImage() {
		return null;
	}

	public void setHighlighted(boolean highlighted) {
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public Object getContent() {
		return content;
	}

	public void setSelectedState(boolean selected) {
	}

	public void setLockedState(boolean locked) {
	}

	public void setStandalone(boolean standalone) {
	}

	public void setMenuBarVisible(boolean visible) {
	}

	public void setToolBarVisible(boolean visible) {
	}

	public void setStatusBarVisible(boolean visible) {
	}

}
