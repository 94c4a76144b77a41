/*
 * Gives access to a component's content and image, and toggles standalone mode and its menu, tool
 * and status bars.
 */
package obnotia.content;

import java.awt.Image;

public interface ContentComponent {

	Object getContent();

	void setContent(Object content);

	Image getImage();

	void setStandalone(boolean standalone);

	void setMenuBarVisible(boolean visible);

	void setToolBarVisible(boolean visible);

	void setStatusBarVisible(boolean visible);

}
