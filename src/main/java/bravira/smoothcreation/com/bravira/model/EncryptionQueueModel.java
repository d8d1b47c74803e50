/*
 * Groups the five values for one queued item: a hash, a content id, a type, a
 * MusicDataContractor.SongContractor and an input directory. The constructor sets all five
 * together, and setters can change each one later. It has no Gson annotations, so it is a plain
 * in-memory holder, not a JSON mapping.
 */
package bravira.smoothcreation.com.bravira.model;

public class EncryptionQueueModel {

    private String hash;
    private String contentId;
    private String type;
    private MusicDataContractor.SongContractor songContractor;
    private String inputDirectory;

    /**
     * Four of the five parameters are Strings, so passing hash, contentId, type or inputDirectory
     * in the wrong order still compiles. Keep the argument order exactly as declared.
     */
    public EncryptionQueueModel(String hash, String contentId, String type, MusicDataContractor.SongContractor songContractor, String inputDirectory) {
        this.hash = hash;
        this.contentId = contentId;
        this.type = type;
        this.songContractor = songContractor;
        this.inputDirectory = inputDirectory;
    }

    public String getContentId() {
        return contentId;
    }

    public String getHash() {
        return hash;
    }

    public String getInputDirectory() {
        return inputDirectory;
    }

    public MusicDataContractor.SongContractor getSongContractor() {
        return songContractor;
    }

    public String getType() {
        return type;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setInputDirectory(String inputDirectory) {
        this.inputDirectory = inputDirectory;
    }

    public void setSongContractor(MusicDataContractor.SongContractor songContractor) {
        this.songContractor = songContractor;
    }

    public void setType(String type) {
        this.type = type;
    }
}
