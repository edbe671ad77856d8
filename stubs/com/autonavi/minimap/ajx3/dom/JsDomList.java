// Stand-in for the JavaScript page engine: a <list> as JS declares it (templates, header,
// sections, footer).
package com.autonavi.minimap.ajx3.dom;

public class JsDomList {
    private final long mId;
    private final AjxDomNode[] mTemplates;
    private final AjxDomNode mHeader;
    private final JsDomListSection[] mSections;
    private final AjxDomNode mFooter;

    public JsDomList(long id, AjxDomNode[] templates, AjxDomNode header, JsDomListSection[] sections, AjxDomNode footer) {
        mId = id;
        mTemplates = templates;
        mHeader = header;
        mSections = sections;
        mFooter = footer;
    }

    public long getId() {
        return mId;
    }

    public AjxDomNode[] getTemplates() {
        return mTemplates;
    }

    public AjxDomNode getHeader() {
        return mHeader;
    }

    public JsDomListSection[] getSections() {
        return mSections;
    }

    public AjxDomNode getFooter() {
        return mFooter;
    }
}
