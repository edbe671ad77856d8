/*
 * Tests AjxListData, which flattens a JsDomList into adapter positions in this order: list header,
 * then each section's header, cells and footer, then the list footer. The helpers build a list
 * with id 9, header 2 and footer 3, plus two sections. ids reads the id at each position, so each
 * assertion compares the whole flattened order. The tests cover view types per template, style
 * updates per template, hidden cells, and adding, replacing or removing cells and sections, each
 * checked by the positions that are returned.
 */
package com.autonavi.minimap.ajx3.widget.view.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.dom.JsDomList;
import com.autonavi.minimap.ajx3.dom.JsDomListCellData;
import com.autonavi.minimap.ajx3.dom.JsDomListSection;
import com.autonavi.minimap.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.dom.JsDomProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AjxListDataTest {
    /**
     * Used as a style property key; NONE is the value whose cell leaves the positions in
     * hiddenCellsLeaveTheAdapterPositions.
     */
    private static final int DISPLAY = 1056964655;
    private static final int NONE = 1056964728;
    /**
     * Only TEMPLATE is registered with the list, carrying child node 11; OTHER_TEMPLATE marks cell
     * 102.
     */
    private static final long TEMPLATE = 1;
    private static final long OTHER_TEMPLATE = 6;

    /**
     * Each cell node gets one child whose id is ten times its own, for example cell 100 has child
     * 1000.
     */
    private static JsDomListCellData cell(int section, int index, long template, long id) {
        return new JsDomListCellData(section, index, template, new JsDomNode(id, new JsDomNode(id * 10)));
    }

    private static AjxDomNode node(long id) {
        return new JsDomNode(id).createAjxNode();
    }

    /** header, [section header, A, B, section footer], [C], footer */
    private static AjxListData list() {
        // The first section has header 20, cells 100 and 101, and footer 21; the second has no
        // header or footer, only cell 102.
        JsDomListSection s0 = new JsDomListSection(new JsDomNode(20),
                new JsDomListCellData[]{cell(0, 0, TEMPLATE, 100), cell(0, 1, TEMPLATE, 101)}, new JsDomNode(21));
        JsDomListSection s1 = new JsDomListSection(null, new JsDomListCellData[]{cell(1, 0, OTHER_TEMPLATE, 102)}, null);
        AjxDomNode template = new JsDomNode(TEMPLATE, new JsDomNode(11)).createAjxNode();
        return new AjxListData(new JsDomList(9, new AjxDomNode[]{template}, node(2),
                new JsDomListSection[]{s0, s1}, node(3)));
    }

    private static long[] ids(AjxListData data) {
        long[] ids = new long[data.getDataCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = data.getCellData(i).getId();
        }
        return ids;
    }

    @Test
    public void flattensHeaderSectionsAndFooterWithViewTypes() {
        AjxListData data = list();
        // Positions 0 to 6 hold list header, section header, two cells, section footer, the second
        // section's cell and the list footer.
        assertArrayEquals(new long[]{2, 20, 100, 101, 21, 102, 3}, ids(data));
        // Positions 2 and 3 share TEMPLATE and so share a view type, while position 5 uses
        // OTHER_TEMPLATE; the header at 1 and footer at 4 also get distinct types.
        assertEquals(data.getItemViewType(2), data.getItemViewType(3));
        assertNotEquals(data.getItemViewType(2), data.getItemViewType(5));
        assertNotEquals(data.getItemViewType(1), data.getItemViewType(4));
        assertEquals(TEMPLATE, data.getTemplate(data.getItemViewType(2)).getId());
        // For position 3 (cell 101) the enclosing section's header is at 1 and its footer at 4.
        assertArrayEquals(new int[]{1, 4}, data.getSectionHeaderAndFooter(3));
        assertEquals(1, data.getSectionPosition(5));
        // Position 0 is the list header and belongs to no section.
        assertEquals(-1, data.getSectionPosition(0));
        // A cell in the list yields the list id, 9.
        assertEquals(9, data.containsCell(data.getCellData(2)));
    }

    @Test
    public void templateStyleReachesTheCellsOfThatTemplate() {
        AjxListData data = list();
        // Only cells of TEMPLATE take the style: position 3 (cell 101) gets 7 on its first child,
        // while position 5 (cell 102, OTHER_TEMPLATE) keeps the default -1.
        data.updateTemplateStyle(TEMPLATE, 11, new JsDomProperty(DISPLAY, 7));
        assertEquals(7, data.getCellData(3).getChildren().get(0).getStyleIntValue(DISPLAY, -1, 0));
        assertEquals(-1, data.getCellData(5).getChildren().get(0).getStyleIntValue(DISPLAY, -1, 0));
    }

    @Test
    public void hiddenCellsLeaveTheAdapterPositions() {
        AjxListData data = list();
        data.getCellData(2).setStyle(new JsDomProperty(DISPLAY, NONE), true);
        // Setting the style alone is not asserted; updateCellSize is what makes the list drop cell
        // 100, so the section footer moves from 4 to 3.
        data.updateCellSize(0, 0, data.getCellData(2));
        assertArrayEquals(new long[]{2, 20, 101, 21, 102, 3}, ids(data));
        assertArrayEquals(new int[]{1, 3}, data.getSectionHeaderAndFooter(2));
    }

    @Test
    public void addsReplacesAndRemovesCellsAndSections() {
        AjxListData data = list();
        // Index 0 of section 1 lands at position 5, ahead of cell 102.
        assertEquals(5, data.addCell(cell(1, 0, TEMPLATE, 103)));
        // Replacing index 1 of section 0 swaps cell 101 at position 3 for 104.
        assertEquals(3, data.replaceCell(cell(0, 1, TEMPLATE, 104)));
        // Removing index 0 of section 0 drops cell 100 at position 2.
        assertEquals(2, data.removeCell(0, 0));
        assertArrayEquals(new long[]{2, 20, 104, 21, 103, 102, 3}, ids(data));

        JsDomListSection added = new JsDomListSection(new JsDomNode(30), new JsDomListCellData[]{cell(1, 0, TEMPLATE, 105)}, null);
        // Section index 1 starts right after footer 21, at position 4, and brings header 30 and
        // cell 105.
        assertArrayEquals(new int[]{4, 2}, data.addSection(1, added));
        assertArrayEquals(new long[]{2, 20, 104, 21, 30, 105, 103, 102, 3}, ids(data));

        JsDomListSection replaced = new JsDomListSection(null, new JsDomListCellData[]{cell(0, 0, TEMPLATE, 106)}, null);
        // The old first section (20, 104, 21) gives way to a section that holds only cell 106, at
        // position 1.
        assertArrayEquals(new int[]{1, 1}, data.replaceSection(0, replaced));
        assertArrayEquals(new long[]{2, 106, 30, 105, 103, 102, 3}, ids(data));

        // positions 2..6 of the old list are affected
        assertArrayEquals(new int[]{2, 5}, data.removeSection(1));
        assertArrayEquals(new long[]{2, 106, 103, 102, 3}, ids(data));
    }

    @Test
    public void firstSectionAddedToAListWithAHeaderGoesAfterTheHeader() {
        // No templates and no sections, only a list header and footer.
        AjxListData data = new AjxListData(new JsDomList(9, null, node(2), null, node(3)));
        JsDomListSection section = new JsDomListSection(null, new JsDomListCellData[]{cell(0, 0, TEMPLATE, 100)}, null);
        // The first section still goes after header 2, at position 1, and not at position 0.
        assertArrayEquals(new int[]{1, 1}, data.addSection(0, section));
        assertArrayEquals(new long[]{2, 100, 3}, ids(data));
    }
}
