package gridspacing

/** The spacing between the level map's items, across and down, in pixels. */
class SquareSpacingDecoration(val horizontalSpacing: Int, val verticalSpacing: Int)
