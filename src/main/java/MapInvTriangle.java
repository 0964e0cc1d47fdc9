/*
 * Draws a map symbol as a filled, outlined triangle pointing downward, built once from the
 * symbol's bounds.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class MapInvTriangle extends MapSymbol {
    Polygon triangle;

    public MapInvTriangle(int x, int y)
    {
	this(x, y, MapSymbol.DEFAULT_SIZE, MapSymbol.DEFAULT_COLOR);
    }

    public MapInvTriangle(int x, int y, int siz, Color col)
    {
        super(x, y, siz, col);
	// Corners are top left, bottom middle and top right: a size 8 symbol at (50,50) gives (46,46),
	// (50,54) and (54,46).
	int[] xpoly = {bounds.x,
		       bounds.x + bounds.width / 2,
		       bounds.x + bounds.width};
	int[] ypoly = {bounds.y,
		       bounds.y + bounds.height,
		       bounds.y};
	triangle = new Polygon(xpoly, ypoly, 3);
    }

    public void drawSymbol(Graphics gr, Color c)
    {
	if (!visible)
	    return;
	gr.setColor(c);
	gr.fillPolygon(triangle);
	gr.setColor(MapSymbol.OUTLINE_COLOR);
	gr.drawPolygon(triangle);
    }
}
