import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Hashtable;

/**
 * Parses "keyword" and "keyword=value" pairs and hands each one to the
 * action registered for its keyword.
 */
class Parser {

	public interface Action { public void action(String lval, String rval); }

	StreamTokenizer tok;
	Hashtable actab;
	int ntok;

	Parser() { actab = new Hashtable(); }

	public void addAction(String keyword, Action act) {
		actab.put(keyword.toLowerCase(),act);
	}

	private boolean isWord(int ttype) {
		return (ttype==StreamTokenizer.TT_WORD | ttype=='\'' |
						ttype=='"' | ttype=='|');
	}

	public void parse(String line) {
		setString(line);
		parseAll();
	}

	public void parseAll() {
		while (tok.ttype != StreamTokenizer.TT_EOF)
			parseNext();
	}

	public boolean parseNext() {
		// Saved before advancing so the action gets the keyword as written; lookup is
		// case-insensitive.
		String keyword = tok.sval;

		try {
			// 1st token must be a keyword
			if (tok.ttype != StreamTokenizer.TT_WORD) { // keyword expected
				System.out.println("ER 1");
				// Error paths consume a token so parseAll keeps advancing.
				ntok = tok.nextToken(); return false;
			}

			// no action registered for this keyword
			Action act = (Action) actab.get(tok.sval.toLowerCase());
			if (act == null) {
				System.out.println("ER 2");
				ntok = tok.nextToken(); return false;
			}
			ntok = tok.nextToken();

			// if not a '=', means take actions as is current (pass in null for RHS)
			if (tok.ttype != '=') {
				// The token after a bare keyword is left unread for the next call.
				act.action(keyword,null);
				return true;
			} // no value to be passed

			// if we have '=', then next token must be a word
			ntok = tok.nextToken();   // get word, or print error
			// A quoted value counts as a word; a keyword must be unquoted.
			if (isWord(tok.ttype)) {
				act.action(keyword,tok.sval);
			} // do command, passing in the value
			else {
				System.out.println("ER 3"); // next token not a word
				return false;
			}

			// get next token, and process...
			ntok = tok.nextToken(); return true;
		}

		catch (Exception e) {
			System.out.println("ER 4"); return false; }
	}

	public void setString(String line) {
		tok = new StreamTokenizer(new StringReader(line));
		tok.resetSyntax();
		// Whitespace, '=' and the quote characters below override this, so "a=b c" gives word a,
		// '=', word b, word c.
		tok.wordChars(0,255); // every character is a word character by default
		tok.ordinaryChar('=');
		tok.quoteChar('\'');
		tok.quoteChar('"');
		tok.quoteChar('|');
		tok.whitespaceChars(0,' ');
		try {
			ntok = tok.nextToken();     // roll into first token
		} catch (Exception e) {
			System.out.println("ER 5");
		}
	}
}
