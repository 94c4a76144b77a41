/*
 * When run, builds an ImageIcon from the stored URL, whose constructor waits for the image to
 * load, and assigns it to the background's icon field, replacing any earlier icon.
 */
package obnotia.administration.editors;

import java.net.URL;

import javax.swing.ImageIcon;

class BackgroundIconLoadTask implements Runnable
{

    private final URL imageUrl;

    private final CssBackground background;

    BackgroundIconLoadTask( CssBackground background, URL imageUrl )
    {
        this.background = background;
        this.imageUrl = imageUrl;
    }

    public void run()
    {
        background.icon = new ImageIcon( imageUrl );
    }
}
