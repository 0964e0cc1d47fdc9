// Stand-in for the web browser and Java plug-in that host the applet.
// It reads a page's first <applet> tag and its <param> tags, shows the
// applet in a window, and hands it its parameters, document base and
// context. showDocument writes "showDocument <url> <target>" to standard
// output. Each line on standard input, such as "JSHide grp", calls the
// applet's public method of that name with the rest of the line: that is
// the page's JavaScript calling the applet.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext {

	static final Pattern ATTRIBUTE = Pattern.compile(
		"(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

	Hashtable<String,String> params = new Hashtable<String,String>();
	URL page, codeBase;
	Applet applet;

	public static void main(String[] args) throws Exception {
		Applet a = open(args[0]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] call = line.trim().split("\\s+", 2);
			try {
				a.getClass().getMethod(call[0], String.class)
					.invoke(a, call.length > 1 ? call[1] : "");
			} catch (Exception e) {
				System.out.println("no call " + line + ": " + e);
			}
		}
	}

	// Opens the page, shows its applet and returns it started
	public static Applet open(String file) throws Exception {
		AppletViewer v = new AppletViewer();
		v.page = new File(file).toURI().toURL();
		String html = new String(Files.readAllBytes(new File(file).toPath()));
		Matcher m = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
		m.find();
		Hashtable<String,String> tag = attributes(m.group(1));
		Matcher p = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE)
			.matcher(m.group(2));
		while (p.find()) {
			Hashtable<String,String> param = attributes(p.group(1));
			v.params.put(param.get("name").toLowerCase(), param.get("value"));
		}
		v.codeBase = new URL(v.page, tag.getOrDefault("codebase", "."));
		String code = tag.get("code").replaceFirst("\\.class$", "");
		final Applet a = (Applet)Class.forName(code).getDeclaredConstructor().newInstance();
		v.applet = a;
		a.setStub(v);
		a.setPreferredSize(new Dimension(Integer.parseInt(tag.get("width")),
			Integer.parseInt(tag.get("height"))));
		Frame f = new Frame(file);
		f.add(a);
		f.pack();
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				a.stop();
				a.destroy();
				System.exit(0);
			}
		});
		f.setVisible(true);
		a.init();
		a.start();
		return a;
	}

	static Hashtable<String,String> attributes(String s) {
		Hashtable<String,String> h = new Hashtable<String,String>();
		Matcher m = ATTRIBUTE.matcher(s);
		while (m.find()) {
			String value = m.group(2) != null ? m.group(2)
				: m.group(3) != null ? m.group(3) : m.group(4);
			h.put(m.group(1).toLowerCase(), value);
		}
		return h;
	}

	// AppletStub

	public boolean isActive() { return true; }

	public URL getDocumentBase() { return page; }

	public URL getCodeBase() { return codeBase; }

	public String getParameter(String name) { return params.get(name.toLowerCase()); }

	public AppletContext getAppletContext() { return this; }

	public void appletResize(int width, int height) {}

	// AppletContext

	public AudioClip getAudioClip(URL url) { return null; }

	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

	/**
	 * Null for every name, where a browser returns the named applet on the page.
	 */
	public Applet getApplet(String name) { return null; }

	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }

	public void showDocument(URL url) { showDocument(url, "_self"); }

	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + url + " " + target);
	}

	/**
	 * Status text is dropped, where a browser shows it in its status bar.
	 */
	public void showStatus(String status) {}

	/**
	 * Streams are dropped and getStream gives null, where a browser keeps them by key.
	 */
	public void setStream(String key, InputStream stream) {}

	public InputStream getStream(String key) { return null; }

	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
