/*
 * Draws a map symbol as a filled square covering its bounds, outlined in the shared outline
 * colour, and draws nothing while hidden.
 */
import java.awt.Color;
import java.awt.Graphics;

public class MapSquare extends MapSymbol {
    public MapSquare(int x, int y)
    {
    	super(x, y);
    }

    public MapSquare(int x, int y, int siz, Color col)
    {
        super(x, y, siz, col);
    }

    public void drawSymbol(Graphics gr, Color c)
    {
	if (!visible)
	    return;
	gr.setColor(c);
	gr.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
	gr.setColor(MapSymbol.OUTLINE_COLOR);
	gr.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
