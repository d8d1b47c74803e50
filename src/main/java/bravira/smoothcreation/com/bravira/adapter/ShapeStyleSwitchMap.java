/*
 * Maps each AppConstants.ShapeStyle constant, by its ordinal, to a fixed case number from 1 to 11.
 * A switch over shape styles can then branch on these numbers instead of on the ordinals
 * themselves.
 */
package bravira.smoothcreation.com.bravira.adapter;

import bravira.smoothcreation.com.bravira.helpers.AppConstants;

public final class ShapeStyleSwitchMap {
    /**
     * Sized to the enum's constant count. A ShapeStyle that the static block does not set keeps
     * the default 0, which matches none of the numbers 1 to 11.
     */
    public static final int[] $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ShapeStyle = new int[AppConstants.ShapeStyle.values().length];

    static {
        // Example: Rectangle's slot holds 1 and MiniRect's holds 11, whatever their ordinals are.
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ShapeStyle[AppConstants.ShapeStyle.Rectangle.ordinal()] = 1;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ShapeStyle[AppConstants.ShapeStyle.Card_Movie_Continue.ordinal()] = 2;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ShapeStyle[AppConstants.ShapeStyle.Card_Movie.ordinal()] = 3;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ShapeStyle[AppConstants.ShapeStyle.BigRectangle.ordinal()] = 4;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ShapeStyle[AppConstants.ShapeStyle.Square.ordinal()] = 5;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ShapeStyle[AppConstants.ShapeStyle.BigSquare.ordinal()] = 6;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ShapeStyle[AppConstants.ShapeStyle.CurveSquare.ordinal()] = 7;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ShapeStyle[AppConstants.ShapeStyle.Circle.ordinal()] = 8;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ShapeStyle[AppConstants.ShapeStyle.BigCircle.ordinal()] = 9;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ShapeStyle[AppConstants.ShapeStyle.CurveRectangle.ordinal()] = 10;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ShapeStyle[AppConstants.ShapeStyle.MiniRect.ordinal()] = 11;
    }
}
