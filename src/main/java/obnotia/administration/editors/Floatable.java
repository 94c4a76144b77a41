package obnotia.administration.editors;

/**
 * A view that can take part in the float-aware layout of FloatingBlockView.
 */
public interface Floatable {
  boolean isFloating();

  boolean isPositioned();

  boolean isRelative();

  int getAbsoluteX();

  int getPositionOffset();

  int computeLeftMargin();

  int computeRightMargin();

  int computeTrailingMargin();
}
