/*
 * Gives each graphics request a numeric id, named after the matching java.awt.Graphics method. Ids
 * are grouped by tens: 10s for area operations, 20s for drawing, 40s for filling, 50s for state
 * setters and 60s for translate and dispose. Every id is distinct across the interface, so one
 * number names exactly one operation.
 */
package com.ibm.ulc.base;

/**
 * Ids for graphics requests.
 */
public interface IUlcGraphicsDefaults
{

    final public static int ULC_clearRect = 10;
    final public static int ULC_clipRect = 11;
    final public static int ULC_copyArea = 12;

    /**
     * Drawing ids run without gaps from 20 to 31; a new drawing id placed after 31 would still
     * sort before the fill group at 40.
     */
    final public static int ULC_draw3DRect = 20;
    final public static int ULC_drawArc = 21;
    final public static int ULC_drawBytes = 22;
    final public static int ULC_drawChars = 23;
    final public static int ULC_drawImage = 24;
    final public static int ULC_drawLine = 25;
    final public static int ULC_drawOval = 26;
    final public static int ULC_drawPolygon = 27;
    final public static int ULC_drawPolyline = 28;
    final public static int ULC_drawRect = 29;
    final public static int ULC_drawRoundRect = 30;
    final public static int ULC_drawString = 31;
 
    final public static int ULC_fill3DRect = 40;
    final public static int ULC_fillArc = 41;
    final public static int ULC_fillOval = 42;
    final public static int ULC_fillPolygon = 43;
    final public static int ULC_fillRect = 44;
    final public static int ULC_fillRoundRect = 45;

    final public static int ULC_setClip = 50;
    final public static int ULC_setColor = 51;
    final public static int ULC_setFont = 52;
    final public static int ULC_setPaintMode = 53;
    final public static int ULC_setXORMode = 54;

    /**
     * Translate and dispose share the 60s.
     */
    final public static int ULC_translate = 60;
    final public static int ULC_dispose = 61;
}
