/*
 * Mutable holder for one mark-view input event: its status, index, zoom scale and rage, canvas
 * size, pen settings and the points involved. Each constructor fills only the subset a given event
 * needs, and unset fields keep Java defaults of 0 or null. cloneInfo makes a shallow copy, so the
 * original and the copy share point, centPoint and the points list.
 */
package com.cylalix.eschoolbag.mobclass.view.markview;

import java.util.List;

public class MarkMouseInfo implements Cloneable {

    /**
     * Fields are package-private, so classes in this package can read and write them directly as
     * well as through the accessors.
     */
    float scale;
    float rage;
    int status;
    int width;
    int height;
    String penColor;
    int penDiameter;
    int penType;
    Point point;
    int index;
    /**
     * Only the twelve-argument constructor sets this, and it has no accessor and is left out of
     * toString.
     */
    Point centPoint;
    /**
     * The list is stored by reference, so later changes the caller makes to it are seen here.
     */
    List<Point> points;

    public MarkMouseInfo() {
    }

    public int getIndex() {
        return index;
    }

    /**
     * Sets every field except centPoint, which stays null.
     */
    public MarkMouseInfo(float scale, float rage, int status, int width,
                         int height, String penColor, int penDiameter, int penType,
                         Point point, List<Point> points, int index) {
        super();
        this.scale = scale;
        this.rage = rage;
        this.status = status;
        this.width = width;
        this.height = height;
        this.penColor = penColor;
        this.penDiameter = penDiameter;
        this.penType = penType;
        this.point = point;
        this.points = points;
        this.index = index;
    }

    public MarkMouseInfo(float scale, float rage, int status, int width,
                         int height, String penColor, int penDiameter, int penType,
                         Point centPoint, Point point, List<Point> points, int index) {
        super();
        this.scale = scale;
        this.rage = rage;
        this.status = status;
        this.width = width;
        this.height = height;
        this.penColor = penColor;
        this.penDiameter = penDiameter;
        this.penType = penType;
        this.centPoint = centPoint;
        this.point = point;
        this.points = points;
        this.index = index;
    }

    /**
     * Sets only scale, status, points and index; rage, size and pen settings stay 0 or null.
     */
    public MarkMouseInfo(float scale, int status, List<Point> points, int index) {
        super();
        this.scale = scale;
        this.status = status;
        this.points = points;
        this.index = index;
    }

    /**
     * Sets only status, point and index.
     */
    public MarkMouseInfo(int status, Point point, int index) {
        super();
        this.status = status;
        this.point = point;
        this.index = index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public String getPenColor() {
        return penColor;
    }

    public void setPenColor(String penColor) {
        this.penColor = penColor;
    }

    public int getPenDiameter() {
        return penDiameter;
    }

    public void setPenDiameter(int penDiameter) {
        this.penDiameter = penDiameter;
    }

    public int getPenType() {
        return penType;
    }

    public void setPenType(int penType) {
        this.penType = penType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRage() {
        return rage;
    }

    public void setRage(float rage) {
        this.rage = rage;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Same shallow Object.clone, kept protected so callers outside the package cannot use it.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Because the class implements Cloneable the catch cannot fire, so the result is never null in
     * practice; nested points are shared, not copied.
     */
    protected MarkMouseInfo cloneInfo() {
        MarkMouseInfo mouseInfo = null;
        try {
            mouseInfo = (MarkMouseInfo) super.clone();
        } catch (CloneNotSupportedException e) {

            e.printStackTrace();
        }
        return mouseInfo;
    }

    /**
     * Mutable float x/y pair without equals or hashCode, so two Points compare by identity.
     */
    public static class Point {

        float pointX;
        float pointY;

        public Point() {
        }

        public Point(float pointX, float pointY) {
            this.pointX = pointX;
            this.pointY = pointY;
        }

        public float getPointX() {
            return pointX;
        }

        public void setPointX(float pointX) {
            this.pointX = pointX;
        }

        public float getPointY() {
            return pointY;
        }

        public void setPointY(float pointY) {
            this.pointY = pointY;
        }

        @Override
        public String toString() {
            return "Point [pointX=" + pointX + ", pointY=" + pointY + "]";
        }

    }

    @Override
    public String toString() {
        // centPoint is not included, so two events that differ only in their centre print the
        // same.
        return "MouseInfo [scale=" + scale + ", rage=" + rage + ", status="
                + status + ", width=" + width + ", height=" + height
                + ", penColor=" + penColor + ", penDiameter=" + penDiameter
                + ", penType=" + penType + ", point=" + point
                + ", points=" + points + ", index=" + index + "]";
    }


}
