/*
 * Lays out children in a grid of 4:3 cells. onMeasure picks a cell size from the given space, may
 * shrink the grid once so that the last row or column fits, and measures each child to that cell.
 * onLayout then places children in order and hides any that fall beyond the grid. The columns and
 * rows fields swap roles with the orientation value, and reservedBottom adds scrollable height.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.util.temp.Utilities;

public final class PicGridLayout extends ViewGroup {
	int columns;

	int horizontalSpacing;

	int maxItemHeight;

	int maxItemWidth;

	private int orientation;

	int reservedBottom;

	int rows;

	private boolean sizeResolved;

	int verticalSpacing;

	public PicGridLayout(Context context) {
		super(context);
		this.orientation = 0;
		this.verticalSpacing = 10;
		this.horizontalSpacing = 10;
		this.maxItemWidth = 200;
		this.maxItemHeight = 200;
		this.columns = 3;
		this.rows = 2;
		this.reservedBottom = 200;
		this.sizeResolved = false;
		this.updateOrientation();
	}

	private int updateOrientation() {
		this.orientation = Utilities.getScreenOrientation();
		return this.orientation;
	}

	/**
	 * Cell height for the given row count, capped at maxItemHeight; for example, a height of 1000
	 * with no padding, 2 rows and spacing 10 gives (1000 - 20) / 2 = 490, capped to 200.
	 */
	private int computeItemHeight(int height, int rows) {
		return Math.min((height - this.getPaddingTop()
				- this.getPaddingBottom() - this.verticalSpacing
				* rows)
				/ rows, this.maxItemHeight);
	}

	/**
	 * Leaves a gap on both outer edges as well as between cells; for example, a width of 720 with
	 * 2 columns and spacing 10 gives (720 - 30) / 2 = 345.
	 */
	private int computeItemWidth(int width, int columns) {
		return Math.min((width - this.getPaddingLeft() - this.getPaddingRight() - (columns + 1)
				* this.horizontalSpacing)
				/ columns, this.maxItemWidth);
	}

	/**
	 * Spreads the leftover width into equal gaps before, between and after cells; for example, 700
	 * available with 3 columns of 200 gives a gap of 25, so column 1 starts at 25 * 2 + 200 = 250,
	 * plus left padding.
	 */
	private int computeX(int columns, int column, int availableWidth,
			int itemWidth) {
		return (availableWidth - columns * itemWidth) / (columns + 1)
				* (column + 1) + column * itemWidth
				+ this.getPaddingLeft();
	}

	private int computeY(int row, int itemHeight) {
		return row * itemHeight + row * this.verticalSpacing
				+ this.getPaddingTop();
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		int width = this.getWidth();
		int height = this.getHeight();
		if (this.columns != 0 && this.rows != 0) {
			int column = this.columns;
			int row = this.rows;
			// For any orientation value other than 2, the rows field counts cells across and the
			// columns field counts cells down, matching onMeasure's swap for value 1.
			if (this.orientation != 2) {
				int i = column;
				column = row;
				row = i;
			}
			int childCount = this.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				int itemWidth;
				int layoutX;
				int itemHeight;
				int layoutY;
				View child = this.getChildAt(i);
				if (child != null) {
					// columnIndex is in fact the row and rowIndex the column; children past row *
					// column cells are set GONE (8), the rest VISIBLE (0).
					int columnIndex = i / column;
					int rowIndex = i % column;
					if (columnIndex >= row || rowIndex >= column) {
						child.setVisibility(8);
					} else {
						child.setVisibility(0);
						itemWidth = child.getMeasuredWidth();
						layoutX = this.computeX(column, rowIndex, width
								- this.getPaddingLeft()
								- this.getPaddingRight(), itemWidth);
						itemHeight = child.getMeasuredHeight();
						layoutY = this.computeY(columnIndex, itemHeight);
						child.layout(layoutX, layoutY, layoutX + itemWidth,
								layoutY + itemHeight);
					}
				}
			}
			return;
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.updateOrientation();
		int columns = this.columns;
		int rows = this.rows;
		if (columns == 0 || rows == 0) {
			this.setMeasuredDimension(0, 0);
			return;
		}
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int paddingLeft = this.getPaddingLeft();
		int paddingTop = this.getPaddingTop();
		int paddingRight = this.getPaddingRight();
		int paddingBottom = this.getPaddingBottom();
		// number of cells placed side by side horizontally
		int columnCount;
		int cellWidth = 0;
		int cellHeight = 0;
		int cellWidthMode = 0;//width mode of cell
		int cellHeightMode = 0;
		
		if (this.orientation == 1) {
			// A zero mode is UNSPECIFIED, so no cell size is forced and children are measured with
			// a zero UNSPECIFIED spec.
			if (modeWidth == 0 || modeHeight == 0) {
				columnCount = rows;
				rows = columns;
			} else {
				// Runs only on the first exact measure. It starts from the columns field, which
				// counts cells down here, stores the reduced count and sets sizeResolved so later
				// passes reuse it.
				if (!this.sizeResolved) {
					int availableHeight = (sizeHeight - paddingBottom);
					// 预估Item自身宽高
					int estimatedMaxItemWidth = computeItemWidth(sizeWidth,
							rows);
					int estimatedMaxItemHeight = estimatedMaxItemWidth * 3 / 4;
					// 如果所有Item总高度超过显示区域，则减少行数。
					int fitCount = columns;
					while (fitCount > 1
							&& computeY(fitCount - 1, estimatedMaxItemHeight)
									+ estimatedMaxItemHeight > availableHeight) {
						--fitCount;
					}
					columns = fitCount;
					this.columns = fitCount;
					this.sizeResolved = true;
				}
				cellWidth = computeItemWidth(sizeWidth, rows);
				// Cells keep a 4:3 ratio; for example, a width of 200 gives a height of 150.
				cellHeight = cellWidth * 3 / 4;
				cellWidthMode = MeasureSpec.EXACTLY;
				cellHeightMode = MeasureSpec.EXACTLY;
				columnCount = rows;
				rows = columns;
			}
		} else if (modeHeight == 0 || modeWidth == 0) {
			columnCount = columns;
		} else {
			// Only on the first exact measure, it drops columns until the last column's estimated
			// left edge is non-negative and its right edge stays within the width minus right
			// padding.
			if (!this.sizeResolved) {
				int availableWidth = sizeWidth - paddingRight;
				int estimatedMaxItemHeight = computeItemHeight(sizeHeight,
						rows);
				int estimatedMaxItemWidth = estimatedMaxItemHeight * 4 / 3;
				// 如果所有Item总宽度超过显示区域，则减少列数。
				while (columns > 1) {
					int x = computeX(columns, columns - 1, availableWidth,
							estimatedMaxItemWidth);
					if (x >= 0
							&& x + estimatedMaxItemWidth <= availableWidth) {
						break;
					}
					--columns;
				}
				this.columns = columns;
				this.sizeResolved = true;
			}
			cellHeight = computeItemHeight(sizeHeight, rows);
			cellWidth = cellHeight * 4 / 3;
			cellWidthMode = MeasureSpec.EXACTLY;
			cellHeightMode = MeasureSpec.EXACTLY;
			columnCount = columns;
		}

		// Measure每个子view
		int wSpec = MeasureSpec.makeMeasureSpec(cellWidth, cellWidthMode);
		int hSpec = MeasureSpec.makeMeasureSpec(cellHeight, cellHeightMode);
		int childCount = this.getChildCount();
		int itemWidth = 0;
		int itemHeight = 0;
		for (int i = 0; i < childCount; i++) {
			View v = this.getChildAt(i);
			if (v != null) {
				v.measure(wSpec, hSpec);
				itemWidth = Math.max(itemWidth, v.getMeasuredWidth());
				itemHeight = Math.max(itemHeight, v.getMeasuredHeight());
			}
		}
		int targetWidth = sizeWidth;
		int targetHeight = sizeHeight;
		// Only UNSPECIFIED dimensions are derived from the largest child; EXACTLY and AT_MOST keep
		// the given size.
		if (modeWidth == MeasureSpec.UNSPECIFIED) {
			targetWidth = itemWidth * columnCount
					+ (columnCount - 1) * this.horizontalSpacing + paddingLeft
					+ paddingRight;
		}
		if (modeHeight == MeasureSpec.UNSPECIFIED) {
			targetHeight = itemHeight * rows + (rows) * this.verticalSpacing
					+ paddingTop + paddingBottom;
		}
		int totalHeight = verticalSpacing * (rows - 1) + paddingTop
				+ paddingBottom + itemHeight * rows;
		int scrollY = 0;
		// Grows the height by however much the grid runs into the reserved bottom strip; for
		// example, a size of 1000 with 120 reserved and a total of 950 adds 70, giving 1070, so a
		// scrolling parent can lift the last row clear of the strip.
		if (this.reservedBottom > 0 && totalHeight > sizeHeight - reservedBottom) {
			scrollY = totalHeight - (sizeHeight - this.reservedBottom);
		}
		targetHeight += scrollY;
		this.setMeasuredDimension(targetWidth, targetHeight);
	}
}
