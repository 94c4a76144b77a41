/*
 * Lays out the children of an HTML block view using one box per child, kept in the parallel arrays
 * x, y, w and h. fitBesideFloats slides a child rightward past earlier boxes it overlaps, as long
 * as it stays within maxWidth. getClearY instead pushes a top edge down below earlier unpositioned
 * boxes. getContentHeight and getPositionedBottom derive heights from the laid-out spans, and
 * layoutChild fills the spans and offsets arrays one child at a time. Each method reads
 * LayoutGuard.bypass once into a local and takes a different path when it is set.
 */
package obnotia.administration.editors;
import java.awt.Rectangle;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;

public class FloatingBlockView extends BlockView implements PositionableView {
   boolean positioned = false;
   boolean floated = false;
   int currentIndex = -1;
   /**
    * Per-child boxes indexed like the child views. fitBesideFloats and getClearY read them by
    * child index, so they must cover every index passed to those methods.
    */
   int[] x = new int[0];
   int[] y = new int[0];
   int[] w = new int[0];
   int[] h = new int[0];
   /**
    * Right-hand limit for fitBesideFloats: a child is not shifted if its right edge would pass
    * this value.
    */
   int maxWidth = 0;
   /**
    * Scratch rectangles that every getClearY call overwrites, so concurrent calls on one view
    * would share them.
    */
   Rectangle targetBounds = new Rectangle();
   Rectangle childBounds = new Rectangle();

   // Moves the child at index to the right of overlapping earlier children; returns its y when it does not fit.
   int fitBesideFloats(int start, int index) {
      // When the flag is set and start is below index, the method returns after the first earlier
      // child, giving the inner-size flag (1 or 0) as its result.
      boolean bypass = LayoutGuard.bypass;
      int targetX = this.x[index];
      int targetY = this.y[index];
      int targetWidth = this.w[index];
      int targetHeight = this.h[index];
      Rectangle target = new Rectangle(targetX, targetY, targetWidth, targetHeight);
      int i = start;
      int result;
      while (i < index) {
         View view = this.getView(i);
         int childX = this.x[i];
         int childY = this.y[i];
         int childWidth = this.w[i];
         int childHeight = this.h[i];
         // Nonzero when the earlier child's size should come from a nested view rather than from
         // its stored box.
         result = ViewUtilities.usesFirstInnerSize(view) ? 1 : 0;
         if (bypass) {
            return result;
         }
         sizes: {
            if (!bypass) {
               if (result != 0) {
                  // The preferred width and height of the first grandchild replace the stored w
                  // and h; the labeled break then skips the second-size check.
                  childWidth = (int) view.getView(0).getView(0).getPreferredSpan(0);
                  childHeight = (int) view.getView(0).getView(0).getPreferredSpan(1);
                  if (!bypass) {
                     break sizes;
                  }
               }
               // Otherwise the second grandchild's preferred spans are used if that flag is set;
               // if neither flag is set, the stored box stands.
               result = ViewUtilities.usesSecondInnerSize(view) ? 1 : 0;
            }
            if (!bypass) {
               if (result != 0) {
                  childWidth = (int) view.getView(0).getView(1).getPreferredSpan(0);
                  result = (int) view.getView(0).getView(1).getPreferredSpan(1);
                  childHeight = result;
               }
            } else {
               childHeight = result;
            }
         }
         Rectangle child = new Rectangle(childX, childY, childWidth, childHeight);
         if (!bypass) {
            // Only overlapping earlier boxes move the target. The target rectangle was captured
            // before the loop, so later tests use its starting position.
            if (child.intersects(target)) {
               float remaining = this.w[index] - childWidth;
               // The minimum compared here is the earlier view's horizontal minimum span, not the
               // target's.
               float minimumSpan = view.getMinimumSpan(0);
               int value = remaining > minimumSpan ? 1 : remaining == minimumSpan ? 0 : -1;
               if (bypass) {
                  return value;
               }
               // Too little width would remain beside the earlier box, so the target's y is
               // returned and its box is left as it was.
               if (value < 0) {
                  value = this.y[index];
                  return value;
               }
               // The childWidth terms cancel, so this is the target's current right edge, x[index]
               // + w[index].
               value = this.x[index] + childWidth + this.w[index] - childWidth;
               if (bypass) {
                  return value;
               }
               if (value > this.maxWidth) {
                  value = this.y[index];
                  return value;
               }
               // Example: target x=0, w=300, overlapping child width 100, minimum span 50,
               // maxWidth 400. Here 200 > 50 and 300 ≤ 400, so the target becomes x=100, w=200.
               this.x[index] += childWidth;
               this.w[index] = this.w[index] - childWidth;
               if (bypass) {
                  value = this.y[index];
                  return value;
               }
            }
            i++;
         }
         if (bypass) {
            break;
         }
      }
      // Reached when every overlap could be shifted past, or when start is not below index.
      result = 0;
      return result;
   }

