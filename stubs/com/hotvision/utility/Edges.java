/*
 * Stand-in for the face SDK's ID-card edge flags: which sides of the card guide a card edge lies on.
 */
package com.hotvision.utility;

public class Edges {
    public boolean left;
    public boolean top;
    public boolean right;
    public boolean bottom;

    public void setEdges(Edges edges) {
        left = edges.left;
        top = edges.top;
        right = edges.right;
        bottom = edges.bottom;
    }

    public boolean all() {
        return left && top && right && bottom;
    }
}
