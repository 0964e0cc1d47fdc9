/*
 * Keeps an ordered list of drawable map shapes, indexes them under lowercase comma-separated tags,
 * and lets callers paint, hit-test, show or hide them and attach values to them. The index
 * returned by addSymbol is what addTags, setValue, getLocation and symAt take. Tag lookups return
 * shared lists that flash hands to a background Flasher thread. initFlasher must run first: flash
 * does nothing without it, and haltFlasher and pauseFlasher need it.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MapSymbolSet {

	/**
	 * The color code given to addSymbol indexes this array, so valid codes are 0 to 4; for
	 * example, ccode 2 gives blue.
	 */
	static final Color[] COLORS = { Color.black, Color.red, Color.blue,
												Color.green, Color.yellow };
	static final int SHAPE_SQUARE = 0;
	static final int SHAPE_CIRCLE = 1;
	static final int SHAPE_TRIANGLE = 2;
	static final int SHAPE_INVTRIANGLE = 3;
	static final int SHAPE_DIAMOND = 4;
	static final int NOTHING_SELECTED = -1;

	Hashtable tagtable;
	Vector symbols;
	int current;
	/**
	 * Counts the symbols added so far. Because each insert uses it as the position, new symbols
	 * are appended, and setValue(Object) targets index-1, the newest one.
	 */
	int index;
	Flasher flasher;

	public MapSymbolSet() {
		symbols = new Vector();
		tagtable = new Hashtable();
		index = 0; current = NOTHING_SELECTED;
	}

	public int addSymbol(int x, int y, int shape, int size, int ccode) {
		// The first call inserts at 0 and returns 0, and the next call returns 1.
		symbols.insertElementAt(newSymbol(x,y,shape,size,ccode),index++);
		return index-1;
	}

	public void addTags(int symnum, String stags) {
		MapSymbol o = symAt(symnum);
		StringTokenizer st = new StringTokenizer(stags,",");
		while (st.hasMoreElements())
			putTag(st.nextToken().toLowerCase(),o);
	}

	private void doVisible(Vector l, boolean v) {
		for (int i=0;i<l.size();i++)
			((MapSymbol)l.elementAt(i)).setVisible(v);
	}

	public void flash(String tag) {
		if (flasher == null) return;
		flasher.setFlashList(getTagSymlist(tag));
	}

	public int getCurrent() { return current; }

	public Point getLocation(int symnum) {
		MapSymbol s = symAt(symnum);
		return new Point(s.xpos,s.ypos);
	}

	private Vector getTagSymlist(String tag) {
		return (Vector) tagtable.get(tag.toLowerCase());
	}

	public Object getValue(int symnum) {
		return symAt(symnum).getValue();
	}

	public void haltFlasher() { flasher.halt(); }

	public void initFlasher(Graphics g) {
		flasher = new Flasher(g);
		flasher.start();
	}

	/**
	 * An unknown shape gives null, which addSymbol still stores. A ccode outside 0 to 4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private MapSymbol newSymbol(int x, int y, int shape, int size, int ccode) {
		switch (shape) {
		case SHAPE_SQUARE: return new MapSquare(x,y,size,COLORS[ccode]);
		case SHAPE_CIRCLE: return new MapCircle(x,y,size,COLORS[ccode]);
		case SHAPE_TRIANGLE: return new MapTriangle(x,y,size,COLORS[ccode]);
		case SHAPE_INVTRIANGLE: return new MapInvTriangle(x,y,size,COLORS[ccode]);
		case SHAPE_DIAMOND: return new MapDiamond(x,y,size,COLORS[ccode]);
		default: return null;
		}
	}

	public void paint(Graphics g) {
		for (int i=0;i<symbols.size();i++)
			symAt(i).paint(g);
	}

	public void pauseFlasher(boolean pflag) { flasher.pause(pflag); }

	/**
	 * The same tag added twice to one symbol stores that symbol twice in the list.
	 */
	private void putTag(String tag, MapSymbol o) {
		if (!tagtable.containsKey(tag))
			tagtable.put(tag,new Vector());
		((Vector) tagtable.get(tag)).addElement(o);
	}

	/**
	 * Checks symbols in the order they were added, so where shapes overlap the earliest one is
	 * selected. A miss resets current to NOTHING_SELECTED.
	 */
	public boolean scan(int x, int y) {
		for (int i=0;i<symbols.size();i++)
			if (symAt(i).contains(x,y)) {
				current = i;
				return true;
			}
		current = NOTHING_SELECTED;
		return false;
	}

	public void setAllVisible(boolean v) { doVisible(symbols,v); }

	public void setValue(int sym, Object o) {
		symAt(sym).setValue(o);
	}

	public void setValue(Object o) {
		setValue(index-1,o);
	}

	public void setVisible(String tag, boolean v) {
		// An empty tag applies to every symbol, and an unknown tag changes nothing.
		if (tag.length() == 0) { setAllVisible(v); return; }

		Vector l = getTagSymlist(tag);
		if (l == null) return;
		doVisible(l,v);
	}

	public MapSymbol symAt(int symnum) {
		return (MapSymbol) symbols.elementAt(symnum);
	}


/** Flasher
*/

	static class Flasher extends Thread {
		static final int FLASH_DELAY = 500;
		Vector flashList = null;
		boolean flashState = true;
		boolean paused = false;
		boolean stopping = false;
		Graphics g;

		public Flasher(Graphics g) { this.g = g; }

		private synchronized void drawSymbols(boolean state) {
			if (flashList == null) return;
			for (int i=0;i<flashList.size();i++)
				((MapSymbol) flashList.elementAt(i))
							.highlightSymbol(g,state);
		}

		// final call to fully stop
		public void halt() { stopping = true; }

		// pause/resume
		public void pause(boolean pval) { paused = pval; }

		public void run() {
			// Each pass draws the current state and then flips it, so the listed symbols switch on
			// and off every FLASH_DELAY ms until halt.
			while (!stopping) {
				if (!paused) {
					drawSymbols(flashState);
					flashState = !flashState;
				}
				try { sleep(FLASH_DELAY); } catch (Exception ignoreMe) {}
			}
		}

		/**
		 * Drawing false first clears any highlight left by the old list. The new list then starts
		 * highlighted.
		 */
		public void setFlashList(Vector l) {
			paused = true;
			drawSymbols(false); // turn off old list
			flashList = l;
			flashState = true;
			paused = false;
		}
	}

}
