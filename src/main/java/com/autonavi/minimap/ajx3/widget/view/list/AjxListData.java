/*
 * Keeps the flat, position-ordered cell list behind a sectioned list view and maps section and
 * cell edits onto positions in that list. init builds everything from a JsDomList: templates
 * first, then an optional list header, then each section's header, cells and footer, then an
 * optional list footer, all in mCells, while each Section records its start position and cell
 * count. Every mutating method marks the filtered list stale, and read methods call checkValidCell
 * to rebuild mValidCells lazily. Positions returned by reads refer to the filtered list, while
 * add, replace and remove methods return positions in the unfiltered mCells. Each node id gets a
 * stable view type, and node subtrees are indexed by id in mNodeMap and mTemplateMap.
 */
package com.autonavi.minimap.ajx3.widget.view.list;

import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.dom.JsAttribute;
import com.autonavi.minimap.ajx3.dom.JsDomList;
import com.autonavi.minimap.ajx3.dom.JsDomListCellData;
import com.autonavi.minimap.ajx3.dom.JsDomListSection;
import com.autonavi.minimap.ajx3.dom.JsDomNode;
import com.autonavi.minimap.ajx3.dom.JsDomProperty;
import com.autonavi.minimap.ajx3.dom.ajxnode.AjxListCell;
import com.autonavi.minimap.ajx3.util.LogHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AjxListData implements IAjxListData {

    /**
     * Last view type handed out by getViewTypeByNodeId; it is incremented before use, so the first
     * node id seen gets 101.
     */
    private int mLastViewType = 100;

    private boolean mHasFooter = false;
    private boolean mHasHeader = false;
    private long mListNodeId = -1; // 列表节点id(js)

    private LongSparseArray<Integer> mNodeViewType = new LongSparseArray<>(); //nodeId对应的viewType
    /**
     * View type to the template node saved for it; a later save under the same view type replaces
     * the earlier one.
     */
    private SparseArray<AjxDomNode> mTemplateNodes = new SparseArray<>();

    private List<Section> mSections = new ArrayList<>();
    /**
     * Every cell in list order: list header, then each section's header, normal cells and footer,
     * then list footer. Sections address their ranges of it by sectionDataStartPos and dataCount.
     */
    private List<Cell> mCells = new LinkedList<>();

    /**
     * Filled recursively by saveNodeToMap with each cell and all of its descendants;
     * removeNodeFromMap takes the same subtree out when a cell is dropped.
     */
    private LongSparseArray<AjxDomNode> mNodeMap = new LongSparseArray<>();//保存当前列表的节点信息
    private LongSparseArray<AjxDomNode> mTemplateMap = new LongSparseArray<>(); //用于保存templates的所有nodes

    private List<Cell> mValidCells = new LinkedList<>();//过滤后的有效cell
    private boolean needUpdateValidCell = false;//当数据有新增加、删除时需要更新

    private boolean hasSectionHeader = false;//section是否有header
    private boolean hasSectionFooter = false;//section是否有footer

    /**
     * Returned instead of a position when an add, replace or remove has no position to report.
     */
    public static int EMPTY_ITEM_POSITION = -1;

    /**
     * Read by getBeforeExpandCellHeight, which yields -1 for a cell id not stored here.
     */
    private LongSparseArray<Float> mBeforeExpandCellHeightArray = new LongSparseArray<>();

    /**
     * All state comes from the given list data; see init.
     */
    public AjxListData(JsDomList dataList) {
        init(dataList);
    }

    //添加列表的模板
    @Override
    public void addTemplate(AjxDomNode listNode) {
        // Reuses the view type already tied to this node id, or assigns a new one, then stores the
        // node as that type's template, replacing any previous one.
        int viewType = getViewTypeByNodeId(listNode.getId());
        saveTemplateToMap(viewType, listNode);
    }

    //更新模板的attribute
    @Override
    public void updateTemplateAttribute(long tempNodeId, long nodeId, JsAttribute attribute) {
        updateTemplateProperty(tempNodeId, nodeId, attribute, null);
    }

    //更新模板的style
    @Override
    public void updateTemplateStyle(long tempNodeId, long nodeId, JsDomProperty style) {
        updateTemplateProperty(tempNodeId, nodeId, null, style);
    }

    /**
     * Finds the template by its view type, records the child-index path from the template root to
     * the target node, then replays that path in every cell of the same view type, so the matching
     * node in each cell copy gets the attribute or, when no attribute is given, the style. The
     * valid list is marked stale first because checkValidCell filters cells by a style value.
     */
    private void updateTemplateProperty(long tempNodeId, long nodeId, JsAttribute attribute, JsDomProperty style) {
        needUpdateValidCell();

        //根据tempNodeId，找到对应的nodeTemplate
        int viewType = getViewTypeByNodeId(tempNodeId);
        // An unknown tempNodeId gets a fresh view type on the line above, which has no template,
        // so the method stops here.
        AjxDomNode listNode = mTemplateNodes.get(viewType);
        if (listNode == null) { //没有保存template节点
            return;
        }

        // Maps tree depth to child index along the path to the target; see findNodeInTemplate for
        // a worked example.
        SparseIntArray nodePosInLevel = new SparseIntArray();
        //在node中找到对应的子节点，并且记录子节点所在的层级关系
        AjxDomNode updateNode = findNodeInTemplate(nodePosInLevel, listNode, nodeId, 0, 0);
        if (updateNode == null) {//没有找到对应nodeid的node节点
            return;
        }
        //在每个cell中更新对应节点
        for (Cell cell : mCells) {

            if (cell.mItemViewType != viewType) {//当前的本身的viewType都不相等
                continue;
            }

            // A cell whose subtree lacks a child at some level of the path is skipped.
            AjxDomNode node = findNodeInCell(cell, nodePosInLevel);
            if (node == null) {
                continue;
            }

            // The attribute takes precedence when both are given; the two public callers each pass
            // only one.
            if (attribute != null) {
                node.setAttribute(attribute, true);
            } else if (style != null) {
                node.setStyle(style, true);
            }

        }
    }

    //根据插入的section数据更改引起的section索引变动
    @Override
    public int[] addSection(int sectionIndex, JsDomListSection itemSection) {
        // Inserts a new section at sectionIndex and returns {start position in mCells, number of
        // cells added}, or {-1, -1} when sectionIndex is past the end.
        needUpdateValidCell();

        int[] sectionPosArray = {-1, -1};
        if (sectionIndex > mSections.size()) {
            return sectionPosArray;
        }

        Section section = new Section();
        boolean isUpdateSectionIndex = false;
        //更新section的数据起始位置和索引位置
        if (sectionIndex == mSections.size()) { //添加到section末端
            // Appending: the first section starts right after the list header, any other right
            // after the previous section's cells. A list footer stays last because addSectionData
            // inserts at explicit positions before it.
            section.sectionIndex = sectionIndex;
            if (sectionIndex == 0) { //添加到第一个位置
                section.sectionDataStartPos = mHasHeader ? 1 : 0; //cell起始位置
            } else {
                Section lastSection = mSections.get(sectionIndex - 1);
                section.sectionDataStartPos = lastSection.sectionDataStartPos + lastSection.dataCount; //cell起始位置
            }
        } else {
            // Inserting before an existing section: the new section takes over that section's
            // start position, and the existing sections from here on are shifted once the new data
            // is in.
            Section oldSection = mSections.get(sectionIndex);
            section.sectionDataStartPos = oldSection.sectionDataStartPos; //cell起始位置
            section.sectionIndex = sectionIndex;
            isUpdateSectionIndex = true;
        }
        section.dataCount = 0;
        //更新添加的数据
        addSectionData(section, itemSection);

        //添加section
        if (isUpdateSectionIndex) {
            mSections.add(sectionIndex, section);
            // The displaced section now sits at sectionIndex + 1, so it and every later section
            // get index + 1 and start + the new cell count. Example: inserting a 3-cell section at
            // index 1 whose old start was 5 moves the old section to index 2, start 8.
            updateSections(sectionIndex + 1, 1, section.dataCount);
        } else {
            mSections.add(section);
        }

        sectionPosArray[0] = section.sectionDataStartPos;
        sectionPosArray[1] = section.dataCount;

        return sectionPosArray;
    }

    //替换section的数据
    @Override
    public int[] replaceSection(int sectionIndex, JsDomListSection itemSection) {
        // Swaps the contents of an existing section in place, keeping its index and start
        // position, and returns {start, new cell count}. An out-of-range index is reported through
        // LogHelper, and if that call returns, {-1, -1} is returned.
        needUpdateValidCell();

        int[] sectionPosArray = {-1, -1};
        if (sectionIndex >= mSections.size()) {
            LogHelper.throwRunTimeException("can not find this section index!");
            return sectionPosArray;
        }

        Section oldSection = mSections.get(sectionIndex);
        int totalDataCount = oldSection.dataCount;
        int sectionStartPos = oldSection.sectionDataStartPos;
        //删除section的数据信息
        for (int i = oldSection.dataCount - 1; i >= 0; i--) {
            // Removing from the last cell backwards keeps sectionStartPos + i pointing at the
            // intended cell as the list shrinks. Each removed cell's node subtree also leaves
            // mNodeMap.
            Cell oldCell = mCells.remove(sectionStartPos + i);
            removeNodeFromMap(oldCell.mAjxListCell);
        }
        //重置section的信息
        oldSection.dataCount = 0;
        // Cleared so addSectionData sets them again only when the new data has a header or footer;
        // getCellPosition relies on hasHeader.
        oldSection.hasHeader = false;
        oldSection.hasFooter = false;
        //添加数据
        addSectionData(oldSection, itemSection);

        //更新后续section的索引和位置信息
        int updateDataCount = oldSection.dataCount - totalDataCount;
        // Later sections move by the size change. Example: replacing 4 cells with 6 shifts each
        // later start by 2 and leaves indexes unchanged.
        if (updateDataCount != 0) {
            updateSections(sectionIndex + 1, 0, updateDataCount);
        }

        sectionPosArray[0] = oldSection.sectionDataStartPos;
        sectionPosArray[1] = oldSection.dataCount;

        return sectionPosArray;
    }

    //删除section
    @Override
    public int[] removeSection(int sectionIndex) {
        needUpdateValidCell();

        int[] sectionPosArray = {-1, -1};
        // Size before removal, used for the second returned value.
        int total = mCells.size();
        if (sectionIndex >= mSections.size()) {
            LogHelper.throwRunTimeException("removeSection() can not find this section!!");
            return sectionPosArray;
        }

        Section oldSection = mSections.get(sectionIndex);
        int totalDataCount = oldSection.dataCount;
        int sectionStartPos = oldSection.sectionDataStartPos;
        for (int i = oldSection.dataCount - 1; i >= 0; i--) {
            Cell oldCell = mCells.remove(sectionStartPos + i);
            removeNodeFromMap(oldCell.mAjxListCell);
        }

        mSections.remove(sectionIndex);

        // Later sections each drop one index and move back by the removed cell count.
        updateSections(sectionIndex, -1, 0 - totalDataCount);

        sectionPosArray[0] = sectionStartPos;
        // The second value counts cells from the removed section's start to the end of the list
        // before removal: the removed cells plus everything after them, including any list footer.
        sectionPosArray[1] = total - sectionStartPos;
        return sectionPosArray;
    }

    //根据插入的数据更改引起的cell索引变动
    @Override
    public int addCell(JsDomListCellData listCellData) {
        // Inserts a normal cell at dataIndex inside its section and returns its position in
        // mCells, or EMPTY_ITEM_POSITION for null data or an unknown section.
        needUpdateValidCell();

        int updatePos = EMPTY_ITEM_POSITION;

        if (listCellData != null) {
            int sectionIndex = listCellData.getSectionIndex();
            int cellIndex = listCellData.getDataIndex();

            if (sectionIndex >= mSections.size()) {
                return updatePos;
            }

            NormalCell cell = new NormalCell();
            cell.mAjxListCell = new AjxListCell(listCellData);
            cell.mItemViewType = getViewTypeByNodeId(listCellData.getCellNodeId());

            Section section = mSections.get(sectionIndex);
            cell.mBelongSection = section;
            // The position counts past the section header when there is one; see getCellPosition.
            updatePos = getCellPosition(section, cellIndex);

            mCells.add(updatePos, cell);
            // Makes the new cell's node subtree findable by id through findNodeById.
            saveNodeToMap(cell.mAjxListCell);

            //更新section的信息
            section.dataCount++;
            //更新后续section的位置信息
            updateSections(section.sectionIndex + 1, 0, 1);
        }

        return updatePos;
    }

    //替换某一位置的cell数据
    @Override
    public int replaceCell(JsDomListCellData cellData) {
        // Replaces the cell at dataIndex of its section with a new normal cell and returns its
        // mCells position. Section sizes and later start positions do not change.
        needUpdateValidCell();

        int sectionIndex = cellData.getSectionIndex();
        int cellIndex = cellData.getDataIndex();

        NormalCell cell = new NormalCell();
        cell.mAjxListCell = new AjxListCell(cellData);
        cell.mItemViewType = getViewTypeByNodeId(cellData.getCellNodeId());

        Section section = mSections.get(sectionIndex);
        int updatePos = getCellPosition(section, cellIndex);
        if (updatePos < 0 || updatePos >= mCells.size()) {
            LogHelper.throwRunTimeException("No cell here!");
            return EMPTY_ITEM_POSITION;
        }
        Cell oldCell = mCells.get(updatePos);
        mCells.set(updatePos, cell);
        // Old subtree ids are removed before the new ones are added, so an id present in both
        // cells stays mapped to the new node.
        removeNodeFromMap(oldCell.mAjxListCell);
        saveNodeToMap(cell.mAjxListCell);


        cell.mBelongSection = section;

        return updatePos;
    }

    //删除某一位置的cell
    @Override
    public int removeCell(int sectionIndex, int cellIndex) {
        // Removes the cell at dataIndex of its section and returns its former mCells position; the
        // section shrinks by one and later sections move back by one.
        needUpdateValidCell();
        Section section = mSections.get(sectionIndex);
        int removePos = getCellPosition(section, cellIndex);
        // A negative position is returned as is, while a position past the end returns
        // EMPTY_ITEM_POSITION, each after reporting through LogHelper.
        if (removePos < 0) {
            LogHelper.throwRunTimeException("remove cell error: " + removePos + " ,sectionIndex: " + sectionIndex + " ,cellIndex: " + cellIndex);
            return removePos;
        } else if (removePos >= mCells.size()) {
            LogHelper.throwRunTimeException("remove cell error: " + removePos + " , total: " + mCells.size() + " ,sectionIndex: " + sectionIndex + " ,cellIndex: " + cellIndex);
            return EMPTY_ITEM_POSITION;
        }

        Cell removeCell = mCells.remove(removePos);

        removeNodeFromMap(removeCell.mAjxListCell);

        //更新Section的dataCount和后续section的位置
        section.dataCount--;
        updateSections(sectionIndex + 1, 0, -1);


        return removePos;
    }

    //只标记需要更新有效cell，不返回具体位置
    @Override
    public int updateCellSize(int sectionIndex, int cellIndex, AjxDomNode cellNode) {
        needUpdateValidCell();
        return EMPTY_ITEM_POSITION;
    }

    //查找当前列表中是否包含该cell节点
    @Override
    public long containsCell(AjxListCell ajxListCell) {
        // Compares by identity against the valid list as last built by checkValidCell, and answers
        // with this list's node id, or -1 when absent.
        for (Cell cell : mValidCells) {
            if (cell.mAjxListCell == ajxListCell) {
                return mListNodeId;
            }
        }
        return -1;
    }

    //初始化列表数据
    public void init(JsDomList dataList) {

        // Resets every structure so that a second call reloads the instance from scratch.
        // mLastViewType is not reset.
        mHasHeader = false;
        mHasFooter = false;

        mNodeViewType.clear();
        mTemplateNodes.clear();
        mCells.clear();
        mSections.clear();
        mNodeMap.clear();
        mTemplateMap.clear();

        needUpdateValidCell();

        //添加模板
        AjxDomNode[] nodeTemplates = dataList.getTemplates();
        // Templates are registered first, so their node ids get view types before header, section
        // and footer nodes.
        if (nodeTemplates != null && nodeTemplates.length > 0) {//模板
            for (AjxDomNode templateNode : nodeTemplates) {
                if (templateNode == null) {
                    continue;
                }
                int viewType = getViewTypeByNodeId(templateNode.getId());
                saveTemplateToMap(viewType, templateNode);
            }
        }
        //添加header
        AjxDomNode headerNode = dataList.getHeader();
        if (headerNode != null) {
            int viewType = getViewTypeByNodeId(headerNode.getId());
            ListHeaderCell cell = new ListHeaderCell();
            cell.mItemViewType = viewType;
            // The list header is cell 0 and belongs to no section: mBelongSection stays null,
            // which checkValidCell and getSectionPosition use to skip it.
            cell.mAjxListCell = new AjxListCell((JsDomNode) headerNode.getData(), -1, 0);

            saveTemplateToMap(viewType, headerNode);

            cell.mAjxListCell.setIsHeaderOrFooter();
            headerNode.setIsHeaderOrFooter();

            mCells.add(cell);
            saveNodeToMap(cell.mAjxListCell);
            mHasHeader = true;
        }
        //添加section
        JsDomListSection[] listSections = dataList.getSections();
        if (listSections != null) {
            int sectionSize = listSections.length;
            for (int sectionIndex = 0; sectionIndex < sectionSize; sectionIndex++) {
                Section section = new Section();
                section.sectionIndex = sectionIndex;

                if (section.sectionIndex == 0) {
                    // Example: with a list header, section 0 starts at 1. If it holds a header and
                    // 3 cells, its dataCount is 4 and section 1 starts at 5.
                    section.sectionDataStartPos = mHasHeader ? 1 : 0; //cell起始位置
                } else {
                    Section lastSection = mSections.get(sectionIndex - 1);
                    section.sectionDataStartPos = lastSection.sectionDataStartPos + lastSection.dataCount; //cell起始位置
                }

                //更新section的数据
                addSectionData(section, listSections[sectionIndex]);

                // Added after addSectionData so the next iteration reads this section's final
                // dataCount when computing its start.
                mSections.add(section);
            }
        }
        //添加footer
        AjxDomNode footNode = dataList.getFooter();
        if (footNode != null) {
            int viewType = getViewTypeByNodeId(footNode.getId());
            ListFooterCell cell = new ListFooterCell();
            cell.mItemViewType = viewType;
            cell.mAjxListCell = new AjxListCell((JsDomNode) footNode.getData(), -2, 0);

            saveTemplateToMap(viewType, footNode);

            cell.mAjxListCell.setIsHeaderOrFooter();
            footNode.setIsHeaderOrFooter();

            // Appended last; later section and cell inserts use explicit positions that land
            // before it.
            mCells.add(cell);
            saveNodeToMap(cell.mAjxListCell);
            mHasFooter = true;
        }

        // Reported by containsCell when a cell is found.
        mListNodeId = dataList.getId();


    }

    //列表是否还有头部
    public boolean isHasHeader() {
        return mHasHeader;
    }

    public boolean isHasFooter() {
        return mHasFooter;
    }

    //返回列表的数据个数
    int getDataCount() {
        // Count of valid cells, which is the list size callers see.
        checkValidCell();
        return mValidCells.size();
    }

    //返回某一位置的item类型
    public int getItemViewType(int position) {
        checkValidCell();
        // position indexes mValidCells, not mCells.
        Cell cellItem = mValidCells.get(position);
        return cellItem.mItemViewType;
    }

    //返回某一位置的cell数据
    public AjxListCell getCellData(int position) {
        checkValidCell();
        Cell cellItem = mValidCells.get(position);
        return cellItem.mAjxListCell;
    }

    //返回cellId的position
    int getCellPosition(long cellId) {
        checkValidCell();
        // Linear search by cell id in the filtered list; returns -1 when absent.
        for (int i = 0; i < mValidCells.size(); i++) {
            AjxListCell cellData = mValidCells.get(i).mAjxListCell;
            if (cellData != null) {
                if (cellData.getId() == cellId) {
                    return i;
                }
            }
        }
        return -1;
    }

    //返回某一viewType的模板
    public AjxDomNode getTemplate(int itemViewType) {
        return mTemplateNodes.get(itemViewType);
    }

    //获取section的header和footer位置
    public int[] getSectionHeaderAndFooter(int pos) {
        // Returns {header position, footer position} in the filtered list for the section holding
        // pos, with -1 for each one that is absent.
        checkValidCell();

        int[] headerFooter = {-1, -1};
        if (pos < 0 || pos >= mValidCells.size()) {
            LogHelper.throwRunTimeException("get wrong list cell index!!");
            return headerFooter;
        }
        Cell currCell = mValidCells.get(pos);
        Section section = currCell.mBelongSection;
        // The list header and footer belong to no section.
        if (section == null) {
            return headerFooter;
        }

        // Reported only when the section holds more than one cell in total, so a section made of
        // just its header reports none. The footer is the section's last valid position: valid
        // start 4 with 3 valid cells gives 6.
        if (section.hasHeader && section.dataCount > 1) {
            headerFooter[0] = section.sectionValidStartPos;
        }
        if (section.hasFooter && section.dataCount > 1) {
            headerFooter[1] = section.sectionValidStartPos + section.validCount - 1;
        }

        return headerFooter;
    }


    //获取某一位置的section索引
    public int getSectionPosition(int pos) {
        checkValidCell();

        // Returns -1 for an out-of-range position and for the list header or footer.
        int sectionIndex = -1;
        if (pos <= -1 || pos >= mValidCells.size()) {
            return sectionIndex;
        }
        Section section = mValidCells.get(pos).mBelongSection;
        if (section != null) {
            sectionIndex = section.sectionIndex;
        }
        return sectionIndex;
    }

    //获取当前列表cell高度
    public float getCellTotalHeight(int pos) {
        // Sums the heights of valid cells before pos, which gives the top offset of pos. It reads
        // mValidCells as last built by checkValidCell.
        int size = mValidCells.size();
        float height = 0;
        if (pos >= size) {
            LogHelper.throwRunTimeException(" measure cell height index > data size");
            return 0;
        }
        for (int i = 0; i < pos; i++) {
            Cell cell = mValidCells.get(i);
            AjxListCell node = cell.mAjxListCell;
            height += node.getHeight();
        }

        return height;
    }

    //获取当前列表cell高度
    public float getCellTotalHeight() {
        // Sums the heights of every valid cell.
        float height = 0;

        for (Cell cell : mValidCells) {
            AjxListCell node = cell.mAjxListCell;
            height += node.getHeight();
        }

        return height;
    }


    /**
     * Returns a stable view type per node id and assigns the next number on first sight. Because
     * init does not reset mLastViewType, numbers keep growing across reloads.
     */
    private Integer getViewTypeByNodeId(Long nodeId) {

        Integer viewType = mNodeViewType.get(nodeId);
        if (viewType == null) {
            mLastViewType++;
            viewType = mLastViewType;
            mNodeViewType.put(nodeId, viewType);
        }

        return viewType;
    }


    /**
     * Only sets the flag; the rebuild happens on the next read through checkValidCell.
     */
    public void needUpdateValidCell() {
        needUpdateValidCell = true;
    }

    /**
     * Rebuilds mValidCells after a change. List header and footer and section header and footer
     * cells are kept every time, while a normal cell is dropped when its style value under one
     * particular key equals one particular constant. It then recomputes each section's first valid
     * position and valid count, relying on a section's cells being contiguous and sections
     * appearing in increasing index order, as mCells keeps them.
     */
    private void checkValidCell() {
        if (needUpdateValidCell) {
            needUpdateValidCell = false;
            mValidCells.clear();
            //更新valid列表，过滤掉特定样式值的普通cell
            for (Cell cell : mCells) {
                if (cell instanceof NormalCell) {
                    if (1056964728 != cell.mAjxListCell.getStyleIntValue(1056964655, -1, 0)) {
                        mValidCells.add(cell);
                    }
                } else {
                    mValidCells.add(cell);
                }
            }

            int lastSectionIndex = -1;
            int totalCellSize = mValidCells.size();
            for (int index = 0; index < totalCellSize; index++) {
                Cell cell = mValidCells.get(index);
                if (cell.mBelongSection == null) { //列表的header、footer不属于任何section
                    continue;
                }
                // The first valid cell of a section with a higher index starts a new run.
                if (cell.mBelongSection.sectionIndex > lastSectionIndex) {
                    lastSectionIndex = cell.mBelongSection.sectionIndex;
                    cell.mBelongSection.sectionValidStartPos = index;
                    cell.mBelongSection.validCount = 1;
                } else {
                    cell.mBelongSection.validCount++;
                }
            }

        }
    }

    /**
     * Depth-first search that writes the child index at each depth as it descends and overwrites
     * it with -1 when a branch fails. Example: root R with children [A, B], where B has children
     * [C, D]. Searching for D leaves {0:0, 1:1, 2:1}, because A's failure wrote 1:-1 and C's
     * failure wrote 2:-1 before B and D overwrote them.
     */
    private AjxDomNode findNodeInTemplate(SparseIntArray nodePosArray, AjxDomNode parent, long nodeId, int depth, int index) {

        //在template中查找nodeId对应的节点，并记录每一层的位置
        nodePosArray.put(depth, index);
        if (parent.getId() == nodeId) {
            return parent;
        }
        List<AjxDomNode> childNodes = parent.getChildren();
        if (childNodes != null) {
            for (int i = 0; i < childNodes.size(); i++) {
                AjxDomNode retNode = findNodeInTemplate(nodePosArray, childNodes.get(i), nodeId, depth + 1, i);
                if (retNode != null) {
                    return retNode;
                }
            }
        }

        //没有找到该node，则缓存一下，有效的位置index为-1
        nodePosArray.put(depth, -1);

        return null;
    }


    /**
     * Starts at the cell root and follows the recorded indexes from level 1, since level 0 is the
     * template root itself. A -1 level is left by a failed search deeper than the target, so the
     * walk stops there. With {0:0, 1:1, 2:1} it takes child 1, then that node's child 1.
     */
    private AjxDomNode findNodeInCell(Cell cell, SparseIntArray nodePosArray) {
        AjxDomNode node = cell.mAjxListCell;

        //在cell中根据nodePosArray找到对应的node
        for (int level = 1; level < nodePosArray.size(); level++) {
            int nodeIndex = nodePosArray.get(level);
            if (nodeIndex == -1) {
                break;
            }
            List<AjxDomNode> childNodes = node.getChildren();
            if (childNodes == null || childNodes.size() <= nodeIndex) {
                //cell中没有对应的子节点
                return null;
            }
            node = childNodes.get(nodeIndex);
        }
        return node;
    }


    //添加section数据
    private void addSectionData(Section section, JsDomListSection itemSection) {
        //添加section的header
        JsDomNode headerNode = itemSection.getHeader();
        // Header, cells and footer are each inserted at start + dataCount, with dataCount bumped
        // each time, so they land in that order inside the section's range and before any later
        // section or list footer.
        if (headerNode != null) {
            AjxDomNode ajxDomNode = headerNode.createAjxNode();
            int viewType = getViewTypeByNodeId(ajxDomNode.getId());
            SectionHeaderCell cell = new SectionHeaderCell();
            cell.mItemViewType = viewType;
            cell.mAjxListCell = new AjxListCell((JsDomNode) ajxDomNode.getData(), section.sectionIndex, -1);

            // Each section header or footer node becomes the template for its own view type.
            saveTemplateToMap(viewType, ajxDomNode);

            ajxDomNode.setIsHeaderOrFooter();
            cell.mAjxListCell.setIsHeaderOrFooter();

            mCells.add(section.sectionDataStartPos + section.dataCount, cell);
            saveNodeToMap(cell.mAjxListCell);
            section.dataCount++;
            section.hasHeader = true;

            cell.mBelongSection = section;

            hasSectionHeader = true;
        }
        //添加section的cell数据
        JsDomListCellData[] listCells = itemSection.getCells();
        // Normal cells save no template here; their view type comes from the cell node id and
        // matches a template registered under that id.
        if (listCells != null && listCells.length > 0) {
            for (JsDomListCellData cellData : listCells) {
                int viewType = getViewTypeByNodeId(cellData.getCellNodeId());
                NormalCell cell = new NormalCell();
                cell.mAjxListCell = new AjxListCell(cellData);

                cell.mItemViewType = viewType;

                mCells.add(section.sectionDataStartPos + section.dataCount, cell);
                saveNodeToMap(cell.mAjxListCell);
                section.dataCount++;

                cell.mBelongSection = section;
            }
        }
        //添加section的footer
        JsDomNode footerNode = itemSection.getFooter();
        if (footerNode != null) {
            AjxDomNode ajxDomNode = footerNode.createAjxNode();
            int viewType = getViewTypeByNodeId(ajxDomNode.getId());
            SectionFooterCell cell = new SectionFooterCell();
            cell.mItemViewType = viewType;
            cell.mAjxListCell = new AjxListCell((JsDomNode) ajxDomNode.getData(), section.sectionIndex, -2);

            saveTemplateToMap(viewType, ajxDomNode);

            ajxDomNode.setIsHeaderOrFooter();
            cell.mAjxListCell.setIsHeaderOrFooter();

            mCells.add(section.sectionDataStartPos + section.dataCount, cell);
            saveNodeToMap(cell.mAjxListCell);
            section.hasFooter = true;
            section.dataCount++;
            cell.mBelongSection = section;
            hasSectionFooter = true;
        }
    }

    //更新在数据起始位置之后的section位置信息
    private void updateSections(int updateStartIndex, int indexDifference, int posDifference) {
        // An index exactly one past the last section means nothing follows, as when editing the
        // last section; anything larger throws.
        if (updateStartIndex >= mSections.size()) {
            if (updateStartIndex != mSections.size()) { //必要检测，防止报错
                throw new RuntimeException("start index > section total index when update section start pos!!");
            } else{
                return;
            }
        }

        for (int i = updateStartIndex; i < mSections.size(); i++) {
            Section section = mSections.get(i);
            section.sectionIndex += indexDifference;
            section.sectionDataStartPos += posDifference;
        }
    }


    //获取node在列表中实际位置
    private int getCellPosition(Section section, int cellIndex) {
        // Example: a section starting at 5 with a header puts cellIndex 2 at position 8.
        int index = section.sectionDataStartPos + cellIndex;
        if (section.hasHeader) { //section加入头文件后，后续的节点位置都会发生偏移
            index += 1;
        }
        return index;
    }


    public boolean isHasSectionHeader() {
        return hasSectionHeader;
    }

    public boolean isHasSectionFooter() {
        return hasSectionFooter;
    }

    /**
     * Returns -1.0f when no height is stored for cellId.
     */
    @Override
    public float getBeforeExpandCellHeight(long cellId) {
        return mBeforeExpandCellHeightArray.get(cellId, -1.0f);
    }


    /**
     * Indexes the node and every descendant by id, depth first; an existing entry for the same id
     * is replaced.
     */
    private void saveNodeToMap(AjxDomNode node) {

        if (node == null) {
            return;
        }


        mNodeMap.put(node.getId(), node);

        List<AjxDomNode> childNodes = node.getChildren();
        if (childNodes != null && childNodes.size() > 0) {
            for (AjxDomNode child : childNodes) {
                saveNodeToMap(child);
            }
        }
    }


    /**
     * Mirrors saveNodeToMap, dropping the node and every descendant by id.
     */
    private void removeNodeFromMap(AjxDomNode node) {

        if (node == null) {
            return;
        }


        mNodeMap.remove(node.getId());

        List<AjxDomNode> childNodes = node.getChildren();
        if (childNodes != null && childNodes.size() > 0) {
            for (AjxDomNode child : childNodes) {
                removeNodeFromMap(child);
            }
        }
    }

    /**
     * Marks the node as a template, stores it as the template for viewType and indexes its whole
     * subtree in mTemplateMap.
     */
    private void saveTemplateToMap(int viewType, AjxDomNode template) {

        if (!template.isTemplate()) {
            template.setIsTemplate();
        }

        mTemplateNodes.put(viewType, template);

        saveToMap(template);
    }

    /**
     * Returns null when the id is not part of any saved template.
     */
    public AjxDomNode findTemplateByNodeId(long id) {
        return mTemplateMap.get(id, null);
    }

    /**
     * Returns null when the id is not part of any current cell.
     */
    public AjxDomNode findNodeById(long id) {
        return mNodeMap.get(id, null);
    }

    private void saveToMap(AjxDomNode node) {
        if (node == null) {
            return;
        }

        mTemplateMap.put(node.getId(), node);

        List<AjxDomNode> childNodes = node.getChildren();
        if (childNodes != null && childNodes.size() > 0) {
            for (AjxDomNode child : childNodes) {
                saveToMap(child);
            }
        }
    }

    /**
     * Counts every cell, including those filtered out of the valid list.
     */
    public int getCellCount(){
        return mCells.size();
    }

    /**
     * Returns the live map, so callers see later edits.
     */
    public LongSparseArray<AjxDomNode> getNodeMap() {
        return mNodeMap;
    }

    /**
     * Tracks one section's range in mCells (sectionDataStartPos, dataCount) and its range in the
     * valid list (sectionValidStartPos, validCount); checkValidCell fills the valid-list range.
     */
    static class Section {

        boolean hasHeader = false;//section是否有header
        boolean hasFooter = false;//section是否有footer
        int sectionIndex;//当前section的索引
        int sectionDataStartPos;//section在当前列表中总的位置的起始点，header位置也是从这里开始，当有header的时候，data的数据则向后偏移一个索引
        int dataCount = 0;//section中data的大小，包括header、list、footer的总和

        /**
         * Fields for the filtered list, set only by checkValidCell.
         */
        int sectionValidStartPos; //有效位置起始坐标
        int validCount = 0;//有效个数

    }

    /**
     * One list entry. The subclass marks the cell's role, and only NormalCell is subject to the
     * style filter in checkValidCell. mBelongSection is null for the list header and footer.
     */
    class Cell {
        int mItemViewType; //布局文件对应的唯一的viewType，普通cell就保存在templates中对应的index的viewType，section的header、footer唯一
        AjxListCell mAjxListCell; //当前模板要展示的数据
        Section mBelongSection;
    }

    /**
     * Empty subclasses serve only as role markers; checkValidCell tests for NormalCell.
     */
    private class NormalCell extends Cell {

    }

    private class ListHeaderCell extends Cell {

    }

    private class ListFooterCell extends Cell {

    }

    private class SectionHeaderCell extends Cell {

    }

    private class SectionFooterCell extends Cell {

    }

}
