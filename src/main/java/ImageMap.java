/*
 * Runs a clickable image map applet: a background image overlaid with small symbols built from the
 * areas parameter, plus an optional legend built from the key parameter. Parameter strings go to a
 * Parser whose registered actions fill the pending AreaDef, which joins the shared MapSymbolSet
 * once the next area begins or parsing ends. Each change of the symbol under the pointer runs that
 * area's JavaScript hooks through the page window and draws or erases an alt tooltip. Clicks
 * either toggle the legend or run the onclick hook and open the area's href, and page scripts can
 * add, show, hide or flash symbols.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.javascript.JSObject;

/**
 * Listens to its own mouse events; a click is handled against the key first and only then against
 * the symbol under the pointer.
 */
public class ImageMap extends Applet implements MouseListener, MouseMotionListener {
    static final int YMARGIN = 3;
    static final int XMARGIN = 3;
    static final int KEYX = 5;
    static final int KEYY = 5;
    static final String HIDETAG = "HIDE";
    static final String FLASHTAG = "FLASH";

    String keyButtonText = "Key";
    Font altFont = new Font("SansSerif", Font.PLAIN, 12);
    FontMetrics altMetric = getFontMetrics(altFont);
    /**
     * Line height of the tooltip font, shared by the tooltip box and the key button so both are
     * sized the same way.
     */
    int altHeight = altMetric.getHeight();

    Rectangle bounds, altRect, keyButtonRect;
    Image background;
    Graphics apgraph;
    MapSymbolSet syms = new MapSymbolSet();
    MapKey mapkey = new MapKey(this);
    /**
     * keyExists is set only when a key parameter is present; keyShow then says whether the full
     * legend or only its small button is drawn at KEYX, KEYY.
     */
    boolean keyShow = false;
    boolean keyExists = false;

    Cursor inactiveCursor = getCursor();
    Cursor activeCursor = new Cursor(Cursor.HAND_CURSOR);
    Parser par = new Parser();
    /**
     * AreaDef being filled by the parser actions; it still refers to the last area after parsing,
     * so each new parse must replace it first.
     */
    AreaDef nextArea;
    JSObject topWindow;
    /**
     * Index of the symbol under the pointer at the last mouse move, or -1 for none.
     */
    int current = -1;
    
    /**
     * Adds one area given in the same key/value form as the areas parameter. A fresh AreaDef is
     * made before parsing so the area left over from init is not added a second time; the area
     * filled by this parse is added afterwards and the applet repainted.
     */
    public void JSAddArea(String s)
    {
	nextArea = new AreaDef();
	par.parse(s);
	nextArea.addToSet(syms);
	repaint();
    }

    public void JSFlash(String s)
    {
	syms.flash(s);
    }

    public void JSHide(String s)
    {
	syms.setVisible(s, false);
	repaint();
    }

    public void JSShow(String s)
    {
	syms.setVisible(s, true);
	repaint();
    }

    public void destroy()
    {
	syms.haltFlasher();
    }

    /**
     * Draws the tooltip straight onto the screen instead of through paint, and pauses flashing
     * until unDrawAlt restores the area.
     */
    private void drawAlt(int pos, String alt)
    {
	Point pt = syms.getLocation(pos);
	syms.pauseFlasher(true);
	int wid = altMetric.stringWidth(alt);
	Graphics g = getGraphics();
	wid += (XMARGIN * 2);
	int hgt = altHeight + (YMARGIN * 2);
	// 2 * pt.x / bounds.width is 0 in the left half of the applet and 1 in the right half, so the
	// box opens right or left of the symbol: with width 400, a symbol at x 150 gives x 150, one at
	// x 300 gives 300 - wid.
	int x = pt.x - wid * (2 * pt.x / bounds.width);
	int y = pt.y - hgt;
	// One pixel wider and taller because drawRect covers wid + 1 by hgt + 1 pixels; unDrawAlt
	// repaints exactly this rectangle.
	altRect = new Rectangle(x, y, wid + 1, hgt + 1);
	g.setColor(Color.white);
	g.setFont(altFont);
	g.fillRect(x, y, wid, hgt);
	g.setColor(Color.black);
	g.drawRect(x, y, wid, hgt);
	g.drawString(alt, x+XMARGIN, y + altHeight);
    }

    private void drawKey()
    {
	// Paints the legend at once, outside the paint cycle; the legend records its bounds while
	// painting, which inKey relies on later.
	mapkey.paint(getGraphics(), KEYX, KEYY);
    }