   // Specified height if set, else the bottom of the last child that is neither floated nor positioned.
   float getContentHeight() {
      boolean bypass = LayoutGuard.bypass;
      float specified = this.getSpecifiedHeight();
      float height = specified;
      if (!bypass) {
         // A specified height of -1 means none is set; any other value is returned as is.
         if (height != -1.0F) {
            return specified;
         }
         height = 0.0F;
      }
      float bottom = height;
      int i = 0;
      // The last qualifying child wins, not the tallest one. With no such child, or no children,
      // the result is 0.
      while (i < this.getViewCount()) {
         View view = this.getView(i);
         if (!bypass) {
            if (!ViewUtilities.isFloated(view, this.getStyleSheet())) {
               int value = ViewUtilities.isPositioned(view, this.getStyleSheet()) ? 1 : 0;
               if (!bypass) {
                  if (value == 0) {
                     // Bottom edge from the current layout, for example offset 40 plus span 25
                     // gives 65.
                     value = this.getSpan(1, i) + this.getOffset(1, i);
                     bottom = value;
                  }
               } else {
                  bottom = value;
               }
            }
            i++;
         }
         if (bypass) {
            break;
         }
      }
      return bottom;
   }

   // Returns the y below which the child at index no longer overlaps earlier in-flow children.
   int getClearY(int start, int index, int[] offsets, int[] spans, int top) {
      boolean bypass = LayoutGuard.bypass;
      int first = start;
      if (!bypass) {
         // A start of -1 means scanning from the first child.
         if (first == -1) {
            start = 0;
         }
         // Both boxes are narrowed by 2 on each side, so side-by-side boxes that overlap by 4
         // pixels or less do not count as overlapping.
         this.targetBounds.x = this.x[index] + 2;
         this.targetBounds.y = top;
         this.targetBounds.width = this.w[index] - 4;
         this.targetBounds.height = this.h[index];
         first = start;
      }
      int i = first;
      int value;
      while (i < index) {
         value = this.getView(i) instanceof PositionableView ? 1 : 0;
         if (bypass) {
            return value;
         }
         advance: {
            skipChild: {
               positionCheck: {
                  if (!bypass) {
                     // Positioned children are skipped and never push the top down.
                     if (value != 0) {
                        value = ((PositionableView) this.getView(i)).isPositioned() ? 1 : 0;
                        if (bypass) {
                           break positionCheck;
                        }
                        if (value != 0 && !bypass) {
                           break skipChild;
                        }
                     }
                     this.childBounds.x = this.x[i] + 2;
                     this.childBounds.y = this.y[i];
                     this.childBounds.width = this.w[i] - 4;
                     this.childBounds.height = this.h[i];
                     if (bypass) {
                        break advance;
                     }
                     value = this.childBounds.height;
                  }
               }
               // Here value holds the child's height. A zero height, child width or target width
               // or height skips the child, and a child 4 wide narrows to 0.
               if (value != 0) {
                  int test = this.childBounds.width;
                  if (!bypass) {
                     if (test == 0) {
                        break skipChild;
                     }
                     test = this.targetBounds.width;
                  }
                  if (!bypass) {
                     if (test == 0) {
                        break skipChild;
                     }
                     test = this.targetBounds.height;
                  }
                  if (!bypass) {
                     if (test == 0) {
                        break skipChild;
                     }
                     // Containment or intersection in either direction counts as overlap, and the
                     // overlapping child's bottom edge is then the candidate for the new top.
                     test = this.childBounds.contains(this.targetBounds) ? 1 : 0;
                  }
                  int limit;
                  bottomCheck: {
                     if (!bypass) {
                        if (test == 0) {
                           test = this.childBounds.intersects(this.targetBounds) ? 1 : 0;
                           if (!bypass) {
                              if (test == 0) {
                                 test = this.targetBounds.contains(this.childBounds) ? 1 : 0;
                                 if (!bypass) {
                                    if (test == 0) {
                                       test = this.targetBounds.intersects(this.childBounds) ? 1 : 0;
                                       if (!bypass) {
                                          if (test == 0) {
                                             // A non-overlapping child that starts above the
                                             // target's bottom is skipped; one starting at or
                                             // below it still supplies its bottom edge as the
                                             // candidate.
                                             test = this.childBounds.y;
                                             limit = this.targetBounds.y + this.targetBounds.height;
                                             if (bypass) {
                                                break bottomCheck;
                                             }
                                             if (test < limit) {
                                                break skipChild;
                                             }
                                          }
                                          test = this.childBounds.y + this.childBounds.height;
                                       }
                                    } else {
                                       test = this.childBounds.y + this.childBounds.height;
                                    }
                                 }
                              } else {
                                 test = this.childBounds.y + this.childBounds.height;
                              }
                           }
                        } else {
                           test = this.childBounds.y + this.childBounds.height;
                        }
                     }
                     limit = top;
                  }
                  if (!bypass) {
                     // Example: top 0, target height 20, child at y 10 with height 30 intersects,
                     // so 40 ≥ 0 and top becomes 40. The top only ever moves down.
                     if (test >= limit) {
                        test = this.childBounds.y;
                        limit = this.childBounds.height;
                        top = test + limit;
                     }
                  } else {
                     top = test + limit;
                  }
               }
            }
            i++;
         }
         if (bypass) {
            break;
         }
      }
      // The targetBounds y was fixed at the incoming top, so later children are tested against
      // that position.
      value = top;
      return value;
   }

