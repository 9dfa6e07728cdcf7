package model;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * One slot of the triangle board. orientation is 1 for a triangle pointing up and 2 for one
 * pointing down. The links are A upper left, B upper right, C lower left, D lower right, E the
 * top side of a down triangle and F the bottom side of an up triangle, with a neighbour on each.
 * radius is the drawn corner distance (it grows and shrinks in the waves), circumradius the
 * slot's. refresh marks the bounds for recomputing on the next draw.
 */
public final class TriangleCell {
    public char type;
    public int orientation;
    public int linkA;
    public int linkB;
    public int linkC;
    public int linkD;
    public int linkE;
    public int linkF;
    public TriangleCell neighborA;
    public TriangleCell neighborB;
    public TriangleCell neighborC;
    public TriangleCell neighborD;
    public TriangleCell neighborE;
    public TriangleCell neighborF;
    public float centerX;
    public float centerY;
    public float radius;
    public float circumradius;
    public boolean dirty;
    public int alpha = 255;
    /**
     * One rectangle per cell, reused rather than replaced.
     */
    public final RectF bounds = new RectF();

    public TriangleCell(int orientation, float centerX, float centerY, float radius, float circumradius, char type) {
        this.orientation = orientation;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.circumradius = circumradius;
        this.type = type;
    }

    public void refresh() {
        dirty = true;
    }

    /**
     * The triangle's three corners at radius from the centre: the apex up for orientation 1, down
     * for orientation 2.
     */
    public Path buildPath() {
        // Screen y grows downwards, so a negative offset puts the apex above the centre for
        // orientation 1.
        float apex = orientation == 1 ? -radius : radius;
        // Half the base width, radius * cos 30°. For radius 10 this is about 8.66.
        float halfWidth = (float) (radius * Math.cos(Math.toRadians(30)));
        Path path = new Path();
        path.moveTo(centerX, centerY + apex);
        // The base sits half a radius on the far side of the centre, so the centre is the
        // centroid. For radius 10 pointing up, the apex is at centerY - 10 and the base at centerY
        // + 5.
        path.lineTo(centerX + halfWidth, centerY - apex / 2);
        path.lineTo(centerX - halfWidth, centerY - apex / 2);
        path.close();
        return path;
    }
}
