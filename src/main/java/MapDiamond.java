/*
 * Draws a map symbol as a filled, outlined diamond whose corners touch the midpoints of the
 * bounds' edges.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class MapDiamond extends MapSymbol {
    Polygon diamond;

    public MapDiamond(int x, int y)
    {
	this(x, y, MapSymbol.DEFAULT_SIZE, MapSymbol.DEFAULT_COLOR);
    }

    public MapDiamond(int x, int y, int siz, Color col)
    {
        super(x, y, siz, col);
	// Built once from the bounds: a size 6 symbol at (100,100) has bounds (97,97,6,6), h 3, and
	// points (97,100), (100,97), (103,100), (100,103).
	int x1 = bounds.x, y1 = bounds.y;
	int h = bounds.width / 2;
	int[] ypoly = {y1+h, y1, y1+h, y1+h*2};
	int[] xpoly = {x1, x1+h, x1+h*2, x1+h};
	diamond = new Polygon(xpoly, ypoly, 4);
    }

    public void drawSymbol(Graphics gr, Color c)
    {
	if (!visible)
	    return;
	gr.setColor(c);
	gr.fillPolygon(diamond);
	gr.setColor(MapSymbol.OUTLINE_COLOR);
	gr.drawPolygon(diamond);
    }
}
