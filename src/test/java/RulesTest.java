/*
 * Checks Parser and MapSymbolSet without a window; one recording action serves two keywords, so
 * each parse appends key=value to seen in order.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

// The rules ImageMap rests on: Parser and MapSymbolSet
class RulesTest {
	List<String> seen = new ArrayList<String>();
	Parser parser = new Parser();

	RulesTest() {
		Parser.Action record = (key, value) -> seen.add(key + "=" + value);
		parser.addAction("Area", record);
		parser.addAction("alt", record);
	}

	@Test
	void parserHandsKeywordsAndQuotedValuesToTheirActions() {
		parser.parse("area ALT='a b' alt=\"c 'd'\" alt=|e \"f\"| unknown=x alt=plain");
		// Keywords match their actions case-insensitively yet keep their written case; a bare
		// keyword gets null, and unregistered names are skipped.
		assertEquals(List.of("area=null", "ALT=a b", "alt=c 'd'", "alt=e \"f\"", "alt=plain"), seen);
	}

	@Test
	void parserSkipsAValueThatIsNotAWord() {
		parser.parse("alt== area alt=");
		assertEquals(List.of("area=null"), seen);
	}

	@Test
	void symbolSetTagsAndScan() {
		MapSymbolSet set = new MapSymbolSet();
		set.addSymbol(10, 10, 0, 5, 0);
		set.addSymbol(12, 12, 1, 5, 1);
		set.addTags(0, "Roads,TOWNS");
		set.addTags(1, "towns");
		assertTrue(set.scan(11, 11));
		assertEquals(0, set.getCurrent());
		// Tags match case-insensitively; hiding symbol 0 moves the hit to symbol 1.
		set.setVisible("roads", false);
		assertTrue(set.scan(11, 11));
		assertEquals(1, set.getCurrent());
		set.setVisible("Towns", false);
		assertFalse(set.scan(11, 11));
		assertEquals(-1, set.getCurrent());
	}
}
