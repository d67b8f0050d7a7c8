/*
 * Model of one recorded take: its database id, file path and owning project id, plus a selected
 * flag used during selection.
 */
package com.sg.zalvalix.model;

public class VideoTake {
    /**
     * No equals override uses this id, so lists compare takes by identity.
     */
    private int videoId;

    /**
     * Starts false with both constructors and is changed through setSelected.
     */
    boolean selected;
    private String path;
    private int projectId;

    public VideoTake() {

    }

    public VideoTake(int videoId, String path, int projectId) {
        this.videoId = videoId;
        this.path = path;
        this.projectId = projectId;
    }

    /**
     * Leaves videoId at 0.
     */
    public VideoTake(String path, int projectId) {
        this.path = path;
        this.projectId = projectId;
    }
    public int getVideoId() {
        return videoId;
    }
    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public String getPath() {
        return path;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }
    public int getProjectId() {
        return projectId;
    }
    public boolean isSelected() {
        return selected;
    }
}
