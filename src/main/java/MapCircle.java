/*
 * Draws a map symbol as a filled circle in its bounds, outlined in the shared outline colour, and
 * draws nothing while hidden.
 */
import java.awt.Color;
import java.awt.Graphics;

public class MapCircle extends MapSymbol {
    public MapCircle(int x, int y)
    {
    	super(x, y);
    }

    public MapCircle(int x, int y, int siz, Color col)
    {
        super(x, y, siz, col);
    }

    public void drawSymbol(Graphics gr, Color c)
    {
	if (!visible)
	    return;
	gr.setColor(c);
	gr.fillOval(bounds.x, bounds.y, bounds.width, bounds.height);
	gr.setColor(MapSymbol.OUTLINE_COLOR);
	gr.drawOval(bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
