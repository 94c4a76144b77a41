package obnotia.administration.editors;

import java.awt.Rectangle;

/**
 * Square with the given half size, centred on a point.
 */

class AppFlagsClipRectangle extends Rectangle
{

    private final ImageMapArea owner;

    public AppFlagsClipRectangle( ImageMapArea owner, int x, int y, int radius )
    {
        super( x - radius, y - radius, 2 * radius, 2 * radius );
        this.owner = owner;
    }
}
