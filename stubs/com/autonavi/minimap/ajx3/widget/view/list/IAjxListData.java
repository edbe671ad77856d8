// Stand-in for the JavaScript page engine: what the engine's list view asks of its data.
package com.autonavi.minimap.ajx3.widget.view.list;

import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.dom.JsAttribute;
import com.autonavi.minimap.ajx3.dom.JsDomListCellData;
import com.autonavi.minimap.ajx3.dom.JsDomListSection;
import com.autonavi.minimap.ajx3.dom.JsDomProperty;
import com.autonavi.minimap.ajx3.dom.ajxnode.AjxListCell;

public interface IAjxListData {
    void addTemplate(AjxDomNode listNode);

    void updateTemplateAttribute(long tempNodeId, long nodeId, JsAttribute attribute);

    void updateTemplateStyle(long tempNodeId, long nodeId, JsDomProperty style);

    int[] addSection(int sectionIndex, JsDomListSection section);

    int[] replaceSection(int sectionIndex, JsDomListSection section);

    int[] removeSection(int sectionIndex);

    int addCell(JsDomListCellData cellData);

    int replaceCell(JsDomListCellData cellData);

    int removeCell(int sectionIndex, int cellIndex);

    int updateCellSize(int sectionIndex, int cellIndex, AjxDomNode cellNode);

    long containsCell(AjxListCell cell);

    float getBeforeExpandCellHeight(long cellId);
}
