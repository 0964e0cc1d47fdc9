/*
 * Drives ImageMap end to end. Each test writes a one-colour 300x150 PNG and a page whose applet
 * tag passes the background, three areas and a key, then opens the page through AppletViewer with
 * standard output captured. Tests paint into an off-screen image to check pixels, dispatch mouse
 * events, and read the captured eval and showDocument lines.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Starts ImageMap as AppletViewer hosts it, on a page of its own
class ImageMapTest {
	/**
	 * Opaque ARGB as getRGB returns it; SEA fills the whole background, so any pixel no symbol or
	 * key covers reads SEA.
	 */
	static final int SEA = 0xff336699, WHITE = 0xffffffff;
	/**
	 * The ids grp and Grp differ only in case, and the tests expect HIDE to start hidden and FLASH
	 * to start flashing.
	 */
	static final String AREAS =
		"area coords=200,30 shape=0,5,1 id=grp alt='Town' href=town.html"
		+ " onmouseover=|over()| onmouseout=|out()| onclick=|click()|"
		+ " area coords=250,30 shape=1,5,2 id=Grp,HIDE href=b.html"
		+ " area coords=200,80 shape=4,5,3 id=FLASH onclick=|nolink()|";

	@TempDir Path dir;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream stdout = System.out;
	ImageMap map;

	@BeforeEach
	void open() throws Exception {
		BufferedImage bg = new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB);
		Graphics g = bg.getGraphics();
		g.setColor(new Color(SEA));
		g.fillRect(0, 0, 300, 150);
		ImageIO.write(bg, "png", dir.resolve("bg.png").toFile());
		Files.writeString(dir.resolve("page.html"), "<applet code=ImageMap.class width=300 height=150>"
			+ "<param name=background value=bg.png><param name=areas value=\"" + AREAS + "\">"
			+ "<param name=key value=\"title=K item shape=0,0,0 text=x\"></applet>");
		// Redirected with autoflush before opening, so output from init and start also lands in
		// the buffer.
		System.setOut(new PrintStream(out, true));
		map = (ImageMap)AppletViewer.open(dir.resolve("page.html").toString());
	}

	@AfterEach
	void close() {
		// Runs before System.out is restored so shutdown output still goes to the buffer.
		map.destroy();
		System.setOut(stdout);
		((Window)map.getParent()).dispose();
	}

	/**
	 * Toolkit images load asynchronously, so painting before the tracker finishes could leave the
	 * background undrawn.
	 */
	BufferedImage paint() throws Exception {
		MediaTracker t = new MediaTracker(map);
		t.addImage(map.background, 0);
		t.waitForAll();
		BufferedImage im = new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB);
		map.paint(im.getGraphics());
		return im;
	}

	void mouse(int id, int x, int y) {
		// dispatchEvent runs the applet's listeners on this thread, so each assertion sees the
		// event's effects.
		map.dispatchEvent(new MouseEvent(map, id, 0, 0, x, y, 1, false));
	}

	@Test
	void drawsSymbolsOverBackground() throws Exception {
		BufferedImage im = paint();
		assertEquals(SEA, im.getRGB(150, 130));
		assertEquals(Color.red.getRGB(), im.getRGB(200, 30));
		assertEquals(Color.green.getRGB(), im.getRGB(200, 80));
	}

	@Test
	void keyHidesOnClickAndButtonBringsItBack() throws Exception {
		paint();
		Rectangle key = map.mapkey.getBounds();
		// Three pixels inside the key's bottom-right corner, where the test expects the key's
		// white fill.
		int x = key.x + key.width - 3, y = key.y + key.height - 3;
		assertEquals(WHITE, paint().getRGB(x, y));
		mouse(MouseEvent.MOUSE_CLICKED, x, y);
		assertEquals(SEA, paint().getRGB(x, y));
		// With the key hidden, the test expects a white control at (8,8) whose click restores the
		// key.
		assertEquals(WHITE, paint().getRGB(8, 8));
		mouse(MouseEvent.MOUSE_CLICKED, 8, 8);
		assertEquals(WHITE, paint().getRGB(x, y));
	}

	@Test
	void hoverRunsScriptsAndDrawsAlt() {
		mouse(MouseEvent.MOUSE_MOVED, 200, 30);
		assertTrue(out.toString().contains("eval: over()\n"));
		assertNotNull(map.altRect);
		// (150,130) lies outside every area, so leaving the first area runs its onmouseout and
		// clears the alt box.
		mouse(MouseEvent.MOUSE_MOVED, 150, 130);
		assertTrue(out.toString().endsWith("eval: out()\n"));
		assertNull(map.altRect);
	}

	@Test
	void clickRunsOnclickThenShowsDocument() throws Exception {
		paint();
		mouse(MouseEvent.MOUSE_MOVED, 200, 30);
		mouse(MouseEvent.MOUSE_CLICKED, 200, 30);
		String s = out.toString();
		// The href resolves against the page URL and onclick runs first; the FLASH area has no
		// href, hence the invalid-URL line.
		assertTrue(s.endsWith("eval: click()\nshowDocument file:" + dir + "/town.html _self\n"), s);
		mouse(MouseEvent.MOUSE_MOVED, 200, 80);
		mouse(MouseEvent.MOUSE_CLICKED, 200, 80);
		assertTrue(out.toString().endsWith("eval: nolink()\nInvalid URL:null\n"));
	}

	@Test
	void startHidesHideTagAndFlashesFlashTag() throws Exception {
		assertEquals(SEA, paint().getRGB(250, 30));
		assertFalse(map.syms.scan(250, 30));
		// symAt(2) is the third area, the one tagged FLASH.
		assertEquals(List.of(map.syms.symAt(2)), map.syms.flasher.flashList);
	}

	@Test
	void pageCallsAddHideShowAndFlash() throws Exception {
		map.JSAddArea("coords=100,120 shape=2,5,4 id=new alt='New'");
		assertEquals(Color.yellow.getRGB(), paint().getRGB(100, 122));
		map.JSHide("grp");
		assertFalse(map.syms.scan(200, 30));
		// The test expects an empty tag to show every symbol, including the one hidden at start.
		map.JSShow("");
		assertTrue(map.syms.scan(250, 30));
		map.JSFlash("new");
		assertEquals(List.of(map.syms.symAt(3)), map.syms.flasher.flashList);
	}

	@Test
	void destroyEndsFlasher() throws Exception {
		map.destroy();
		// Waits up to two seconds, since the flasher thread may still be running when destroy
		// returns.
		map.syms.flasher.join(2000);
		assertFalse(map.syms.flasher.isAlive());
	}
}
