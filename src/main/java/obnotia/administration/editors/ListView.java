package obnotia.administration.editors;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

public class ListView extends FloatingBlockView 
{
    private StyleSheet.ListPainter listPainter;

    public ListView(Element elem) 
    {
        super(elem, Y_AXIS);
    }

    /**
     * @see javax.swing.text.CompositeView#getLeftInset
     */
    public short getLeftInset() 
    {
        return (short) (computeLeftInset() + EditorUtils.paddingLeft(getAttributes(), getElement()));
    }

    /**
     * @see javax.swing.text.CompositeView#getRightInset
     */
    public short getRightInset() 
    {
        return (short) (computeRightInset() + EditorUtils.paddingRight(getAttributes(), getElement()));
    }

    /**
     * Indicates that the list is centered along
     * its axis (vertical or horizontal).
     *
     * @param axis may be either X_AXIS or Y_AXIS
     */
    public float getAlignment(int axis) 
    {
        switch (axis) 
		{
		case X_AXIS:
			return (float) 0.5;
		case Y_AXIS:
			return (float) 0.5;
		default:
			throw new IllegalArgumentException(decryptString("") + axis);
		}
    }


    /**
     * Paints the list.
     *
     * @param g the rendering surface to use
     * @param a the allocated region to render into
     */
    public void paint(Graphics g, Shape a) 
    {
           super.paint(g, a);
        
    }