    private void drawKeyButton(Graphics g)
    {
	// The 8 pixels give 4 of padding on each side; processParms builds keyButtonRect with the same
	// size so clicks match the drawn button.
	int wid = altMetric.stringWidth(keyButtonText) + 8;
	int hgt = altHeight + 8;
	g.setFont(altFont);
	g.setColor(Color.white);
	g.fillRect(KEYX, KEYY, wid, hgt);
	g.setColor(Color.black);
	// Outline inset by one pixel so it lies on the filled area.
	g.drawRect(KEYX, KEYY, wid-1, hgt-1);
	g.drawString(keyButtonText, KEYX+4, KEYY + altHeight);
    }

    private AreaParms getAreaParms(int pos)
    {
	// addToSet gives each map symbol an AreaParms as its value, so the cast holds for symbols in
	// syms.
	return (AreaParms)syms.getValue(pos);
    }

    public void init()
    {
	// Order matters: the flasher needs a Graphics, the parser needs its actions before
	// processParms parses, and listeners plus the initial hide and flash come only after all
	// symbols exist.
	topWindow = JSObject.getWindow(this);
	apgraph = getGraphics();
	bounds = getBounds();
	syms.initFlasher(getGraphics());
	initParser();
	processParms();
	addMouseMotionListener(this);
	addMouseListener(this);
	setInitialState();
    }

    private void initParser()
    {
	PutParm put = new PutParm();

	par.addAction("coords", new Coords());
	par.addAction("area", new Area());
	par.addAction(AreaParms.HREF, put);
	par.addAction(AreaParms.TARGET, put);
	par.addAction(AreaParms.ONMOUSEOVER, put);
	par.addAction(AreaParms.ONMOUSEOUT, put);
	par.addAction(AreaParms.ID, put);
	par.addAction(AreaParms.ALT, put);
	par.addAction(AreaParms.ONCLICK, put);
	par.addAction("shape", new Shape());
    }

    /**
     * Runs the JavaScript stored under trigger for the area at pos; an area without that hook does
     * nothing.
     */
    private void jsexec(int pos, String trigger)
    {
	String cmd = getAreaParms(pos).getS(trigger);
	if (cmd != null)
	    jsexec(cmd);
    }

    private void jsexec(String command)
    {
	topWindow.eval(command);
    }

    /**
     * Key clicks are consumed: a click inside the shown legend collapses it to its button, a click
     * on the button expands it. Otherwise the symbol under the pointer runs its onclick hook and
     * then opens its href in its target.
     */
    public void mouseClicked(MouseEvent event) {
	if (keyExists) {
	    if (keyShow && mapkey.inKey(event.getX(), event.getY())) {
		keyShow = false;
		unDrawKey();
		return;
	    }
	    else if (!keyShow && keyButtonRect.contains(event.getX(), event.getY())) {
		keyShow = true;
		drawKey();
		return;
	    }
	}
	int pos = syms.getCurrent();
	if (pos == -1)
	    return;
	jsexec(pos, AreaParms.ONCLICK);
	AreaParms a = getAreaParms(pos);
	try {
	    // href is resolved against the page's URL, so relative links work.
	    URL url = new URL(getDocumentBase(), a.getS(AreaParms.HREF));
	    getAppletContext().showDocument(url, a.getS(AreaParms.TARGET));
	} catch (MalformedURLException e) {
	    System.out.println("Invalid URL:" + a.getS(AreaParms.HREF));
	}
    }

