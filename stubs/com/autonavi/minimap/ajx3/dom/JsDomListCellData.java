// Stand-in for the JavaScript page engine: one cell of a <list> section, made from the template
// whose node id it names.
package com.autonavi.minimap.ajx3.dom;

public class JsDomListCellData {
    private final int mSectionIndex;
    private final int mDataIndex;
    private final long mCellNodeId;
    private final JsDomNode mNode;

    public JsDomListCellData(int sectionIndex, int dataIndex, long cellNodeId, JsDomNode node) {
        mSectionIndex = sectionIndex;
        mDataIndex = dataIndex;
        mCellNodeId = cellNodeId;
        mNode = node;
    }

    public int getSectionIndex() {
        return mSectionIndex;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public long getCellNodeId() {
        return mCellNodeId;
    }

    public JsDomNode getNode() {
        return mNode;
    }
}
