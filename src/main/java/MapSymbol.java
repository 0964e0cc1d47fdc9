/*
 * Holds the position, size, colour, attached value and visibility of one map symbol, leaving the
 * drawing to subclasses through drawSymbol. paint uses the symbol's own colour and highlightSymbol
 * uses white, while contains does hit testing that skips hidden or insensitive symbols.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

abstract class MapSymbol {
    static final int DEFAULT_SIZE = 1;
    static final Color DEFAULT_COLOR = Color.black;
    static final Color OUTLINE_COLOR = Color.black;
    static final Color HIGHLIGHT_COLOR = Color.white;
    /**
     * Pixel sizes chosen by index; the siz argument must be 0 to 5.
     */
    static final int[] SIZES = {4, 6, 8, 10, 12, 14};
    int xpos, ypos, size;
    Color color;
    Object value;
    Rectangle bounds;
    boolean visible = true;
    boolean sensitive = true;

    public MapSymbol(int x, int y)
    {
	this(x, y, DEFAULT_SIZE, DEFAULT_COLOR);
    }

    public MapSymbol(int x, int y, int siz, Color col)
    {
	xpos = x;
	ypos = y;
        size = SIZES[siz];
	color = col;
	// Bounds are centred on the position: size index 2 at (100,100) gives an 8 pixel square from
	// (96,96).
	bounds = new Rectangle(xpos - size / 2, ypos - size / 2, size, size);
    }

    public boolean contains(int x, int y)
    {
	return visible && sensitive && bounds.contains(x, y);	
    }

    public abstract void drawSymbol(Graphics gr, Color c);

    public Object getValue()
    {
	return value;
    }

    public void highlightSymbol(Graphics gr, boolean flag)
    {
	drawSymbol(gr, flag ? HIGHLIGHT_COLOR : color);
    }

    public void paint(Graphics gr)
    {
	drawSymbol(gr, color);
    }

    public void setColor(Color c)
    {
        color = c;
    }

    public void setSensitive(boolean flag)
    {
	sensitive = flag;
    }

    public void setValue(Object o)
    {
	value = o;
    }

    public void setVisible(boolean flag)
    {
        visible = flag;
    }
}
