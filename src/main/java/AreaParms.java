import java.util.Hashtable;

class AreaParms extends Hashtable {           // Stores the parameters for an area
    static final String HREF = "href";
    static final String TARGET = "target";
    static final String ONMOUSEOVER = "onmouseover";
    static final String ONMOUSEOUT = "onmouseout";
    static final String ID = "id";
    static final String ALT = "alt";

    public AreaParms()
    {
	put(TARGET, "_self");
    }

    public String getS(Object k)
    {
	return (String)get(k);
    }
}
