package com.altevio.ui.layout;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Lays children out in pairs: a one-span child takes the left column and the child after it takes
 * the right column. A child whose span is not 1 takes a row of its own.
 */
public class SimpleInputLayout extends Layout {
	public static final int ALIGN_LEFT		= 1 << 0;
	public static final int ALIGN_CENTER	= 1 << 1;
	
	public int marginHeight;
	public int marginWidth;
	public int verticalSpacing;
	public int horizontalSpacing;
	public int minimumWidth;
	private int style;
	/**
	 * Holds one CompositeData per composite this layout has served. Entries are never removed.
	 */
	private Map controlCache = new HashMap();

	public SimpleInputLayout(int aStyle) {
		style = aStyle;
	}
	
	public SimpleInputLayout() {
		this(ALIGN_CENTER);
	}

	private boolean alignCenter() {
		if((style & ALIGN_CENTER) != 0)
			return true;
		return false;
	}

	private CompositeData getCompositeData(Composite aComposite) {
		CompositeData data = (CompositeData) controlCache.get(aComposite);
		if(data == null) {
			data = new CompositeData(aComposite);
			controlCache.put(aComposite, data);
		}
		return data;
	}
	
	/**
	 * A flush drops the cached children and sizes, so a change to children or layout data shows up
	 * only when aFlush is true.
	 */
	protected Point computeSize(
		Composite aComposite, 
		int aWidthHint, 
		int aHeightHint, 
		boolean aFlush) 
	{
		CompositeData cd = getCompositeData(aComposite);
		if(aFlush)
			cd.flush();
		return cd.computeSize(aWidthHint, aHeightHint);
	}

	protected void layout(Composite aComposite, boolean aFlush) {
		CompositeData cd = getCompositeData(aComposite);
		if(aFlush)
			cd.flush();
		cd.layout();
	}

	private class CompositeData {
		private Composite composite;
		private Control[] children;
		
		public Point[] pointCache;

		public CompositeData(Composite aComposite) {
			composite = aComposite;
		}

		private void checkChildren() {
			if(children == null)
				children = composite.getChildren();
		}
		
		/**
		 * Preferred sizes are cached per child index until flush. The width hint comes from the
		 * layout data: 10 characters at an average width of 7 give (10+1)*7 = 77. Without layout
		 * data the hint is SWT.DEFAULT, which lets the control choose its own width.
		 */
		public Point getCachedSize(int aPos) {
			if(pointCache == null)
				pointCache = new Point[children.length];
			Point p = pointCache[aPos];
			if(p == null) {
				int w = SWT.DEFAULT;
				Object o = children[aPos].getLayoutData();
				if(o instanceof SimpleInputData) {
					SimpleInputData sid = (SimpleInputData) o;
					if(sid.maxCharacters != -1) {
						// The GC is measured with the child's own font, so the character width
						// follows that font. It is disposed right after the metrics are read.
						GC gc = new GC(children[aPos]);
						gc.setFont(children[aPos].getFont());
						int averageCharWidth = gc.getFontMetrics().getAverageCharWidth();
						gc.dispose();
						// one extra character of width
						w = (sid.maxCharacters+1) * averageCharWidth;
					} else if(sid.maxWidth != -1) {
						w = sid.maxWidth;
					}
				}
				p = children[aPos].computeSize(w, SWT.DEFAULT);
				pointCache[aPos] = p;
			}
			return p;
		}

		/**
		 * Both caches must be cleared together, because pointCache is indexed by the positions in
		 * children.
		 */
		public void flush() {
			pointCache = null;
			children = null;
		}
		
		/**
		 * Only the width is raised to minimumWidth. The height is left as computed.
		 */
		public Point computeSize(int aWidthHint, int aHeightHint) {
			Point ret = getActualSize(aWidthHint, aHeightHint);
			if(ret.x < minimumWidth)
				ret.x = minimumWidth;
			return ret;
		}

		private int getHorizontalSpan(Object aLayoutData) {
			if(aLayoutData == null)
				return 1;
			if(aLayoutData instanceof SimpleInputData) {
				SimpleInputData sid = (SimpleInputData) aLayoutData;
				return sid.horizontalSpan;
			}
			return 1;
		}

		private boolean fillHorizontal(Object aLayoutData) {
			if(aLayoutData == null)
				return false;
			if(aLayoutData instanceof SimpleInputData) {
				SimpleInputData sid = (SimpleInputData) aLayoutData;
				return sid.fillHorizontal;
			}
			return false;
		}

