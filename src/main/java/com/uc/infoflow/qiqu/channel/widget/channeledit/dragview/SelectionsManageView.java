/*
 * Shows channel cells as fixed, selected and unselected groups in a GridView and edits them: in
 * edit mode a press held 150 ms and then moved drags a selected cell to a new slot. During a drag
 * a bitmap snapshot of the cell is drawn over the hidden real cell, and whenever its centre enters
 * another selected cell the ISelectionAdapter reorders. After each data change a one-shot pre-draw
 * listener animates the moved cells from their old offsets to zero once the new layout exists,
 * while AnimationStateListener keeps the grid disabled. setEditable swaps between two State
 * objects with different handleClick behaviour.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.uc.util.BitmapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SelectionsManageView extends GridView
{
  private static final int[] ATTRS = { android.R.attr.verticalSpacing, android.R.attr.horizontalSpacing, android.R.attr.numColumns };

  /**
   * Adapter id of the dragged cell; the drag follows the item by id because its position and its
   * child view change with each reorder.
   */
  long draggedItemId;
  /**
   * Added to the anchor row's top when the sticky title is drawn.
   */
  float secondaryOffsetY;
  /**
   * Copy of the last spacing set, returned by the getters when CellAnimations.isJellyBeanOrLater()
   * reports false.
   */
  private int fallbackVerticalSpacing;
  private int fallbackHorizontalSpacing;
  /**
   * Copied from setNumColumns; every row and column calculation below divides by it or takes a
   * remainder of it, so it must be positive before any reorder or unselect animation runs.
   */
  int numColumns;
  /** Scroll distance of the content and the heights of the two title rows, as the scroll listener measures them. */
  int scrollOffset;
  int firstTitleHeight;
  int secondaryTitleHeight;
  /**
   * Where the snapshot is drawn now; each move places it at originBounds shifted by the finger's
   * travel since the press.
   */
  private Rect dragBounds;
  private Rect originBounds;
  /**
   * Snapshot of the pressed cell, set only while a drag runs; its bitmap is recycled on release.
   */
  private BitmapDrawable dragDrawable;
  private View draggedView;
  /** The cell last tapped, taken before the tap changes the data. */
  View clickedCell;
  /**
   * Views drawn by dispatchDraw over the grid rather than added as children.
   */
  public View headerView;
  public View stickyTitleView;
  /**
   * Told about taps outside edit mode and about list changes after a reorder or unselect; may be
   * null.
   */
  public OnSelectionListener selectionListener;
  public OnScrollListener scrollListener;
  /**
   * Press point; a drag picks its cell from this point, not from the current finger position.
   */
  private int downX;
  private int downY;
  private boolean dragging;
  /**
   * Together with animating, decides whether AnimationStateListener enables the grid; a disabled
   * grid refuses new presses.
   */
  boolean layoutLocked;
  boolean animating;
  private int moveY;
  /**
   * Ids of the visible cells other than the dragged one, hit-tested as drop targets; refilled
   * after each reorder because the visible positions shift.
   */
  private List otherItemIds = new ArrayList();
  /**
   * normalState's handleClick calls onSelectedClick; editState's unselects the cell. The grid
   * starts in normal mode.
   */
  private State normalState = new SelectState();
  private State editState = new UnselectState();
  public State state = this.normalState;
  /**
   * Scale of the snapshot's bounds and the start scale of the drop animation; at 1.0 the snapshot
   * matches the cell size.
   */
  private float dragScale = 1.0F;
  private final int longPressDelayMs = 150;
  private int autoScrollStep;
  private int moveX;

  /** The cell on screen at this adapter position, or null when it is not laid out. */
  final View getCellAt(int position)
  {
    // The child index is the position minus the first visible one, e.g. position 10 with first
    // visible 8 is child 2.
    return getChildAt(position - getFirstVisiblePosition());
  }

  public SelectionsManageView(Context context)
  {
    this(context, null);
  }

  public SelectionsManageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Lets getChildDrawingOrder decide the order, so the dragged child can be drawn last.
    setChildrenDrawingOrderEnabled(true);
    setVerticalScrollBarEnabled(false);
    // Four dp rounded to pixels, e.g. density 2.0 gives (int)8.5 = 8 pixels per auto-scroll step.
    this.autoScrollStep = ((int)(4.0F * context.getResources().getDisplayMetrics().density + 0.5F));
    // Set through super because this class's own setOnItemClickListener ignores its argument.
    super.setOnItemClickListener(new ItemClickHandler(this));
    setOnScrollListener(new ScrollPositionListener(this));
  }

  /**
   * Ignores the listener, so the handler installed by the constructor stays the only item-click
   * handler.
   */
  @Override
  @Deprecated
  public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
  {
  }

  /**
   * Requires an ISelectionAdapter; any other ListAdapter fails the cast with ClassCastException
   * before the superclass sees it. The adapter learns of this grid first.
   */
  @Override
  public void setAdapter(ListAdapter adapter)
  {
    ((ISelectionAdapter)adapter).setGridView(this);
    super.setAdapter(adapter);
  }

  @Override
  public void setNumColumns(int numColumns)
  {
    super.setNumColumns(numColumns);
    this.numColumns = numColumns;
  }

  /** Whether the grid is in edit mode (dragging, click-to-unselect). */
  public final boolean isEditing()
  {
    return this.state == this.editState;
  }

  /**
   * Only changes which State is current; a drag already under way keeps running, since edit mode
   * is checked only when a drag starts.
   */
  public void setEditable(boolean editable)
  {
    this.state = (editable ? this.editState : this.normalState);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
    // ACTION_DOWN: remember the press point; returning false while disabled refuses the whole
    // gesture.
    case 0:
      this.downX = ((int)event.getX());
      this.downY = ((int)event.getY());
      if (!isEnabled())
        return false;
      break;
    // ACTION_UP: end a drag by freeing the snapshot, showing the cell again and animating it from
    // the snapshot back into its slot.
    case 1:
      if (this.dragging)
      {
        this.dragging = false;
        if ((this.dragDrawable != null) && (this.dragDrawable.getBitmap() != null))
          this.dragDrawable.getBitmap().recycle();
        this.dragDrawable = null;
        this.otherItemIds.clear();
        // Found by id, since reorders during the drag may have moved the item.
        View droppedView = findViewForId(this.draggedItemId);
        if (droppedView != null)
        {
          droppedView.setVisibility(0);
          AnimatorSet dropAnimatorSet = new AnimatorSet();
          // The cell starts offset by the gap between the snapshot's centre and its own, e.g.
          // centres at x 300 and 200 start it 100 px right, and slides to 0 over 300 ms.
          dropAnimatorSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(droppedView, "scaleX", new float[] { this.dragScale, 1.0F }), ObjectAnimator.ofFloat(droppedView, "scaleY", new float[] { this.dragScale, 1.0F }), CellAnimations.createTranslationAnimator(droppedView, this.dragBounds.centerX() - (droppedView.getRight() + droppedView.getLeft()) / 2, 0.0F, this.dragBounds.centerY() - (droppedView.getTop() + droppedView.getBottom()) / 2, 0.0F) });
          dropAnimatorSet.setDuration(300L);
          dropAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
          dropAnimatorSet.addListener(new ReorderAnimatorListener(this));
          dropAnimatorSet.start();
        }
      }
      break;
    // ACTION_MOVE: track the finger; once the press has lasted 150 ms, start a drag if idle, in
    // edit mode and enabled.
    case 2:
      this.moveX = ((int)event.getX());
      this.moveY = ((int)event.getY());
      // Dragging starts only once the press has lasted 150 ms
      if (event.getEventTime() - event.getDownTime() < 150L)
        break;
      // Any movement of at least one pixel from the press point is enough.
      if ((!this.dragging) && ((this.state instanceof UnselectState)) && (isEnabled()) && (Math.abs(this.moveX - this.downX) + Math.abs(this.moveY - this.downY) > 0))
      {
        int position = pointToPosition(this.downX, this.downY);
        // Only SELECTED cells can be dragged; fixed cells, titles and unselected cells are left to
        // the superclass.
        if (((ISelectionAdapter)getAdapter()).getType(position) == CellType.SELECTED)
        {
          this.draggedView = getChildAt(position - getFirstVisiblePosition());
          this.draggedItemId = getItemIdAt(position);
          View sourceView = this.draggedView;
          int width = sourceView.getWidth();
          int height = sourceView.getHeight();
          int top = sourceView.getTop();
          int left = sourceView.getLeft();
          // Draw the cell into a bitmap so the snapshot can float freely above the grid.
          Bitmap bitmap = BitmapUtils.createBitmap(sourceView.getWidth(), sourceView.getHeight(), Bitmap.Config.ARGB_8888);
          sourceView.draw(new Canvas(bitmap));
          BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
          this.originBounds = new Rect(left, top, left + (int)(width * this.dragScale), top + (int)(height * this.dragScale));
          this.dragBounds = new Rect(this.originBounds);
          drawable.setBounds(this.dragBounds);
          this.dragDrawable = drawable;
          // INVISIBLE (4) hides the real cell while keeping its slot in the layout.
          this.draggedView.setVisibility(4);
          this.dragging = true;
          // Drop targets are all other visible cells.
          collectOtherItemIds(this.draggedItemId);
        }
      }
      if (this.dragging)
      {
        // E.g. origin left 100 and a move 40 px right of the press puts the snapshot's left at
        // 140.
        this.dragBounds.offsetTo(this.originBounds.left + (this.moveX - this.downX), this.originBounds.top + (this.moveY - this.downY));
        this.dragDrawable.setBounds(this.dragBounds);
        invalidate();
        // Runs after dragBounds is updated, since the target is hit-tested at the new centre.
        reorderDraggedItem();
        Rect bounds = this.dragBounds;
        int scrollOffset = computeVerticalScrollOffset();
        int viewHeight = getHeight();
        int scrollExtent = computeVerticalScrollExtent();
        int scrollRange = computeVerticalScrollRange();
        int dragTop = bounds.top;
        int dragHeight = bounds.height();
        // Scroll the grid while the dragged cell touches its top or bottom edge
        if ((dragTop <= 0) && (scrollOffset > 0))
          smoothScrollBy(-this.autoScrollStep, 0);
        else if ((dragHeight + dragTop >= viewHeight) && (scrollOffset + scrollExtent < scrollRange))
          smoothScrollBy(this.autoScrollStep, 0);
        // Returning false keeps the superclass from scrolling or firing clicks during a drag.
        return false;
      }
      break;
    }
    return super.onTouchEvent(event);
  }

  /**
   * Remaps the draw order so the dragged child comes last, e.g. 5 children with the dragged one at
   * index 2 draw as 0, 1, 3, 4, 2; with no dragged child on screen the default order is used.
   */
  @Override
  protected int getChildDrawingOrder(int childCount, int drawingPosition)
  {
    int draggedIndex = getPositionForId(this.draggedItemId) - getFirstVisiblePosition();
    if (draggedIndex >= 0)
    {
      // The dragged child is drawn last so it stays on top
      if (drawingPosition == -1 + childCount)
        drawingPosition = draggedIndex;
      else if (draggedIndex <= drawingPosition)
        drawingPosition++;
    }
    else
      drawingPosition = super.getChildDrawingOrder(childCount, drawingPosition);
    return drawingPosition;
  }

  /**
   * Finds the first other visible SELECTED cell whose bounds contain the snapshot's centre, has
   * the adapter move the dragged item to that position, tells the listener, and queues the shift
   * animation for the next frame.
   */
  private void reorderDraggedItem()
  {
    // Refetched by id because earlier reorders can put the item in a different child.
    this.draggedView = findViewForId(this.draggedItemId);
    Iterator iterator = this.otherItemIds.iterator();
    View targetView;
    while (true)
    {
      if (!iterator.hasNext())
      {
        targetView = null;
        break;
      }
      Long itemId = (Long)iterator.next();
      targetView = findViewForId(itemId.longValue());
      // Skip targets that are off screen, don't contain the centre, or aren't SELECTED, so a drag
      // never enters the fixed or unselected groups.
      if ((targetView == null) || (this.dragBounds.centerX() < targetView.getLeft()) || (this.dragBounds.centerY() < targetView.getTop()) || (this.dragBounds.centerX() > targetView.getRight()) || (this.dragBounds.centerY() > targetView.getBottom()) || (((ISelectionAdapter)getAdapter()).getType(getPositionForId(itemId.longValue())) != CellType.SELECTED))
        continue;
      break;
    }
    if ((targetView != null) && (targetView != this.draggedView))
    {
      int fromPosition = getPositionForView(this.draggedView);
      int toPosition = getPositionForView(targetView);
      ((ISelectionAdapter)getAdapter()).reorderCells(fromPosition, toPosition);
      if (this.selectionListener != null)
        this.selectionListener.onSelectionChanged(((ISelectionAdapter)getAdapter()).getSelectedList(), ((ISelectionAdapter)getAdapter()).getUnselectedList());
      // Positions just changed, so the target list is rebuilt around the item's new slot.
      collectOtherItemIds(this.draggedItemId);
      ReorderHolder reorderHolder = new ReorderHolder();
      // Added as a pre-draw listener so the animation is built after the adapter change is laid
      // out and each cell's new slot is known.
      getViewTreeObserver().addOnPreDrawListener(reorderHolder.new ReorderListener(fromPosition, toPosition));
    }
  }

  /**
   * Draws the children, then the drag snapshot over them, then the header and sticky title, which
   * are measured and laid out here on each draw.
   */
  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    super.dispatchDraw(canvas);
    if (this.dragDrawable != null)
      this.dragDrawable.draw(canvas);
    // EXACTLY (1073741824) the grid's width and UNSPECIFIED (0) height: overlays span the grid and
    // pick their own height.
    int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), 1073741824);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
    // The header is drawn only while position 0 is on screen, shifted by the first child's top so
    // it scrolls with the content.
    if ((this.headerView != null) && (this.headerView.getVisibility() == 0) && (getFirstVisiblePosition() == 0))
    {
      View firstChild = getChildAt(0);
      this.headerView.measure(widthSpec, heightSpec);
      this.headerView.layout(getLeft(), 0, getRight(), getBottom());
      canvas.save();
      canvas.translate(0.0F, firstChild.getTop());
      this.headerView.draw(canvas);
      canvas.restore();
    }
    if ((this.stickyTitleView != null) && (this.stickyTitleView.getVisibility() == 0))
    {
      // The title rides the row before the first unselected cell, e.g. first unselected 12 with 4
      // columns anchors to position 8, and is drawn only while that position is visible.
      int anchorPosition = ((ISelectionAdapter)getAdapter()).getFirstUnselectedPos() - this.numColumns;
      if ((anchorPosition >= getFirstVisiblePosition()) && (anchorPosition <= getLastVisiblePosition()))
      {
        View anchorChild = getChildAt(anchorPosition - getFirstVisiblePosition());
        float titleY = anchorChild.getTop() + this.secondaryOffsetY;
        canvas.save();
        canvas.translate(0.0F, titleY);
        this.stickyTitleView.measure(widthSpec, heightSpec);
        this.stickyTitleView.layout(getLeft(), getTop(), getRight(), getBottom());
        this.stickyTitleView.draw(canvas);
        canvas.restore();
      }
    }
  }

  /**
   * When CellAnimations.isJellyBeanOrLater() is false, the value kept by setVerticalSpacing is
   * returned instead of the superclass's.
   */
  @Override
  public int getVerticalSpacing()
  {
    return CellAnimations.isJellyBeanOrLater() ? super.getVerticalSpacing() : this.fallbackVerticalSpacing;
  }

  @Override
  public int getHorizontalSpacing()
  {
    return CellAnimations.isJellyBeanOrLater() ? super.getHorizontalSpacing() : this.fallbackHorizontalSpacing;
  }

  /**
   * Also kept locally so the getter has a value when the superclass getter isn't used.
   */
  @Override
  public void setVerticalSpacing(int verticalSpacing)
  {
    super.setVerticalSpacing(verticalSpacing);
    this.fallbackVerticalSpacing = verticalSpacing;
  }

  @Override
  public void setHorizontalSpacing(int horizontalSpacing)
  {
    super.setHorizontalSpacing(horizontalSpacing);
    this.fallbackHorizontalSpacing = horizontalSpacing;
  }

  /**
   * Picks a cell whose size stands for one grid slot: the first fixed cell, else the first
   * selected, else the first unselected; null if none of them is on screen.
   */
  private View findReferenceView()
  {
    View referenceView = findViewForId(getItemIdAt(((ISelectionAdapter)getAdapter()).getFirstFixPos()));
    if (referenceView == null)
      referenceView = findViewForId(getItemIdAt(((ISelectionAdapter)getAdapter()).getFirstSelectedPos()));
    if (referenceView == null)
      referenceView = findViewForId(getItemIdAt(((ISelectionAdapter)getAdapter()).getFirstUnselectedPos()));
    return referenceView;
  }

  /**
   * Distance between neighbouring columns, e.g. width 100 and spacing 10 give 110; 0 when no
   * reference cell is on screen.
   */
  private int getCellStepX()
  {
    View referenceView = findReferenceView();
    return referenceView == null ? 0 : getHorizontalSpacing() + referenceView.getWidth();
  }

  /**
   * Same for rows, using the reference cell's height and the vertical spacing.
   */
  final int getCellStepY()
  {
    View referenceView = findReferenceView();
    return referenceView == null ? 0 : getVerticalSpacing() + referenceView.getHeight();
  }

  /**
   * Height of the secondary title row plus spacing, or 0 when it is off screen; added or
   * subtracted when a cell crosses between the groups.
   */
  private int getSecondaryStepY()
  {
    View fillView = findViewForId(getItemIdAt(((ISelectionAdapter)getAdapter()).getFirstSecondaryFillPos()));
    return fillView == null ? 0 : fillView.getHeight() + getVerticalSpacing();
  }

  /**
   * Animates a cell that moved one slot earlier: it starts one step to the right, or, in the last
   * column, at the start of the next row, and slides to its slot. E.g. 4 columns, step 110,
   * position 7 starts at x -330 and one row down.
   */
  private Animator createShiftAnimator(int position)
  {
    View cell = findViewForId(getItemIdAt(position));
    int fromX;
    int fromY;
    // The last cell of a row comes from the start of the next row
    if ((1 + position) % this.numColumns == 0)
    {
      int stepX = -getCellStepX();
      fromX = stepX * (-1 + this.numColumns);
      fromY = 0 + getCellStepY();
    }
    else
    {
      fromX = getCellStepX();
      fromY = 0;
    }
    return CellAnimations.createTranslationAnimator(cell, fromX, 0.0F, fromY, 0.0F);
  }

  /**
   * Moves Y from fromY to toY while holding X at a one-slot offset; in the last column X points
   * back to the row start and Y ends one row lower, so the cell finishes drawn in the next slot.
   * ResetTranslationListener clears the offsets from this position on when the set ends.
   */
  private Animator createWrapAnimator(int position, int fromY)
  {
    View cell = findViewForId(getItemIdAt(position));
    int shiftX;
    int toY;
    if ((1 + position) % this.numColumns == 0)
    {
      int stepX = -getCellStepX();
      shiftX = stepX * (-1 + this.numColumns);
      fromY += getCellStepY();
      toY = getCellStepY();
    }
    else
    {
      shiftX = getCellStepX();
      toY = 0;
    }
    AnimatorSet animatorSet = CellAnimations.createTranslationAnimator(cell, shiftX, shiftX, fromY, toY);
    animatorSet.addListener(new ResetTranslationListener(this, position));
    return animatorSet;
  }

  /**
   * Runs the animators together for 300 ms with ease in and out; AnimationStateListener disables
   * the grid while they run.
   */
  private void playAnimations(List animators)
  {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animators);
    animatorSet.setDuration(300L);
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorSet.addListener(new AnimationStateListener(this));
    animatorSet.start();
  }

  /**
   * Fills otherItemIds with the ids of the visible positions except the given item's; if that item
   * is off screen its position is -1 and every visible id is kept.
   */
  private void collectOtherItemIds(long itemId)
  {
    this.otherItemIds.clear();
    int skippedPosition = getPositionForId(itemId);
    for (int position = getFirstVisiblePosition(); position <= getLastVisiblePosition(); position++)
      if (skippedPosition != position)
        this.otherItemIds.add(Long.valueOf(getItemIdAt(position)));
  }

  /**
   * -1 when no child shows the id.
   */
  private int getPositionForId(long itemId)
  {
    View view = findViewForId(itemId);
    return view == null ? -1 : getPositionForView(view);
  }

  final long getItemIdAt(int position)
  {
    return getAdapter().getItemId(position);
  }

  // Returns the child whose adapter item has the given id, or null
  final View findViewForId(long itemId)
  {
    ListAdapter adapter = getAdapter();
    for (int i = 0; i < getCount(); i++)
    {
      View child = getChildAt(i);
      // Child i shows adapter position first visible + i.
      if (adapter.getItemId(i + getFirstVisiblePosition()) == itemId)
        return child;
    }
    return null;
  }

  /**
   * Column difference, e.g. with 4 columns from 5 to 10: 2 - 1 = 1.
   */
  private int columnDelta(int fromPosition, int toPosition)
  {
    return toPosition % this.numColumns - fromPosition % this.numColumns;
  }

  /**
   * Row difference, e.g. with 4 columns from 3 to 9: 2 - 0 = 2.
   */
  private int rowDelta(int fromPosition, int toPosition)
  {
    int toRow = toPosition / this.numColumns;
    int fromRow = fromPosition / this.numColumns;
    return toRow - fromRow;
  }

  /**
   * Receives an offset; the grid keeps one in the public scrollListener field.
   */
  public static abstract interface OnScrollListener
  {
    public abstract void onScroll(int offset);
  }

  /**
   * Exists only to create ReorderListener instances.
   */
  private final class ReorderHolder
  {
    private ReorderHolder()
    {
    }

    /**
     * One-shot listener for a drag reorder from fromPosition to toPosition: the cells between them
     * each moved one slot and slide in from their old slots.
     */
    private final class ReorderListener
      implements ViewTreeObserver.OnPreDrawListener
    {
      private final int fromPosition;
      private final int toPosition;

      ReorderListener(int fromPosition, int toPosition)
      {
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
      }

      @Override
      public final boolean onPreDraw()
      {
        // Removed first so the work happens on a single frame.
        SelectionsManageView.this.getViewTreeObserver().removeOnPreDrawListener(this);
        SelectionsManageView gridView = SelectionsManageView.this;
        List animators = new LinkedList();
        // Moving forward, cells in [from, to) moved one slot earlier; only the visible part is
        // animated, e.g. from 2 to 6 with positions 0 to 11 visible animates 2, 3, 4 and 5.
        if (this.toPosition > this.fromPosition)
        {
          int lower = Math.min(this.fromPosition, this.toPosition);
          int start = Math.max(gridView.getFirstVisiblePosition(), lower);
          int upper = Math.max(this.fromPosition, this.toPosition);
          int end = Math.min(gridView.getLastVisiblePosition(), upper);
          for (int position = start; position < end; position++)
            animators.add(gridView.createShiftAnimator(position));
        }
        else
        {
          // Moving backward, cells in (to, from] moved one slot later and come from the left, or
          // from the previous row's last column when in column 0, e.g. 4 columns and step 110 give
          // x 330 and one row up.
          int upper = Math.max(this.fromPosition, this.toPosition);
          int start = Math.min(gridView.getLastVisiblePosition(), upper);
          int lower = Math.min(this.fromPosition, this.toPosition);
          int end = Math.max(gridView.getFirstVisiblePosition(), lower);
          for (int position = start; position > end; position--)
          {
            View cell = gridView.findViewForId(gridView.getItemIdAt(position));
            int fromX;
            int fromY;
            // The first cell of a row comes from the end of the previous row
            if ((position + gridView.numColumns) % gridView.numColumns == 0)
            {
              fromX = gridView.getCellStepX() * (-1 + gridView.numColumns);
              fromY = 0 + -gridView.getCellStepY();
            }
            else
            {
              fromX = -gridView.getCellStepX();
              fromY = 0;
            }
            animators.add(CellAnimations.createTranslationAnimator(cell, fromX, 0.0F, fromY, 0.0F));
          }
        }
        gridView.playAnimations(animators);
        // After the layout pass the item may be in another child, so that child is hidden again
        // while the drag continues.
        if (SelectionsManageView.this.dragging)
        {
          View dragged = SelectionsManageView.this.findViewForId(SelectionsManageView.this.draggedItemId);
          if (dragged != null)
            dragged.setVisibility(4);
        }
        // Returning true lets this frame draw.
        return true;
      }
    }
  }

  /**
   * Holds ReorderPreDrawListener, which animates the grid as the cell now last in the selected
   * group arrives from a given position.
   */
  final class ReorderSession
  {
    ReorderSession()
    {
    }

    final class ReorderPreDrawListener
      implements ViewTreeObserver.OnPreDrawListener
    {
      private int position;

      public ReorderPreDrawListener(int position)
      {
        this.position = position;
      }

      @Override
      public final boolean onPreDraw()
      {
        SelectionsManageView.this.getViewTreeObserver().removeOnPreDrawListener(this);
        SelectionsManageView gridView = SelectionsManageView.this;
        List animators = new LinkedList();
        int lastSelected = ((ISelectionAdapter)gridView.getAdapter()).getLastSelectedPos();
        if ((lastSelected >= gridView.getFirstVisiblePosition()) && (lastSelected <= gridView.getLastVisiblePosition()))
        {
          // The new last selected cell starts over its old slot, e.g. 4 columns, steps 110 by 120,
          // secondary step 50, position 13 and last selected 6: fromX = -(2 - 1) * 110 = -110 and
          // fromY = -(1 - 2) * 120 + 50 = 170.
          int fromX = -gridView.columnDelta(this.position, lastSelected) * gridView.getCellStepX();
          int fromY = -(1 + gridView.rowDelta(this.position, lastSelected)) * gridView.getCellStepY() + gridView.getSecondaryStepY();
          animators.add(CellAnimations.createTranslationAnimator(gridView.findViewForId(gridView.getItemIdAt(lastSelected)), fromX, 0.0F, fromY, 0.0F));
        }
        int offsetY;
        // If that cell opened a new row (column 0), visible unselected cells start one row up and
        // slide down; those from position + numColumns on use createWrapAnimator so they also
        // shift a slot.
        if (lastSelected % gridView.numColumns == 0)
        {
          int start = Math.max(((ISelectionAdapter)gridView.getAdapter()).getFirstUnselectedPos(), gridView.getFirstVisiblePosition());
          offsetY = 0;
          for (int current = start; current <= gridView.getLastVisiblePosition(); current++)
          {
            View cell = gridView.findViewForId(gridView.getItemIdAt(current));
            offsetY = -gridView.getCellStepY();
            if (current < gridView.numColumns + this.position)
              animators.add(CellAnimations.createTranslationAnimator(cell, 0.0F, 0.0F, offsetY, 0.0F));
            else
              animators.add(gridView.createWrapAnimator(current, offsetY));
          }
        }
        else
        {
          // Otherwise only cells from the position on shift a slot via createWrapAnimator, with no
          // vertical start offset.
          int start = Math.max(this.position, gridView.getFirstVisiblePosition());
          for (int current = start; current <= gridView.getLastVisiblePosition(); current++)
            animators.add(gridView.createWrapAnimator(current, 0));
          offsetY = 0;
        }
        // A nonzero offset also runs OffsetUpdateListener with a fraction from 1 to 0 alongside
        // the cell animations.
        if (offsetY != 0)
        {
          ValueAnimator offsetAnimator = ValueAnimator.ofFloat(new float[] { 1.0F, 0.0F });
          offsetAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
          offsetAnimator.addUpdateListener(new OffsetUpdateListener(gridView, offsetY));
          animators.add(offsetAnimator);
        }
        gridView.playAnimations(animators);
        return true;
      }
    }
  }

  /**
   * Holds UnselectedShiftListener, which animates the grid after the cell at a given position
   * leaves the selected group.
   */
  private final class UnselectedShiftHolder
  {
    private UnselectedShiftHolder()
    {
    }

    private final class UnselectedShiftListener
      implements ViewTreeObserver.OnPreDrawListener
    {
      private int position;

      public UnselectedShiftListener(int position)
      {
        this.position = position;
      }

      @Override
      public final boolean onPreDraw()
      {
        SelectionsManageView.this.getViewTreeObserver().removeOnPreDrawListener(this);
        SelectionsManageView gridView = SelectionsManageView.this;
        List animators = new LinkedList();
        int lastUnselected = ((ISelectionAdapter)gridView.getAdapter()).getLastUnselectedPos();
        // The last unselected cell starts over the old slot, e.g. 4 columns, steps 110 by 120,
        // secondary step 50, position 5 and last unselected 14: fromX = -(2 - 1) * 110 = -110 and
        // fromY = -(3 - 1 - 1) * 120 - 50 = -170.
        if ((lastUnselected >= gridView.getFirstVisiblePosition()) && (lastUnselected <= gridView.getLastVisiblePosition()))
        {
          int fromX = -gridView.columnDelta(this.position, lastUnselected) * gridView.getCellStepX();
          int fromY = -(-1 + gridView.rowDelta(this.position, lastUnselected)) * gridView.getCellStepY() - gridView.getSecondaryStepY();
          animators.add(CellAnimations.createTranslationAnimator(gridView.findViewForId(gridView.getItemIdAt(lastUnselected)), fromX, 0.0F, fromY, 0.0F));
        }
        // Selected cells from the position through the last selected moved one slot earlier.
        for (int current = Math.max(this.position, gridView.getFirstVisiblePosition()); current <= Math.min(((ISelectionAdapter)gridView.getAdapter()).getLastSelectedPos(), gridView.getLastVisiblePosition()); current++)
          animators.add(gridView.createShiftAnimator(current));
        int offsetY = 0;
        for (int current = Math.max(((ISelectionAdapter)gridView.getAdapter()).getFirstUnselectedPos(), gridView.getFirstVisiblePosition()); current <= gridView.getLastVisiblePosition(); current++)
        {
          // Only when the selected group now ends in a last column, e.g. last selected 7 with 4
          // columns, do the unselected cells start one row lower and rise into place.
          if ((((ISelectionAdapter)gridView.getAdapter()).getLastSelectedPos() + 1) % gridView.numColumns != 0)
            continue;
          offsetY = gridView.getCellStepY();
          View cell = gridView.findViewForId(gridView.getItemIdAt(current));
          animators.add(CellAnimations.createTranslationAnimator(cell, 0.0F, 0.0F, offsetY, 0.0F));
        }
        // A nonzero offset also runs ScaleUpdateListener with a fraction from 1 to 0.
        if (offsetY != 0)
        {
          ValueAnimator offsetAnimator = ValueAnimator.ofFloat(new float[] { 1.0F, 0.0F });
          offsetAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
          offsetAnimator.addUpdateListener(new ScaleUpdateListener(gridView, offsetY));
          animators.add(offsetAnimator);
        }
        gridView.playAnimations(animators);
        return true;
      }
    }
  }

  /**
   * Outside edit mode a tap is reported as an index within the selected group, e.g. position 5
   * with first selected 2 gives 3.
   */
  private final class SelectState
    implements SelectionsManageView.State
  {
    private SelectState()
    {
    }

    @Override
    public final void handleClick(int position)
    {
      if (SelectionsManageView.this.selectionListener != null)
        SelectionsManageView.this.selectionListener.onSelectedClick(position - ((ISelectionAdapter)SelectionsManageView.this.getAdapter()).getFirstSelectedPos());
    }
  }

  private final class UnselectState
    implements SelectionsManageView.State
  {
    private UnselectState()
    {
    }

    /**
     * Unselects in the adapter and notifies first, then waits for the next pre-draw so the shift
     * animation reads the new layout.
     */
    @Override
    public final void handleClick(int position)
    {
      ((ISelectionAdapter)SelectionsManageView.this.getAdapter()).unselect(position);
      if (SelectionsManageView.this.selectionListener != null)
        SelectionsManageView.this.selectionListener.onSelectionChanged(((ISelectionAdapter)SelectionsManageView.this.getAdapter()).getSelectedList(), ((ISelectionAdapter)SelectionsManageView.this.getAdapter()).getUnselectedList());
      UnselectedShiftHolder shiftHolder = new UnselectedShiftHolder();
      SelectionsManageView.this.getViewTreeObserver().addOnPreDrawListener(shiftHolder.new UnselectedShiftListener(position));
    }
  }

  /**
   * Tap strategy that setEditable swaps between the two inner states.
   */
  static abstract interface State
  {
    public abstract void handleClick(int position);
  }
}
