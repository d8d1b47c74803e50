/*
 * A plain mutable row object with an empty constructor and a constructor that takes all nine
 * values. Apart from id, every field is a String, including the favourite flag, and any field may
 * be null. Nothing here checks or converts the values.
 */
package bravira.smoothcreation.com.bravira.database;

/**
 * Entity of RADIO_DB_ENTITY (RadioDbEntityDao); fields in the DAO's column order. RadioFragment2 keeps
 * the station name in station and the station text in extradata.
 */
public class RadioDbEntity {
    /**
     * Boxed, so a row can hold null for its key, which a primitive long could not.
     */
    private Long id;
    private String streamurl1;
    private String link;
    private String artworkUrl;
    /**
     * Held as text rather than a boolean, so any check must compare against the exact stored
     * string.
     */
    private String isFavourite;
    private String station;
    private String streamurl2;
    private String extradata;
    private String extraData1;

    public RadioDbEntity() {
    }

    /**
     * The arguments follow the field order; swapping two adjacent String arguments still compiles
     * and stores each value in the wrong column.
     */
    public RadioDbEntity(Long id, String streamurl1, String link, String artworkUrl, String isFavourite,
                         String station, String streamurl2, String extradata, String extraData1) {
        this.id = id;
        this.streamurl1 = streamurl1;
        this.link = link;
        this.artworkUrl = artworkUrl;
        this.isFavourite = isFavourite;
        this.station = station;
        this.streamurl2 = streamurl2;
        this.extradata = extradata;
        this.extraData1 = extraData1;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getStreamurl1() { return streamurl1; }
    public void setStreamurl1(String streamurl1) { this.streamurl1 = streamurl1; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getArtworkUrl() { return artworkUrl; }
    public void setArtworkUrl(String artworkUrl) { this.artworkUrl = artworkUrl; }
    public String getIsFavourite() { return isFavourite; }
    public void setIsFavourite(String isFavourite) { this.isFavourite = isFavourite; }
    public String getStation() { return station; }
    public void setStation(String station) { this.station = station; }
    public String getStreamurl2() { return streamurl2; }
    public void setStreamurl2(String streamurl2) { this.streamurl2 = streamurl2; }
    public String getExtradata() { return extradata; }
    public void setExtradata(String extradata) { this.extradata = extradata; }
    public String getExtraData1() { return extraData1; }
    public void setExtraData1(String extraData1) { this.extraData1 = extraData1; }
}
