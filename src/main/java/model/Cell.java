package model;

import android.graphics.RectF;

/**
 * One slot of the square board: the kind of piece it holds ('f' is an empty slot, '-' a wall
 * beyond the border), the bar counts on its four sides, its centre, its half-size and its four
 * neighbours. Cells compare by identity, so the locked set holds exact cells.
 */
public final class Cell {
    public char kind;
    public int left;
    public int right;
    public int up;
    public int down;
    public float x;
    public float y;
    public float size;
    // The background slot's tint; the win wave lowers and raises it.
    public int alpha = 255;
    public boolean positioned;
    public Cell upCell;
    public Cell downCell;
    public Cell leftCell;
    public Cell rightCell;

    public Cell(float x, float y, float size, char kind) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.kind = kind;
    }

    /**
     * The default-argument form: each set bit of defaults takes that argument's default, bit 1
     * for x, 2 for y, 4 for size (all 0) and 8 for the kind ('f', an empty slot).
     */
    public Cell(char kind, int defaults) {
        // Only bit 8 is checked. x, y and size are 0 whatever the bits, and kind is used only
        // while bit 8 is clear. For example, defaults 8 gives an empty slot at the origin.
        this(0.0F, 0.0F, 0.0F, (defaults & 8) != 0 ? 'f' : kind);
    }

    public RectF bounds() {
        // The bounds form a square of side 2 × size around the centre. For example, centre (10,
        // 10) with size 4 gives 6,6 to 14,14.
        return new RectF(x - size, y - size, x + size, y + size);
    }
}