		/**
		 * The hints are ignored. Width is the larger of left + horizontalSpacing + right and the
		 * widest multispan child, plus both margins. Height is the sum of the row heights plus
		 * spacing, plus the top and bottom margins.
		 */
		public Point getActualSize(int aWidthHint, int aHeightHint) {
			checkChildren();
			int curX = 0;
			int curY = 0;
			int curW = 0;
			int left = 0;
			int right = 0;
			int i = 0;

			// first get left column, single span things
			curX = marginWidth;
			curY = marginHeight;
			int defW = 0;
			for(i=0; i<children.length; i++) {
				if(getHorizontalSpan(children[i].getLayoutData()) == 1) {
					// A one-span child reads child i+1 as its partner; the last child has none.
					int partnerY = i+1 < children.length ? getCachedSize(i+1).y : 0;
					curY += Math.max(getCachedSize(i).y, partnerY);
					curY += verticalSpacing;
					defW = Math.max(getCachedSize(i).x, defW);
					i++; // skip next guy
				} else {
					// multispan
					curW = Math.max(getCachedSize(i).x, curW);
					curY += getCachedSize(i).y;
					curY += verticalSpacing;
				}
			}
			left = defW;
			
			// left is sized so get right column
			curX = marginWidth + left + horizontalSpacing;
			
			// head down until we find a node that can be set to the right
			// if we reach the end with no landing spot, we're done
			curY = marginHeight;
			// Skips the leading multispan rows to find the first left-column child. The i++ that
			// follows moves to its right-hand partner.
			for(i=0; i<children.length && getHorizontalSpan(children[i].getLayoutData()) != 1; i++) {
				curY += getCachedSize(i).y;
				curY += verticalSpacing;
			}
			i++;
			
			// if no landing spot, there is no right column, it'll take up the other's slack
			defW = 0;
			for(; i < children.length; ) {
				// The row height is the taller of the right child and its left partner at i-1, the
				// same as in the first pass.
				curY += Math.max(getCachedSize(i).y, getCachedSize(i-1).y);
				curY += verticalSpacing;
				defW = Math.max(getCachedSize(i).x, defW);
				// blindly advance one pos, just processed right view, now on left
				for(i++; i<children.length && getHorizontalSpan(children[i].getLayoutData()) != 1; i++) {
					curY += getCachedSize(i).y;
					curY += verticalSpacing;
				}
				i++;
			}
			right = defW;
				
			int neededW = (horizontalSpacing + left + right);
			curW = Math.max(neededW, curW);						
			curW += 2 * marginWidth;

			curY += marginHeight;
			return new Point(curW, curY);
		}

		public void layout() {
			checkChildren();
			int curX = 0;
			int curY = 0;
			int left = 0;
			int i = 0;
			
			// Sizes are measured with default hints, so the current composite size affects only
			// the centering offset and the fill widths.
			Point dim = getActualSize(SWT.DEFAULT, SWT.DEFAULT);

			// step 1: set left column control locations and determine size
			curX = marginWidth;
			curY = marginHeight;
			int defW = 0;
			int neededW = dim.x;
			if(neededW < minimumWidth) {
				// Half of the shortfall below minimumWidth is added to the x offset, which centers
				// the content: 300 minimum and 240 needed shift it by 30.
				curX += (minimumWidth - neededW) / 2;
				neededW = minimumWidth;
			}
			
			// adjust x's to center if there is excess width in a centering layout
			if(composite.getSize().x > neededW && alignCenter())
				curX += (composite.getSize().x - neededW) / 2;

			// iterate through all controls indicating left column controls only 1 span
			// multi-span ones are handled as encountered, that is, resetting the column
			for(i=0; i<children.length; i++) {
				children[i].setSize(getCachedSize(i));
				if(getHorizontalSpan(children[i].getLayoutData()) == 1) {
					// Centers the left child vertically against a taller right partner, using the
					// difference of their half heights; a taller left child sets the row's top.
					int partnerY = i+1 < children.length ? getCachedSize(i+1).y : 0;
					children[i].setLocation(curX, curY + Math.max(0, partnerY / 2 - getCachedSize(i).y/2));
					curY += Math.max(getCachedSize(i).y, partnerY);
					curY += verticalSpacing;
					defW = Math.max(getCachedSize(i).x, defW);
					i++; // skip next guy
				} else {
					// multispan
					if(fillHorizontal(children[i].getLayoutData())) {
						// The fill width is taken from the location that the child gets below.
						Point ps = children[i].getSize();
						ps.x = composite.getSize().x - curX;
						children[i].setSize(ps);
					}
					children[i].setLocation(curX, curY);
					curY += getCachedSize(i).y;
					curY += verticalSpacing;
				}
			}
			left = defW;

			// left is sized so set up right column
			curX += left + horizontalSpacing;
			
			// step 2: set right column control locations
			// head down until we find a node that can be set to the right
			// if we reach the end with no landing spot, we're done
			curY = marginHeight;
			for(i=0; i<children.length && getHorizontalSpan(children[i].getLayoutData()) != 1; i++) {
				curY += getCachedSize(i).y;
				curY += verticalSpacing;
			}
			
			i++; // advance one pos, already checked left
			// if no landing spot, there is no right column
			for(; i < children.length; ) {
				// iterate through all controls indicating right column controls only 1 span
				// multi-span ones are handled as encountered, that is, resetting the column

				children[i].setLocation(curX, curY);
				if(fillHorizontal(children[i].getLayoutData())) {
					// A copy, so the cached preferred size stays as it is for later passes.
					Point ps = new Point(getCachedSize(i).x, getCachedSize(i).y);
					ps.x = composite.getSize().x - children[i].getLocation().x;
					children[i].setSize(ps);
				} else {
					children[i].setSize(getCachedSize(i));					
				}
				
				curY += Math.max(getCachedSize(i).y, getCachedSize(i-1).y);
				curY += verticalSpacing;
				// blindly advance one pos, just processed right view, now on left
				for(i++; i<children.length && getHorizontalSpan(children[i].getLayoutData()) != 1; i++) {
					curY += getCachedSize(i).y;
					curY += verticalSpacing;
				}
				i++; // advance to lands on right column again
			}
			
		}
	}
}