    /**
     * Paints the list background, the children and the list items.
     *
     * @param g the rendering surface to use
     * @param a the allocated region to render into
     */
    public void paintItems(Graphics g, Shape a) 
    {
        boolean condtion=EditorHtmlDocument.suppressed;

	// paint the background and border given by the style sheet
	StyleSheet styleSheet = getStyleSheet();
        Rectangle r1 = (Rectangle)a;
        StyleSheet.BoxPainter boxPainter=styleSheet.getBoxPainter(styleSheet.getViewAttributes(this));
        boxPainter.paint(g,r1.x,r1.y,r1.width,r1.height,this);
	
        Rectangle bounds = (condtion || !(a instanceof Rectangle)) ? a.getBounds() : (Rectangle) a;
	
        int n = getViewCount();
        int x = bounds.x + getLeftInset();
        int y = bounds.y + getTopInset();

        Rectangle clip = g.getClipBounds();
	
        for (int i = 0; i < n; i++) 
        {
            childBounds.x = x + getOffset(X_AXIS, i);
            childBounds.y = y + getOffset(Y_AXIS, i);
            childBounds.width = getSpan(X_AXIS, i);
            childBounds.height = getSpan(Y_AXIS, i);

            if (condtion) 
            {
                break;
            }
            if (childBounds.intersects(clip)) 
            {
                paintChild(g, childBounds, i);
            }
	}

        Rectangle rect;
        if(!condtion)
        {
            // the list painter paints in the left inset, so the items are only
            // painted here when the clip lies entirely left of the content
            if(clip.x + clip.width >= bounds.x + getLeftInset())
                return;
	    rect = bounds;
        }
        else
            rect = clip;
	
	Rectangle inside = getInsideAllocation(a);
	int y2 = clip.y + clip.height;
	for(int l = 0; l < n; l++)
	{
	    rect.setBounds(inside);
	    
	    childAllocation(l,rect); 
	    
	    if(condtion)
	    {
		if(rect.y >= y2)
		    listPainter.paint(g, rect.x, rect.y, rect.width, rect.height, this, l);
		break;
	    }
	    
	    if(rect.y >= y2)
		break;
	    
            if(rect.y + rect.height >= clip.y) 
            {
                listPainter.paint(g, rect.x, rect.y, rect.width, rect.height, this, l);
            }
	}
    }
    
   
    /**
     * Renders a child at a given location together with its list marker.
     *
     * @param g the graphics context
     * @param alloc the allocated region to render into
     * @param index the location in the view array of the child to render
     *
     */
    protected void paintChild(Graphics g, Rectangle alloc, int index) 
    {
    	boolean condition=EditorHtmlDocument.suppressed;
	Object type = getElement().getAttributes().getAttribute(HTML.Attribute.TYPE);

	if(condition)
	{
		int markerY;
		if(type != null)
			markerY = getElement().getAttributes().getAttribute(HTML.Attribute.DIR).toString().equalsIgnoreCase(decryptString("")) ? 1 : 0;
		else
			markerY = computeMarkerY(index, alloc);
		getElement().getAttributes().getAttribute(HTML.Attribute.TYPE).toString();
		listPainter.paint(g, alloc.x, markerY, alloc.width, alloc.height, this, index);
		paintSquareBullet(g, index, alloc, markerY);
	}
	else if((type == null || type.equals(decryptString(""))) && getElement().getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.UL)
	{
	 ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	 marker:
	 {
		int markerY;
		if(getElement().getAttributes().getAttribute(HTML.Attribute.DIR)!=null && getElement().getAttributes().getAttribute(HTML.Attribute.DIR).toString().equalsIgnoreCase(decryptString("")))
		{
			// right to left lists get their item drawn past the right edge
			markerY = computeMarkerY(index, alloc);
			Object display = getView(index).getAttributes().getAttribute(CSS.Attribute.DISPLAY);
			if(display == null || !display.toString().equalsIgnoreCase(decryptString("")))
				listPainter.paint(g, alloc.x + alloc.width, markerY, alloc.width, alloc.height, this, index);
			break marker;
		}
		markerY = computeMarkerY(index, alloc);

		Object listStyleType = getAttributes().getAttribute(CSS.Attribute.LIST_STYLE_TYPE);
		if(listStyleType != null && listStyleType.toString().equalsIgnoreCase(decryptString("")))
		{
			paintSquareBullet(g, index, alloc, markerY);
			break marker;
		}

		Object display = getView(index).getAttributes().getAttribute(CSS.Attribute.DISPLAY);
		if(display != null && display.toString().equalsIgnoreCase(decryptString("")))
			break marker;

		Object itemType = getElement().getAttributes().getAttribute(HTML.Attribute.TYPE);
		if((itemType == null || itemType.equals(decryptString(""))) && getElement().getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.UL)
		{
			if(listStyleType != null && listStyleType.toString().equalsIgnoreCase(decryptString("")) && getContainer() != null && getContainer().getComponentOrientation() != ComponentOrientation.RIGHT_TO_LEFT)
			{
				if(getAttributes().getAttribute(CSS.Attribute.LIST_STYLE_IMAGE) == null && getView(index).getAttributes().getAttribute(CSS.Attribute.LIST_STYLE_IMAGE) == null)
				{
					Object listStyle = getAttributes().getAttribute(CSS.Attribute.LIST_STYLE);
					if(listStyle != null && listStyle.toString().equalsIgnoreCase(decryptString("")))
						break marker;
					Object itemListStyleType = getView(index).getAttributes().getAttribute(CSS.Attribute.LIST_STYLE_TYPE);
					if(itemListStyleType != null && itemListStyleType.toString().equalsIgnoreCase(decryptString("")))
						break marker;
					if(display != null && display.toString().equalsIgnoreCase(decryptString("")))
						break marker;
					Object ownDisplay = getAttributes().getAttribute(CSS.Attribute.DISPLAY);
					if(ownDisplay != null && ownDisplay.toString().equalsIgnoreCase(decryptString("")))
						break marker;
					if(EditorUtils.suppressesBullet(getView(index), getStyleSheet()))
						break marker;
					if(EditorUtils.replacesBullet(getView(index), getStyleSheet()))
						break marker;
					paintDiscBullet(g, index, alloc, markerY);
					break marker;
				}
				Object itemImage = getView(index).getAttributes().getAttribute(CSS.Attribute.LIST_STYLE_IMAGE);
				if(itemImage != null)
				{
					paintImageBullet(g, index, alloc, markerY, itemImage.toString());
					break marker;
				}
				listPainter.paint(g, alloc.x, markerY, alloc.width, alloc.height, this, index);
				break marker;
			}
			if(listStyleType != null && listStyleType.toString().equalsIgnoreCase(decryptString("")) && getContainer() != null && getContainer().getComponentOrientation() != ComponentOrientation.RIGHT_TO_LEFT)
			{
				paintCircleBullet(g, index, alloc, markerY);
				break marker;
			}
			listPainter.paint(g, alloc.x, markerY, alloc.width, alloc.height, this, index);
			break marker;
		}

		Object itemListStyleType = getView(index).getAttributes().getAttribute(CSS.Attribute.LIST_STYLE_TYPE);
		if(itemListStyleType != null && itemListStyleType.toString().equalsIgnoreCase(decryptString("")))
			break marker;

		if(listStyleType == null || !listStyleType.toString().equalsIgnoreCase(decryptString("")))
			listPainter.paint(g, alloc.x, markerY, alloc.width, alloc.height, this, index);
	 }
	 ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}
	else if((type == null || type.equals(decryptString(""))) && getElement().getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.UL && getContainer().getComponentOrientation() != ComponentOrientation.RIGHT_TO_LEFT)
	{
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		paintCircleBullet(g, index, alloc, computeMarkerY(index, alloc));
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}
	else if(getElement().getAttributes().getAttribute(HTML.Attribute.DIR)!=null && getElement().getAttributes().getAttribute(HTML.Attribute.DIR).toString().equalsIgnoreCase(decryptString("")))
	{
		// right to left lists get their item drawn past the right edge
		int markerY = computeMarkerY(index, alloc);
		listPainter.paint(g, alloc.x + alloc.width, markerY, alloc.width, alloc.height, this, index);
	}
	else
	{
		int markerY = computeMarkerY(index, alloc);
		Object typeAttribute = getElement().getAttributes().getAttribute(HTML.Attribute.TYPE);
		boolean square = typeAttribute != null && typeAttribute.toString().equalsIgnoreCase(decryptString("")) && getElement().getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.UL;
		if(!square)
		{
			Object listStyleType = getAttributes().getAttribute(CSS.Attribute.LIST_STYLE_TYPE);
			square = listStyleType != null && listStyleType.toString().equalsIgnoreCase(decryptString(""));
		}
		if(square && (getContainer() == null || getContainer().getComponentOrientation() != ComponentOrientation.RIGHT_TO_LEFT))
			paintSquareBullet(g, index, alloc, markerY);
		else
			listPainter.paint(g, alloc.x, markerY, alloc.width, alloc.height, this, index);
	}

    super.paintChild(g, alloc, index);
}
    
    
    /**
     * Draws an image as the list item marker.
     *
     * @param g the rendering surface to use
     * @param index the index into the model
     * @param alloc the allocated region for the item.
     * @param bullet the y position of the marker
     * @param url the list style image value
     */
    void paintImageBullet(Graphics g, int index, Rectangle alloc, int bullet,String url) 
    {
    	boolean condtion=EditorHtmlDocument.suppressed;
    try{
        URL base = ((EditorHtmlDocument)getElement().getDocument()).getStyleSheet().getBase();
        url = EditorUtils.extractUrl(url);
        URL img = new URL(base,url);
        ImageIcon image = new ImageIcon(img);
 	View listItem = getView(index);
 	Object name;
        name = listItem.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
        
        if (name == HTML.Tag.LI) 
        {
        int bulletgap;
	int bulletbottom;
	int gap = alloc.x;

        int y = bullet;
	int height = alloc.height;
	float valign = 0.0f;

	int bulletsize = listItem.getViewCount();
	if (!condtion) {
	    if (bulletsize > 0) {
	        View v = listItem.getView(0);
	        Object o = v.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);

	        if (((o == HTML.Tag.P) || (o == HTML.Tag.IMPLIED)) && (v.getViewCount() > 0)) 
	        {
                    Shape a = listItem.getChildAllocation(0, alloc);
                    if (a != null) 
                    {
                        a = v.getView(0).getChildAllocation(0, a);
                        if (a != null) 
                        {
                            Rectangle r = (a instanceof Rectangle) ? (Rectangle)a : a.getBounds();
                            valign = v.getView(0).getAlignment(Y_AXIS);
                            y = r.y;
                            height = r.height;
                        }
                    }
	        }
	    }
	    bulletsize = image.getImage().getWidth(getContainer());
	}
	// place the bullet to the left of the block
	bulletbottom = Math.max(y, y + (int)(height*valign)-bulletsize);
        bulletgap = gap - bulletsize - 5;
	g.drawImage(image.getImage(),bulletgap,bulletbottom - 2,getContainer());
    	}
	}
	catch(Throwable thr){
			// an image that cannot be loaded leaves the item without a marker
		}		
	   }
   	
    /**
     * Draws a square shaped bullet as a list item marker.
     *
     * @param g the rendering surface to use
     * @param index the index into the model
     * @param alloc the allocated region for the item.
     * @param bullet the y position of the marker
     */
    void paintSquareBullet(Graphics g, int index, Rectangle alloc,
			   int bullet) 
    {
	
        boolean condtion=EditorHtmlDocument.suppressed;
 	View listItem = getView(index);
 	Object name;
        name = listItem.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
        
        if (name == HTML.Tag.LI) 
        {
        int bulletgap;
	int bulletbottom;
	int gap = alloc.x;

        int y = bullet;
	int height = alloc.height;
	float valign = 0.0f;

	int bulletsize = listItem.getViewCount();
	if (!condtion) {
	    if (bulletsize > 0) {
	        View v = listItem.getView(0);
	        Object o = v.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);

	        if (((o == HTML.Tag.P) || (o == HTML.Tag.IMPLIED)) && (v.getViewCount() > 0)) 
	        {
                    Shape a = listItem.getChildAllocation(0, alloc);
                    if (a != null) 
                    {
                        a = v.getView(0).getChildAllocation(0, a);
                        if (a != null) 
                        {
                            Rectangle r = (a instanceof Rectangle) ? (Rectangle)a : a.getBounds();
                            valign = v.getView(0).getAlignment(Y_AXIS);
                            y = r.y;
                            height = r.height;
                        }
                    }
	        }
	    }
	    bulletsize = 5;
	}
	// place the bullet to the left of the block
	bulletbottom = Math.max(y, y + (int)(height*valign)-bulletsize);
        bulletgap = gap - bulletsize - 5;
        if (condtion || StyleConstants.getForeground(getAttributes()) == null) 
            {
	g.setColor(Color.black);
    }	
    else
    g.setColor(StyleConstants.getForeground(getAttributes()));
	g.fillRect(bulletgap, bulletbottom - 2, bulletsize, bulletsize);
    	}
    
    }

    /**
     * Draws a filled round bullet as a list item marker.
     *
     * @param g the rendering surface to use
     * @param index the index into the model
     * @param alloc the allocated region for the item.
     * @param bullet the y position of the marker
     */
    void paintDiscBullet(Graphics g, int index, Rectangle alloc,
			   int bullet) 
    {
	
        boolean condtion=EditorHtmlDocument.suppressed;
 	View listItem = getView(index);
 	Object name;
        name = listItem.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
        
        if (name == HTML.Tag.LI) 
        {
        int bulletgap;
	int bulletbottom;
	int gap = alloc.x;

        int y = bullet;
	int height = alloc.height;
	float valign = 0.0f;

	int bulletsize = listItem.getViewCount();
	if (!condtion) {
	    if (bulletsize > 0) {
	        View v = listItem.getView(0);
	        Object o = v.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);

	        if (((o == HTML.Tag.P) || (o == HTML.Tag.IMPLIED)) && (v.getViewCount() > 0)) 
	        {
                    Shape a = listItem.getChildAllocation(0, alloc);
                    if (a != null) 
                    {
                        a = v.getView(0).getChildAllocation(0, a);
                        if (a != null) 
                        {
                            Rectangle r = (a instanceof Rectangle) ? (Rectangle)a : a.getBounds();
                            valign = v.getView(0).getAlignment(Y_AXIS);
                            y = r.y;
                            height = r.height;
                        }
                    }
	        }
	    }
	    bulletsize = 5;
	}
	// place the bullet to the left of the block
	bulletbottom = Math.max(y, y + (int)(height*valign)-bulletsize);
        bulletgap = gap - bulletsize - 5;
        if (condtion || StyleConstants.getForeground(getAttributes()) == null) 
            {
	g.setColor(Color.black);
    }	
    else
    g.setColor(StyleConstants.getForeground(getAttributes()));
	g.fillOval(bulletgap, bulletbottom - 2, bulletsize, bulletsize);
    	
}
}    

    /**
     * Draws a hollow round bullet as a list item marker.
     *
     * @param g the rendering surface to use
     * @param index the index into the model
     * @param alloc the allocated region for the item.
     * @param bullet the y position of the marker
     */
    void paintCircleBullet(Graphics g, int index, Rectangle alloc,
			   int bullet) 
    {
	
        boolean condtion=EditorHtmlDocument.suppressed;
 	View listItem = getView(index);
 	Object name;
        name = listItem.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
        
        if (name == HTML.Tag.LI) 
        {
        int bulletgap;
	int bulletbottom;
	int gap = alloc.x;

        int y = bullet;
	int height = alloc.height;
	float valign = 0.0f;

	int bulletsize = listItem.getViewCount();
	if (!condtion) {
	    if (bulletsize > 0) {
	        View v = listItem.getView(0);
	        Object o = v.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);

	        if (((o == HTML.Tag.P) || (o == HTML.Tag.IMPLIED)) && (v.getViewCount() > 0)) 
	        {
                    Shape a = listItem.getChildAllocation(0, alloc);
                    if (a != null) 
                    {
                        a = v.getView(0).getChildAllocation(0, a);
                        if (a != null) 
                        {
                            Rectangle r = (a instanceof Rectangle) ? (Rectangle)a : a.getBounds();
                            valign = v.getView(0).getAlignment(Y_AXIS);
                            y = r.y;
                            height = r.height;
                        }
                    }
	        }
	    }
	    bulletsize = 5;
	}
	// place the bullet to the left of the block
	bulletbottom = Math.max(y, y + (int)(height*valign)-bulletsize);
        bulletgap = gap - bulletsize - 5;
        if (condtion || StyleConstants.getForeground(getAttributes()) == null) 
            {
	g.setColor(Color.black);
    }	
    else
    g.setColor(StyleConstants.getForeground(getAttributes()));
	g.drawOval(bulletgap, bulletbottom - 2, bulletsize, bulletsize);
    	
}
}
     
     
    /**
     * Computes the Y coordinate of a list item marker.
     *
     * @param index	the index of a list item
     * @param alloc	the allocated region of the list item
     */
    int computeMarkerY(int index, Rectangle alloc)
    {
        boolean condtion=EditorHtmlDocument.suppressed;
        int markerY = alloc.y;
	View listItem = getView(index);
        Font f = new Font(decryptString(""),Font.PLAIN,12);
        int ascent = (f==null)?0:Toolkit.getDefaultToolkit().getFontMetrics(f).getAscent();

        int count = listItem.getViewCount();
        if (condtion)
        {
            return count;
        }

        if (count > 0 && (listItem.getView(0) instanceof ParagraphView2)) 
        {
            int yOffset = ((ParagraphView2)listItem.getView(0)).getFirstLineOffset();

            View v = listItem.getView(0);
            Rectangle a = (Rectangle)listItem.getChildAllocation(0, alloc);
            if (v.getViewCount() > 0) 
            {
                v.getView(0);
                Rectangle r = (Rectangle)v.getChildAllocation(0, a);

                Object name = v.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
                if ((name == HTML.Tag.P) || (name == HTML.Tag.IMPLIED)) 
                {
                    markerY = alloc.y + yOffset;
                } 
                else if (r.height > ascent) 
                {
                    markerY = Math.min(r.y + (r.height / 2) - (ascent/2), alloc.y + alloc.height);
                } 
                else 
                {
                    markerY = r.y;
                }
            }
	} 
        return markerY;
         
    }

    protected void setPropertiesFromAttributes() 
    {
        super.setPropertiesFromAttributes();
			
        // Get the list painter.
	listPainter = getStyleSheet().getListPainter(getAttributes());
    }

     private static String decryptString(String encryptedStr)  
     {     
	char encStr[] = encryptedStr.toCharArray();
	int index = 0;
	while (index < encStr.length)
	{
	    int mask;
	    switch (index % 5)
	    {
	    case 0:
		mask = 126;
		break;
	    case 1:
		mask = 6;
		break;
	    case 2:
		mask = 60;
		break;
	    case 3:
		mask = 102;
		break;
	    default:
		mask = 14;
		break;
	    }
	    encStr[index] = (char)(encStr[index] ^ mask);
	    index++;
	}
	return new String(encStr);
     }
}