    public void mouseDragged(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    /**
     * Exit fires for the old symbol before enter fires for the new one, because only one tooltip
     * rectangle is kept and the old tooltip must be erased before a new one replaces altRect.
     * Moving from symbol 2 to 5 gives exit(2) then enter(5); from 2 to nothing gives only exit(2).
     */
    public void mouseMoved(MouseEvent event) {
	syms.scan(event.getX(), event.getY());
	int c = syms.getCurrent();
	if (current == -1) {
	    if (c != -1) {
		symEnter(c);
	    }
	}
	else if (c != current) {
	    symExit(current);
	    if (c != -1) {
		symEnter(c);
	    }
	}
	current = c;
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    /**
     * Background first, then symbols, then the legend or its button on top, so the key covers
     * anything beneath it.
     */
    public void paint(Graphics g)
    {
	// The image may still be loading; the applet is its image observer and gets repainted as data
	// arrives.
	if (background != null)
	    g.drawImage(background, 0, 0, this);

	syms.paint(g);
	
	if (keyExists) {
	    if (keyShow) {
		mapkey.paint(g, KEYX, KEYY);
	    }
	    else {
		drawKeyButton(g);
	    }
	}
    }

    /**
     * Reads the background, areas and key parameters; each one that is missing is skipped.
     */
    private void processParms()
    {
	String param;
	
	param = getParameter("background");
	if (param != null) {
	    background = getImage(getDocumentBase(), param);
	    // Starts loading at once instead of waiting for the first drawImage.
	    prepareImage(background, this);
	}
	
	param = getParameter("areas");
	if (param != null) {
	    par.parse(param);
	    // The Area action adds an area only when the next one begins, so the last area parsed is
	    // added here.
	    if (nextArea != null)
		nextArea.addToSet(syms);
	}
	
	param = getParameter("key");
	if (param != null) {
	    mapkey.parse(param);
	    keyExists = true;
	    // The legend starts expanded; keyButtonRect matches the size drawKeyButton draws.
	    keyShow = true;
	    keyButtonRect =
		new Rectangle(KEYX, KEYY,
			      altMetric.stringWidth(keyButtonText) + 8,
			      altHeight + 8);
	}
    }

    //
    // Hide the symbols tagged with the hide tag and flash the symbols
    // tagged with the flash tag
    //
    private void setInitialState()
    {
	syms.setVisible(HIDETAG, false);
	syms.flash(FLASHTAG);
    }

    /**
     * Hand cursor, then the mouseover hook, then the tooltip if the area has alt text.
     */
    private void symEnter(int pos)
    {
	setCursor(activeCursor);
	jsexec(pos, AreaParms.ONMOUSEOVER);
	String alt = getAreaParms(pos).getS(AreaParms.ALT);
	if (alt != null)
	    drawAlt(pos, alt);
    }

    /**
     * The tooltip is erased before the mouseout hook runs.
     */
    private void symExit(int pos)
    {
	setCursor(inactiveCursor);
	unDrawAlt();
	jsexec(pos, AreaParms.ONMOUSEOUT);
    }

    /**
     * Repaints only the tooltip's rectangle by clipping a fresh Graphics to altRect, then resumes
     * the flashing paused in drawAlt; clearing altRect first makes a second call a no-op.
     */
    private void unDrawAlt()
    {
	if (altRect == null)
	    return;
	Graphics g = getGraphics();
	g.setClip(altRect);
	altRect = null;
	paint(g);
	syms.pauseFlasher(false);
    }

    /**
     * Repaints the legend's last painted area with keyShow already false, so the background,
     * symbols and key button reappear there.
     */
    private void unDrawKey()
    {
	Graphics g = getGraphics();
	g.setClip(mapkey.getBounds());
	paint(g);
	drawKeyButton(g);
    }

    //
    // Overrides default definition to eliminate the "flickering" of
    // repetitive screen clears.
    //
    public void update(Graphics g)
    {
	paint(g);
    }

    // The nested class declarations
    
    class Area implements Parser.Action {
	/**
	 * An area key closes the area being built and opens a new one, so each area's settings must
	 * follow its area key; coords or shape before the first area key find no AreaDef.
	 */
	public void action(String key, String value)
	{
	    if (nextArea != null)
		nextArea.addToSet(syms);
	    nextArea = new AreaDef();
	}
    }

    /**
     * Shape, size and ccode default to 0, and size 0 maps to the smallest symbol, SIZES[0] = 4
     * pixels. A set id becomes the symbol's tag, the name that hide, show and flash use.
     */
    static class AreaDef {             // Stores the parameters for one area
	int x, y;
	int shape = 0, size = 0, ccode = 0;
	AreaParms parms = new AreaParms();
	boolean hidden = false;
	boolean flash = false;

	public void addToSet(MapSymbolSet set)
	{
	    // The set returns the new symbol's index, used to attach the tag and the parameter table.
	    int newsym = set.addSymbol(x, y, shape, size, ccode);
	    String id = (String)parms.get(AreaParms.ID);
	    if (id != null)
		set.addTags(newsym, id);

	    set.setValue(newsym, parms);
	}
    }

    static class AreaParms extends Hashtable {           // Stores the parameters for an area
	static final String HREF = "href";
	static final String TARGET = "target";
	static final String ONMOUSEOVER = "onmouseover";
	static final String ONMOUSEOUT = "onmouseout";
	static final String ONCLICK = "onclick";
	static final String ID = "id";
	static final String ALT = "alt";

	public AreaParms()
	{
	    // Target defaults to _self so href opens in the same frame when no target is given.
	    put(TARGET, "_self");
	}

	public String getS(Object k)
	{
	    return (String)get(k);
	}
    }

    class Coords implements Parser.Action {
	public void action(String key, String value)
	{
	    // Value is "x,y"; a missing number throws NoSuchElementException and a non-integer
	    // NumberFormatException.
	    StringTokenizer st = new StringTokenizer(value, ",");
	    nextArea.x = Integer.parseInt(st.nextToken());
	    nextArea.y = Integer.parseInt(st.nextToken());
	}
    }

    class Href implements Parser.Action {
	public void action(String key, String value)
	{
	    System.out.println(key + " --- " + value);
	    nextArea.parms.put(AreaParms.HREF, value);
	}
    }

    /**
     * One action serves every plain string parameter; HREF or Href in the input both end up under
     * AreaParms.HREF.
     */
    class PutParm implements Parser.Action {
	public void action(String key, String value)
	{
	    // Convert to lowercase to allow constants for keys
	    nextArea.parms.put(key.toLowerCase(), value);
	}
    }

    class Shape implements Parser.Action {
	public void action(String key, String value)
	{
	    // Value is "shape,size,ccode" and all three must be present; size indexes MapSymbol.SIZES,
	    // so it must be 0 to 5.
	    StringTokenizer st = new StringTokenizer(value, ",");
	    nextArea.shape = Integer.parseInt(st.nextToken());
	    nextArea.size = Integer.parseInt(st.nextToken());
	    nextArea.ccode = Integer.parseInt(st.nextToken());
	}
    }

    class Target implements Parser.Action {
	public void action(String key, String value)
	{
	    System.out.println(key + " --- " + value);
	    nextArea.parms.put(AreaParms.TARGET, value);
	}
    }

    /**
     * Builds the legend from the key parameter: a title, then headers and items stacked top to
     * bottom as parsed, each item a symbol with its text. Width and height grow to fit each entry,
     * and paint draws the box at a given spot.
     */
    static class MapKey {
	static final int XMARGIN = 10;
	static final int YMARGIN = 10;
	static final int TEXTOFFSET = 20;
	static final int YSPACE = 8;
	static final int TYPE_FIRST = 0;
	static final int TYPE_HEADER = 1;
	static final int TYPE_ITEM = 2;
	/**
	 * Kind of entry whose settings are being collected; TYPE_FIRST means none has started.
	 */
	int itemType = TYPE_FIRST;
	String title = "Map Symbols";
	int width = 0;
	int height = 0;
	int locx, locy;
	MapSymbolSet symbols = new MapSymbolSet();
	int shape, size, ccode;
	int nSyms = 0;
	Parser keypar = new Parser();
	/**
	 * Top of the next entry, in the legend's own coordinates.
	 */
	int ypos;

	Font altFont = new Font("SansSerif", Font.PLAIN, 10);
	Font titleFont = new Font("SansSerif", Font.BOLD, 14);
	Font headerFont = new Font("SansSerif", Font.BOLD, 12);
	FontMetrics altMetric, titleMetric, headerMetric;
	int altHeight, titleHeight, headerHeight;
	int yincr, hincr;
	Rectangle bounds;
	Vector headers = new Vector();
	String text;

	public MapKey(Component p)
	{
	    altMetric = p.getFontMetrics(altFont);
	    altHeight = altMetric.getHeight();
	    yincr = altHeight + YSPACE;
	    titleMetric = p.getFontMetrics(titleFont);
	    titleHeight = titleMetric.getHeight();
	    headerMetric = p.getFontMetrics(headerFont);
	    headerHeight = headerMetric.getHeight();
	    hincr = headerHeight + YSPACE;
	    // The first entry starts below the title; with a title height of 17 that is 17 + 10 + 8 =
	    // 35.
	    ypos = titleHeight + YMARGIN + YSPACE;

	    keypar.addAction("item", new Item(TYPE_ITEM));
	    keypar.addAction("header", new Item(TYPE_HEADER));
	    keypar.addAction("shape", new Shape());
	    keypar.addAction("text", new Text());
	    keypar.addAction("title", new Title());
	}

	/**
	 * Commits the entry collected since the last item or header key, using the current text,
	 * shape, size and ccode; these carry over, so an entry that sets none reuses the previous
	 * values.
	 */
	public void addItem()
	{
	    int w;

	    if (itemType == TYPE_FIRST)
		return;

	    if (itemType == TYPE_ITEM) {
		// Room for the symbol column (TEXTOFFSET) and margins on both sides.
		w = altMetric.stringWidth(text) + TEXTOFFSET + (XMARGIN * 2);
		int n = symbols.addSymbol(XMARGIN, ypos, shape, size, ccode);
		symbols.setValue(n, text);
		// Height ends half a text line below the last item's centre, plus the bottom margin.
		height = ypos + YMARGIN + (altHeight / 2);
		nSyms++;
	    }
	    else {
		// Headers take hincr of vertical space instead of yincr: the difference is added here and
		// yincr below, so with yincr 21 and hincr 23 a header moves ypos by 23.
		ypos += hincr - yincr;
		headers.addElement(new Header(text, ypos + 6));
		w = headerMetric.stringWidth(text) + TEXTOFFSET;
	    }
	    ypos += yincr;

	    if (w > width)
		width = w;
	}

	public Rectangle getBounds()
	{
	    return bounds;
	}

	/**
	 * Uses the bounds from the last paint, so the legend must have been painted first.
	 */
	public boolean inKey(int x, int y)
	{
	    return bounds.contains(x, y);
	}

	public void paint(Graphics screen)
    	{
	    paint(screen, 4, 4);
	}

	public void paint(Graphics screen, int mx, int my)
	{
	    // Drawing goes through a Graphics translated to (mx, my) and clipped to the legend, so
	    // symbols and text use legend coordinates.
	    Graphics g = screen.create(mx, my, width, height);
	    // Bounds in screen coordinates, kept for inKey and for erasing the legend.
	    bounds = new Rectangle(mx, my, width, height);
	    locx = mx;
	    locy = my;

	    g.setColor(Color.white);
	    g.fillRect(0, 0, width, height);
	    g.setColor(Color.black);
	    g.drawRect(0, 0, width-1, height-1);
	    g.setFont(titleFont);
	    // Centres the title; its baseline is titleHeight below the top.
	    int x = (width - titleMetric.stringWidth(title)) / 2;
	    g.drawString(title, x, titleHeight);
	    g.setFont(altFont);

	    symbols.paint(g);
	    int half = altHeight / 2;
	    // Only items are in symbols, so indices 0 to nSyms - 1 cover every item; each label starts
	    // TEXTOFFSET right of its symbol's centre with its baseline half a line below it.
	    for (int i = 0 ; i < nSyms ; i++) {
		String s = (String)symbols.getValue(i);
		Point pt = symbols.getLocation(i);
		g.drawString(s, pt.x + TEXTOFFSET,
			     pt.y + half);
	    }

	    g.setFont(headerFont);
	    Enumeration en = headers.elements();
	    while (en.hasMoreElements()) {
		Header h = (Header)en.nextElement();
		g.drawString(h.text, XMARGIN, h.ypos);
	    }
	}

	/**
	 * addItem after parsing commits the final entry, which no later item or header key would.
	 */
	public void parse(String s)
	{
	    keypar.parse(s);
	    addItem();
	}

	static class Header {
	    String text;
	    int xpos, ypos;

	    public Header(String text, int ypos)
	    {
		this.text = text;
		this.ypos = ypos;
	    }
	}

	class Item implements Parser.Action {
	    int type;

	    public Item(int type)
	    {
		this.type = type;
	    }

	    /**
	     * Commits the previous entry, then marks the kind of the one now starting.
	     */
	    public void action(String key, String value)
	    {
		addItem();
		itemType = type;
	    }
	}

	class Shape implements Parser.Action {
	    public void action(String key, String value)
	    {
		StringTokenizer st = new StringTokenizer(value, ",");
		shape = Integer.parseInt(st.nextToken());
		size = Integer.parseInt(st.nextToken());
		ccode = Integer.parseInt(st.nextToken());
	    }
	}

	class Text implements Parser.Action {
	    public void action(String key, String value) { text = value; }
	}

	class Title implements Parser.Action {
	    public void action(String key, String value)
	    {
		title = value;
	    }
	}
    }
}
