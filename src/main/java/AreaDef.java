class AreaDef {             // Stores the parameters for one area
    int x, y;
    int c1, c2, c3;
    AreaParms parms;

    public AreaDef()
    {
	parms = new AreaParms();
    }

    public void addToSet(MapSymbolSet set)
    {
	int newsym = set.addSymbol(x, y, c1, c2, c3);
	String id = (String)parms.get(AreaParms.ID);
	if (id != null)
	    set.addTags(newsym, id);

	set.setValue(newsym, parms);
    }
}
