// Stand-in for the JavaScript page engine: the native node of one <list> cell.
package com.autonavi.minimap.ajx3.dom.ajxnode;

import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.dom.JsDomListCellData;
import com.autonavi.minimap.ajx3.dom.JsDomNode;

public class AjxListCell extends AjxDomNode {

    public AjxListCell(JsDomListCellData data) {
        super(data.getNode());
    }

    public AjxListCell(JsDomNode node, int sectionIndex, int position) {
        super(node);
    }
}
