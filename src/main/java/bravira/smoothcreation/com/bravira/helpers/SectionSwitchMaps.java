/*
 * Lookup tables from enum ordinals to small case numbers starting at 1. Each table is sized to its
 * enum, so every ordinal has a slot, and any constant not assigned keeps 0. The listed order
 * matches the cases of createSectionFragment, getSectionId and getContentId in AppUtils.
 */
package bravira.smoothcreation.com.bravira.helpers;

public final class SectionSwitchMaps {
    /**
     * Only Genre, Language, Movie, Artist and Track are given numbers here.
     */
    public static final int[] SECTION_FRAGMENT_MAP = new int[AppConstants.SectionType.values().length];
    public static final int[] SECTION_ID_MAP;
    public static final int[] FAV_CONTENT_ID_MAP;

    static {
        SECTION_FRAGMENT_MAP[AppConstants.SectionType.Genre.ordinal()] = 1;
        SECTION_FRAGMENT_MAP[AppConstants.SectionType.Language.ordinal()] = 2;
        SECTION_FRAGMENT_MAP[AppConstants.SectionType.Movie.ordinal()] = 3;
        SECTION_FRAGMENT_MAP[AppConstants.SectionType.Artist.ordinal()] = 4;
        SECTION_FRAGMENT_MAP[AppConstants.SectionType.Track.ordinal()] = 5;
        // Covers the eight section types that getSectionId handles, numbered in its case order.
        SECTION_ID_MAP = new int[AppConstants.SectionType.values().length];
        SECTION_ID_MAP[AppConstants.SectionType.Advertisement.ordinal()] = 1;
        SECTION_ID_MAP[AppConstants.SectionType.Playlist.ordinal()] = 2;
        SECTION_ID_MAP[AppConstants.SectionType.Artist.ordinal()] = 3;
        SECTION_ID_MAP[AppConstants.SectionType.Genre.ordinal()] = 4;
        SECTION_ID_MAP[AppConstants.SectionType.Language.ordinal()] = 5;
        SECTION_ID_MAP[AppConstants.SectionType.Album.ordinal()] = 6;
        SECTION_ID_MAP[AppConstants.SectionType.Track.ordinal()] = 7;
        SECTION_ID_MAP[AppConstants.SectionType.Movie.ordinal()] = 8;
        // Numbers the four favourite types in the same order as getContentId.
        FAV_CONTENT_ID_MAP = new int[AppConstants.FavContentType.values().length];
        FAV_CONTENT_ID_MAP[AppConstants.FavContentType.Playlist.ordinal()] = 1;
        FAV_CONTENT_ID_MAP[AppConstants.FavContentType.Artist.ordinal()] = 2;
        FAV_CONTENT_ID_MAP[AppConstants.FavContentType.Album.ordinal()] = 3;
        FAV_CONTENT_ID_MAP[AppConstants.FavContentType.Song.ordinal()] = 4;
        int[] extraMap = new int[AppConstants.SectionType.values().length];
    }
}
