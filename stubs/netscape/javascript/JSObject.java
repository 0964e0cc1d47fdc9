// Stand-in for the browser plug-in's LiveConnect JSObject: the page's
// JavaScript window. No script engine runs here: eval writes the script
// it is handed to standard output as one line.
package netscape.javascript;

import java.applet.Applet;

public class JSObject {

	public static JSObject getWindow(Applet applet) { return new JSObject(); }

	/**
	 * Always null, unlike LiveConnect.
	 */
	public Object eval(String script) {
		System.out.println("eval: " + script);
		return null;
	}
}
