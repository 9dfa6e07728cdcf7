package model;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * One slot of the hex board: the piece type, the link counts on its six sides, its six
 * neighbours, its centre and its size (the corner distance of the drawn hexagon, which grows and
 * shrinks in the waves). radius is the corner distance of the whole slot.
 */
public final class HexCell {
    public char type;
    public int upperLeftLink;
    public int upperRightLink;
    public int lowerLeftLink;
    public int lowerRightLink;
    public int topLink;
    public int bottomLink;
    public HexCell topNeighbor;
    public HexCell bottomNeighbor;
    public HexCell upperLeftNeighbor;
    public HexCell upperRightNeighbor;
    public HexCell lowerLeftNeighbor;
    public HexCell lowerRightNeighbor;
    public float centerX;
    public float centerY;
    public float size;
    public float radius;
    /**
     * Fully opaque until changed.
     */
    public int alpha = 255;
    // Corner points as x, y pairs, computed by updateShape.
    private final float[] corners = new float[12];

    public HexCell(float centerX, float centerY, float size, float radius, char type) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.size = size;
        this.radius = radius;
        this.type = type;
    }

    /**
     * Places the six corners round the centre, 60 degrees apart from the right, so the top and
     * bottom sides are flat and face the neighbours above and below.
     */
    public void updateShape() {
        // Angles run 0, 60 … 300 degrees. With y growing downwards on the canvas the corners go
        // clockwise on screen from the rightmost one. Corners 1 and 2 share the lower y, so the
        // bottom side is flat. For size 10, corner 1 is at (centerX + 5, centerY + 8.66).
        for (int i = 0; i < 6; i++) {
            double angle = Math.toRadians(i * 60);
            corners[i * 2] = (float) (centerX + size * Math.cos(angle));
            corners[i * 2 + 1] = (float) (centerY + size * Math.sin(angle));
        }
    }

    public RectF bounds() {
        // A square of side 2 * size, taller than the flat-topped hexagon, whose height is about
        // 1.73 * size.
        return new RectF(centerX - size, centerY - size, centerX + size, centerY + size);
    }

    /**
     * Reads the corners as updateShape last set them, so call that after moving or resizing the
     * slot.
     */
    public Path path() {
        Path path = new Path();
        path.moveTo(corners[0], corners[1]);
        for (int i = 1; i < 6; i++) {
            path.lineTo(corners[i * 2], corners[i * 2 + 1]);
        }
        path.close();
        return path;
    }
}
