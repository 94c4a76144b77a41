package obnotia.administration.editors;

import java.awt.Rectangle;

/**
 * Square with the given half size, centred on a point.
 */

class DocumentViewClipRectangle extends Rectangle
{

    private final ImageMapArea owner;

    public DocumentViewClipRectangle( ImageMapArea owner, int x, int y, int radius )
    {
        super( x - radius, y - radius, 2 * radius, 2 * radius );
        this.owner = owner;
    }
}
