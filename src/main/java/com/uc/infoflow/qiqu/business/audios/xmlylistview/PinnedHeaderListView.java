/*
 * Sectioned list view that sorts item clicks into four callbacks: the list's own header views, its
 * footer views, section headers and section tracks. It uses the SectionedAdapter kept by
 * setAdapter to turn a click position into section data. After the rows are drawn it paints a
 * pinned header view over them. Scroll listeners are wrapped in ScrollListenerWrapper before they
 * reach the base class, which wraps them again.
 */
package com.uc.infoflow.qiqu.business.audios.xmlylistview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class PinnedHeaderListView extends XmlyBaseListView implements AdapterView.OnItemClickListener {
    private int headerCount;
    private PinnedHeader pinnedHeader;
    private SectionedAdapter sectionAdapter;
    private int widthMode;
    private int heightMode;
    private int headerOffset;
    private PinnedHeaderListView.OnItemClickListener itemClickListener;

    public PinnedHeaderListView(Context context, IUiObserver iUiObserver) {
        super(context, iUiObserver);
    }

    @Override
    public final void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Only a SectionedAdapter is kept for click mapping; any other adapter leaves
        // sectionAdapter unchanged.
        if (adapter instanceof SectionedAdapter) {
            this.sectionAdapter = (SectionedAdapter) adapter;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        this.heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    }

    @Override
    public final void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        super.setOnScrollListener(new ScrollListenerWrapper(this, onScrollListener));
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // The header is drawn after the children so it covers the rows. Save and restore stop its
        // offset and clip from reaching later drawing.
        super.dispatchDraw(canvas);
        if (this.pinnedHeader != null) {
            canvas.save();
            canvas.translate(0.0f, this.headerOffset);
            canvas.clipRect(0, 0, this.pinnedHeader.width, this.pinnedHeader.height);
            this.pinnedHeader.view.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Callbacks fire only when a listener is set; otherwise each case returns with no effect.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Read on every click, so the current number of header views is used.
        this.headerCount = getHeaderViewsCount();
        if (position < this.headerCount) {
            if (this.itemClickListener != null) {
                this.itemClickListener.onHeaderClick(adapterView, view, position, id);
                return;
            }
            return;
        }
        // Footer positions are reported relative to the first footer. Example: with one header
        // view and 7 adapter rows, footers start at 8, so a click at 8 reports footer 0.
        if (this.sectionAdapter != null && position >= this.headerCount + this.sectionAdapter.getCount()) {
            if (this.itemClickListener != null) {
                this.itemClickListener.onFooterClick(adapterView, view, (position - this.headerCount) - this.sectionAdapter.getCount(), id);
                return;
            }
            return;
        }
        // adapterPosition is the adapter position. In PinnedHeaderAdapter, positionInSection 0 is
        // the section header and items start at 1.
        int adapterPosition = position - this.headerCount;
        int section = this.sectionAdapter.getSectionForPosition(adapterPosition);
        int positionInSection = this.sectionAdapter.getPositionInSection(adapterPosition);
        if (this.sectionAdapter.isSectionHeader(adapterPosition)) {
            if (this.itemClickListener != null) {
                this.itemClickListener.onSectionClick(adapterView, view, section, id);
                return;
            }
            return;
        }
        if (this.itemClickListener != null) {
            this.itemClickListener.onSectionItemClick(adapterView, view, section, positionInSection, id);
        }
    }

    /**
     * The pinned view, plus the width and height used as its clip rectangle.
     */
    final class PinnedHeader {
        public View view;
        public int height;
        public int width;

    }

    /**
     * Receives the four kinds of click. Footer positions are relative to the first footer, and
     * item clicks carry a section index and a position within that section.
     */
    public interface OnItemClickListener {
        void onHeaderClick(AdapterView adapterView, View view, int position, long id);

        void onFooterClick(AdapterView adapterView, View view, int position, long id);

        void onSectionClick(AdapterView adapterView, View view, int section, long id);

        void onSectionItemClick(AdapterView adapterView, View view, int section, int positionInSection, long id);
    }
}
