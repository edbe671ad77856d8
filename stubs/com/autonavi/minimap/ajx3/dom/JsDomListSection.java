// Stand-in for the JavaScript page engine: one section of a <list> (header, cells, footer).
package com.autonavi.minimap.ajx3.dom;

public class JsDomListSection {
    private final JsDomNode mHeader;
    private final JsDomListCellData[] mCells;
    private final JsDomNode mFooter;

    public JsDomListSection(JsDomNode header, JsDomListCellData[] cells, JsDomNode footer) {
        mHeader = header;
        mCells = cells;
        mFooter = footer;
    }

    public JsDomNode getHeader() {
        return mHeader;
    }

    public JsDomListCellData[] getCells() {
        return mCells;
    }

    public JsDomNode getFooter() {
        return mFooter;
    }
}
