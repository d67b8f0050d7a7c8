/*
 * Serializable model of one project row with its id, title and script, plus a selected flag.
 */
package com.sg.zalvalix.model;

import java.io.Serializable;

public class ProjectScript implements Serializable {

    private int projectId;
    private String title;
    private String script;
    /**
     * Not set by either constructor, so it starts false.
     */
    private boolean selected;

    public ProjectScript() {

    }

    public ProjectScript(int id, String title, String script) {
        this.projectId = id;
        this.title = title;
        this.script = script;
    }

    /**
     * Leaves projectId at 0; ScriptFragment inserts such an object and then reads the new id back
     * with getLastProjectId.
     */
    public ProjectScript(String title, String script) {
        this.title = title;
        this.script = script;
    }

    public int getProjectId() {
        return projectId;
    }
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }
    public void setScript(String script) {
        this.script = script;
    }
    public String getScript() {
        return script;
    }

    public boolean isSelected() {
        return selected;
    }
}
