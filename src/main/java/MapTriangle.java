/*
 * Builds a triangle whose apex sits at the top centre of the symbol's bounds and whose base runs
 * along the bottom edge. Unless hidden, it is filled in the given colour and then outlined.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class MapTriangle extends MapSymbol {
	Polygon tri;

	public MapTriangle(int x,int y) { this(x,y,DEFAULT_SIZE,DEFAULT_COLOR); }
	public MapTriangle(int x,int y,int s, Color c) {
		super(x,y,s,c);
		int[] xvalues = { bounds.x,
								bounds.x+bounds.width/2,
								bounds.x+bounds.width };
		int[] yvalues = { bounds.y+bounds.height,
								bounds.y,
								bounds.y+bounds.height };
		tri = new Polygon(xvalues,yvalues,3);
	}

	public void drawSymbol(Graphics g, Color c) {
		if (!visible) return;
		g.setColor(c);
		g.fillPolygon(tri);
		g.setColor(OUTLINE_COLOR);
		g.drawPolygon(tri);
	}

}