   // Lowest bottom edge among positioned children.
   int getPositionedBottom() {
      boolean bypass = LayoutGuard.bypass;
      int bottom = 0;
      int i = 0;
      int value;
      while (i < this.getViewCount()) {
         View view = this.getView(i);
         advance: {
            if (!bypass) {
               value = view instanceof PositionableView ? 1 : 0;
               if (bypass) {
                  return value;
               }
               if (value != 0) {
                  // Children that are not PositionableView, or not positioned, are stepped over.
                  int childTop = ((PositionableView) view).isPositioned() ? 1 : 0;
                  if (!bypass) {
                     if (childTop == 0) {
                        i++;
                        break advance;
                     }
                     // The vertical start comes from getTop, while the height comes from the
                     // laid-out span on the y axis.
                     childTop = ((PositionableView) view).getTop();
                  }
                  int top = childTop;
                  int span = this.getSpan(1, i);
                  if (!bypass) {
                     // Example: top 100 and span 50 give 150 if that beats the bottom found so
                     // far. The result is 0 when no child is positioned.
                     if (top + span > bottom) {
                        bottom = top + span;
                     }
                     i++;
                  }
               } else {
                  i++;
               }
            }
         }
         if (bypass) {
            break;
         }
      }
      value = bottom;
      return value;
   }

   protected void layoutChild(int targetSpan, int axis, int[] offsets, int[] spans, int index, View view, int offset) {
      boolean bypass = LayoutGuard.bypass;
      long minTotal = 0L;
      long maxTotal = 0L;
      long prefTotal = 0L;
      this.getViewCount();
      childSpan: {
         if (!bypass) {
            // Plain views take their preferred span on the requested axis. A FloatingBlockView
            // child passes its own h and y arrays to computeSpan over all of its children.
            if (!(view instanceof FloatingBlockView)) {
               spans[index] = (int) view.getPreferredSpan(axis);
               break childSpan;
            }
            spans[index] = ((FloatingBlockView) view).computeSpan(0, view.getViewCount(), ((FloatingBlockView) view).h, ((FloatingBlockView) view).y);
         }
         if (bypass) {
            spans[index] = (int) view.getPreferredSpan(axis);
         }
      }
      long preferred = prefTotal + spans[index];
      long minimum = (long) (minTotal + view.getMinimumSpan(axis));
      long maximum = (long) (maxTotal + view.getMaximumSpan(axis));
      // Positive diff means the target span has room beyond the preferred span; negative means it
      // is too small.
      long diff = targetSpan - preferred;
      float adjustment = 0.0F;
      int sign = diff < 0L ? -1 : diff == 0L ? 0 : 1;
      float range;
      ranged: {
         long left;
         long right;
         if (!bypass) {
            // When the preferred span matches the target exactly, the offset is stored and nothing
            // more is worked out.
            if (sign == 0) {
               View current = view;
               offsets[index] = offset;
               return;
            }
            left = diff;
            right = 0L;
            if (bypass) {
               range = left - right;
               break ranged;
            }
            sign = left < right ? -1 : left == right ? 0 : 1;
         }
         // Growing uses the room between preferred and maximum; shrinking uses the room between
         // preferred and minimum. For example, preferred 80, minimum 50 and target 60 give diff
         // -20 and range 30.
         if (sign > 0) {
            range = maximum - preferred;
         } else {
            left = preferred;
            right = minimum;
            range = left - right;
         }
      }
      float divisor = range;
      float ratio = divisor;
      float bound = 0.0F;
      if (!bypass) {
         if (ratio == bound) {
            float zero = 0.0F;
            if (bypass) {
               ratio = Math.min(diff / divisor, 1.0F);
               bound = -1.0F;
               Math.max(ratio, bound);
            }
         } else {
            ratio = Math.min(diff / divisor, 1.0F);
            bound = -1.0F;
            Math.max(ratio, bound);
         }
      } else {
         Math.max(ratio, bound);
      }
      View current = view;
      // On every path the child's offset is the incoming offset unchanged.
      offsets[index] = offset;
   }
}
