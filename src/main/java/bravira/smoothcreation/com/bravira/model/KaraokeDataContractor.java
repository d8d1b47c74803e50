/*
 * Bundles a list of Datum items with a position in it, a flag for continuing playback and a
 * content type, as one Serializable value. Both constructors keep the given list reference itself,
 * so later changes to that list show through getKaraokeLists().
 */
package bravira.smoothcreation.com.bravira.model;

import bravira.smoothcreation.com.bravira.helpers.AppConstants;

import java.io.Serializable;
import java.util.List;

public final class KaraokeDataContractor implements Serializable {
    /**
     * Stored as given; nothing here checks it against the list's size, so callers must keep it
     * between 0 and size minus one before indexing.
     */
    private int currentPosition;
    private boolean continuePlayBack;
    private AppConstants.ContentType4 videoContentType;
    /**
     * Java serialization of this object also writes each Datum and any enclosing HomeModel a Datum
     * refers to.
     */
    private List<HomeModel.Datum> karaokeLists;

    public KaraokeDataContractor( int currentPosition,  List<HomeModel.Datum> karaokeLists, boolean continuePlayBack,AppConstants.ContentType4 videoContentType) {
        this.currentPosition = currentPosition;
        this.karaokeLists = karaokeLists;
        this.continuePlayBack = continuePlayBack;
        this.videoContentType = videoContentType;
    }


    /** Kotlin callers pass only the position and list: no resume, karaoke content. */
    public KaraokeDataContractor(int currentPosition, List<HomeModel.Datum> karaokeLists) {
        this(currentPosition, karaokeLists, false, AppConstants.ContentType4.Karaoke);
    }

    public final boolean getContinuePlayBack() {
        return this.continuePlayBack;
    }

    public final int getCurrentPosition() {
        return this.currentPosition;
    }

    public final List<HomeModel.Datum> getKaraokeLists() {
        return this.karaokeLists;
    }

    public final AppConstants.ContentType4 getVideoContentType() {
        return this.videoContentType;
    }

    public final void setContinuePlayBack(boolean continuePlayBack) {
        this.continuePlayBack = continuePlayBack;
    }

    public final void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public final void setKaraokeLists( List<HomeModel.Datum> data) {
        this.karaokeLists = data;
    }

    public final void setVideoContentType( AppConstants.ContentType4 contentType) {
        this.videoContentType = contentType;
    }
}
