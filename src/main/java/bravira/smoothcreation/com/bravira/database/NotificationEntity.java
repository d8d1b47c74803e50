/*
 * Holds one notification's data for the notification DAO: an id, the text fields title, message,
 * type, description, subtitle and link, the read, dismissed and sticky flags, and a date.
 * NotificationRepository orders these objects by date and deletes them by id, passing them to the
 * DAO for insert, query and delete. The full constructor copies each argument into its field with
 * no checks.
 */
package bravira.smoothcreation.com.bravira.database;

import java.util.Date;

/**
 * Every field has a setter (the DAO's readEntity refreshes an entity in place). The no-arg constructor leaves
 * references null and the three flags false.
 */
public class NotificationEntity {
    /**
     * Boxed so that an unsaved entity can carry null; NotificationRepository.delete matches rows
     * on this value.
     */
    private Long id;
    private String title;
    private String message;
    private String type;
    private String description;
    private String subtitle;
    private boolean read;
    private boolean dismissed;
    private String link;
    private boolean sticky;
    /**
     * Sort key for NotificationRepository.listNotifications, newest first; it can be null.
     */
    private Date date;

    public NotificationEntity() {
    }

    /**
     * Parameter order matches field order. Several adjacent String parameters would compile if
     * swapped, so callers must keep this order.
     */
    public NotificationEntity(Long id, String title, String message, String type,
                              String description, String subtitle, boolean read,
                              boolean dismissed, String link, boolean sticky, Date date) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.type = type;
        this.description = description;
        this.subtitle = subtitle;
        this.read = read;
        this.dismissed = dismissed;
        this.link = link;
        this.sticky = sticky;
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public Long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSticky() {
        return sticky;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setType(String type) { this.type = type; }
    public void setDescription(String description) { this.description = description; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setRead(boolean read) { this.read = read; }
    public void setDismissed(boolean dismissed) { this.dismissed = dismissed; }
    public void setLink(String link) { this.link = link; }
    public void setSticky(boolean sticky) { this.sticky = sticky; }
    public void setDate(Date date) { this.date = date; }
}
