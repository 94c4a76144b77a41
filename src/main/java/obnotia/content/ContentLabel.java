package obnotia.content;

import java.awt.Image;

import javax.swing.JLabel;

public class ContentLabel extends JLabel implements ContentComponent {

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

}
