/*
 * Builds, once when the class is loaded, a lookup table that turns each AppConstants.ContentType
 * ordinal into a fixed case number from 1 to 6 for use by switch statements.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import bravira.smoothcreation.com.bravira.helpers.AppConstants;

/**
 * Maps content type ordinals to switch case indices.
 */
public final class ContentTypeSwitchMap {
    /**
     * Sized to the number of enum constants; any constant not assigned below keeps the default 0,
     * which matches none of the case numbers.
     */
    public static final int[] $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ContentType = new int[AppConstants.ContentType.values().length];

    static {
        // Indexing by ordinal() keeps each constant on its number whatever the enum's declaration
        // order: Playlist is 1 and KaraokeArtist is 6.
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ContentType[AppConstants.ContentType.Playlist.ordinal()] = 1;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ContentType[AppConstants.ContentType.Album.ordinal()] = 2;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ContentType[AppConstants.ContentType.Artist.ordinal()] = 3;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ContentType[AppConstants.ContentType.Song.ordinal()] = 4;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ContentType[AppConstants.ContentType.Karaoke.ordinal()] = 5;
        $SwitchMap$bravira$smoothcreation$com$bravira$helpers$AppConstants$ContentType[AppConstants.ContentType.KaraokeArtist.ordinal()] = 6;
    }
}
